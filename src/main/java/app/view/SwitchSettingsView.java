/*
 * Declares a settings screen with two edit fields, both switch kinds, an image, text views and
 * string extras.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.SwitchButton;

import app.main.core.ui.base.mvp.BaseView;

public interface SwitchSettingsView extends BaseView {
    TextView getTextView();
    EditText getFirstEditText();
    /**
     * This is the platform Switch, separate from the SwitchButton returned by getSwitchButton.
     */
    Switch getSwitch();
    EditText getSecondEditText();
    String getStringExtra(String str);
    ImageView getImageView();
    SwitchButton getSwitchButton();
    Activity getActivity();
    TextView getTextView(int index);
}
