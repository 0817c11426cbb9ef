/*
 * Shows an exam timetable. It fetches the exam types for one centre, session, scheme, programme
 * and semester, turns them into radio buttons, and lists the timetable rows for the checked type.
 * Each network step is an AsyncTask whose onPostExecute starts the next step, and the tasks pass
 * values through shared fields (Response, resObj, Examcd, serverDateTime and others) rather than
 * return values. For a candidate, tapping Proceed runs Validateuser, getStudentExamCheck,
 * getStudentExamData and Getversioncode in turn, checks the server time against the exam window,
 * then records attendance and opens the camera screen. For the Parent role, loading the timetable
 * also posts the result and attendance logs.
 */
package com.zalvevel.MahaBTE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.ExamData;
import com.zalvevel.MahaBTE.Model.ExamResultData;
import com.zalvevel.MahaBTE.Model.ExamTypeData;
import com.zalvevel.MahaBTE.Model.UserData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request follows one pattern: build a JSON object, URL-encode it, append it to a service
 * URL after "strParam=", and read the "response" key of the returned object. The values "success",
 * "Valid", "Connectionfailed" and "failure" pick the branch. Results stay in fields, so each
 * onPostExecute relies on what its own doInBackground, and often an earlier task, left there.
 */
public class ExamFragment extends Fragment {
    /**
     * resObj holds the latest reply for most tasks. response is used only by setEndexamination and
     * setExamAttendaDetails. A task that reads one of these after another task has started may see
     * that other task's reply.
     */
    JSONObject response, resObj;
    /**
     * Response is written by Validateuser, getStudentExamCheck, Getversioncode, setEndexamination,
     * setExamClear, setExamResultLog and setExamAttendanceLog. Response1 belongs to
     * setExamAttendaDetails and Response_studentcheck to getStudentExamData, so those two checks
     * cannot be overwritten by the shared tasks. Examtypenm starts empty and is compared with
     * "Mock Test" to decide whether the Clear button is shown.
     */
    String role, Response, Response1, Response_studentcheck, URL_LOGIN, oplog = "",messageresponse,URL_ExamTimetable,URL_StudentExamchk,Examtypenm="",
            URL_ExamType,msg,ExamStatusCode ="",
            serverDateTime,periodCode,url,URL_ExamAttend,Examcd,Examdatetime,Serverdate,Subjectcd,Subjectnm,Loginnm,Loginoplog,
            current_am_pm="",current_date="",current_time="",lan,loginid,Examtime,Examtotime;
    /**
     * Validateuser, Getversioncode and getExamTimeTable share this dialog. Each onPreExecute
     * replaces it with a new one, so a task cancels whichever dialog was created most recently.
     */
    ProgressDialog progressDialog;
    JSONArray userdataarray,ExamTypeArray,ExamResultArray;
    JSONObject jObj;
    UserData userData;
    ArrayList<UserData> userDataArrayList;
    LinearLayout ll_noDataMsg, ll_examtimetable,LLperiods;
    /**
     * Only setExamAttendaDetails uses this field, because that task declares no progress field of
     * its own. The other tasks with a progress dialog declare their own.
     */
    private ProgressDialog progress;
    LinearLayout radioBg;
    RelativeLayout relative_bg;
    /**
     * Holds one button per entry of examTypeDataArrayList, in the same order, so ExTypeIndex picks
     * a position in this array.
     */
    RadioButton[] rb;
    RadioGroup periods;
    HashMap<String, List<String>> childArrayList;
    List<String> examTypeArrayList;
    /**
     * regisNo stays "0" unless the stored role is Candidate, so every other role sends "0" as
     * REGISTRATIONNO. IEMIno is always sent unchanged as the IMEINUMBER value.
     */
    String examCD,URL_log,dt,CurDate,ExamDate,IPAddress="",IEMIno="Android",URL_setEndExamination="",regisNo="0",edPatterncd,edtimecd,semesterno,programcd,schemeno;
    String exIndex ="0",l="";
    /**
     * An itemclickedposition of -1 means no row shows the end-exam message. check holds the row of
     * the last Proceed tap that passed the permission check. setEndexamination and
     * getStudentExamCheck copy it into itemclickedposition before rebuilding the list, so that row
     * shows the message.
     */
    int idx = 0,itemclickedposition = -1,check = -1;
    ExamData examData;
    JSONArray examDataArray;
    ArrayList<ExamData> examDataArrayList;
    ExamTypeData examTypeData;
    ArrayList<ExamTypeData> examTypeDataArrayList;
    ExamResultData examResultData;
    ArrayList<ExamResultData> ExamResultDataArrayList;
    ListView list_examTimeTable;
    /**
     * The constructor sets these values, and the requests use them as CNTR, EXAM_SESSIONYM,
     * SCHEREVNO, PROGCD and PATTERNNO. ExTypeIndex is the zero-based position of the exam type
     * that is checked first.
     */
    String centercd,Examsessioncd,Scheme,Program,Semesterno,ExTypeIndex;
    /**
     * Static, so the list is shared by every instance in the process and keeps its entries across
     * timetable reloads. Entries are "EXAMDT EXAM_TOTM" strings, and each is added once. Nothing
     * in this class removes entries.
     */
    public static ArrayList<String> selecttimelist = new ArrayList<>();

    /**
     * Fragments re-created by the system use this empty constructor. A fragment built this way has
     * null values for the centre, session, scheme, programme, semester and ExTypeIndex fields.
     */
    public ExamFragment(){ }

