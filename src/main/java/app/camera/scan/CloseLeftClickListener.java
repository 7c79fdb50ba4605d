package app.camera.scan;

import android.view.View;

/**
 * The close button (left layout): ends the scan screen.
 */
public class CloseLeftClickListener implements View.OnClickListener {

    private final CameraScanActivity activity;

    public CloseLeftClickListener(CameraScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
