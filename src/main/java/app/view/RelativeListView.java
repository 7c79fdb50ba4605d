/*
 * Declares a list screen with a bottom layout, indexed number views, spinners, an autocomplete
 * search field and a refresh layout. Three defaults alias older names onto these members.
 */
package app.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface RelativeListView extends BaseView {
    RelativeLayout getBottomLayout();

    default RelativeLayout getLayout() {
        return getBottomLayout();
    }
    RecyclerView getRecyclerView();
    TextView getNumberView(int index);

    /**
     * Passes the index through unchanged, so getTextView(i) and getNumberView(i) return the same
     * view.
     */
    default TextView getTextView(int index) {
        return getNumberView(index);
    }
    SmartRefreshLayout getRefreshLayout();
    NiceSpinner getSpinner(int index);
    Activity getActivity();
    CompleteEditText getSearchEditText();

    default CompleteEditText getEditText() {
        return getSearchEditText();
    }
}
