package app.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth on or off, and the system request to switch it on.
 */
public class BluetoothEnabler {

    /** Request code of the switch-on request (Constant.REQUEST_ENABLE_BT), answered in onActivityResult. */
    private static final int REQUEST_ENABLE_BT = 6;

    private BluetoothEnabler() {
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void enable(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }
}
