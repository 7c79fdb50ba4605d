package app.ui.main.common.util;

import android.app.Activity;
import android.view.Gravity;

import app.shared.core.module.widget.dialog.speech.SpeechDialog;

/**
 * Voice input of a phone number: shows the speech dialog and hands each recognized text to the
 * listener until the caller stops it or the user cancels.
 */
public class SpeechHelper {

    private final SpeechDialog speechDialog;

    private SpeechHelper(Activity activity) {
        speechDialog = SpeechDialog.create(activity);
    }

    public static SpeechHelper getInstance(Activity activity) {
        return new SpeechHelper(activity);
    }

    public static SpeechHelper create(Activity activity) {
        return new SpeechHelper(activity);
    }

    public void setTheme(int theme) {
        speechDialog.setTheme(theme);
    }

    public void startSpeech(PhonePickerListener listener) {
        showPicker(listener, Gravity.CENTER);
    }

    public void showPicker(PhonePickerListener listener, int gravity) {
        speechDialog.show(new SpeechDialog.RecognizeCallback() {
            @Override
            public void onRecognized(String phoneNumber) {
                listener.onResult(phoneNumber);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        }, gravity);
    }

    public void stopSpeech() {
        speechDialog.dismiss();
    }

    public void dismiss() {
        speechDialog.dismiss();
    }

    public void release() {
        speechDialog.release();
    }

    public void destroy() {
        speechDialog.release();
    }

    /**
     * Override onResult, onSpeechResult or onPhoneSelected (each hands on to the next), and onCancel.
     */
    public abstract static class PhonePickerListener {
        public void onResult(String text) {
            onSpeechResult(text);
        }

        public void onSpeechResult(String text) {
            onPhoneSelected(text);
        }

        public void onPhoneSelected(String phone) {
        }

        public void onCancel() {
        }
    }

    public abstract static class SpeechListener extends PhonePickerListener {
    }
}
