/*
 * Draws a spinning rosette: onDraw turns the canvas by the frame counter and draws four gradient
 * ellipses at 45-degree steps through drawRing. It then shrinks the canvas to 60% for a faster
 * inner set and fills a translucent centre disc. The paint, gradient and three matrices are built
 * once in init and reused each frame, and onDraw ends by invalidating so frames keep coming.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import common.LocaleUtils;

public class JewSearchingView extends View {

    private Paint paint;
    private int center;
    private float outerRadius;
    private float innerRadius;
    private RectF ringBounds;
    private RectF innerBounds;
    private LinearGradient gradient;
    /**
     * Colours at stops 0, 0.5 and 1 of the horizontal gradient built in init.
     */
    private final int[] gradientColors = new int[]{
            Color.parseColor("#0d36d1fe"),
            Color.parseColor("#0d7e36f0"),
            Color.parseColor("#0df036e9")
    };
    /**
     * baseMatrix keeps the gradient's starting local matrix; rotateMatrix and scaleMatrix are
     * rebuilt from it each frame instead of being allocated in onDraw.
     */
    private Matrix baseMatrix;
    private Matrix rotateMatrix;
    private Matrix scaleMatrix;

    public JewSearchingView(Context context) {
        super(context);
        init(context);
    }

    public JewSearchingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JewSearchingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Frame counter, bumped once per onDraw; with the global 0.1-per-tick turn added, the outer
     * ellipses advance 0.2 degrees and the inner ones 0.4 per frame.
     */
    private int tick;

    private void drawRing(Canvas canvas, boolean inner) {
        for (int i = 0; i < 4; i++) {
            canvas.save();
            float rotate = 45 * i + (inner ? 0.3f : 0.1f) * tick;
            canvas.rotate(rotate, center, center);
            // rotateMatrix already cancels the global turn; post-rotating by -rotate cancels this
            // ellipse's own turn, so the gradient does not spin with the shape.
            scaleMatrix.set(rotateMatrix);
            scaleMatrix.postRotate(-rotate, center, center);
            scaleMatrix.postScale(computeScale(rotate), 1, center, center);
            gradient.setLocalMatrix(scaleMatrix);
            canvas.drawOval(ringBounds, paint);
            canvas.restore();
        }
    }

    /**
     * With R as half the diagonal of ringBounds, returns R times the larger of |cos| and |sin| of
     * atan(outer/inner)+rotate, divided by outerRadius; at rotate 0 the sine term equals outer/R,
     * so the result is exactly 1.
     */
    private float computeScale(float rotate) {
        return (float) (Math.max(
                Math.sqrt(outerRadius * outerRadius + innerRadius * innerRadius) *
                        Math.abs(Math.cos(Math.atan(outerRadius / innerRadius) + rotate)),
                Math.sqrt(outerRadius * outerRadius + innerRadius * innerRadius) *
                        Math.abs(Math.sin(Math.atan(outerRadius / innerRadius) + rotate))) / outerRadius);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(20f);
        outerRadius = LocaleUtils.dp2px(context, 123f);
        // The ellipse is two thirds as tall as it is wide: outerRadius 123dp gives innerRadius
        // 82dp.
        innerRadius = 2 * outerRadius / 3;
        // Fixed centre at 150dp on both axes, so the outer ellipse spans 27dp to 273dp across
        // before its 20px stroke.
        center = LocaleUtils.dp2px(context, 150f);
        ringBounds = new RectF(
                center - outerRadius,
                center - innerRadius,
                center + outerRadius,
                center + innerRadius);
        gradient = new LinearGradient(center - outerRadius, center,
                center + outerRadius, center, gradientColors, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        baseMatrix = new Matrix();
        rotateMatrix = new Matrix();
        scaleMatrix = new Matrix();
        // Copies the shader's initial local matrix so every frame can restart from it.
        gradient.getLocalMatrix(baseMatrix);
        // Radius 0.9 * 82dp = 73.8dp, but since it is drawn after the 0.6 scale it shows at about
        // 44.3dp.
        innerBounds = new RectF(
                center - 0.9f * innerRadius,
                center - 0.9f * innerRadius,
                center + 0.9f * innerRadius,
                center + 0.9f * innerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rotateMatrix.set(baseMatrix);
        canvas.rotate(0.1f * tick, center, center);
        rotateMatrix.postRotate(-0.1f * tick, center, center);
        paint.setShader(gradient);
        // White restores full alpha; the translucent disc colour set below would otherwise dim the
        // shader on the next frame.
        paint.setColor(Color.WHITE);
        drawRing(canvas, false);
        canvas.scale(0.6f, 0.6f, center, center);
        drawRing(canvas, true);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#33ffffff"));
        canvas.drawOval(innerBounds, paint);
        tick++;
        // Schedules the next frame at once, so the animation runs for as long as the view is
        // drawn.
        invalidate();
    }
}
