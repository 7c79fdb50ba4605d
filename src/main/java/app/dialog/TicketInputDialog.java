/*
 * Dialog for typing a waybill number by hand. onCreate binds the text field and both buttons, and
 * onClick forwards the result. The listener, not the dialog, checks the text and closes the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

/**
 * Manual waybill entry for the scan-retain screen. "确定" hands the trimmed text to the listener,
 * which checks it and closes the dialog; "取消" goes to onCancel.
 */
public class TicketInputDialog extends Dialog implements View.OnClickListener {

    private EditText etTicket;
    private TicketInputListener listener;

    public TicketInputDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before content is set, so this happens in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ticket_input);
        etTicket = findViewById(R.id.dialog_ticket_input_et_ticket);
        findViewById(R.id.dialog_ticket_input_tv_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ticket_input_tv_confirm).setOnClickListener(this);
    }

    public void setInputListener(TicketInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button simply closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.dialog_ticket_input_tv_confirm) {
            // Only surrounding spaces are cut: "  A123 " arrives as "A123", and blank input
            // arrives as an empty string, so the listener must reject it itself.
            listener.onConfirm(etTicket.getText().toString().trim());
        } else {
            listener.onCancel();
        }
    }

    public interface TicketInputListener {
        void onConfirm(String ticketNo);

        void onCancel();
    }
}
