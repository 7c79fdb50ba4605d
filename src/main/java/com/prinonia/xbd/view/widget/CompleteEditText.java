/*
 * A single TextWatcher drives both listeners. Every change removes the pending complete runnable
 * and, when an edit-complete listener is set, posts it again delayTime later, so only the last
 * change of a burst reaches onComplete. The composing listener is called on every change that
 * leaves no composing span. Any pending runnable is dropped when the view is detached.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.BaseInputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports its text once typing pauses: OnEditCompleteListener gets the text when no
 * change came for the delay time (ms), OnFinishComposingListener gets it at once after each change
 * the input method has finished composing.
 */
public class CompleteEditText extends AppCompatEditText {

    public interface OnEditCompleteListener {
        void onComplete(String text);
    }

    public interface OnFinishComposingListener {
        void onFinishComposing(String text);
    }

    /**
     * Milliseconds. It is read at each change, so a new value applies from the next edit; with
     * 500, changes at 0, 300 and 600 ms give one onComplete at about 1100 ms.
     */
    private int delayTime = 500;
    private OnEditCompleteListener onEditCompleteListener;
    private OnFinishComposingListener onFinishComposingListener;

    /**
     * The text is read when the runnable fires, not when it was posted.
     */
    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            if (onEditCompleteListener != null) {
                onEditCompleteListener.onComplete(getTextString());
            }
        }
    };

    public CompleteEditText(Context context) {
        super(context);
        init();
    }

    public CompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing first means only the newest change's timer survives.
                removeCallbacks(completeRunnable);
                if (onEditCompleteListener != null) {
                    // The listener is checked again when the runnable runs, so clearing it before
                    // then drops the call.
                    postDelayed(completeRunnable, delayTime);
                }
                // getComposingSpanStart returns -1 when no composing span remains, so text still
                // being composed by the input method is not reported.
                if (onFinishComposingListener != null && BaseInputConnection.getComposingSpanStart(s) == -1) {
                    onFinishComposingListener.onFinishComposing(s.toString());
                }
            }
        });
    }

    private String getTextString() {
        // getText can be null, which is reported as an empty string.
        return getText() == null ? "" : getText().toString();
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnEditCompleteListener(OnEditCompleteListener listener) {
        this.onEditCompleteListener = listener;
    }

    public void setOnFinishComposingListener(OnFinishComposingListener listener) {
        this.onFinishComposingListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable from firing after the view has left its window.
        removeCallbacks(completeRunnable);
        super.onDetachedFromWindow();
    }
}
