package app.camera.scan;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * The flash button (left layout; the right one is a FlashRightClickListener): each click
 * toggles the torch and shows the matching icon (offIcon while the torch is off, onIcon while
 * it is on).
 */
public class FlashLeftClickListener implements View.OnClickListener {

    private final CameraScanActivity activity;
    private final ImageView flashView;
    private final Bitmap offIcon;
    private final Bitmap onIcon;
    private boolean torchOn;

    public FlashLeftClickListener(CameraScanActivity activity, ImageView flashView, Bitmap offIcon, Bitmap onIcon) {
        this.activity = activity;
        this.flashView = flashView;
        this.offIcon = offIcon;
        this.onIcon = onIcon;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera == null) {
            return;
        }
        torchOn = !torchOn;
        if (torchOn) {
            CameraScanActivity.turnTorchOn(activity.camera);
            flashView.setImageBitmap(onIcon);
        } else {
            CameraScanActivity.turnFlashOff(activity.camera);
            flashView.setImageBitmap(offIcon);
        }
    }
}
