package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Exposes an image list screen with a filter label, a filter bar, an input field and indexed text
 * views.
 */
public interface ImageListView extends BaseView {
    TextView getFilterText();
    TextView getSearchModeText();
    LinearLayout getContainer();
    LinearLayout getFilterAnchor();
    Activity getActivity();
    String[] getOptions();
    ImageView getImageView();
    EditText getEditText();
    TextView getTextView(int index);
    List<TextView> getTextViews();
    /**
     * 0 for the list layout, any other index for the empty-data layout.
     */
    LinearLayout getStateView(int index);
    SmartRefreshLayout getRefreshLayout();
    /**
     * Shows the total number of records; what 0 shows belongs to the implementation.
     */
    void setTotalCount(int count);
    ImageRecyclerView getImageRecyclerView();

    // The scan-record presenters call these names; each is one of the members above.

    default EditText getSearchEditText() {
        return getEditText();
    }

    default String[] getSearchTypes() {
        return getOptions();
    }

    default String[] getSearchTypeTitles() {
        return getOptions();
    }

    default TextView getSearchTypeView() {
        return getSearchModeText();
    }

    default TextView getSearchTypeTextView() {
        return getSearchModeText();
    }

    default List<TextView> getFilterTextViews() {
        return getTextViews();
    }

    default LinearLayout getAccountFilterView() {
        return getContainer();
    }

    default ImageView getArrowView() {
        return getImageView();
    }

    default ImageView getArrowImageView() {
        return getImageView();
    }

    default ImageRecyclerView getRecyclerView() {
        return getImageRecyclerView();
    }

    default void showTipDialog(String message) {
        showWarning(message);
    }
}
