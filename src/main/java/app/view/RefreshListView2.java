/*
 * View contract for a pull-to-refresh list screen.
 */
package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface RefreshListView2 extends BaseView {

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getViewActivity();

    /**
     * Implementers supply only getViewActivity, and both names return the same activity.
     */
    default Activity getActivity() {
        return getViewActivity();
    }

}
