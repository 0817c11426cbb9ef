/*
 * Lets the user pick one exam language from a list fetched from the server, then moves on to the
 * next screen. onCreate reads saved preferences and the launching intent's extras and wires the
 * header links. If the device is online it starts GetLanguagelist, whose result fills the grid
 * through LanguageAdapter. Tapping a row stores its language code in Language and rewrites the
 * shared mCheckedLang array. Next then either forwards everything to InstructionPage when
 * flagscreen is "Camera", or runs setExamLanguageUpdate to save the choice on the server and opens
 * ExamScreen once it reports "success".
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.LanguageData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageSelectActivity extends AppCompatActivity {

    String loginid,headerlogo,header,fblink,weblink;
    GridView ll_language;
    String URL_languagelist;
    ProgressDialog progressDialog;
    JSONArray languageDataArray;
    JSONObject resObj;
    ArrayList<LanguageData> languageDataArrayList;     /* LANGUAGE */
    /**
     * Language stays "" until a row's radio button is tapped, and the Next handler treats "" as no
     * choice made; flagscreen decides between the Camera flow and the server-update flow.
     */
    String  flagscreen="",Language="",regisNo="0",Examcd,Examdatetime,DisplayDateTime;
    /**
     * messageresponse is written by both background tasks: the list task stores the server's
     * "message" text, while the update task stores the "response" value itself.
     */
    String messageresponse,Subjectname,Subjectcd,Loginoplog="";
    LanguageData languageData;
    public static boolean[] mCheckedLang;  //checked state of each language row

    ImageView logo,headertxt;
    ImageView pcclink,iv_fb,iv_weblink;
    String FilePath;
    Button btnnext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        ll_language =  findViewById(R.id.lanuage_list);
        btnnext =  findViewById(R.id.id_btnnext);
        iv_fb=findViewById(R.id.btnfb);
        pcclink=findViewById(R.id.comlogo);
        iv_weblink=findViewById(R.id.btnweb);
        headertxt=findViewById(R.id.logotext);
        logo=findViewById(R.id.logo);


        // These preferences are read once here; regisNo and loginid are used only in the update
        // request, and Loginoplog is written back under "OPLOG" after a successful update.
        regisNo= Constants.loadPrefs(LanguageSelectActivity.this, "registrationno");
        loginid= Constants.loadPrefs(LanguageSelectActivity.this, "loginid");
        headerlogo= Constants.loadPrefs(this,"headerlogo");
        header= Constants.loadPrefs(this,"headertext");
        fblink= Constants.loadPrefs(this,"fblink");
        weblink= Constants.loadPrefs(this,"weblink");
        Loginoplog= Constants.loadPrefs(this,"OPLOG");
///This code snippet is used to adjust the color of the status bar for each screen
        Window window = this.getWindow();
