/*
 * Declares a list screen that exposes its RecyclerView and activity, with a host-activity alias.
 */
package app.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface RecyclerHostView extends BaseView{
    RecyclerView getRecyclerView();
    Activity getActivity();

    default Activity getHostActivity() {
        return getActivity();
    }
}
