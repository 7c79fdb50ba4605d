package com.prinonia.xbd.view.Dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * TipDialog used for the scan-retain package prompts (cancel / buy).
 */
public class TipDialog6 extends TipDialog {

    public TipDialog6(@NonNull Context context, String title, String content, String cancelText, String confirmText) {
        super(context, title, content, cancelText, confirmText);
    }

    public interface CancelConfirmListener extends TipListener {
    }
}
