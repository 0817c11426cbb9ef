/*
 * Fetches and displays one student's exam result. onCreate binds the views and loads the header
 * images, links and cached student details from Constants preferences. It then reads the
 * "Registrationno" and "Examcd" extras and, when a connection exists, starts StudentResult. That
 * task runs the web-service call on a background thread and writes the shared fields Response,
 * messageresponse, resultData and ExamType. onPostExecute reads those fields on the UI thread to
 * fill the screen. The layout changes when the exam type is "Mock Test".
 */
package com.zalvevel.MahaBTE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;
import com.zalvevel.MahaBTE.Model.ResultData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamResult extends AppCompatActivity {
    String URL_LOGIN;
    JSONArray resultdataarray;
    /**
     * ExamType ends up holding the EXAMTYPNM of the last parsed row. Its empty default keeps it
     * non-null before any row is read.
     */
    String regi_no, Examcd, ExamType = "", studentname, Program, Photopath, Response, Subjectnm;
    String headerlogo, header, messageresponse, role, fblink, weblink;
    private ImageView iv_fb, iv_weblink, pcclink;
    Button bn_btnexit;
    LinearLayout ll_examresult, ll_mockresult, ll_info;
    ArrayList<ResultData> resultDataArrayList;
    ResultData resultData;
    JSONObject resObj;
    ImageView logo,headertxt,candicatephoto;
    TextView txt_studname,txt_subname,txt_percent,txt_minmarks,txt_totalmarks,txt_result,txt_obtain;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);

        candicatephoto = findViewById(R.id.studentPhoto);
        txt_studname = findViewById(R.id.txtname);
        txt_subname = findViewById(R.id.txtsub);
        txt_percent = findViewById(R.id.txt_obtainmarks);
        txt_minmarks = findViewById(R.id.id_min_marks);
        txt_totalmarks = findViewById(R.id.id_total_marks);
        txt_result = findViewById(R.id.txt_mockresult);
        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);
        iv_fb =  findViewById(R.id.btnfb);
        pcclink =  findViewById(R.id.comlogo);
        iv_weblink =  findViewById(R.id.btnweb);
        ll_examresult = findViewById(R.id.id_result);
        ll_mockresult = findViewById(R.id.id_result_mock);
        ll_info = findViewById(R.id.id_info);


        // These values come from preferences stored earlier under the same keys. Nothing in this
        // class writes them.
        headerlogo = Constants.loadPrefs(this, "headerlogo");
        header = Constants.loadPrefs(this, "headertext");

        bn_btnexit = findViewById(R.id.btn_exit);

        fblink = Constants.loadPrefs(this, "fblink");
        weblink = Constants.loadPrefs(this, "weblink");
        studentname = Constants.loadPrefs(this, "studentname");
        Program = Constants.loadPrefs(this, "ProgramNm");
        Photopath = Constants.loadPrefs(this, "studentphoto");

        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor has any
        // effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.window));

        // The empty catch means a failure to start either Glide load is ignored, and onCreate
        // carries on without the header images.
        try {
            Glide.with(this).load(headerlogo).into(logo);
            Glide.with(this).load(header).into(headertxt);
        }catch (Exception e){

        }

        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored link makes the tap do nothing instead of firing an ACTION_VIEW
                // with an empty Uri.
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

        pcclink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link comes from a string resource, not from preferences, so this button
                // always launches a viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pcclink)));
                startActivity(intent);
            }
        });

        bn_btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard and finishes this activity, so pressing back from the
                // dashboard does not return to this result.
                Intent intent = new Intent(ExamResult.this, MainDashboardActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Without extras, regi_no and Examcd stay null. The request then sends them as the text
        // "null", because they are concatenated with "" when the JSON is built.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            regi_no = extras.getString("Registrationno");
            Examcd = extras.getString("Examcd");

        }

        // The result is fetched only when Connectivity reports a connection. Offline, a red
        // snackbar is shown and the result views keep their layout defaults.
        if (Connectivity.isConnected(ExamResult.this)) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Signal is bucketed into 5 levels, 0 to 4; levels 1 and 2 trigger the low-connectivity
            // warning (level 0 is also what a phone on mobile data reports).
            int level = WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
            if (level == 1 || level == 2) {
                // This warning does not block anything: the fetch below still starts on a weak
                // signal.
                Snackbar snackbar1 = Snackbar
                        .make(findViewById(R.id.footer), "We detected Low Internet Connectivity. Switch to better network," +
                                "or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG);
                View sbView = snackbar1.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.BLACK);
                sbView.setBackgroundColor(Color.parseColor("#FFFFF175"));
                // setDuration replaces LENGTH_LONG with a fixed 5000 ms.
                snackbar1.setDuration(5000);
                snackbar1.show();
            }
            new StudentResult().execute();

        } else {

            Snackbar snackbar1 = Snackbar
                    .make(findViewById(R.id.footer), "No Internet." +
                            "Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
            View sbView = snackbar1.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbView.setBackgroundColor(Color.parseColor("#FF0000"));
            // The offline notice stays for 3000 ms instead of the LENGTH_LONG default.
            snackbar1.setDuration(3000);
            snackbar1.show();

        }

    }



    @Override
    public void onBackPressed() {
        // Default back handling runs first, then finish() ends this activity.
        super.onBackPressed();
        finish();

    }


    /**
     * This is a non-static inner class, so it reads and writes ExamResult's fields directly.
     * doInBackground writes them off the UI thread and onPostExecute reads them afterwards on the
     * UI thread.
     */
    class StudentResult extends AsyncTask<String, Void, ArrayList<ResultData>> {
        String err;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot dismiss it while the request is
            // running. Only onPostExecute closes it.
            progressDialog = new ProgressDialog(ExamResult.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<ResultData> doInBackground(final String... args) {
            try {

                // Example: regi_no "A1" and Examcd "5" give {"REGISTRATIONNO":"A1","EXAMCD":"5"}.
                // URLEncoder then escapes the braces, quotes and colons (for example "{" becomes
                // "%7B") so the JSON fits in the strParam query value.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("REGISTRATIONNO", "" + regi_no);
                jsonObj.put("EXAMCD", "" + Examcd);
                // The service method name is read from the getStudentResultt string resource, so
                // changing that resource changes which endpoint is called.
                URL_LOGIN = "https://service.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getStudentResultt) +
                        "?strParam=";

                try {
                    resObj = RestJsonClient.connect(URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." + URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    // A reply without a "response" key throws JSONException. The outer catch
                    // handles it and the task returns null.
                    Response = resObj.getString("response");

                    if (Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj " + resObj.toString());
                        resultdataarray = resObj.getJSONArray("getStudentQuestionList");
                        System.out.println("........Response........" + resultdataarray);
                        resultDataArrayList = new ArrayList<ResultData>();
                        // Every row replaces resultData and ExamType, while the list keeps all
                        // rows. Example: with 3 rows, the list has 3 entries and the screen shows
                        // the third row.
                        for (int i = 0; i < resultdataarray.length(); i++) {
                            JSONObject jsonObject = resultdataarray.getJSONObject(i);
                            resultData = new ResultData();
                            resultData.setName(jsonObject.getString("NAMEFULL"));
                            resultData.setPhotopath(jsonObject.getString("PHOTOPATH"));
                            resultData.setTotalmarks(jsonObject.getString("TOTAL_MARKS"));
                            resultData.setMinmarks(jsonObject.getString("MIN_MARKS_OBJ"));
                            resultData.setObtainmarks(jsonObject.getString("MARKS_OBJ"));
                            resultData.setExamtype(jsonObject.getString("EXAMTYPNM"));
                            ExamType = jsonObject.getString("EXAMTYPNM");
                            resultDataArrayList.add(resultData);
                        }
                        return resultDataArrayList;

                    } else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...." + messageresponse);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ResultData> result) {
            try {
                // The spinner is closed before the result check, so it goes away whether the data
                // is shown or a toast appears.
                progressDialog.cancel();
                // Reads the Response field set in the background; a success with zero rows leaves
                // resultData null. Anything else shows the service's message.
                if ("success".equals(Response) && resultData != null) {
                    txt_studname.setText(resultData.getName());
                    Glide.with(ExamResult.this).load(resultData.getPhotopath()).into(candicatephoto);
                    txt_percent.setText(resultData.getObtainmarks());
                    // Only obtained and total marks are filled in. The minimum-marks and subject
                    // views are left as they are.
                    txt_totalmarks.setText("Out of "+resultData.getTotalmarks());

                    // For other exam types all three sections are visible. For a mock test the
                    // exam section is GONE and takes no space, and the info section is INVISIBLE
                    // and keeps its space.
                    if(!ExamType.equals("Mock Test")){
                        ll_examresult.setVisibility(View.VISIBLE);
                        ll_mockresult.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.VISIBLE);
                    }else {
                        txt_result.setText("Your Exam is completed Successfully ");
                        ll_examresult.setVisibility(View.GONE);
                        ll_mockresult.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.INVISIBLE);
                    }


                } else {
                    // A null messageresponse falls back to "Data Not Found.", which is the case
                    // for a success with zero rows or for an exception.
                    Toast.makeText(ExamResult.this, messageresponse != null ? messageresponse : "Data Not Found.", Toast.LENGTH_LONG).show();
                }

                progressDialog.dismiss();
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }
    }
}
