package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.SidebarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a refreshable list with a SidebarView; getStringArgument returns the fragment
 * argument of that name.
 */
public interface SidebarListView extends BaseView {

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getActivity();
    Activity getOwnerActivity();

    String getStringArgument(String key);

    SidebarView getSidebar();
}
