/*
 * A one-button dialog whose receive button posts MessageEvent with
 * MainActivity.RECEIVE_PACKAGE_WHAT on the default EventBus. It has no other input, and closing it
 * after a claim is left to whoever handles the resulting event.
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
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.view.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 新人礼包: offers the new-user package. "立即领取" posts MessageEvent 68, on which MainActivity has
 * PostService claim it (receive/package); a successful claim posts MessageEvent 85, which closes
 * this dialog.
 */
public class NewPeopleDialog extends Dialog implements View.OnClickListener {

    public NewPeopleDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_people);
        findViewById(R.id.dialog_new_people_tv_receive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_new_people_tv_receive) {
            // The dialog is not dismissed here, so it remains visible while the claim request is
            // handled. A second tap posts the event again.
            EventBus.getDefault().post(new MessageEvent(MainActivity.RECEIVE_PACKAGE_WHAT, null));
        }
    }
}
