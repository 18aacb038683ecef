/*
 * Shrinks, lowers and fades each ViewPager2 page by its distance from the centre page, which lays
 * the neighbouring pages along a downward arc.
 */
package com.qualazo.qualazo.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class CurveTransformer : ViewPager2.PageTransformer {
    private val maxTranslateY = 70f
    private val scaleFactor = 0.72f            // 偏远页缩放比例

    override fun transformPage(page: View, position: Float) {
        val absPos = abs(position)

        // 1️⃣ 缩放：中间大，两边小
        val scale = 1f - (1f - scaleFactor) * absPos
        // With scaleFactor 0.72, position 1 gives 1 - 0.28 = 0.72 and position 0.5 gives 0.86;
        // translationY and alpha grow and drop linearly in the same way.
        page.scaleX = scale
        page.scaleY = scale

        // 2️⃣ 位移：离中心远的页面下移一些，形成弧线
        page.translationY = maxTranslateY * absPos

        // 3️⃣ 透明度微变
        page.alpha = 1f - absPos * 0.3f
    }
}
