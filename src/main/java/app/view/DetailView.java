/*
 * Declares a detail screen's widgets: a relative layout, two separate list widgets, a container,
 * one edit field and two text views. It also exposes the owning BaseActivity.
 */
package app.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.main.core.ui.base.mvp.BaseView;

public interface DetailView extends BaseView {
    RelativeLayout getLayout();
    RecyclerView getRecyclerView();
    RecyclerView getSecondRecyclerView();
    LinearLayout getContainer();
    EditText getEditText();
    BaseActivity getBaseActivity();
    TextView getTextView();

    TextView getTextView2();


}
