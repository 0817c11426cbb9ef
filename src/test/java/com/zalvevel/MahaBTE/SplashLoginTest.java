/*
 * Tests splash routing and the login screen. After three seconds, the splash opens either the
 * login screen or the dashboard, depending on the saved isLogin flag. A valid login stores the
 * candidate's identifiers and sets that flag. Invalid input shows messages for the right fields
 * without calling the service, and a wrong password is reported only after the service answers.
 */
package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

public class SplashLoginTest extends AppTestBase {

    @Test
    public void splashRoutesByLoginFlagAfterThreeSeconds() {
        // fresh install: nothing saved yet
        MSCIT_SplashCreen splash = open(MSCIT_SplashCreen.class);
        // Idling for 2900 ms starts nothing, and the last 100 ms reaches the 3000 ms mark. This
        // pins the splash delay to exactly three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(splash, LoginActivity_MSBTE.class);
        // The splash must finish itself, so that back navigation does not return to it.
        assertTrue(splash.isFinishing());

        // Once isLogin is saved as true, the same three-second wait leads to the dashboard
        // instead.
        Constants.savePrefs(RuntimeEnvironment.getApplication(), "isLogin", true);
        splash = open(MSCIT_SplashCreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow(splash, MainDashboardActivity.class);
    }

    @Test
    public void candidateLogsInToDashboard() {
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        assertEquals("Asha Patil", text(dashboard.getWindow().getDecorView(), R.id.stud_name));
        // After login, the prefs hold registration number R245001, centre C101 and the typed seat
        // number under Enterid.
        assertEquals("R245001", Constants.loadPrefs(dashboard, "registrationno"));
        assertEquals("C101", Constants.loadPrefs(dashboard, "centercd"));
        assertEquals("245001", Constants.loadPrefs(dashboard, "Enterid"));
        assertTrue(Constants.loadPrefs(dashboard, "isLogin", false));
        // both logins post the password in the request body; no URL carries it
        assertEquals(2, Collections.frequency(service.requests, "POST /wsUpdMahaGP.asmx/UserLogin"));
        assertTrue(!service.requests.toString().contains("Password"));
    }

    @Test
    public void loginMessages() {
        LoginActivity_MSBTE login = open(LoginActivity_MSBTE.class);
        // Each case lists the seat, the password, the expected seat error and the expected
        // password error. An empty expectation means that error view must not be visible. Both
        // fields empty, or a space in either field, give a single message on the password field.
        String[][] cases = {
                {"", "Exam@245", "Please Enter your Seat Number!!", ""},
                {"245001", "", "", "Please Enter Your Password!!"},
                {"", "", "", "Please Enter Seat Number and Password."},
                {"245 001", "Exam@245", "", "Please Enter proper Seat Number and Password."},
                {"245001", "Exam @245", "", "Please Enter proper Seat Number and Password."}};
        for (String[] c : cases) {
            type(login, R.id.edit_username, c[0]);
            type(login, R.id.edit_password, c[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], login.findViewById(R.id.id_erroruser).getVisibility() == View.VISIBLE ? text(login.findViewById(R.id.activity_login), R.id.id_erroruser) : "");
            assertEquals(c[3], login.findViewById(R.id.id_errorpass).getVisibility() == View.VISIBLE ? text(login.findViewById(R.id.activity_login), R.id.id_errorpass) : "");
        }
        // None of the invalid inputs may reach the service.
        assertTrue(service.calls.isEmpty());

        type(login, R.id.edit_username, "245001");
        // A wrong password does reach the service. The reply becomes a password-field message, no
        // activity starts and isLogin stays unset.
        type(login, R.id.edit_password, "Wrong@1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("wrong password message", () -> text(login.findViewById(R.id.activity_login), R.id.id_errorpass).equals("Please Check Seat Number and Password."));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(!Constants.loadPrefs(login, "isLogin", false));
    }
}
