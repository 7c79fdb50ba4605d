/*
 * Declares a fragment input screen: a list, an edit field, the fragment and its host activity.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.base.BaseFragment;

import app.main.core.ui.base.mvp.BaseView;

public interface FragmentInputView extends BaseView {
    RecyclerView getRecyclerView();
    BaseFragment getFragment();
    Activity getHostActivity();
    EditText getEditText();

    /**
     * An alias that returns getHostActivity's object, so implementers supply only getHostActivity.
     */
    default Activity getOwnerActivity() {
        return getHostActivity();
    }
}
