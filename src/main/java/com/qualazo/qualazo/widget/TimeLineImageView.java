/*
 * Replaces ImageView drawing with its own: the bitmap is center-cropped by imageMatrix and shifted
 * vertically in proportion to the view's y position in the window, giving a parallax effect while
 * it scrolls. Listeners added on attach invalidate on every scroll or layout change so onDraw
 * recomputes the shift. onMeasure records the first height and parallaxFactor and builds the crop
 * matrix once both an image and a size exist, and onDraw applies that matrix before its own
 * offset.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import common.LocaleUtils;

public class TimeLineImageView extends ImageView
{
    /**
     * Height at the first measure that found one; it stays 0 while getHeight is 0, so each
     * onMeasure retries until layout has given a height.
     */
    private float originalHeight;
    private Matrix imageMatrix;
    private Matrix scaleMatrix;
    /**
     * Largest shift in pixels, 72 % of the measured height, reached when the view's top is at
     * visibleLimit.
     */
    private float  parallaxFactor;
    /**
     * Window y beyond which the view counts as off screen, and the divisor that turns a position
     * into a fraction of parallaxFactor.
     */
    private float  visibleLimit;
    private int[]  location;
    private Bitmap image;
    private int    scrollOffset;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    private ViewTreeObserver.OnGlobalLayoutListener  globalLayoutListener;

    public TimeLineImageView(Context context)
    {
        this(context, null);
    }

    public TimeLineImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TimeLineImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.initListeners();
    }

    private void initListeners()
    {
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {
                invalidate();
            }
        };

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                invalidate();
            }
        };

        // scrollOffset still holds 0 here, so the limit is the screen height.
        visibleLimit = LocaleUtils.getScreenHeight(getContext()) - scrollOffset;

        // Assumes a BitmapDrawable; any other drawable type makes this cast throw.
        if(getDrawable() != null)
        { image = ((BitmapDrawable) getDrawable()).getBitmap(); }

        scaleMatrix = new Matrix();
        location = new int[2];
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registered only while attached and removed again on detach.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    // Center-crop the bitmap into the padded content area
    private void updateImageMatrix()
    {
        float widthFactor, heightFactor;
        int   imageWidth  = image.getWidth();
        int   imageHeight = image.getHeight();
        float dx          = 0;
        float dy          = 0;

        int viewWidth  = getMeasuredWidth()  - this.getPaddingLeft() - this.getPaddingRight();
        int viewHeight = getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();

        if (imageWidth * viewHeight > viewWidth * imageHeight)
        {
            heightFactor = (float) viewHeight / imageHeight;
            widthFactor  = heightFactor;
            dx           = (viewWidth - imageWidth * widthFactor) * 0.5f;
        }
        else
        {
            widthFactor = (float) viewWidth / imageWidth;
            heightFactor = widthFactor;
            dy = (viewHeight - imageHeight * heightFactor) * 0.5f;
        }
        imageMatrix = new Matrix();
        imageMatrix.setScale(widthFactor, heightFactor);
        // Offsets are rounded to whole pixels.
        imageMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int drawY;
        if (image != null)
        {
            // Later translations pass through this matrix, so drawY is also multiplied by the crop
            // scale.
            canvas.concat(imageMatrix);

            getLocationInWindow(location);
            location[1] -= scrollOffset;

            // Only draw while on screen; the image shifts with the view's position for a parallax effect
            if (location[1] < visibleLimit && location[1] > -getHeight() )
            {
                if (getHeight() != originalHeight && originalHeight != 0)
                {

                    // Example: y 800 with visibleLimit 1600 and parallaxFactor 360 gives a shift
                    // of 180, so the bitmap is drawn 180 px above the top padding.
                    drawY = (int) (location[1] / visibleLimit * parallaxFactor);

                    drawY = getPaddingTop() - drawY;

                    // Once the height differs from the first one, the bitmap is scaled by the
                    // height ratio and moved left by half the height growth.
                    scaleMatrix.setScale(
                            getHeight() / originalHeight,
                            getHeight() / originalHeight);
                    final float fy = -(getHeight() - originalHeight) / 2;
                    scaleMatrix.postTranslate(fy, drawY);
                    canvas.drawBitmap(image, scaleMatrix, null);
                }
                else
                {
                    drawY = (int) (location[1] / visibleLimit * parallaxFactor);

                    drawY = getPaddingTop() - drawY;

                    canvas.drawBitmap(image, 0, drawY, null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // parallaxFactor is fixed together with originalHeight.
        if (originalHeight == 0)
        {
            originalHeight = getHeight();
            parallaxFactor = getMeasuredHeight() * 0.72f;
        }

        // Built only once; a later size change keeps the first matrix.
        if (imageMatrix == null && image != null)
        { this.updateImageMatrix(); }
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        super.setImageBitmap(bm);

        image = bm;
        // Before measuring, the matrix is cleared so onMeasure builds it from the new bitmap.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0)
        { updateImageMatrix(); }
        else
        { imageMatrix = null; }
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);

        // Only the bitmap changes; the matrix built for the previous image stays.
        if (getDrawable() != null)
        { image = ((BitmapDrawable) getDrawable()).getBitmap(); }
    }
}
