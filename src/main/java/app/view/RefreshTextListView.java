package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a refreshable list; lookupText maps a code string to display text.
 */
public interface RefreshTextListView extends BaseView {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getActivity();
    Activity getOwnerActivity();

    String lookupText(String code);
}
