package app.view.merge;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down of matching mobiles under the phone field. While touches are intercepted a tap
 * outside does not close it, and while the back key is intercepted the key does not close it.
 */
public class MobilePopup extends PopupWindow {

    private boolean interceptTouch;
    private boolean interceptBack;

    public MobilePopup(Context context) {
        super(context);
        setTouchInterceptor((v, event) -> interceptTouch && event.getAction() == MotionEvent.ACTION_OUTSIDE);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener((v, keyCode, event) -> interceptBack && keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    public void dismiss() {
        if (interceptBack && isBackKeyDismiss()) {
            return;
        }
        super.dismiss();
    }

    private static boolean isBackKeyDismiss() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals(MobilePopup.class.getName())) {
                continue;
            }
            return frame.getClassName().startsWith(PopupWindow.class.getName() + "$")
                    && "dispatchKeyEvent".equals(frame.getMethodName());
        }
        return false;
    }
}
