// Stand-in for the guide overlay library of the app (unidentified, not served): a full-screen dimmed layer over the
// activity with a clear hole around each highlighted view (shape 1: circle, other: rectangle) and guide views placed
// at given screen positions. A tap on a hole reports the highlighted view; elsewhere it dismisses the overlay when
// it is cancelable.
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideOverlay {

    private static final int SHAPE_CIRCLE = 1;

    private final Activity activity;
    private final List<View> highLights;
    private final List<Integer> shapes;
    private final boolean cancelable;
    private final Layer layer;
    private OnStateChangedListener listener;

    private GuideOverlay(Builder builder) {
        activity = builder.activity;
        highLights = builder.highLights;
        shapes = builder.shapes;
        cancelable = builder.cancelable;
        layer = new Layer(activity);
        for (int i = 0; i < builder.guideViews.size(); i++) {
            View guideView = builder.guideViews.get(i);
            RelativeLayout.LayoutParams lp = builder.guideParams.get(i);
            lp.leftMargin = builder.guideX.get(i);
            lp.topMargin = builder.guideY.get(i);
            if (guideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) guideView.getParent()).removeView(guideView);
            }
            layer.addView(guideView, lp);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return layer.getParent() != null;
    }

    public void show() {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** The hole of a highlighted view, in the layer's coordinates. */
    private RectF hole(View view, int shape) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(target);
        layer.getLocationOnScreen(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        if (shape == SHAPE_CIRCLE) {
            float r = (float) Math.hypot(rect.width(), rect.height()) / 2;
            rect.set(rect.centerX() - r, rect.centerY() - r, rect.centerX() + r, rect.centerY() + r);
        }
        return rect;
    }

    private class Layer extends RelativeLayout {

        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xB3000000);
            for (int i = 0; i < highLights.size(); i++) {
                RectF rect = hole(highLights.get(i), shapes.get(i));
                if (shapes.get(i) == SHAPE_CIRCLE) {
                    canvas.drawOval(rect, clear);
                } else {
                    canvas.drawRect(rect, clear);
                }
            }
            canvas.restoreToCount(save);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < highLights.size(); i++) {
                    if (hole(highLights.get(i), shapes.get(i)).contains(event.getX(), event.getY())) {
                        if (listener != null) {
                            listener.onHighLightClick(highLights.get(i));
                        }
                        return true;
                    }
                }
                if (cancelable) {
                    dismiss();
                }
            }
            return true;
        }
    }

    public static class Builder {

        private final Activity activity;
        private final List<View> highLights = new ArrayList<>();
        private final List<Integer> shapes = new ArrayList<>();
        private final List<View> guideViews = new ArrayList<>();
        private final List<Integer> guideX = new ArrayList<>();
        private final List<Integer> guideY = new ArrayList<>();
        private final List<RelativeLayout.LayoutParams> guideParams = new ArrayList<>();
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addHighLight(View view, int shape) {
            highLights.add(view);
            shapes.add(shape);
            return this;
        }

        /** A view shown on the overlay with its top-left corner at (x, y) on the screen. */
        public Builder addGuideView(View view, int x, int y, RelativeLayout.LayoutParams params) {
            guideViews.add(view);
            guideX.add(x);
            guideY.add(y);
            guideParams.add(params);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public GuideOverlay build() {
            return new GuideOverlay(this);
        }
    }
}
