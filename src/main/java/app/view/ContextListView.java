/*
 * Declares a refreshable list screen that also exposes a Context, a Handler and two Activity
 * getters, with no default linking them.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface ContextListView extends BaseView {
    RecyclerView getRecyclerView();

    com.scwang.smartrefresh.layout.SmartRefreshLayout getRefreshLayout();

    Context getContent();
    Handler getHandler();
    Activity getActivity();
    Activity getViewActivity();
}
