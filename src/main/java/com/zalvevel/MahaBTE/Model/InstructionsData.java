/*
 * Pairs a serial-number string with an instruction text and makes the pair Parcelable, so
 * instruction lists can be passed between Android components. CREATOR rebuilds each object through
 * the Parcel constructor.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class InstructionsData implements Parcelable {
    private String srno ,instructions;

    public InstructionsData(){

    }
    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
    /**
     * Reads srno and then instructions, mirroring writeToParcel. A null string is written as null
     * and read back as null, so unset fields survive the round trip.
     */
    protected InstructionsData(Parcel in) {
        srno = in.readString();
        instructions = in.readString();
    }

    public static final Creator<InstructionsData> CREATOR = new Creator<InstructionsData>() {
        @Override
        public InstructionsData createFromParcel(Parcel in) {
            return new InstructionsData(in);
        }

        @Override
        public InstructionsData[] newArray(int size) {
            return new InstructionsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is ignored, so the output is the same whether or not the parcel is a
     * return value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(srno);
        parcel.writeString(instructions);

    }

}
