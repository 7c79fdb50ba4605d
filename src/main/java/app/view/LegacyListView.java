/*
 * Declares a fragment list contract marked @Deprecated: a list, a refresh layout, the fragment and
 * string arguments by key.
 */
package app.view;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

@Deprecated
public interface LegacyListView extends BaseView {
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    BaseFragment getFragment();

    /**
     * An alias returning getFragment's object, so implementers supply only getFragment.
     */
    default BaseFragment getBaseFragment() {
        return getFragment();
    }
    String getStringArgument(String key);
}
