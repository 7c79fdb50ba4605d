/*
 * Reports soft keyboard show and hide on an activity by watching the decor view's visible window
 * frame on each global layout. The constructor records the starting visible height and installs
 * the layout listener. attach builds a helper and sets the listener in one step without returning
 * the helper.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {

    private View decorView;
    private SoftKeyboardListener listener;

    public interface SoftKeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

    public int visibleHeight;

    public SoftKeyboardHelper(Activity context) {
        decorView = context.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        visibleHeight = rect.height();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int newVisibleHeight = r.height();
                System.out.println(newVisibleHeight + "");
                // A zero baseline is replaced by the first measured height without reporting
                // anything.
                if (visibleHeight == 0) {
                    visibleHeight = newVisibleHeight;
                    return;
                }

                if (visibleHeight == newVisibleHeight) {
                    return;
                }
                // Changes of 200 pixels or less are ignored and leave the baseline in place, so
                // small shifts add up. Example: 1800 to 1700 is ignored, then 1550 is 250 below
                // 1800 and reports shown with 250.
                if (visibleHeight - newVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(visibleHeight - newVisibleHeight);
                    }
                    visibleHeight = newVisibleHeight;
                    return;
                }
                if (newVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(newVisibleHeight - visibleHeight);
                    }
                    visibleHeight = newVisibleHeight;
                    return;
                }
            }
        });
    }

    public static void attach(Activity context, SoftKeyboardListener listener) {
        new SoftKeyboardHelper(context).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(SoftKeyboardListener softKeyBoardListener) {
        listener = softKeyBoardListener;
    }
}
