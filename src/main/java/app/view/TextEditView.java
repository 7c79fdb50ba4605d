/*
 * Declares a refreshable list screen with one edit field, one text view and the activity.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface TextEditView extends BaseView{
    RecyclerView getRecyclerView();
    Activity getActivity();
    SmartRefreshLayout getRefreshLayout();
    EditText getEditText();
    TextView getTextView();

}
