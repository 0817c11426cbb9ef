/*
 * Loads a marksheet page into a WebView for an enrollment number or seat number passed as an
 * intent extra. The first two characters of the number choose a folder in the page path. The
 * WebViewClient keeps navigation inside the view and routes load errors to showError. It inspects
 * each finished page's title to detect a missing marksheet. Both failure dialogs are
 * non-cancelable, and their OK button returns to Diploma_InsertDetails with CLEAR_TOP and an EXIT
 * extra.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebviewActivity extends Activity {
    WebView wv;
    /**
     * enroll and seatno come from extras. no holds their two-character prefix, and error_msg holds
     * the title of the last finished page.
     */
    String enroll,seatno,no,error_msg;
    TextView error_txt1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewresults);

        wv = findViewById(R.id.browser1);
        // Overview mode with a wide viewport fits the page to the screen width. The remaining
        // settings allow pinch zoom and run the page's JavaScript.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setJavaScriptEnabled(true);

        // Any exception while reading the extras is discarded. An absent extra leaves its field
        // null.
        try {
            Intent intent = getIntent();
            enroll = intent.getStringExtra("Enroll");
            seatno = intent.getStringExtra("seatno");
        } catch (Exception e) {
        }
        // The enrollment number wins, and the seat number is used only when the enrollment number
        // is empty. With both empty, nothing loads. For example, enroll "12345" gives the path
        // segment 12/12345marksheet.html. substring(0,2) needs at least two characters.
        if(!enroll.equals("")){
            no=enroll.substring(0,2);
            wv.loadUrl("https://msbte.org.in/Marksheets/Enrollmentnumber/"+no+"/"+enroll+"marksheet.html");
        }else if(!seatno.equals("")){
            no=seatno.substring(0,2);
            wv.loadUrl("https://msbte.org.in/Marksheets/SeatNumber/"+no+"/" + seatno + "marksheet.html");
        }
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Replaces the failed page, then lets showError choose a dialog from the error
                // code.
                wv.loadUrl("");
                showError(WebviewActivity.this, errorCode);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                error_msg = view.getTitle();
                // A missing marksheet is detected only by a page title that starts with "404". In
                // that case the view is hidden and a dialog that cannot be cancelled is shown. A
                // page without a title counts as a marksheet.
                if(error_msg != null && error_msg.startsWith("404")){
                    wv.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(Html.fromHtml("<font color='#000'><b>MAHABTE</b></font>"));
                    builder.setMessage(Html
                            .fromHtml("<font color='#000'>Result will be available when it is available on MSBTE site.</font>"));
                    builder.setPositiveButton(Html.fromHtml("<font color='#000'><b>OK</b></font>"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                    // Diploma_InsertDetails to the front and finishes the
                                    // activities above it. The EXIT extra is passed for that
                                    // screen to read.
                                    Intent i = new Intent(getApplicationContext(), Diploma_InsertDetails.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("EXIT", true);
                                    startActivity(i);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else{
                    // Any other title, or no title, leaves the page visible.
                    wv.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Maps a WebViewClient error code to a title and description. Only the title reaches the
     * dialog; the description just decides whether a dialog appears. For example, ERROR_TIMEOUT
     * shows "Connection Timeout". A code outside the listed cases leaves both null, so no dialog
     * is shown.
     */
    private void showError(Context context, int code) {
        String title = null, description = null;

        switch (code) {
            case WebViewClient.ERROR_AUTHENTICATION:
                title = "Auth Error";
                description = "User authentication failed on server";
                break;
            case WebViewClient.ERROR_BAD_URL:
                title = "Malformed URL";
                description = "Check entered URL..";
                break;
            case WebViewClient.ERROR_CONNECT:
                title = "Connection";
                description = "Failed to connect to the server";
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                title = "SSL Handshake Failed";
                description = "Failed to perform SSL handshake";
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                title = "Host Lookup Error";
                description = "Server or proxy hostname lookup failed";
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                title = "Proxy Auth Error";
                description = "User authentication failed on proxy";
                break;
            case WebViewClient.ERROR_REDIRECT_LOOP:
                title = "Redirect Loop Error";
                description = "Too many redirects";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                title = "Auth Scheme Error";
                description = "Unsupported authentication scheme (not basic or digest)";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                title = "URI Scheme Error";
                description = "Unsupported URI scheme";
                break;
            case WebViewClient.ERROR_FILE:
                title = "File";
                description = "Generic file error";
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                title = "File";
                description = "File not found";
                break;
            case WebViewClient.ERROR_IO:
                title = "IO Error";
                description = "The server failed to communicate. Try again later.";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                title = "Connection Timeout";
                description = "The server is taking too much time to communicate. Try again later.";
                break;
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                title = "Too Many Requests";
                description = "Too many requests during this load";
                break;
            case WebViewClient.ERROR_UNKNOWN:
                title = "Unknown Error";
                description = "Generic error";
                break;

        }
        // Non-null exactly when the code matched one of the cases above.
        if(description != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setCancelable(false);
            builder.setTitle(Html.fromHtml("<font color='#000'><b>Error</b></font>"));
            builder.setMessage(Html
                    .fromHtml("<font color='#000'>"+title+"</font>"));
            builder.setPositiveButton(Html.fromHtml("<font color='#000'><b>OK</b></font>"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same exit path as the 404 dialog: it clears back to
                            // Diploma_InsertDetails with the EXIT extra set.
                            Intent i = new Intent(getApplicationContext(), Diploma_InsertDetails.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("EXIT", true);
                            startActivity(i);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
