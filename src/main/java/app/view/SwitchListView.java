/*
 * Declares a list screen with a switch button, a container, indexed text views, selectItem and an
 * int mode.
 */
package app.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface SwitchListView extends BaseView {
    TextView getTextView(int index);
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    /**
     * Reads a string extra by key; what a missing key returns depends on the implementation.
     */
    String getStringExtra(String str);
    ImageView getImageView();
    LinearLayout getContainer();
    SwitchButton getSwitchButton();
    void selectItem(int position);
    Activity getActivity();
    int getMode();
}
