package app.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a refreshable list with start and end time texts.
 */
public interface SmartRefreshTextView extends BaseView {
    TextView getEndTimeText();

    TextView getStartTimeText();


    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getViewActivity();

    default Activity getActivity() {
        return getViewActivity();
    }
}
