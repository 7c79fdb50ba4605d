/*
 * Declares a refreshable list screen: its list, the refresh layout and the activity.
 */
package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface RefreshListView extends BaseView{
    RecyclerView getRecyclerView();
    Activity getActivity();
    SmartRefreshLayout getRefreshLayout();
}
