/*
 * Shows a two-button confirmation before deleting. Either button dismisses the dialog, and only
 * the confirm button calls the listener, which must be set before the tap to have any effect.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

/**
 * Asks before the selected items are deleted; only "删除" reaches the listener.
 */
public class NewDeleteItemDialog extends Dialog implements View.OnClickListener {

    private OnConfirmClickListener listener;

    public NewDeleteItemDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_delete_item);
        findViewById(R.id.dialog_new_delete_item_tv_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_new_delete_item_tv_confirm).setOnClickListener(this);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the listener can open another dialog without this
        // one still showing.
        dismiss();
        if (v.getId() == R.id.dialog_new_delete_item_tv_confirm && listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Its own no-argument interface, separate from MessageDialog's callbacks.
     */
    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
