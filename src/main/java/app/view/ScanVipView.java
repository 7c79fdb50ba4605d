/*
 * Declares a scanning screen. Presenters start, stop and reset scanning, enable it, show or clear
 * an HttpScanVipResult, and query readiness and running state. The defaults below add
 * ticket-presenter names: most return or call one abstract member. The two scan-control defaults
 * instead post empty messages to the screen's Handler. Those calls need getHandler to return a
 * Handler.
 */
package app.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.main.core.ui.base.mvp.BaseView;

public interface ScanVipView extends BaseView {
    NiceSpinner getSpinner();
    TextView getTextView();
    Activity getActivity();
    SwitchButton getSwitchButton();
    Handler getHandler();
    ImageView getImageView();
    void showResult(HttpScanVipResult httpScanVipResult);
    void clearResult();
    @Deprecated
    void refresh();
    void showError(String text1, String text2);
    void startScan();
    void stopScan();
    void setEnabled(boolean enabled);
    void resetScan();
    boolean isReady();
    boolean isRunning();

    // The scan-ticket presenters call these names; each is one of the members above.

    default SwitchButton getPhotoCheckBox() {
        return getSwitchButton();
    }

    default TextView getExpressView() {
        return getTextView();
    }

    default ImageView getTicketImageView() {
        return getImageView();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden image frees its layout space. It needs
     * getImageView to return a view; a null one throws NullPointerException.
     */
    default void setTicketImageShown(boolean shown) {
        getImageView().setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    default void showVipInfo(HttpScanVipResult result) {
        showResult(result);
    }

    /**
     * Returns the running state from isRunning, not a check on any shown result.
     */
    default boolean hasVip() {
        return isRunning();
    }

    /**
     * Message 7 resumes scanning, 6 pauses it while a photo uploads.
     */
    default void resumeScan() {
        getHandler().sendEmptyMessage(7);
    }

    default void onUploadStart() {
        getHandler().sendEmptyMessage(6);
    }

    /**
     * The one-argument overload goes to BaseView's showStyledToast. The two-argument showError
     * stays abstract for the screen to implement.
     */
    default void showError(String message) {
        showStyledToast(message);
    }
}
