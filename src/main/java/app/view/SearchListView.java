/*
 * Declares a searchable list screen: edit field, list, refresh layout and owning BaseActivity.
 */
package app.view;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

public interface SearchListView extends BaseView {
    RecyclerView getRecyclerView();
    EditText getEditText();
    SmartRefreshLayout getRefreshLayout();
    BaseActivity getBaseActivity();
}
