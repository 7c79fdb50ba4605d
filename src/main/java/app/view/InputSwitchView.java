/*
 * Declares an input screen with a list, an edit field, indexed text views, a switch button, a
 * container and the activity.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.SwitchButton;

import app.main.core.ui.base.mvp.BaseView;

public interface InputSwitchView extends BaseView {
    RecyclerView getRecyclerView();
    EditText getEditText();
    TextView getTextView(int index);
    SwitchButton getSwitchButton();
    LinearLayout getContainer();
    Activity getActivity();
    /**
     * An int mode whose range is set by the implementation.
     */
    int getMode();
}
