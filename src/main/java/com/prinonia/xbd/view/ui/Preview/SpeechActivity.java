/*
 * Base activity for digit dictation with the iFlytek SpeechRecognizer. onCreate initialises the
 * speech SDK, then builds a cloud-mode Mandarin recognizer that returns JSON results;
 * startRecognition begins listening. Each result is reduced to its digits and passed to the
 * onRecognizedText hook, and volume changes go to updateVolume; subclasses override both. When
 * speech ends, listening restarts as long as the recognizer exists, so recognition runs
 * continuously until onDestroy tears it down. The class also offers loading-dialog, toast and
 * full-screen window helpers.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.prinonia.xbd.App;
import com.prinonia.xbd.R;

import app.dialog.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechActivity extends BasePreviewActivity {
    private SpeechRecognizer recognizer;
    /**
     * Keyed by the result's "sn" field, with insertion order kept. It is cleared after every
     * result, so between callbacks it holds nothing.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();

    public LoadingDialog loadingDialog;

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError speechError) {
            showToast(speechError.getPlainDescription(false));
        }

        @Override
        public void onEndOfSpeech() {
            // After onDestroy nulls the recognizer this check fails, which ends the automatic
            // restart loop.
            if (recognizer != null) {
                startRecognition();
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Partial and final results are handled the same way; isLast is ignored.
            dispatchResult(SpeechActivity.this, results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            updateVolume(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int errorCode) {
            if (errorCode != ErrorCode.SUCCESS) {
                showToast("初始化失败");
            }
        }
    };

    private void processResult(RecognizerResult results) {
        // The result JSON is parsed twice: once for its digits, once for "sn". If it is not valid
        // JSON, sn stays null and the digits are stored under a null key, which LinkedHashMap
        // allows.
        String result = parseResultString(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.results.put(sn, result);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : this.results.keySet()) {
            resultBuffer.append(this.results.get(key));
        }
        // The map is cleared right after concatenation, so onRecognizedText receives only this
        // callback's digits, possibly an empty string.
        this.results.clear();
        onRecognizedText(resultBuffer.toString());
    }

    public void showLoading(String message, boolean canceledOnTouchOutside, boolean cancelable) {
        // The dialog is created once and reused; later calls only change its message and cancel
        // settings. The cancel listener does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } else {
            loadingDialog.setMessage(message);
        }
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public static void dispatchResult(SpeechActivity activity, RecognizerResult results) {
        activity.processResult(results);
    }

    public void setFullScreenWindow() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // On the pre-Lollipop path, requestWindowFeature only works if this method is called
            // before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public String parseResultString(String json) {
        StringBuffer result = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // A missing "ws" or "cw" key throws. The catch then returns the digits gathered so
            // far, possibly empty.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate word of each segment is used.
                JSONObject obj = items.getJSONObject(0);
                String substring = obj.getString("w");
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(substring);
                // Removes every character that is not an ASCII digit, so "13 8a0" becomes "1380".
                // Spoken numbers that come back as Chinese numerals are dropped entirely.
                substring = m.replaceAll("").trim();
                System.out.println(substring);
                result.append(substring);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public void stopRecognition() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void initRecognizer() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        recognizer = SpeechRecognizer.createRecognizer(SpeechActivity.this, initListener);
        if (recognizer != null) {
            recognizer.setParameter(SpeechConstant.PARAMS, null);

            recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

            recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

            recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            recognizer.setParameter(SpeechConstant.VAD_BOS, "4000000");

            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            recognizer.setParameter(SpeechConstant.VAD_EOS, "10000000");

            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            recognizer.setParameter(SpeechConstant.ASR_PTT, "0");

            // 设置音频保存格式与路径
            recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // The recorded audio is written as iat.wav under the app's external "msc" directory.
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");
            recognizer.setParameter("asr_audio_path", "0");
        }
    }

    /**
     * Hook for subclasses, called once per recognition result with digits only.
     */
    public void onRecognizedText(String text) {

    }

    /**
     * Hook for subclasses, called with the volume that the SDK reports while listening.
     */
    public void updateVolume(int volume) {

    }

    public void showToast(String text) {
        Toast.makeText(SpeechActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    public void deleteTempImage() {
        // Deletes the fixed file scan_ticket.jpg in the app's external pictures directory, if it
        // exists; the delete result is not checked.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        path = path + "/" + "scan_ticket.jpg";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The speech SDK is initialised before the recognizer is created.
        App.getInstance().initSpeech();
        initRecognizer();
    }

    @Override
    public void onDestroy() {
        deleteTempImage();
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            // Nulling the field stops onEndOfSpeech from restarting the listener.
            recognizer = null;
        }
        super.onDestroy();
    }

    public void startRecognition() {
        // Pending results are dropped first. If the recognizer is null, for example because
        // creation failed, it is created again before listening starts.
        results.clear();
        if (recognizer == null) {
            initRecognizer();
        }
        if (recognizer != null) {
            int ret = recognizer.startListening(recognizerListener);
            if (ret != ErrorCode.SUCCESS) {
                showToast("听写失败");
            } else {
                showToast(getString(R.string.text_begin));
            }
        } else {
            showToast("听写失败");
        }
    }
}
