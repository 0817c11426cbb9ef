/*
 * Shows a contact screen. On creation it reads header image sources, two outside links and a
 * center code from saved preferences, loads the header images with Glide, and makes three images
 * open links when tapped. If the device is connected, it starts GetContactusList. That task shows
 * a blocking progress dialog, sends the center code as a JSON query parameter to a remote service,
 * and turns each returned ContactDetailsData entry into a ContactUsData. Back on the main thread
 * the list is bound through ContactAdapter, and the list's height is then fixed to the total of
 * its row heights. The fields msg and contactusDataArrayList are written by the background task
 * and read afterwards in onPostExecute.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.ContactUsData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConatctUsActivity extends Activity {

    ListView lv_management;
    ImageView iv_fb, iv_weblink;
    /**
     * fblink and weblink are read once in onCreate; the click handlers test them against the empty
     * string before opening them.
     */
    String contactno, emailid, address, weblink, fblink;
    JSONArray contactusDataArray;
    ArrayList<ContactUsData> contactusDataArrayList;

    private ProgressDialog progressDialog;
    ImageView headertxt, pcclink;

    /**
     * centercd is the only value sent to the service, as the CNTR key of the request JSON.
     */
    String academicyear, header, headerlogo, centercd;

    /**
     * msg holds the service's response status; doInBackground writes it and onPostExecute reads
     * it, so it is still unset if the request fails before a response is parsed.
     */
    String msg, messageresponse, URL_ContactUs;
    JSONObject resObj;
    TextView tv_address, tv_cobtactno, tv_email, tv_website;
    ContactUsData contactusData;
    Button viewmap;
    ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.contact);

        Window window = this.getWindow();
        // Without this flag the status bar colour set on the next line is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.window));

        iv_fb = findViewById(R.id.btnfb);
        iv_weblink = findViewById(R.id.btnweb);
        fblink = Constants.loadPrefs(ConatctUsActivity.this, "fblink");
        weblink = Constants.loadPrefs(ConatctUsActivity.this, "weblink");
        pcclink = findViewById(R.id.comlogo);
        lv_management = findViewById(R.id.lv_management);

        headertxt = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);

        headerlogo = Constants.loadPrefs(ConatctUsActivity.this, "headerlogo");
        header = Constants.loadPrefs(ConatctUsActivity.this, "headertext");
        centercd = Constants.loadPrefs(ConatctUsActivity.this, "centercd");

        // Glide loads both header images asynchronously and stops with this activity's lifecycle.
        Glide.with(this).load(headerlogo).into(logo);
        Glide.with(this).load(header).into(headertxt);


        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved link turns the tap into a no-op instead of firing an intent with
                // an empty URI.
                if (!fblink.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fblink));
                    startActivity(intent);
                }
            }
        });

        iv_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!weblink.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                    startActivity(intent);
                }
            }
        });
        pcclink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link comes from a string resource rather than preferences, so it is never
                // checked for being empty.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pcclink)));

                startActivity(intent);
            }
        });

        // With no connection no request is made, so the list stays empty and no message is shown.
        if (Connectivity.isConnected(ConatctUsActivity.this)) {
            new GetContactusList().execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Measures every row and sets the list's height to their sum plus the dividers between them;
     * for example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast means this only works for lists backed by a ContactAdapter; any other adapter
        // type throws ClassCastException.
        ContactAdapter adapter = (ContactAdapter) listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // The list's current width is passed with UNSPECIFIED mode, so rows are measured without a
        // width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed as convertView, but ContactAdapter.getView ignores it and
            // inflates a new row each time.
            view = adapter.getView(i, view, listView);
            // Only the first row gets explicit layout params; later rows keep the params they
            // received when inflated against the list.
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * A non-static inner adapter that inflates a new row for every position and fills it directly
     * from m_parts.
     */
    class ContactAdapter extends ArrayAdapter<ContactUsData> {
        private View rootview;
        private Activity context;
        String status;
        ArrayList<ContactUsData> m_parts;

        public ContactAdapter(Activity context, ArrayList<ContactUsData> m_parts) {
            super(context, R.layout.activity_contactuslist, m_parts);
            this.context = context;
            this.m_parts = m_parts;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Passing the parent with attachToRoot false applies the row layout's params without
            // adding the row to the list.
            rootview = inflater.inflate(R.layout.activity_contactuslist, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.tv_designation = rootview
                    .findViewById(R.id.designation);

            holder.iv_photo = rootview.findViewById(R.id.id_photo);
            holder.tv_name = rootview.findViewById(R.id.txtname);
            holder.tv_emailid = rootview.findViewById(R.id.txtemailid);
            holder.tv_desig = rootview.findViewById(R.id.txtdesignation);

            // The designation is written into two separate text views of the row.
            holder.tv_designation.setText(m_parts.get(pos).getDesignation());

            Glide.with(getContext()).load(m_parts.get(pos).getPhotopath()).into(holder.iv_photo);
            holder.tv_name.setText(m_parts.get(pos).getUsername());
            holder.tv_emailid.setText(m_parts.get(pos).getEmail());
            holder.tv_desig.setText(m_parts.get(pos).getDesignation());

            return rootview;
        }

        /**
         * A holder is created per getView call and never stored on the row, so it only groups the
         * lookups.
         */
        class ViewHolder {

            private TextView tv_designation, tv_name, tv_emailid, tv_desig;
            private ImageView iv_photo;
            String fromdate, todate;

        }

    }

    /**
     * Runs the contact request off the main thread; the String parameters are not used.
     */
    class GetContactusList extends AsyncTask<String, Void, ArrayList<ContactUsData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ConatctUsActivity.this);
            progressDialog.setMessage("Loading , please  wait...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays up until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<ContactUsData> doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();

                // Concatenating with an empty string turns a null center code into the text null.
                json.put("CNTR", "" + centercd);

                // A string resource supplies the service method name; the JSON is URL-encoded as
                // UTF-8, so a body such as {"CNTR":"12"} becomes %7B%22CNTR%22%3A%2212%22%7D.
                URL_ContactUs = "https://webservice.example/wsUpdMahaGP.asmx/" + getResources().getString(R.string.getCenterContactDetails) + "?strParam=";
                try {
                    resObj = RestJsonClient.connect(URL_ContactUs + URLEncoder.encode(json.toString(), "utf-8"));
                    System.out.println("Response jsonObj...." + URL_ContactUs + URLEncoder.encode(json.toString(), "utf-8"));
                    System.out.println("Response resObj...." + resObj);
                    // A missing response key throws JSONException, which the inner catch handles,
                    // and the task then returns null.
                    msg = resObj.getString("response");
                    if (msg.equals("success")) {
                        System.out.println(" -----2222-----------resObj " + resObj.toString());
                        contactusDataArray = resObj.getJSONArray("ContactDetailsData");
                        System.out.println("........Response........" + contactusDataArray);


                        // A new list replaces the previous one on each run.
                        contactusDataArrayList = new ArrayList<ContactUsData>();
                        for (int i = 0; i < contactusDataArray.length(); i++) {
                            JSONObject resObject = contactusDataArray.getJSONObject(i);

                            contactusData = new ContactUsData();
                            // Every entry needs all four keys; one missing key aborts the loop and
                            // the task returns null, so nothing is shown.
                            contactusData.setUsername(resObject.getString("USERNM"));
                            contactusData.setEmail(resObject.getString("EMAILID"));
                            contactusData.setPhotopath(resObject.getString("PHOTOPATH"));
                            contactusData.setDesignation(resObject.getString("DESGSNM"));

                            contactusDataArrayList.add(contactusData);

                        }
                        // The returned list is the same object held in contactusDataArrayList.
                        return contactusDataArrayList;
                    } else {
                        // For the other known statuses only the message text is kept, and it is
                        // used just for logging.
                        if (resObj.getString("response").equals("Valid")) {
                            messageresponse = resObj.getString("message");

                        } else if (resObj.getString("response").equals("Connectionfailed")) {
                            messageresponse = resObj.getString("message");

                        } else if (resObj.getString("response").equals("failure")) {
                            messageresponse = resObj.getString("message");
                        }


                        System.out.println("Response...." + messageresponse);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Reached for any status other than success and after any caught exception.
            return null;
        }


        @Override
        protected void onPostExecute(ArrayList<ContactUsData> result) {
            try {
                // The dialog is closed before binding so that a failure below does not leave it on
                // screen.
                progressDialog.cancel();

                // The outcome is decided by the msg field and the list passed in, which is null
                // when an entry failed to parse. The adapter is given the field
                // contactusDataArrayList.
                if (msg.equals("success") && result != null) {


                    lv_management.setAdapter(new ContactAdapter(ConatctUsActivity.this, contactusDataArrayList));

                    // Must follow setAdapter, because the height calculation reads the list's
                    // adapter.
                    setListViewHeightBasedOnChildren(lv_management);
                } else {
                    // Every failure case gives the same toast, whatever the service's status or
                    // message.
                    Toast.makeText(ConatctUsActivity.this, "Data Not Found.", Toast.LENGTH_SHORT).show();
                }


                progressDialog.dismiss();
            } catch (Exception ex) {

            } super.onPostExecute(result);
        }
    }
}
