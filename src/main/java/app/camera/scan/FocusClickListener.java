/*
 * Refocuses the scan camera when the preview is tapped, running one autofocus pass with no
 * completion callback; taps do nothing while the activity has no camera.
 */
package app.camera.scan;

import android.view.View;

/**
 * A tap on the preview refocuses on the framing box.
 */
public class FocusClickListener implements View.OnClickListener {

    private final CameraScanActivity activity;

    public FocusClickListener(CameraScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera == null) {
            return;
        }
        // A failed autofocus start throws RuntimeException, which is logged so a tap cannot crash
        // the scan screen.
        try {
            CameraScanActivity.triggerAutofocus(activity);
            activity.camera.autoFocus(null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
