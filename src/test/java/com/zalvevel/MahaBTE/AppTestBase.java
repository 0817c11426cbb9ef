package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.vision.face.FaceDetector;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubservice.StubService;

/**
 * Starts the stand-in service for each test and drives the app's screens as a user would: screens
 * are opened from the intents the app itself starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubService service;

    @Before
    public void startService() throws Exception {
        // Each test gets a new service, and stopService stops it, so one test's records do not
        // reach the next.
        service = StubService.start();
        // the user has granted what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopService() {
        service.stop();
        // facesInFrame is static and some tests change it, so it is set back to one face before
        // the next test.
        FaceDetector.facesInFrame = 1;
    }

    /** Points the app at a port where nothing answers, as when the service can't be reached. */
    protected static void unreachable() {
        // Nothing normally listens on port 1, so requests fail with a refused connection rather
        // than waiting for a timeout.
        System.setProperty("mahabte.service", "http://127.0.0.1:1");
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 s of wall-clock time. Each round runs pending main-thread work, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The failure lists the alerts and the latest toast, which usually show why the app
        // stopped.
        fail("timed out waiting for " + what + "; alerts " + alerts() + "; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen that the given one started, the way the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = started(from);
        // Compared by class name because the intent carries a component name, not a Class.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The next screen the app starts by name (not the system's implicit intents). */
    protected static Intent started(Activity from) {
        waitFor("a screen to be started", () -> {
            // Intents without a component are taken off the queue and skipped. The check therefore
            // holds only once a named screen is next.
            for (Intent next; (next = shadowOf(from).peekNextStartedActivity()) != null; shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null) {
                    return true;
                }
            }
            return false;
        });
        // Takes the intent found above off the queue.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Logs in on the login screen and returns the dashboard it opens, once a candidate's dashboard
     * has logged in again in the background (which issues a new IDFNO).
     */
    protected static MainDashboardActivity login(String seat, String password) {
        LoginActivity_MSBTE login = open(LoginActivity_MSBTE.class);
        type(login, R.id.edit_username, seat);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = started(login);
        assertEquals(MainDashboardActivity.class.getName(), intent.getComponent().getClassName());
        // The IDFNO from the first login is kept so the wait below can tell when the background
        // re-login has replaced it.
        String firstLogin = Constants.loadPrefs(login, "OPLOG");
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, intent).setup().get();
        // Only candidates log in again in the background; other roles return at once.
        if (Constants.loadPrefs(dashboard, "role").equals("Candidate")) {
            waitFor("background re-login", () -> !Constants.loadPrefs(dashboard, "OPLOG").equals(firstLogin));
        }
        return dashboard;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The messages of the alert dialogs shown so far, progress dialogs left out. */
    protected static List<String> alerts() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, hence the second check.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    /** The latest alert dialog that is not a progress dialog. */
    protected static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The text of the snackbar shown on the screen, or null. */
    protected static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Every text shown on the screen, one per line. */
    protected static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
