package app.view;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ui.base.mvp.BaseView;
import app.main.core.ui.base.widget.filter.SoundHelper;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

/**
 * Exposes a tabbed activity with a spinner and an input field. The range of getPullType is
 * defined by the implementation.
 */
public interface TabbedActivityView extends BaseView {
    RecyclerView getRecyclerView();
    BaseActivity getBaseActivity();
    Handler getHandler();
    NiceSpinner getSpinner();
    CommonTabLayout getTabLayout();
    CompleteEditText getEditText();
    /**
     * This is the same prompt-sound player type that several other views return.
     */
    SoundHelper.Player getSoundHelper();
    int getPullType();
}
