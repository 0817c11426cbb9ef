/*
 * Tests the online exam timetable that opens from the dashboard's first tile. The tests log in,
 * switch exam types through the radio group, and press each row's Proceed and Clear buttons. They
 * read the service's records and logs to check what each action sent. Candidate, centre and parent
 * logins each show different row contents, and some tests cover an unreachable service and a
 * device with no network. Steps inside a test must stay in order, because later assertions depend
 * on records that earlier proceed calls left behind.
 */
package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

public class OnlineExamTest extends AppTestBase {

    private static ListView timetable(Activity exams) {
        return exams.findViewById(R.id.list_examTimeTable);
    }

    /** A timetable row as the list draws it. */
    private static View row(Activity exams, int position) {
        ListView list = timetable(exams);
        // Passing null as convertView makes the adapter build a fresh row each time. A row fetched
        // before an action can therefore be stale, so the tests fetch rows again after each step.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Logs in, taps the first dashboard tile and follows the started intent. It returns only once
     * the timetable adapter is set, which marks the end of the first load.
     */
    private static OnlineExamActivity openExams(String seat, String password) {
        MainDashboardActivity dashboard = login(seat, password);
        dashboard.findViewById(R.id.iv_one).performClick();
        OnlineExamActivity exams = follow(dashboard, OnlineExamActivity.class);
        waitFor("timetable", () -> timetable(exams).getAdapter() != null);
        return exams;
    }

    private static void choose(Activity exams, int type) {
        // The current adapter is kept so the wait can tell that a reload happened. Either a new
        // adapter instance appears, or the no-data message shows, as for type 2, which has no
        // rows.
        ListAdapter before = timetable(exams).getAdapter();
        ((RadioGroup) exams.findViewById(R.id.radiogroup)).getChildAt(type).performClick();
        waitFor("timetable reload", () -> timetable(exams).getAdapter() != before
                || exams.findViewById(R.id.noDataMsg).getVisibility() == View.VISIBLE);
    }

    private static int drawable(View view) {
        // Returns the resource id the background drawable was created from, so rows can be
        // compared with R.drawable constants.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void proceed(Activity exams, int position) {
        row(exams, position).findViewById(R.id.btn_proceed).performClick();
    }

    @Test
    public void timetableByExamType() {
        OnlineExamActivity exams = openExams("245001", "Exam@245");
        RadioGroup types = exams.findViewById(R.id.radiogroup);
        // Three exam types are offered and Regular is checked when the screen opens; only the
        // first two labels are asserted.
        assertEquals(3, types.getChildCount());
        assertEquals("Regular", ((RadioButton) types.getChildAt(0)).getText().toString());
        assertEquals("Mock Test", ((RadioButton) types.getChildAt(1)).getText().toString());
        assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
        assertEquals("Computer Engineering", text(exams.findViewById(R.id.layout).getRootView(), R.id.id_classdetails));

        // The candidate's five regular rows cover every row state. Row 0 is open, with Proceed
        // shown, the attendance mark invisible and Clear gone. Row 1 has no portion. Rows 2 and 3
        // are marked present and absent. Row 4 has a different status colour and its details
        // hidden.
        assertEquals(5, timetable(exams).getAdapter().getCount());
        View open = row(exams, 0);
        assertEquals("22516-Operating System", text(open, R.id.txt_subject));
        assertTrue(text(open, R.id.txt_time).matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M"));
        assertEquals("Units 1 to 3", text(open, R.id.txt_portion));
        assertEquals(0xFF2E7D32, ((ColorDrawable) open.findViewById(R.id.iv_statusBG).getBackground()).getColor());
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_proceed).getVisibility());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.txt_att).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.btn_clear).getVisibility());
        assertEquals(View.GONE, row(exams, 1).findViewById(R.id.linear_portion).getVisibility());
        assertEquals(R.drawable.present_stud, drawable(row(exams, 2).findViewById(R.id.txt_att)));
        assertEquals(R.drawable.absent_stud, drawable(row(exams, 3).findViewById(R.id.txt_att)));
        View offline = row(exams, 4);
        assertEquals(0xFFC62828, ((ColorDrawable) offline.findViewById(R.id.iv_statusBG).getBackground()).getColor());
        assertEquals(View.GONE, offline.findViewById(R.id.lin_studentonlineexamdetails).getVisibility());

        // In the Mock Test list, the single row shows Clear, which regular rows keep gone.
        choose(exams, 1);
        assertEquals(1, timetable(exams).getAdapter().getCount());
        assertEquals(View.VISIBLE, row(exams, 0).findViewById(R.id.btn_clear).getVisibility());

        // The third type returns no rows, so the timetable block hides, the no-data message shows
        // and the period radio group appears.
        choose(exams, 2);
        assertEquals(View.VISIBLE, exams.findViewById(R.id.noDataMsg).getVisibility());
        assertEquals(View.GONE, exams.findViewById(R.id.exam_timetable).getVisibility());
        assertEquals(View.VISIBLE, exams.findViewById(R.id.periodradiogrp).getVisibility());
    }

    @Test
    public void proceedRecordsAttendanceAndOpensCamera() throws Exception {
        OnlineExamActivity exams = openExams("245001", "Exam@245");
        // The time is read before proceeding, because the display string in the camera intent must
        // end with it.
        String time = text(row(exams, 0), R.id.txt_time);
        proceed(exams, 0);
        waitFor("confirmation", () -> alerts().contains("Are you sure you want to Proceed with taking Examination?"));
        // Confirming records attendance and starts the camera. The extras carry exam 501 and
        // subject 22516 from row 0, and the record for R245001 and exam 501 moves to status "2".
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent camera = started(exams);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("501", camera.getStringExtra("Examcd"));
        assertEquals("22516", camera.getStringExtra("Subjectcd"));
        assertEquals("Operating System", camera.getStringExtra("Subjectnm"));
        assertTrue(camera.getStringExtra("DisplayExamTimeDate").endsWith(" " + time));
        assertTrue(camera.getStringExtra("Examdatetime").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("", camera.getStringExtra("Language"));
        assertEquals("2", service.record("R245001", "501").getString("status"));
    }

    @Test
    public void proceedBranches() throws Exception {
        OnlineExamActivity exams = openExams("245001", "Exam@245");

        // Row 1 has not opened yet, so Proceed only shows a toast with the opening time.
        proceed(exams, 1);
        waitFor("not before", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not available before "));

        // Row 3's window closed before the candidate started, so the toast gives the closing time
        // and nothing is recorded for exam 504.
        proceed(exams, 3);
        waitFor("closed, not started", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Not available after .* [AP]M"));
        assertNull(service.record("R245001", "504"));

        // Row 2 was started, but its window has passed. Proceed shows the late alert and ends the
        // exam, and exam 503's status becomes "3".
        proceed(exams, 2);
        waitFor("late end", () -> alerts().stream().anyMatch(m -> m.startsWith("Not available after ")
                && m.endsWith("All the questions submitted by you will be considered while calculating your result.")));
        waitFor("end recorded", () -> service.record("R245001", "503").optString("status").equals("3"));

        // A second Proceed on the same row finds status "3" and reports the exam as already given.
        // The end-exam message then shows on that row only.
        proceed(exams, 2);
        waitFor("already given", () -> "Exam is already Given. All the questions submitted by you will be considered while calculating your result."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(exams, 2).findViewById(R.id.lin_EndExamMsg).getVisibility());
        assertEquals(View.GONE, row(exams, 0).findViewById(R.id.lin_EndExamMsg).getVisibility());

        // the same seat number logs in on another device
        JSONObject other = new JSONObject().put("LoginName", "245001").put("Password", "Exam@245").put("TokenID", "").put("DEVICE_TYP", "A");
        // After this second UserLogin for the same seat, the app's session is refused. The next
        // Proceed shows a toast, starts the landing activity and finishes the exam screen.
        RestJsonClient.connect("https://mobile-service.example/wsUpdMahaGP.asmx/UserLogin?strParam=" + URLEncoder.encode(other.toString(), "utf-8"));
        proceed(exams, 0);
        waitFor("refused", () -> "You are not allowed to continue.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MSBTE_MainActivity.class.getName(), started(exams).getComponent().getClassName());
        assertTrue(exams.isFinishing());
    }

    @Test
    public void unreachableServiceOnProceed() throws Exception {
        OnlineExamActivity exams = openExams("245001", "Exam@245");
        // The service address is kept in a system property. It is saved here so it can be restored
        // after unreachable() changes it.
        String up = System.getProperty("mahabte.service");
        unreachable();
        proceed(exams, 0);
        waitFor("message", () -> "Could not reach the server. Please check your connection and try again."
                .equals(ShadowToast.getTextOfLatestToast()));
        // A failed call must still dismiss its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the attendance can't be recorded: the camera does not open
        System.setProperty("mahabte.service", up);
        proceed(exams, 0);
        waitFor("confirmation", () -> alerts().contains("Are you sure you want to Proceed with taking Examination?"));
        // The service is cut only after the confirmation appears, so the failure hits the
        // attendance call itself.
        unreachable();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the attempt. After that, no camera is
        // started and no record exists for exam 501.
        waitFor("attendance attempt", () -> !progress.isShowing());
        assertNull(shadowOf(exams).peekNextStartedActivity());
        assertNull(service.record("R245001", "501"));
    }

    @Test
    public void mockTestClearStartsAfresh() {
        OnlineExamActivity exams = openExams("245001", "Exam@245");
        choose(exams, 1);
        proceed(exams, 0);
        // Row 0 of the mock list has already been taken, so Proceed points the candidate to Clear.
        waitFor("already given", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exam is already given. In case you want to appear again"));

        row(exams, 0).findViewById(R.id.btn_clear).performClick();
        waitFor("cleared", () -> alerts().contains("Exam contents are cleared. Please select Proceed to appear for Mock Exam."));
        // Clearing removes the record for exam 510. Confirming the alert then reloads the
        // timetable with a new adapter.
        assertNull(service.record("R245001", "510"));
        ListAdapter before = timetable(exams).getAdapter();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("reload", () -> timetable(exams).getAdapter() != before);

        // After the reload, the same row asks for confirmation again, just as a fresh exam does.
        proceed(exams, 0);
        waitFor("confirmation", () -> alerts().contains("Are you sure you want to Proceed with taking Examination?"));
    }

    @Test
    public void centreViewCountsAndExamLog() {
        // A centre login shows attendance counts instead of the candidate controls. Closed row 2
        // has 2 present out of 2 and the result icon, while open row 0 has 0 present and 2 absent.
        OnlineExamActivity exams = openExams("C101ADMIN", "Admin@101");
        View closed = row(exams, 2);
        assertEquals("2", text(closed, R.id.present_count));
        assertEquals("0", text(closed, R.id.absent_count));
        assertEquals("2", text(closed, R.id.total_count));
        assertEquals(R.drawable.result_icon_green, drawable(closed.findViewById(R.id.stud_result)));
        View open = row(exams, 0);
        assertEquals("0", text(open, R.id.present_count));
        assertEquals("2", text(open, R.id.absent_count));
        assertEquals(View.GONE, open.findViewById(R.id.lin_studentonlineexamdetails).getVisibility());

        // View log opens the log for that exam. Its first entry is an attempt started at 33, and
        // its second a finished one at 100 with the elapsed time, and the two status texts have
        // different colours.
        closed.findViewById(R.id.id_viewlog).performClick();
        OnlineExamLogActivity log = follow(exams, OnlineExamLogActivity.class);
        ListView rows = log.findViewById(R.id.onlineexamlog);
        waitFor("exam log", () -> rows.getAdapter() != null);
        assertEquals("Advanced Java Programming", text(log.findViewById(R.id.main), R.id.exam_subject));
        View started = rows.getAdapter().getView(0, null, rows);
        assertEquals("Asha Patil", text(started, R.id.id_name));
        assertTrue(text(started, R.id.id_regitime).matches("Visited at: \\d\\d-\\d\\d-\\d{4}-\\d\\d:\\d\\d [AP]M"));
        assertEquals("33", text(started, R.id.id_progress));
        assertEquals("Started", text(started, R.id.id_status));
        assertEquals(0xFF1565C0, ((android.widget.TextView) started.findViewById(R.id.id_status)).getCurrentTextColor());
        View finished = rows.getAdapter().getView(1, null, rows);
        assertEquals("100", text(finished, R.id.id_progress));
        assertTrue(text(finished, R.id.id_elasmin).startsWith("Elasped : "));
        assertEquals(0xFF2E7D32, ((android.widget.TextView) finished.findViewById(R.id.id_status)).getCurrentTextColor());

        // a centre without links: their icons do nothing
        Constants.savePrefs(exams, "fblink", "");
        Constants.savePrefs(exams, "weblink", "");
        // Row 1's log has no entries, so the no-data text shows. With both links cleared, the two
        // icons start nothing.
        row(exams, 1).findViewById(R.id.id_viewlog).performClick();
        OnlineExamLogActivity empty = follow(exams, OnlineExamLogActivity.class);
        waitFor("no data", () -> empty.findViewById(R.id.txtresponse).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.btnfb).performClick();
        empty.findViewById(R.id.btnweb).performClick();
        assertNull(shadowOf(empty).peekNextStartedActivity());
    }

    @Test
    public void parentViewIsLogged() throws Exception {
        // When a parent opens the exams, two log posts are sent in order: the result log, then the
        // attendance log with EXAMTYPECD "1".
        openExams("P245001", "Parent@245");
        waitFor("logs", () -> service.logs.size() == 2);
        assertEquals("SetExamResultLog", service.logs.get(0).getString("call"));
        assertEquals("SetExamAttendanceLog", service.logs.get(1).getString("call"));
        assertEquals("1", service.logs.get(1).getString("EXAMTYPECD"));
    }

    @Test
    public void noInternetShowsSnackbarAndSendsNothing() {
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        // With no active network, the exam screen shows the snackbar and sends nothing. The call
        // count stays as it was after login, and no adapter is set.
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int calls = service.calls.size();
        dashboard.findViewById(R.id.iv_one).performClick();
        OnlineExamActivity exams = follow(dashboard, OnlineExamActivity.class);
        waitFor("snackbar", () -> "No Internet.Connect to Wi-Fi or mobile network.".equals(snackbar(exams)));
        assertEquals(calls, service.calls.size());
        assertNull(timetable(exams).getAdapter());
    }
}
