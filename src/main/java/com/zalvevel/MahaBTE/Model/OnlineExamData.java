/*
 * Holds one question row of an online exam, together with exam-wide values such as totals, marks,
 * difficulty counts and duration, and the student's answer. All of these are strings set and read
 * through accessors. Only QuestionNo and QuestionName are written by writeToParcel and read back
 * by the Parcel constructor through CREATOR. An instance rebuilt from a parcel therefore has every
 * other field null.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineExamData implements Parcelable {

    /**
     * All fields are strings even where names suggest counts, marks or durations, so any
     * arithmetic needs parsing by the caller, and unset fields are null. ExamCD and Examcd are two
     * separate fields with their own accessors, so setting one does not change the other.
     */
    private String ExamCD,RegisNo,QuestionCD,QuestionNo,Marks_Per_QOBJ,AnswerCd,AnswerCount,AnswerName,Total_Question,QuestionPath,
            AnswerPath, Examcd,Min_marks_obj,Obj_low,Obj_Medium,Obj_High, Total_marks,Total_marks_obj,Ques_type,Ans_type,Stud_ans,
            Total_duration_reg, Stud_AnsType,Obtain;

    private String QuestionName;

    public String getQues_type() {
        return Ques_type;
    }

    public void setQues_type(String ques_type) {
        Ques_type = ques_type;
    }

    public String getAns_type() {
        return Ans_type;
    }

    public void setAns_type(String ans_type) {
        Ans_type = ans_type;
    }

    public String getObtain() {
        return Obtain;
    }

    public void setObtain(String obtain) {
        Obtain = obtain;
    }

    public String getSrno() {
        return Srno;
    }

    public void setSrno(String srno) {
        Srno = srno;
    }

    /**
     * Srno is declared after its accessors, which Java permits. Like most fields here, it is not
     * parceled.
     */
    private String Srno;
    public String getExamCD() {
        return ExamCD;
    }

    public String getStud_AnsType() {
        return Stud_AnsType;
    }

    public void setStud_AnsType(String stud_AnsType) {
        Stud_AnsType = stud_AnsType;
    }

    public void setExamCD(String examCD) {
        ExamCD = examCD;
    }



    public String getRegisNo() {
        return RegisNo;
    }

    public void setRegisNo(String registo) {
        RegisNo = registo;
    }

    public String getQuestionCD() {
        return QuestionCD;
    }

    public void setQuestionCD(String questionCD) {
        QuestionCD = questionCD;
    }

    public String getAnswerCd() {
        return AnswerCd;
    }

    public void setAnswerCd(String answerCd) {
        AnswerCd = answerCd;
    }

    public String getAnswerName() {
        return AnswerName;
    }

    public void setAnswerName(String answerName) {
        AnswerName = answerName;
    }

    public String getAnswerCount() {
        return AnswerCount;
    }

    public void setAnswerCount(String answerCount) {
        AnswerCount = answerCount;
    }

    /**
     * This accessor pair works on Examcd, not ExamCD. A value set through setExamCD is not visible
     * through getExamcd, and the reverse also holds.
     */
    public String getExamcd() {
        return Examcd;
    }

    public void setExamcd(String examcd) {
        Examcd = examcd;
    }

    public String getTotal_duration_reg() {
        return Total_duration_reg;
    }

    public void setTotal_duration_reg(String total_duration_reg) {
        Total_duration_reg = total_duration_reg;
    }

    public String getTotal_marks() {
        return Total_marks;
    }

    public void setTotal_marks(String total_marks) {
        Total_marks = total_marks;
    }

    public String getTotal_marks_obj() {
        return Total_marks_obj;
    }

    public void setTotal_marks_obj(String total_marks_obj) {
        Total_marks_obj = total_marks_obj;
    }

    public String getMarks_Per_QOBJ() {
        return Marks_Per_QOBJ;
    }

    public void setMarks_Per_QOBJ(String marks_Per_QOBJ) {
        Marks_Per_QOBJ = marks_Per_QOBJ;
    }

    public String getMin_marks_obj() {
        return Min_marks_obj;
    }

    public void setMin_marks_obj(String min_marks_obj) {
        Min_marks_obj = min_marks_obj;
    }

    public String getObj_low() {
        return Obj_low;
    }

    public void setObj_low(String obj_low) {
        Obj_low = obj_low;
    }

    public String getObj_Medium() {
        return Obj_Medium;
    }

    public void setObj_Medium(String obj_Medium) {
        Obj_Medium = obj_Medium;
    }

    public String getObj_High() {
        return Obj_High;
    }

    public void setObj_High(String obj_High) {
        Obj_High = obj_High;
    }

    public String getTotal_Question() {
        return Total_Question;
    }

    public void setTotal_Question(String total_Question) {
        Total_Question = total_Question;
    }

    public String getStud_ans() {
        return Stud_ans;
    }

    public void setStud_ans(String stud_ans) {
        Stud_ans = stud_ans;
    }

    public String getQuestionNo() {
        return QuestionNo;
    }

    public void setQuestionNo(String questionNo) {
        QuestionNo = questionNo;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getQuestionPath() {
        return QuestionPath;
    }

    public void setQuestionPath(String questionPath) {
        QuestionPath = questionPath;
    }

    public String getAnswerPath() {
        return AnswerPath;
    }

    public void setAnswerPath(String answerPath) {
        AnswerPath = answerPath;
    }

    /**
     * Reads only QuestionNo and then QuestionName, matching writeToParcel's order. All other
     * fields of the rebuilt object keep their null default.
     */
    protected OnlineExamData(Parcel in) {
        QuestionNo = in.readString();
        QuestionName = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray creates typed arrays for parcelled lists.
     */
    public static final Creator<OnlineExamData> CREATOR = new Creator<OnlineExamData>() {
        @Override
        public OnlineExamData createFromParcel(Parcel in) {
            return new OnlineExamData(in);
        }

        @Override
        public OnlineExamData[] newArray(int size) {
            return new OnlineExamData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes just QuestionNo and QuestionName, in that order. To carry any other field, write it
     * here and read it at the same position in the Parcel constructor, or the two names would be
     * read into each other's slots. The flags argument i is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(QuestionNo);
        parcel.writeString(QuestionName);

    }

    /**
     * Starts with every field null, for filling through setters field by field.
     */
    public OnlineExamData() {

    }
}
