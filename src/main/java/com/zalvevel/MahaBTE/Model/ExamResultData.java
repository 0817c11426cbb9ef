package com.zalvevel.MahaBTE.Model;

/**
 * One row of an exam check for a registration: the registration number, the exam language and the exam status code.
 */
public class ExamResultData {
    /**
     * Only the language code can be read back; the registration number and status code have
     * setters alone.
     */
    private String RegistrationNo, Lanuagecd, ExamStatusCD;

    public ExamResultData() {

    }

    public void setRegistrationNo(String registrationNo) {
        RegistrationNo = registrationNo;
    }

    public String getLanuagecd() {
        return Lanuagecd;
    }

    public void setLanuagecd(String lanuagecd) {
        Lanuagecd = lanuagecd;
    }

    public void setExamStatusCD(String examStatusCD) {
        ExamStatusCD = examStatusCD;
    }
}
