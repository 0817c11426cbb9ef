/*
 * Carries one exam row from a service answer to the screens, as plain text fields with getters and
 * setters. Callers create it empty, set each value from the row, and read back what they need. The
 * class does no parsing, conversion or checking, so each getter returns exactly what its setter
 * was given, or null if that setter never ran.
 */
package com.zalvevel.MahaBTE.Model;

/**
 * One timetable row of an exam: codes, subject, date and times, portion, attendance and result counts, marks, status and the online and multi-face flags. Every value is kept as text.
 */
public class ExamData {
    /**
     * Each field is null until its setter runs. Counts and marks such as AttTotal or HighestMark
     * are text, so callers must parse them before adding or comparing: as text, "9" sorts after
     * "10".
     */
    private String Examcd, Examtypecd, subjectcd, Subjectnm, Subjectshortnm, Examdt, Examday, ExamFdate, Examtime, Portion, Examtypenm, Attendance, AttTotal, AttAbsent, ResultFlag, ExamMarks, HighestMark, Out_off_marks, ExamFromTime, ExamToTime, EXAMSTSCD, SessionTime, ServerDate, Examflag, MultiFaceFlag;

    /**
     * No values are taken here; the object is filled through the setters one field at a time.
     */
    public ExamData() {

    }

    public String getExamcd() {
        return Examcd;
    }

    public void setExamcd(String examcd) {
        Examcd = examcd;
    }

    public void setExamtypecd(String examtypecd) {
        Examtypecd = examtypecd;
    }

    /**
     * The subject-code accessors start in lower case, getsubjectcd and setsubjectcd, and callers
     * must use that exact spelling.
     */
    public String getsubjectcd() {
        return subjectcd;
    }

    public void setsubjectcd(String subjectcd) {
        this.subjectcd = subjectcd;
    }

    public String getSubjectnm() {
        return Subjectnm;
    }

    public void setSubjectnm(String subjectnm) {
        Subjectnm = subjectnm;
    }

    public void setSubjectshortnm(String subjectshortnm) {
        Subjectshortnm = subjectshortnm;
    }

    public String getExamdt() {
        return Examdt;
    }

    public void setExamdt(String examdt) {
        Examdt = examdt;
    }

    public void setExamday(String examday) {
        Examday = examday;
    }

    public String getExamFdate() {
        return ExamFdate;
    }

    public void setExamFdate(String examFdate) {
        ExamFdate = examFdate;
    }

    public void setExamtime(String examtime) {
        Examtime = examtime;
    }

    public String getPortion() {
        return Portion;
    }

    public void setPortion(String portion) {
        Portion = portion;
    }

    public void setExamtypenm(String examtypenm) {
        Examtypenm = examtypenm;
    }

    /**
     * Attendance, AttTotal and AttAbsent are stored separately; setting one never changes the
     * others, and no present count is derived from them.
     */
    public String getAttendance() {
        return Attendance;
    }

    public void setAttendance(String attendance) {
        Attendance = attendance;
    }

    public String getAttTotal() {
        return AttTotal;
    }

    public void setAttTotal(String attTotal) {
        AttTotal = attTotal;
    }

    public String getAttAbsent() {
        return AttAbsent;
    }

    public void setAttAbsent(String attAbsent) {
        AttAbsent = attAbsent;
    }

    public String getResultFlag() {
        return ResultFlag;
    }

    public void setResultFlag(String resultFlag) {
        ResultFlag = resultFlag;
    }

    public void setExamMarks(String examMarks) {
        ExamMarks = examMarks;
    }

    public void setHighestMark(String highestMark) {
        HighestMark = highestMark;
    }

    public void setOut_off_marks(String out_off_marks) {
        Out_off_marks = out_off_marks;
    }

    /**
     * The from and to times are separate strings, and nothing here checks that the first comes
     * before the second.
     */
    public String getExamFromTime() {
        return ExamFromTime;
    }

    public void setExamFromTime(String examFromTime) {
        ExamFromTime = examFromTime;
    }

    public String getExamToTime() {
        return ExamToTime;
    }

    public void setExamToTime(String examToTime) {
        ExamToTime = examToTime;
    }

    public void setEXAMSTSCD(String EXAMSTSCD) {
        this.EXAMSTSCD = EXAMSTSCD;
    }

    public String getSessionTime() {
        return SessionTime;
    }

    public void setSessionTime(String sessionTime) {
        SessionTime = sessionTime;
    }

    public String getServerDate() {
        return ServerDate;
    }

    public void setServerDate(String serverDate) {
        ServerDate = serverDate;
    }

    /**
     * Both flags stay strings, so callers compare them with equals against the service's values;
     * no boolean conversion happens here.
     */
    public String getExamflag() {
        return Examflag;
    }

    public void setExamflag(String examflag) {
        Examflag = examflag;
    }

    public String getMultiFaceFlag() {
        return MultiFaceFlag;
    }

    public void setMultiFaceFlag(String multiFaceFlag) {
        MultiFaceFlag = multiFaceFlag;
    }
}
