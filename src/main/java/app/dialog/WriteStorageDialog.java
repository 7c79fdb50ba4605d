/*
 * Shows a dialog for typing a custom shelf number and passes it to WriteListener with a dash
 * appended. showWithText shows the dialog first, so onCreate has created the field, then fills it
 * with the given text minus its dashes. Confirm rejects empty input, or input containing a dash,
 * with a toast and keeps the dialog open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

import app.ui.main.common.util.StringUtils;

public class WriteStorageDialog extends Dialog implements View.OnClickListener {
    private EditText inputEdit;
    private WriteListener listener;

    public WriteStorageDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    private void initViews() {
        inputEdit = findViewById(R.id.writeText);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setListener(WriteListener listener) {
        this.listener = listener;
    }

    public void showWithText(String text){
        this.show();
        if (!TextUtils.isEmpty(text)) {
            // Strips the same characters that confirm rejects, so a value that onClick earlier
            // passed on, such as "A12-", appears as "A12".
            text = text.replace("-", "").replace("-", "");
        }
        inputEdit.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                String text = inputEdit.getText().toString();

                if (StringUtils.isEmpty(text)){
                    Toast.makeText(getContext(), "自定义货架号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This runs after the empty check. A valid entry "A12" reaches the listener as
                // "A12-". No branch dismisses the dialog.
                if (text.contains("-") || text.contains("-")){
                    Toast.makeText(getContext(), "自定义货架号只能输入字母和数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.onConfirm(text + "-");
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_storage_no);
        this.initViews();
    }

    public interface WriteListener {
        void onConfirm(String name);

        void onCancel();
    }
}