    /**
     * Stores the selection in plain fields, not in a Bundle of arguments, so these values do not
     * survive re-creation. The role passed here is later replaced by the stored preference in
     * onCreateView.
     */
    @SuppressLint("ValidFragment")
    public ExamFragment(String Centercd, String Examsessioncd, String Scheme, String Program, String Semesterno, String role, String ExTypeIndex){
        this.centercd = Centercd;
        this.Examsessioncd = Examsessioncd;
        this.Scheme = Scheme;
        this.Program = Program;
        this.Semesterno = Semesterno;
        this.role = role;
        this.ExTypeIndex = ExTypeIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, loads the stored login details, captures the Wi-Fi IP address, asks for
        // permissions if needed and wires the exam-type listener. The first network call starts
        // later, from onActivityCreated.
        final View rootView = inflater.inflate( R.layout.fragment_examtimetable, container, false );

        ll_noDataMsg = rootView.findViewById( R.id.noDataMsg );
        ll_examtimetable = rootView.findViewById( R.id.exam_timetable );
        relative_bg = rootView.findViewById( R.id.relative_bg );
        list_examTimeTable = rootView.findViewById(R.id.list_examTimeTable);
        periods = rootView.findViewById( R.id.radiogroup );
        LLperiods = rootView.findViewById( R.id.periodradiogrp );
        radioBg = rootView.findViewById( R.id.radio_linear );
        // Each value comes from stored preferences under the key shown. setExamAttendaDetails
        // later sends schemeno, programcd, edPatterncd, edtimecd and semesterno, while the
        // timetable requests use the constructor's Scheme, Program and Semesterno instead.
        Loginnm = Constants.loadPrefs(getActivity(),"Enterid");
        schemeno = Constants.loadPrefs(getActivity(),"Scherevno");
        programcd  =Constants.loadPrefs(getActivity(),"Progcd");
        edPatterncd = Constants.loadPrefs(getActivity(),"Edpatterncd");
        edtimecd = Constants.loadPrefs(getActivity(),"Edtimecd");
        semesterno= Constants.loadPrefs(getActivity(),"PatternNO");
        loginid = Constants.loadPrefs(getActivity(),"loginid");
        // Overwrites the role given to the constructor, so the stored preference decides the
        // Candidate and Parent branches throughout the fragment.
        role = Constants.loadPrefs(getActivity(),"role");
        Loginoplog = Constants.loadPrefs(getActivity(),"OPLOG");
        if (role.equals("Candidate")){
            regisNo = Constants.loadPrefs(getActivity(),"registrationno");
        }

        WifiManager wm = (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        IPAddress =  android.text.format.Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // The request goes out if any of the three permissions is missing. The Proceed button
        // checks all three again before it does anything.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED   ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, REQUEST_CODE);
        }

        examTypeArrayList = new ArrayList<String>();
        childArrayList = new HashMap<String, List<String>>();

        // Fires when a type button becomes checked, including the programmatic check in
        // addRadiobtngroup. That check is what starts the first timetable load.
        periods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    RadioButton radioButton = rootView.findViewById(checkedId);
                    periodCode = radioButton.getText().toString();
                    // idx and exIndex record the button's position in the group, while examCD
                    // takes the view id. addRadiobtngroup sets that id to the numeric EXAMTYPECD,
                    // so examCD carries the exam-type code into getExamTimeTable and the log
                    // tasks.
                    idx=periods.indexOfChild( radioButton );
                    exIndex = String.valueOf(idx);
                    examCD = String.valueOf(radioButton.getId());
                    Examtypenm = radioButton.getText().toString();
                    // Clears any row highlight from the previous type, because row positions refer
                    // to a different list after the reload.
                    itemclickedposition = -1;
                    if (Connectivity.isConnected(getActivity())) {
                        WifiManager wmManager = (WifiManager) getActivity().getApplicationContext()
                                .getSystemService( Context.WIFI_SERVICE );
                        int numberOfLevels = 5;
                        WifiInfo wifiInfo = wmManager.getConnectionInfo();
                        // The RSSI is mapped to levels 0 through 4. Levels 1 and 2 show the
                        // weak-signal warning; level 0 is also what a phone on mobile data reports.
                        int level = WifiManager.calculateSignalLevel( wifiInfo.getRssi(), numberOfLevels );
                        if (level == 1 || level == 2){

                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "We detected Low Internet Connectivity. Switch to better network,or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG );
                            View snackBarView = snackbar.getView();
                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.BLACK);
                            snackBarView.setBackgroundColor( Color.parseColor( "#FFFFF175" ) );
                            snackbar.setDuration(5000);
                            snackbar.show();


                        }
                        // The load starts whether or not the weak-signal warning was shown; the
                        // warning is advice only.
                        new getExamTimeTable().execute();

                    } else {
                        // With no connection, the type stays checked but the list keeps showing
                        // the previous type's rows.
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "   No Internet.Connect to Wi-Fi or mobile network." + "   "
                                , Snackbar.LENGTH_LONG );

                        View snackBarView = snackbar.getView();
                        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                        snackbar.setDuration(3000);

