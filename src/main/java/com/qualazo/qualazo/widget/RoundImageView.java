/*
 * Rebuilds a circular path whenever the size changes and clips the normal image drawing to it, so
 * any scale type ends up round.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView drawn as a circle (avatars): the image is clipped to the largest centred circle. */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The radius is half the shorter side: a 200x120 view gets a circle centred at (100, 60)
        // with radius 60. Padding is not taken into account.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip after the image is drawn, so anything
        // drawn later on this canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
