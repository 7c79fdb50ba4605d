/*
 * Declares the widgets a scan record screen hands its presenter: activity, select-all check box,
 * title, date, count, time, hint, total and empty-hint text, all/single radios and the record
 * list.
 */
package app.sendrecord.view;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface ScanRecordView extends BaseView {

    Activity getActivity();

    CheckBox getSelectAllCheck();

    TextView getTitleView();

    TextView getDateView();

    TextView getCountView();

    TextView getTimeView();

    TextView getHintView();

    RadioButton getAllRadio();

    RadioButton getSingleRadio();

    TextView getTotalView();

    TextView getEmptyHintView();

    RecyclerView getRecyclerView();
}
