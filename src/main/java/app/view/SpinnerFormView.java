/*
 * Declares a contact-style form with a spinner, group and title labels, name, remark and mobile
 * edit fields, and its BaseActivity.
 */
package app.view;

import android.widget.EditText;
import android.widget.TextView;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.main.core.ui.base.mvp.BaseView;

public interface SpinnerFormView extends BaseView {
    NiceSpinner getSpinner();
    TextView getGroupText();
    TextView getTitleText();
    EditText getNameEdit();
    EditText getRemarkEdit();
    EditText getMobileEdit();
    BaseActivity getBaseActivity();
}
