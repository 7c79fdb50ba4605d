/*
 * Declares what an edit screen exposes to its presenter: the activity, remark and input fields
 * with their input type, note, tip and start-date text, and two radio buttons.
 */
package app.sendrecord.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;

public interface ScanEditView extends BaseView {

    Activity getActivity();

    EditText getRemarkEdit();

    EditText getInputEdit();

    int getInputType();

    TextView getNoteView();

    RadioButton getLeftRadio();

    RadioButton getRightRadio();

    TextView getTipView();

    TextView getStartDateView();
}
