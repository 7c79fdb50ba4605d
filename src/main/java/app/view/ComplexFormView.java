package app.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import java.util.List;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Large form contract. Several text-view getters have plain and indexed overloads, and
 * implementations must supply every one.
 */
public interface ComplexFormView extends BaseView {
    RecyclerView getRecyclerView();
    LinearLayout getContainer();
    ImageView getImageView();
    TextView getTextView();

    TextView getTextView2();
    TextView getTextView3();
    TextView getTextView4();
    TextView getTextView5();
    /**
     * An indexed overload of getTextView5, whose index range only the implementation defines.
     */
    TextView getTextView5(int index);
    TextView getTextView2(int index);
    TextView getTextView3(int index);
    TextView getTextView6();
    TextView getTextView7();
    TextView getTextView8();
    TextView getTextView9();
    TextView getTextView10();
    EditText getEditText();
    EditText getEditText2();

    LinearLayout getContainer2();
    Button getButton2();
    Button getButton();

    ImageView getImageView2();
    Activity getActivity();
    void setEnabled(boolean enabled);
    BaseActivity getBaseActivity();
    /**
     * Deprecated, so references produce compiler warnings.
     */
    @Deprecated
    NiceSpinner getSpinner();
    /**
     * Deprecated. The index range belongs to the implementation.
     */
    @Deprecated
    RadioButton getRadioButton(int index);
    /**
     * Returns a List, unlike the String[] getOptions on other views.
     */
    List<String> getOptions();

    /**
     * The switch index range is defined by the implementation.
     */
    SwitchButton getSwitchButton(int index);
    LinearLayout getContainer3();

    UserInfoLitepal getUserInfo();
}
