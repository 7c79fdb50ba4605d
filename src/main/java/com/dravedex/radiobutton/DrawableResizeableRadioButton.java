/*
 * Radio button that draws each of its four compound drawables at one fixed size read from its
 * drawableWidth and drawableHeight attributes, not at the drawable's intrinsic size. The
 * constructor reads that size, the four drawables and three state flags, then passes the drawables
 * through the overridden bounds setter, so the size must be read before that call. Buttons without
 * an id get a generated one, since MultiLineRadioGroup tells buttons apart by id.
 */
package com.dravedex.radiobutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DrawableResizeableRadioButton extends AppCompatRadioButton {
    /**
     * Pixel sizes shared by all four drawables; each is 10 px when its attribute is absent.
     */
    private int drawableHeight;
    private int drawableWidth;

    /**
     * Read from XML and each false when absent, so a button that sets none of them ends up neither
     * clickable, enabled nor focusable.
     */
    private boolean clickable;
    private boolean enabled;
    private boolean focusable;


    // the drawables arrive in left, top, right, bottom order
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {

        if (left != null) {
            // Bounds run from the origin to the shared size, so with width 24 and height 16 a
            // 48x48 icon is drawn as 24x16.
            left.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        if (right != null) {
            right.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        // set resizable bounds for top, bottom too
        if (top != null) {
            top.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        if (bottom != null) {
            bottom.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        // setCompoundDrawables keeps the bounds set above, while the inherited intrinsic variant
        // would reset them to each drawable's own size.
        setCompoundDrawables(left, top, right, bottom);

    }


    public DrawableResizeableRadioButton(Context context) {
        this(context,null);
    }

    public DrawableResizeableRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * for android:id, when not set, getId() return -1
     */
    @SuppressLint("ResourceType")
    public DrawableResizeableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // get layout attributes

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DrawableResizeableRadioButton);
        drawableHeight = a.getDimensionPixelSize(R.styleable.DrawableResizeableRadioButton_drawableHeight, 10);
        drawableWidth = a.getDimensionPixelSize(R.styleable.DrawableResizeableRadioButton_drawableWidth, 10);

        Drawable top = a.getDrawable(R.styleable.DrawableResizeableRadioButton_drawableTop);
        Drawable bottom = a.getDrawable(R.styleable.DrawableResizeableRadioButton_drawableBottom);
        Drawable right = a.getDrawable(R.styleable.DrawableResizeableRadioButton_drawableRight);
        Drawable left = a.getDrawable(R.styleable.DrawableResizeableRadioButton_drawableLeft);

        clickable = a.getBoolean(R.styleable.DrawableResizeableRadioButton_clickable, false);
        enabled = a.getBoolean(R.styleable.DrawableResizeableRadioButton_enabled, false);
        focusable = a.getBoolean(R.styleable.DrawableResizeableRadioButton_focusable, false);

        a.recycle();


        // init the real drawables
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        setFocusable(focusable);
        setClickable(clickable);
        setEnabled(enabled);

        // getId returns -1 when android:id is unset; a generated id keeps such buttons from
        // sharing an id, which a group comparing ids would otherwise treat as the same button.
        if (getId() < 0) {
            setId(RadioButton.generateViewId());
        }
    }
}
