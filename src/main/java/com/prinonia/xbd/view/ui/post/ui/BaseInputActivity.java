/*
 * Hides the soft keyboard and clears focus when a touch goes down outside the focused EditText,
 * then calls the onFocusCleared hook for subclasses. dispatchTouchEvent checks each down event
 * with isTouchOutsideEditText before passing it on, so the tap still reaches the view under it.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class BaseInputActivity extends AppCompatActivity {

    /**
     * 点击编辑框区域之外的其他区域，输入框（如若存在）失去焦点
     */
    public boolean isTouchOutsideEditText(final View v, final MotionEvent event) {
        // Returns false when nothing has focus or the focus is not an EditText, so nothing is
        // hidden then. The bounds are strict: with left 100 and width 200, a touch at x 300 counts
        // as outside.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {//Activity 无论是否存在输入框(EditText)、是否获得焦点均调用此方法
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获得当前焦点View
            if (isTouchOutsideEditText(v, event)) {
                // 当前焦点是输入框，且点击在输入框之外
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // v is a non-null EditText here, because isTouchOutsideEditText returns true only
                // for one.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//输入法已关闭，输入框的焦点仍然存在
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        focusView.clearFocus();
                    }
                    // Runs only when the input manager was found, after the keyboard is hidden and
                    // focus is cleared.
                    onFocusCleared();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 当焦点被清理时回调（本Activity中，即输入框失去焦点时）
     */
    public void onFocusCleared() {
    }
}
