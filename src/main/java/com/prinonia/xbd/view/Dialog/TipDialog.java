/*
 * Shows a two-button confirmation box with a title, a message and caller-chosen button texts, and
 * reports the choice through TipListener. The texts are fixed at construction and written into the
 * views in onCreate. showDialog sets the listener and shows the dialog. Either button calls its
 * listener method and then dismiss, which unbinds the views; onStart binds them again when the
 * dialog is shown after such a dismiss.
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

/**
 * 警告框
 */
public class TipDialog extends Dialog {

    private Activity activity;
    private Unbinder binder;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;

    private TipListener listener;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public TipDialog(@NonNull Context context,String title,String content,String cancelText,String confirmText) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, since its window manager sizes the dialog in onCreate;
        // any other Context makes this cast throw.
        this.activity = (Activity) context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public String getContent() {
        return content;
    }

    @Override
    public void dismiss() {
        // Unbinding clears the bound fields and click listeners. Setting binder to null afterwards
        // lets onStart rebind on the next show and stops a repeat dismiss from unbinding twice.
        if(binder != null){
            binder.unbind();
        }
        binder = null;
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already bound on the first show; later shows skip onCreate, so this rebinds
        // after a dismiss.
        if(binder == null){
            binder = ButterKnife.bind(this);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: //取消
                if(listener != null){
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm: //确定
                if(listener != null){
                    // The listener runs before the dialog closes.
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tip);

        // An outside touch does nothing; the back key can still cancel, which dismisses without
        // calling either listener method.
        setCanceledOnTouchOutside(false);

        binder = ButterKnife.bind(this);

        //设置对话框宽度
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        // Integer math that divides first: a 1080 px wide display gives 1080 / 5 * 4 = 864 px.
        params.width = (activity.getWindowManager().getDefaultDisplay().getWidth()) / 5 * 4;

        dialogWindow.setAttributes(params);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
    }

    public void showDialog(TipListener listener){
        this.listener = listener;
        // Calling again while the dialog is showing only replaces the listener.
        if(!isShowing()){
            show();
        }
    }

    public static interface TipListener{
        void onCancel();
        void onConfirm();
    }
}
