/*
 * Carries a language name and code as a Parcelable value for passing between Android components.
 * The two fields have package access besides their getters and setters, so classes in this package
 * can also set them directly.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageData implements Parcelable
{
    String Languagenm,Languagecd;

    /**
     * Reads the name before the code because writeToParcel writes them in that order. Reversing
     * only one side would swap the values.
     */
    protected LanguageData(Parcel in) {
        Languagenm = in.readString();
        Languagecd = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray supplies typed arrays for parcelled lists.
     */
    public static final Creator<LanguageData> CREATOR = new Creator<LanguageData>() {
        @Override
        public LanguageData createFromParcel(Parcel in) {
            return new LanguageData(in);
        }

        @Override
        public LanguageData[] newArray(int size) {
            return new LanguageData[size];
        }
    };

    public String getLanguagenm() {
        return Languagenm;
    }

    public void setLanguagenm(String languagenm) {
        Languagenm = languagenm;
    }

    public String getLanguagecd() {
        return Languagecd;
    }

    public void setLanguagecd(String languagecd) {
        Languagecd = languagecd;
    }
    public LanguageData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Languagenm);
        parcel.writeString(Languagecd);

    }

}
