/*
 * A plain holder of nine String fields, each filled through its setter and read back through the
 * matching getter; nothing is converted or checked, so times and the minute count stay text and
 * any field never set reads as null.
 */
package com.zalvevel.MahaBTE.Model;

/**
 * One candidate's log row for an exam: photo, name, visit date and time, start, end, elapsed minutes, progress and status.
 */
public class ExamStatusReport {
    /**
     * All nine values are raw text, the elapsed-minute count included, so code that compares or
     * adds them has to parse them first.
     */
    private String PHOTOPATH, NAMEFULL, REG_DT, REG_TM, STARTTIME, ENDTIME, ELASPSED_MIN, PROCESS, Status;

    /**
     * The only constructor, and it takes no values: every field starts as null.
     */
    public ExamStatusReport() {

    }

    public String getPHOTOPATH() {
        return PHOTOPATH;
    }

    public void setPHOTOPATH(String PHOTOPATH) {
        this.PHOTOPATH = PHOTOPATH;
    }

    public String getNAMEFULL() {
        return NAMEFULL;
    }

    public void setNAMEFULL(String NAMEFULL) {
        this.NAMEFULL = NAMEFULL;
    }

    public String getREG_DT() {
        return REG_DT;
    }

    public void setREG_DT(String REG_DT) {
        this.REG_DT = REG_DT;
    }

    public String getREG_TM() {
        return REG_TM;
    }

    public void setREG_TM(String REG_TM) {
        this.REG_TM = REG_TM;
    }

    public String getSTARTTIME() {
        return STARTTIME;
    }

    public void setSTARTTIME(String STARTTIME) {
        this.STARTTIME = STARTTIME;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getELASPSED_MIN() {
        return ELASPSED_MIN;
    }

    public void setELASPSED_MIN(String ELASPSED_MIN) {
        this.ELASPSED_MIN = ELASPSED_MIN;
    }

    public String getPROCESS() {
        return PROCESS;
    }

    public void setPROCESS(String PROCESS) {
        this.PROCESS = PROCESS;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
