/*
 * Each card's values live on its CardDrawable, which initialize installs as the card's background
 * and card() later reads back, so one instance can serve several cards; only the corner-radii
 * choice is held by the instance itself. Every change to radius or elevations ends in
 * updatePadding, which sets both the card's minimum size and its shadow padding from the current
 * values.
 */
package lib.cardview.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The card as a rounded-rectangle background (one radius, or four corner radii) in the card
 * color; the shadow is the platform's, from the view's elevation. With compat padding the content
 * keeps maxElevation away from each edge.
 */
public class CardViewImplBase implements CardViewImpl {

    /**
     * Shared by every card this instance serves and read only by applyShape, so a change shows on
     * a card only when that card is next shaped.
     */
    private boolean useRadii;
    private float[] radii;

    /**
     * The background of one card, which also holds that card's values.
     */
    static final class CardDrawable extends GradientDrawable {
        /**
         * Kept beside the drawable's own fill so getBackgroundColor can return it.
         */
        ColorStateList color;
        float radius;
        float elevation;
        /**
         * initialize keeps this at least the elevation (elevation 6 with max 2 gives 6);
         * setMaxElevation sets it without that floor.
         */
        float maxElevation;
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void initialize(CardDelegate cardView, Context context, ColorStateList backgroundColor, float radius,
                           int shadowStartColor, int shadowEndColor, float elevation, float maxElevation) {
        CardDrawable drawable = new CardDrawable();
        drawable.color = backgroundColor == null ? ColorStateList.valueOf(Color.WHITE) : backgroundColor;
        drawable.setColor(drawable.color);
        drawable.radius = radius;
        drawable.elevation = elevation;
        drawable.maxElevation = Math.max(elevation, maxElevation);
        cardView.setCardBackground(drawable);
        applyShape(drawable);
        cardView.getCardView().setElevation(elevation);
        // Runs after the background is set, so card() finds this drawable instead of installing a
        // fresh white one.
        updatePadding(cardView);
    }

    @Override
    public void setRadii(boolean useRadii, float[] radii) {
        this.useRadii = useRadii;
        this.radii = radii;
    }

    private void applyShape(CardDrawable drawable) {
        // Any length other than four falls back to the single radius. The four values, one per
        // corner, are doubled into the x,y pairs GradientDrawable expects: {8,0,0,8} becomes
        // {8,8,0,0,0,0,8,8}.
        if (useRadii && radii != null && radii.length == 4) {
            drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        } else {
            drawable.setCornerRadius(drawable.radius);
        }
    }

    /**
     * If the background was replaced, installs a white card with zero radius and elevations
     * without shaping it, so even a getter can change the background.
     */
    private CardDrawable card(CardDelegate cardView) {
        Drawable background = cardView.getCardBackground();
        if (background instanceof CardDrawable) {
            return (CardDrawable) background;
        }
        CardDrawable drawable = new CardDrawable();
        drawable.color = ColorStateList.valueOf(Color.WHITE);
        drawable.setColor(drawable.color);
        cardView.setCardBackground(drawable);
        return drawable;
    }

    @Override
    public void setRadius(CardDelegate cardView, float radius) {
        CardDrawable drawable = card(cardView);
        drawable.radius = radius;
        applyShape(drawable);
        updatePadding(cardView);
    }

    @Override
    public float getRadius(CardDelegate cardView) {
        return card(cardView).radius;
    }

    @Override
    public void setElevation(CardDelegate cardView, float elevation) {
        CardDrawable drawable = card(cardView);
        drawable.elevation = elevation;
        // Raises maxElevation to fit but never lowers it.
        if (drawable.maxElevation < elevation) {
            drawable.maxElevation = elevation;
        }
        cardView.getCardView().setElevation(elevation);
        updatePadding(cardView);
    }

    @Override
    public float getElevation(CardDelegate cardView) {
        return card(cardView).elevation;
    }

    @Override
    public void setMaxElevation(CardDelegate cardView, float maxElevation) {
        card(cardView).maxElevation = maxElevation;
        updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardDelegate cardView) {
        return card(cardView).maxElevation;
    }

    @Override
    public float getMinWidth(CardDelegate cardView) {
        CardDrawable drawable = card(cardView);
        // Room for both corners plus, with compat padding, the shadow on each side: radius 8 and
        // maxElevation 4 give 24, or 16 without.
        return 2 * drawable.radius + (cardView.getUseCompatPadding() ? 2 * drawable.maxElevation : 0);
    }

    @Override
    public float getMinHeight(CardDelegate cardView) {
        return getMinWidth(cardView);
    }

    @Override
    public void updatePadding(CardDelegate cardView) {
        // Fractions round up, so maxElevation 2.5 pads 3 px on every side.
        int pad = cardView.getUseCompatPadding() ? (int) Math.ceil(card(cardView).maxElevation) : 0;
        cardView.setMinWidthHeightInternal((int) Math.ceil(getMinWidth(cardView)), (int) Math.ceil(getMinHeight(cardView)));
        cardView.setShadowPadding(pad, pad, pad, pad);
    }

    @Override
    public void onCompatPaddingChanged(CardDelegate cardView) {
        updatePadding(cardView);
    }

    @Override
    public void onPreventCornerOverlapChanged(CardDelegate cardView) {
        // The corner-overlap setting is not read here; this only recomputes the same padding.
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardDelegate cardView, ColorStateList color) {
        CardDrawable drawable = card(cardView);
        // A null color becomes transparent here, whereas initialize turns null into white.
        drawable.color = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        drawable.setColor(drawable.color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardDelegate cardView) {
        return card(cardView).color;
    }
}
