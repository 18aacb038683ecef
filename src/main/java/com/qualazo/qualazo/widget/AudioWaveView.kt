/*
 * Draws 21 rounded bars down the vertical centre. Each bar's half-height is the clamped level,
 * lowered toward the ends and, while animating, scaled by a sine wave that drifts with phase.
 * startAnimation posts ticker, which advances phase, redraws and reposts itself every 50 ms while
 * animating stays true. stopAnimation and detaching clear that flag and any pending tick.
 * stopAnimation also zeroes the level, so the bars fall to their minimum.
 */
package com.qualazo.qualazo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A live volume meter: a row of rounded bars whose heights follow the last volume level (0 to 1),
 * the middle bars highest, moving while the animation runs.
 */
class AudioWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CD2D64") }
    private val bar = RectF()
    private val barCount = 21
    private var level = 0f
    private var phase = 0f
    private var animating = false
    /**
     * Reposts only while animating is true, so clearing the flag ends the loop even if a tick is
     * already queued or running.
     */
    private val ticker = object : Runnable {
        override fun run() {
            phase += 0.35f
            invalidate()
            if (animating) postDelayed(this, 50)
        }
    }

    /** The current volume, 0 (silent) to 1 (loud). */
    fun setVolumeLevel(level: Float) {
        this.level = level.coerceIn(0f, 1f)
        invalidate()
    }

    fun startAnimation() {
        // Guard against posting a second ticker, which would double the phase speed.
        if (animating) return
        animating = true
        post(ticker)
    }

    fun stopAnimation() {
        animating = false
        removeCallbacks(ticker)
        level = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animating = false
        removeCallbacks(ticker)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        val slot = width.toFloat() / barCount
        val barWidth = slot * 0.5f
        val centre = height / 2f
        val minHalf = barWidth / 2f
        for (i in 0 until barCount) {
            // 0 for the middle bar (index 10) and 1 for both end bars. For example, i = 0 gives 10
            // / 10 = 1, so the end bars reach 30% of the middle bar's height.
            val fromMiddle = Math.abs(i - barCount / 2) / (barCount / 2f)
            // Ranges from 0.2 to 1.0. Each bar is offset by 0.7 rad, so the peak travels along the
            // row as phase grows.
            val wave = if (animating) (0.6f + 0.4f * Math.sin((phase + i * 0.7f).toDouble()).toFloat()) else 1f
            // minHalf keeps a silent bar as a round dot. With height 100, level 1, the middle bar
            // and wave 1, half is 50, the full height.
            val half = Math.max(minHalf, (height / 2f) * level * (1f - 0.7f * fromMiddle) * wave)
            val left = i * slot + (slot - barWidth) / 2f
            bar.set(left, centre - half, left + barWidth, centre + half)
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, paint)
        }
    }
}
