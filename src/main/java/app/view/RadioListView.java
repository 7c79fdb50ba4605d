/*
 * Declares a list screen with radio buttons, indexed text views, three named containers, a switch
 * button and string extras. It also has a refresh layout, selectItem and an int mode.
 */
package app.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import app.main.core.ui.base.mvp.BaseView;

public interface RadioListView extends BaseView {
    TextView getTextView(int index);
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    String getStringExtra(String str);
    ImageView getImageView();
    LinearLayout getContainer();
    LinearLayout getContainer2();
    LinearLayout getContainer3();
    SwitchButton getSwitchButton();
    /**
     * getRadioButtons, getTextViews and getContainers return lists, and the shown code sets no
     * link between their sizes or orders.
     */
    List<RadioButton> getRadioButtons();
    List<TextView> getTextViews();
    List<LinearLayout> getContainers();
    void selectItem(int position);
    Activity getActivity();
    int getMode();
}
