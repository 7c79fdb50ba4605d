/*
 * Keeps the mobile and row position given to show, and fills the input either in onCreate (first
 * show) or directly (later shows). "确定" trims and validates the input with PhoneUtils.isMobile. An
 * invalid number raises a toast and keeps the dialog open; a valid one is posted on the default
 * EventBus. Cancel, or a valid confirm, dismisses the dialog.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;

import org.greenrobot.eventbus.EventBus;

import app.ui.main.common.utils.PhoneUtils;

/**
 * Edits the mobile of one row of a send list. A valid number is posted as SendReminderEvent 4
 * with the row index, which the send screens hand to their presenter's updateMobile.
 */
public class ModifyMobileDialog extends Dialog implements View.OnClickListener {

    private EditText etMobile;
    private String mobile;
    /**
     * The row index copied into the event, so the receiver knows which row to update.
     */
    private int position;

    public ModifyMobileDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_mobile2);
        etMobile = findViewById(R.id.dialog_modify_mobile2_et_mobile);
        findViewById(R.id.dialog_modify_mobile2_tv_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_modify_mobile2_tv_ok).setOnClickListener(this);
        // On the first show the views did not exist yet, so the mobile stored by show is applied
        // here.
        etMobile.setText(mobile);
        if (mobile != null) {
            // Places the cursor after the number only on the first show. Later shows set the text
            // without moving the selection.
            etMobile.setSelection(mobile.length());
        }
    }

    public void show(String mobile, int position) {
        this.mobile = mobile;
        this.position = position;
        if (etMobile != null) {
            etMobile.setText(mobile);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_modify_mobile2_tv_ok) {
            String value = etMobile.getText().toString().trim();
            // Returning before dismiss keeps the dialog open so the number can be corrected.
            if (!PhoneUtils.isMobile(value)) {
                Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            SendReminderEvent event = new SendReminderEvent(4, value);
            event.setIndex(position);
            EventBus.getDefault().post(event);
        }
        // Reached by the cancel button and by a valid confirm.
        dismiss();
    }
}
