/*
 * Shows the home dashboard for a signed-in user from values cached in shared preferences, then
 * refreshes some of those values from a web service. onCreate reads the cached profile and binds
 * the header images, photo, social links and three tiles. If the stored password is not a fixed
 * literal and a connection exists, it starts Getversioncode. That task's onPostExecute compares
 * the server's app version with Version_Code and, for the Candidate role only, starts Login, which
 * fetches the full profile and writes it back to preferences. Both tasks share the response fields
 * (resObj, Response, jObj, userData, userDataArrayList, messageresponse); within one instance
 * Login starts only after Getversioncode finishes, so the two never write them at the same time.
 */
package com.zalvevel.MahaBTE.Dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.ConatctUsActivity;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.LoginActivity_MSBTE;
import com.zalvevel.MahaBTE.MSBTE_MainActivity;
import com.zalvevel.MahaBTE.Model.UserData;
import com.zalvevel.MahaBTE.NoticeActivity;
import com.zalvevel.MahaBTE.OnlineExamActivity;
import com.zalvevel.MahaBTE.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role read from preferences picks the variant: "Candidate" gets the student name, the
 * candidate-only preference keys and the follow-up Login call, while every other role gets the
 * user name and no Login call.
 */
public class MainDashboardActivity extends Activity {

    TextView username, rollnm, programnm, txt_allocClass, txt_class, txt_batch, txt_section, txtPercent, txt_rollno;
    String b, imgpath, loginid, role, enrollno, Username, headerlogo, header, section, batch, rollno, sclass, center, transportation;
    String stud_loginid, url, userid, userpass;
    int i;
    TextView newregistration;
    Dialog dialog ,Addstudentdialog;
    ArrayList<UserData> userDataArrayList;
    ImageView id_logout, iv_menu, iv_p_photo;
    ImageView iv_batch, iv_class, iv_roll, iv_section;
    UserData userData;
    String name;
    /**
     * jObj is shared with onPostExecute: after Getversioncode's loop it holds the last
     * CenterAppData entry, which is what the version check reads. Login uses its own local jObj
     * instead.
     */
    JSONObject jObj, resObj, response;
    /**
     * Compared as a plain string with the server's APPVERSION, so any textual difference triggers
     * the update dialog.
     */
    String Response, msg, regi_no, messageresponse,password, Version_Code = "1.9";
    JSONArray userdataarray, messagedataarray, thoughtDataArray;
    private ProgressDialog progressDialog;
    LinearLayout lin_studentprofile;
    /**
     * URL_LOGIN is reassigned by each task before use. Getversioncode appends a query parameter to
     * it, while Login posts its parameters in the body.
     */
    String URL_LOGIN, fblink, weblink,Examsessionyname="",regisno,Programname,Schemeno,Programcd,EdpatternCD, EdtimeCD,Loginnm,Patternno,Acedemicyrcd,URL_notification,URL_getenroll,URL_Count,URL_avgattendace,IDFNO;
    ImageView iv_fb, iv_weblink, pcclink;
    EditText ed_enroll;
    Button btn_go;
    boolean checked = false;
    private Handler mHandler = new Handler();
    ProgressBar progressBar;
    Menu menu;
    MenuItem Ione, Itwo, Ithree, Ifour, Ifive, Isix, Iseven, Ieight, Inine, Iten, Ieleven, Itwelve, Ithirteen, Ifourteen;
    String indicatorFlag = "false", loginnm = "", URL_Thought, modulecode;
    ImageView iv_one, iv_two, iv_three, iv_four, iv_five, iv_six, iv_seven, iv_eight, iv_nine, iv_ten, iv_eleven, iv_tweleve, iv_thirteen, iv_fourteen, iv_fiveteen;
    TextView txt_one, txt_two, txt_three, txt_four, txt_five, txt_six, txt_seven, txt_eight, txt_nine, txt_ten, txt_eleven, txt_tweleve, txt_thirteen, txt_fourteen, txt_fiveteen;
    String Count = "";
    TextView txt_thoughts;
    ImageView logo, headertxt;
    int avgatd;
    TextView txtProgress, badge_one, badge_two, badge_three, badge_four, badge_five, badge_six, badge_seven, badge_eight, badge_nine, badge_ten, badge_eleven, badge_twelve, badge_thirteen;
    GridView gv_allocatedclasses;
    GridLayout grid;

