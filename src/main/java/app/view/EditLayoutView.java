package app.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.main.base.BaseView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * View contract for a form with three text inputs and a footer layout.
 */
public interface EditLayoutView extends BaseView {
    EditText getThirdEdit();

    LinearLayout getFooterLayout();

    EditText getEditText();

    EditText getSecondEditText();

    BaseActivity getBaseActivity();
}
