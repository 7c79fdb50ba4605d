/*
 * Declares a three-field form with password, code and phone inputs, a Handler and its
 * BaseActivity.
 */
package app.view;

import android.os.Handler;
import android.widget.EditText;

import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.main.core.ui.base.mvp.BaseView;

public interface TripleInputView extends BaseView {
    EditText getPasswordEdit();
    EditText getCodeEdit();
    EditText getPhoneEdit();
    BaseActivity getBaseActivity();
    Handler getHandler();
}
