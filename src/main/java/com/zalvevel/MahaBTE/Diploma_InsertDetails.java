/*
 * Collects a diploma enrollment number and a seat number and passes both, as Intent extras, to
 * WebviewActivity. Focus listeners recolour the row around whichever field is being edited. Search
 * goes ahead only when at least one of the two fields has text, and otherwise shows the
 * mandatory-details alert. Reset empties both fields. Back returns to MSBTE_MainActivity as the
 * root of a fresh task. The other alert helpers show fixed text or text read from the
 * messageresponse and result_status fields.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Diploma_InsertDetails extends Activity {
    EditText SeatNo_edtTxt,EnrollNo_edtTxt;
    Button Search_btn,Reset_btn;
    Spinner Exam_Event, Exam_Year;
    LinearLayout SeatNo_LinLay,Enroll_LinLay;
    /**
     * Each Search click fills enrollment and seatno from the fields. ShowAlert and
     * ShowAlert_RsltStatus build their text from messageresponse and result_status.
     */
    String URL_LOGIN, seatno, messageresponse, enrollment, ConnectionMsg, data, msg, fail, messageresponse_valid, connectionfailed, stEnrollNo, stSeatNo, stStatus, result_status, course_short;


    private ProgressDialog progressDialog;
    JSONObject resObj;
    JSONArray resultdataarray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.diploma_activity_msbte);

        SeatNo_edtTxt = findViewById(R.id.SeatNo_edtTxt);
        EnrollNo_edtTxt = findViewById(R.id.EnrollNo_edtTxt);
        Search_btn = findViewById(R.id.Search_btn);
        Reset_btn = findViewById(R.id.Reset_btn);
        Enroll_LinLay = findViewById(R.id.EnrollNoDip_LinLay);
        SeatNo_LinLay = findViewById(R.id.SeatNoDip_LinLay);
        // Gaining focus sets onselect_background and losing it restores blue_round_corner. Focus
        // moves between the two fields, so at most one row is highlighted at a time.
        SeatNo_edtTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SeatNo_LinLay.setBackgroundResource(R.drawable.onselect_background);
                } else {
                    SeatNo_LinLay.setBackgroundResource(R.drawable.blue_round_corner);
                }
            }
        });
        EnrollNo_edtTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Enroll_LinLay.setBackgroundResource(R.drawable.onselect_background);
                } else {
                    Enroll_LinLay.setBackgroundResource(R.drawable.blue_round_corner);
                }
            }
        });


        Search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read on every click, so the check below sees the current text
                // and not the text from an earlier click.
                enrollment = EnrollNo_edtTxt.getText().toString();
                seatno = SeatNo_edtTxt.getText().toString();
                // No trimming is done, so a field holding only spaces counts as filled. Example:
                // enrollment "" and seat "" shows the alert. Enrollment "1234" and seat "" goes
                // ahead and sends an empty seatno extra.
                if (enrollment.equals("") && seatno.equals("")) {
                    ShowAlert_Mandatory();
                } else {
                            Intent intent = new Intent(Diploma_InsertDetails.this, WebviewActivity.class);
                            enrollment= EnrollNo_edtTxt.getText().toString();
                            seatno= SeatNo_edtTxt.getText().toString();
                            // Extra keys are case-sensitive, so any reader must use "Enroll" and
                            // "seatno" exactly as written here.
                            intent.putExtra("Enroll", enrollment);
                            intent.putExtra("seatno", seatno);
                            startActivity(intent);
                }
            }
        });

        Reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the Editable in place keeps the same EditText and its focus listener
                // attached.
                SeatNo_edtTxt.getText().clear();
                EnrollNo_edtTxt.getText().clear();
            }
        });


    }

    /**
     * Starts loading the given URL in the WebView, then turns on JavaScript in that view's
     * settings.
     */
    private void loadResource(WebView view, String url) {
        view.loadUrl(url);
        view.getSettings().setJavaScriptEnabled(true);
    }

    private void ShowAlert_Mandatory() {

        // The PauseDialog style themes this dialog, and the OK button only dismisses it, so the
        // user stays on this screen to fill in a field.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Diploma_InsertDetails.this,R.style.PauseDialog);
        alertDialog.setIcon(R.drawable.alert);
        alertDialog.setTitle("MSBTE");

        alertDialog.setMessage("Please Enter Mandatory Details").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void ShowAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Diploma_InsertDetails.this,R.style.PauseDialog);
        alertDialog.setIcon(R.drawable.alert);
        alertDialog.setTitle("MSBTE");
        // Concatenating with an empty string means a null messageresponse is shown as the text
        // "null" rather than throwing.
        alertDialog.setMessage(""+messageresponse).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void ShowAlertConnectionMsg() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Diploma_InsertDetails.this,R.style.PauseDialog);
        alertDialog.setIcon(R.drawable.alert);
        alertDialog.setTitle("MSBTE");

        // The message is fixed and does not depend on any field.
        alertDialog.setMessage("Result will be available when it is declared on MSBTE web site.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void ShowAlert_RsltStatus() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Diploma_InsertDetails.this,R.style.PauseDialog);
        alertDialog.setIcon(R.drawable.alert);
        alertDialog.setTitle("MSBTE");
        // A null result_status is shown as "null", in the same way as in ShowAlert.
        alertDialog.setMessage(""+result_status).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called. The combined NEW_TASK and CLEAR_TASK flags wipe the
        // current task, so MSBTE_MainActivity becomes its root and this screen is removed with it.
        // NO_ANIMATION skips the transition.
        Intent intent = new Intent(Diploma_InsertDetails.this,MSBTE_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
