/*
 * Shows a simple alert with a title, a message and up to two buttons whose texts come from public
 * fields, and forwards button clicks to an AlertListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.R;

public class AlertDialog2 extends Dialog implements View.OnClickListener {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    private AlertListener listener;

    public AlertDialog2(Context context) {
        super(context);
    }

    /**
     * Runs from onCreate, so setContent must be called before the first show: cancelText and
     * confirmText are dereferenced here. A button whose text is empty gets no listener, text or
     * visibility change, so it keeps its layout state.
     */
    private void bindViews() {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(com.hjq.shape.R.id.message)).setText(message);
        if (!cancelText.equals("")){
            TextView cancel = findViewById(com.prinonia.xbd.R.id.cancel);
            cancel.setOnClickListener(this);
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelText);
        }
        if (!confirmText.equals("")){
            TextView confirm = findViewById(com.prinonia.xbd.R.id.confirm);
            confirm.setOnClickListener(this);
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(confirmText);
        }
    }

    public void setAlertListener(AlertListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the strings. They reach the views through bindViews, which runs from onCreate,
     * once per dialog instance.
     */
    public void setContent(String title, String message, String confirmText, String cancelText){
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View view) {
        // Clicks come only from the buttons bound in bindViews. The listener must be set before
        // either button is tapped, and the dialog never dismisses itself here.
        switch (view.getId()) {
            case com.prinonia.xbd.R.id.cancel:
                listener.onCancel();
                break;
            case com.prinonia.xbd.R.id.confirm:
                listener.onConfirm();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prinonia.xbd.R.layout.dialog_alert);
        bindViews();
    }

    public interface AlertListener {
        void onConfirm();

        void onCancel();
    }
}
