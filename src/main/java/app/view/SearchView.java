package app.view;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Exposes a search screen: one input field above a refreshable list.
 */
public interface SearchView extends BaseView{
    EditText getEditText();
    Activity getActivity();
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    /**
     * Returns the string extra of the screen's intent under that key.
     */
    String getStringExtra(String str);
}
