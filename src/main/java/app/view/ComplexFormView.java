/*
 * Declares a large settings-style screen contract. It exposes lists, containers, many labelled
 * text views, edit fields, buttons, indexed switch buttons and a spinner. It also declares void
 * callbacks into the screen, such as setting a hidden flag and releasing the presenter. Presenters
 * read widgets through the getters and push state back through the void methods.
 */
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

public interface ComplexFormView extends BaseView {
    RecyclerView getRecyclerView();
    LinearLayout getContainer();
    ImageView getImageView();
    TextView getTextView();

    /**
     * 0 is the SMS template, any other index the call template.
     */
    TextView getTextView(int index);
    /**
     * getExtraTextView and getTemplateNameView are indexed like getTextView(int), but nothing here
     * ties their index ranges together.
     */
    TextView getExtraTextView(int index);
    TextView getTemplateNameView(int index);
    TextView getModeView();
    TextView getSendModeView();
    TextView getMergeSmsOpenView();
    TextView getStorageNoView();
    TextView getDeleteTipsView();
    ImageView getDownArrowView();
    TextView getTitleView();
    TextView getNotifyTypeView();
    TextView getNumberView();
    TextView getEmptyTextView();
    EditText getEditText();
    EditText getMobileEditText();

    LinearLayout getSameTemplateContainer();
    Button getSecondPrinterButton();
    Button getButton();

    /**
     * getActivity and getBaseActivity are separate abstract methods with no default linking them,
     * so an implementation may return different objects.
     */
    Activity getActivity();
    void setDelRepeatHidden(boolean hidden);
    BaseActivity getBaseActivity();
    @Deprecated
    NiceSpinner getSpinner();
    @Deprecated
    RadioButton getRadioButton(int index);
    List<String> getOptions();

    /**
     * The valid index range is set by the implementing screen.
     */
    SwitchButton getSwitchButton(int index);
    LinearLayout getEmptyContainer();

    void releasePresenter();

    UserInfoLitepal getUserInfo();
}
