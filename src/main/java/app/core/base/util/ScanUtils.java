package app.core.base.util;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonia.xbd.R;

import app.scan.camera.ScanCameraManager;
import app.util.SimilarityUtils;

/**
 * Helpers of the scan screens.
 */
public class ScanUtils {

    /** Lets the launch intent's extras be read as the app's own Serializable types. */
    public static void handleIntent(Intent intent) {
        if (intent != null) {
            intent.setExtrasClassLoader(ScanUtils.class.getClassLoader());
        }
    }

    /** Whether the reads are close enough to be one number (see SimilarityUtils). */
    public static boolean isSimilar(String[] values) {
        return SimilarityUtils.isSimilar(values);
    }

    /**
     * Toggles the torch. As on the other scan screens, the label shows the action the next tap
     * performs: "开灯" while the torch is off, "关灯" while it is on.
     */
    public static void toggleFlash(TextView label, ImageView icon) {
        ScanCameraManager manager = ScanCameraManager.peekInstance();
        if (manager == null) {
            return;
        }
        boolean on = !manager.isTorchOn();
        manager.setTorch(on);
        if (label != null) {
            label.setText(on ? "关灯" : "开灯");
        }
        if (icon != null) {
            icon.setImageResource(on ? R.drawable.icon_flash_light_off3 : R.drawable.icon_flash_light_on3);
        }
    }
}
