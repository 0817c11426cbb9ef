/*
 * Receives the exam's details in the intent, shows them with the header images and the uploaded
 * photo, and loads the exam's instructions in the language passed in. Loading starts in onCreate
 * when a network is present. Start sends the registration, exam, language and login id, and only a
 * "success" answer moves on to ExamScreen, carrying the exam code, subject name and display time.
 * Both requests send their parameters as URL-encoded JSON in a strParam query. The fields msg and
 * messageresponse carry results from each background step to its UI step.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.InstructionsData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the subject, the exam time, the uploaded photo and the exam's instructions in the chosen
 * language. Start stores the language on the service and opens ExamScreen.
 */
public class InstructionPage extends AppCompatActivity {
    TextView txt_subject, txt_datetime;
    ImageView iv_photo, logo, headertxt;
    ListView lv_instructions;
    Button btn_start;
    /**
     * All but regisNo and loginid come from the intent extras read in onCreate; regisNo and
     * loginid come from preferences.
     */
    String Examcd, Subjectcd, Subjectname, Examdatetime, DisplayDateTime, FilePath, Language, regisNo, loginid;
    /**
     * messageresponse holds either GetInstructionList's message text or setExamLanguageUpdate's
     * response code, whichever task wrote it last.
     */
    String headerlogo, header, URL_Instruction, msg, messageresponse;
    JSONObject resObj;
    JSONArray instructionDataArray;
    /**
     * Stays null until a load succeeds; after that it backs the instruction list's adapter.
     */
    ArrayList<InstructionsData> instructionDataArrayList;
    InstructionsData instructionsData;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_page);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.window));

        txt_subject = findViewById(R.id.txt_subject);
        txt_datetime = findViewById(R.id.txt_datetime);
        iv_photo = findViewById(R.id.id_photo);
        lv_instructions = findViewById(R.id.lv_instructions);
        btn_start = findViewById(R.id.btn_start);
        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);

        regisNo = Constants.loadPrefs(this, "registrationno");
        loginid = Constants.loadPrefs(this, "loginid");
        headerlogo = Constants.loadPrefs(this, "headerlogo");
        header = Constants.loadPrefs(this, "headertext");

        // The display time arrives under "DisplayExamTimeDate" and is passed on to ExamScreen
        // under "DisplayDateTime".
        Bundle bundle = getIntent().getExtras();
        Examcd = bundle.getString("Examcd");
        Subjectcd = bundle.getString("Subjectcd");
        Subjectname = bundle.getString("Subjectnm");
        Examdatetime = bundle.getString("Examdatetime");
        DisplayDateTime = bundle.getString("DisplayExamTimeDate");
        FilePath = bundle.getString("filePath");
        Language = bundle.getString("Language");

        // A code "A1" with the name "Physics" shows as "A1-Physics".
        txt_subject.setText(Subjectcd + "-" + Subjectname);
        txt_datetime.setText(DisplayDateTime);
        Glide.with(this).load(headerlogo).into(logo);
        Glide.with(this).load(header).into(headertxt);
        // The photo is loaded by Glide from the path given in the "filePath" extra.
        Glide.with(this).load(FilePath).into(iv_photo);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time; offline, the red bar shows and nothing is
                // sent.
                if (Connectivity.isConnected(InstructionPage.this)) {
                    new setExamLanguageUpdate().execute();
                } else {
                    showNoInternet();
                }
            }
        });

        // Instructions load once, on creation; without a network the list stays empty until the
        // page is opened again.
        if (Connectivity.isConnected(InstructionPage.this)) {
            new GetInstructionList().execute();
        } else {
            showNoInternet();
        }
    }

    private void showNoInternet() {
        // Anchored to the Start button's view, red with white text, shown for three seconds.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.btn_start), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(Color.parseColor("#FF0000"));
        snackbar.setDuration(3000);
        snackbar.show();
    }

    class InstructionAdapter extends ArrayAdapter<InstructionsData> {
        /**
         * Kept as an Activity so getView can use its layout inflater.
         */
        private Activity context;
        ArrayList<InstructionsData> m_parts;

        public InstructionAdapter(Activity context, ArrayList<InstructionsData> m_parts) {
            // The list goes to the superclass, so the row count equals its size.
            super(context, R.layout.instruction_list, m_parts);
            this.context = context;
            this.m_parts = m_parts;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Each call inflates a new row against parent without attaching it, and the ListView
            // adds it. The SRNO text gets a trailing dot, so "3" shows as "3.".
            View rootview = context.getLayoutInflater().inflate(R.layout.instruction_list, parent, false);
            ((TextView) rootview.findViewById(R.id.txt_srno)).setText(m_parts.get(pos).getSrno() + ".");
            ((TextView) rootview.findViewById(R.id.txt_instruction)).setText(m_parts.get(pos).getInstructions());
            return rootview;
        }
    }

    class GetInstructionList extends AsyncTask<String, Void, ArrayList<InstructionsData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InstructionPage.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<InstructionsData> doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // The instructions are requested for the exam code and the language passed in the
                // intent.
                json.put("EXAMCD", "" + Examcd);
                json.put("EXAM_LANGUAGE", "" + Language);
                URL_Instruction = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getExamInstruction_API) + "?strParam=";
                try {
                    // RestJsonClient returns a "Connectionfailed" object rather than null, so the
                    // getString below still finds a response code.
                    resObj = RestJsonClient.connect(URL_Instruction + URLEncoder.encode(json.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    msg = resObj.getString("response");
                    if (msg.equals("success")) {
                        instructionDataArray = resObj.getJSONArray("InstructionData");
                        instructionDataArrayList = new ArrayList<InstructionsData>();
                        for (int i = 0; i < instructionDataArray.length(); i++) {
                            JSONObject resObject = instructionDataArray.getJSONObject(i);
                            instructionsData = new InstructionsData();
                            // SRNO is kept as text, and the rows stay in the order of the
                            // InstructionData array.
                            instructionsData.setSrno(resObject.getString("SRNO"));
                            instructionsData.setInstructions(resObject.getString("INSTRUCTIONS"));
                            instructionDataArrayList.add(instructionsData);
                        }
                        return instructionDataArrayList;
                    } else if (msg.equals("Valid") || msg.equals("Connectionfailed") || msg.equals("failure")) {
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
        protected void onPostExecute(ArrayList<InstructionsData> result) {
            try {
                progressDialog.cancel();
                // Decided by msg; any other code closes the dialog and leaves the list empty
                // without a message.
                if (msg.equals("success")) {
                    lv_instructions.setAdapter(new InstructionAdapter(InstructionPage.this, instructionDataArrayList));
                }
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Stores the chosen language for this registration and exam; on "success" it opens ExamScreen.
     */
    public class setExamLanguageUpdate extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Built when the task is constructed on the UI thread from the Start handler.
         */
        ProgressDialog progress = new ProgressDialog(InstructionPage.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            try {
                JSONObject json = new JSONObject();
                json.put("REGISTRATIONNO", "" + regisNo);
                json.put("EXAMCD", "" + Examcd);
                json.put("EXAM_LANGUAGE", "" + Language);
                // OPER carries the login id read from preferences.
                json.put("OPER", "" + loginid);
                String url = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.setExamLanguageUpdate_API) + "?strParam=";
                resObj = RestJsonClient.connect(url + URLEncoder.encode(json.toString(), "utf-8"));
                // Stores the response code in messageresponse, replacing any message text
                // GetInstructionList left there.
                messageresponse = resObj.getString("response");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            progress.dismiss();
            // Putting the constant first makes a null value false; any other code keeps the page
            // open with no message.
            if ("success".equals(messageresponse)) {
                Intent intent = new Intent(InstructionPage.this, ExamScreen.class);
                intent.putExtra("Examcd", Examcd);
                intent.putExtra("Subjectnm", Subjectname);
                intent.putExtra("DisplayDateTime", DisplayDateTime);
                startActivity(intent);
                // finish() removes this page from the back stack, so Back from the exam does not
                // return here.
                finish();
            }
        }
    }
}
