/*
 * Shows the notices for the centre code kept in preferences. onCreate loads the two header images
 * and the centre code, sets the list's tap handler and, when a network is available, runs
 * GetNoticeList. That task shows a blocking progress dialog, calls the notice web method with the
 * centre code as URL-encoded JSON, and on a "success" response fills the shared
 * noticeDataArrayList field; onPostExecute then binds that field through NoticeAdapter, or shows
 * the no-data text when the response is "Valid". The tap handler reads the same field to find the
 * attachment of the tapped row.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.NoticeData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the notices of the user's centre. Tapping a notice that has an attachment opens it in
 * ImageDialog.
 */
public class NoticeActivity extends AppCompatActivity {
    ListView lv_notice;
    TextView txt_noDataFound;
    ImageView logo, headertxt;
    String centercd, headerlogo, header, URL_Notice, msg, messageresponse;
    JSONObject resObj;
    JSONArray noticeDataArray;
    ArrayList<NoticeData> noticeDataArrayList;
    NoticeData noticeData;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        Window window = getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the status bar
        // itself, and setStatusBarColor on the next line has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.window));

        lv_notice = findViewById(R.id.lv_notice);
        txt_noDataFound = findViewById(R.id.txtresponse);
        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);

        headerlogo = Constants.loadPrefs(NoticeActivity.this, "headerlogo");
        header = Constants.loadPrefs(NoticeActivity.this, "headertext");
        centercd = Constants.loadPrefs(NoticeActivity.this, "centercd");
        // Both header preferences are image sources handed to Glide, so the header text is shown
        // as a picture in headertxt, which is an ImageView.
        Glide.with(this).load(headerlogo).into(logo);
        Glide.with(this).load(header).into(headertxt);

        // A notice without an attachment has nothing to open.
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!noticeDataArrayList.get(position).getNoticeatt().equals("")) {
                    Intent intent = new Intent(NoticeActivity.this, ImageDialog.class);
                    // ImageDialog gets the attachment value unchanged, under the key "ImagePath".
                    intent.putExtra("ImagePath", noticeDataArrayList.get(position).getNoticeatt());
                    startActivity(intent);
                }
            }
        });

        // Connectivity is checked once, at creation; with no network the list is never requested
        // and stays empty.
        if (Connectivity.isConnected(NoticeActivity.this)) {
            new GetNoticeList().execute();
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.lv_notice), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbView.setBackgroundColor(Color.parseColor("#FF0000"));
            // This replaces the LENGTH_LONG passed to make, so the snackbar stays for 3000 ms.
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    /**
     * Binds one notice per row: caption, date and description go into a notice_list row, and each
     * getView call inflates a new row.
     */
    class NoticeAdapter extends ArrayAdapter<NoticeData> {
        private Activity context;
        ArrayList<NoticeData> m_parts;

        public NoticeAdapter(Activity context, ArrayList<NoticeData> m_parts) {
            // The same list goes to the superclass, so getCount and the rows read from one list.
            super(context, R.layout.notice_list, m_parts);
            this.context = context;
            this.m_parts = m_parts;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View rootview = context.getLayoutInflater().inflate(R.layout.notice_list, parent, false);
            ((TextView) rootview.findViewById(R.id.txt_noticecap)).setText(m_parts.get(pos).getNoticecap());
            ((TextView) rootview.findViewById(R.id.txt_noticedate)).setText(m_parts.get(pos).getNoticedate());
            ((TextView) rootview.findViewById(R.id.txt_noticedes)).setText(m_parts.get(pos).getNoticedes());
            return rootview;
        }
    }

    /**
     * Network work runs in doInBackground off the main thread; the views are touched only in
     * onPreExecute and onPostExecute, which run on the main thread. Results travel through the
     * fields msg, noticeDataArrayList and messageresponse, and onPostExecute decides from msg
     * rather than from its result argument.
     */
    class GetNoticeList extends AsyncTask<String, Void, ArrayList<NoticeData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NoticeActivity.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user can't close it with Back; onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<NoticeData> doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // Concatenating with "" makes a string, so a missing preference is sent as the
                // text null; putting a bare null would instead drop the CNTR key in org.json.
                json.put("CNTR", "" + centercd);
                // The web method's name comes from a string resource, and the strParam query
                // parameter carries the JSON.
                URL_Notice = "https://webservice.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getNoticeList_API) + "?strParam=";
                try {
                    // Encoding keeps the braces and quotes valid inside the query string:
                    // {"CNTR":"12"} becomes %7B%22CNTR%22%3A%2212%22%7D.
                    resObj = RestJsonClient.connect(URL_Notice + URLEncoder.encode(json.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    msg = resObj.getString("response");
                    // Only "success" builds a list; "Valid", "Connectionfailed" and "failure" keep
                    // the service's message in messageresponse, and any other value leaves that
                    // field as it was.
                    if (msg.equals("success")) {
                        noticeDataArray = resObj.getJSONArray("NoticeData");
                        // Each successful response replaces the earlier list object rather than
                        // adding to it.
                        noticeDataArrayList = new ArrayList<NoticeData>();
                        for (int i = 0; i < noticeDataArray.length(); i++) {
                            JSONObject resObject = noticeDataArray.getJSONObject(i);
                            noticeData = new NoticeData();
                            noticeData.setNoticeno(resObject.getString("NOTICENO"));
                            noticeData.setNoticedate(resObject.getString("NOTICEDATE"));
                            noticeData.setNoticecap(resObject.getString("NOTICECAP"));
                            noticeData.setNoticedes(resObject.getString("NOTICEDES"));
                            // getString throws JSONException when any of the five keys is missing,
                            // which drops the whole list and makes the method return null.
                            noticeData.setNoticeatt(resObject.getString("NOTICEATT"));
                            noticeDataArrayList.add(noticeData);
                        }
                        return noticeDataArrayList;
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
            // Reached on every path except success.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<NoticeData> result) {
            try {
                // The dialog is cancelled before msg is read, so it closes even when the lines
                // below throw.
                progressDialog.cancel();
                // If the request failed before msg was first set, msg is null, equals throws, and
                // the empty catch ends the update with the list left unset.
                if (msg.equals("success")) {
                    lv_notice.setAdapter(new NoticeAdapter(NoticeActivity.this, noticeDataArrayList));
                } else if (msg.equals("Valid")) {
                    txt_noDataFound.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }
    }
}
