/*
 * Declares a list screen with a title, indexed spinners, containers, a card, filter text views and
 * a refresh layout. It wraps a SuspendRecyclerView rather than a plain RecyclerView.
 */
package app.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public interface ListScreenView extends BaseView {
    TextView getTitleView();
    NiceSpinner getSpinner(int index);
    LinearLayout getContainer();
    LinearLayout getFilterContainer();

    /**
     * A default alias for presenters that call getFilterAnchor. It returns the same layout as
     * getFilterContainer.
     */
    default LinearLayout getFilterAnchor() {
        return getFilterContainer();
    }
    List<TextView> getTextViews();
    CCardView getCardView();
    SmartRefreshLayout getRefreshLayout();
    SuspendRecyclerView getRecyclerView();
    Activity getActivity();

}
