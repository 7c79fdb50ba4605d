package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravedex.cardview.CCardView;
import com.xbd.addresspicker.bean.AddressBean;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.event.AddressEvent;

/**
 * Mixes widget accessors with address state, so an implementation has to hold both.
 */
public interface AddressPickerView extends BaseView {
    TextView getTextView();
    ImageView getIdCardBackView();
    Activity getActivity();
    EditText getEditText();
    CCardView getCardView();
    AddressEvent getAddressEvent();
    /**
     * setAddress takes an AddressBean and getSelectedAddress returns one. Whether they share a value
     * depends on the implementation.
     */
    void setAddress(AddressBean addressBean);

    TextView getSubmitText();
    TextView getFailReasonText();
    RelativeLayout getLayout();
    EditText getDetailAddressEditText();
    EditText getSecondEditText();
    EditText getThirdEditText();
    TextView getTextView(int index);
    ImageView getIdCardFrontView();
    AddressBean getSelectedAddress();
    /**
     * getType returns the launching Intent's "type" extra (an int), getEid its "eid" extra.
     */
    int getType();
    String getEid();

}
