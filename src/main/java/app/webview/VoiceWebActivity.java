/*
 * Adds cloud speech dictation that keeps only the digits heard and hands them to the page as
 * RecognizerResultReturn('...'), plus ten preloaded sound clips played by index. onCreate
 * initializes the speech engine through App and builds the recognizer. startRecognition starts
 * listening, and the listener starts again at each end of speech, so dictation keeps going until
 * stopRecognition or onDestroy. Each result passes through handleResult to processResult, which
 * uses extractDigits to pull the digits out of the JSON.
 */
package app.webview;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceWebActivity extends PayWebActivity {

    /**
     * Keyed by each result's sn field in arrival order; emptied at the start of each recognition
     * and after each result, so it holds at most one entry when read.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();

    /**
     * Null before initRecognizer, after onDestroy, or when createRecognizer returns null; the
     * listener and startRecognition check for this.
     */
    private SpeechRecognizer mIat;

    /**
     * Filled only by loadSounds; stays null in any other subclass, which makes playVoice return at
     * once.
     */
    public SoundPool soundPool;
    /**
     * Index n holds the SoundPool sample ID for R.raw.voice_n; with only ten slots, playVoice ids
     * must be 0 to 9.
     */
    public int[] mSoundIds = new int[10];

    /**
     * Static bridge that lets the anonymous listener reach the private processResult.
     */
    public static void handleResult(VoiceWebActivity activity, RecognizerResult results) {
        activity.processResult(results);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().initSpeech();
        initRecognizer();

        // Compares the runtime class's simple name, so a subclass of WebActivity with a different
        // name gets no sounds.
        if (this.getClass().getSimpleName().equals("WebActivity")){
            // sounds are only loaded for WebActivity
            loadSounds();
        }

    }


    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // Starts listening again after every utterance; the null check stops this loop once
            // onDestroy has released the recognizer.
            if (mIat != null) {
                startRecognition();
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            handleResult(VoiceWebActivity.this, results);
        }

        @Override
        public void onError(SpeechError error) {
            Toast.makeText(VoiceWebActivity.this, error.getPlainDescription(false), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }
    };

    @Override
    public void onDestroy() {
        // The recognizer is cancelled and destroyed before super.onDestroy, which releases the
        // base class's prompt player.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
        super.onDestroy();
    }

    private void loadSounds() {
        // Up to 11 sounds can play at once on the music stream.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });

        // load returns an ID at once and decodes in the background; nothing here waits for
        // onLoadComplete.
        mSoundIds[0] = soundPool.load(VoiceWebActivity.this, R.raw.voice_0, 1);
        mSoundIds[1] = soundPool.load(VoiceWebActivity.this, R.raw.voice_1, 1);
        mSoundIds[2] = soundPool.load(VoiceWebActivity.this, R.raw.voice_2, 1);
        mSoundIds[3] = soundPool.load(VoiceWebActivity.this, R.raw.voice_3, 1);
        mSoundIds[4] = soundPool.load(VoiceWebActivity.this, R.raw.voice_4, 1);
        mSoundIds[5] = soundPool.load(VoiceWebActivity.this, R.raw.voice_5, 1);
        mSoundIds[6] = soundPool.load(VoiceWebActivity.this, R.raw.voice_6, 1);
        mSoundIds[7] = soundPool.load(VoiceWebActivity.this, R.raw.voice_7, 1);
        mSoundIds[8] = soundPool.load(VoiceWebActivity.this, R.raw.voice_8, 1);
        mSoundIds[9] = soundPool.load(VoiceWebActivity.this, R.raw.voice_9, 1);
    }

    private void processResult(RecognizerResult results) {
        // Both parses read the same string. If it is not valid JSON, the digits come back empty
        // and sn stays null, and the null key is still stored.
        String num = extractDigits(results.getResultString());
        String sn = null;
        try {
            JSONObject json = new JSONObject(results.getResultString());
            sn = json.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With only one stored entry, the script receives just this result's digits; for example,
        // ws words "a1" and "3x8" send RecognizerResultReturn('138').
        this.results.put(sn, num);
        StringBuffer numbuffer = new StringBuffer();
        for (String key : this.results.keySet()) {
            numbuffer.append(this.results.get(key));
        }

        this.results.clear();

        // The argument holds only the characters 0–9, so it always fits inside the single quotes.
        runScript("RecognizerResultReturn('" + numbuffer.toString() + "')");
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Only a non-success init code is reported, as a toast.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(VoiceWebActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Clears leftover results, rebuilds the recognizer if it is null, then starts listening; a
     * toast shows either the failure text or R.string.text_begin.
     */
    public void startRecognition() {
        results.clear();

        if (mIat == null) {
            initRecognizer();
        }

        if (mIat != null) {
            int ret = mIat.startListening(mRecognizerListener);
            if (ret != ErrorCode.SUCCESS) {
                Toast.makeText(this, "听写失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.text_begin), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "听写失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecognition() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    public void initRecognizer() {
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        if (mIat != null) {
            mIat.setParameter(SpeechConstant.PARAMS, null);
            mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // JSON results are required, because processResult and extractDigits parse each result
            // string as JSON.
            mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
            mIat.setParameter(SpeechConstant.VAD_BOS, "4000000");
            mIat.setParameter(SpeechConstant.VAD_EOS, "10000000");
            mIat.setParameter(SpeechConstant.ASR_PTT, "0");
            mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "0");
        }
    }

    /**
     * id indexes mSoundIds, so values outside 0–9 throw ArrayIndexOutOfBoundsException; the sound
     * plays at full left and right volume, priority 1, no loop, normal rate.
     */
    public void playVoice(int id) {
        String text = "";
        if (soundPool == null) {
            return;
        }
        int steamId = soundPool.play(mSoundIds[id], 1.0f, 1.0f, 1, 0, 1.0f);
        text += steamId;
    }

    /**
     * Pauses the active streams and frees the pool; nulling it makes later playVoice calls return
     * without playing.
     */
    public void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Walks ws, takes only the first candidate cw[0].w of each word, strips every non-digit and
     * joins the rest: "a1" and "3x8" give "138". Any parse error stops the walk and returns the
     * digits collected so far, which may be empty.
     */
    public String extractDigits(String resultJson) {
        String num = "";
        StringBuffer result = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(resultJson);
            JSONObject joData = new JSONObject(tokener);
            JSONArray words = joData.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject wsItem = words.getJSONObject(i);
                JSONArray items = wsItem.getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                String tmp = obj.getString("w");
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(tmp);
                num = m.replaceAll("").trim();
                System.out.println(num);
                result.append(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }


}
