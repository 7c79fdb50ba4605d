/*
 * Runnable that passes one scan result, its summary message and code type to QrScanActivity's
 * static listener; the activity argument is not stored.
 */
package app.scan;

public class ShowResultTask implements Runnable {

	final private String resultText, resultMessage;
	final private int codeType;

	public ShowResultTask(QrScanActivity m, String resultText,
			String resultMessage, int codeType) {
		this.resultText = resultText;
		this.resultMessage = resultMessage;
		this.codeType = codeType;
	}

	@Override
	public void run() {
		QrScanActivity.listener.onResult(resultText, resultMessage, codeType);
	}
}
