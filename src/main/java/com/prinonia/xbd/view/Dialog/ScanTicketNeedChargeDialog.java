/*
 * Shows a confirm-or-cancel prompt whose title, content and submit label come from the
 * constructor. The texts are stored at construction and copied onto the views in onCreate, once
 * ButterKnife has bound them. A tap on submit or cancel reaches onClick, which calls the listener
 * handed to showDialog and then dismisses. dismiss unbinds the views and onStart binds them again
 * when needed, so one instance can be shown more than once.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import app.util.ScreenUtils;

@Deprecated
public class ScanTicketNeedChargeDialog extends Dialog {
    private Activity activity;
    private Unbinder unbinder;
    private ChargeListener listener;
    private String titleText;
    private String contentText;
    private String submitText;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    public ScanTicketNeedChargeDialog(@NonNull Context context,
                                      String title , String content , String submit) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity: this cast throws ClassCastException otherwise, and
        // onCreate uses that Activity's display to size the window.
        this.activity = (Activity) context;
        this.titleText = title;
        this.contentText = content;
        this.submitText = submit;
        // Window features must be requested before content is added, which happens later in
        // onCreate; the transparent background leaves only the layout's own drawing visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // unbind throws if run twice, so it is skipped when already cleared, and the field is
        // nulled so that onStart knows to bind again.
        if (unbinder!=null) unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_submit, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The listener runs before dismiss, while the views are still bound; with no
                // listener set, the tap just closes the dialog.
                if (listener!=null) listener.onConfirm();
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener!=null) listener.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_ticket_need_charge);
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView because the lookups need the inflated views, and the
        // setText calls below rely on the bound fields.
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(titleText);
        tvContent.setText(contentText);
        tvSubmit.setText(submitText);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the display width minus ScreenUtils.dp2px(getContext(),32); if that call
        // returns 96, a 1080-pixel display gives a 984-pixel window.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth()
                - ScreenUtils.dp2px(getContext(),32);
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bindings are cleared on dismiss, so a dialog shown again binds its views again.
        if (unbinder == null) unbinder = ButterKnife.bind(this);
    }

    public void showDialog(ChargeListener listener) {
        this.listener = listener;
        // The listener is replaced on every call, even while the dialog is visible, but show runs
        // only when it is not, so repeated calls don't show it twice.
        if (!isShowing()) {
            show();
        }
    }

    public interface ChargeListener {
        void onConfirm();
        void onCancel();
    }
}
