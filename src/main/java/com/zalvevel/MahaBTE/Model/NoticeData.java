/*
 * Serves as a catch-all record with dozens of string fields covering notices, users, roles,
 * classes, divisions, courses, programs, semesters, genders, religion, state and caste, plus two
 * selection flags. Callers fill only the fields they need through setters. The two-argument
 * constructor sets just the primitive selection flag and a program name, for checkable list items.
 * Parcel support covers only the twelve notice fields from Rowno to Noticeatt: writeToParcel
 * writes them, and CREATOR's constructor reads them back in the same order. Every other field
 * arrives null, and isSelected false, on the receiving side.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeData implements Parcelable {
    /**
     * Every field here is a String that starts as null. Values whose names suggest codes, dates,
     * numbers or yes/no flags are still kept as text, so parsing or comparing them is up to the
     * caller. Of this group, only Rowno through Noticeatt are parceled.
     */
    private String Rowno,Noticecd,Noticedatedmy,Noticedate,Noticeno,Noticecap,Noticeimp,Seqno,
            Effectivefrm,Noticedes,Effectiveto,Isactive,Noticeatt,PassYear,Profession,Gender,DepartCD,
            DepartNM, SchemeNo, SchemeNM,RoleName,GroupName,GroupCD,LoginID,UserName,RoleID,operator,GenderName,GenderSelectImg,GenderUnselectImg,
            GenderCD,EducPatternID, ProgramID,SemesterID, ProgramNM, SemesterNM,EducPatternNM,EducTimeID,EducTimeNM, CourseID, CourseNM, CourseSNM, CourseHeadID,CourseHeadNM,
            religionCD,religionNM,stateCD,stateN,srno,CastID;
    /**
     * CastNM through Fullname are declared one per line but behave like the group above: they are
     * null until set, reached only through their accessors, and left out of the parcel.
     */
    private String CastNM;
    private String Viewdate;
    private String Classcd;
    private String Classnm;
    private String Divcd;
    private String Divnm;
    private String Shiftcd;
    private String Shiftnm;
    private String Classgrpcd;
    private String Classgrpname;
    private String Fullname;

    /**
     * NClassgrpcode and Status follow the same pattern and are not parceled either.
     */
    private String NClassgrpcode;
    private String Status;
    /**
     * A boxed Boolean, so it starts as null and getIsselected can return null. Unboxing it in a
     * condition before it is set throws NullPointerException. It is a separate field from
     * isSelected below, with its own accessors, so setting one leaves the other unchanged.
     */
    private Boolean Isselected;
    /**
     * A primitive flag that defaults to false. It is read by isSelected() and set by the
     * two-argument constructor or setSelected. It has package access and is not written to the
     * parcel.
     */
    boolean  isSelected;
    String programName;

    /**
     * Builds a selectable list entry that sets only isSelected and programName. Every String
     * field, and the boxed Isselected, stays null.
     */
    public NoticeData(boolean isSelected, String programName) {
        this.isSelected = isSelected;
        this.programName = programName;
    }

    /**
     * Reads the primitive flag, not the boxed Isselected, so it never returns null.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
    /**
     * educationtype is declared below these accessors. Java lets methods use a field declared
     * later in the class body. Like the other extra fields, it is not parceled.
     */
    public String getEducationtype() {
        return educationtype;
    }

    public void setEducationtype(String educationtype) {
        this.educationtype = educationtype;
    }

    private String educationtype;

    public String getReligionCD() {
        return religionCD;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the parameter
     * would be assigned to itself and religionCD would stay unchanged.
     */
    public void setReligionCD(String religionCD) {
        this.religionCD = religionCD;
    }

    public String getReligionNM() {
        return religionNM;
    }

    public void setReligionNM(String religionNM) {
        this.religionNM = religionNM;
    }

    public String getStateCD() {
        return stateCD;
    }

    public void setStateCD(String stateCD) {
        this.stateCD = stateCD;
    }

    public String getStateN() {
        return stateN;
    }

    public void setStateN(String stateN) {
        this.stateN = stateN;
    }

    public String getRoleID() {
        return RoleID;
    }

    /**
     * Capitalised fields such as RoleID differ in case from the lower-case parameter, so the plain
     * assignment reaches the field without this.
     */
    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupCD() {
        return GroupCD;
    }

    public void setGroupCD(String groupCD) {
        GroupCD = groupCD;
    }

    public String getGenderName() {
        return GenderName;
    }

    public void setGenderName(String genderName) {
        GenderName = genderName;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getViewdate() {
        return Viewdate;
    }

    public void setViewdate(String viewdate) {
        Viewdate = viewdate;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    public String getNClassgrpcode() {
        return NClassgrpcode;
    }

    public void setNClassgrpcode(String NClassgrpcode) {
        this.NClassgrpcode = NClassgrpcode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns the boxed Isselected, which is null until setIsselected is called. It is independent
     * of isSelected() and setSelected.
     */
    public Boolean getIsselected() {
        return Isselected;
    }

    public void setIsselected(Boolean isselected) {
        Isselected = isselected;
    }

    public String getClasscd() {
        return Classcd;
    }

    public void setClasscd(String classcd) {
        Classcd = classcd;
    }

    public String getClassnm() {
        return Classnm;
    }

    public void setClassnm(String classnm) {
        Classnm = classnm;
    }

    public String getDivcd() {
        return Divcd;
    }

    public void setDivcd(String divcd) {
        Divcd = divcd;
    }

    public String getDivnm() {
        return Divnm;
    }

    public void setDivnm(String divnm) {
        Divnm = divnm;
    }

    public String getShiftcd() {
        return Shiftcd;
    }

    public void setShiftcd(String shiftcd) {
        Shiftcd = shiftcd;
    }

    public String getShiftnm() {
        return Shiftnm;
    }

    public void setShiftnm(String shiftnm) {
        Shiftnm = shiftnm;
    }

    public String getClassgrpcd() {
        return Classgrpcd;
    }

    public void setClassgrpcd(String classgrpcd) {
        Classgrpcd = classgrpcd;
    }

    public String getClassgrpname() {
        return Classgrpname;
    }

    public void setClassgrpname(String classgrpname) {
        Classgrpname = classgrpname;
    }

    public String getNoticecd() {
        return Noticecd;
    }

    public void setNoticecd(String noticecd) {
        Noticecd = noticecd;
    }

    public String getSeqno() {
        return Seqno;
    }

    public void setSeqno(String seqno) {
        Seqno = seqno;
    }

    public String getEffectivefrm() {
        return Effectivefrm;
    }

    public void setEffectivefrm(String effectivefrm) {
        Effectivefrm = effectivefrm;
    }

    public String getEffectiveto() {
        return Effectiveto;
    }

    public void setEffectiveto(String effectiveto) {
        Effectiveto = effectiveto;
    }

    public String getIsactive() {
        return Isactive;
    }

    public void setIsactive(String isactive) {
        Isactive = isactive;
    }

    public String getNoticedes() {
        return Noticedes;
    }

    public void setNoticedes(String noticedes) {
        Noticedes = noticedes;
    }

    public String getNoticeimp() {
        return Noticeimp;
    }

    public void setNoticeimp(String noticeimp) {
        Noticeimp = noticeimp;
    }

    public String getRowno() {
        return Rowno;
    }

    public void setRowno(String rowno) {
        Rowno = rowno;
    }

    /**
     * Noticedatedmy and Noticedate are two separate strings. This class never derives one from the
     * other, so both must be set if both are read.
     */
    public String getNoticedatedmy() {
        return Noticedatedmy;
    }

    public void setNoticedatedmy(String noticedatedmy) {
        Noticedatedmy = noticedatedmy;
    }



    public String getNoticedate() {
        return Noticedate;
    }

    public void setNoticedate(String noticedate) {
        Noticedate = noticedate;
    }

    public String getNoticeno() {
        return Noticeno;
    }

    public void setNoticeno(String noticeno) {
        Noticeno = noticeno;
    }

    public String getNoticecap() {
        return Noticecap;
    }

    public void setNoticecap(String noticecap) {
        Noticecap = noticecap;
    }

    public String getNoticeatt() {
        return Noticeatt;
    }

    public void setNoticeatt(String noticeatt) {
        Noticeatt = noticeatt;
    }

    public String getPassYear() {
        return PassYear;
    }

    public void setPassYear(String passYear) {
        PassYear = passYear;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getDepartCD() {
        return DepartCD;
    }

    public void setDepartCD(String departCD) {
        DepartCD = departCD;
    }

    public String getDepartNM() {
        return DepartNM;
    }

    public void setDepartNM(String departNM) {
        DepartNM = departNM;
    }

    public String getSchemeNo() {
        return SchemeNo;
    }

    public void setSchemeNo(String schemeNo) {
        SchemeNo = schemeNo;
    }

    public String getSchemeNM() {
        return SchemeNM;
    }

    public void setSchemeNM(String schemeNM) {
        SchemeNM = schemeNM;
    }

    public String getCastID() {
        return CastID;
    }

    public void setCastID(String castID) {
        CastID = castID;
    }

    public String getCastNM() {
        return CastNM;
    }

    public void setCastNM(String castNM) {
        CastNM = castNM;
    }

    public String getProgramID() {
        return ProgramID;
    }

    public void setProgramID(String programID) {
        ProgramID = programID;
    }

    public String getProgramNM() {
        return ProgramNM;
    }

    public void setProgramNM(String programNM) {
        ProgramNM = programNM;
    }


    public String getSemesterID() {
        return SemesterID;
    }

    public void setSemesterID(String semesterID) {
        SemesterID = semesterID;
    }

    public String getSemesterNM() {
        return SemesterNM;
    }

    public void setSemesterNM(String semesterNM) {
        SemesterNM = semesterNM;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getCourseNM() {
        return CourseNM;
    }

    public void setCourseNM(String courseNM) {
        CourseNM = courseNM;
    }

    public String getCourseSNM() {
        return CourseSNM;
    }

    public void setCourseSNM(String courseSNM) {
        CourseSNM = courseSNM;
    }

    public String getCourseHeadID() {
        return CourseHeadID;
    }

    public void setCourseHeadID(String courseHeadID) {
        CourseHeadID = courseHeadID;
    }

    public String getCourseHeadNM() {
        return CourseHeadNM;
    }

    public void setCourseHeadNM(String courseHeadNM) {
        CourseHeadNM = courseHeadNM;
    }

    public String getEducPatternNM() {
        return EducPatternNM;
    }

    public void setEducPatternNM(String educPatternNM) {
        EducPatternNM = educPatternNM;
    }

    public String getEducPatternID() {
        return EducPatternID;
    }

    public void setEducPatternID(String educPatternID) {
        EducPatternID = educPatternID;
    }

    public String getEducTimeID() {
        return EducTimeID;
    }

    public void setEducTimeID(String educTimeID) {
        EducTimeID = educTimeID;
    }

    public String getEducTimeNM() {
        return EducTimeNM;
    }

    public void setEducTimeNM(String educTimeNM) {
        EducTimeNM = educTimeNM;
    }



    public String getGenderCD() {
        return GenderCD;
    }

    public void setGenderCD(String genderCD) {
        GenderCD = genderCD;
    }

    public String getGenderSelectImg() {
        return GenderSelectImg;
    }

    public void setGenderSelectImg(String genderSelectImg) {
        GenderSelectImg = genderSelectImg;
    }

    public String getGenderUnselectImg() {
        return GenderUnselectImg;
    }

    public void setGenderUnselectImg(String genderUnselectImg) {
        GenderUnselectImg = genderUnselectImg;
    }

    // Read order must match the write order in writeToParcel
    protected NoticeData(Parcel in) {

        Rowno = in.readString();

        Noticecd = in.readString();
        Noticedatedmy = in.readString();
        Noticedate = in.readString();
        Noticeno = in.readString();
        Noticecap = in.readString();
        Noticeimp = in.readString();
        Seqno = in.readString();
        Effectivefrm = in.readString();
        Effectiveto = in.readString();
        Isactive = in.readString();
        // Reading stops at Noticeatt because nothing more was written. Every later field of the
        // rebuilt object stays null, and isSelected stays false.
        Noticeatt = in.readString();

    }

    /**
     * Android finds this static field by name when unparceling. createFromParcel runs the Parcel
     * constructor, and newArray supplies typed arrays for parcelled lists.
     */
    public static final Creator<NoticeData> CREATOR = new Creator<NoticeData>() {
        @Override
        public NoticeData createFromParcel(Parcel in) {
            return new NoticeData(in);
        }

        @Override
        public NoticeData[] newArray(int size) {
            return new NoticeData[size];
        }
    };


    /**
     * Returns 0 because the flattened contents hold only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve strings in a fixed order, from Rowno to Noticeatt. To carry another field, add
     * a write here and a read at the same position in the Parcel constructor; otherwise every
     * later value shifts into the wrong field. The flags argument i is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Rowno);
        parcel.writeString(Noticecd);
        parcel.writeString(Noticedatedmy);
        parcel.writeString(Noticedate);
        parcel.writeString(Noticeno);
        parcel.writeString(Noticecap);
        parcel.writeString(Noticeimp);
        parcel.writeString(Seqno);
        parcel.writeString(Effectivefrm);
        parcel.writeString(Effectiveto);
        parcel.writeString(Isactive);
        parcel.writeString(Noticeatt);

    }

    /**
     * Leaves every String and the boxed Isselected null and isSelected false, for building an
     * instance field by field through setters.
     */
    public NoticeData() {

    }

}
