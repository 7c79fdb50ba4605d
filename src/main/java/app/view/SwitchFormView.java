/*
 * Declares a scanning form with two spinners, indexed text and edit views, a circle view, a
 * switch, a Handler and a prompt-sound player. Presenters pause scanning through setScanPaused and
 * read an int mode.
 */
package app.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.ui.base.widget.filter.SoundHelper;

public interface SwitchFormView extends BaseView {
    NiceSpinner getFirstSpinner();
    NiceSpinner getSecondSpinner();
    TextView getTextView(int index);
    ImageView getImageView();
    CircleView getCircleView();
    SwitchButton getSwitch();
    LinearLayout getContainer();
    Activity getActivity();

    TextView getRoleText();
    CompleteEditText getEditText(int index);
    /**
     * Takes a boxed Boolean, so null can be passed; what null does is up to the implementation.
     */
    void setScanPaused(Boolean paused);
    Handler getHandler();
    SoundHelper.Player getSoundHelper();
    int getMode();
}
