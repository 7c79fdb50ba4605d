package com.prinonia.xbd.capture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The overlay of the capture screen: back and flash buttons at the top, the taken picture over
 * the preview once shown, and the CaptureLayout button bar at the bottom.
 */
public class CaptureView extends FrameLayout {

    private final TextView backButton;
    private final TextView flashButton;
    private final ImageView pictureView;
    private final CaptureLayout captureLayout;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pictureView.setBackgroundColor(Color.BLACK);
        pictureView.setVisibility(GONE);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = topButton(context, "返回", Gravity.TOP | Gravity.START);
        flashButton = topButton(context, "闪光灯", Gravity.TOP | Gravity.END);

        captureLayout = new CaptureLayout(context);
        captureLayout.setBackgroundColor(0x66000000);
        addView(captureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnFlashClickListener(View.OnClickListener listener) {
        flashButton.setOnClickListener(listener);
    }

    public void setOnCaptureClickListener(CaptureLayout.OnCaptureListener listener) {
        captureLayout.setOnCaptureListener(listener);
    }

    public void setOnEventListener(CaptureLayout.OnEventListener listener) {
        captureLayout.setOnEventListener(listener);
    }

    public void setFlashState(boolean on) {
        flashButton.setText(on ? "闪光灯:开" : "闪光灯");
        flashButton.setSelected(on);
    }

    /** Back to the live preview: no picture, the shutter shown. */
    public void resetState() {
        pictureView.setImageBitmap(null);
        pictureView.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
        flashButton.setVisibility(VISIBLE);
        captureLayout.resetState();
    }

    /** Shows the taken picture with cancel and confirm. */
    public void showPicture(Bitmap bitmap) {
        pictureView.setImageBitmap(bitmap);
        pictureView.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
        flashButton.setVisibility(GONE);
        captureLayout.showConfirmState();
    }

    private TextView topButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding * 2, padding, padding);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }
}
