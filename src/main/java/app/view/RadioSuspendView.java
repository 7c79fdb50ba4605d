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

/**
 * Exposes a suspend-style list with radio, spinner and footer widgets.
 */
public interface RadioSuspendView extends BaseView {
    LinearLayout getContainer();
    TextView getTextView(int index);
    LinearLayout getContainer2();
    TextView getTitleView();
    TextView getFirstTextView();
    TextView getSecondTextView();
    SuspendRecyclerView getRecyclerView();
    RadioGroup getRadioGroup();
    /**
     * The spinner index range is set by the implementation.
     */
    NiceSpinner getSpinner(int index);
    ImageView getImageView();
    List<TextView> getTextViews();
    LinearLayout getFooterContainer();
    SmartRefreshLayout getRefreshLayout();
    Activity getActivity();
}
