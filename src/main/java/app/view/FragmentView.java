/*
 * View contract for a fragment-hosted list screen, giving presenters the list, the input field,
 * the fragment and its host activity.
 */
package app.view;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface FragmentView extends BaseView {
    RecyclerView getRecyclerView();

    Activity getHostActivity();

    Activity requireHostActivity();

    Fragment getFragment();

    EditText getInputEdit();
}
