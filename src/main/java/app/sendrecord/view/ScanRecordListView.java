/*
 * Declares what a record list screen exposes: its activity, a text view looked up by position, the
 * record list and an all/single radio pair.
 */
package app.sendrecord.view;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface ScanRecordListView extends BaseView {

    Activity getActivity();

    TextView getItemTextView(final int position);

    RecyclerView getRecyclerView();

    RadioButton getAllRadio();

    RadioButton getSingleRadio();
}
