package app.camera.scan;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The flash button of the right layout; it works as the left one's.
 */
public class FlashRightClickListener extends FlashLeftClickListener {

    public FlashRightClickListener(CameraScanActivity activity, ImageView flashView, Bitmap offIcon, Bitmap onIcon) {
        super(activity, flashView, offIcon, onIcon);
    }
}
