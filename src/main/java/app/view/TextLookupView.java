package app.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.ui.base.widget.filter.SoundHelper;

/**
 * View contract for a list and the screen's string extras, plus the pull switch value and the
 * prompt-sound player.
 */
public interface TextLookupView extends BaseView {
    default String formatLabel(String text) {
        return getStringExtra(text);
    }

    RecyclerView getRecyclerView();

    Activity getActivity();

    TextView getItemText(int index);

    int getPullSwitch();

    SoundHelper.Player getSoundHelper();

    String getStringExtra(String key);
}
