/*
 * Shows a one-button notice with a title, a message and confirm text, and calls
 * ConfirmListener.onConfirm when the button is tapped. The texts are set once in onCreate.
 * showDialog stores the listener and shows the dialog if it is not already showing. dismiss
 * unbinds the views and clears the binder, and onStart binds them again when the dialog is shown
 * after that.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

/**
 * 警告框
 */
public class TipDialog2 extends Dialog {

    private Activity activity;
    private Unbinder binder;
    private String title;
    private String content;
    private String confirmText;

    private ConfirmListener listener;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public TipDialog2(@NonNull Context context, String title, String content, String confirmText) {
        super(context, R.style.Loading_Dialog);
        // Requires an Activity context; any other Context makes this cast throw.
        this.activity = (Activity) context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // Nulling binder afterwards lets onStart rebind on the next show and stops a second
        // dismiss from unbinding twice.
        if(binder != null){
            binder.unbind();
        }
        binder = null;
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first show is already bound by onCreate; this covers later shows, which skip
        // onCreate.
        if(binder == null){
            binder = ButterKnife.bind(this);
        }
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: //确定
                if(listener != null){
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tip2);

        // An outside touch does not close the dialog; the back key still can, without calling
        // onConfirm.
        setCanceledOnTouchOutside(false);

        binder = ButterKnife.bind(this);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvConfirm.setText(confirmText);
    }

    public void showDialog(ConfirmListener listener){
        this.listener = listener;
        // A repeat call while the dialog is showing only swaps the listener.
        if(!isShowing()){
            show();
        }
    }

    public static interface ConfirmListener {
        void onConfirm();
    }
}
