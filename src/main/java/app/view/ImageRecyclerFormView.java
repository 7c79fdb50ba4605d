/*
 * View contract for a refreshable screen with an input field, an image list, and layouts, texts
 * and spinners that are each looked up by position. The implementer decides what each position
 * means.
 */
package app.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface ImageRecyclerFormView extends BaseView {
    CompleteEditText getInputField();

    LinearLayout getItemLayout(int position);

    ImageRecyclerView getImageList();

    TextView getItemText(int position);

    NiceSpinner getSpinner(int position);

    SmartRefreshLayout getRefreshLayout();

    Activity getActivity();
}
