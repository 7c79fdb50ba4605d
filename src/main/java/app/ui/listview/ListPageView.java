package app.ui.listview;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Contract for a page that hosts a RecyclerView list inside a SmartRefreshLayout.
 */
public interface ListPageView extends BaseView {
    RecyclerView getRecyclerView();
    Activity getActivity();
    SmartRefreshLayout getRefreshLayout();

    // The scan-record presenter calls these names; each is one of the members above.

    default Activity getHostActivity() {
        return getActivity();
    }

    default RecyclerView getListView() {
        return getRecyclerView();
    }
}
