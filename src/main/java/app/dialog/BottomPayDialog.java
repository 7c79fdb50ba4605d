/*
 * Shows a bottom-anchored dialog with two payment choices and a cancel button, and reports the
 * choice through a PayTypeListener. The constructor sets the theme, drops the title bar and clears
 * the window background. onCreate inflates the layout, stretches the window to the display width
 * and wires the three buttons. Each pay button dismisses the dialog and then passes a code to the
 * listener: 2 for tv_wx_pay, 1 for tv_ali_pay. setOnItemClickListener must be called before either
 * pay button is tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

public class BottomPayDialog extends Dialog {

    private Activity activity;
    private PayTypeListener listener;

    public interface PayTypeListener
    {
        void onPayTypeSelected(int type);
    }

    public BottomPayDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom);
        // The cast requires the context to be an Activity; its window manager is read later to
        // size the window.
        activity = (Activity) context;
        // requestWindowFeature only works before content is set, which is why it runs in the
        // constructor and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Static accessor that the anonymous click listener uses to read the listener field.
     */
    public static PayTypeListener getListener(BottomPayDialog bottomDialogShowAliAccountInfo) {
        return bottomDialogShowAliAccountInfo.listener;
    }

    // Pins the dialog to the bottom at full screen width
    private void initWindowSize() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from the activity's default display in pixels, so the dialog spans the
        // whole screen width.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(layoutParams);
    }

    private void bindButtons() {
        TextView tv_wx_pay =  findViewById(R.id.tv_wx_pay);
        TextView tv_ali_pay =  findViewById(R.id.tv_ali_pay);
        TextView tv_cancel =  findViewById(R.id.tv_cancel);
        tv_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs; code 2 identifies this button to the
                // listener.
                BottomPayDialog.this.dismiss();
                getListener(BottomPayDialog.this).onPayTypeSelected(2);
            }
        });

        // This tap dismisses the dialog and reports code 1 through onAliPayClick.
        tv_ali_pay.setOnClickListener(view -> onAliPayClick(view));

        // Cancel only dismisses; the listener is not told.
        tv_cancel.setOnClickListener(view -> onCancelClick(view));
    }


    private void onAliPayClick(View view) {
        dismiss();
        listener.onPayTypeSelected(1);
    }


    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_bottom);
        initWindowSize();
        bindButtons();
    }


    public void setOnItemClickListener(PayTypeListener listener) {
        this.listener = listener;
    }

}
