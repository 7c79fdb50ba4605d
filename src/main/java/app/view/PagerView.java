package app.view;

import android.widget.TextView;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Exposes a paged screen.
 */
public interface PagerView extends BaseView {
    TextView getTextView(int index);
    BaseFragment getBaseFragment();
    BaseActivity getParent();
    SmartRefreshLayout getRefreshLayout();
    /**
     * The valid page numbers are defined by the implementation.
     */
    void selectPage(int page);

}
