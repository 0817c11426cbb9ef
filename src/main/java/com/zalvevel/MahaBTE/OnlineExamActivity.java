/*
 * Sets up the online exam screen. It loads branding images and social links from saved
 * preferences, and takes the exam parameters from preferences when the saved role is Candidate or
 * from intent extras for any other role. Those parameters go to an ExamFragment placed in
 * R.id.layout, and the same role test later chooses the class details text. The Facebook and
 * website icons open their saved links only when non-empty, while the company logo always opens
 * the link stored in resources.
 */
package com.zalvevel.MahaBTE;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.zalvevel.MahaBTE.Connection.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineExamActivity extends AppCompatActivity {
    ImageView headertxt, logo,iv_fb,iv_weblink,pcclink;
    String header, headerlogo,role,fblink,weblink;
    ViewPager viewPager;
    String centercd = "", Examsessionname, schemecd,
            programcd, patternno, programnm,schemename, courseSNM, edpatterencd, coursehead,
            pattername, coursenm;
    String academicyearcode, Examsessionyn, edtimecd, schemenm, schemeno;
    JSONArray timetabledataArray, schoolWeekdaydataArray;
    String classcd = "", divcd = "",semesterno, shiftcd = "";
    String classNm, divisionNm, shiftNm;
    TabLayout tabLayout;
    String wday;
    String date, msg;
    private ProgressDialog progressDialog;
    String URL_TIMETABLE, URL_WEEKDAY;
    JSONObject resObj;

    String[] weekdays;
    ArrayList<String> onGoingPeriod;
    ListView listview;
    LinearLayout ll_timetable, ll_ttheader, ll_msg;


    String messageresponse;
    String regiNo = "0";
    String onGoingPeriodItem = "N,N,";
    String daytime;
    String starttime = "", endtime = "";
    /**
     * Stays "0" in this class and is passed as ExamFragment's last argument.
     */
    String index = "0";

    String cousrsesnm;

    int toHeight = 50;
    TextView txt_class, txt_acadeic, txt_batch, txt_div,classdetails;
    /**
     * The default "FT" is replaced in onCreate by the saved Edtimecd or the Edutimecd extra, which
     * is null if that extra key is absent.
     */
    String batchtime = "FT";
    String Coursecd = "0";
    String courseHeadNM="";
    String eduTimeNM="";
    Button f1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlineexam);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.window));

        iv_fb=findViewById(R.id.btnfb);
        pcclink=findViewById(R.id.comlogo);
        iv_weblink=findViewById(R.id.btnweb);
        classdetails = findViewById(R.id.id_classdetails);
        // role decides where the exam parameters come from here and which class details text is
        // shown at the end of onCreate.
        role = Constants.loadPrefs(OnlineExamActivity.this, "role");
        fblink=Constants.loadPrefs(OnlineExamActivity.this,"fblink");
        weblink=Constants.loadPrefs(OnlineExamActivity.this,"weblink");

        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);
        headerlogo = Constants.loadPrefs(OnlineExamActivity.this, "headerlogo");
        header = Constants.loadPrefs(OnlineExamActivity.this, "headertext");
        centercd = Constants.loadPrefs(OnlineExamActivity.this, "centercd");
        academicyearcode = Constants.loadPrefs(OnlineExamActivity.this, "academicYearcd");
        Examsessionname = Constants.loadPrefs(OnlineExamActivity.this, "EXAMSESSIONYEARNAME");
        if (role.equals("Candidate")) {
            schemecd = Constants.loadPrefs(OnlineExamActivity.this, "Scherevno");
            programcd = Constants.loadPrefs(OnlineExamActivity.this, "Progcd");
            programnm = Constants.loadPrefs(OnlineExamActivity.this, "Prognm");
            semesterno = Constants.loadPrefs(OnlineExamActivity.this, "SemesterNo");
            batchtime = Constants.loadPrefs(OnlineExamActivity.this, "Edtimecd");
            // semesterno is assigned twice, and this PatternNO read replaces the SemesterNo value,
            // so the fragment receives the pattern number.
            semesterno = Constants.loadPrefs(OnlineExamActivity.this, "PatternNO");

        } else {
            Bundle extras = getIntent().getExtras();
            // With no extras, every one of these values stays null, ExamFragment gets null
            // parameters and the class details read "null-null".
            if (extras != null) {
                schemecd = extras.getString("schemecd");
                programcd = extras.getString("programcd");
                semesterno = extras.getString("Patterno");
                batchtime = extras.getString("Edutimecd");
                schemename = extras.getString("schemenm");
                courseSNM = extras.getString("Coursesname");
                edpatterencd = extras.getString("edPatterncd");
                coursehead = extras.getString("CourseHead");
                pattername = extras.getString("Pattername");
                coursenm = extras.getString("Coursenm");
                programnm = extras.getString("programnm");
                eduTimeNM = extras.getString("EduTimeNM");
                courseHeadNM = extras.getString("CourseHeadNM");

            }
        }

        // The headertext preference is loaded as an image into the headertxt ImageView, not shown
        // as text.
        Glide.with(OnlineExamActivity.this).load(headerlogo).into(logo);
        Glide.with(OnlineExamActivity.this).load(header).into(headertxt);

        // The fragment gets these String values at construction, so later reassigning the
        // activity's fields does not change what it holds.
        ExamFragment fragment = new ExamFragment(centercd, Examsessionname, schemecd, programcd, semesterno, role,index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in R.id.layout before adding this one.
        transaction.replace(R.id.layout, fragment);
        transaction.commit();

        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty saved link makes the tap do nothing.
                if(!fblink.equals("")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fblink));
                    OnlineExamActivity.this. startActivity(browserIntent);

                }
            }
        });

        iv_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!weblink.equals("")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                    OnlineExamActivity.this. startActivity(browserIntent);

                }
            }
        });

        pcclink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This link comes from string resources and is opened without an empty check.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pcclink)));
                OnlineExamActivity.this. startActivity(browserIntent);
            }
        });

        // Candidates see only the programme name; other roles see the scheme name and programme
        // code joined by a dash, so scheme "Summer" with code "CO" gives "Summer-CO".
        if (role.equals("Candidate")) {
            classdetails.setText(programnm);

        }

        else {

            classdetails.setText(schemename + "-" +programcd);


        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
