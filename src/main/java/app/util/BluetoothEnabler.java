package app.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.prinonia.xbd.view.ui.post.bean.Constant;

/**
 * Bluetooth on or off, and the system request to switch it on.
 */
public class BluetoothEnabler {

    private BluetoothEnabler() {
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void enable(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constant.REQUEST_ENABLE_BT);
    }
}
