package com.qualazo.qualazo.widget.fuCardView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Card look for a {@link CenterViewPager}: the centred card at full size, the cards beside it shrunk
 * to 80% and faded a little. Positions are relative to the padded page area.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        float offset = position;
        if (pager != null && pager.getMeasuredWidth() > 0) {
            float clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            offset = (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / Math.max(1f, clientWidth);
        }
        float distance = Math.min(1f, Math.abs(offset));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.3f * distance);
    }
}
