/*
 * Shows a dialog with five radio buttons for choosing a numbered mode from 0 to 4, and reports the
 * choice through a callback. A caller creates it with an Activity context, registers a listener,
 * then calls showWithMode with the current mode. Showing the dialog builds its view and binds the
 * fields in onCreate before the matching button is checked. Cancel only dismisses; confirm maps
 * the checked button back to its number and hands it to the listener.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

/**
 * 货号模式选择
 */
public class ArticleNumberModeDialog extends Dialog {

    @BindView(R.id.rb_send_mode_2)
    public RadioButton rbSendMode2;
    @BindView(R.id.rb_send_mode_3)
    public RadioButton rbSendMode3;
    @BindView(R.id.rb_send_mode_1)
    public RadioButton rbSendMode1;
    @BindView(R.id.rb_send_mode_4)
    public RadioButton rbSendMode4;
    @BindView(R.id.rb_send_mode_0)
    public RadioButton rbSendMode0;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;
    public Unbinder unbinder;
    private OnStatusClickListener clickListener;
    private Activity activity;

    public ArticleNumberModeDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity: the cast fails otherwise, and the Activity's window
        // manager is needed later to size the dialog.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is four fifths of the display width, divided first in integer math: 1080 gives
        // 1080/5*4 = 864, and 1083 also gives 864 because 1083/5 truncates to 216.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(layoutParams);
    }

    public void showWithMode(int mode) {
        // show must come first, because on the first showing it runs onCreate, which binds the
        // radio button fields; before that they are null. A mode outside 0 to 4 leaves whichever
        // button was checked before.
        show();
        if (mode == 0) {
            rbSendMode0.setChecked(true);
        } else if (mode == 1) {
            rbSendMode1.setChecked(true);
        } else if (mode == 2) {
            rbSendMode2.setChecked(true);
        } else if (mode == 3) {
            rbSendMode3.setChecked(true);
        } else if (mode == 4) {
            rbSendMode4.setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_article_number_mode);

        unbinder = ButterKnife.bind(this);
        setDialogWidth();
    }

    @OnClick({R.id.tv_send_cancel, R.id.tv_send_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_cancel:
                dismiss();
                break;
            case R.id.tv_send_confirm: {
                // Defaults to 0 when no button is checked. Nothing here dismisses the dialog, so
                // it stays open after the listener is called.
                int mode = 0;
                if (rbSendMode0.isChecked()) {
                    mode = 0;
                } else if (rbSendMode1.isChecked()) {
                    mode = 1;
                } else if (rbSendMode2.isChecked()) {
                    mode = 2;
                } else if (rbSendMode3.isChecked()) {
                    mode = 3;
                } else if (rbSendMode4.isChecked()) {
                    mode = 4;
                }
                clickListener.onStatusClick(mode);
                break;
            }
        }
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        clickListener = listener;
    }

    public interface OnStatusClickListener {
        void onStatusClick(int mode);
    }
}
