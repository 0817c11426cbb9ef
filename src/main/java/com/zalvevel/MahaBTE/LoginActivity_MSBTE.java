/*
 * Signs a user in against a remote JSON login service and, on success, stores the returned profile
 * in shared preferences before opening the dashboard. The login button's click handler checks the
 * typed seat number and password and copies them, with the saved token, into activity fields. It
 * then starts the Login task, whose background step reads those same fields, posts them, parses
 * the reply into UserData objects and sets Response. The task's UI-thread completion step reads
 * Response to decide between leaving for the dashboard and showing an error. The password field
 * also gets a press-and-hold reveal icon that is visible only while the field has text.
 */
package com.zalvevel.MahaBTE;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;
import com.zalvevel.MahaBTE.Model.UserData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity_MSBTE extends AppCompatActivity {
    EditText edit_username, edit_password;
    Button btn_login,btn_reset;
    /**
     * The click handler writes these on the UI thread and the Login task reads them on its worker
     * thread, so they must be set before execute() is called; token starts as an empty string
     * until the first click loads it from preferences.
     */
    String username, pass, token = "";
    UserData userData;
    ArrayList<UserData> userDataArrayList;
    ProgressDialog progressDialog;
    TextView txt_erruser,txt_errpass;
    JSONObject resObj;
    /**
     * Response is written by doInBackground and read by onPostExecute; it keeps its value between
     * attempts, so a failed request can leave the reply of an earlier attempt in place.
     */
    String URL_LOGIN,Response,messageresponse;
    JSONArray userdataarray;
    LinearLayout lin_password,lin_username;
    ImageView passShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_msbte);
        Window window = getWindow();
        // The system-bar background flag is needed for setStatusBarColor on the next line to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        txt_erruser = findViewById(R.id.id_erroruser);
        txt_errpass = findViewById(R.id.id_errorpass);
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        btn_login = findViewById(R.id.btn_login);

        passShow=findViewById(R.id.PassShow);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                username = edit_username.getText().toString();
                pass = edit_password.getText().toString();
                // The token is re-read from preferences on every click, so a value saved elsewhere
                // after this screen opened is still sent.
                token = Constants.loadPrefs(LoginActivity_MSBTE.this, "token");

                // The fields are checked for emptiness first and for spaces second, so a blank
                // field always gets an "enter" message rather than the "proper" one.
                if (!username.equals("") && !pass.equals("")) {

                    // A space anywhere in either value rejects the attempt, including leading or
                    // trailing spaces the user may not see.
                    if (!username.contains(" ") && !pass.contains(" ")) {
                        txt_errpass.setVisibility(View.GONE);
                        txt_erruser.setVisibility(View.GONE);
                        if (Connectivity.isConnected(LoginActivity_MSBTE.this)) {


                            // Warn about a weak Wi-Fi signal, but still attempt the login
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            // The RSSI is mapped onto five buckets, 0 to 4. Only buckets 1 and 2
                            // trigger the warning, so levels 0, 3 and 4 show nothing, and the
                            // login goes ahead in every case.
                            int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
                            if(level==1 || level==2)
                            {
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_login),"we detected Low Internet Connectivity. Switch to better network,or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG);
                                View sbView = snackbar.getView();
                                TextView textView = sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.BLACK);
                                sbView.setBackgroundColor(Color.parseColor("#FFFFF175"));
                                snackbar.setDuration(5000);
                                snackbar.show();

                            }

                            // No arguments are passed; doInBackground ignores its parameters and
                            // uses the username, pass and token fields set just above.
                            new Login().execute();

                        } else {

                            // When no connection is reported, no request is made and no progress
                            // dialog is shown.
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_login),"No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            sbView.setBackgroundColor(Color.parseColor("#FF0000"));
                            snackbar.setDuration(3000);
                            snackbar.show();

                        }
                    } else {

                        // The space error is always shown in the password error slot, with the
                        // username error hidden, whichever field held the space.
                        txt_errpass.setText("Please Enter proper Seat Number and Password.");
                        txt_errpass.setVisibility(View.VISIBLE);
                        txt_erruser.setVisibility(View.GONE);
                    }
                } else {

                    // These three checks run in sequence and later ones overwrite earlier ones.
                    // For example, if only the username is empty, only the first check fires and
                    // the username error shows. If both are empty, the first check shows the
                    // username error, the second hides it and shows the password error, and the
                    // third replaces that text with the combined message.
                    if (username.equals("")) {
                        txt_erruser.setText("Please Enter your Seat Number!!");
                        txt_erruser.setVisibility(View.VISIBLE);
                        txt_errpass.setVisibility(View.GONE);
                    }
                    if (pass.equals("")) {
                        txt_errpass.setText("Please Enter Your Password!!");
                        txt_errpass.setVisibility(View.VISIBLE);
                        txt_erruser.setVisibility(View.GONE);
                    }

                    if (username.equals("") && pass.equals("")) {
                        txt_errpass.setText("Please Enter Seat Number and Password.");
                        txt_errpass.setVisibility(View.VISIBLE);
                        txt_erruser.setVisibility(View.GONE);
                    }

                }


            }
        });

        passShow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Switching to plain text class without the password variation shows the
                // characters while the icon is held.
                edit_password.setInputType(InputType.TYPE_CLASS_TEXT);
                isPassLongPressed = true;



                // Returning true consumes the long press, so no ordinary click is also delivered
                // to the icon.
                return true;

            }
        });

        // Returning false from onTouch lets the view keep its own gesture handling, which is what
        // allows the long-press listener above to fire at all.
        passShow.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {

                                            // The flag makes the restore happen only on the
                                            // release that ends a long press, so a short tap
                                            // leaves the input type untouched.
                                            if (event.getAction() == MotionEvent.ACTION_UP && isPassLongPressed) {

                                                edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                                // Changing the input type can move the caret, so it
                                                // is placed back after the last character.
                                                edit_password.setSelection(edit_password.getText().length());
                                                isPassLongPressed = false;
                                            }
                                            return false;
                                        }
                                    });

                // The icon is shown on any edit and hidden again when the field ends up empty.
                // onTextChanged runs before afterTextChanged, so deleting the last character first
                // shows the icon and then hides it.
                edit_password.addTextChangedListener(new TextWatcher(){
                public void afterTextChanged(Editable s) {
                    if(edit_password.getText().toString().equals(""))
                        passShow.setVisibility(View.INVISIBLE);
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    passShow.setVisibility(View.VISIBLE);
                }
            });


    }

    /**
     * The task follows the AsyncTask lifecycle: onPreExecute and onPostExecute run on the UI
     * thread, and doInBackground runs on a worker thread between them.
     */
    class Login extends AsyncTask<String, Void, ArrayList<UserData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity_MSBTE.this);

            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user cannot start a second login while one is
            // running; onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }




        @Override
        protected ArrayList<UserData> doInBackground(String... strings) {

            try {

                JSONObject jsonObject = new JSONObject();
                System.out.println("-----------------------------location "+username);
                // Concatenating with an empty string turns each value into a String, so a null
                // field would be sent as the text "null".
                jsonObject.put("LoginName", "" + username);
                jsonObject.put("Password", "" + pass);
                jsonObject.put("TokenID", "" + token);
                jsonObject.put("DEVICE_TYP", "A");

                // Only the method name comes from a string resource; the service base path is
                // fixed here.
                URL_LOGIN="https://mobile-service.example/wsUpdMahaGP.asmx/"+getResources().getString(R.string.login_API);

                try {
                    // posted in the request body, so the password stays out of the URL
                    resObj = RestJsonClient.connect(URL_LOGIN, "strParam="+URLEncoder.encode(jsonObject.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." +URL_LOGIN);
                    System.out.println("Response resObj...." +resObj);


                    // getString throws JSONException if the key is missing, and a null resObj
                    // throws NullPointerException; both land in the catches below and leave
                    // Response at its earlier value.
                    Response = resObj.getString("response");

                    // Only the exact lowercase string "success" counts as a successful login, both
                    // here and in onPostExecute.
                    if(Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj " + resObj.toString());

                        userdataarray = resObj.getJSONArray("UserLogin");
                        System.out.println("........Response........" + userdataarray);

                        userDataArrayList = new ArrayList<UserData>();
                        for (int i = 0; i < userdataarray.length(); i++) {
                            JSONObject obj = userdataarray.getJSONObject(i);
                            // A new UserData is made for each array element and filled from fixed
                            // JSON keys; any missing key throws and ends the whole parse.
                            userData = new UserData();

                            userData.setLoginid(obj.getString("LOGINID"));
                            userData.setUsername(obj.getString("USERNM"));
                            userData.setRoleID(obj.getString("ROLEID"));
                            userData.setRolename(obj.getString("ROLENM"));
                            userData.setRegistno(obj.getString("REGISTRATIONNO"));
                            userData.setStudname(obj.getString("STUDNAME"));
                            userData.setImgpath(obj.getString("PHOTOPATH"));
                            userData.setEnrollno(obj.getString("ENROLLNO"));
                            userData.setIsHostel(obj.getString("ISHOSTELFACYN"));
                            userData.setAppversion(obj.getString("APPVERSION"));
                            userData.setRecordcount(obj.getString("RECORDSCOUNT"));
                            userData.setGender(obj.getString("GENDER"));

                            userData.setCenter(obj.getString("CNTR"));
                            userData.setCenteraddr(obj.getString("CNTRADDR"));
                            userData.setContactno(obj.getString("CONTACTNO"));
                            userData.setEmailid(obj.getString("EMAILID"));
                            userData.setAcademicyearcd(obj.getString("ACADEMICYRCD"));
                            userData.setAcademicyearnm(obj.getString("ACADEMICYRNM"));
                            userData.setImgheaderpath(obj.getString("IMGHEADERNM"));
                            userData.setImgheaderlogo(obj.getString("IMGLOGO"));
                            userData.setImgsplashscree(obj.getString("IMGSPLASH"));
                            userData.setFBlink(obj.getString("LNKFB"));
                            userData.setWeblink(obj.getString("LNKWB"));
                            userData.setDeptID(obj.getString("DEPTID"));
                            userData.setScherevno(obj.getString("SCHEREVNO"));
                            userData.setProgcd(obj.getString("PROGCD"));
                            userData.setPrognm(obj.getString("PROGNM"));
                            userData.setEdpatterncd(obj.getString("EDPATTERNCD"));
                            userData.setEdpatternnm(obj.getString("EDPATTERNNM"));
                            userData.setEdtimecd(obj.getString("EDTIMECD"));
                            userData.setEdtimenm(obj.getString("EDTIMENM"));
                            userData.setPatternno(obj.getString("PATTERNNO"));
                            userData.setExamSessionyearname(obj.getString("EXAM_SESSIONYM"));
                            userData.setOPlogno(obj.getString("IDFNO"));
                            userData.setLoginnm(obj.getString("LOGINNM"));

                            // Inside the loop each element writes the same preference keys, so
                            // with several elements the last one's values remain. Within one
                            // element, "username" is written first with the typed value and then
                            // replaced by USERNM two lines later.
                            Constants.savePrefs(LoginActivity_MSBTE.this, "username", username);
                            Constants.savePrefs(LoginActivity_MSBTE.this, "pass", pass);
                            Constants.savePrefs(LoginActivity_MSBTE.this, "loginid", obj.getString("LOGINID"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "username", obj.getString("USERNM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "studentname", obj.getString("STUDNAME"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "registrationno", obj.getString("REGISTRATIONNO"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "roleid", obj.getString("ROLEID"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "role", obj.getString("ROLENM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "studentphoto", obj.getString("PHOTOPATH"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "enollno", obj.getString("ENROLLNO"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "Ishostelfacyn", obj.getString("ISHOSTELFACYN"));

                            Constants.savePrefs(LoginActivity_MSBTE.this, "appversion", obj.getString("APPVERSION"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "gender", obj.getString("GENDER"));
                            // RECORDSCOUNT is stored under both "count" and "studentcount", so
                            // readers of either key see the same value.
                            Constants.savePrefs(LoginActivity_MSBTE.this, "count", obj.getString("RECORDSCOUNT"));

                            Constants.savePrefs(LoginActivity_MSBTE.this,"centercd", obj.getString("CNTR"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"centeraddr", obj.getString("CNTRADDR"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"contactno", obj.getString("CONTACTNO"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"emailid", obj.getString("EMAILID"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"academicYearnm", obj.getString("ACADEMICYRNM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"academicYearcd", obj.getString("ACADEMICYRCD"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"headerlogo", obj.getString("IMGLOGO"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"headertext", obj.getString("IMGHEADERNM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"splashscree", obj.getString("IMGSPLASH"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"fblink", obj.getString("LNKFB"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"weblink", obj.getString("LNKWB"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"EXAMSESSIONYEARNAME", obj.getString("EXAM_SESSIONYM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "PatternNO", obj.getString("PATTERNNO"));

                            Constants.savePrefs(LoginActivity_MSBTE.this,"Depid",obj.getString("DEPTID"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Scherevno",obj.getString("SCHEREVNO"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Progcd",obj.getString("PROGCD"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Prognm",obj.getString("PROGNM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Edpatterncd",obj.getString("EDPATTERNCD"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Edpatternnm",obj.getString("EDPATTERNNM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Edtimecd",obj.getString("EDTIMECD"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"Edtimenm",obj.getString("EDTIMENM"));
                            Constants.savePrefs(LoginActivity_MSBTE.this,"studentcount",obj.getString("RECORDSCOUNT"));

                            Constants.savePrefs(LoginActivity_MSBTE.this, "OPLOG", obj.getString("IDFNO"));
                            Constants.savePrefs(LoginActivity_MSBTE.this, "Enterid", obj.getString("LOGINNM"));

                            userDataArrayList.add(userData);
                        }

                        // The list is returned only on success; every other path, including all
                        // caught exceptions, falls through to return null.
                        return userDataArrayList;
                    }

                    else if(Response.equals("Valid")){
                        // For "Valid" and "Connectionfailed" the server message is only kept in
                        // messageresponse and printed; the user still sees the generic error text.
                        messageresponse = resObj.getString("message");

                    }
                    else if(Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }

                    System.out.println("Response...." +messageresponse);


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch(NullPointerException e){
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<UserData> lists) {


            try{

                progressDialog.cancel();
                // The outcome is decided by the Response field rather than by the returned list.
                // If Response is null, equals throws here and the empty catch takes over; the
                // dialog has already been cancelled by then.
                if (Response.equals("success")) {
                    Intent intent = new Intent(LoginActivity_MSBTE.this, MainDashboardActivity.class);
                    // isLogin is saved before the dashboard starts, and finish() removes this
                    // screen so that Back does not return to it.
                    Constants.savePrefs(LoginActivity_MSBTE.this, "isLogin", true);
                    startActivity(intent);
                    finish();
                } else {

                    // Any reply other than "success", including an unrecognised one, shows this
                    // message in the password error slot.
                    txt_errpass.setText("Please Check Seat Number and Password.");
                    txt_errpass.setVisibility(View.VISIBLE);

                }
                progressDialog.dismiss();
            }catch(Exception e){
            }


            super.onPostExecute(lists);
        }
    }
    /**
     * This flag is shared by the long-press and touch listeners above: the long press sets it and
     * the next ACTION_UP clears it.
     */
    private boolean isPassLongPressed = false;


}
