/*
 * Shows one exam's per-candidate status log, fetched from a web service and rendered as a list.
 * onCreate reads header images and link targets from saved preferences, reads the exam code, date
 * and subject from the launching intent's extras, and starts getExamStatusReport only when a
 * network connection is present. The task sends the exam code as URL-encoded JSON and parses the
 * rows into ExamStatusReport objects. It keeps the reply status in Response and the rows in
 * ExamstatusDataArrayList. onPostExecute reads both fields on the main thread and either binds
 * ExamLogAdapter, reveals the no-data text or shows a toast.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.ExamStatusReport;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineExamLogActivity extends AppCompatActivity {
    ListView lv_listView;
    /**
     * Filled from the intent extras in onCreate. Examcd is read only by the background request,
     * while subject and examdate are only displayed.
     */
    String Examcd="",subject="",examdate="";
    ArrayList<ExamStatusReport> ExamstatusDataArrayList;
    /**
     * Response and messageresponse are written in doInBackground and read afterwards. Response
     * stays null until a reply with a "response" key has been parsed.
     */
    String URL_ExamStatusReport,Response,messageresponse;
    JSONArray ExamstatusArray;
    JSONObject resObj,response;
    ToggleButton tbutton;
    String headerlogo, header,fblink,weblink;
    ImageView iv_logotext,iv_logo,iv_fb,iv_weblink,pcclink;
    ExamStatusReport examStatusReport;
    TextView txt_subject,txt_date,txt_noDataFound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_log);
        lv_listView=findViewById(R.id.onlineexamlog);
        tbutton=findViewById(R.id.togglebtn_log);
        iv_logotext=findViewById(R.id.logotext);
        iv_logo=findViewById(R.id.logo);
        iv_fb=findViewById(R.id.btnfb);
        iv_weblink=findViewById(R.id.btnweb);
        pcclink=findViewById(R.id.comlogo);
        txt_date=findViewById(R.id.exam_date);
        txt_subject=findViewById(R.id.exam_subject);
        txt_noDataFound = findViewById(R.id.txtresponse);

        // The header logo and header text preferences are handed to Glide as image sources. fblink
        // and weblink are kept for the two click listeners below.
        headerlogo=Constants.loadPrefs(OnlineExamLogActivity.this,"headerlogo");
        header=Constants.loadPrefs(OnlineExamLogActivity.this,"headertext");
        fblink=Constants.loadPrefs(OnlineExamLogActivity.this,"fblink");
        weblink=Constants.loadPrefs(OnlineExamLogActivity.this,"weblink");
        Glide.with(OnlineExamLogActivity.this).load(headerlogo).into(iv_logo);
        Glide.with(OnlineExamLogActivity.this).load(header).into(iv_logotext);
        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored link turns the tap into a no-op instead of firing a view intent
                // with an empty URI.
                if (!fblink.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(fblink ));
                    startActivity(intent);
                }
            }
        });
        iv_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!weblink.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(weblink ));
                    startActivity(intent);
                }
            }
        });
        pcclink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target comes from a string resource and is opened without any check.
                Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(getResources().getString(R.string.pcclink) ));
                startActivity(intent);
            }
        });
        // Recolours the status bar; the flag must be set before setStatusBarColor has any visible
        // effect.
        Window window = OnlineExamLogActivity.this.getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.window));
        // The three extras are read by key. Only the date and subject are shown in the header.
        Bundle b = getIntent().getExtras();
        Examcd = b.getString("Examcd");
        examdate = b.getString("Examdate");
        subject = b.getString("subject");
        txt_subject.setText(subject);
        txt_date.setText(examdate);
        // Without a connection, no request is made and no retry is scheduled. The list stays empty
        // behind a red snackbar.
        if(Connectivity.isConnected(OnlineExamLogActivity.this)){
            new getExamStatusReport().execute();
        }else{
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.main), "No Internet.Connect to Wi-Fi or mobile network.",  Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // snackbar_text is the Material library's id for the snackbar message view, looked up
            // here so the message can be coloured white.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbView.setBackgroundColor(Color.parseColor("#FF0000"));
            snackbar.show();
        }

    }

    /**
     * Binds each ExamStatusReport to one row of activity_onlineexamlog_list. It keeps its own
     * reference to the list it was given.
     */
    class ExamLogAdapter extends ArrayAdapter<ExamStatusReport> {

        private Activity context;

        ArrayList<ExamStatusReport> m_parts;
        private View rootview;
        String status;

        public ExamLogAdapter(Activity context, ArrayList<ExamStatusReport> parts) {

            super(context, R.layout.activity_onlineexamlog_list, parts);
            this.context = context;
            this.m_parts = parts;

        }

        @Override
        public View getView(int position, View contentView, ViewGroup par) {
            // Each call inflates a new row and fills a fresh holder. contentView is not reused,
            // and the holder is not stored on the row.
            rootview = context.getLayoutInflater().inflate(
                    R.layout.activity_onlineexamlog_list, par, false);
            ViewHolder holder = new ViewHolder();
            holder.iv_photopath = rootview.findViewById(R.id.id_photo);
            holder.Status = rootview.findViewById(R.id.id_status);
            holder.NAMEFULL = rootview.findViewById(R.id.id_name);
            holder.REG_DT = rootview.findViewById(R.id.id_regitime);
            holder.STARTTIME = rootview.findViewById(R.id.id_starttime);
            holder.ENDTIME = rootview.findViewById(R.id.id_endtime);
            holder.ELASPSED_MIN = rootview.findViewById(R.id.id_elasmin);
            holder.PROCESS = rootview.findViewById(R.id.id_progress);

            holder.Status.setText(m_parts.get(position).getStatus());
            // Only exact, case-sensitive "Finished" gives green and "Started" gives blue. Every
            // other status, including an empty one, is yellow.
            if(m_parts.get(position).getStatus().equals("Finished")){
                holder.Status.setTextColor(ContextCompat.getColor(context, R.color.green));
            }else if(m_parts.get(position).getStatus().equals("Started")){
                holder.Status.setTextColor(ContextCompat.getColor(context, R.color.blue));
            }else{
                holder.Status.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            }

            // Splits on a literal dot and keeps the part before it, so "45.67" shows as "45". A
            // value without a dot is shown whole.
            holder.PROCESS.setText(m_parts.get(position).getPROCESS().split("\\.")[0]);

           Glide.with(OnlineExamLogActivity.this).load(m_parts.get(position).getPHOTOPATH()).into(holder.iv_photopath);
            holder.NAMEFULL.setText(m_parts.get(position).getNAMEFULL());
            // Date and time are joined with a hyphen, producing "Visited at: <REG_DT>-<REG_TM>".
            holder.REG_DT.setText("Visited at: "+m_parts.get(position).getREG_DT()+"-"+m_parts.get(position).getREG_TM());
            holder.STARTTIME.setText(m_parts.get(position).getSTARTTIME());
            holder.ENDTIME.setText(m_parts.get(position).getENDTIME());
            holder.ELASPSED_MIN.setText("Elasped : "+m_parts.get(position).getELASPSED_MIN());

            return rootview;
        }

        class ViewHolder {
            private TextView srno ,Status,NAMEFULL,REG_DT,STARTTIME,ENDTIME,ELASPSED_MIN,PROCESS;
            private ImageView iv_photopath;
        }
    }
    /**
     * Takes no parameters. It returns the parsed list only on a fully parsed "success" reply, and
     * null otherwise.
     */
    class getExamStatusReport extends AsyncTask<String, Void, ArrayList<ExamStatusReport>> {

        String err;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ExamStatusReport> doInBackground(String... strings) {

            try {
                // Append parameters to URL
                JSONObject jsonObj = new JSONObject();
                // The request body is {"EXAMCD": code}. The string concatenation turns a null code
                // into the text "null".
                jsonObj.put("EXAMCD", ""+Examcd);

                // The service method name comes from a string resource. The JSON is URL-encoded in
                // UTF-8 and appended as the strParam query value.
                URL_ExamStatusReport = "https://mobile-service.example/wsUpdMahaGP.asmx/"+getResources().getString(R.string.getExamStatusReport)+ "?strParam=";

                try {
                    resObj = RestJsonClient.connect(URL_ExamStatusReport + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." + URL_ExamStatusReport
                            + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    // Every reply must carry a "response" key. Its value is kept in a field
                    // because onPostExecute branches on that field as well as on the returned list.
                    Response = resObj.getString("response");
                    // Only "success" builds a list. Every element of the getExamStatusReport array
                    // must carry all nine keys read below.
                    if (Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj "
                                + resObj.toString());
                        ExamstatusArray = resObj.getJSONArray("getExamStatusReport");
                        System.out.println("........Response........"
                                + ExamstatusArray);

                        ExamstatusDataArrayList = new ArrayList<ExamStatusReport>();
                        // getString throws JSONException when a key is missing. That jumps to the
                        // catch below and skips the return, leaving earlier rows in
                        // ExamstatusDataArrayList.
                        for (int i = 0; i < ExamstatusArray.length(); i++) {
                            JSONObject obj = ExamstatusArray.getJSONObject(i);
                            // A new object is created on each pass, so the list holds distinct
                            // entries even though the field is reused.
                            examStatusReport = new ExamStatusReport();

                            examStatusReport.setPHOTOPATH(obj.getString("PHOTOPATH"));
                            examStatusReport.setNAMEFULL(obj.getString("NAMEFULL"));
                            examStatusReport.setREG_DT(obj.getString("REG_DT"));
                            examStatusReport.setREG_TM(obj.getString("REG_TM"));
                            examStatusReport.setSTARTTIME(obj.getString("STARTTIME"));
                            examStatusReport.setENDTIME(obj.getString("ENDTIME"));
                            examStatusReport.setELASPSED_MIN(obj.getString("ELASPSED_MIN"));
                            examStatusReport.setPROCESS(obj.getString("PROCESS"));
                            examStatusReport.setStatus(obj.getString("Status"));
                            ExamstatusDataArrayList.add(examStatusReport);
                        }

                        return ExamstatusDataArrayList;

                    } else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    }else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...." + messageresponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }catch (JSONException e){
                e.printStackTrace();
            }

            return null;

        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(ArrayList<ExamStatusReport> result) {
            try {
                // "success" binds the list built in the background; a row that failed to parse
                // leaves result null, and the partial list is not shown. "Valid" reveals the no-data
                // text, and any other outcome shows a short toast. Any exception thrown here is
                // discarded.
                if (Response.equals("success") && result != null) {
                    // The adapter receives the activity field, which is the same list object that
                    // was returned as result.
                    lv_listView.setAdapter(new ExamLogAdapter(
                            OnlineExamLogActivity.this, ExamstatusDataArrayList));
                } else if (Response.equals("Valid")) {
                    txt_noDataFound.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(OnlineExamLogActivity.this, "Data Not Found.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
            super.onPostExecute(result);

        }
    }
}
