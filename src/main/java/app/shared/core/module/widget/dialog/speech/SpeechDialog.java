/*
 * Wraps a lazily built Dialog and a lazily created cloud speech recognizer. show builds the dialog
 * once, shows it and starts a listening session; dismiss and cancellation stop the recognizer.
 * Partial results collect in the heard buffer until the session's last result, which is filtered
 * and passed to the current RecognizeCallback. The dialog and recognizer are reused across show
 * calls until release destroys the recognizer and drops both; the next show then builds them
 * afresh.
 */
package app.shared.core.module.widget.dialog.speech;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The voice-input dialog of the call screen: while it shows, the speech recognizer listens and
 * each recognized phrase, reduced to its digits and the "转" separator, goes to
 * RecognizeCallback.onRecognized; the caller dismisses the dialog when it accepts the number.
 * Cancelling the dialog stops listening and calls onCancel.
 */
public class SpeechDialog {

    /** Results of one listening session. */
    public abstract static class RecognizeCallback {
        public abstract void onRecognized(String phoneNumber);

        public abstract void onCancel();
    }

    private final Activity activity;
    private int theme;
    /**
     * Applied on every show, so a change takes effect on the next show even when the dialog
     * already exists.
     */
    private boolean cancelable = true;
    private Dialog dialog;
    private TextView hintView;
    private SpeechRecognizer recognizer;
    private RecognizeCallback callback;
    /**
     * Text of the current session; cleared when listening starts and again after the last result
     * is delivered.
     */
    private final StringBuilder heard = new StringBuilder();

    private SpeechDialog(Activity activity) {
        this.activity = activity;
    }

    public static SpeechDialog create(Activity activity) {
        return new SpeechDialog(activity);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(RecognizeCallback callback, int gravity) {
        // The cancel listener reads this field rather than capturing a value, so it reaches the
        // callback of the latest show.
        this.callback = callback;
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            // A theme of 0 means none was set, and the platform's default dialog theme is used.
            dialog = theme != 0 ? new Dialog(activity, theme) : new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(buildContent());
            // Only a user cancel (back key or outside touch, when cancelable) reaches onCancel;
            // dismiss() closes the dialog without calling it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    stopListening();
                    if (SpeechDialog.this.callback != null) {
                        SpeechDialog.this.callback.onCancel();
                    }
                }
            });
        }
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        // Listening starts after buildContent has run, so hintView exists to show start or error
        // texts.
        startListening();
    }

    public void dismiss() {
        stopListening();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        dismiss();
        if (recognizer != null) {
            recognizer.destroy();
        }
        recognizer = null;
        // Dropping the dialog makes the next show build a new one, with a new hint view.
        dialog = null;
        callback = null;
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // 24 dp converted to pixels; at a density of 2.0 this gives 48 px.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        hintView = new TextView(activity);
        hintView.setTextColor(Color.BLACK);
        hintView.setTextSize(16);
        hintView.setText("请说手机号");
        root.addView(hintView);
        return root;
    }

    private void startListening() {
        heard.setLength(0);
        if (recognizer == null) {
            // The parameters below are set only when the recognizer is created, and they stay in
            // force for later sessions.
            recognizer = SpeechRecognizer.createRecognizer(activity, new InitListener() {
                @Override
                public void onInit(int code) {
                    if (code != ErrorCode.SUCCESS && hintView != null) {
                        hintView.setText("语音初始化失败");
                    }
                }
            });
            recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        }
        // A failed start only changes the hint; no callback is told.
        int ret = recognizer.startListening(listener);
        if (ret != ErrorCode.SUCCESS && hintView != null) {
            hintView.setText("语音识别不可用");
        }
    }

    private void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    private final RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result is appended; nothing is delivered until isLast.
            heard.append(wordsOf(results.getResultString()));
            if (isLast && callback != null) {
                // Everything but digits and the separator is dropped, so words "138 0000 转 12"
                // give "1380000转12". The text is delivered even when it ends up empty.
                String text = heard.toString().replaceAll("[^0-9转]", "");
                heard.setLength(0);
                callback.onRecognized(text);
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (hintView != null) {
                // An error only updates the hint; onRecognized is not called from here.
                hintView.setText(error.getPlainDescription(false));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /** The words of one iFlytek JSON result ({"ws":[{"cw":[{"w":..}]}]}). */
    private static String wordsOf(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                // Only the first candidate word of each segment is used.
                sb.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // On a parse failure the raw text is used instead, so any digits it holds still pass
            // the later filter.
            return json == null ? "" : json;
        }
        return sb.toString();
    }
}
