package app.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Exposes scan controls and result display. The order in which the start, stop and reset calls may
 * be made is fixed by the implementation.
 */
public interface ScanVipView extends BaseView {
    NiceSpinner getSpinner();
    TextView getTextView();
    Activity getActivity();
    SwitchButton getSwitchButton();
    Handler getHandler();
    ImageView getImageView();
    void showResult(HttpScanVipResult httpScanVipResult);
    void clearResult();
    /**
     * Deprecated, so calling it produces a compiler warning.
     */
    @Deprecated
    void refresh();
    void showError(String text1, String text2);
    void startScan();
    void stopScan();
    void setEnabled(boolean enabled);
    void resetScan();
    /**
     * isReady and isRunning are separate flags. How they relate is defined by the implementation.
     */
    boolean isReady();
    boolean isRunning();
}
