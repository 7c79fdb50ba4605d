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
     * Any count above 0 shows the tip dot on the 隐私号发短信 row.
     */
    void refreshPrivacyTip(int count);

}
