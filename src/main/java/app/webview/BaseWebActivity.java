/*
 * Activity base that turns lifecycle and soft-keyboard events into script calls through runScript,
 * tells AppUpdateManager when the app goes to the background or foreground, and owns a PromptSound
 * player created in onCreate and released in onDestroy. A resumed flag tracks whether the page is
 * in the foreground.
 */
package app.webview;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.umeng.message.UmengNotifyClickActivity;

import app.util.KeyboardVisibilityDetector;
import app.web.client.PromptSound;

public class BaseWebActivity extends UmengNotifyClickActivity {
    /**
     * Set to true to stop onResume from running appForeground().
     */
    public boolean skipForegroundScript = false;
    public KeyboardVisibilityDetector.KeyboardListener keyboardListener = new KeyboardVisibilityDetector.KeyboardListener() {
        @Override
        public void onKeyboardHidden() {
            runScript("onSoftKeyboardClosed()");
        }

        @Override
        public void onKeyboardShown(int height) {
            // Always passes 500, not the measured height.
            runScript("onSoftKeyboardOpened(500)");
        }
    };
    public PromptSound.Player voiceHelper;
    /**
     * True after onCreate and onResume, false after onSaveInstanceState; onPause leaves it
     * unchanged.
     */
    private boolean resumed;

    public boolean isPageResumed() {
        return this.resumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resumed = true;
        this.voiceHelper = PromptSound.create(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.voiceHelper != null) {
            this.voiceHelper.release();
            this.voiceHelper = null;
        }
    }



    @Override
    public void onPause() {
        super.onPause();

        AppUpdateManager.getInstance(this).appBackground();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        if (!skipForegroundScript) {
            runScript("appForeground()");
        }

        AppUpdateManager.getInstance(this).appForeground();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        resumed = false;
    }


    /**
     * Single entry point for every script string sent from this class and its subclasses.
     */
    public void runScript(String script) {
    }
}
