/*
 * An ImageView that draws its image shrunk inside a ring and, when showProgress is on, a progress
 * arc over a full background ring. onMeasure enlarges the incoming specs by twice ringWidth.
 * onDraw scales the image down about the center and then strokes the background oval and a
 * clockwise arc that starts at the top. Ring width, both colors and the flag come from
 * RoundLoadProgress attributes, with defaults of 20 px, the app theme color and a fixed background
 * color.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qualazo.qualazo.R;

public class RoundLoadProgress extends ImageView {
    // 进度条宽度
    private int ringWidth;
    private int ringColor;
    private int ringBgColor;
    private int maxProgress=100,progress;
    private Paint paint;
    private RectF rect;

    private boolean showProgress;

    public RoundLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }
    public RoundLoadProgress(Context context) {
        super(context);
        initAttrs(context,null);
    }
    public RoundLoadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context,AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Attributes are read by position: 2 is the width, 1 the ring color, 0 the background
        // color and 3 the showProgress flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLoadProgress);
        ringWidth = typedArray.getDimensionPixelSize(2,20);
        ringColor = typedArray.getColor(1,context.getResources().getColor(R.color.app_theme_color));
        ringBgColor = typedArray.getColor(0, Color.parseColor("#1f000000"));
        showProgress = typedArray.getBoolean(3,false);
        typedArray.recycle();

        paint = new Paint();
        paint.setStrokeWidth(ringWidth);
        paint.setDither(true);
        // Stroke style makes drawOval and drawArc draw outlines rather than filled shapes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        rect = new RectF();
    }

    public int getProgress() {
        return progress;
    }

    public int getRingBgColor() {
        return ringBgColor;
    }

    public int getRingColor() {
        return ringColor;
    }

    public int getRingWidth() {
        return ringWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();

        // With width 200 and ringWidth 20, the scale is 160/200 = 0.8. The pivot uses the width
        // for both x and y, which is the center when the view is square.
        float scaleValue = (getWidth()-2 * ringWidth)/(float) getWidth();
        canvas.scale(scaleValue, scaleValue, getWidth() / 2, getWidth() / 2);
        super.onDraw(canvas);

        // Restoring before drawing the ring keeps the ring at full size, unaffected by the image
        // scaling.
        canvas.restoreToCount(count);
//调用super.onDraw(canvas)会先画好图片,之后再把进度环画在它的上面

        if (!showProgress) return;

        // Insetting by half the stroke puts the stroke's outer edge on the view bounds.
        float halfRimWidth = ringWidth / 2f;
        rect.left = halfRimWidth;
        rect.top = halfRimWidth;
        rect.right = getWidth() - halfRimWidth;
        rect.bottom = getHeight() - halfRimWidth;

        paint.setColor(ringBgColor);
        canvas.drawOval(rect, paint);

        paint.setColor(ringColor);
        // For example, progress 25 of 100 gives a 90 degree arc.
        float value = 360f*progress/ maxProgress;
        canvas.drawArc(rect, 270 , value, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both sizes grow by 2*ringWidth while the modes stay the same. EXACTLY 100 with ringWidth
        // 20 becomes EXACTLY 140.
        widthSpecSize += 2*ringWidth;
        heightSpecSize += 2*ringWidth;

        int measureSpecW = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
        int measureSpecH = MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode);

        super.onMeasure(measureSpecW, measureSpecH);
    }

    /**
     * This setter and the color and width setters do not redraw; their values appear on the next
     * draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Redraws so the arc follows the new value.
        invalidate();
    }

    public void setRingBgColor(int ringBgColor) {
        this.ringBgColor = ringBgColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }
}
