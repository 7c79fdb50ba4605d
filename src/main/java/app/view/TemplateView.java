/*
 * Declares a template form screen. It has indexed cards and text views, phone and address fields,
 * a time-range setter, a result-finishing callback and lookup of a template bean.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;

import app.main.core.ui.base.mvp.BaseView;

public interface TemplateView extends BaseView {
    TextView getTextView(int index);
    EditText getFirstEditText();
    EditText getPhoneEdit();
    EditText getAddressEdit();
    Activity getActivity();
    void selectPickerTimes(String startTime, String endTime);
    String getStringExtra(String str);
    /**
     * getCardView, getTextView and getTextView2 are all index-based, but nothing here sets a
     * shared index range.
     */
    CCardView getCardView(int index);
    TextView getTextView2(int index);
    void finishScreen(boolean resultOk);
    HttpTemplateResult.ListThirdBean getThirdBean(String n);
    ImageView getImageView();
}
