/*
 * Shows a fixed notice with a confirm button and a close icon. onCreate binds the views and sizes
 * the window to the display width less a margin. It then fills the content view with a hard-coded
 * message, coloured through spans at fixed offsets. Confirm calls the listener given to showDialog
 * and then dismisses, while close only dismisses. dismiss unbinds and onStart binds again, so the
 * same instance can be shown again.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import app.util.ScreenUtils;

public class ScanTicketNewDialog extends Dialog {
    private Activity activity;
    private Unbinder unbinder;
    private NewTicketListener listener;
    private String titleText;
    private String contentText;
    private String submitText;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    public ScanTicketNewDialog(@NonNull Context context,
                               String title , String content , String submit) {
        super(context, R.style.Loading_Dialog);
        // Throws ClassCastException unless the context is an Activity, whose window manager
        // onCreate needs for the width.
        this.activity = (Activity) context;
        this.titleText = title;
        this.contentText = content;
        this.submitText = submit;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // The Unbinder is nulled after use because a second unbind throws, and onStart relies on
        // null to decide whether to bind again.
        if (unbinder!=null) unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs once per dialog and has already bound by the first start, so this binds
        // only after a dismiss has cleared the bindings.
        if (unbinder == null) unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_submit, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if (listener!=null) listener.onConfirm();
                dismiss();
                break;
            // Close does not notify the listener, since NewTicketListener has only onConfirm.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_ticket_new);
        setCanceledOnTouchOutside(false);
        // The content view must exist before binding, and tvContent is used below.
        unbinder = ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth()
                - ScreenUtils.dp2px(getContext(),32);
        window.setAttributes(layoutParams);

        String contentTemp = "    为提供更好的服务水平和质量，现对扫码留存功能进行升级。\n" +
                "    自2023年6月1日起，扫码留存图片支持一年内查询，每月免费保存300张图片。超出部分每次扣费1分钱或购买套餐使用。\n" +
                "    感谢大家对青禾驿一路支持，助您在快递末端风生水起。";
        SpannableString spanStr = new SpannableString(contentTemp);
        // This grey span covers the whole text, from 0 to its length, as the base colour under the
        // red spans set after it.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // highlight the query period, the overage charge and the package option
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#EE2929")), 54, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // These offsets are fixed character positions in contentTemp, so editing the text shifts
        // what is coloured, and a text shorter than 91 characters makes setSpan throw
        // IndexOutOfBoundsException.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#EE2929")), 75, 86, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#EE2929")), 87, 91, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Adds ScreenUtils.dp2px(getContext(),2) pixels between lines with a multiplier of 1,
        // leaving the font's own line height unscaled.
        int lineSpace = ScreenUtils.dp2px(getContext(),2);
        tvContent.setLineSpacing(lineSpace,1);
        tvContent.setText(spanStr);
    }

    public void showDialog(NewTicketListener listener) {
        this.listener = listener;
        // The listener is swapped on every call, but show runs only when the dialog is not already
        // visible.
        if (!isShowing()) {
            show();
        }
    }

    public interface NewTicketListener {
        void onConfirm();
    }
}
