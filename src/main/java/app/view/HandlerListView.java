package app.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.widget.CompleteEditText;

/**
 * View contract for a list with a scan count and an input; getHandler gives callers a Handler to post
 * work to.
 */
public interface HandlerListView extends BaseView {

    Handler getHandler();

    Activity getActivity();

    RecyclerView getRecyclerView();

    TextView getScanNumText();

    CompleteEditText getInputField();

    default CompleteEditText getEditText() {
        return getInputField();
    }
}
