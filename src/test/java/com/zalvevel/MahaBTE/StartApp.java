package com.zalvevel.MahaBTE;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (not one of the tests): launches the launcher activity under
 * Robolectric against the stand-in service, follows the screen the splash opens after its three
 * seconds and prints what that screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Follows the manifest's launcher activity, so the run starts wherever the app itself
        // starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        System.out.println("== " + splash.getClass().getSimpleName() + "\n" + shownText(splash.getWindow().getDecorView()));
        // Three seconds of looper time covers the splash delay before it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // For two seconds of real time the main looper is idled about every 50 ms, roughly 40
        // times. Replies from background calls then run before the screen is printed.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + shownText(screen.getWindow().getDecorView()));
        // Dialogs raised while the screen loaded are printed after it.
        for (String alert : alerts()) {
            System.out.println("== dialog: " + alert);
        }
    }
}
