/*
 * Declares a card screen's widgets: a container, a list, a card and three text views, plus its
 * BaseActivity.
 */
package app.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.main.core.ui.base.mvp.BaseView;

public interface CardActivityView extends BaseView {
    LinearLayout getContainer();
    RecyclerView getRecyclerView();
    CCardView getCardView();
    TextView getFirstTextView();
    TextView getSecondTextView();
    TextView getThirdTextView();
    BaseActivity getBaseActivity();

    /**
     * A default bridge for code typed against plain Activity. It returns the getBaseActivity
     * object, so implementers supply only that one method.
     */
    default Activity getActivity() {
        return getBaseActivity();
    }
}
