package app.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * View contract for two text inputs, an icon and a footer layout, hosted by a BaseActivity.
 */
public interface LinearEditView extends BaseView {
    EditText getEditText();

    LinearLayout getFooterLayout();

    BaseActivity getBaseActivity();

    ImageView getIconView();

    EditText getSecondEditText();
}
