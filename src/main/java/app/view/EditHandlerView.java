/*
 * View contract that lets a presenter reach its host's handler, activity, list, inputs and sound
 * player, with defaults that route status and progress calls onto other members.
 */
package app.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.ui.base.widget.filter.SoundHelper;
import com.prinonia.xbd.view.widget.CompleteEditText;

/**
 * Same members as HandlerListView, plus a status text, the mobile extra and the prompt-sound player.
 */
public interface EditHandlerView extends BaseView {

    Handler getHandler();

    Activity getActivity();

    RecyclerView getRecyclerView();

    TextView getAllSelectText();

    CompleteEditText getInputEdit();

    String getMobile();

    TextView getAllNumText();

    /**
     * Unless an implementer overrides this, the status text is the same TextView as the count
     * text, so writing to one shows in the other.
     */
    default TextView getStatusText() {
        return getAllNumText();
    }

    SoundHelper.Player getSoundHelper();

    /**
     * Forwards the same arguments to BaseView's showLoading, so presenters may call either name.
     */
    default void showProgress(String message, boolean isCanceledOnTouchOutside, boolean isBack) {
        showLoading(message, isCanceledOnTouchOutside, isBack);
    }

    default void hideProgress() {
        hideLoading();
    }
}
