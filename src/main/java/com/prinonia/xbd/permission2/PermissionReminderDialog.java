/*
 * Shows a permission prompt with a title, body text and cancel/confirm buttons, styled either as
 * an explanation before asking or as a prompt to enable a denied permission. The constructor fixes
 * the texts and style, onCreate inflates the layout, binds views through ButterKnife, sizes the
 * window and fills the views, and showDialog stores the listener and shows. Either button first
 * notifies the listener, then dismiss unbinds the views; onStart rebinds them when the same
 * instance is shown again.
 */
package com.prinonia.xbd.permission2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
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
 * 权限引导弹框，支持权限预说明和权限被拒绝后去开启两种样式
 */

public class PermissionReminderDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content_pre)
    public TextView tvContentPre;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    private String title;        //标题
    private String content;       //描述
    private String cancelText;        //"取消"文本
    private String confirmText;        //"确认"文本

    /**
     * Style chosen at construction; onCreate uses it to show or hide the pre-explanation line and
     * align the content.
     */
    private ReminderType reminderType;
    private ReminderActionListener listener;
    private Activity activity;
    private Unbinder unbinder;

    /**
     * Uses the pre-explanation style, so the title and confirm text are fixed and only the content
     * varies.
     */
    public PermissionReminderDialog(@NonNull Context context, String content) {
        this(context, ReminderType.PERMISSION_PRE, null, content, null, null);
    }

    public PermissionReminderDialog(@NonNull Context context, ReminderType reminderType, String content) {
        this(context, reminderType, null, content, null, null);
    }

    public PermissionReminderDialog(@NonNull Context context, ReminderType reminderType, String title, String content, String cancelText, String confirmText) {
        super(context, R.style.Loading_Dialog);
        // For PERMISSION_PRE and PERMISSION_DENIED the passed title and confirm text are ignored
        // in favour of fixed texts; only another reminderType, such as null, uses them. The field
        // is overwritten with the argument below.
        this.reminderType = ReminderType.PERMISSION_PRE;

        if (reminderType == this.reminderType) {
            this.title = "权限使用说明";
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = "去授权";
        } else if (ReminderType.PERMISSION_DENIED == reminderType) {
            this.title = "需要开启权限";
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = "去开启";
        } else {
            this.title = title;
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
        }
        // The cast throws ClassCastException unless context is an Activity; onCreate needs that
        // Activity's WindowManager.
        activity = (Activity) context;
        this.reminderType = reminderType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate binds on the first show, so this is skipped then; after dismiss has cleared the
        // binding, showing the same instance again runs only onStart, which rebinds.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void dismiss() {
        // Unbinding before super.dismiss releases the views and click listeners; clearing the
        // field lets onStart rebind on a later show.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        // The listener runs before dismiss, so it still sees the dialog showing; with no listener
        // the button just closes the dialog.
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
        setContentView(R.layout.dialog_permission_reminder);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        WindowManager manager = activity.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = manager.getDefaultDisplay();
        // Integer division comes first: a 1082-pixel-wide display gives 1082 / 5 = 216, times 4 =
        // 864 pixels.
        lp.width = (d.getWidth() / 5) * 4;         //调整宽度为屏幕宽度的5分之4
        dialogWindow.setAttributes(lp);
        //调整弹框内容
        if (ReminderType.PERMISSION_PRE == reminderType) {
            tvContentPre.setVisibility(View.VISIBLE);
            tvContent.setGravity(Gravity.LEFT);
        } else if (ReminderType.PERMISSION_DENIED == reminderType) {
            tvContentPre.setVisibility(View.GONE);
            tvContent.setGravity(Gravity.CENTER);
        }
        //设置标题
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        //设置内容
        tvContent.setText(content);
        //设置取消按钮文本
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        //设置确认按钮文本
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
    }

    public void showDialog(ReminderActionListener listener) {
        this.listener = listener;
        // Calling this while the dialog is already showing only swaps the listener.
        if (!this.isShowing()) {
            show();
        }
    }

    public enum ReminderType {
        PERMISSION_PRE,             //权限预说明的引导样式
        PERMISSION_DENIED           //权限拒绝的时候去开启的引导样式
    }

    //提醒动作事件监听
    public interface ReminderActionListener {
        void onCancel();
        void onConfirm();
    }
}
