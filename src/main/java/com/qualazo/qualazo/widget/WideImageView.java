/*
 * Draws its image clipped to a rounded rectangle and sets its height from the image's aspect
 * ratio. onDraw paints a white rounded rectangle, then draws the image in a layer composited with
 * SRC_IN so only pixels over that rectangle remain; the view is set to draw in software.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.qualazo.qualazo.R;

public class WideImageView extends AppCompatImageView {
    private Paint layerPaint;
    private Paint backgroundPaint;
    private RectF bounds;
    private float roundRadius;

    public WideImageView(Context context) {
        super(context);
        initPaints(context);
    }

    public WideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public WideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.layerPaint = new Paint();
        this.layerPaint.setAntiAlias(true);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        layerPaint.setXfermode(xfermode);
        this.backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffffffff);
        this.bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // left and top stay 0 from the RectF constructor, so the bounds cover the whole view.
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        canvas.drawRoundRect(bounds, roundRadius, roundRadius, backgroundPaint);
        // On restore the layer is combined through layerPaint's SRC_IN mode, keeping image pixels
        // only where the white rounded rectangle already covers the canvas.
        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
        // DST_OVER paints the colour only behind what is already drawn, filling the cut corners;
        // with radius 0 nothing is cut, so this is skipped.
        if (roundRadius != 0) {
            canvas.drawColor(getContext().getResources().getColor(R.color.layer_bg_white), PorterDuff.Mode.DST_OVER);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int newHeightSpec = 0;
        int drawableWidth = 0;
        int drawableHeight = 0;
        if (getDrawable() != null) {
            drawableWidth = getDrawable().getIntrinsicWidth();
            drawableHeight = getDrawable().getIntrinsicHeight();
        }
        // Height follows the drawable's ratio unless the height is exact, and never drops below
        // the spec's size; e.g. a 400 by 200 drawable at width 1080 with an at-most height of 300
        // computes 540.
        if (drawableHeight > 0 && drawableWidth > 0) {
            int calHeight = getDrawable().getIntrinsicHeight() * width / getDrawable().getIntrinsicWidth();
            int newHeight = calHeight < height ? height : calHeight;
            newHeightSpec = heightMode != MeasureSpec.EXACTLY ? newHeight : height;
            int newWidthSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
            newHeightSpec = MeasureSpec.makeMeasureSpec(newHeightSpec, heightMode);
            // 再根据刚才得到的参数设置ImageView的参数
            setMeasuredDimension(newWidthSpec, newHeightSpec);
        }
    }

    /**
     * Only stored; the new radius shows at the next draw.
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }
}
