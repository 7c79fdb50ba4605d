/*
 * Declares a screen mixing search and filtering with a list. It has an autocomplete edit field,
 * search-mode and filter labels, options, a switch button and a refresh layout. It also declares
 * selectItem and getMode for presenters to drive selection.
 */
package app.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import app.main.core.ui.base.mvp.BaseView;

public interface MixedFormView extends BaseView {
    /**
     * getTextView(int) and getTextView() are separate overloads. Nothing here makes the
     * no-argument one equal to index 0.
     */
    TextView getTextView(int index);
    RecyclerView getRecyclerView();
    RelativeLayout getRelativeLayout();
    LinearLayout getContainer();
    Activity getActivity();
    ImageView getImageView();
    CompleteEditText getEditText();
    SmartRefreshLayout getRefreshLayout();
    int getMode();
    void selectItem(int position);
    String[] getOptions();
    SwitchButton getSwitchButton();
    TextView getTextView();
    TextView getSearchModeText();
    TextView getFilterText();
    List<TextView> getTextViews();
}
