package com.prinonia.xbd.capture.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button bar of the capture screen. While previewing it shows the shutter (and a return
 * button); once a picture is shown it shows cancel (retake) and confirm.
 */
public class CaptureLayout extends LinearLayout {

    public enum EventType {
        CANCEL, CONFIRM, RETURN
    }

    public interface OnEventListener {
        void onEvent(EventType type);
    }

    public interface OnCaptureListener {
        void onCapture();
    }

    private final TextView returnButton;
    private final TextView captureButton;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private OnEventListener eventListener;
    private OnCaptureListener captureListener;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        returnButton = addButton(context, "返回");
        captureButton = addButton(context, "拍照");
        cancelButton = addButton(context, "重拍");
        confirmButton = addButton(context, "确定");
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(EventType.RETURN);
            }
        });
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureListener != null) {
                    captureListener.onCapture();
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(EventType.CANCEL);
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(EventType.CONFIRM);
            }
        });
        resetState();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.captureListener = listener;
    }

    /** Back to the shutter state. */
    public void resetState() {
        returnButton.setVisibility(VISIBLE);
        captureButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
    }

    /** The cancel/confirm state, after a picture was taken. */
    public void showConfirmState() {
        returnButton.setVisibility(GONE);
        captureButton.setVisibility(GONE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }

    private void fire(EventType type) {
        if (eventListener != null) {
            eventListener.onEvent(type);
        }
    }

    private TextView addButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
