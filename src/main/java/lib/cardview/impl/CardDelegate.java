package lib.cardview.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What a card implementation may ask of and do to the card view (CCardView).
 */
public interface CardDelegate {
    void setCardBackground(Drawable drawable);

    Drawable getCardBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinWidthHeightInternal(int width, int height);

    View getCardView();
}
