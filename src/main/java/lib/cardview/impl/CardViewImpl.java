/*
 * Every per-card call takes the CardDelegate of the card it acts on, so an implementation can keep
 * a card's values on that card instead of in itself; only initStatic and setRadii take no card.
 */
package lib.cardview.impl;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * A card implementation: draws the rounded background of a CCardView and keeps its radius,
 * elevation and padding.
 */
public interface CardViewImpl {
    void initStatic();

    void initialize(CardDelegate cardView, Context context, ColorStateList backgroundColor, float radius,
                    int shadowStartColor, int shadowEndColor, float elevation, float maxElevation);

    /**
     * Takes no card, so CardViewImplBase keeps this choice in the implementation and applies it
     * only when it next shapes a card, in initialize or setRadius.
     */
    void setRadii(boolean useRadii, float[] radii);

    void setRadius(CardDelegate cardView, float radius);

    float getRadius(CardDelegate cardView);

    void setElevation(CardDelegate cardView, float elevation);

    float getElevation(CardDelegate cardView);

    void setMaxElevation(CardDelegate cardView, float maxElevation);

    float getMaxElevation(CardDelegate cardView);

    float getMinWidth(CardDelegate cardView);

    float getMinHeight(CardDelegate cardView);

    void updatePadding(CardDelegate cardView);

    void onCompatPaddingChanged(CardDelegate cardView);

    void onPreventCornerOverlapChanged(CardDelegate cardView);

    void setBackgroundColor(CardDelegate cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardDelegate cardView);
}
