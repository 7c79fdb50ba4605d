/*
 * Declares an order-editing screen. It has a search field with a clear icon, filter and
 * search-mode labels, indexed buttons, spinners and item containers, a radio group and a refresh
 * list. It also exposes a prompt-sound player, a message callback and a pickup-switch state query.
 */
package app.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.ui.base.widget.filter.SoundHelper;

import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public interface OrderEditView extends BaseView {
    TextView getTextView(int index);
    RecyclerView getRecyclerView();
    Activity getActivity();
    LinearLayout getContainer();
    ImageView getImageView();
    ImageView getClearView();
    CompleteEditText getEditText();
    List<TextView> getTextViews();
    LinearLayout getItemContainer(int index);
    String[] getOptions();
    Button getButton(int index);
    LinearLayout getFilterAnchor();
    TextView getFilterText();
    TextView getSearchModeText();
    ImageView getIconView();
    /**
     * Declared beside BaseView's inherited members; how the message appears is up to the
     * implementation.
     */
    void showMessage(String message);
    /**
     * Returns the switch state as a boolean, so presenters read the value without reaching the
     * widget.
     */
    boolean isPickupSwitchOn();
    RadioGroup getRadioGroup();
    NiceSpinner getSpinner(int index);
    SmartRefreshLayout getRefreshLayout();
    /**
     * Hands back a SoundHelper.Player, so callers see only its methods.
     */
    SoundHelper.Player getSoundHelper();
}
