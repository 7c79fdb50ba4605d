/*
 * Shows a dimmed password entry dialog three quarters of the screen wide, with cancel and confirm
 * passed to Callback. Confirm reads the text field, clears it and then passes the text on. The
 * dialog never dismisses itself.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

public class WritePasswordDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private Callback callback;

    public WritePasswordDialog(@NonNull Activity activity) {
        super(activity, R.style.MyDimDialog);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division happens before the multiplication. A 1080-pixel display gives 1080 / 4
        // * 3 = 810, and a 1081-pixel display also gives 810.
        params.width = this.activity.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
        window.setAttributes(params);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // callback must be set before the first tap on either button.
                callback.onCancel();
                break;
            case R.id.confirm:
                EditText mEditText = findViewById(R.id.writeText);
                String name = mEditText.getText().toString();
                // The field is cleared before the callback, so a later show starts empty. Cancel
                // leaves the typed text in place.
                mEditText.setText("");
                callback.onConfirm(name);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_password);
        this.initViews();
    }

    public interface Callback{
        void onConfirm(String password);
        void onCancel();
    }
}
