/*
 * Stores one result line: subject, obtained marks and out-of marks, plus student and exam details
 * such as name, photo path, total and minimum marks, exam type and class name, all as strings.
 * Only subject, obtainmarks and outofmarks go into a parcel. writeToParcel writes them, and
 * CREATOR's constructor reads them back in the same order, so the other seven fields are null
 * after unparceling.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultData implements Parcelable{
    /**
     * subject and subjectnm are separate fields with their own accessors. Marks are kept as
     * strings, so comparing or summing them requires parsing by the caller.
     */
    private String subject ,obtainmarks, outofmarks,subjectnm,Name,Photopath, Totalmarks, Minmarks, Examtype,classnm;

    /**
     * Reads exactly three strings, the same number writeToParcel writes. Reading more or fewer
     * would shift the data of any object that follows in the same parcel, such as the next item of
     * a parcelled list.
     */
    protected ResultData(Parcel in) {
        subject = in.readString();
        obtainmarks = in.readString();
        outofmarks = in.readString();
    }

    public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel in) {
            return new ResultData(in);
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };

    /**
     * Leaves all ten fields null until their setters are called.
     */
    public ResultData() {

    }
    public String getSubjectnm() {
        return subjectnm;
    }

    public void setSubjectnm(String subjectnm) {
        this.subjectnm = subjectnm;
    }
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhotopath() {
        return Photopath;
    }

    public void setPhotopath(String photopath) {
        Photopath = photopath;
    }

    public String getTotalmarks() {
        return Totalmarks;
    }

    public void setTotalmarks(String totalmarks) {
        Totalmarks = totalmarks;
    }

    public String getMinmarks() {
        return Minmarks;
    }

    public void setMinmarks(String minmarks) {
        Minmarks = minmarks;
    }

    public String getExamtype() {
        return Examtype;
    }

    public void setExamtype(String examtype) {
        Examtype = examtype;
    }

    public String getClassnm() {
        return classnm;
    }

    public void setClassnm(String classnm) {
        this.classnm = classnm;
    }



    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getObtainmarks() {
        return obtainmarks;
    }

    public void setObtainmarks(String obtainmarks) {
        this.obtainmarks = obtainmarks;
    }

    public String getOutofmarks() {
        return outofmarks;
    }

    public void setOutofmarks(String outofmarks) {
        this.outofmarks = outofmarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is unused, so the output is the same for every flag value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subject);
        parcel.writeString(obtainmarks);
        parcel.writeString(outofmarks);
    }


}
