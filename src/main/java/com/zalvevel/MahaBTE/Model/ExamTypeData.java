/*
 * Holds the three string fields of an exam-type record and makes it Parcelable, so it can be
 * carried in an Android Intent or Bundle. Setters fill the fields one at a time. writeToParcel
 * writes CD, name and CNTR in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamTypeData implements Parcelable {
    private String ExamTypeCD, ExamTypeName, ExamTypeCNTR;
     public ExamTypeData(){

    }

    public String getExamTypeCD() {
        return ExamTypeCD;
    }

    public void setExamTypeCD(String examTypeCD) {
        ExamTypeCD = examTypeCD;
    }

    public String getExamTypeName() {
        return ExamTypeName;
    }

    public void setExamTypeName(String examTypeName) {
        ExamTypeName = examTypeName;
    }

    public String getExamTypeCNTR() {
        return ExamTypeCNTR;
    }

    public void setExamTypeCNTR(String examTypeCNTR) {
        ExamTypeCNTR = examTypeCNTR;
    }
    /**
     * Reads the three strings in the order writeToParcel wrote them. Swapping either order would
     * put each value into the wrong field without any error, because all three are plain strings.
     */
    protected ExamTypeData(Parcel in) {
        ExamTypeCD = in.readString();
        ExamTypeName = in.readString();
        ExamTypeCNTR = in.readString();
    }
    public static final Creator<ExamTypeData> CREATOR = new Creator<ExamTypeData>() {
        @Override
        public ExamTypeData createFromParcel(Parcel in) {
            return new ExamTypeData(in);
        }

        @Override
        public ExamTypeData[] newArray(int size) {
            return new ExamTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ExamTypeCD);
        parcel.writeString(ExamTypeName);
        parcel.writeString(ExamTypeCNTR);
    }

}
