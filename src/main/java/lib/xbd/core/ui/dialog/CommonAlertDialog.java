package lib.xbd.core.ui.dialog;

import android.content.Context;

import app.dialog.AlertDialog2;

/**
 * The alert dialog of app.dialog.AlertDialog2 under the name ThirdScanActivity uses.
 */
public class CommonAlertDialog extends AlertDialog2 {

    public CommonAlertDialog(Context context) {
        super(context);
    }

    public interface AlertListener extends AlertDialog2.AlertListener {
    }
}