                        snackbar.show();
                    }




                }

            }
        });


        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String datestring = formatter.format(System.currentTimeMillis());
        CurDate = datestring.replace("/","");

        return rootView;
    }

    /**
     * Used both for the request in onCreateView and for the repeat request from the Proceed
     * button, so both answers arrive in the same case below.
     */
    private static final int REQUEST_CODE = 101;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first result decides the message. It matches READ_EXTERNAL_STORAGE, the
                // first permission in the request, so the toast can say "granted" while the camera
                // or write permission is still denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission granted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        if (Connectivity.isConnected(getActivity())) {
            WifiManager wmManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService( Context.WIFI_SERVICE );
            int numberOfLevels = 5;
            WifiInfo wifiInfo = wmManager.getConnectionInfo();
            int level = WifiManager.calculateSignalLevel( wifiInfo.getRssi(), numberOfLevels );
            if (level == 1 || level == 2){

                Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "We detected Low Internet Connectivity. Switch to better network,or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG );
                View snackBarView = snackbar.getView();
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.BLACK);
                snackBarView.setBackgroundColor( Color.parseColor( "#FFFFF175" ) );
                snackbar.setDuration(5000);
                snackbar.show();


            }
            // getExamType builds the radio buttons on success, and checking one of them triggers
            // the timetable load.
            new getExamType().execute();
        } else {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

            View snackBarView = snackbar.getView();
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
            snackbar.setDuration(3000);

            snackbar.show();
        }
    }

    /**
     * Builds one styled RadioButton per exam type, adds each to the group, then checks the one at
     * ExTypeIndex. Checking it fires the group listener, which loads that type's timetable.
     */
    public void addRadiobtngroup() {
        rb = new RadioButton[examTypeDataArrayList.size()];
        for (int j = 0; j < examTypeDataArrayList.size(); j++) {

            ExamTypeData lookUpData = examTypeDataArrayList.get(j);
            rb[j] = new RadioButton(getActivity());

            String lookupName = lookUpData.getExamTypeName();
            rb[j].setText(""+lookupName);
            rb[j].setGravity(Gravity.CENTER);
            // EXAMTYPECD must be integer text, because it becomes the view id that the listener
            // later reads back as examCD. For example, a code of "3" gives the button id 3 and
            // makes examCD "3".
            int id =Integer.parseInt(lookUpData.getExamTypeCD());
            rb[j].setId(id);
            rb[j].setBackgroundResource(R.drawable.exambgcolor);
            rb[j].setTextColor(getResources().getColor(R.color.white));
            rb[j].setButtonDrawable(android.R.color.transparent);
            rb[j].setTextSize(13);
            rb[j].setTypeface(Typeface.SERIF, Typeface.BOLD);
            rb[j].setPadding(40, 10, 40, 12);

            periods.addView(rb[j]);

        }
        // ExTypeIndex must be integer text from 0 to the number of types minus one; rb has exactly
        // that many slots.
        idx = Integer.parseInt(ExTypeIndex);
        rb[idx].setChecked(true);
        LLperiods.addView(periods);
    }

    /**
     * Requests the exam types for the fragment's centre, session, scheme, programme and semester.
     * On success it fills examTypeDataArrayList, which addRadiobtngroup reads on the UI thread.
     */
    class getExamType extends AsyncTask<String, Void, ArrayList<ExamTypeData>> {
        String err;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<ExamTypeData> doInBackground(String... arg0) {

            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("CNTR", ""+centercd);
                jsonObj.put("EXAM_SESSIONYM", ""+Examsessioncd);
                jsonObj.put("SCHEREVNO", ""+Scheme);
                jsonObj.put("PROGCD", ""+Program);
                jsonObj.put("PATTERNNO", ""+Semesterno);

                // The method name comes from a string resource, and the URL ends with "strParam="
                // so the encoded JSON can be appended directly.
                URL_ExamType = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getExamType)+"?strParam=";

                resObj = RestJsonClient.connect(URL_ExamType + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                // msg is shared with getExamTimeTable, and onPostExecute reads it rather than the
                // returned list.
                msg = resObj.getString( "response" );
                if (resObj.getString( "response" ).equals( "success" )) {

                    System.out.println(" -----2222-----------resObj "+resObj.toString());
                    ExamTypeArray = resObj.getJSONArray("getExamType");
                    // A new list is made on each success, so types from an earlier call are not
                    // carried over.
                    examTypeDataArrayList = new ArrayList<>();

                    for (int i = 0; i < ExamTypeArray.length(); i++) {


                        JSONObject jObj = ExamTypeArray.getJSONObject(i);
                        examTypeData = new ExamTypeData();
                        examTypeData.setExamTypeCD(jObj.getString("EXAMTYPECD"));
                        examTypeData.setExamTypeName( jObj.getString( "EXAMTYPNM" ) );
                        examTypeData.setExamTypeName( jObj.getString( "EXAMTYPSNM" ) );
                        examTypeData.setExamTypeCNTR( jObj.getString( "CNTR" ) );
                        examTypeDataArrayList.add(examTypeData);

                    }
                    return examTypeDataArrayList;

                }
                else if (resObj.getString( "response" ).equals( "Valid" ))
                {
                    messageresponse = resObj.getString( "message" );
                }
                else if (resObj.getString( "response" ).equals( "Connectionfailed" ))
                {
                    messageresponse = resObj.getString( "message" );
                }

                else if (resObj.getString( "response" ).equals( "failure" ))
                {
                    messageresponse = resObj.getString( "message" );
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ExamTypeData> result) {

            try {

                // A failed request answers "Connectionfailed" and shows the no-data message.
                if (msg.equals("success")) {
                    // Only a "success" reply builds buttons. Any other reply hides both the
                    // timetable and the type bar.
                    addRadiobtngroup();

                }
                else {
                    ll_examtimetable.setVisibility(View.GONE);
                    ll_noDataMsg.setVisibility(View.VISIBLE);
                    LLperiods.setVisibility(View.GONE);
                    relative_bg.setBackgroundColor( getResources().getColor( R.color.white ));
                }
            }catch (Exception e){

            }

            super.onPostExecute(result);
        }



    }




    /**
     * Renders one timetable row per ExamData entry. It chooses what each row shows from the role,
     * the row's flags and the fragment's itemclickedposition and Examtypenm fields.
     */
    class ExamTimeTableAdapter extends ArrayAdapter<ExamData> {
        private Activity context;
        ArrayList<ExamData> m_parts;
        private View rootview;
        String status;
        public ExamTimeTableAdapter(Activity context, ArrayList<ExamData> parts) {
            super(context, R.layout.exam_time_table, parts);
            this.context = context;
            this.m_parts = parts;
        }


        @Override
        public View getView(final int position, View view, ViewGroup p) {
            // Inflates a new row on every call and ignores the view offered for reuse, so the
            // state set below always starts from the layout's defaults.
            rootview = context.getLayoutInflater().inflate(R.layout.exam_time_table, p, false);
            ViewHolder holder = new ViewHolder();

            holder.linear_portion = rootview.findViewById(R.id.linear_portion);
            holder.lin_count = rootview.findViewById(R.id.lin_count);
            holder.linear_filename = rootview.findViewById(R.id.linear_filename);


            holder.lin_EndExamMsg = rootview.findViewById(R.id.lin_EndExamMsg);
            holder.txt_subjectNm = rootview.findViewById(R.id.txt_subject);
            holder.txt_date = rootview.findViewById(R.id.txt_date);
            holder.txt_time = rootview.findViewById(R.id.txt_time);

            holder.txt_portion = rootview.findViewById(R.id.txt_portion);


            holder.lin_resultdetails = rootview.findViewById(R.id.lin_resultdetails);
            holder.txt_att = rootview.findViewById(R.id.txt_att);
            holder.txt_result = rootview.findViewById(R.id.txt_result);
            holder.txt_present = rootview.findViewById(R.id.present_count);
            holder.txt_absent = rootview.findViewById(R.id.absent_count);
            holder.txt_total = rootview.findViewById(R.id.total_count);

            holder.txt_highMarks = rootview.findViewById(R.id.txt_highMarks);
            holder.txt_outoff = rootview.findViewById(R.id.txt_outoff);


            // stud_attendance and stud_att are looked up with the same id, so both refer to one
            // view.
            holder.stud_attendance = rootview.findViewById(R.id.stud_attedance);
            holder.stud_result = rootview.findViewById(R.id.stud_result);
            holder.stud_att =rootview.findViewById(R.id.stud_attedance);
            holder.lin_proceed = rootview.findViewById(R.id.lin_studentonlineexamdetails);
            holder.lin_result=  rootview.findViewById(R.id.lin_result);
            holder.iv_examstatus =  rootview.findViewById(R.id.iv_statusBG);

            holder.iv_viewlog = rootview.findViewById(R.id.id_viewlog);
            // The title is the course code and name joined by a dash, for example "code-name".
            holder.txt_subjectNm.setText(m_parts.get(position).getsubjectcd() + "-" + m_parts.get(position).getSubjectnm());
            holder.txt_date.setText(m_parts.get(position).getExamdt());
            holder.btn_proceed = rootview.findViewById(R.id.btn_proceed);
            holder.btn_clear = rootview.findViewById(R.id.btn_clear);
            // Clear is offered only while the checked exam type's name is exactly "Mock Test".
            if (Examtypenm.equals( "Mock Test" )){
                holder.btn_clear.setVisibility(View.VISIBLE);
            }else{
                holder.btn_clear.setVisibility(View.GONE);
            }
            // An empty portion hides the whole portion block rather than showing a blank label.
            if (m_parts.get(position).getPortion().equals("")){
                holder.linear_portion.setVisibility(View.GONE);

            }else{
                holder.txt_portion.setText( m_parts.get(position).getPortion() );
            }
            // An ONLINEEXAM value of "Y" colours the status marker green; any other value colours
            // it red.
            if (m_parts.get(position).getExamflag().equals("Y"))
            {
                holder.iv_examstatus.setBackgroundResource(R.color.green);
            }else
            {
                holder.iv_examstatus.setBackgroundResource(R.color.red);
            }
            // With -1 the message keeps its layout visibility. Otherwise only the row at that
            // position shows it and every other row hides it.
            if (itemclickedposition >= 0) {
                if (itemclickedposition == position) {
                    holder.lin_EndExamMsg.setVisibility(View.VISIBLE);
                } else {
                    holder.lin_EndExamMsg.setVisibility(View.GONE);
                }
            }

            // Each time string must hold a space and a colon, or the index reads fail. The seconds
            // are dropped. For example, a from-time of "09:30:00 AM" and a to-time of "11:30:00
            // AM" give "09:30 AM - 11:30 AM".
            if (!m_parts.get(position).getExamFromTime().equals("")) {
                String sDate = m_parts.get(position).getExamFromTime();
                String[] parts = sDate.split(" ");
                String part1 = parts[0];
                String part2 = parts[1];

                String part[] = part1.split(":");
                String part3 = part[0];
                String part4 = part[1];

                sDate = m_parts.get(position).getExamToTime();
                parts = sDate.split(" ");
                String part11 = parts[0];
                String part12 = parts[1];

                part = part11.split(":");
                String part31 = part[0];
                String part41 = part[1];

                holder.txt_time.setText(part3+":"+part4+" "+part2+" - "+part31+":"+part41+" "+part12);
            }

            // Candidates see the attendance badge and Proceed area. The branch below shows counts
            // and a log button instead.
            if (role.equals("Candidate")) {
                holder.txt_highMarks.setVisibility(View.GONE);
                holder.lin_proceed.setVisibility(View.VISIBLE);
                holder.lin_resultdetails.setVisibility(View.GONE);
                holder.iv_viewlog.setVisibility(View.GONE);
                holder.lin_result.setVisibility(View.INVISIBLE);
                // "A" and "P" choose the absent and present drawables. Any other value, including
                // empty, hides the badge and the result view.
                String attStatus = m_parts.get(position).getAttendance();
                if(attStatus.equals("A")){
                    holder.txt_att.setBackground(getResources().getDrawable(R.drawable.absent_stud));
                }else if(attStatus.equals("P")){
                    holder.txt_att.setBackground(getResources().getDrawable(R.drawable.present_stud));

                }else{
                    holder.txt_att.setVisibility(View.INVISIBLE);
                    holder.lin_result.setVisibility(View.INVISIBLE);
                    holder.txt_highMarks.setVisibility(View.GONE);
                }


                // The listener captures this row's position and holder. A tap clears the row's
                // end-exam message, resets the highlight and starts setExamClear for the row's
                // exam code.
                holder.btn_clear.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Examcd is shared, so the clear request uses the exam of the row that was
                        // tapped last.
                        Examcd = m_parts.get(position).getExamcd();
                        holder.lin_EndExamMsg.setVisibility(View.GONE);
                        itemclickedposition = -1;
                        if (Connectivity.isConnected(getActivity())) {
                            new setExamClear().execute();

                        } else {
                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

                            View snackBarView = snackbar.getView();
                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                            snackbar.show();
                        }
                    }
                } );


                // For online exams the Proceed button is made visible. For other rows the group is
                // hidden here, though the check below can show it again.
                if (m_parts.get( position ).getExamflag().equals( "Y" )) {
                    holder.btn_proceed.setVisibility( View.VISIBLE);
                }else {
                    holder.lin_proceed.setVisibility( View.GONE);
                }

                // The group collapses only if all four views are in these states at once;
                // otherwise it is set visible, even if it was set GONE just above. A "Y" row
                // always keeps it, because btn_proceed is now VISIBLE.
                if ((holder.btn_proceed.getVisibility() == View.INVISIBLE)
                        && (holder.txt_att.getVisibility() == View.INVISIBLE )
                        && (holder.linear_filename.getVisibility() == View.GONE)
                        && (holder.txt_result.getVisibility() == View.GONE)){
                    holder.lin_proceed.setVisibility(View.GONE);
                }else{
                    holder.lin_proceed.setVisibility(View.VISIBLE);
                }



            }
            else
                {
                    holder.txt_highMarks.setVisibility( View.GONE );
                    holder.iv_viewlog.setVisibility( View.VISIBLE );
                    holder.lin_proceed.setVisibility( View.GONE );
                    holder.lin_resultdetails.setVisibility( View.VISIBLE );
                    // RESULT_FLAG must be integer text. A value above zero switches the result
                    // icon to green; zero or less leaves the layout's icon.
                    if (Integer.parseInt(m_parts.get(position).getResultFlag()) > 0) {
                        holder.stud_result.setBackground(getResources().getDrawable(R.drawable.result_icon_green));
                    }
                    // PRESENT_CNT is read through getAttAbsent and ATTENDANCE_FLAG through
                    // getAttTotal, and the absent count is their difference. For example, a total
                    // of 40 with 35 present shows 35 present, 5 absent and 40 total. Both values
                    // must be integer text.
                    int present_count = Integer.parseInt(m_parts.get(position).getAttAbsent());
                    int total_count = Integer.parseInt(m_parts.get(position).getAttTotal());
                    int absent_count = total_count - present_count;
                    holder.txt_total.setText(""+total_count);
                    holder.txt_absent.setText(""+absent_count);
                    holder.txt_present.setText(""+present_count);

                    // With no attendance total, the counts are hidden, the result view is
                    // disabled, and both icons switch to their hidden variants.
                    if (total_count<=0){
                        holder.lin_count.setVisibility(View.GONE);
                        holder.stud_result.setEnabled(false);
                        holder.stud_att.setBackground(getResources().getDrawable(R.drawable.hide_attendanceicon));
                        holder.stud_result.setBackground(getResources().getDrawable(R.drawable.hide_resulticon));

                    }
            }


            // Proceed only acts when all three permissions are granted. It copies the row's exam
            // values into the fragment fields that the later tasks read, then starts Validateuser.
            holder.btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                        // The window opens at SessionStart (Examtime) and closes at EXAM_TOTM
                        // (Examtotime), both on EXAMDT. Getversioncode parses both values as
                        // "dd-MM-yyyy hh:mm:ss aa", so the strings must fit that pattern.
                        Examtime = m_parts.get(position).getExamFdate()+" "+m_parts.get(position).getSessionTime();
                        Examtotime = m_parts.get(position).getExamFdate()+" "+m_parts.get(position).getExamToTime();
                        Examcd = m_parts.get(position).getExamcd();

                        Subjectcd = m_parts.get(position).getsubjectcd();
                        Subjectnm = m_parts.get(position).getSubjectnm();
                        // Examdatetime uses EXAM_FRMTM instead of SessionStart and goes only to
                        // the camera screen and preferences.
                        Examdatetime = m_parts.get( position ).getExamFdate() + " " + m_parts.get( position ).getExamFromTime();
                        Serverdate = m_parts.get( position ).getServerDate();
                        // Reuses the row's displayed time range. That text is empty when the row
                        // has no from-time.
                        ExamDate = m_parts.get( position ).getExamFdate() + " " + holder.txt_time.getText().toString();
                        // Remembers the row so it can be highlighted after the later checks
                        // finish.
                        check = position;
                        // Stored before validation starts, so the flag is saved even if a later
                        // check stops the flow.
                        Constants.savePrefs(getActivity(),"MultiFace",m_parts.get(position).getMultiFaceFlag());

                        if (Connectivity.isConnected(getActivity())) {
                            new Validateuser().execute();
                        } else {
                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

                            View snackBarView = snackbar.getView();
                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                            snackbar.show();
                        }
                    }else{
                        // When a permission is missing, the tap only asks again; the user has to
                        // tap Proceed after granting.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, REQUEST_CODE);
                    }

                }
            });

            // Opens the log screen for this row's exam code, date and course name. Only
            // non-candidate rows make this button visible.
            holder.iv_viewlog.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( getActivity(), OnlineExamLogActivity.class );
                    intent.putExtra( "Examcd", m_parts.get( position ).getExamcd() );
                    intent.putExtra( "Examdate", m_parts.get( position ).getExamdt() );
                    intent.putExtra( "subject", m_parts.get( position ).getSubjectnm() );
                    startActivity( intent );
                }
            } );


            return rootview;
        }


        /**
         * Holds the views found for one row. A new holder is made on every getView call, and it is
         * not attached to the row view.
         */
        class ViewHolder {

            private Button  btn_attendance,
                    btn_result,
                    btn_proceed,btn_clear;

            private TextView txt_subjectNm, txt_date, txt_time,
                    txt_result,txt_highMarks,txt_outoff,txt_present,txt_absent,txt_total,txt_portion;

            private ImageView txt_att,stud_attendance,stud_result,stud_att,
                    iv_examstatus,iv_viewlog;
            private LinearLayout linear_portion,lin_count;
            private LinearLayout linear_filename,lin_EndExamMsg;
            private LinearLayout lin_proceed,lin_result,lin_resultdetails;



        }
    }





    /**
     * Posts the end of an exam when Getversioncode finds the window has closed and the status code
     * is "2". The caller fills current_date, current_time and current_am_pm before execute.
     */
    public class setEndexamination extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progress = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... urls) {


            try {
                JSONObject jsonObj = new JSONObject();

                // REGISTRATIONNO and EXAMCD name the attempt. ENDDT is yyyyMMdd, and ENDTM is
                // "hh:mm" followed by the AM or PM marker.
                jsonObj.put( "REGISTRATIONNO",""+regisNo);
                jsonObj.put( "EXAMCD", ""+Examcd);
                jsonObj.put( "ENDDT", ""+current_date);
                jsonObj.put( "ENDTM", ""+current_time+" "+current_am_pm);
                jsonObj.put( "OPER", ""+loginid);
                jsonObj.put("ELASPSED_MIN","0");
                jsonObj.put("REASON","End on Proceed");
                jsonObj.put( "IPADDRESS", ""+IPAddress);
                jsonObj.put( "IMEINUMBER", ""+IEMIno);
                jsonObj.put("COLLAGE_PHOTO","");

                URL_setEndExamination = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.setProccedEndExam)+"?strParam=";

                // The one-argument encode uses the platform's default charset; the other requests
                // name "utf-8".
                String s = URLEncoder.encode(jsonObj.toString());
                url = URL_setEndExamination + s;

                response = RestJsonClient.connect(url);
                Response = response.getString("response");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

           // Whatever the reply, the tapped row is highlighted and the list is rebuilt so its
           // end-exam message shows.
           itemclickedposition = check;
            list_examTimeTable.setAdapter( new ExamTimeTableAdapter( getActivity(), examDataArrayList ) );
        }
    }

    /**
     * Clears the candidate's saved attempt for the shared Examcd. On return it shows a dialog
     * whose Ok button reloads the timetable.
     */
    public class setExamClear extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(Void... urls) {


            try {
                JSONObject jsonObj = new JSONObject();

                // regisNo and Examcd are the shared fields last set by the row's Clear tap.
                jsonObj.put( "REGISTRATIONNO", ""+regisNo );
                jsonObj.put( "EXAMCD",""+Examcd );


                URL_log = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.ClearExam_API)+"?strParam=";

                String s = URLEncoder.encode(jsonObj.toString());

                // onPostExecute shows the cleared message whatever the response.
                resObj = RestJsonClient.connect(URL_log + s);
                Response = resObj.getString("response");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The dialog cannot be dismissed by tapping outside it, so the timetable reload runs only
         * through the Ok button.
         */
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
            alert.setCancelable(false);
            alert.setMessage( "Exam contents are cleared. Please select Proceed to appear for Mock Exam." );
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    // Reloads with the same exam type, since examCD is unchanged, and repeats the
                    // weak-signal warning used elsewhere.
                    if (Connectivity.isConnected(getActivity())) {
                        WifiManager wmManager = (WifiManager) getActivity().getApplicationContext()
                                .getSystemService( Context.WIFI_SERVICE );
                        int numberOfLevels = 5;
                        WifiInfo wifiInfo = wmManager.getConnectionInfo();
                        int level = WifiManager.calculateSignalLevel( wifiInfo.getRssi(), numberOfLevels );
                        if (level == 1 || level == 2){

                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "We detected Low Internet Connectivity. Switch to better network,or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG );
                            View snackBarView = snackbar.getView();
                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.BLACK);
                            snackBarView.setBackgroundColor( Color.parseColor( "#FFFFF175" ) );
                            snackbar.setDuration(5000);
                            snackbar.show();


                        }
                        new getExamTimeTable().execute();
                    } else {
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

                        View snackBarView = snackbar.getView();
                        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }

                }
            });
            android.app.AlertDialog alertDialog = alert.show();
        }
    }

    /**
     * First step after Proceed. It fetches the user record for the stored login name and compares
     * its IDENTIFYNO with the stored OPLOG before the exam checks continue.
     */
    class Validateuser extends AsyncTask<String, Void, ArrayList<UserData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog( getActivity() );
            progressDialog.setMessage( "Loading , please  wait..." );
            progressDialog.setIndeterminate( true );
            progressDialog.setCancelable( false );
            progressDialog.show();

        }
        @Override
        protected ArrayList<UserData> doInBackground(String... arg0) {

            try {
                JSONObject jsonObj = new JSONObject();
                // Only the login name is sent; the compared value comes back in the reply.
                jsonObj.put("LoginNm",""+Loginnm);
                URL_LOGIN = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.Validateuser_API)+"?strParam=";
                try {

                    resObj = RestJsonClient.connect(URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." +URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...." +resObj);
                    Response = resObj.getString("response");

                    if (Response.equals("success")) {

                        System.out.println(" -----2222-----------resObj "+resObj.toString());
                        userdataarray = resObj.getJSONArray("UserData");
                        System.out.println("........Response........" + userdataarray);
                        userDataArrayList = new ArrayList<>();


                        // oplog is overwritten on each row, so with several rows the last row's
                        // IDENTIFYNO is the one compared.
                        for (int i = 0; i < userdataarray.length(); i++) {


                            JSONObject jObj = userdataarray.getJSONObject(i);
                            userData = new UserData();
                            userData.setALLOWOTP( jObj.getString( "ALLOWOTP" ));
                            userData.setAcademicyearcd(jObj.getString("ACADEMICYRCD"));
                            userData.setLoginid(jObj.getString("LOGINID"));
                            userData.setOPlogno(jObj.getString("IDENTIFYNO"));
                            oplog = jObj.getString("IDENTIFYNO");

                            userDataArrayList.add(userData);

                        }
                        return userDataArrayList;

                    }
                    else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...." + messageresponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<UserData> result) {
            try {
                progressDialog.cancel();
                // A "success" reply leads to the identity comparison. Any other reply shows
                // messageresponse, which only the "Valid" and "Connectionfailed" branches set in
                // this task.
                if (Response.equals("success")) {
                    // With matching numbers and a connection, getStudentExamCheck runs; without a
                    // connection nothing further happens and no message is shown.
                    if (Loginoplog.equals(oplog)){
                        if (Connectivity.isConnected(getActivity())) {
                            new getStudentExamCheck().execute();

                        }
                    }
                    else {
                        // A mismatch ends the session screen: it opens the app's main activity and
                        // finishes the host activity.
                        Toast.makeText(getActivity(),"You are not allowed to continue.",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(),MSBTE_MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();

                    }
                } else {
                    Toast.makeText(getActivity(), messageresponse, Toast.LENGTH_SHORT).show();
                }

                // The dialog was already cancelled at the start; this second call repeats the
                // close.
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }



    }


    /**
     * Asks whether an attempt already exists for the shared Examcd and regisNo. "success" means
     * one exists, and "Valid" means none does, so the flow moves to getStudentExamData.
     */
    class getStudentExamCheck extends AsyncTask<String, Void, ArrayList<ExamResultData>> {
        String err;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<ExamResultData> doInBackground(String... arg0) {

            try {
                JSONObject jsonObj = new JSONObject();

                jsonObj.put("EXAMCD", ""+Examcd);
                jsonObj.put("REGISTRATIONNO", ""+regisNo);

                URL_StudentExamchk = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getStudentExamCheck)+"?strParam=";
                try {

                    resObj = RestJsonClient.connect(URL_StudentExamchk + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." +URL_StudentExamchk + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...." +resObj);
                    Response = resObj.getString("response");

                    if (Response.equals("success")) {

                        System.out.println(" -----2222-----------resObj "+resObj.toString());
                        // Only REGISTRATIONNO is read from each row. onPostExecute checks only
                        // Response, not the rows.
                        ExamResultArray = resObj.getJSONArray("getStudentExamCheck");
                        System.out.println("........Response........" + ExamResultArray);
                        ExamResultDataArrayList = new ArrayList<>();


                        for (int i = 0; i < ExamResultArray.length(); i++) {


                            JSONObject jObj = ExamResultArray.getJSONObject(i);
                            examResultData = new ExamResultData();

                            examResultData.setRegistrationNo(jObj.getString("REGISTRATIONNO"));

                            ExamResultDataArrayList.add(examResultData);

                        }
                        return ExamResultDataArrayList;

                    }
                    else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...." + messageresponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ExamResultData> result) {
            try {

                // Reads Response, which is shared. If doInBackground threw before setting it, the
                // value left by Validateuser decides the branch.
                if (Response.equals("success")) {

                    // Highlights the tapped row and rebuilds the list, then the message depends on
                    // whether the current type is "Mock Test".
                    itemclickedposition = check;
                    list_examTimeTable.setAdapter( new ExamTimeTableAdapter( getActivity(), examDataArrayList ) );
                    if(Examtypenm.equals("Mock Test")) {
                        Toast.makeText(getActivity(), "Exam is already given. In case you want to appear again for Mock Exam, please select 'Clear Exam' option.", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "Exam is already Given. All the questions submitted by you will be considered while calculating your result.", Toast.LENGTH_LONG).show();
                    }

                } else if (Response.equals("Valid")) {
                    if (Connectivity.isConnected(getActivity())) {

                        new getStudentExamData().execute();

                    } else {
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

                        View snackBarView = snackbar.getView();
                        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                        snackbar.show();
                    }
                } else {

                    Toast.makeText(getActivity(), "Data Not Found.", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }



    }

    /**
     * Fetches the candidate's stored exam language and status code for the shared Examcd.
     * Getversioncode later uses the status code to decide what happens after the window closes.
     */
    class getStudentExamData extends AsyncTask<String, Void, ArrayList<ExamResultData>> {
        String err;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<ExamResultData> doInBackground(String... arg0) {

            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("EXAMCD", ""+Examcd);
                jsonObj.put("REGISTRATIONNO", ""+regisNo);
                // Uses a different method resource from getStudentExamCheck but reads the same
                // "getStudentExamCheck" array key in the reply.
                URL_StudentExamchk = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getStudentExamchk_API)+"?strParam=";
                try
                {
                    resObj = RestJsonClient.connect(URL_StudentExamchk + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." +URL_StudentExamchk + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...." +resObj);
                    Response_studentcheck = resObj.getString("response");

                    if ( Response_studentcheck.equals( "success" ) ) {

                        System.out.println( " -----2222-----------resObj " + resObj.toString() );
                        ExamResultArray = resObj.getJSONArray( "getStudentExamCheck" );
                        System.out.println( "........Response........" + ExamResultArray );
                        ExamResultDataArrayList = new ArrayList<>();


                        for (int i = 0; i < ExamResultArray.length(); i++) {


                            JSONObject jObj = ExamResultArray.getJSONObject( i );
                            examResultData = new ExamResultData();

                            // ExamStatusCode is overwritten for each row, so the last row's
                            // EXAMSTSCD is the one Getversioncode checks.
                            examResultData.setLanuagecd( jObj.getString( "EXAM_LANGUAGE" ) );
                            examResultData.setExamStatusCD( jObj.getString( "EXAMSTSCD" ) );
                            ExamStatusCode =  jObj.getString( "EXAMSTSCD" );

                            ExamResultDataArrayList.add( examResultData );

                        }
                        return ExamResultDataArrayList;

                    }else if (Response_studentcheck.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response_studentcheck.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response_studentcheck...." + messageresponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ExamResultData> result) {
            try {

                // Reads its own Response_studentcheck, so the shared Response left by earlier
                // tasks does not affect this branch.
                if (Response_studentcheck.equals("success")) {
                    // examResultData is the last row built in doInBackground, so lan comes from
                    // that row.
                    lan =  examResultData.getLanuagecd();

                    if (Connectivity.isConnected( getActivity() )) {
                            new Getversioncode().execute();
                    } else {
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );
                        View snackBarView = snackbar.getView();
                        TextView textView = snackBarView.findViewById( R.id.snackbar_text );
                        textView.setTextColor( Color.WHITE );
                        snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                        snackbar.show();

                    }
                }
                else if (Response_studentcheck.equals("Valid")) {
                    // No record: neither a language nor a status from an earlier exam applies.
                    lan = "";
                    ExamStatusCode = "";
                    if (Connectivity.isConnected( getActivity() )) {
                        new Getversioncode().execute();
                    } else {
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );
                        View snackBarView = snackbar.getView();
                        TextView textView = snackBarView.findViewById( R.id.snackbar_text );
                        textView.setTextColor( Color.WHITE );
                        snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                        snackbar.show();
                    }

                }else {
                    Toast.makeText(getActivity(), "Data Not Found.", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }



    }
    /**
     * Fetches the centre's app data to obtain the server's current time. onPostExecute uses only
     * serverDateTime from the reply and compares it with the exam window.
     */
    class Getversioncode extends AsyncTask<String, Void, ArrayList<UserData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog( getActivity() );
            progressDialog.setMessage( "Loading , please  wait..." );
            progressDialog.setIndeterminate( true );
            progressDialog.setCancelable( false );
            progressDialog.show();

        }
        @Override
        protected ArrayList<UserData> doInBackground(String... arg0) {

            try {
                JSONObject jsonObj = new JSONObject();
                // Only the centre code is sent; the URL field is shared with Validateuser and is
                // simply reassigned.
                jsonObj.put("CenterCode",""+centercd);
                URL_LOGIN = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getVersioncode_API)+"?strParam=";
                try {

                    resObj = RestJsonClient.connect(URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." +URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...." +resObj);
                    Response = resObj.getString("response");

                    if (Response.equals("success")) {

                        System.out.println(" -----2222-----------resObj "+resObj.toString());
                        userdataarray = resObj.getJSONArray("CenterAppData");
                        System.out.println("........Response........" + userdataarray);
                        userDataArrayList = new ArrayList<>();


                        // serverDateTime is overwritten on each row, so the last row's SERVER_DT
                        // is used.
                        for (int i = 0; i < userdataarray.length(); i++) {


                            jObj = userdataarray.getJSONObject(i);
                            userData = new UserData();
                            userData.setLoginid(jObj.getString("CNTRINST_DATE"));
                            userData.setUsername(jObj.getString("APPNAME"));
                            userData.setRolename(jObj.getString("APPVERSION"));
                            userData.setAcademicyearnm(jObj.getString("SERVER_DT"));
                                // Must have the form "dd-MM-yyyy hh:mm:ss aa", because both the
                                // parse below and the split into three parts depend on it.
                                serverDateTime =  jObj.getString("SERVER_DT");

                            userDataArrayList.add(userData);

                        }
                        return userDataArrayList;

                    }
                    else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...." + messageresponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<UserData> result) {
            try {
                progressDialog.cancel();
                if (Response.equals("success")) {
                    // The hh and aa parts make this a 12-hour clock with an AM or PM marker.
                    String format = "dd-MM-yyyy hh:mm:ss aa";
                    SimpleDateFormat df = new SimpleDateFormat(format);

                    Date date1 = null;
                    Date date2 = null;
                    try {
                        // If parsing fails, the date stays null and the comparison below throws
                        // into the outer catch.
                        date1 =  df.parse( Examtime );
                        date2 =   df.parse(serverDateTime);

                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                    // Splitting the date, time and marker requires exactly that spacing. cdt1
                    // keeps the date part for the same-day test.
                    String[] parts = Examtime.split(" ");

                    String cdt1 = parts[0];
                    String part1 = parts[0];
                    String part2 = parts[1];
                    String part3 = parts[2];

                    // cdt3 is the server's date text. It is compared as a string with the exam's
                    // date text, so both must use the same zero-padded form.
                    String[] parts1 = serverDateTime.split(" ");
                    String cdt3 = parts1[0];

                    // drop the seconds from hh:mm:ss for display
                    part2 = part2.substring(0, part2.length() - 3);
                    // the exam start text with seconds removed, for example "dd-MM-yyyy 09:00 AM"
                    String examStartText = part1 +" "+ part2 +" "+ part3;

                    // A server time equal to the start counts as available and falls to the else
                    // branch.
                    if ( date2.before( date1 ) )
                    {
                        Toast.makeText(getActivity(), "Not available before "+examStartText,Toast.LENGTH_SHORT).show();
                    }
                    else {

                        String format1 = "dd-MM-yyyy hh:mm:ss aa";
                        SimpleDateFormat df1 = new SimpleDateFormat(format1);

                        Date date3 = null;
                        Date date4 = null;
                        try {
                            // Examtotime is EXAMDT plus EXAM_TOTM, parsed with the same pattern as
                            // the start.
                            date3 =  df1.parse( Examtotime );
                            date4 =   df1.parse(serverDateTime);

                        } catch (ParseException e) {

                            e.printStackTrace();
                        }

                        String[] parts2 = Examtotime.split(" ");

                        String part5 = parts2[0];
                        String part6 = parts2[1];
                        String part7 = parts2[2];

                        part6 = part6.substring(0, part6.length() - 3);
                        // For example, an end time of "11:30:00 AM" on EXAMDT becomes "dd-MM-yyyy
                        // 11:30 AM" in the message.
                        String examEndText = part5 +" "+ part6 +" "+ part7;

                        // A server time at or before the end is inside the window. For example,
                        // with a start of 09:30:00 AM, an end of 11:30:00 AM and a server time of
                        // 10:00:00 AM on the same date, the confirmation appears.
                        if (!(date4.after( date3 ))){
                            // Inside the window but on a different date text, no dialog or message
                            // appears and the tap ends here.
                            if (cdt1.equals( cdt3 )){
                                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
                                // Confirming starts setExamAttendaDetails, whose constructor reads
                                // serverDateTime, so this step must follow Getversioncode.
                                alert.setMessage("Are you sure you want to Proceed with taking Examination?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Connectivity.isConnected(getActivity())) {
                                            new setExamAttendaDetails().execute();
                                        } else {
                                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network."
                                                    , Snackbar.LENGTH_LONG );
                                            View snackBarView = snackbar.getView();
                                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.WHITE);
                                            snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                                            snackbar.show();

                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });


                                AlertDialog alertDialog = alert.create();
                                alertDialog.show();
                            }
                        }
                        else {
                                // Only a status code of "2" sends the end-examination request. An
                                // empty code, which the "Valid" branch of getStudentExamData sets,
                                // gets the short toast.
                                if (ExamStatusCode.equals("2")) {
                                    if (Connectivity.isConnected(getActivity())) {
                                        String[] parts3 = serverDateTime.split(" ");

                                        String part11 = parts3[0];
                                        String part12 = parts3[1];
                                        current_am_pm = parts3[2];

                                        // The server date "dd-MM-yyyy" splits into day, month and
                                        // year, and they are rejoined as yyyyMMdd in current_date.
                                        String parts11[] = part11.split("-");
                                        String part21 = parts11[2];
                                        String part22 = parts11[1];
                                        String part23 = parts11[0];

                                        current_date = part21 + part22 + part23;

                                        String parts12[] = part12.split(":");
                                        String part31 = parts12[0];
                                        String part32 = parts12[1];


                                        // Seconds are dropped, and the AM or PM marker is kept in
                                        // current_am_pm and appended when ENDTM is built.
                                        current_time = part31 + ":" + part32;
                                        if (Connectivity.isConnected(getActivity())) {
                                            new setEndexamination().execute();
                                        } else {
                                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network."
                                                    , Snackbar.LENGTH_LONG );
                                            View snackBarView = snackbar.getView();
                                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.WHITE);
                                            snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                                            snackbar.show();

                                        }
                                    } else {
                                        Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network."
                                                , Snackbar.LENGTH_LONG );

                                        View snackBarView = snackbar.getView();
                                        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.WHITE);
                                        snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                                        snackbar.show();

                                    }



                                    // The dialog is shown right away, without waiting for the end
                                    // request to return.
                                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
                                    alert.setCancelable(false);
                                    alert.setMessage( "Not available after " + examEndText + ". All the questions submitted by you will be considered while calculating your result." );
                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    android.app.AlertDialog alertDialog = alert.show();
                                } else {
                                    Toast.makeText(getActivity(), "Not available after " + examEndText, Toast.LENGTH_SHORT).show();
                                }

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), messageresponse, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }

    }


    /**
     * Loads the timetable rows for the checked exam type and fills examDataArrayList. The adapter,
     * the Proceed and Clear chains and setEndexamination all rebuild the list from that field.
     */
    class getExamTimeTable extends AsyncTask<String, Void, ArrayList<ExamData>> {
        String err;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog( getActivity() );
            progressDialog.setMessage( "Loading , please  wait..." );
            progressDialog.setIndeterminate( true );
            progressDialog.setCancelable( false );
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected ArrayList<ExamData> doInBackground(String... arg0) {
            try {

                JSONObject jsonObj = new JSONObject();
                // EXAMTYPECD is examCD, taken from the checked button's id. REGISTRATIONNO lets
                // the reply carry this candidate's attendance and status.
                jsonObj.put("EXAM_SESSIONYM", ""+Examsessioncd);
                jsonObj.put("EXAMTYPECD", ""+examCD);
                jsonObj.put("SCHEREVNO", ""+Scheme);
                jsonObj.put("PROGCD", ""+Program);
                jsonObj.put("PATTERNNO", ""+Semesterno);
                jsonObj.put("CNTR", ""+centercd);
                jsonObj.put("REGISTRATIONNO", ""+regisNo);

                URL_ExamTimetable = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getExamTimetable)+"?strParam=";

                resObj = RestJsonClient.connect(URL_ExamTimetable + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                // msg is reassigned here, so the getExamType branch reading it is already past by
                // the time this task runs.
                msg = resObj.getString( "response" );
                if (resObj.getString( "response" ).equals( "success" )) {
                    System.out.println(" -----2222-----------resObj " + resObj.toString());
                    examDataArray = resObj.getJSONArray( "getExamTimtable" );
                    examDataArrayList = new ArrayList<>();

                    for (int i = 0; i < examDataArray.length(); i++) {


                        JSONObject jObj = examDataArray.getJSONObject( i );
                        examData = new ExamData();
                        examData.setExamcd( jObj.getString( "EXAMCD" ) );
                        examData.setExamtypecd( jObj.getString( "EXAMTYPECD" ) );
                        examData.setsubjectcd( jObj.getString( "COURSECD" ) );
                        examData.setSubjectnm( jObj.getString( "COURSENM" ) );
                        examData.setSubjectshortnm( jObj.getString( "COURSESNM" ) );
                        examData.setExamdt( jObj.getString( "EXAM_DATE" ) );
                        examData.setExamday( jObj.getString( "EXAM_DAY" ) );
                        examData.setExamFdate( jObj.getString( "EXAMDT" ) );
                        examData.setExamtime( jObj.getString( "EXAMTIME" ) );
                        examData.setPortion( jObj.getString( "PORTION" ) );
                        examData.setExamtypenm( jObj.getString( "EXAMTYPNM" ) );
                        examData.setAttendance( jObj.getString( "ATTENDANCESNM" ) );
                        // The total is filled from ATTENDANCE_FLAG and the present count from
                        // PRESENT_CNT; getView derives the absent count from these two.
                        examData.setAttTotal( jObj.getString( "ATTENDANCE_FLAG" ) );
                        examData.setAttAbsent( jObj.getString( "PRESENT_CNT" ) );
                        examData.setResultFlag( jObj.getString( "RESULT_FLAG" ) );
                        examData.setExamMarks( jObj.getString( "EX_MARKS" ) );
                        examData.setHighestMark( jObj.getString( "HIGHEST_MARKS" ) );
                        examData.setOut_off_marks( jObj.getString( "OUT_OF_MARKS" ) );
                        examData.setExamFromTime( jObj.getString( "EXAM_FRMTM" ) );
                        examData.setExamToTime( jObj.getString( "EXAM_TOTM" ) );
                        examData.setEXAMSTSCD( jObj.getString( "EXAMSTSCD" ) );
                        examData.setSessionTime( jObj.getString( "SessionStart" ) );
                        examData.setServerDate( jObj.getString( "SERVER_DT" ) );
                        examData.setExamflag( jObj.getString( "ONLINEEXAM" ) );
                        examData.setMultiFaceFlag(jObj.getString("MULTIFACE"));
                        // The key joins EXAMDT and EXAM_TOTM with a space, and the contains check
                        // stops repeated loads from adding duplicates.
                        if(!selecttimelist.contains(jObj.getString("EXAMDT")+" "+jObj.getString("EXAM_TOTM")))
                            selecttimelist.add(jObj.getString("EXAMDT")+" "+jObj.getString("EXAM_TOTM"));


                        examDataArrayList.add( examData );
                    }
                    return examDataArrayList;
                }
                else if (resObj.getString( "response" ).equals( "Valid" ))
                {
                    messageresponse = resObj.getString( "message" );
                }
                else if (resObj.getString( "response" ).equals( "Connectionfailed" ))
                {
                    messageresponse = resObj.getString( "message" );
                }

                else if (resObj.getString( "response" ).equals( "failure" ))
                {
                    messageresponse = resObj.getString( "message" );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ExamData> result) {

            try {

               // A reply other than "success" or "Valid" only shows messageresponse, and the list
               // keeps its previous rows.
               progressDialog.cancel();
                if (msg.equals("success")) {
                    ll_examtimetable.setVisibility(View.VISIBLE);
                    ll_noDataMsg.setVisibility(View.GONE);
                    list_examTimeTable.setAdapter( new ExamTimeTableAdapter( getActivity(), examDataArrayList ) );
                    // Only the Parent role starts the logging chain. It posts with regisNo still
                    // "0", because onCreateView loads that value only for Candidate.
                    if(role.equals("Parent")) {
                        if (Connectivity.isConnected(getActivity())) {
                            new setExamResultLog().execute();
                        } else {
                            Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

                            View snackBarView = snackbar.getView();
                            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                            snackbar.show();
                        }
                    }

                }

                else if (msg.equals("Valid")){
                    ll_examtimetable.setVisibility(View.GONE);
                    ll_noDataMsg.setVisibility(View.VISIBLE);
                    LLperiods.setVisibility(View.VISIBLE);
                    relative_bg.setBackgroundColor( getResources().getColor( R.color.white ));
                } else {
                    Toast.makeText(getActivity(), messageresponse, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }

            super.onPostExecute(result);
        }



    }


    /**
     * Posts a result-view log for regisNo and the checked exam type. It then starts
     * setExamAttendanceLog whatever the reply.
     */
    public class setExamResultLog extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(Void... urls) {

            try {
                JSONObject jsonObj = new JSONObject();

                jsonObj.put( "REGISTRATIONNO", ""+regisNo );
                jsonObj.put( "EXAMTYPECD",""+examCD );

                URL_log = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString( R.string.setExamResultLog )+"?strParam=";

                String s = URLEncoder.encode(jsonObj.toString());

                resObj = RestJsonClient.connect(URL_log + s);
                Response = resObj.getString("response");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The reply is not checked; only connectivity decides whether the attendance log is posted
         * next.
         */
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (Connectivity.isConnected(getActivity())) {
                new setExamAttendanceLog().execute();
            } else {
                Snackbar snackbar = Snackbar.make(getActivity().findViewById( R.id.footer ), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );

                View snackBarView = snackbar.getView();
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackBarView.setBackgroundColor( Color.parseColor( "#FF0000" ) );
                snackbar.show();
            }



        }
    }

    /**
     * Posts the attendance log for the same registration number and exam type. It is the last step
     * of the Parent chain and ignores the reply.
     */
    public class setExamAttendanceLog extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(Void... urls) {

            try {
                JSONObject jsonObj = new JSONObject();

                jsonObj.put( "REGISTRATIONNO",""+regisNo );
                jsonObj.put( "EXAMTYPECD", ""+examCD );


                URL_log = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString( R.string.setExamAttendanceLog )+"?strParam=";

                String s = URLEncoder.encode(jsonObj.toString());

                resObj = RestJsonClient.connect(URL_log + s);
                Response = resObj.getString("response");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progress.dismiss();

        }
    }


    public class setExamAttendaDetails extends AsyncTask<Void, Void, JSONObject> {
        String[] datetime;
        String time,date,current_am_pm,current_date,current_time;
        String[] date_split,time_split;
        /**
         * Runs on the UI thread when the task is created, so it splits serverDateTime from
         * Getversioncode at that moment. The task's own fields share names with the fragment's
         * date fields, so it does not change the values setEndexamination sends.
         */
        public setExamAttendaDetails() {
            // server time "dd-MM-yyyy hh:mm:ss aa" is sent as date yyyyMMdd and time hh:mm
            datetime = serverDateTime.split(" ");
            date = datetime[0];
            time = datetime[1];
            current_am_pm = datetime[2];

            date_split = date.split("-");
            current_date =date_split[2]+date_split[1]+date_split[0];

            time_split = time.split(":");
            current_time = time_split[0] + ":" + time_split[1];
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the fragment's private progress field, because this task declares none.
            progress = new ProgressDialog(getActivity());
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(Void... urls) {


            try {
                JSONObject jsonObj = new JSONObject();

                // REG_DT and EXAMDT both get the yyyyMMdd server date, and REG_TM and EXAMTIME
                // both get "hh:mm AM" or "hh:mm PM". The course comes from the shared Subjectcd
                // set by the Proceed tap.
                jsonObj.put("FlagADC","A");
                jsonObj.put( "REGISTRATIONNO", ""+regisNo );
                jsonObj.put( "SCHEREVNO", ""+schemeno );
                jsonObj.put( "PROGCD", ""+programcd );
                jsonObj.put( "EDPATTERNCD", ""+edPatterncd );
                jsonObj.put( "EDTIMECD", ""+edtimecd );
                jsonObj.put( "PATTERNNO", ""+semesterno );
                jsonObj.put( "EXAMCD", ""+Examcd );
                jsonObj.put( "REG_DT", ""+current_date);
                jsonObj.put( "REG_TM", ""+current_time+" "+current_am_pm);
                jsonObj.put( "EXAMDT", ""+current_date);
                jsonObj.put( "EXAMTIME", ""+current_time+" "+current_am_pm);
                // The language is sent as a fixed value. The language from getStudentExamData goes
                // only to the camera screen, as the "Language" extra.
                jsonObj.put( "EXAM_LANGUAGE", "1");
                jsonObj.put( "OPER", ""+loginid);
                jsonObj.put( "SUBJECTCD", ""+Subjectcd);
                jsonObj.put( "IPADDRESS", ""+IPAddress);
                jsonObj.put( "IMEINUMBER", ""+IEMIno);
                jsonObj.put("STUDENT_PHOTO","");
                URL_ExamAttend = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.setExamAttendanceDetails_API)+"?strParam=";

                String s = URLEncoder.encode(jsonObj.toString());
                url = URL_ExamAttend + s;

                response = RestJsonClient.connect(url);
                Response1 = response.getString("response");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            // Response1 is null if the request threw before any answer. The camera screen opens
            // only on success.
            if ("success".equals(Response1)) {
                // The extras come from the row fields copied at the Proceed tap and from lan set
                // by getStudentExamData.
                Intent i = new Intent(getActivity(), CameraActivity.class);
                i.putExtra("Examcd",Examcd );
                i.putExtra("Subjectcd", Subjectcd);
                i.putExtra("Subjectnm", Subjectnm);
                i.putExtra( "Examdatetime", Examdatetime );
                i.putExtra( "Serverdate", Serverdate );
                i.putExtra( "DisplayExamTimeDate", ExamDate );
                i.putExtra( "Language", lan);
                // Examdatetime is also saved to preferences, so it can be read later without this
                // intent.
                Constants.savePrefs(getActivity(),"Examdatetime",Examdatetime);
                startActivity(i);

            }




        }
    }
}
