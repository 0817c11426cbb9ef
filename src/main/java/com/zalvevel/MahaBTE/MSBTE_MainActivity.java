/*
 * Runs the landing screen: onCreate checks connectivity, warns when there is no network or a weak
 * Wi-Fi level, and starts the Getversioncode task only when connected. That task runs on a worker
 * thread and sends the centre code as URL-encoded JSON to a version service. It stores the reply's
 * response word and the last CenterAppData entry in fields, and saves that entry's install date,
 * app name, version and server date to preferences. onPostExecute then reads those same fields on
 * the UI thread. When the server version differs from Version_Code, it shows a dialog that cannot
 * be dismissed and opens the Play Store listing; the Diploma button opens the diploma form
 * whatever the network state.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.UserData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Landing screen: checks connectivity on start, checks the published app version of centre "MST"
 * when connected, and opens the diploma lookup form.
 */
public class MSBTE_MainActivity extends Activity {

    /**
     * MSCIT_LinLay is the view each snackbar attaches to, and Diploma_Btn opens the diploma form.
     */
    LinearLayout MSCIT_Btn,Diploma_Btn,MSCIT_LinLay,Diploma_LinLay;

    TextView MSCIT_txt,Diploma_txt;

    String URL_LOGIN;
    private ProgressDialog progressDialog;
    UserData userData;
    JSONObject resObj;
    ArrayList<UserData> userDataArrayList;
    JSONArray userdataarray;
    /**
     * After the loop in doInBackground, jObj holds the last CenterAppData entry, and onPostExecute
     * takes APPVERSION from it.
     */
    JSONObject jObj;
    /**
     * Response is written by doInBackground and read by onPostExecute; it stays null when the
     * request throws before the reply's response key is read.
     */
    String Response,messageresponse;

    /**
     * Compared with the server APPVERSION as plain text, so "1.2" against "1.3" shows the update
     * dialog, "1.2" against "1.2" shows none, and "1.20" still counts as different.
     */
    String Version_Code="1.2";

    /**
     * Sent as the CenterCode value, giving the request body {"CenterCode":"MST"}.
     */
    String center="MST";

