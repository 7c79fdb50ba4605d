package app.camera.scan;

import android.widget.TextView;

import java.util.Set;

/**
 * Shows a decoded result in the screen's top text, as "type: result". The corner points are
 * kept for screens that draw them.
 */
public class ShowResultRunnable implements Runnable {

    private final CameraScanActivity activity;
    @SuppressWarnings("rawtypes")
    private final Set points;
    private final String type;
    private final String result;

    @SuppressWarnings("rawtypes")
    public ShowResultRunnable(CameraScanActivity activity, Set points, String type, String result) {
        this.activity = activity;
        this.points = points;
        this.type = type;
        this.result = result;
    }

    @Override
    public void run() {
        TextView topText = CameraScanActivity.getTopText(activity);
        if (topText != null && result != null) {
            topText.setText(type == null ? result : type + ": " + result);
        }
    }
}
