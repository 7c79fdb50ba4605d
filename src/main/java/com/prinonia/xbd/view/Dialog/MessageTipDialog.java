package com.prinonia.xbd.view.Dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * TipDialog with the fixed title "提示" and a message, cancel and confirm text.
 */
public class MessageTipDialog extends TipDialog {

    public MessageTipDialog(@NonNull Context context, String content, String cancelText, String confirmText) {
        super(context, "提示", content, cancelText, confirmText);
    }

    public interface TipCallback extends TipListener {
    }
}
