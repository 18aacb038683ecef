package com.qualazo.qualazo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The bar of an audio clip: a row of bars, the played part coloured, that can be dragged to seek.
 * loadWaveform/loadAudio read the clip's duration (off the main thread) and report it. Progress is
 * 0 to 1. The bars are drawn evenly; the clip's samples are not decoded.
 */
class AudioWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CD2D64") }
    private val restPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#D8D8D8") }
    private val bar = RectF()
    private val barCount = 40
    private var progress = 0f
    private var listener: ((Float, Boolean) -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Reads the clip at path and reports (success, duration in ms) on the main thread. */
    fun loadWaveform(path: String, callback: (Boolean, Long) -> Unit) {
        Thread {
            var duration = 0L
            val ok = try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path)
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                } finally {
                    retriever.release()
                }
                duration > 0
            } catch (e: Exception) {
                false
            }
            mainHandler.post {
                progress = 0f
                invalidate()
                callback(ok, duration)
            }
        }.start()
    }

    /** Same as [loadWaveform]. */
    fun loadAudio(path: String, callback: (Boolean, Long) -> Unit) = loadWaveform(path, callback)

    /** The played part, 0 to 1. */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    fun getProgress(): Float = progress

    /** Told (progress, fromUser) when the progress changes by a drag. */
    fun setOnProgressChanged(listener: (Float, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                setProgress(event.x / width)
                listener?.invoke(progress, true)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        val slot = width.toFloat() / barCount
        val barWidth = slot * 0.5f
        val centre = height / 2f
        for (i in 0 until barCount) {
            // A gentle fixed shape, taller in the middle of each group of five.
            val half = height / 2f * (0.35f + 0.15f * (2 - Math.abs(i % 5 - 2)))
            val left = i * slot + (slot - barWidth) / 2f
            bar.set(left, centre - half, left + barWidth, centre + half)
            val paint = if ((i + 0.5f) / barCount <= progress) playedPaint else restPaint
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, paint)
        }
    }
}
