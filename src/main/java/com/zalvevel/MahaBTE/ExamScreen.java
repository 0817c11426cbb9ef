/*
 * Runs an online exam for the registration number held in preferences and the exam code passed in
 * the intent. On creation it loads the questions and their options in one request and keeps them
 * in two lists, joined by question code. It then shows one question at a time by index. Each
 * option tap records the answer on the in-memory question and sends it to the service in the
 * background. Language and End Exam both leave with finish(): the first goes to the language
 * picker, the second goes to the result screen once the service answers "success". Every request
 * sends its parameters as URL-encoded JSON in a strParam query.
 */
package com.zalvevel.MahaBTE;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.OnlineExamData;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the candidate's questions one at a time, in the language the service has stored for this
 * exam. A picked option is saved on the service at once; End Exam records the end and opens the
 * result.
 */
public class ExamScreen extends AppCompatActivity {
    TextView txt_subject, txt_datetime, txt_questionno, txt_question;
    RadioGroup rg_options;
    Button btn_previous, btn_next, btn_language, btn_endexam;
    ImageView logo, headertxt;
    /**
     * Examcd, Subjectname and DisplayDateTime come from the intent and are passed on when
     * switching language. regisNo and loginid come from preferences. msg and Response hold the
     * response codes of the question load and the end request; the background step writes them and
     * the UI step reads them.
     */
    String Examcd, Subjectname, DisplayDateTime, regisNo, loginid, headerlogo, header, URL_Question, msg, messageresponse, Response;
    /**
     * Zero-based position in questionDataArrayList that showQuestion displays; the Previous and
     * Next handlers keep it between 0 and size-1.
     */
    int index = 0;
    /**
     * Shared by GetQuestionList and setEndexamination; each overwrites it with the latest service
     * answer.
     */
    JSONObject resObj;
    JSONArray questionDataArray, answerDataArray;
    /**
     * questionDataArrayList stays null until a load succeeds, and the navigation handlers test for
     * that. answerDataArrayList holds the options of all questions, each linked to its question by
     * QUESTIONCD.
     */
    ArrayList<OnlineExamData> questionDataArrayList, answerDataArrayList;
    OnlineExamData onlineExamData;
    /**
     * Created anew by each GetQuestionList run and closed in its onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_screen);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.window));

        txt_subject = findViewById(R.id.txt_subject);
        txt_datetime = findViewById(R.id.txt_datetime);
        txt_questionno = findViewById(R.id.txt_questionno);
        txt_question = findViewById(R.id.txt_question);
        rg_options = findViewById(R.id.rg_options);
        btn_previous = findViewById(R.id.btn_previous);
        btn_next = findViewById(R.id.btn_next);
        btn_language = findViewById(R.id.btn_language);
        btn_endexam = findViewById(R.id.btn_endexam);
        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);

        regisNo = Constants.loadPrefs(this, "registrationno");
        loginid = Constants.loadPrefs(this, "loginid");
        headerlogo = Constants.loadPrefs(this, "headerlogo");
        header = Constants.loadPrefs(this, "headertext");
        // headerlogo and headertext are loaded by Glide as image sources into ImageViews, so the
        // header text is shown as a picture.
        Glide.with(this).load(headerlogo).into(logo);
        Glide.with(this).load(header).into(headertxt);

        // InstructionPage and the language button both start this screen with these three keys.
        Bundle bundle = getIntent().getExtras();
        Examcd = bundle.getString("Examcd");
        Subjectname = bundle.getString("Subjectnm");
        DisplayDateTime = bundle.getString("DisplayDateTime");
        txt_subject.setText(Subjectname);
        txt_datetime.setText(DisplayDateTime);

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null test ignores taps before the questions have loaded; index > 0 stops at
                // the first question.
                if (questionDataArrayList != null && index > 0) {
                    index--;
                    showQuestion();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 questions, Next moves index from 0 to 1 to 2, and then stops because 2 is
                // not below 3 - 1.
                if (questionDataArrayList != null && index < questionDataArrayList.size() - 1) {
                    index++;
                    showQuestion();
                }
            }
        });

        // Any flagscreen other than "Camera" makes LanguageSelectActivity update the language on
        // the service and come back here.
        btn_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same three extras go to the picker, so that a new ExamScreen can be built
                // from them. finish() closes this instance, so any return runs a fresh onCreate
                // that reloads the questions.
                Intent intent = new Intent(ExamScreen.this, LanguageSelectActivity.class);
                intent.putExtra("flagscreen", "Exam");
                intent.putExtra("Examcd", Examcd);
                intent.putExtra("Subjectnm", Subjectname);
                intent.putExtra("DisplayDateTime", DisplayDateTime);
                startActivity(intent);
                finish();
            }
        });

        btn_endexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ExamScreen.this);
                // setCancelable(false) lets only Yes or No close the dialog, so a stray tap
                // outside cannot end or dismiss it.
                alert.setMessage("Are you sure you want to End the Exam?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked at the moment of confirming, not when the dialog
                        // opens.
                        if (Connectivity.isConnected(ExamScreen.this)) {
                            new setEndexamination().execute();
                        } else {
                            showNoInternet();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });

        // The first load runs only when a network is present. Otherwise questionDataArrayList
        // stays null and Previous and Next do nothing until the screen is opened again.
        if (Connectivity.isConnected(ExamScreen.this)) {
            new GetQuestionList().execute();
        } else {
            showNoInternet();
        }
    }

    private void showNoInternet() {
        // Anchored to the End Exam button's view. setDuration(3000) overrides LENGTH_LONG, so the
        // bar shows for three seconds.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.btn_endexam), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // snackbar_text is the Material library's id for the message view, found so its colour can
        // be set to white on the red background.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(Color.parseColor("#FF0000"));
        snackbar.setDuration(3000);
        snackbar.show();
    }

    /**
     * Shows the question at index with its options; the saved answer is checked. A tap on an
     * option saves it on the service and replaces the earlier answer.
     */
    private void showQuestion() {
        // Declared final so the option listeners below can update this question object after
        // showQuestion has returned.
        final OnlineExamData question = questionDataArrayList.get(index);
        // The total comes from the row's TOTAL_QUESTION, not from the list size; index 0 with a
        // total of "50" reads "Question 1 of 50".
        txt_questionno.setText("Question " + (index + 1) + " of " + question.getTotal_Question());
        txt_question.setText(question.getQuestionName());
        // Clearing the group's checked state before removing the old buttons keeps the previous
        // question's choice from carrying over to the new set.
        rg_options.clearCheck();
        rg_options.removeAllViews();
        // Scans the whole option list on each display and keeps only rows with this question's
        // code; options appear in their AnswerData order.
        for (OnlineExamData answer : answerDataArrayList) {
            if (!answer.getQuestionCD().equals(question.getQuestionCD())) {
                continue;
            }
            final RadioButton option = new RadioButton(this);
            // RadioGroup tracks the checked button by view id, so each dynamic button needs its
            // own id for the group to keep one choice.
            option.setId(View.generateViewId());
            option.setText(answer.getAnswerName());
            option.setTag(answer.getAnswerCd());
            // The button is added to the group before it is checked, so the group registers the
            // check and unchecks the others. The saved answer code, held in the tag, decides which
            // option starts checked.
            rg_options.addView(option);
            option.setChecked(answer.getAnswerCd().equals(question.getStud_ans()));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The in-memory answer changes before the connectivity check, so it is kept
                    // and shown on return even when no request is sent.
                    question.setStud_ans((String) option.getTag());
                    if (Connectivity.isConnected(ExamScreen.this)) {
                        // Parameter order matters: params[0] is the question code and params[1] is
                        // the answer code in setStudentAnswer.
                        new setStudentAnswer().execute(question.getQuestionCD(), (String) option.getTag());
                    } else {
                        showNoInternet();
                    }
                }
            });
        }
    }

    class GetQuestionList extends AsyncTask<String, Void, ArrayList<OnlineExamData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExamScreen.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<OnlineExamData> doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // Concatenating with "" turns each value into a String before it goes into the
                // JSON.
                json.put("REGISTRATIONNO", "" + regisNo);
                json.put("EXAMCD", "" + Examcd);
                // The web-service method name comes from a string resource and is appended to the
                // service path; strParam receives the encoded JSON.
                URL_Question = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getQuestionList_API) + "?strParam=";
                try {
                    // On any failure RestJsonClient returns its "Connectionfailed" object instead
                    // of null, so msg below becomes "Connectionfailed".
                    resObj = RestJsonClient.connect(URL_Question + URLEncoder.encode(json.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    // getString throws JSONException when "response" is absent; the catch below
                    // then leaves msg at its earlier value.
                    msg = resObj.getString("response");
                    if (msg.equals("success")) {
                        questionDataArray = resObj.getJSONArray("QuestionData");
                        questionDataArrayList = new ArrayList<OnlineExamData>();
                        for (int i = 0; i < questionDataArray.length(); i++) {
                            JSONObject jObj = questionDataArray.getJSONObject(i);
                            onlineExamData = new OnlineExamData();
                            onlineExamData.setQuestionCD(jObj.getString("QUESTIONCD"));
                            onlineExamData.setQuestionNo(jObj.getString("QUESTIONNO"));
                            onlineExamData.setQuestionName(jObj.getString("QUESTIONNM"));
                            // STUD_ANS is the answer already saved on the service, which
                            // showQuestion uses to check the matching option.
                            onlineExamData.setStud_ans(jObj.getString("STUD_ANS"));
                            onlineExamData.setTotal_Question(jObj.getString("TOTAL_QUESTION"));
                            questionDataArrayList.add(onlineExamData);
                        }
                        answerDataArray = resObj.getJSONArray("AnswerData");
                        answerDataArrayList = new ArrayList<OnlineExamData>();
                        for (int i = 0; i < answerDataArray.length(); i++) {
                            JSONObject jObj = answerDataArray.getJSONObject(i);
                            onlineExamData = new OnlineExamData();
                            onlineExamData.setQuestionCD(jObj.getString("QUESTIONCD"));
                            onlineExamData.setAnswerCd(jObj.getString("ANSWERCD"));
                            onlineExamData.setAnswerName(jObj.getString("ANSWERNM"));
                            answerDataArrayList.add(onlineExamData);
                        }
                        return questionDataArrayList;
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
            // Null on every path except success; onPostExecute decides by msg, not by this value.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<OnlineExamData> result) {
            try {
                progressDialog.cancel();
                if (msg.equals("success")) {
                    // Each successful load starts again at the first question.
                    index = 0;
                    showQuestion();
                } else {
                    Toast.makeText(ExamScreen.this, "Data Not Found.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Saves one answer: the question code and the answer code are the two parameters.
     */
    class setStudentAnswer extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                json.put("REGISTRATIONNO", "" + regisNo);
                json.put("EXAMCD", "" + Examcd);
                // QUESTIONCD and ANSWERCD come from the two execute arguments, in that order.
                json.put("QUESTIONCD", "" + params[0]);
                json.put("ANSWERCD", "" + params[1]);
                String url = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.setStudentAnswer_API) + "?strParam=";
                // The task has no onPostExecute and no dialog, so the exam stays usable while the
                // answer is saved.
                return RestJsonClient.connect(url + URLEncoder.encode(json.toString(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Records the end of the exam; on "success" it opens ExamResult for this registration and exam.
     */
    class setEndexamination extends AsyncTask<Void, Void, JSONObject> {
        /**
         * The dialog is built when the task is constructed on the UI thread from the Yes handler.
         */
        ProgressDialog progress = new ProgressDialog(ExamScreen.this);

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
                // One Date feeds both fields, so the date and the time stay consistent even across
                // midnight.
                Date now = new Date();
                JSONObject json = new JSONObject();
                json.put("REGISTRATIONNO", "" + regisNo);
                json.put("EXAMCD", "" + Examcd);
                // yyyyMMdd gives eight digits: year, month and day.
                json.put("ENDDT", new SimpleDateFormat("yyyyMMdd").format(now));
                // hh:mm aa is a 12-hour time with an AM/PM marker, such as "02:30 PM", formatted
                // in the device's default locale.
                json.put("ENDTM", new SimpleDateFormat("hh:mm aa").format(now));
                json.put("OPER", "" + loginid);
                json.put("REASON", "End Exam");
                String url = "https://exam-portal.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.setProccedEndExam) + "?strParam=";
                resObj = RestJsonClient.connect(url + URLEncoder.encode(json.toString(), "utf-8"));
                // If an exception occurs before this line, Response keeps its earlier value, which
                // is null on the first attempt.
                Response = resObj.getString("response");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            // Putting the constant first makes a null Response simply false. Any code other than
            // "success" leaves the exam open with no message.
            if ("success".equals(Response)) {
                Intent intent = new Intent(ExamScreen.this, ExamResult.class);
                // ExamResult receives the registration number under "Registrationno" and the exam
                // code under "Examcd".
                intent.putExtra("Registrationno", regisNo);
                intent.putExtra("Examcd", Examcd);
                startActivity(intent);
                finish();
            }
        }
    }
}
