package app.view;

import android.os.Handler;
import android.widget.EditText;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * View contract for a form with password, verification code and phone inputs.
 */
public interface EditInputView extends BaseView {
    EditText getPasswordEdit();

    EditText getCodeEdit();

    Handler getHandler();

    BaseActivity getBaseActivity();

    boolean isForgetMode();

    EditText getPhoneEdit();
}
