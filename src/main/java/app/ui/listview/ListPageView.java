/*
 * Contract through which a list presenter reaches the hosting activity, its RecyclerView and its
 * pull-to-refresh layout.
 */
package app.ui.listview;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface ListPageView extends BaseView {
    RecyclerView getRecyclerView();
    Activity getActivity();
    SmartRefreshLayout getRefreshLayout();
}
