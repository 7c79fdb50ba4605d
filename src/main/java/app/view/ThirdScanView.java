package app.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.main.core.ui.base.mvp.BaseView;
import lib.xbd.core.ui.scan.tool.check.ScanScreenHandle;

/**
 * Exposes a scan screen. getTextView comes in plain and indexed overloads, and
 * implementations must provide both.
 */
public interface ThirdScanView extends BaseView {
    TextView getRoleText();
    NiceSpinner getSpinner();
    CompleteEditText getEditText(int index);
    /**
     * The boxed Boolean allows null. An implementation that unboxes it unchecked throws
     * NullPointerException.
     */
    void setScanPaused(Boolean paused);
    TextView getTextView();
    TextView getTextView(int index);
    ImageView getImageView();
    CircleView getCircleView();
    Activity getActivity();
    TextView getTextView2(int index);
    TextView getPrivacyMobileText();
    TextView getTextView4();
    Handler getHandler();
    RelativeLayout getLayout();
    LinearLayout getContainer();
    ImageView getGroupIcon();
    TextView getDeviceNameText();
    ScanScreenHandle.Handle getScreenHandle();
    /**
     * Returns the stored user record alongside the widgets.
     */
    UserInfoLitepal getUserInfo();
}
