package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract for a refreshable list with an input, spinners picked by position, an icon, a
 * check icon and an empty-list text.
 */
public interface SpinnerImageView extends BaseView {


    RecyclerView getRecyclerView();

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    EditText getInputEdit();

    NiceSpinner getSpinner(int position);

    ImageView getIconView();

    TextView getEmptyTextView();

    ImageView getCheckIcon();

    // The search presenters call these names; each is one of the members above.

    default EditText getSearchEdit() {
        return getInputEdit();
    }

    default ImageView getClearView() {
        return getIconView();
    }

    default ImageView getSelectAllIcon() {
        return getCheckIcon();
    }

    default void finishRefreshing() {
        getRefreshLayout().finishRefresh();
    }
}
