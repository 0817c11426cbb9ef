/*
 * Shows the splash layout with a white status bar. After three seconds it sends the user to the
 * dashboard when the saved isLogin preference is true, or to the login screen otherwise, and
 * finishes itself either way.
 */
package com.zalvevel.MahaBTE;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

public class MSCIT_SplashCreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mscit_splash_creen);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        try {
            // Delay in milliseconds before the routing runnable fires.
            int SPLASH_TIME_OUT = 3000;
            // The Handler is created on the main thread, so the runnable runs there once the delay
            // ends, whether or not the user has left this screen.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Defaults to false, so a fresh install (no "isLogin" preference) goes to the
                    // login screen.
                    if (Constants.loadPrefs(MSCIT_SplashCreen.this, "isLogin", false)) {
                        Intent in = new Intent(MSCIT_SplashCreen.this, MainDashboardActivity.class);
                        startActivity(in);
                        finish();
                    } else {
                        Intent in = new Intent(MSCIT_SplashCreen.this, LoginActivity_MSBTE.class);
                        startActivity(in);
                    }
                    // Finishing keeps the splash out of the back stack, so back from the next
                    // screen does not return here.
                    MSCIT_SplashCreen.this.finish();
                }
            }, SPLASH_TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
