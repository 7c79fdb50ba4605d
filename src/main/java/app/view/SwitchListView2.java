package app.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.SwitchButton;

/**
 * View contract with a switch, a container and a list; getStringExtra returns the screen's intent
 * extra of that name.
 */
public interface SwitchListView2 extends BaseView {
    TextView getItemText(int position);

    LinearLayout getContainer();

    RecyclerView getRecyclerView();

    Activity getActivity();

    SwitchButton getSwitch();

    int getSendMode();

    String getStringExtra(String key);
}
