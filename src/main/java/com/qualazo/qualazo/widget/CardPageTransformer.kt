/*
 * Scales, lowers and fades each ViewPager2 page by its distance from the centre, so the centred
 * card stands out.
 */
package com.qualazo.qualazo.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class CardPageTransformer : ViewPager2.PageTransformer {

    private val minScale = 0.72f
    private val translationDistance = 70f  // 两侧卡片的纵向偏移距离

    override fun transformPage(page: View, position: Float) {
        val absPosition = Math.abs(position)

        // 中心卡片大，两侧缩小
        val scale = 1f - (1f - minScale) * absPosition
        // Position 0 gives scale 1, while a neighbour at ±1 gives 0.72, sits 70 px lower and has
        // alpha 0.7.
        page.scaleX = scale
        page.scaleY = scale

        // 两侧卡片向下偏移
        page.translationY = translationDistance * absPosition

        // 两侧透明度适当降低，突出中心卡片
        page.alpha = 1f - absPosition * 0.3f
    }
}
