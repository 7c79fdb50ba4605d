package app.camera.scan;

import android.view.View;

/**
 * The close button (right layout): ends the scan screen.
 */
public class CloseRightClickListener implements View.OnClickListener {

    private final CameraScanActivity activity;

    public CloseRightClickListener(CameraScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
