package app.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * View contract for two inputs, an icon and a remember-password layout, hosted by a BaseActivity.
 */
public interface LinearEditView extends BaseView {
    EditText getPasswordEdit();

    LinearLayout getRememberLayout();

    BaseActivity getBaseActivity();

    ImageView getIconView();

    EditText getPhoneEdit();
}
