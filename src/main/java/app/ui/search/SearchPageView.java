package app.ui.search;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Contract for a search page: the presenter reaches the input field, the tabs, the result list,
 * the bottom bar, the refresh layout and the header icons and texts through these getters.
 */
public interface SearchPageView extends BaseView {
    String[] getSearchModeTitles();

    ImageView getCheckIcon();

    RelativeLayout getBottomLayout();

    TextView getTotalText();

    TextView getCancelText();

    TextView getTabTextAt(int index);

    String getId();

    SuspendRecyclerView getRecyclerView();

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    CompleteEditText getInputView();

    ImageView getDownArrowView();

    ImageView getCloseIcon();

    TextView getSearchModeText();
}
