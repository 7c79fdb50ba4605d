/*
 * Declares a fragment-hosted list screen: its list, a Handler, the host activity and the fragment
 * itself.
 */
package app.view;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface FragmentHostView extends BaseView {
    RecyclerView getRecyclerView();
    Handler getHandler();
    Activity getHostActivity();
    Fragment getFragment();
}
