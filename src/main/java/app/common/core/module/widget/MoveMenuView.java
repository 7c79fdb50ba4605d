/*
 * Floating round quick-entry button with a small close mark, with both children built in code.
 * Callers run init (or initMenu), which builds the children and then attaches the touch handler,
 * then attachTo to place it and refreshVisibility (or refresh) to re-read the preference. A press
 * that moves past 4 dp drags the whole view by translation. A release without a drag starts the
 * screen the preference selects. The closed flag, set by the close mark, keeps the view hidden on
 * every later refresh.
 */
package app.common.core.module.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.AppConstants;

/**
 * Floating quick-entry button laid over a screen's content. The preference "quick_entrance"
 * chooses what a tap opens: 1 SMS notify, 2 group call, 3 the station; 0 hides the button. It can
 * be dragged, and its close mark hides it until the screen is made again.
 */
public class MoveMenuView extends FrameLayout {

    private static final String SEND_NOTIFY_ACTIVITY = "com.prinonia.xbd.view.ui.notice.SendNotifyActivity";
    private static final String POST_STATION_ACTIVITY = "com.prinonia.xbd.view.ui.post.ui.PostStationActivity";

    /**
     * Null until initLayout runs; initListener builds the layout itself if needed.
     */
    private TextView entryView;
    /**
     * Set only by the close mark and never cleared here, so the button stays hidden for this
     * view's lifetime.
     */
    private boolean closed;
    /**
     * Raw screen coordinates are used because the view itself moves while dragging, so
     * view-relative coordinates would shift under the finger.
     */
    private float downRawX, downRawY, startX, startY;
    private boolean dragging;

    public MoveMenuView(Context context) {
        this(context, null);
    }

    public MoveMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        initLayout();
        initListener();
    }

    public void initMenu() {
        init();
    }

    public void initLayout() {
        // Clears earlier children so calling init again does not stack a second button and close
        // mark.
        removeAllViews();
        entryView = new TextView(getContext());
        entryView.setGravity(Gravity.CENTER);
        entryView.setTextColor(Color.WHITE);
        entryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#6F8DFF"));
        entryView.setBackground(circle);
        // The 8 dp top and right margins leave the 18 dp close mark, placed at the frame's top
        // end, overlapping the circle's corner.
        LayoutParams entryParams = new LayoutParams(dp(56), dp(56));
        entryParams.topMargin = dp(8);
        entryParams.rightMargin = dp(8);
        addView(entryView, entryParams);

        TextView closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable closeCircle = new GradientDrawable();
        closeCircle.setShape(GradientDrawable.OVAL);
        closeCircle.setColor(Color.parseColor("#999999"));
        closeView.setBackground(closeCircle);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closed = true;
                // Hides the whole view, not just the circle.
                setVisibility(GONE);
            }
        });
        addView(closeView, new LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.END));
        updateEntryText();
    }

    public void initListener() {
        if (entryView == null) {
            initLayout();
        }
        entryView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(event);
            }
        });
    }

    private boolean onDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Records where the gesture and the view started and returns true so the rest of the
            // gesture comes here.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The threshold separates a tap from a drag. Once passed, dragging stays true, so
                // later small moves still follow the finger.
                if (dragging || Math.abs(dx) > dp(4) || Math.abs(dy) > dp(4)) {
                    dragging = true;
                    // The offset is added to the start translation: starting at 0 with dx 30 gives
                    // translationX 30.
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release after a drag only ends the move and opens nothing.
                if (!dragging) {
                    openEntry();
                }
                return true;
            // Other actions are consumed without opening anything.
            default:
                return true;
        }
    }

    private int getEntrance() {
        SharedPreferences prefs = getContext().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        // -1 when never set. Only 0 hides the button, so an unset preference shows it, labels it
        // 短信 and opens the SMS notify screen.
        return prefs.getInt("quick_entrance", -1);
    }

    private void updateEntryText() {
        if (entryView == null) {
            return;
        }
        switch (getEntrance()) {
            case 2:
                entryView.setText("群呼");
                break;
            case 3:
                entryView.setText("驿站");
                break;
            default:
                entryView.setText("短信");
                break;
        }
    }

    /**
     * Opens the chosen screen. The screens are named by class name so that this view, which every
     * main screen shows, does not need them to build.
     */
    private void openEntry() {
        Intent intent = new Intent();
        switch (getEntrance()) {
            case 2:
                intent.setClassName(getContext(), SEND_NOTIFY_ACTIVITY);
                // Both cases 2 and the default open the same screen and differ only in this
                // sendType extra.
                intent.putExtra("sendType", 2);
                break;
            case 3:
                intent.setClassName(getContext(), POST_STATION_ACTIVITY);
                break;
            default:
                intent.setClassName(getContext(), SEND_NOTIFY_ACTIVITY);
                intent.putExtra("sendType", 1);
                break;
        }
        getContext().startActivity(intent);
    }

    /**
     * Adds this view at the lower right of the given content view.
     */
    public void attachTo(ViewGroup parent) {
        // A view that already has a parent cannot be added again (addView throws
        // IllegalStateException), so it is detached first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Lower right of the parent, 16 dp from the right edge and 96 dp from the bottom.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = dp(16);
        params.bottomMargin = dp(96);
        parent.addView(this, params);
    }

    /**
     * Hidden when quick entry is off (0) or the user closed it, shown otherwise.
     */
    public void refreshVisibility() {
        updateEntryText();
        // Re-reads the preference each time, so a change made in settings shows on the next
        // refresh.
        setVisibility(getEntrance() == 0 || closed ? GONE : VISIBLE);
    }

    public void refresh() {
        refreshVisibility();
    }

    /**
     * True once the user closed the button with its close mark.
     */
    public boolean getCloseStatus() {
        return closed;
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding half up: 18 dp at density 1.75 is 31.5, plus 0.5 gives
        // 32 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
