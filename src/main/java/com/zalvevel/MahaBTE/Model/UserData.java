/*
 * Holds a flat set of String values with plain getters and setters, and lets an instance be passed
 * between Android components as a Parcelable. An instance is built either by the public
 * no-argument constructor followed by setters, or by CREATOR, which calls the protected Parcel
 * constructor. writeToParcel and that constructor must handle the same fields in the same order,
 * because a Parcel stores values by position only. Just the fields from Loginid through
 * ExamSessionyearname cross a Parcel; every other field is null in the rebuilt copy. No accessor
 * converts or checks its value, so whatever is set, null included, is returned unchanged.
 */
package com.zalvevel.MahaBTE.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData implements Parcelable {
    /**
     * The fields from Loginid down to ExamSessionyearname are the only ones written by
     * writeToParcel and read back by the Parcel constructor. A field added here must be added at
     * the same position in both methods to be carried.
     */
    private String Loginid ;
    private String Username;
    private String RoleID;
    private String Rolename ;
    private String Registno;
    private String Studname;
    private String Imgpath;
    private String Enrollno ;
    private String IsHostel;
    private String Appversion;
    private String Recordcount;

    private String Gender ;
    private String Center;
    private String Centeraddr ;
    private String Contactno;
    private String Emailid;
    private String Academicyearnm ;
    private String Academicyearcd;

    private String Imgheaderpath ;
    private String Imgheaderlogo;
    private String Imgsplashscree;
    private String FBlink ;
    private String Weblink;
    private String DeptID;
    private String Scherevno ;
    private String Progcd;
    private String Prognm ;
    private String Edpatterncd;
    private String Edpatternnm;
    private String Edtimecd;
    private String Edtimenm ;
    private String Patternno;
    private String ExamSessionyearname ;

    /**
     * Loginnm is absent from writeToParcel, so a copy rebuilt through CREATOR has it null even
     * when the sender set it.
     */
    private String Loginnm;

    public String getLoginnm() {
        return Loginnm;
    }

    public void setLoginnm(String loginnm) {
        Loginnm = loginnm;
    }

    /**
     * This accessor and the ones down to setCommunitynm use fields declared further down the
     * class, which Java allows. None of those fields is written to a Parcel.
     */
    public String getOPlogno() {
        return OPlogno;
    }

    public void setOPlogno(String OPlogno) {
        this.OPlogno = OPlogno;
    }

    public String getPhand_photo() {
        return Phand_photo;
    }

    public void setPhand_photo(String phand_photo) {
        Phand_photo = phand_photo;
    }

    public String getStatecd() {
        return Statecd;
    }

    public void setStatecd(String statecd) {
        Statecd = statecd;
    }

    public String getReligioncd() {
        return Religioncd;
    }

    public void setReligioncd(String religioncd) {
        Religioncd = religioncd;
    }

    public String getCastecd() {
        return Castecd;
    }

    public void setCastecd(String castecd) {
        Castecd = castecd;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFirstname() {
        return Firstname;
    }

    public void setFirstname(String firstname) {
        Firstname = firstname;
    }

    public String getMiddlename() {
        return Middlename;
    }

    public void setMiddlename(String middlename) {
        Middlename = middlename;
    }

    public String getLastname() {
        return Lastname;
    }

    public void setLastname(String lastname) {
        Lastname = lastname;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getTaluka() {
        return Taluka;
    }

    public void setTaluka(String taluka) {
        Taluka = taluka;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    /**
     * The field here is the lowercase phandicap, while the photo field is Phand_photo. Java names
     * are case-sensitive, so the two must be kept apart when editing.
     */
    public String getPhandicap() {
        return phandicap;
    }

    public void setPhandicap(String phandicap) {
        this.phandicap = phandicap;
    }

    public String getPhand_remarks() {
        return phand_remarks;
    }

    public void setPhand_remarks(String phand_remarks) {
        this.phand_remarks = phand_remarks;
    }

    public String getReligionnm() {
        return Religionnm;
    }

    public void setReligionnm(String religionnm) {
        Religionnm = religionnm;
    }

    public String getCommunitynm() {
        return Communitynm;
    }

    public void setCommunitynm(String communitynm) {
        Communitynm = communitynm;
    }

    /**
     * The fields from DOB through MotherContactno1 are set and read only through their accessors.
     * They are left out of parceling, so they are lost when an instance is passed as a Parcelable.
     */
    private String DOB;
    private String Age;
    private String Bloodgroup;
    private String ContactnoSOS;


    private String Fathernm;
    private String FatherContactno;
    private String FatherContactno1;
    private String Mothernm;
    private String MotherContactno;
    private String MotherContactno1;

    private String OPlogno;

    private String phandicap;
    private String phand_remarks;
    private String Phand_photo;

    private String State;
    private String City;
    private String Taluka;
    private String Pincode;
    private String Religionnm;
    private String Communitynm;
    private String Statecd;
    private String Religioncd ;
    private String Castecd;

    private String Address;
    private String Firstname ;
    private String Middlename;
    private String Lastname ;

    /**
     * The OTP values, like the rest of this block, are plain Strings that are neither parsed nor
     * parceled. A copy rebuilt from a Parcel has them null.
     */
    private String Fatherphoto;
    private String MotheterPhoto;
    private String FatherEmailid;
    private String MotherEmailid;
    private String OTPsrno;
    private String OTP ;
    private String ALLOWOTP;

    public String getOTPsrno() {
        return OTPsrno;
    }

    public void setOTPsrno(String OTPsrno) {
        this.OTPsrno = OTPsrno;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    /**
     * ALLOWOTP is a String rather than a boolean, and this class never interprets it. Whatever
     * text is set is exactly what is returned.
     */
    public String getALLOWOTP() {
        return ALLOWOTP;
    }

    public void setALLOWOTP(String ALLOWOTP) {
        this.ALLOWOTP = ALLOWOTP;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * Msg is declared after its accessors and is not written to a Parcel.
     */
    private String Msg;


    /**
     * The getter returns the same static instance as the CREATOR field. Android looks up the
     * public static field named CREATOR when unparceling, so renaming or removing that field
     * breaks reconstruction even though this getter would still compile.
     */
    public static Creator<UserData> getCREATOR() {
        return CREATOR;
    }

    /**
     * The reads must follow the writes in writeToParcel one for one. Example: if a writeString
     * were inserted after Rolename without a matching read, Registno would receive the new value
     * and Studname would receive Registno. Each later field would shift by one, down to
     * ExamSessionyearname receiving Patternno, and the last written value would be left unread.
     */
    protected UserData(Parcel in) {
        // readString gives back null where writeString wrote null, so unset fields stay null after
        // a round trip.
        Loginid = in.readString();
        Username = in.readString();
        RoleID = in.readString();
        Rolename = in.readString();
        Registno = in.readString();
        Studname = in.readString();
        Imgpath = in.readString();
        Enrollno = in.readString();
        IsHostel = in.readString();
        Appversion = in.readString();
        Recordcount = in.readString();

        // This block of seven reads matches the block of seven writes that starts at Gender.
        Gender = in.readString();
        Center = in.readString();
        Centeraddr = in.readString();
        Contactno = in.readString();
        Emailid = in.readString();
        Academicyearnm = in.readString();
        Academicyearcd = in.readString();

        // This block of fifteen reads matches the fifteen writes from Imgheaderpath to
        // ExamSessionyearname.
        Imgheaderpath = in.readString();
        Imgheaderlogo = in.readString();
        Imgsplashscree = in.readString();
        FBlink = in.readString();
        Weblink = in.readString();
        DeptID = in.readString();
        Scherevno = in.readString();
        Progcd = in.readString();
        Prognm = in.readString();
        Edpatterncd = in.readString();
        Edpatternnm = in.readString();
        Edtimecd = in.readString();
        Edtimenm = in.readString();
        Patternno = in.readString();
        // This is the last read. Every field not assigned in this constructor keeps Java's default
        // of null.
        ExamSessionyearname = in.readString();
    }

    /**
     * The accessors in this stretch match the parceled fields one to one. Changing a field's type
     * here would also require changing its writeString and readString calls.
     */
    public String getLoginid() {
        return Loginid;
    }

    public void setLoginid(String loginid) {
        Loginid = loginid;
    }
    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }
    public String getRolename() {
        return Rolename;
    }

    public void setRolename(String rolename) {
        Rolename = rolename;
    }
    public String getRegistno() {
        return Registno;
    }

    public void setRegistno(String registno) {
        Registno = registno;
    }

    public String getStudname() {
        return Studname;
    }

    public void setStudname(String studname) {
        Studname = studname;
    }


    public String getImgpath() {
        return Imgpath;
    }

    public void setImgpath(String imgpath) {
        Imgpath = imgpath;
    }

    public String getEnrollno() {
        return Enrollno;
    }

    public void setEnrollno(String enrollno) {
        Enrollno = enrollno;
    }

    /**
     * IsHostel is stored as text, not as a boolean, and this class does not decide what any value
     * of it means.
     */
    public String getIsHostel() {
        return IsHostel;
    }

    public void setIsHostel(String isHostel) {
        IsHostel = isHostel;
    }

    public String getAppversion() {
        return Appversion;
    }

    public void setAppversion(String appversion) {
        Appversion = appversion;
    }

    /**
     * Recordcount is kept as a String and never parsed here, so a non-numeric value is stored as
     * given and raises no NumberFormatException in this class.
     */
    public String getRecordcount() {
        return Recordcount;
    }

    public void setRecordcount(String recordcount) {
        Recordcount = recordcount;
    }


    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getCenter() {
        return Center;
    }

    public void setCenter(String center) {
        Center = center;
    }

    public String getCenteraddr() {
        return Centeraddr;
    }

    public void setCenteraddr(String centeraddr) {
        Centeraddr = centeraddr;
    }

    public String getContactno() {
        return Contactno;
    }

    public void setContactno(String contactno) {
        Contactno = contactno;
    }

    public String getEmailid() {
        return Emailid;
    }

    public void setEmailid(String emailid) {
        Emailid = emailid;
    }

    public String getAcademicyearnm() {
        return Academicyearnm;
    }

    public void setAcademicyearnm(String academicyearnm) {
        Academicyearnm = academicyearnm;
    }

    public String getAcademicyearcd() {
        return Academicyearcd;
    }

    public void setAcademicyearcd(String academicyearcd) {
        Academicyearcd = academicyearcd;
    }


    public String getImgheaderpath() {
        return Imgheaderpath;
    }

    public void setImgheaderpath(String imgheaderpath) {
        Imgheaderpath = imgheaderpath;
    }

    public String getImgheaderlogo() {
        return Imgheaderlogo;
    }

    public void setImgheaderlogo(String imgheaderlogo) {
        Imgheaderlogo = imgheaderlogo;
    }

    public String getImgsplashscree() {
        return Imgsplashscree;
    }

    public void setImgsplashscree(String imgsplashscree) {
        Imgsplashscree = imgsplashscree;
    }

    public String getFBlink() {
        return FBlink;
    }

    public void setFBlink(String FBlink) {
        this.FBlink = FBlink;
    }

    public String getWeblink() {
        return Weblink;
    }

    public void setWeblink(String weblink) {
        Weblink = weblink;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getScherevno() {
        return Scherevno;
    }

    public void setScherevno(String scherevno) {
        Scherevno = scherevno;
    }

    public String getProgcd() {
        return Progcd;
    }

    public void setProgcd(String progcd) {
        Progcd = progcd;
    }

    public String getPrognm() {
        return Prognm;
    }

    public void setPrognm(String prognm) {
        Prognm = prognm;
    }

    public String getEdpatterncd() {
        return Edpatterncd;
    }

    public void setEdpatterncd(String edpatterncd) {
        Edpatterncd = edpatterncd;
    }

    public String getEdpatternnm() {
        return Edpatternnm;
    }

    public void setEdpatternnm(String edpatternnm) {
        Edpatternnm = edpatternnm;
    }

    public String getEdtimecd() {
        return Edtimecd;
    }

    public void setEdtimecd(String edtimecd) {
        Edtimecd = edtimecd;
    }

    public String getEdtimenm() {
        return Edtimenm;
    }

    public void setEdtimenm(String edtimenm) {
        Edtimenm = edtimenm;
    }

    public String getPatternno() {
        return Patternno;
    }

    public void setPatternno(String patternno) {
        Patternno = patternno;
    }


    public String getExamSessionyearname() {
        return ExamSessionyearname;
    }

    public void setExamSessionyearname(String examSessionyearname) {
        ExamSessionyearname = examSessionyearname;
    }

    /////////PRofile////////////////
    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getBloodgroup() {
        return Bloodgroup;
    }

    public void setBloodgroup(String bloodgroup) {
        Bloodgroup = bloodgroup;
    }

    public String getContactnoSOS() {
        return ContactnoSOS;
    }

    public void setContactnoSOS(String contactnoSOS) {
        ContactnoSOS = contactnoSOS;
    }

    public String getFathernm() {
        return Fathernm;
    }

    public void setFathernm(String fathernm) {
        Fathernm = fathernm;
    }

    public String getFatherContactno() {
        return FatherContactno;
    }

    public void setFatherContactno(String fatherContactno) {
        FatherContactno = fatherContactno;
    }

    public String getFatherContactno1() {
        return FatherContactno1;
    }

    public void setFatherContactno1(String fatherContactno1) {
        FatherContactno1 = fatherContactno1;
    }

    public String getMothernm() {
        return Mothernm;
    }

    public void setMothernm(String mothernm) {
        Mothernm = mothernm;
    }

    public String getMotherContactno() {
        return MotherContactno;
    }

    public void setMotherContactno(String motherContactno) {
        MotherContactno = motherContactno;
    }

    public String getMotherContactno1() {
        return MotherContactno1;
    }

    public void setMotherContactno1(String motherContactno1) {
        MotherContactno1 = motherContactno1;
    }

    public String getFatherphoto() {
        return Fatherphoto;
    }

    public void setFatherphoto(String fatherphoto) {
        Fatherphoto = fatherphoto;
    }

    /**
     * The accessor names follow the field name MotheterPhoto exactly. Renaming the field without
     * the methods, or the reverse, would change the public method names that other code calls.
     */
    public String getMotheterPhoto() {
        return MotheterPhoto;
    }

    public void setMotheterPhoto(String motheterPhoto) {
        MotheterPhoto = motheterPhoto;
    }

    public String getFatherEmailid() {
        return FatherEmailid;
    }

    public void setFatherEmailid(String fatherEmailid) {
        FatherEmailid = fatherEmailid;
    }

    public String getMotherEmailid() {
        return MotherEmailid;
    }

    public void setMotherEmailid(String motherEmailid) {
        MotherEmailid = motherEmailid;
    }

    /**
     * createFromParcel delegates all reading to the protected constructor, so field order is
     * defined in one place on the reading side.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * All fields start as null. An instance made this way holds only what its setters are given.
     */
    public UserData(){

    }

    /**
     * Zero means no special contents, such as file descriptors, because only Strings are written.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * This writes 33 Strings in three groups of 11, 7 and 15, the same counts and order the Parcel
     * constructor reads. The flags argument i is not used, so the output is the same for every
     * flag value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The first group, Loginid to Recordcount, pairs with the first eleven reads.
        parcel.writeString(Loginid);
        parcel.writeString(Username);
        parcel.writeString(RoleID);
        parcel.writeString(Rolename);
        parcel.writeString(Registno);
        parcel.writeString(Studname);
        parcel.writeString(Imgpath);
        parcel.writeString(Enrollno);
        parcel.writeString(IsHostel);
        parcel.writeString(Appversion);
        parcel.writeString(Recordcount);

        // Gender through Academicyearcd pairs with the seven reads that start at Gender.
        parcel.writeString(Gender);
        parcel.writeString(Center);
        parcel.writeString(Centeraddr);
        parcel.writeString(Contactno);
        parcel.writeString(Emailid);
        parcel.writeString(Academicyearnm);
        parcel.writeString(Academicyearcd);

        // The final group of fifteen pairs with the reads from Imgheaderpath to
        // ExamSessionyearname.
        parcel.writeString(Imgheaderpath);
        parcel.writeString(Imgheaderlogo);
        parcel.writeString(Imgsplashscree);
        parcel.writeString(FBlink);
        parcel.writeString(Weblink);
        parcel.writeString(DeptID);
        parcel.writeString(Scherevno);
        parcel.writeString(Progcd);
        parcel.writeString(Prognm);
        parcel.writeString(Edpatterncd);
        parcel.writeString(Edpatternnm);
        parcel.writeString(Edtimecd);
        parcel.writeString(Edtimenm);
        parcel.writeString(Patternno);
        // ExamSessionyearname must stay the last write, to match the last read. Anything written
        // after it would go unread by the constructor.
        parcel.writeString(ExamSessionyearname);
    }
}
