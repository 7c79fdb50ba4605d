package com.dravedex.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import lib.cardview.impl.CardViewImpl;
import lib.cardview.impl.CardDelegate;
import lib.cardview.impl.CardViewImplApi17;
import lib.cardview.impl.CardViewImplBase;
import lib.cardview.impl.CardViewImplApi21;

/**
 * A FrameLayout with a rounded corner background and shadow.
 * <p>
 * The padding of this view is made up of the content padding (see
 * {@link #setContentPadding(int, int, int, int)}) and the padding needed for the shadow.
 * Padding set through {@link #setPadding(int, int, int, int)} or
 * {@link #setPaddingRelative(int, int, int, int)} is ignored.</p>
 */
public class CCardView extends FrameLayout {
    /**
     * Theme attribute queried in the constructor; its value is read at index 0 of the resulting
     * TypedArray.
     */
    private static final int[] COLOR_BACKGROUND_ATTR = {android.R.attr.colorBackground};
    private static final CardViewImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new CardViewImplApi17();
        } else {
            IMPL = new CardViewImplBase();
        }
        IMPL.initStatic();
    }

    /**
     * Written only by the delegate; the view's real padding is always shadowPadding plus
     * contentPadding.
     */
    public final Rect shadowPadding = new Rect();
    public final Rect contentPadding = new Rect();

    /**
     * Bridge between IMPL and this view. It calls super.setPadding and super.setMinimum* because
     * this class's own overrides ignore padding and record user minimums.
     */
    private final CardDelegate cardDelegate = new CardDelegate() {

        private Drawable cardBackground;

        @Override
        public void setShadowPadding(int left, int top, int right, int bottom) {
            shadowPadding.set(left, top, right, bottom);
            // Example: shadow left 4 and content left 8 give a view padding left of 12.
            CCardView.super.setPadding(left + contentPadding.left, top + contentPadding.top,
                    right + contentPadding.right, bottom + contentPadding.bottom);
        }

        @Override
        public Drawable getCardBackground() {
            return cardBackground;
        }

        @Override
        public boolean getPreventCornerOverlap() {
            return CCardView.this.getPreventCornerOverlap();
        }

        @Override
        public boolean getUseCompatPadding() {
            return CCardView.this.getUseCompatPadding();
        }

        @Override
        public void setCardBackground(Drawable drawable) {
            cardBackground = drawable;
            CCardView.this.setBackground(drawable);
        }

        @Override
        public View getCardView() {
            return CCardView.this;
        }

        @Override
        public void setMinWidthHeightInternal(int width, int height) {
            // Only raises the minimum above the user's value. With a user minWidth of 100 and a
            // shadow needing 80, the minimum stays 100. Calling super keeps the minWidth field
            // unchanged.
            if (width > CCardView.this.minWidth) {
                CCardView.super.setMinimumWidth(width);
            }
            if (height > CCardView.this.minHeight) {
                CCardView.super.setMinimumHeight(height);
            }
        }
    };
    /**
     * User-requested minimums from XML or setMinimumWidth/Height, not the ones applied by the
     * delegate.
     */
    public int minWidth;
    public int minHeight;
    private boolean useCompatPadding;
    private boolean preventCornerOverlap;

    /**
     * Constructor for the CCardView
     *
     * @param context  the Context
     * @param attrs    the attribute set {@link AttributeSet}
     * @param defStyle default style
     */
    public CCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values missing from attrs and defStyle fall back to R.style.CCardViewDefault.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CCardView, defStyle, R.style.CCardViewDefault);
        ColorStateList backgroundColor;
        // get the cardBackgroundColor from Xml
        if (a.hasValue(R.styleable.CCardView_cardBackgroundColor)) {
            backgroundColor = a.getColorStateList(R.styleable.CCardView_cardBackgroundColor);
        } else {
            // pick a light or dark background depending on the theme's colorBackground
            TypedArray aa = getContext().obtainStyledAttributes(COLOR_BACKGROUND_ATTR);
            // If the theme has no colorBackground, 0 gives brightness 0, so the dark background is
            // chosen.
            int color = aa.getColor(0, 0);
            aa.recycle();
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // hsv[2] is brightness in the range 0 to 1. A white theme background (1.0) picks the
            // light card color, and black (0.0) picks the dark one.
            backgroundColor = ColorStateList.valueOf(hsv[2] > 0.5f
                    ? getResources().getColor(R.color.ccardview_light_background)
                    : getResources().getColor(R.color.ccardview_dark_background));
        }

        // get cardCornerRadius
        float radius = a.getDimension(R.styleable.CCardView_cardCornerRadius, 0);
        float elevation = a.getDimension(R.styleable.CCardView_cardElevation, 0);
        float maxElevation = a.getDimension(R.styleable.CCardView_cardMaxElevation, 0);
        int startColor = a.getColor(R.styleable.CCardView_cardShadowStartColor, 0);
        int endColor = a.getColor(R.styleable.CCardView_cardShadowEndColor, 0);
        useCompatPadding = a.getBoolean(R.styleable.CCardView_cardUseCompatPadding, false);
        preventCornerOverlap = a.getBoolean(R.styleable.CCardView_cardPreventCornerOverlap, true);
        int defaultPadding = a.getDimensionPixelSize(R.styleable.CCardView_contentPadding, 0);
        contentPadding.left = a.getDimensionPixelSize(R.styleable.CCardView_contentPaddingLeft,
                defaultPadding);
        contentPadding.top = a.getDimensionPixelSize(R.styleable.CCardView_contentPaddingTop,
                defaultPadding);
        contentPadding.right = a.getDimensionPixelSize(R.styleable.CCardView_contentPaddingRight,
                defaultPadding);
        contentPadding.bottom = a.getDimensionPixelSize(R.styleable.CCardView_contentPaddingBottom,
                defaultPadding);
        // maxElevation is never below elevation. Elevation 8 with max 4 becomes max 8.
        if (elevation > maxElevation) {
            maxElevation = elevation;
        }
        // Read before IMPL.initialize so any minimum the delegate applies is compared against the
        // XML values.
        minWidth = a.getDimensionPixelSize(R.styleable.CCardView_android_minWidth, 0);
        minHeight = a.getDimensionPixelSize(R.styleable.CCardView_android_minHeight, 0);


        boolean useRadii = a.getBoolean(R.styleable.CCardView_useRadii, false);
        // Per-corner radii are read as whole pixels and passed on as floats.
        float leftTopRadii = a.getDimensionPixelSize(R.styleable.CCardView_radiiLT, 0);
        float rightTopRadii = a.getDimensionPixelSize(R.styleable.CCardView_radiiRT, 0);
        float rightBottom = a.getDimensionPixelSize(R.styleable.CCardView_radiiRB, 0);
        float leftBottom = a.getDimensionPixelSize(R.styleable.CCardView_radiiLB, 0);

        // The TypedArray must not be used after recycle, so every attribute is read above.
        a.recycle();

        IMPL.initialize(cardDelegate, context, backgroundColor, radius, startColor, endColor, elevation,
                maxElevation);

        // Corner order is clockwise from top-left: LT, RT, RB, LB.
        IMPL.setRadii(useRadii, new float[]{leftTopRadii, rightTopRadii, rightBottom, leftBottom});

    }

    /**
     * Updates the padding of the content inside CardView. The shadow padding is added
     * on top of it.
     *
     * @param left   The left content padding
     * @param top    The top content padding
     * @param right  The right content padding
     * @param bottom The bottom content padding
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // contentPadding must be updated before updatePadding, because the delegate adds it to the
        // shadow padding.
        contentPadding.set(left, top, right, bottom);
        IMPL.updatePadding(cardDelegate);
    }

    /**
     * Returns the left padding of the CardView content.
     */
    public int getContentPaddingLeft() {
        return contentPadding.left;
    }

    /**
     * Returns the right padding of the CardView content.
     */
    public int getContentPaddingRight() {
        return contentPadding.right;
    }

    /**
     * Returns the top padding of the CardView content.
     */
    public int getContentPaddingTop() {
        return contentPadding.top;
    }

    /**
     * Returns the bottom padding of the CardView content.
     */
    public int getContentPaddingBottom() {
        return contentPadding.bottom;
    }

    /**
     * Updates the background color of the CardView
     *
     * @param color The new CardView background color.
     * @see #getCardBackgroundColor()
     */
    public void setCardBackgroundColor(int color) {
        IMPL.setBackgroundColor(cardDelegate, ColorStateList.valueOf(color));
    }

    /**
     * Updates the background ColorStateList of the CardView
     *
     * @param color The new CardView background color as a {@link ColorStateList}
     * @see #setCardBackgroundColor(int)
     * @see #getCardBackgroundColor()
     */
    public void setCardBackgroundColor(ColorStateList color) {
        IMPL.setBackgroundColor(cardDelegate, color);
    }

    /**
     * Returns the background color of the CardView.
     *
     * @see #setCardBackgroundColor(int)
     * @see #setCardBackgroundColor(ColorStateList)
     */
    public ColorStateList getCardBackgroundColor() {
        return IMPL.getBackgroundColor(cardDelegate);
    }

    /**
     * Returns the inner radius of the CardView.
     *
     * @return Corner radius of the CardView in pixels.
     * @see #setRadius(float)
     */
    public float getRadius() {
        return IMPL.getRadius(cardDelegate);
    }

    /**
     * Updates the corner radius of the CardView.
     *
     * @param radius The radius in pixels of the corners of the rectangle shape.
     * @see #getRadius()
     * @see #setMaxCardElevation(float)
     */
    public void setRadius(float radius) {
        IMPL.setRadius(cardDelegate, radius);
    }

    /**
     * Updates the elevation of the CardView.
     *
     * @param elevation The elevation in pixels.
     * @see #getCardElevation()
     * @see #setMaxCardElevation(float)
     * @see #getMaxCardElevation()
     */
    public void setCardElevation(float elevation) {
        IMPL.setElevation(cardDelegate, elevation);
    }

    /**
     * Returns the elevation of the CardView.
     *
     * @see #setCardElevation(float)
     */
    public float getCardElevation() {
        return IMPL.getElevation(cardDelegate);
    }

    /**
     * Updates the maximum elevation of the CardView.
     *
     * @param maxElevation The maximum elevation in pixels.
     * @see #setMaxCardElevation(float)
     * @see #getMaxCardElevation()
     * @see #setCardElevation(float)
     * @see #getCardElevation()
     */
    public void setMaxCardElevation(float maxElevation) {
        IMPL.setMaxElevation(cardDelegate, maxElevation);
    }

    /**
     * Returns the maximum elevation of the CardView.
     *
     * @see #setMaxCardElevation(float)
     */
    public float getMaxCardElevation() {
        return IMPL.getMaxElevation(cardDelegate);
    }

    /**
     * Returns whether CardView should add extra padding to content to avoid overlaps with rounded
     * corners.
     *
     * @return True if CardView prevents overlaps with rounded corners.
     * @see #setPreventCornerOverlap(boolean)
     */
    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

    /**
     * Sets whether CardView should add extra padding to content to avoid overlaps with
     * rounded corners.
     *
     * @param preventCornerOverlap True if CardView should add inner padding.
     * @see #getPreventCornerOverlap()
     */
    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        // IMPL is notified only on an actual change.
        if (preventCornerOverlap != this.preventCornerOverlap) {
            this.preventCornerOverlap = preventCornerOverlap;
            IMPL.onPreventCornerOverlapChanged(cardDelegate);
        }
    }

    /**
     * Returns whether CardView uses compat padding.
     *
     * @return true if CardView uses compat padding.
     */
    public boolean getUseCompatPadding() {
        return useCompatPadding;
    }

    /**
     * Sets whether CardView uses compat padding. Since setting this value may change
     * dimensions, call this method before you calculate your dimensions in your layout.
     *
     * @param useCompatPadding The new compat padding flag.
     */
    public void setUseCompatPadding(boolean useCompatPadding) {
        // IMPL is notified only on an actual change, since the change may alter padding and size.
        if (this.useCompatPadding != useCompatPadding) {
            this.useCompatPadding = useCompatPadding;
            IMPL.onCompatPaddingChanged(cardDelegate);
        }
    }

    /**
     * You cannot directly set padding of a CardView. The padding you see on the View
     * includes your content padding defined in XML layout or in {@link #setContentPadding(int, int,
     * int, int)} and the shadow padding.
     * If you want to change the content padding, use
     * {@link #setContentPadding(int, int, int, int)}.
     * <p>
     * Changing the padding of this View is disabled. Calling this method will have no effect.
     */

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // NO OP
    }

    /**
     * Ignored like setPadding, so relative padding cannot bypass the shadow-plus-content padding.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // NO OP
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // Recorded so setMinWidthHeightInternal never lowers the minimum below this value.
        this.minWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        this.minHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When IMPL is a CardViewImplApi21, the measure specs pass through unchanged.
        if (IMPL instanceof CardViewImplApi21) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // UNSPECIFIED specs are left alone. EXACTLY and AT_MOST sizes are raised to IMPL's
            // minimum and keep their mode, e.g. AT_MOST 50 with a minimum of 60.3 becomes AT_MOST
            // 61. The result can exceed what the parent offered.
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    final int minWidth = (int) Math.ceil(IMPL.getMinWidth(cardDelegate));
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(minWidth,
                            MeasureSpec.getSize(widthMeasureSpec)), widthMode);
                    break;
            }
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (heightMode) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    final int minHeight = (int) Math.ceil(IMPL.getMinHeight(cardDelegate));
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(minHeight,
                            MeasureSpec.getSize(heightMeasureSpec)), heightMode);
                    break;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Chains to the three-argument constructor with defStyle 0, so R.style.CCardViewDefault
     * supplies the defaults.
     */
    public CCardView(Context context) {
        this(context, null);
    }

    public CCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
