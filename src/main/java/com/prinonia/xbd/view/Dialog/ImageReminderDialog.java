/*
 * A confirm/cancel dialog with a title, an image slot and two text buttons, sized to 91% of the
 * screen width. The constructor stores the texts, onCreate inflates, binds and fills the views,
 * and showDialog sets the listener and shows the dialog. Either button calls the listener and then
 * dismisses. dismiss unbinds the views and onStart binds them again, so the same instance can be
 * shown more than once.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

/**
 * 消息对话框
 */
public class ImageReminderDialog extends Dialog {

    /**
     * Kept across dismissals and replaced only by the next showDialog call, so a reused dialog
     * reports to the latest listener.
     */
    private ImageReminderDialog.ConfirmCancelListener listener;
    private Unbinder binder;
    private Activity activity;
    private String title;
    private String cancelText;
    private String confirmText;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_content)
    public ImageView ivContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;


    public ImageReminderDialog(@NonNull Context context, String title, String cancelText, String confirmText) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // needed later to read the display width.
        this.activity = (Activity) context;
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;

        // Window features must be requested before content is set, which onCreate does later, so
        // this has to happen in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // After this the @BindView fields are null until onStart binds them again on the next
        // show.
        if (binder != null) {
            binder.unbind();
        }
        binder = null;
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs only once, so views unbound by a previous dismiss are bound again here.
        if (binder == null) {
            binder = ButterKnife.bind(this);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        // The listener runs before dismiss, so it can still read the bound views before they are
        // unbound.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_reminder);

        setCanceledOnTouchOutside(false);

        binder = ButterKnife.bind(this);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is 91% of the display width in pixels, truncated; for example 1080 * 0.91 = 982.8
        // gives 982.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.91);
        mWindow.setAttributes(lp);

        tvTitle.setText(title);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
    }


    public void showDialog(ImageReminderDialog.ConfirmCancelListener listener) {
        this.listener = listener;
        // If the dialog is already showing, only the listener changes and show is not called
        // again.
        if (!isShowing()) {
            show();
        }
    }

    public interface ConfirmCancelListener {
        void onConfirm();

        void onCancel();
    }

}
