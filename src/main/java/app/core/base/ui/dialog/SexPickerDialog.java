/*
 * Bottom sheet offering three sex choices plus cancel. The constructor strips the title and
 * background, onCreate pins the content full-width to the bottom and routes all four taps to
 * onClick, and onClick maps each tap to one listener call. The dialog closes itself only when no
 * listener is set.
 */
package app.core.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

/**
 * Bottom sheet to pick the sex: 1 男, 2 女, 0 保密, the values UserInfoActivity stores. The
 * listener decides when to close it.
 */
public class SexPickerDialog extends Dialog implements View.OnClickListener {

    private OnSexSelectedListener listener;

    public SexPickerDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why this happens
        // here rather than in onCreate; the transparent background lets the layout's own shape
        // show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_picker);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_sex_picker_tv_male).setOnClickListener(this);
        findViewById(R.id.dialog_sex_picker_tv_female).setOnClickListener(this);
        findViewById(R.id.dialog_sex_picker_tv_secret).setOnClickListener(this);
        findViewById(R.id.dialog_sex_picker_tv_cancel).setOnClickListener(this);
    }

    public void setOnSelectListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener any tap just closes the sheet; with one, the sheet stays open until
        // the listener dismisses it.
        if (listener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.dialog_sex_picker_tv_male) {
            listener.onSexSelected(1);
        } else if (id == R.id.dialog_sex_picker_tv_female) {
            listener.onSexSelected(2);
        } else if (id == R.id.dialog_sex_picker_tv_secret) {
            listener.onSexSelected(0);
        } else {
            listener.onCancel();
        }
    }

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);

        void onCancel();
    }
}
