/*
 * View contract for a container layout with text items addressed by index, hosted by a
 * BaseActivity.
 */
package app.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

public interface LinearTextView extends BaseView {

    LinearLayout getContainer();

    BaseActivity getBaseActivity();

    TextView getItemText(int index);
}
