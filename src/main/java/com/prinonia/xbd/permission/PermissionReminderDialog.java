/*
 * Shows a modal permission prompt that either explains a permission before it is requested or
 * tells the user that a permission was refused. The constructor fixes the title, message and
 * button labels from the reminder type. onCreate inflates the layout, binds the views, sizes the
 * window and copies those strings in. A button click calls the listener and then dismisses. View
 * bindings are dropped on dismiss and rebuilt in onStart, so the same instance can be shown again
 * through showDialog.
 */
package com.prinonia.xbd.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

/**
 * 权限提醒弹窗
 * */
public class PermissionReminderDialog extends Dialog {

    /**
     * 提醒弹窗类型
     * 授权前,提示权限使用说明; 拒绝权限,提醒去开启相应权限
     * */
    public enum ReminderType {
        PERMISSION_PRE,
        PERMISSION_DENIED
    }

    public interface ReminderListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * Also decides the layout in onCreate: PERMISSION_PRE shows the extra pre-content view with
     * left-aligned text, and PERMISSION_DENIED hides it and centres the text.
     */
    private ReminderType type;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * Non-null while the views are bound; dismiss clears it so that onStart knows to bind again.
     */
    private Unbinder unbinder;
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
    private Activity activity;
    /**
     * Set by showDialog and may be null, in which case a click only dismisses.
     */
    private ReminderListener listener;

    public PermissionReminderDialog(@NonNull Context cxt,String content) {
        this(cxt, ReminderType.PERMISSION_PRE, null, content, null, null);
    }

    public PermissionReminderDialog(@NonNull Context cxt, ReminderType type, String content) {
        this(cxt, type, null, content, null, null);
    }

    /**
     * For either enum value the given title and confirmText are ignored and replaced by fixed text
     * for that type, while cancelText is always kept. Only a null type keeps all four strings as
     * passed.
     */
    public PermissionReminderDialog(@NonNull Context cxt, ReminderType type, String title, String content, String cancelText, String confirmText) {
        super(cxt, R.style.Loading_Dialog);
        if(ReminderType.PERMISSION_PRE == type){
            this.title = "权限使用说明";
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = "去授权";
        }else if(ReminderType.PERMISSION_DENIED == type){
            this.title = "需要开启权限";
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = "去开启";
        }else {
            this.title = title;
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
        }
        // cxt must be an Activity, because this cast throws otherwise and onCreate reads this
        // activity's display width.
        this.activity = (Activity) cxt;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public String getContent(){
        return content;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate already binds on the first show, so this guard avoids a second binding. After
        // dismiss clears unbinder, a repeat show rebuilds the bindings here, because onCreate does
        // not run again.
        if (unbinder == null){
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void dismiss() {
        // Unbinding nulls the view fields and the click listeners. The null check keeps a second
        // dismiss from unbinding twice, which would throw.
        if (unbinder != null){
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_cancel:{
                // The listener runs before dismiss, while the views are still bound.
                if(listener != null)
                    listener.onCancel();
                dismiss();
                break;
            }
            case R.id.tv_confirm:{
                if(listener != null)
                    listener.onConfirm();
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_reminder);
        setCanceledOnTouchOutside(false);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        //设置宽度
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The division happens before the multiply. A 1080 px wide display gives 1080 / 5 = 216,
        // and 216 * 4 = 864 px.
        layoutParams.width = activity.getWindowManager()
                .getDefaultDisplay().getWidth() / 5 * 4;//设置为屏幕的4/5
        window.setAttributes(layoutParams);

        // A null type leaves both views as the layout defines them.
        if(ReminderType.PERMISSION_PRE == type){
            tvContentPre.setVisibility(View.VISIBLE);
            tvContent.setGravity(Gravity.LEFT);
        }else if(ReminderType.PERMISSION_DENIED == type){
            tvContentPre.setVisibility(View.GONE);
            tvContent.setGravity(Gravity.CENTER);
        }

        // An empty title or button label keeps the layout's own text, so a null cancelText shows
        // the layout's default cancel label.
        if(!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        tvContent.setText(content);
        if(!TextUtils.isEmpty(cancelText))
            tvCancel.setText(cancelText);
        if(!TextUtils.isEmpty(confirmText))
            tvConfirm.setText(confirmText);
    }

    public void showDialog(ReminderListener listener){
        // The listener is replaced even when the dialog is already showing, so the latest caller
        // gets the next click; show is not called again.
        this.listener = listener;
        if(!isShowing()){
            show();
        }
    }
}
