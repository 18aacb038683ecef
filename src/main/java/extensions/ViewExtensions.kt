package extensions

import android.graphics.Outline
import android.graphics.Paint
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import kotlin.math.hypot

/** Small view helpers shared by the screens (debounced clicks are com.qualazo.library.util.ext.click). */
object ViewUtils {
    /** Clips the view to a rounded rectangle of the given corner radius in pixels. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /** Shows a still of the image or video at the given Uri, file or URL. */
    @JvmStatic
    fun loadThumbnail(imageView: ImageView, source: Any?) {
        Glide.with(imageView).load(source).into(imageView)
    }
}

fun loadImageRes(imageView: ImageView, resId: Int) {
    imageView.setImageResource(resId)
}

fun setUnderlineText(textView: TextView, text: CharSequence) {
    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    textView.text = text
}

fun View.setLayoutHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/** Makes the view visible with a circle growing from its centre over durationMs. */
fun View.applyRevealEffect(durationMs: Float) {
    visibility = View.VISIBLE
    if (!isAttachedToWindow || width == 0 || height == 0) {
        return
    }
    val cx = width / 2
    val cy = height / 2
    val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
    ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, radius).setDuration(durationMs.toLong()).start()
}
