/*
 * Exposes the activity, a text view by position, the record list and all/single radios, and adds
 * showVipResult so a presenter can pass an HttpScanVipResult to the screen.
 */
package app.sendrecord.view;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;

import app.main.core.ui.base.mvp.BaseView;

public interface ScanVipView extends BaseView {

    Activity getActivity();

    TextView getItemTextView(final int position);

    RecyclerView getRecyclerView();

    RadioButton getAllRadio();

    RadioButton getSingleRadio();

    void showVipResult(HttpScanVipResult result);

}
