package app.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Exposes an input form above a refreshable list; getStringExtra returns the intent extra of that
 * name.
 */
public interface InputFormView extends BaseView {
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    Activity getActivity();
    EditText getEditText();
    ImageView getImageView();
    TextView getSearchModeText();
    String getStringExtra(String key);

}
