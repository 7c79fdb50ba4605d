/*
 * Declares a refreshable list screen: the list, its refresh layout and the activity.
 */
package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface SimpleListView extends BaseView {
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    Activity getActivity();
}
