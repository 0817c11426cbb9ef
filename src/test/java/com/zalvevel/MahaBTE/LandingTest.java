/*
 * Tests the landing screen and the diploma marksheet form under Robolectric. The landing screen
 * must ask the service for the app version before it shows the update alert, and its Diploma
 * button must open the form. The lookup test drives the form through its empty-input check, then
 * through the enrollment-number and seat-number marksheet addresses. It then checks how the
 * WebView client treats a "404" page compared with a page that has no title.
 */
package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class LandingTest extends AppTestBase {

    @Test
    public void landingOpensDiplomaFormAndChecksMstVersion() {
        MSBTE_MainActivity landing = open(MSBTE_MainActivity.class);
        // The alert depends on the service's reply, so the test waits for it instead of asserting
        // at once.
        waitFor("MST update alert", () -> alerts().contains("Please download the new version of MahaBTE from Play Store"));
        // The version query must be the first service call the landing screen makes.
        assertEquals("GetCenterAppVersion", service.calls.get(0));
        landing.findViewById(R.id.Diploma_btn).performClick();
        follow(landing, Diploma_InsertDetails.class);
    }

    @Test
    public void marksheetLookup() {
        Diploma_InsertDetails form = open(Diploma_InsertDetails.class);
        form.findViewById(R.id.Search_btn).performClick();
        // With both numbers empty, the form shows the mandatory-details alert and starts no
        // activity.
        assertEquals("Please Enter Mandatory Details", shadowOf(latestAlert()).getMessage().toString());
        assertNull(shadowOf(form).peekNextStartedActivity());

        type(form, R.id.EnrollNo_edtTxt, "1712345");
        type(form, R.id.SeatNo_edtTxt, "245001");
        form.findViewById(R.id.Search_btn).performClick();
        WebviewActivity page = follow(form, WebviewActivity.class);
        WebView web = page.findViewById(R.id.browser1);
        // When an enrollment number is given it is used. Its first two digits name the folder, so
        // 1712345 gives folder 17 and the file 1712345marksheet.html.
        assertEquals("https://msbte.org.in/Marksheets/Enrollmentnumber/17/1712345marksheet.html", shadowOf(web).getLastLoadedUrl());

        // the site answers a missing marksheet with a page titled "404 ..."
        WebView notFound = new WebView(page) {
            @Override
            public String getTitle() {
                return "404 - File or directory not found.";
            }
        };
        // Calling onPageFinished directly, with a WebView whose title is overridden, imitates the
        // site's answer without any network. The URL passed is the one that was actually loaded.
        shadowOf(web).getWebViewClient().onPageFinished(notFound, shadowOf(web).getLastLoadedUrl());
        AlertDialog dialog = latestAlert();
        assertEquals("Result will be available when it is available on MSBTE site.", shadowOf(dialog).getMessage().toString());
        // A "404" title hides the browser and shows the not-available alert.
        assertEquals(View.GONE, web.getVisibility());
        // a page without a title counts as the marksheet
        WebView untitled = new WebView(page) {
            @Override
            public String getTitle() {
                return null;
            }
        };
        // Because the same client is fed the untitled page, the browser's hidden state is shown
        // not to stick.
        shadowOf(web).getWebViewClient().onPageFinished(untitled, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        ((android.widget.EditText) form.findViewById(R.id.EnrollNo_edtTxt)).setText("");
        form.findViewById(R.id.Search_btn).performClick();
        page = follow(form, WebviewActivity.class);
        assertEquals("https://msbte.org.in/Marksheets/SeatNumber/24/245001marksheet.html",
                shadowOf((WebView) page.findViewById(R.id.browser1)).getLastLoadedUrl());
    }
}
