/*
 * Declares a refreshable fragment screen with indexed text views, its BaseFragment and the refresh
 * layout.
 */
package app.view;

import android.widget.TextView;

import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface FragmentRefreshView extends BaseView {
    TextView getTextView(int index);
    BaseFragment getFragment();
    SmartRefreshLayout getRefreshLayout();
}
