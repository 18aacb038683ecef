// Stand-in for MagicProgressWidget's bar (com.liulishuo.magicprogresswidget.MagicProgressBar), which
// no public Maven registry serves: a rounded horizontal bar filled to the percent (0 to 1).
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colors are fixed here, and any fill or background color set in layout attributes is
        // ignored, unlike the widget, which reads them from its attributes.
        backgroundPaint.setColor(Color.parseColor("#E6E6E6"));
        fillPaint.setColor(Color.parseColor("#CD2D64"));
    }

    /** The filled part, 0 to 1. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, backgroundPaint);
        if (percent > 0) {
            rect.set(0, 0, Math.max(getHeight(), getWidth() * percent), getHeight());
            canvas.drawRoundRect(rect, r, r, fillPaint);
        }
    }
}
