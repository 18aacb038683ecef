/*
 * Parallax ImageView in which the crop matrix enlarges the image 1.5 times to leave room to move,
 * and the vertical shift is 28 % of how far the view has moved in the window since its first
 * measure, with window positions reduced by 80 dp. Scroll and layout listeners invalidate so
 * onDraw recomputes the shift; they are added at construction and registered again on attach.
 * onMeasure records the first height and position and rebuilds the matrix on every pass, and
 * setImageBitmap rebuilds it at once.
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

public class TimeLineImageView1 extends ImageView
{
    private float originalHeight;
    private Matrix imageMatrix;
    private Matrix scaleMatrix;
    private float  parallaxFactor;
    private float  visibleLimit;
    private int[]  location;
    private Bitmap image;
    private int    scrollOffset;
    /**
     * Window y recorded together with originalHeight; it is retaken on each measure while
     * originalHeight is still 0.
     */
    private int initialY=0;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private ViewTreeObserver.OnGlobalLayoutListener  layoutListener;

    public TimeLineImageView1(Context context)
    {
        this(context, null);
    }

    public TimeLineImageView1(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TimeLineImageView1(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.initListeners();
    }

    private void initListeners()
    {
        scrollListener = new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {
                invalidate();
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                invalidate();
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // 80 dp is subtracted from every window y and from the screen height for visibleLimit.
        scrollOffset = LocaleUtils.dp2px(getContext(),80f);
        visibleLimit = LocaleUtils.getScreenHeight(getContext()) - scrollOffset;

        if(getDrawable() != null)
        { image = ((BitmapDrawable) getDrawable()).getBitmap(); }

        scaleMatrix = new Matrix();
        location = new int[2];
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing first keeps each listener registered once, whether it was added in the
        // constructor or in an earlier attach.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    // Center-crop the bitmap, enlarged 1.5x to leave room for the parallax shift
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
            heightFactor = (float) viewHeight / imageHeight * 1.5f;
            widthFactor  = heightFactor;
            dx           = (viewWidth - imageWidth * widthFactor) * 0.5f;
        }
        else
        {
            widthFactor = (float) viewWidth / imageWidth * 1.5f;
            heightFactor = widthFactor;
            dy = (viewHeight - imageHeight * heightFactor) * 0.5f;
        }
        imageMatrix = new Matrix();
        imageMatrix.setScale(widthFactor, heightFactor);
        imageMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int drawY;
        int thisDy;
        if (image != null)
        {
            // The shift below passes through this matrix and is multiplied by its scale.
            canvas.concat(imageMatrix);

            getLocationInWindow(location);
            // With scrollOffset subtracted, the drawY expression below reduces to initialY minus
            // the raw window y. Example: a view first measured at 500 that scrolls up to 300 gives
            // (500 - 300) × 0.28 = 56, moving the bitmap 56 px down.
            location[1] -= scrollOffset;

            System.out.println("setCanvasMatrix");
            // Shift the image by 28% of the view's movement relative to its first measured position
            drawY=(int)((initialY-scrollOffset-location[1])*0.28);


            // Drawn only while the reduced y lies between minus the view height and visibleLimit.
            if (location[1] < visibleLimit && location[1] > -getHeight() )
            {
                // When the height differs from the first one, the bitmap is scaled by the height
                // ratio and moved left by half the height growth before the shift.
                if (getHeight() != originalHeight && originalHeight != 0)
                {
                    thisDy=location[1];
                    scaleMatrix.setScale(
                            getHeight() / originalHeight,
                            getHeight() / originalHeight);
                    final float fy = -(getHeight() - originalHeight) / 2;

                    scaleMatrix.postTranslate(fy, drawY);
                    canvas.drawBitmap(image, scaleMatrix, null);
                }
                else
                {
                    thisDy=location[1];

                    canvas.drawBitmap(image, 0, drawY, null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This block runs again while getHeight is 0, so height, factor and initialY are retaken
        // each pass until layout has run.
        if (originalHeight == 0)
        {
            originalHeight = getHeight();
            parallaxFactor = getMeasuredHeight() * 0.72f;
            getLocationInWindow(location);
            initialY=location[1];
        }
        // Unlike the first-measure values, the matrix is rebuilt on every measure to match the
        // current size.
        if (image != null)
        { updateImageMatrix(); }
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {

        super.setImageBitmap(bm);

        image = bm;
        // Built at once, even before the view has a measured size; the next onMeasure rebuilds it.
        if (image != null)
        {
            updateImageMatrix();
            updateImageMatrix();
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);

        // Assumes a BitmapDrawable; the matrix stays as it was until the next measure.
        if (getDrawable() != null)
        { image = ((BitmapDrawable) getDrawable()).getBitmap(); }
    }
}
