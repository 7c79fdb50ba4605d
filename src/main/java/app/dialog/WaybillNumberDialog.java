/*
 * Shows a full-width text entry dialog at the bottom of the screen, configured from a TextBean:
 * initial text, hint, length limit, input type and allowed characters. onCreate sizes the window,
 * fills the field and opens the soft keyboard shortly after. Confirm passes the text to
 * TextInputListener, checking it with PhoneUtils first when the bean asks for phone input.
 * Dismissing the dialog is left to the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TextBean;

import app.ui.main.common.utils.PhoneUtils;

public class WaybillNumberDialog extends Dialog implements View.OnClickListener {
    public EditText inputEdit;
    private TextInputListener listener;
    public TextBean bean = null;
    private Context context;


    public WaybillNumberDialog(Context context, TextBean bean) {
        super(context, R.style.dialog_bottom);
        this.context = context;
        this.bean = bean;
    }

    /**
     * 初始化窗口的一些参数
     */
    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // The cast requires the constructor's context to be an Activity. The width is the full
        // default display width in pixels.
        params.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    private void initViews() {
        findViewById(R.id.confirm).setOnClickListener(this);
        inputEdit = findViewById(R.id.et_yundan_num);
        // bean is read here without a null check, so the dialog needs a non-null bean even though
        // onClick checks for null.
        inputEdit.setText(bean.getText());
        inputEdit.setMaxEms(bean.getMaxLength());
        inputEdit.setHint(bean.getHint());
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bean.getMaxLength())});
        inputEdit.setInputType(bean.getInputType());
        // The key listener is set after the input type, so it is the one left on the field, and it
        // limits input to the characters in bean.getDigits().
        inputEdit.setKeyListener(DigitsKeyListener.getInstance(bean.getDigits()));
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // 延迟弹出软键盘
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputEdit.requestFocus();
                    inputManager.showSoftInput(inputEdit, 0);
                }
            }
        }, 100);
    }

    public TextBean getBean() {
        return this.bean;
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Phone input that fails PhoneUtils.isPhoneNumber shows a toast and does not call
                // the listener. Every other input type is passed on unchecked, empty text
                // included.
                if (bean != null && bean.getInputType() == InputType.TYPE_CLASS_PHONE) {
                    if (PhoneUtils.isPhoneNumber(inputEdit.getText().toString())) {
                        listener.onConfirm(inputEdit.getText().toString());
                    } else {
                        Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    listener.onConfirm(inputEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_bottom);
        this.initWindow();
        this.initViews();
    }

    public interface TextInputListener {
        void onConfirm(String text);
    }
}