// let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.window));

        // Glide loads the two header images from the saved values, and any exception is swallowed
        // so the screen still opens without them.
        try {
            Glide.with(this).load(headerlogo).into(logo);
            Glide.with(this).load(header).into(headertxt);
        }catch (Exception e){ }

        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved link leaves the icon doing nothing instead of firing a view
                // intent with an empty URI.
                if(!fblink.equals("")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(fblink));
                    startActivity(browserIntent);}
            }
        });

        iv_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!weblink.equals("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(weblink));
                    startActivity(browserIntent);
                }
            }
        });

        pcclink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.pcclink)));
                startActivity(browserIntent);
            }
        });



        // flagscreen from these extras is compared with "Camera" here, in the Next handler and in
        // onBackPressed, so the launching intent has to supply it.
        Bundle bundle = getIntent().getExtras();

        flagscreen = bundle.getString("flagscreen");

        // The Camera flow also carries a subject code and file path and reads the display time
        // under "DisplayExamTimeDate"; the other flow reads it under "DisplayDateTime", the key
        // later handed back to ExamScreen.
        if(flagscreen.equals("Camera")){

            Subjectcd = bundle.getString("Subjectcd");
            Examcd = bundle.getString("Examcd");
            Subjectname = bundle.getString("Subjectnm");
            DisplayDateTime=bundle.getString("DisplayExamTimeDate");
            FilePath = bundle.getString("filePath");

        }
        else{

            Examcd = bundle.getString("Examcd");
            Subjectname = bundle.getString("Subjectnm");
            DisplayDateTime=bundle.getString("DisplayDateTime");
        }

        // Examdatetime is only forwarded to InstructionPage in the Camera flow.
        Examdatetime= Constants.loadPrefs(this, "Examdatetime");

        // The list is requested only when connected; otherwise the grid stays empty, and since
        // Next gets its click handler inside getView, Next does nothing until a row has been
        // drawn.
        if (Connectivity.isConnected(LanguageSelectActivity.this)) {

            /////////Check Network Strength///////////////
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int numberOfLevels = 5;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int rssi = wifiInfo.getRssi();
            // With 5 levels the result falls in 0..4. Levels 1 and 2 show the warning; level 0 is
            // also what a phone on mobile data reports.
            int level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
            // The signal check only decides whether to show the warning; the list request below
            // starts either way.
            if(level==1 || level==2)
            {
                Snackbar snackbar1 = Snackbar.make(findViewById(R.id.footer), "We detected Low Internet Connectivity. Switch to better network,or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG );
                View view = snackbar1.getView();
                TextView txtv = view.findViewById(R.id.snackbar_text);
                txtv.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.parseColor("#FFFFF175"));
                snackbar1.setDuration(5000);
                snackbar1.show();
            }

            new GetLanguagelist().execute();
        }
        else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.footer), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );
            View view = snackbar.getView();
            TextView txtv = view.findViewById(R.id.snackbar_text);
            txtv.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.parseColor("#FF0000"));
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, fetches the language list on a background thread and
     * hands the grid its adapter on the UI thread.
     */
    class GetLanguagelist extends AsyncTask<String,Void,ArrayList<LanguageData>> {

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(LanguageSelectActivity.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        protected ArrayList<LanguageData> doInBackground(String... params) {

            try {

                try {
                    JSONObject json = new JSONObject();
                    // The request is a JSON object with two fixed fields, serialized and
                    // URL-encoded as UTF-8 into the strParam query parameter.
                    json.put("FMLANGUAGECD", "1");
                    json.put("TOLANGUAGECD", "9999");
                    URL_languagelist = "https://service.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getLanguageList_API) + "?strParam=";
                    try {
                        resObj = RestJsonClient.connect(URL_languagelist + URLEncoder.encode(json.toString(), "utf-8"));
                        // Only "success" builds the list; "Valid", "Connectionfailed" and
                        // "failure" copy the server's "message" into messageresponse, any other
                        // value leaves it unchanged, and all of these fall through to return null.
                        if (resObj.getString("response").equals("success")) {
                            System.out.println(" -----2222-----------resObj "+resObj.toString());
                            languageDataArray = resObj.getJSONArray("getLanguageSelect");
                            languageDataArrayList = new ArrayList<>();
                            for (int i = 0; i < languageDataArray.length(); i++) {


                                JSONObject childJSONObject = languageDataArray.getJSONObject(i);
                                languageData=new LanguageData();
                                languageData.setLanguagecd(childJSONObject.getString("LANGUAGECD"));
                                languageData.setLanguagenm(childJSONObject.getString("LANGUAGENM"));

                                languageDataArrayList.add(languageData);

                            }
                            // The list is also kept in the languageDataArrayList field, which
                            // onPostExecute reads instead of its result argument.
                            return languageDataArrayList;
                        }

                        else if (resObj.getString("response").equals("Valid")) {
                            messageresponse = resObj.getString("message");
                        } else if (resObj.getString("response").equals("Connectionfailed")) {
                            messageresponse = resObj.getString("message");
                        } else if (resObj.getString("response").equals("failure")) {
                            messageresponse = resObj.getString("message");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<LanguageData> result) {

            try {
                progressDialog.cancel();
                // The choice rests on the languageDataArray field, which only the success path
                // sets; an empty array still gets an adapter with zero rows, and otherwise the
                // saved message is toasted, with any exception absorbed by the catch.
                if (languageDataArray != null) {
                    ll_language.setAdapter(new LanguageAdapter(LanguageSelectActivity.this, languageDataArrayList));
                } else {
                    Toast.makeText(LanguageSelectActivity.this, messageresponse, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex2) {

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Draws one row per language with a radio button and keeps single-selection state in the
     * static mCheckedLang array.
     */
    class LanguageAdapter extends ArrayAdapter<LanguageData> {
        private Activity context;
        ArrayList<LanguageData> languageDataArrayList;
        String status;
        public LanguageAdapter(Activity context, ArrayList<LanguageData>  m_parts) {
            super(context, R.layout.language_list, m_parts);
            this.context = context;
            this.languageDataArrayList = m_parts;
            // A fresh array is allocated for each new adapter, so every selection starts cleared;
            // with three languages it begins as {false, false, false}.
            mCheckedLang = new boolean[m_parts.size()];
        }
        private View rootview;
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // convertView is not reused, so every call inflates a new row; the ViewHolder only
            // groups this call's lookups, and rootview holds the last row built.
            rootview = inflater.inflate(R.layout.language_list, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.txt_lang = rootview.findViewById(R.id.txt_lang);
            viewHolder.lin_lang = rootview.findViewById(R.id.lin_lang);
            viewHolder.chk_language = rootview.findViewById(R.id.chk_language);
            viewHolder.relative_bg = rootview.findViewById(R.id.relative_bg);

            viewHolder.txt_lang.setText(languageDataArrayList.get(position).getLanguagenm());
            // Every getView call replaces Next's listener with an equivalent one; each reads
            // Language, flagscreen and the other fields when clicked, so the last one set behaves
            // the same as any other.
            btnnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!Language.equals("")){
                        // The Camera flow makes no server call: it passes the exam data, file path
                        // and chosen code to InstructionPage and finishes so Back does not return
                        // here.
                        if(flagscreen.equals("Camera")){
                            Intent intent = new Intent(LanguageSelectActivity.this, InstructionPage.class);
                            intent.putExtra("Examcd", Examcd);
                            intent.putExtra("Subjectcd", Subjectcd);
                            intent.putExtra("Subjectnm", Subjectname);
                            intent.putExtra("Examdatetime",Examdatetime);
                            intent.putExtra("DisplayExamTimeDate",DisplayDateTime);
                            intent.putExtra("filePath",FilePath);
                            intent.putExtra("Language",Language);
                            startActivity(intent);
                            finish();
                        }
                        else{
                            // Connectivity is checked again at click time, since it may have
                            // changed after the list loaded.
                            if (Connectivity.isConnected(LanguageSelectActivity.this)) {
                                new setExamLanguageUpdate().execute();
                            }
                            else {
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.footer), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG );
                                View view = snackbar.getView();
                                TextView txtv = view.findViewById(R.id.snackbar_text);
                                txtv.setTextColor(Color.WHITE);
                                view.setBackgroundColor(Color.parseColor("#FF0000"));
                                snackbar.setDuration(3000);
                                snackbar.show();
                            }

                        }}
                    else{
                        Toast.makeText(context, "Please Select the Language.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The radio state comes from mCheckedLang, so a redrawn row matches the current
            // selection.
            viewHolder.chk_language.setChecked(mCheckedLang[position]);
            viewHolder.chk_language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped position is set true and every other entry false, so exactly
                    // one row is checked; tapping position 2 of four rows gives {false, false,
                    // true, false} and sets Language to that row's code, and notifyDataSetChanged
                    // redraws the rows so the old choice shows cleared.
                    for (int i = 0; i < mCheckedLang.length; i++) {
                        if(i==position)
                        {
                            Language=languageDataArrayList.get(i).getLanguagecd();
                            mCheckedLang[i] = true;
                        }else{
                            mCheckedLang[i] = false;

                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return rootview;
        }
        class ViewHolder {

            private TextView txt_lang;
            private RadioButton chk_language;
            private RelativeLayout relative_bg;
            private LinearLayout lin_lang;
            private ImageView img_chk;
        }

    }


    /**
     * Sends the registration number, exam code, chosen language code and login id to the server;
     * doInBackground always returns null, so onPostExecute decides only from messageresponse.
     */
    public class setExamLanguageUpdate extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progress = new ProgressDialog(LanguageSelectActivity.this);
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
                // Each value is joined to "" before being stored, so a null field is sent as the
                // text "null".
                json.put("REGISTRATIONNO", "" + regisNo);
                json.put("EXAMCD", "" + Examcd);
                json.put("EXAM_LANGUAGE", "" + Language);
                json.put("OPER", "" + loginid);

                URL_languagelist = "https://service.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.setExamLanguageUpdate_API) + "?strParam=";

                // The one-argument encode uses the platform default charset, while the list
                // request names UTF-8 explicitly.
                String urlString = URLEncoder.encode(json.toString());

                resObj = RestJsonClient.connect(URL_languagelist + urlString);


                messageresponse=resObj.getString("response");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {

            super.onPostExecute(json);
            progress.dismiss();

            // Only an exact "success" moves on; putting the constant first keeps a null
            // messageresponse from throwing, and on any other value the dialog simply closes and
            // the user stays on this screen.
            if ("success".equals(messageresponse)) {
                Intent intent =new Intent(LanguageSelectActivity.this,ExamScreen.class);
                intent.putExtra("Examcd",Examcd);
                intent.putExtra("Subjectnm",Subjectname);
                intent.putExtra("DisplayDateTime",DisplayDateTime);
                // The login value read in onCreate is saved back under "OPLOG" before ExamScreen
                // starts.
                Constants.savePrefs(LanguageSelectActivity.this, "OPLOG", Loginoplog);
                startActivity(intent);
                finish();

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Outside the Camera flow Back reopens ExamScreen with the same three extras and closes
        // this screen; in the Camera flow the press is consumed and the screen stays open.
        if (!(flagscreen.equals("Camera"))) {
            Intent intent = new Intent(this, ExamScreen.class);
            intent.putExtra("Examcd", Examcd);
            intent.putExtra("Subjectnm", Subjectname);
            intent.putExtra("DisplayDateTime",DisplayDateTime);

            startActivity(intent);
            finish();
        }
    }



}
