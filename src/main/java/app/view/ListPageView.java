package app.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.ui.base.widget.filter.SoundHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * View contract for a refreshable list page with an input, a prompt-sound player, option names,
 * scroll view and several text and layout groups.
 */
public interface ListPageView extends BaseView {
    void refreshQueryHistory();

    LinearLayout getSearchListLayout();

    LinearLayout getQueryHistoryLayout();

    LinearLayout getAccountFilterView();

    TextView getEmptyTextView();

    TextView getSearchModeText();

    ImageView getCloseIcon();

    TextView getFilterText();

    ImageView getArrowIcon();

    LinearLayout getFilterAnchor();

    EditText getInputEdit();

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getActivity();

    ImageView getCheckIcon();

    SoundHelper.Player getSoundHelper();

    String[] getOptionNames();

    NestedScrollView getScrollView();

    List<TextView> getTextViews();

    List<TextView> getFilterTextViews();

    List<TextView> getSearchEmptyTextViews();

    /**
     * getButton takes an index the implementer defines;
     * isPickupSwitchOn and isVoiceTipsEnabled report current UI state.
     */
    Button getButton(int index);

    boolean isPickupSwitchOn();

    boolean isVoiceTipsEnabled();

    LinearLayout getBottomBarLayout();
}
