package lib.app.core.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonia.xbd.R;

import app.scan.camera.ScanCameraManager;

/**
 * Small helpers of the scan screen.
 */
public class HelperUtils {

    private HelperUtils() {
    }

    public static boolean isAllNotEmpty(String[] values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes sure the scan settings the screen reads are there: a missing compare setting reads as
     * on (1), as the screen defaults it.
     */
    public static void checkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!intent.hasExtra("isPhoneCompare")) {
            intent.putExtra("isPhoneCompare", 1);
        }
        if (!intent.hasExtra("isMobileCompare")) {
            intent.putExtra("isMobileCompare", 1);
        }
    }

    /**
     * Switches the torch and shows the switch's next action, as the other scan screens do.
     */
    public static void toggleFlash(TextView label, ImageView icon) {
        ScanCameraManager camera = ScanCameraManager.peekInstance();
        if (camera == null) {
            return;
        }
        if (camera.isTorchOn()) {
            camera.setTorch(false);
            label.setText("开灯");
            icon.setImageResource(R.drawable.icon_flash_light_on2);
        } else {
            camera.setTorch(true);
            label.setText("关灯");
            icon.setImageResource(R.drawable.icon_flash_light_off2);
        }
    }
}
