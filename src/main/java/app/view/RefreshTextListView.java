package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a refreshable list; getStringArgument returns the fragment argument of that
 * name.
 */
public interface RefreshTextListView extends BaseView {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getActivity();
    Activity getOwnerActivity();

    String getStringArgument(String key);
}