    String  Controll,stBtnSetId,stFlag,stIsActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msbte_main);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.land));

        MSCIT_LinLay = findViewById(R.id.MSCIT_LinLay);
        Diploma_Btn = findViewById(R.id.Diploma_btn);

        Diploma_txt=findViewById(R.id.Diploma_txt);

        // When offline, a red snackbar appears and the version check never starts, but the Diploma
        // listener below is still attached.
        if (!Connectivity.isConnected(MSBTE_MainActivity.this)) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MSCIT_LinLay), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
            View snack1 = snackbar.getView();
            TextView textview1 = snack1.findViewById(R.id.snackbar_text);
            textview1.setTextColor(Color.WHITE);
            snack1.setBackgroundColor(Color.parseColor("#FF0000"));
            // setDuration replaces LENGTH_LONG with an explicit 3000 ms.
            snackbar.setDuration(3000);
            snackbar.show();


        } else {

            // Warn when the Wi-Fi signal level (out of 5) is weak
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With 5 levels the result is 0 to 4. Levels 1 and 2 trigger the warning; level 0 is
            // also what a phone on mobile data reports, so it shows nothing.
            int level = WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
            if(level==1 || level==2) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.MSCIT_LinLay), "we detected Low Internet Connectivity. Switch to better network," +
                                "or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG);
                View snack = snackbar.getView();
                TextView textview = snack.findViewById(R.id.snackbar_text);
                textview.setTextColor(Color.BLACK);
                snack.setBackgroundColor(Color.parseColor("#FFFFF175"));
                // Shown for 5000 ms, longer than the offline warning.
                snackbar.setDuration(5000);
                snackbar.show();
            }
            // Runs only on the connected branch, and its result arrives in onPostExecute after
            // onCreate has returned.
            new Getversioncode().execute();
        }


        Diploma_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MSBTE_MainActivity.this,Diploma_InsertDetails.class);
                startActivity(intent);
            }
        });
    }

    private void ShowAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MSBTE_MainActivity.this,R.style.PauseDialog);
        alertDialog.setIcon(R.drawable.alert);
        alertDialog.setTitle("MSBTE");
        alertDialog.setMessage("No Data Available");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }



    @Override
    public void onBackPressed() {

        // Back does not return to an earlier screen: it opens the home screen, finishes this
        // activity and then ends the whole process with System.exit(0), which also stops a version
        // check still running.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        System.exit(0);

    }



    /**
     * Results pass through the activity's fields rather than the returned list: doInBackground
     * writes Response and jObj, and onPostExecute reads them.
     */
    class Getversioncode extends AsyncTask<String, Void, ArrayList<UserData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<UserData> doInBackground(String... params) {

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CenterCode", "" + center);

                // The endpoint is the base address, then the API name from resources, then the
                // strParam query key. The encoded JSON is appended to this.
                URL_LOGIN = "https://api.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getVersioncode_API) + "?strParam=";


                try {
                    // The JSON is URL-encoded in UTF-8 before it becomes the strParam value, so
                    // {"CenterCode":"MST"} travels as %7B%22CenterCode%22%3A%22MST%22%7D.
                    resObj = RestJsonClient.connect(URL_LOGIN + URLEncoder.encode(jsonObject.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." + URL_LOGIN + URLEncoder.encode(jsonObject.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    // getString throws JSONException when the reply has no response key; the inner
                    // catch logs it and the method returns null.
                    Response = resObj.getString("response");
                    if (Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj " + resObj.toString());
                        userdataarray = resObj.getJSONArray("CenterAppData");

                        System.out.println("........Response........" + userdataarray);
                        userDataArrayList = new ArrayList<>();
                        // Each pass overwrites jObj and the saved preferences, so after the loop
                        // both hold the last entry, while an empty array leaves jObj as it was.
                        for (int index = 0; index < userdataarray.length(); index++) {
                            jObj = userdataarray.getJSONObject(index);
                            userData = new UserData();
                            userData.setLoginid(jObj.getString("CNTRINST_DATE"));
                            userData.setUsername(jObj.getString("APPNAME"));
                            userData.setRolename(jObj.getString("APPVERSION"));


                            Constants.savePrefs(MSBTE_MainActivity.this, "installdate", jObj.getString("CNTRINST_DATE"));
                            Constants.savePrefs(MSBTE_MainActivity.this, "appname", jObj.getString("APPNAME"));
                            Constants.savePrefs(MSBTE_MainActivity.this, "appversion", jObj.getString("APPVERSION"));
                            Constants.savePrefs(MSBTE_MainActivity.this, "serverdate", jObj.getString("CurrDate"));
                            userDataArrayList.add(userData);
                        }
                        // Only the success branch returns a list; Valid and Connectionfailed keep
                        // the server message for the log and fall through to return null.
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

        @Override
        protected void onPostExecute(ArrayList<UserData> userData) {
            try {
                // A request that failed answers "Connectionfailed", and no alert appears.
                if (Response.equals("success")) {
                    // Any exception here, such as a reply entry without APPVERSION or a jObj never
                    // set because the array was empty, is caught below and leaves the screen
                    // without an alert.
                    if (!Version_Code.equals(jObj.getString("APPVERSION"))) {

                        ShowAlertVersioncheckMsg();

                    }
                }
            }catch (Exception e){

            }
            super.onPostExecute(userData);
        }
    }
    private void ShowAlertVersioncheckMsg() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MSBTE_MainActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.msbte_logo);
        alertDialog.setTitle("MahaBTE");
        alertDialog.setMessage("Please download the new version of MahaBTE from Play Store");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final String appPackageName = "com.zalvevel.MahaBTE";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                finish();
            }
        });
        alertDialog.show();
    }
}
