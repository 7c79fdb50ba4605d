package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Exposes an image list screen with a header, a footer, an input field and indexed text views.
 */
public interface ImageListView extends BaseView {
    TextView getTitleView();
    TextView getSubtitleView();
    LinearLayout getContainer();
    LinearLayout getFooterContainer();
    Activity getActivity();
    String[] getOptions();
    ImageView getImageView();
    EditText getEditText();
    TextView getTextView(int index);
    List<TextView> getTextViews();
    LinearLayout getItemContainer(int index);
    SmartRefreshLayout getRefreshLayout();
    /**
     * Nothing here checks the position, so bounds handling belongs to the implementation.
     */
    void selectItem(int position);
    ImageRecyclerView getImageRecyclerView();
}
