/*
 * Declares a message screen: one text view, a list, a Handler and the activity.
 */
package app.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface MessageView extends BaseView {
    TextView getTextView();
    Activity getActivity();
    Handler getHandler();
    RecyclerView getRecyclerView();

}
