package com.prinonia.xbd.view.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * TipDialog with a cancel and a confirm button. An empty cancel text hides the cancel button and
 * an empty confirm text shows "确定", so ("", "我知道了") gives a one-button notice.
 */
public class TipDialog4 extends TipDialog {

    private final String cancelLabel;
    private final String confirmLabel;

    public TipDialog4(@NonNull Context context, String title, String content, String cancelText, String confirmText) {
        super(context, title, content, cancelText, confirmText);
        this.cancelLabel = cancelText;
        this.confirmLabel = confirmText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(TextUtils.isEmpty(cancelLabel) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(confirmLabel)) {
            tvConfirm.setText("确定");
        }
    }

    public interface CancelConfirmListener extends TipListener {
    }
}
