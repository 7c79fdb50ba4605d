package app.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a pull-to-refresh list page with a spinner, a card view, and success, start time,
 * end time and filter texts.
 */
public interface SmartRefreshView extends BaseView {
    TextView getStartTimeText();

    TextView getFilterText();

    CCardView getCardView();

    NiceSpinner getSpinner();

    SmartRefreshLayout getRefreshLayout();

    TextView getAllSuccessText();

    TextView getEndTimeText();

    RecyclerView getRecyclerView();

    Activity getActivity();

    default NiceSpinner getAccountSpinner() {
        return getSpinner();
    }

    default CCardView getSwitchAccountView() {
        return getCardView();
    }
}
