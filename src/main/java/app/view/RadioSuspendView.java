/*
 * Declares a send-record list screen with a radio group, spinners, filter labels, a footer bar and
 * a SuspendRecyclerView. The default methods below give presenters domain names, and each one
 * returns or calls a single abstract member. Implementers therefore supply only the abstract
 * getters.
 */
package app.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import app.main.core.ui.base.mvp.BaseView;

public interface RadioSuspendView extends BaseView {
    LinearLayout getContainer();
    TextView getTextView(int index);
    LinearLayout getFilterContainer();
    TextView getFilterText();
    TextView getFirstTextView();
    TextView getSecondTextView();
    SuspendRecyclerView getRecyclerView();
    RadioGroup getRadioGroup();
    NiceSpinner getSpinner(int index);
    ImageView getImageView();
    List<TextView> getTextViews();
    LinearLayout getFooterContainer();
    SmartRefreshLayout getRefreshLayout();
    Activity getActivity();

    // The send-record presenters call these names; each is one of the members above.

    default LinearLayout getAccountFilterView() {
        return getContainer();
    }

    default LinearLayout getFilterAnchor() {
        return getFilterContainer();
    }

    default List<TextView> getFilterLabels() {
        return getTextViews();
    }

    default ImageView getCheckAllView() {
        return getImageView();
    }

    /**
     * The checked bar is the footer container itself, so changes made through either name affect
     * the same layout.
     */
    default LinearLayout getCheckedBar() {
        return getFooterContainer();
    }

    /**
     * Maps to getFirstTextView, not to any index of getTextView(int).
     */
    default TextView getCheckedCountText() {
        return getFirstTextView();
    }

    /**
     * Passes the index through unchanged, so getCountLabel and getTextView accept the same
     * indices.
     */
    default TextView getCountLabel(int index) {
        return getTextView(index);
    }

    default RadioGroup getReceiveStateGroup() {
        return getRadioGroup();
    }

    /**
     * Routes through BaseView's showWarning, so overriding showWarning changes this tip too.
     */
    default void showTip(String message) {
        showWarning(message);
    }
}
