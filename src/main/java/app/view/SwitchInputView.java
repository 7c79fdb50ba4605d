/*
 * Declares a template editing screen. It has two edit fields, a platform Switch, an image, text
 * views and string extras. The defaults below give the template presenter domain names, and each
 * returns one abstract member.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;

public interface SwitchInputView extends BaseView {
    EditText getFirstEditText();
    Switch getSwitch();
    EditText getSecondEditText();
    String getStringExtra(String str);
    ImageView getImageView();
    TextView getTextView();
    TextView getTextView(int index);
    Activity getActivity();

    // The template presenter calls these names; each is one of the members above.

    default EditText getTitleEditText() {
        return getFirstEditText();
    }

    default EditText getContentEditText() {
        return getSecondEditText();
    }

    default Switch getLongSmsSwitch() {
        return getSwitch();
    }

    /**
     * Typed as TextView because it maps to getTextView(), the no-argument overload, not
     * getTextView(int).
     */
    default TextView getSaveButton() {
        return getTextView();
    }

    default ImageView getClearTitleView() {
        return getImageView();
    }
}
