/*
 * Shows a notification tip dialog that fills 91% of the screen width and whose two support lines
 * have their first five characters in bold. The delete icon and the confirm button take the same
 * path: they store a preference flag, call the callback's onConfirm, then dismiss. Views are bound
 * in onCreate and unbound in dismiss(). showDialog records the callback and shows the dialog only
 * if it is not already visible.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Display;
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

import app.AppConstants;
import app.util.SpHelper;

/**
 * 通知提示弹窗
 */
public class NotifyTipDialog extends Dialog{
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_support_1)
    public TextView tvSupport1;
    @BindView(R.id.tv_support_2)
    public TextView tvSupport2;
    private ConfirmCallback callback;
    private Unbinder unbinder;
    private Activity activity;

    public NotifyTipDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, because it is cast here and its WindowManager is used
        // in onCreate to size the window.
        activity = (Activity) context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //用透明颜色填充透明区域
    }

    /**
     * Both support texts need at least five characters, otherwise setSpan throws on the 0 to 5
     * range. It runs after binding, on the text set by the layout.
     */
    private void boldSupportText(){
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvSupport1.getText());
        ssb.setSpan(new StyleSpan(Typeface.BOLD),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSupport1.setText(ssb);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(tvSupport2.getText());
        ssb2.setSpan(new StyleSpan(Typeface.BOLD),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSupport2.setText(ssb2);
    }

    @Override
    public void dismiss() {
        // The null check and the reset make repeated dismiss calls unbind only once, since
        // unbinding twice throws.
        if(unbinder!=null) unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.iv_delete,R.id.tv_confirm})
    public void onClick(View v){
        switch (v.getId()){
            // Both ids fall through to one branch, so closing with the icon counts the same as
            // confirming.
            case R.id.iv_delete:
            case R.id.tv_confirm:
                // The flag is written before the callback runs, so it is already stored when
                // onConfirm executes.
                SpHelper.getInstance(AppConstants.SP_NAME, Context.MODE_PRIVATE).put("SP_KEY_HASSHOW_NOTIFY_TIP",true);
                if(callback!=null) callback.onConfirm();
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_tip);
        // Touches outside the window do not close it; only the two buttons or the back key can.
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window dialogWindow = this.getWindow(); //获取对话框所在的窗体
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();  //获得窗体的属性
        //用于获取屏幕宽度
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The width is truncated to an int, for example 1080 * 0.91 = 982.8 becomes 982 px.
        layoutParams.width=(int)(display.getWidth()*0.91);//宽度设置为屏幕宽度的91%
        dialogWindow.setAttributes(layoutParams);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

        boldSupportText();
    }

    /**
     * The callback is replaced on every call, even when the dialog is already showing.
     */
    public void showDialog(ConfirmCallback callback){
        this.callback = callback;
        if(!isShowing()) show();
    }

    public interface ConfirmCallback{
        void onConfirm();
        void onCancel();
    }
}
