/*
 * Shows a text-entry dialog with cancel and confirm buttons and reports the result to a
 * WriteListener. On confirm the typed text is read, the field is cleared for the next use, and the
 * text goes to onWritten; cancel only calls onCancel. The dialog does not close itself, and the
 * listener must be set before a click because it is called without a check.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinonia.xbd.R;

public class WriteDialog extends Dialog implements View.OnClickListener {

    private WriteListener listener;

    public WriteDialog(Activity context) {
        super(context, R.style.MyDialog);
    }

    public void setListener(WriteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                EditText editText = findViewById(R.id.writeText);
                String text = editText.getText().toString();
                // The field is cleared before the callback, so the text passed on is the only copy
                // of what was typed.
                editText.setText("");
                listener.onWritten(text);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write);
        bindClickListeners();
    }

    //绑定按钮点击监听
    private void bindClickListeners() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public interface WriteListener {
        void onWritten(String text);

        void onCancel();
    }
}
