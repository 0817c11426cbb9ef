/*
 * Checks the dashboard reached by a candidate login. The first test checks that the three tiles
 * start the exam list, the notices and the contact screen, that Back asks before leaving for
 * MSBTE_MainActivity, and that logout returns to the login screen with isLogin cleared. The second
 * test checks the centre version check and the background re-login that login() waits for.
 */
package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

import org.junit.Test;

public class DashboardTest extends AppTestBase {

    @Test
    public void tilesLogoutAndExit() {
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        dashboard.findViewById(R.id.iv_one).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // screen started by the tile just clicked.
        assertEquals(OnlineExamActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.iv_two).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.iv_three).performClick();
        assertEquals(ConatctUsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.onBackPressed();
        AlertDialog exit = latestAlert();
        assertEquals("Do you really want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(dashboard, MSBTE_MainActivity.class);

        // A fresh login, because confirming exit has already moved on to the main screen.
        dashboard = login("245001", "Exam@245");
        dashboard.findViewById(R.id.id_logout).performClick();
        follow(dashboard, LoginActivity_MSBTE.class);
        // The default passed is true, so reading false proves that logout wrote the flag rather
        // than leaving it unset.
        assertFalse(Constants.loadPrefs(dashboard, "isLogin", true));
    }

    @Test
    public void versionCheckAndBackgroundRelogin() {
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        // the candidate's centre publishes "1.9": no alert; the re-login has issued a new IDFNO
        assertEquals("2", Constants.loadPrefs(dashboard, "OPLOG"));
        assertEquals("asha.patil", Constants.loadPrefs(dashboard, "username"));
        assertTrue(alerts().isEmpty());

        // Seat 302001's centre leads to the update alert, unlike 245001's; the check runs in the
        // background, hence waitFor.
        login("302001", "Exam@302");
        waitFor("update alert", () -> alerts().contains("Please download the new version of MahaBTE from Play Store"));
    }
}
