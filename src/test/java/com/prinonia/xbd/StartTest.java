/*
 * Drives the app's first launch under Robolectric on a fresh application with empty preferences.
 * It builds the splash screen, checks that the agreement dialog is showing and clicks its submit
 * button. It then checks that the consent flag was stored and that the main screen was started.
 * Finally it creates that main screen from the captured intent and checks that it finishes itself
 * and starts the verification-code login screen.
 */
package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.SplashActivity;
import com.prinonia.xbd.view.ui.notice.user.VerifyCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.AppConstants;
import app.dialog.AgreementDialog;

/** The start. With no consent the privacy dialog shows; agreeing stores it and leads, with no token, to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void consentOpensMainWhichAsksForLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        dialog.findViewById(R.id.submit).performClick();
        // The click's follow-up work is posted to the main looper, so the looper must run before
        // the preference and the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ysxy", false));
        // getNextStartedActivity removes each intent as it returns it, so the later call gets the
        // intent that MainActivity started.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Only onCreate runs here, so the finish and the login redirect must both happen during
        // creation.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).create().get();
        assertTrue(mainActivity.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyCodeLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