    private int pStatus = 0;
    Handler handler = new Handler();
    /**
     * Request code passed to requestPermissions for the storage and camera permission request in
     * onCreate.
     */
    int REQUEST_CODE=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maindashboard);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        Window window = MainDashboardActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.window));

        lin_studentprofile = findViewById(R.id.stud_profile_details);
        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);
        iv_p_photo = findViewById(R.id.stud_pic);
        username = findViewById(R.id.stud_name);
        iv_fb = findViewById(R.id.btnfb);
        pcclink = findViewById(R.id.comlogo);
        iv_weblink = findViewById(R.id.btnweb);

        id_logout = findViewById(R.id.id_logout);


        // Every cached value comes from preferences written at an earlier sign-in or by a previous
        // Login run. Later Login results do not refresh these fields or the views on this screen.
        loginid = Constants.loadPrefs(MainDashboardActivity.this, "loginid");
        regi_no = Constants.loadPrefs(MainDashboardActivity.this,"registrationno");
        headerlogo = Constants.loadPrefs(MainDashboardActivity.this, "headerlogo");
        header = Constants.loadPrefs(MainDashboardActivity.this, "headertext");
        center = Constants.loadPrefs(MainDashboardActivity.this, "centercd");
        role = Constants.loadPrefs(MainDashboardActivity.this, "role");
        userpass = Constants.loadPrefs(MainDashboardActivity.this, "pass");
        // The same "pass" value is kept in both userpass and password; the login request and the
        // literal check below use password.
        password = Constants.loadPrefs(MainDashboardActivity.this, "pass");
        name = Constants.loadPrefs(MainDashboardActivity.this, "studentname");
        imgpath = Constants.loadPrefs(MainDashboardActivity.this, "studentphoto");
        Username = Constants.loadPrefs(MainDashboardActivity.this, "username");
        Programname = Constants.loadPrefs(MainDashboardActivity.this, "Prognm");
        fblink = Constants.loadPrefs(MainDashboardActivity.this,"fblink");
        weblink = Constants.loadPrefs(MainDashboardActivity.this,"weblink");
        Loginnm= Constants.loadPrefs(MainDashboardActivity.this,"Enterid");
        // These keys are saved only for candidates by Login, so they are read only for that role.
        if(role.equals("Candidate")) {
            Examsessionyname = Constants.loadPrefs(MainDashboardActivity.this, "EXAMSESSIONYEARNAME");
            Schemeno=Constants.loadPrefs(MainDashboardActivity.this,"Scherevno");
            Programcd=Constants.loadPrefs(MainDashboardActivity.this,"Progcd");
            EdpatternCD=Constants.loadPrefs(MainDashboardActivity.this,"Edpatterncd");
            EdtimeCD=Constants.loadPrefs(MainDashboardActivity.this,"Edtimecd");
            Patternno= Constants.loadPrefs(MainDashboardActivity.this,"PatternNO");
            Acedemicyrcd=Constants.loadPrefs(MainDashboardActivity.this,"academicYearcd");
        }

        // If any one of the three permissions is missing, all three are requested together in a
        // single system dialog.
        if ((ContextCompat.checkSelfPermission(MainDashboardActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(MainDashboardActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(MainDashboardActivity.this,
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED)) {

            ActivityCompat.requestPermissions(MainDashboardActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                    REQUEST_CODE);
        }
        // When the stored password equals this literal, the version check and the candidate Login
        // refresh are skipped, and the screen shows only cached data.
        if(!password.equals("Test@123")){

        // With no connection, the whole network chain is skipped and only the red snackbar
        // appears. The tiles and links still work from cached values.
        if(Connectivity.isConnected(MainDashboardActivity.this)) {
            new Getversioncode().execute();
        }
        else{
            // The snackbar is anchored to the footer view, and its text colour is set through the
            // snackbar_text child.
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.footer), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbView.setBackgroundColor(Color.parseColor("#FF0000"));
            snackbar.show();
        }
        }

        // The header logo and header text are images loaded by Glide from URLs stored at sign-in,
        // not text resources.
        Glide.with(MainDashboardActivity.this).load(headerlogo).into(logo);
        Glide.with(MainDashboardActivity.this).load(header).into(headertxt);

        // Logout changes only two preference keys. Every other cached value, including the
        // password, stays stored for the next sign-in.
        id_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isLogin is written back as false only when it currently reads as true.
                if (Constants.loadPrefs (MainDashboardActivity.this, "isLogin", true)) {
                    Constants.savePrefs(MainDashboardActivity.this, "isLogin", false);
                }
                Constants.savePrefs(MainDashboardActivity.this, "username", "");

                // This screen is finished first so that Back from the login screen does not return
                // to it.
                MainDashboardActivity.this.finish();
                startActivity(new Intent(MainDashboardActivity.this, LoginActivity_MSBTE.class));

            }
        });

        // Only the one/two/three tiles are configured below. The other views are looked up but get
        // no image or listener in this class.
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        iv_five = findViewById(R.id.iv_five);
        iv_six = findViewById(R.id.iv_six);
        iv_seven = findViewById(R.id.iv_seven);
        iv_eight = findViewById(R.id.iv_eight);
        iv_nine = findViewById(R.id.iv_nine);
        iv_ten = findViewById(R.id.iv_ten);
        iv_eleven = findViewById(R.id.iv_eleven);
        iv_tweleve = findViewById(R.id.iv_tweleve);
        iv_thirteen = findViewById(R.id.iv_thirteen);
        iv_fourteen = findViewById(R.id.iv_fourteen);
        iv_fiveteen = findViewById(R.id.iv_fiveteen);

        txt_one = findViewById(R.id.txt_one);
        txt_two = findViewById(R.id.txt_two);
        txt_three = findViewById(R.id.txt_three);
        txt_five = findViewById(R.id.txt_five);
        txt_six = findViewById(R.id.txt_six);
        txt_seven = findViewById(R.id.txt_seven);
        txt_eight = findViewById(R.id.txt_eight);
        txt_nine = findViewById(R.id.txt_nine);
        txt_ten = findViewById(R.id.txt_ten);
        txt_eleven = findViewById(R.id.txt_eleven);
        txt_tweleve = findViewById(R.id.txt_tweleve);
        txt_thirteen = findViewById(R.id.txt_thirteen);
        txt_fourteen = findViewById(R.id.txt_fourteen);
        txt_fiveteen = findViewById(R.id.txt_fiveteen);


        // A failing photo load is ignored, which leaves the image view as it was.
        try {

            Glide.with(MainDashboardActivity.this).load(imgpath).into(iv_p_photo);
        } catch (Exception e) {

        }
        // Candidates see the student name; every other role sees the user name.
        if (role.equals("Candidate")) {
            username.setText(name);
        } else {
            username.setText(Username);
        }

        // The one-argument setTextSize uses scaled pixels, so this is 20sp.
        username.setTextSize(20);

        iv_fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // An empty saved link makes the icon do nothing when tapped.
                if (!fblink.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fblink));
                    startActivity(intent);
                }
            }
        });

        iv_weblink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!weblink.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                    startActivity(intent);
                }
            }
        });
        // Unlike the two links above, this URL comes from a string resource and is opened without
        // an emptiness check.
        pcclink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pcclink)));
                startActivity(intent);
            }
        });
       // Both branches give the first three tiles the same image, label and target screen. They
       // differ only in that the non-candidate Online Exam tile also hides badge_one.
       if (role.equals("Candidate")) {
            iv_one.setBackgroundResource(R.drawable.onlineexam);
            txt_one.setText("Online Exam");
            iv_two.setBackgroundResource(R.drawable.notice);
            txt_two.setText("Notice");
            iv_three.setBackgroundResource(R.drawable.contact);
            txt_three.setText("Support");
            iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentonline = new Intent(MainDashboardActivity.this, OnlineExamActivity.class);
                    startActivity(intentonline);
                }
            });
            iv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentnote = new Intent(MainDashboardActivity.this, NoticeActivity.class);
                    startActivity(intentnote);
                }
            });
            iv_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentcon = new Intent(MainDashboardActivity.this, ConatctUsActivity.class);
                    startActivity(intentcon);
                }
            });
        }
        else {
            iv_one.setBackgroundResource(R.drawable.onlineexam);
            txt_one.setText("Online Exam");
            iv_two.setBackgroundResource(R.drawable.notice);
            txt_two.setText("Notice");
            iv_three.setBackgroundResource(R.drawable.contact);
            txt_three.setText("Support");
            iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge is hidden only when a badge view is bound to the field.
                    if (badge_one != null) {
                        badge_one.setVisibility(View.INVISIBLE);
                    }
                    Intent intentonline = new Intent(MainDashboardActivity.this, OnlineExamActivity.class);
                    startActivity(intentonline);
                }
            });
            iv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentnote = new Intent(MainDashboardActivity.this, NoticeActivity.class);
                    startActivity(intentnote);
                }
            });
            iv_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentcon = new Intent(MainDashboardActivity.this, ConatctUsActivity.class);
                    startActivity(intentcon);

                }
            });

        }
    }

    /**
     * Opens this app's system settings page, where the user can grant permissions by hand.
     * FLAG_ACTIVITY_NEW_TASK starts it as its own task.
     */
    private void checkRunTimePermission() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * Fetches centre app data in the background and saves it to preferences. onPostExecute then
     * runs the version check and, for candidates, the Login refresh.
     */
    class Getversioncode extends AsyncTask<String, Void, ArrayList<UserData>> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Returns the parsed list only when the response is "success". Every other outcome,
         * including exceptions, returns null, and onPostExecute relies on the shared fields
         * instead of this return value.
         */
        @Override
        protected ArrayList<UserData> doInBackground(String... strings) {
            try {
                JSONObject requestObject = new JSONObject();
                // Concatenating with "" turns a null centre code into the text "null" instead of
                // failing at put.
                requestObject.put("CenterCode", center + "");


                // The JSON request is URL-encoded into the strParam query parameter, so this task
                // uses the single-argument connect.
                URL_LOGIN = "https://service.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getVersioncode_API) + "?strParam=";
                try {
                    resObj = RestJsonClient.connect(URL_LOGIN + URLEncoder.encode(requestObject.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." + URL_LOGIN + URLEncoder.encode(requestObject.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);


                    // Expected values are "success", "Valid" and "Connectionfailed". Any other
                    // value falls through with messageresponse left unchanged.
                    Response = resObj.getString("response");
                    if (Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj " + resObj.toString());
                        userdataarray = resObj.getJSONArray("CenterAppData");
                        System.out.println("........Response........" + userdataarray);
                        userDataArrayList = new ArrayList<UserData>();
                        // Every entry overwrites the same preference keys, so after the loop the
                        // preferences and the jObj field reflect the last entry. An empty array
                        // saves nothing and leaves jObj as before.
                        for (int i = 0; i < userdataarray.length(); i++) {
                            jObj = userdataarray.getJSONObject(i);

                            userData = new UserData();
                            // The UserData setters are reused here to carry other data: the
                            // install date goes into loginid, the app name into username, and the
                            // version into rolename.
                            userData.setLoginid(jObj.getString("CNTRINST_DATE"));
                            userData.setUsername(jObj.getString("APPNAME"));
                            userData.setRolename(jObj.getString("APPVERSION"));
                            Constants.savePrefs(MainDashboardActivity.this, "installdate", jObj.getString("CNTRINST_DATE"));
                            Constants.savePrefs(MainDashboardActivity.this, "appname", jObj.getString("APPNAME"));
                            Constants.savePrefs(MainDashboardActivity.this, "appversion", jObj.getString("APPVERSION"));

                            Constants.savePrefs(MainDashboardActivity.this, "serverdate", jObj.getString("CurrDate"));



                            userDataArrayList.add(userData);
                        }

                        return userDataArrayList;
                    } else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...." + messageresponse);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The argument is not used. The decision is made from the shared Response and jObj fields.
         */
        protected void onPostExecute(ArrayList<UserData> userDataAll) {
            try {
                // If Response was never set because the request failed, the equals call throws.
                // The catch below then also skips the candidate Login step.
                if (Response.equals("success") && jObj != null) {
                    // Example: a server value of "2.0" or "1.10" differs from "1.9" and opens the
                    // blocking update dialog, while "1.9" does not.
                    if (!Version_Code.equals(jObj.getString("APPVERSION"))) {
                        ShowAlertVersioncheckMsg();
                    }
                }
                // Only candidates get their full profile refreshed through Login.
                if (role.equals("Candidate")) {
                    if (Connectivity.isConnected(MainDashboardActivity.this)) {
                        // calculateSignalLevel with 5 levels maps the RSSI onto 0 to 4. Only
                        // levels 1 and 2 trigger the weak-signal warning; 0, 3 and 4 do not.
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        int numberOfLevels = 5;
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        int rssi = wifiInfo.getRssi();
                        int level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
                        if (level == 1 || level == 2) {

                            Snackbar snackbar = Snackbar
                                    .make(findViewById(R.id.footer), "It Seems bad Internet Connection. Try switching to a better network, or moving closer to a WiFi" +
                                            "access point.", Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.BLACK);
                            sbView.setBackgroundColor(Color.parseColor("#FFFFF175"));
                            // setDuration replaces the LENGTH_LONG given to make, so the warning
                            // stays for 5000 ms.
                            snackbar.setDuration(5000);
                            snackbar.show();
                        }
                        // Login starts whether or not the weak-signal warning was shown.
                        new Login().execute();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(findViewById(R.id.footer), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);

                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        sbView.setBackgroundColor(Color.parseColor("#FF0000"));
                        // The no-internet message here lasts 3000 ms, while the same message in
                        // onCreate uses LENGTH_LONG.
                        snackbar.setDuration(3000);
                        snackbar.show();

                    }
                }
            } catch (Exception e) {

            }
            super.onPostExecute(userDataAll);
        }


    }


    /**
     * The dialog cannot be cancelled, and its only button opens the store listing and finishes
     * this activity. Once shown, the user cannot continue on this screen.
     */
    private void ShowAlertVersioncheckMsg() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.drawable.msbte_logo);
        alertDialogBuilder.setTitle("MahaBTE");
        alertDialogBuilder.setMessage("Please download the new version of MahaBTE from Play Store")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.zalvevel.MahaBTE"));
                        startActivity(intent);
                        finish();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }

    /**
     * Back asks for confirmation instead of closing. Yes moves to the main activity and finishes
     * this one, and No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(MainDashboardActivity.this, MSBTE_MainActivity.class);
                        startActivity(intent);
                        MainDashboardActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    //loginapi
    class Login extends AsyncTask<String, Void, ArrayList<UserData>> {
        /**
         * The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainDashboardActivity.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<UserData> doInBackground(String... strings) {
            try {
                JSONObject requestObject = new JSONObject();
                // The login name is the "Enterid" value loaded in onCreate, not the "username"
                // key.
                requestObject.put("LoginName", Loginnm + "");
                requestObject.put("Password", password + "");
                requestObject.put("TokenID", "");
                // The token is sent empty and the device type is the fixed value "A".
                requestObject.put("DEVICE_TYP", "A");

                URL_LOGIN="https://service.example/wsUpdMahaGP.asmx/"+getResources().getString(R.string.login_API);
                try {
                    // posted in the request body, so the password stays out of the URL
                    resObj = RestJsonClient.connect(URL_LOGIN, "strParam=" + URLEncoder.encode(requestObject.toString(), "utf-8"));
                    // the request parameters carry the password, so only the endpoint is logged
                    System.out.println("Response jsonObj...." + URL_LOGIN);
                    System.out.println("Response resObj...." + resObj);


                    // The response values are handled the same way as in Getversioncode. Only
                    // "success" changes stored data.
                    Response = resObj.getString("response");
                    if (Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj " + resObj.toString());
                        userdataarray = resObj.getJSONArray("UserLogin");
                        System.out.println("........Response........" + userdataarray);
                        userDataArrayList = new ArrayList<UserData>();
                        // This local jObj shadows the field, so the version check in
                        // Getversioncode is not affected by this loop.
                        for (int i = 0; i < userdataarray.length(); i++) {
                            JSONObject jObj = userdataarray.getJSONObject(i);

                            userData = new UserData();
                            // getString throws for any missing key. Preferences already written
                            // for earlier entries stay written, and the method returns null.
                            userData.setLoginid(jObj.getString("LOGINID"));
                            userData.setUsername(jObj.getString("USERNM"));
                            userData.setRoleID(jObj.getString("ROLEID"));
                            userData.setRolename(jObj.getString("ROLENM"));
                            userData.setRegistno(jObj.getString("REGISTRATIONNO"));
                            userData.setStudname(jObj.getString("STUDNAME"));
                            userData.setImgpath(jObj.getString("PHOTOPATH"));
                            userData.setEnrollno(jObj.getString("ENROLLNO"));
                            userData.setIsHostel(jObj.getString("ISHOSTELFACYN"));
                            userData.setAppversion(jObj.getString("APPVERSION"));
                            userData.setRecordcount(jObj.getString("RECORDSCOUNT"));
                            userData.setGender(jObj.getString("GENDER"));
                            userData.setCenter(jObj.getString("CNTR"));
                            userData.setCenteraddr(jObj.getString("CNTRADDR"));
                            userData.setContactno(jObj.getString("CONTACTNO"));
                            userData.setEmailid(jObj.getString("EMAILID"));
                            userData.setAcademicyearcd(jObj.getString("ACADEMICYRCD"));
                            userData.setAcademicyearnm(jObj.getString("ACADEMICYRNM"));
                            userData.setImgheaderpath(jObj.getString("IMGHEADERNM"));
                            userData.setImgheaderlogo(jObj.getString("IMGLOGO"));
                            userData.setImgsplashscree(jObj.getString("IMGSPLASH"));
                            userData.setFBlink(jObj.getString("LNKFB"));
                            userData.setWeblink(jObj.getString("LNKWB"));
                            userData.setDeptID(jObj.getString("DEPTID")); 
                            userData.setScherevno(jObj.getString("SCHEREVNO"));
                            userData.setProgcd(jObj.getString("PROGCD"));
                            userData.setPrognm(jObj.getString("PROGNM"));
                            userData.setEdpatterncd(jObj.getString("EDPATTERNCD"));
                            userData.setEdpatternnm(jObj.getString("EDPATTERNNM"));
                            userData.setEdtimecd(jObj.getString("EDTIMECD"));
                            userData.setEdtimenm(jObj.getString("EDTIMENM"));
                            userData.setPatternno(jObj.getString("PATTERNNO"));
                            userData.setExamSessionyearname(jObj.getString("EXAM_SESSIONYM"));
                            userData.setOPlogno(jObj.getString("IDFNO"));
                            // These keys are the ones onCreate and other screens read back, such
                            // as headerlogo, role and the candidate-only keys. Changing a key name
                            // here breaks those readers.
                            Constants.savePrefs(MainDashboardActivity.this, "loginid", jObj.getString("LOGINID"));
                            Constants.savePrefs(MainDashboardActivity.this, "username", jObj.getString("USERNM"));
                            Constants.savePrefs(MainDashboardActivity.this, "studentname", jObj.getString("STUDNAME"));
                            Constants.savePrefs(MainDashboardActivity.this, "registrationno", jObj.getString("REGISTRATIONNO"));
                            Constants.savePrefs(MainDashboardActivity.this, "roleid", jObj.getString("ROLEID"));
                            Constants.savePrefs(MainDashboardActivity.this, "role", jObj.getString("ROLENM"));
                            Constants.savePrefs(MainDashboardActivity.this, "studentphoto", jObj.getString("PHOTOPATH"));
                            Constants.savePrefs(MainDashboardActivity.this, "enollno", jObj.getString("ENROLLNO"));
                            Constants.savePrefs(MainDashboardActivity.this, "Ishostelfacyn", jObj.getString("ISHOSTELFACYN"));
                            Constants.savePrefs(MainDashboardActivity.this, "appversion", jObj.getString("APPVERSION"));
                            Constants.savePrefs(MainDashboardActivity.this, "gender", jObj.getString("GENDER"));
                            // RECORDSCOUNT is stored under both "count" and "studentcount".
                            Constants.savePrefs(MainDashboardActivity.this, "count", jObj.getString("RECORDSCOUNT"));
                            Constants.savePrefs(MainDashboardActivity.this, "centercd", jObj.getString("CNTR"));
                            Constants.savePrefs(MainDashboardActivity.this, "centeraddr", jObj.getString("CNTRADDR"));
                            Constants.savePrefs(MainDashboardActivity.this, "contactno", jObj.getString("CONTACTNO"));
                            Constants.savePrefs(MainDashboardActivity.this, "emailid", jObj.getString("EMAILID"));
                            Constants.savePrefs(MainDashboardActivity.this, "academicYearnm", jObj.getString("ACADEMICYRNM"));
                            Constants.savePrefs(MainDashboardActivity.this, "academicYearcd", jObj.getString("ACADEMICYRCD"));
                            Constants.savePrefs(MainDashboardActivity.this, "headerlogo", jObj.getString("IMGLOGO"));
                            Constants.savePrefs(MainDashboardActivity.this, "headertext", jObj.getString("IMGHEADERNM"));
                            Constants.savePrefs(MainDashboardActivity.this, "splashscree", jObj.getString("IMGSPLASH"));
                            Constants.savePrefs(MainDashboardActivity.this, "fblink", jObj.getString("LNKFB"));
                            Constants.savePrefs(MainDashboardActivity.this, "weblink", jObj.getString("LNKWB"));
                            Constants.savePrefs(MainDashboardActivity.this, "EXAMSESSIONYEARNAME", jObj.getString("EXAM_SESSIONYM"));
                            Constants.savePrefs(MainDashboardActivity.this, "PatternNO", jObj.getString("PATTERNNO"));
                            Constants.savePrefs(MainDashboardActivity.this, "Depid", jObj.getString("DEPTID"));  
                            Constants.savePrefs(MainDashboardActivity.this, "Scherevno", jObj.getString("SCHEREVNO"));
                            Constants.savePrefs(MainDashboardActivity.this, "Progcd", jObj.getString("PROGCD"));
                            Constants.savePrefs(MainDashboardActivity.this, "Prognm", jObj.getString("PROGNM"));
                            Constants.savePrefs(MainDashboardActivity.this, "Edpatterncd", jObj.getString("EDPATTERNCD"));
                            Constants.savePrefs(MainDashboardActivity.this, "Edpatternnm", jObj.getString("EDPATTERNNM"));
                            Constants.savePrefs(MainDashboardActivity.this, "Edtimecd", jObj.getString("EDTIMECD"));
                            Constants.savePrefs(MainDashboardActivity.this, "Edtimenm", jObj.getString("EDTIMENM"));
                            Constants.savePrefs(MainDashboardActivity.this, "studentcount", jObj.getString("RECORDSCOUNT"));
                            // IDFNO is kept both in a field and in the "OPLOG" preference.
                            IDFNO= jObj.getString("IDFNO");
                            Constants.savePrefs(MainDashboardActivity.this, "OPLOG",jObj.getString("IDFNO"));
                            userDataArrayList.add(userData);


                        }
                        // If the array holds several users, all of them go into the list, but the
                        // preferences end up with the last user's values.
                        return userDataArrayList;
                    } else if (Response.equals("Valid")) {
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

        /**
         * The result is not used. This only closes the progress dialog whether the login succeeded
         * or not.
         */
        protected void onPostExecute(ArrayList<UserData> userDataAll) {
            try {

                // Any exception while closing, for example if the dialog is no longer attached, is
                // ignored.
                progressDialog.cancel();
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            super.onPostExecute(userDataAll);
        }
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Does a network lookup and reachability probe on the calling thread, waiting up to 3000 ms.
     * Any exception, such as a failed lookup, yields false.
     */
    public boolean isServerReachable() {
        try {
            // use an external service (e.g. google.com)  to lookup ip address
            return InetAddress.getByName("google.com").isReachable(3000);

        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Needs menu and role to be set before it is called. Both recognised roles give the nav1 item
     * the same icon and title, and other roles leave it unchanged.
     */
    public void checkMenu() {
        if (role.equals("Local Administrator")) {

            Ione = menu.findItem(R.id.nav1);
            Ione.setIcon(R.drawable.onlineexam);
            Ione.setTitle("OnlineExam");
        }

        if (role.equals("Candidate")) {

            Ione = menu.findItem(R.id.nav1);
            Ione.setIcon(R.drawable.onlineexam);
            Ione.setTitle("OnlineExam");
        }
    }


}
