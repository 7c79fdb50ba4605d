/*
 * A full-screen, transparent, bottom-anchored dialog in which the user types phone numbers into
 * one text field. The back control cancels. The complete control passes the text to the listener,
 * but only when it is not empty, and then cancels. Cancelling goes through dismiss, which drops
 * the listener and unbinds the views; onStart binds the views again on the next show.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import app.ui.main.common.util.StringUtils;

/**
 * 导入手机号
 */
public class ImportPhoneDialog extends Dialog {

    private PhonesReturnListener returnListener;
    private Unbinder binder;

    @BindView(R.id.dialog_import_phone_et_phones)
    public EditText etPhones;

    public ImportPhoneDialog(@NonNull Context context) {
        super(context, R.style.ImportPhoneDialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is cleared on every dismiss, so callers must call setOnReturnPhonesListener
        // again before each new show.
        if (returnListener != null)
            returnListener = null;
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    @OnClick({R.id.dialog_import_phone_ll_back, R.id.dialog_import_phone_tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_import_phone_ll_back:
                // Dialog.cancel ends in dismiss, so the listener and bindings are released on this
                // path too.
                cancel();
                break;
            case R.id.dialog_import_phone_tv_complete:
                if (returnListener != null) {
                    // Empty input is not reported to the listener, yet the dialog still closes
                    // below.
                    if (!StringUtils.isEmpty(etPhones.getText().toString()))    //有值才会传递过去
                        returnListener.onPhonesReturned(etPhones.getText().toString());
                }

                cancel();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (binder == null)
            binder = ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_import_phone);

        binder = ButterKnife.bind(this);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Both dimensions are MATCH_PARENT and the decor view has no padding and a transparent
        // background, so the layout alone decides what is visible, edge to edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }


    public void setOnReturnPhonesListener(PhonesReturnListener listener) {
        this.returnListener = listener;
    }

    public interface PhonesReturnListener {
        void onPhonesReturned(String phones);
    }

}
