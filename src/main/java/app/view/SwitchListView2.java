package app.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.SwitchButton;

/**
 * View contract with a switch, a container and a list; formatLabel takes a number as a String and
 * returns its label.
 */
public interface SwitchListView2 extends BaseView {
    TextView getItemText(int position);

    LinearLayout getContainer();

    RecyclerView getRecyclerView();

    Activity getActivity();

    SwitchButton getSwitch();

    int getSendMode();

    String formatLabel(String number);
}
