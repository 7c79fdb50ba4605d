/*
 * Shows a dialog with a text field and cancel and confirm buttons, and passes the field's text to
 * a WriteTicketListener on confirm.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinonia.xbd.R;

public class WriteTicketDialog extends Dialog implements View.OnClickListener {

    private WriteTicketListener listener;

    public WriteTicketDialog(Activity activity) {
        super(activity, R.style.MyDialog);
    }

    /**
     * Runs from onCreate after the layout is set, because findViewById needs the inflated views.
     */
    private void initListeners() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setWriteTicketListener(WriteTicketListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                EditText ticketNoEtx = findViewById(R.id.writeText);
                String content = ticketNoEtx.getText().toString();
                listener.onConfirm(content);
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_ticket_no);
        initListeners();
    }

    public interface WriteTicketListener {
        void onConfirm(String content);

        void onCancel();
    }
}
