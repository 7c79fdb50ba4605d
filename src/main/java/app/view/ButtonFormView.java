/*
 * Declares the widgets a form screen gives its presenter: two buttons, an edit field, an image, a
 * card, a list, several layouts and two text views. It also exposes a refresh layout and the
 * owning activity.
 */
package app.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface ButtonFormView extends BaseView {
    TextView getTextView();
    Button getFirstButton();
    Button getSecondButton();
    EditText getEditText();
    ImageView getImageView();
    CCardView getCardView();
    RecyclerView getRecyclerView();
    LinearLayout getContainer();
    LinearLayout getContainer2();
    RelativeLayout getLayout();
    /**
     * Returns the group id (the gid extra) as a String, not a widget.
     */
    String getGroupId();
    TextView getTextView2();
    /**
     * Typed as BaseActivity rather than Activity, so callers can use BaseActivity's own members
     * without a cast.
     */
    BaseActivity getBaseActivity();
    SmartRefreshLayout getRefreshLayout();
}
