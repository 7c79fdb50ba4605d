/*
 * Camera scan screen: onCreate builds a ScanEngine and starts InitTask, and processFrame decodes
 * each frame it receives. A text is accepted only when two successful recognitions in a row return
 * the same string. An accepted text beeps and then either finishes the screen with the text split
 * into title and description, or is added to a set of distinct results posted to the static
 * listener on the UI thread. The static listener is used by this class, InitTask and
 * ShowResultTask, so it must be set before the activity starts.
 */
package app.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.camera.scan.CameraScanActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QrScanActivity extends CameraScanActivity {
    public static final String resultErrorCodeExtra = "EXTRA_KEY_RESULT_ERROR_CODE";
	public static final String keepPreviewExtra = "EXTRA_KEY_BOOL_KEEP_PREVIEW";

	/**
	 * Shared static callback; InitTask and ShowResultTask reach it through this field.
	 */
	public static ScanCallback listener;

	public static void setListener(ScanCallback listener) {
		QrScanActivity.listener = listener;
	}

	private ScanEngine engine = null;
	/**
	 * Defaults to true when the intent carries no keep-preview extra; false makes the first
	 * accepted result end the activity.
	 */
	private boolean keepPreview = true;
	/**
	 * Distinct accepted texts for the life of this activity, listed in every ShowResultTask
	 * message.
	 */
	private Set results = new HashSet();
	/**
	 * Text from the previous successful recognition, used for the two-in-a-row match.
	 */
	private String lastResult = null;

	public static interface ScanCallback {
		void onResult(String t1, String t2, int type);
        /**
         * 错误处理
         *
         * @param errCode 错误码
         */
        void onError(int errCode);


		void onCameraReady(Activity ctx, RelativeLayout rl, Camera cam);

        /**
		 * 拆分后的结果输出
		 * @param title
		 *            标题
		 * @param desc
		 *            描述
		 */
		void onResultLines(String title, String desc);

	}

	/**
	 * Static accessor that InitTask uses to reach the private engine.
	 */
	public static ScanEngine getEngine(QrScanActivity m) {
		return m.engine;
	}

	private ToneGenerator beeper;

    /**
	 * 将识别结果拆分为标题和描述，回调后结束界面
	 * @param rtText
	 *            识别结果
	 * @param type
	 *            码类型
	 */
	private void finishWithResult(String rtText, int type) {
		// Splits on newlines, with the last line as title. For "a\nb", title is "b" and desc is
		// "a". For "x\ny\nz", title is "z" and desc is "x y " with a trailing space. For one line
		// of type 2, title is "" and desc is the whole text. Any other single line stays as the
		// title with an empty desc.
		String title = rtText;
		String desc = "";
		String[] tmp = rtText.split("\n");
		if(tmp.length == 2)
		{
			title = tmp[1].trim();
			desc = tmp[0].trim();
		}else if(tmp.length > 2)
		{
			title = tmp[tmp.length-1].trim();
			for (int i = 0; i < tmp.length-1; i++) {
				desc += (tmp[i].trim() + " ");
			}
		}
		else if(type == 2)
		{
			title = "";
			desc = rtText;
		}
		listener.onResultLines(title, desc);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new ScanEngine();

		Intent intent = getIntent();
		keepPreview = intent.getBooleanExtra(keepPreviewExtra, true);

		final String appKey = intent.getStringExtra("EXTRA_KEY_APP_KEY");
		new InitTask(this, appKey).execute();
	}

	@Override
	public void onDestroy() {
		if (engine != null) {
			engine.releaseEngine();
		}
		if (beeper != null) {
			beeper.release();
			beeper = null;
		}
		super.onDestroy();
	}


	@Override
	public int processFrame(byte[] data, int nWidth, int nHeight, int[] roiRect, boolean isAlt) {
		String rtText = "";
		QrScanActivity act = this;
		long pre = System.currentTimeMillis();
		if(isAlt)
		{
			rtText = engine.recognizeTextAlt(data, nWidth, nHeight, roiRect);
		}else {
			rtText = engine.recognizeText(data, nWidth, nHeight, roiRect);
		}

		if (rtText != null) {
			// A null recognition leaves lastResult unchanged, so frames that fail between two
			// equal texts still count as a match.
			if (lastResult != null && rtText.equals(lastResult)) {
				long post = System.currentTimeMillis();
				// Created on first use and released in onDestroy.
				if (beeper == null) {
					beeper = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
				}
				beeper.startTone(ToneGenerator.TONE_PROP_BEEP);
				int type = engine.getCodeType();
				// Returns -1 after finishing; every other path returns 0.
				if (!keepPreview) {
					finishWithResult(rtText, type);
					return -1;
				}
				results.add(rtText);
				long cost = post - pre;
				showResult(rtText, "" + cost + "ms", results);
				StringBuffer sb = new StringBuffer();
				for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
					String s = (String) iterator.next();
					sb.append(s + "  ");
				}

				// ShowResultTask calls listener.onResult on the UI thread with the text, a message
				// listing all distinct results and the elapsed time, and the code type.
				runOnUiThread(new ShowResultTask(act, rtText,
						"当前识别结果集：" + sb.toString() + "\n耗时：" + cost + "ms",
						type));
			}
			// Updated on every non-null text, so after one match each further identical frame
			// matches and beeps again.
			lastResult = rtText;
		}
		return 0;
	}

	@Override
	public void onCameraReady(RelativeLayout rl, Camera camera) {
		listener.onCameraReady(this, rl, camera);
	}
}
