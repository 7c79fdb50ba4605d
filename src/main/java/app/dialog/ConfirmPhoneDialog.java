/*
 * Shows a phone number in a dialog and forwards cancel and confirm taps to a ConfirmListener.
 * setPhone must be called before the dialog is first created, because onCreate copies the field
 * into the text view once. setListener must be called before either button is tapped. Neither
 * button dismisses the dialog here, so closing it is up to whoever handles the callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinonia.xbd.R;

public class ConfirmPhoneDialog extends Dialog implements View.OnClickListener {
    public String phone;
    private ConfirmListener listener;
    public ConfirmPhoneDialog(Activity context, int theme) {
        super(context, theme);
        // Only the Loading_Dialog theme gets the title-less, transparent-background window; other
        // themes keep their own window decoration.
        if (theme == R.style.Loading_Dialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.phone)).setText(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two buttons bound in initViews reach this method.
        switch (v.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                listener.onConfirm();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        initViews();
    }
}
