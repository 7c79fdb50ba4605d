/*
 * Shows a full-screen explanation of the automatic recognition option: HTML-formatted text and a
 * square image, closed by a confirm button. Both confirming and cancelling set
 * App.autoRecognitionTipRead. Each dismiss releases the view bindings made in onCreate.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.App;
import com.prinonia.xbd.R;

import app.util.ScreenUtils;

/**
 * 自动识别介绍
 */
public class AutoRecognitionDialog extends Dialog {
    public Unbinder unbinder;

    @BindView(R.id.dialog_message_tv_title)
    public TextView dialogMessageTvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_auto_description)
    public ImageView ivAutoDescription;
    private Activity activity;

    public AutoRecognitionDialog(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sizes the window to the full display width and height in pixels, read from the Activity,
     * which is why the constructor requires an Activity context.
     */
    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        layoutParams.width = defaultDisplay.getWidth();
        layoutParams.height = defaultDisplay.getHeight();
        window.setAttributes(layoutParams);
    }

    @Override
    public void cancel() {
        // Cancel covers the back key; the base cancel also dismisses, and the tip is marked read
        // after it.
        super.cancel();
        App.autoRecognitionTipRead = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding nulls the view fields; the null check keeps a repeated dismiss from unbinding
        // twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_recognition);
        unbinder = ButterKnife.bind(this);
        setFullScreen();

        String content = "1.为了满足更多用户的需求，扫码出库增加快递公司“自动识别”和“手动选择”。" +
                "<br/>2.手动选择快递公司 <font color=\"#ff0000\">不收任何费用</font>。" +
                "<br/>3.自动识别是对接第三方快递公司，需要交纳技术服务费用，" +
                "目前按照(<font color=\"#ff0000\">1分/条</font>)收费，费用是从<font color=\"#ff0000\">钱包扣除</font>，" +
                "选择“自动识别”请确保<font color=\"#ff0000\">钱包</font>余额充足。";
        // Html.fromHtml turns the br tags into line breaks and the font color tags into red spans.
        tvContent.setText(Html.fromHtml(content));

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams = ivAutoDescription.getLayoutParams();
        // The image is made square, each side the display width minus ScreenUtils.dp2px of 20: if
        // that conversion yields 60px, a 1080px wide display gives a 1020 by 1020 image.
        layoutParams.height = defaultDisplay.getWidth() - ScreenUtils.dp2px(getContext(), 20.0F);
        layoutParams.width = defaultDisplay.getWidth() - ScreenUtils.dp2px(getContext(), 20.0F);
        ivAutoDescription.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        App.autoRecognitionTipRead = true;
        dismiss();
    }

}
