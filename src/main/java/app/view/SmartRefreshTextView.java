package app.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a refreshable list with a title text and a value text.
 */
public interface SmartRefreshTextView extends BaseView {
    TextView getValueText();

    TextView getTitleText();


    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getViewActivity();

    default Activity getActivity() {
        return getViewActivity();
    }
}
