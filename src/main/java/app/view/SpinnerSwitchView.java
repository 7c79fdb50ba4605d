package app.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View contract pairing two spinners and a switch with a refreshable list; items are read by index
 * and the chosen send mode by getSendMode.
 */
public interface SpinnerSwitchView extends BaseView {
    TextView getItemText(int index);

    LinearLayout getContainer();

    RecyclerView getRecyclerView();

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    SwitchButton getSwitch();

    NiceSpinner getExpressSpinner();

    NiceSpinner getDateSpinner();

    int getSendMode();
}
