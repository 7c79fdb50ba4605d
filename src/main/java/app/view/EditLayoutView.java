package app.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * View contract for a form with three text inputs and a remember-password layout.
 */
public interface EditLayoutView extends BaseView {
    EditText getNumberEdit();

    LinearLayout getRememberLayout();

    EditText getPasswordEdit();

    EditText getPhoneEdit();

    BaseActivity getBaseActivity();

    default BaseActivity getActivity() {
        return getBaseActivity();
    }
}
