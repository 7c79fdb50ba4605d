/*
 * create builds the notice and stores its message and icon before the dialog is shown. onCreate
 * then inflates the layout, fills in the text, shows or hides the icon, and wires the button to
 * dismiss, which also fires the dismiss listener.
 */
package app.mobile.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

/**
 * A short notice with an optional icon and one "确定" button that closes it.
 */
public class HintDialog extends Dialog {

    private String message;
    private int iconRes;

    /**
     * The title feature is requested before any content is set, and the window background is made
     * transparent so that only the layout's own drawing shows.
     */
    private HintDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * iconRes 0 shows no icon; the listener hears when the dialog closes; cancelable lets back and
     * an outside tap close it as well.
     */
    public static HintDialog create(Context context, String message, int iconRes,
                                    DialogInterface.OnDismissListener listener, boolean cancelable) {
        // The fields are set here and read only in onCreate, so they must be in place before show
        // is called.
        HintDialog dialog = new HintDialog(context);
        dialog.message = message;
        dialog.iconRes = iconRes;
        dialog.setOnDismissListener(listener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        ((TextView) findViewById(R.id.dialog_hint_tv_message)).setText(message);
        ImageView icon = findViewById(R.id.dialog_hint_iv_icon);
        // 0 is never a valid resource id, so it serves as the no-icon value, and GONE also takes
        // the icon out of the layout.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        findViewById(R.id.dialog_hint_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
