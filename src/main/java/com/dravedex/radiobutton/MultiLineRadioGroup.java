package com.dravedex.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A radio group whose RadioButtons may be nested inside other ViewGroups
 * (for example LinearLayouts), so the buttons can be laid out in multiple lines.
 * Checking one of the nested buttons unchecks all others.
 */
public class MultiLineRadioGroup extends RadioGroup {
    private static final String TAG = "MultiLineRadioGroup";

    // derived classes don't have access to RadioGroup's listener,
    // define a new onCheckedChangeListener instead
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * -1 means no button is checked.
     */
    private int checkedId = -1;
    /**
     * Set only while an ACTION_UP is being handled.
     */
    private boolean touchHandling = false;

    /**
     * Walks nested ViewGroups recursively. Only buttons already inside the group when it is added
     * get a listener.
     */
    private void setTouchListeners(final ViewGroup options) {
        final int childCount = options.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = options.getChildAt(i);

            if (child instanceof RadioButton) {
                final RadioButton radioButton = (RadioButton) child;

                // A button checked in XML becomes the checked one. If several are checked, the
                // last one visited wins.
                if (radioButton.isChecked()) {
                    setCheckedId(radioButton);
                    uncheckOthers();
                }

                // Consuming ACTION_UP skips the button's own click toggle, so checking happens
                // only here. Other actions return false so the button still shows its pressed
                // state.
                radioButton.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getX() < 0 || event.getY() < 0
                                    || event.getX() > v.getWidth() || event.getY() > v.getHeight()) {
                                // released outside the button: cancel the tap
                                MotionEvent cancel = MotionEvent.obtain(event);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                v.onTouchEvent(cancel);
                                cancel.recycle();
                                return true;
                            }

                            if (touchHandling) {
                                // already being handled, consume the event as well
                                return true;
                            }

                            // touchHandling used to prevent multiple calls to the listeners
                            touchHandling = true;

                            // check the touched button and uncheck all others
                            setCheckedId(radioButton);
                            uncheckOthers();
                            touchHandling = false;
                            return true;
                        }

                        return false;
                    }
                });
            } else if (child instanceof ViewGroup) {
                //set touch listeners for other children which are ViewGroups
                setTouchListeners((ViewGroup) child);
            }
        }
    }

    /**
     * Walks the whole tree of this group and unchecks every button whose id differs from
     * checkedId.
     */
    private void uncheckOthers() {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof RadioButton) {
                RadioButton optionRadio = (RadioButton) child;

                if (optionRadio.getId() != checkedId) {
                    optionRadio.setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                //uncheck other children which are ViewGroups
                uncheckNested((ViewGroup) child);
            }
        }
    }

    private void uncheckNested(ViewGroup parent) {

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            if (child instanceof RadioButton) {
                RadioButton optionRadio = (RadioButton) child;

                if (optionRadio.getId() != checkedId) {
                    optionRadio.setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckNested((ViewGroup) child);
            }
        }
    }

    /**
     * A null argument clears the id without notifying the listener. Otherwise the listener fires
     * on every call, even when the same button is touched again.
     */
    private void setCheckedId(RadioButton optionRadio) {
        if (optionRadio == null) {
            checkedId = -1;

            return;
        }

        checkedId = optionRadio.getId();
        optionRadio.setChecked(true);

        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, optionRadio.getId());
        }

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only ViewGroup children get touch listeners here. Direct RadioButton children are left
        // to RadioGroup.
        if (child instanceof ViewGroup) {
            setTouchListeners((ViewGroup) child);
        }

        super.addView(child, index, params);

        // the added subtree is attached now, so buttons checked inside it can be unchecked
        if (child instanceof ViewGroup && checkedId != -1) {
            uncheckOthers();
        }
    }

    @Override
    public void clearCheck() {
        // The id is reset first so that uncheckOthers unchecks every button.
        setCheckedId(null);
        uncheckOthers();
    }

    /**
     * Returns this class's tracked id, which is separate from RadioGroup's checked id.
     */
    public int getCheckId() {
        return checkedId;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        // Kept here and not passed to super, so RadioGroup's own listener is never set.
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public MultiLineRadioGroup(Context context) {
        this(context,null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
