/*
 * View contract exposing a layout, a list, two activity getters, and image and text views, some of
 * them looked up by code or position.
 */
package app.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;

public interface ImageGridView extends BaseView {
    LinearLayout getLayout();

    ImageView getImageView(int code);

    RecyclerView getMineListView();

    /**
     * Aliases the common list name to getMineListView, so both getters return the same
     * RecyclerView.
     */
    default RecyclerView getRecyclerView() {
        return getMineListView();
    }

    Activity getActivity();

    Activity getViewActivity();

    ImageView getAccountTypeView();

    ImageView getLevelView();

    TextView getItemText(int position);

    ImageView getAvatarView();
}
