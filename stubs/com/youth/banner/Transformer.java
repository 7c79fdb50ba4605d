// Stand-in for youth Banner 1.4.x (not served by the registry): the page animation that can be set.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> FlipHorizontal = FlipHorizontalTransformer.class;

    /** The page turns about its vertical axis; the half that faces away is hidden. */
    public static class FlipHorizontalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float rotation = 180f * position;
            page.setTranslationX(-page.getWidth() * position);
            page.setCameraDistance(page.getWidth() * 20f);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(rotation);
            page.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        }
    }
}
