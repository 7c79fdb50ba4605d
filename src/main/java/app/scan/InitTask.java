/*
 * Initializes the activity's scan engine with the app key off the main thread; a nonzero init
 * result goes to the static listener's onError and closes the activity.
 */
package app.scan;

import android.os.AsyncTask;

public class InitTask extends AsyncTask {

	private QrScanActivity m;
	private final String appKey;

	public InitTask(QrScanActivity m, String appKey) {
		this.m = m;
		this.appKey = appKey;
	}

	@Override
	public Object doInBackground(Object... objects) {
		ScanEngine e = QrScanActivity.getEngine(m);
		return e.initialize(m.getApplication(), appKey);

	}

	@Override
	public void onPostExecute(Object ret) {
		Integer retVal = (Integer) ret;
		if (retVal.intValue() != 0) {
			QrScanActivity.listener.onError(retVal);
			m.finish();
			return;
		}

	}
}
