/*
 * Declares what an activity-hosted list screen hands its presenter: the list widget, the
 * pull-to-refresh layout and the owning BaseActivity.
 */
package app.view;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface ActivityListView extends BaseView {
    RecyclerView getRecyclerView();
    BaseActivity getBaseActivity();
    SmartRefreshLayout getRefreshLayout();
}
