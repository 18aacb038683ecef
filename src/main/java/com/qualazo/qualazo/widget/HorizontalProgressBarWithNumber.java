/*
 * Progress bar drawn as one horizontal line split by a percentage label, with the reached part
 * left of the label and the unreached part right of it. Attribute values replace the pixel
 * defaults in the constructor, onMeasure derives barWidth from the measured width minus padding,
 * and onDraw uses barWidth and the current progress to place the label and both segments.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.qualazo.qualazo.R;

public class HorizontalProgressBarWithNumber extends ProgressBar
{

    protected static final int DEFAULT_TEXT_COLOR = 0xfffc00d1;

    protected static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xffd3d6da;

    protected static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;

    protected static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;

    protected static final int DEFAULT_SIZE_TEXT = 10;

    protected static final int DEFAULT_PADDING_TEXT = 10;

    protected Paint paint = new Paint();

    protected int textColor = DEFAULT_TEXT_COLOR;

    /**
     * Field initializers run after the ProgressBar constructor returns, so resources are available
     * for these unit conversions.
     */
    protected int textSize = sp2px( DEFAULT_SIZE_TEXT );

    protected int textOffset = dp2px( DEFAULT_PADDING_TEXT );

    protected int reachedBarHeight = dp2px( DEFAULT_HEIGHT_REACHED_PROGRESS_BAR );

    protected int reachedBarColor = DEFAULT_TEXT_COLOR;

    protected int unreachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;

    protected int unreachedBarHeight = dp2px( DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR );

    protected boolean textVisible = true;

    protected int barWidth;

    public HorizontalProgressBarWithNumber( final Context context, final AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    private int measureHeight( final int measureSpec )
    {
        final int specMode = MeasureSpec.getMode( measureSpec );
        final int specSize = MeasureSpec.getSize( measureSpec );
        if ( specMode == MeasureSpec.EXACTLY )
        {
            return specSize;
        }
        else
        {
            // Without an exact height the view needs padding plus the tallest of the two bars and
            // the text; zero padding, 2 px bars and 28 px text give 28, then AT_MOST caps it at
            // the offered size.
            final float textHeight = paint.descent() - paint.ascent();
            int result = getPaddingTop() + getPaddingBottom();
            result += Math.max( Math.max( reachedBarHeight, unreachedBarHeight ), Math.abs( textHeight ) );
            if ( specMode == MeasureSpec.AT_MOST )
            {
                result = Math.min( result, specSize );
            }
            return result;
        }
    }

    private void initAttributes( final AttributeSet attrs )
    {
        final TypedArray attributes = getContext().obtainStyledAttributes( attrs, R.styleable.HorizontalProgressBarWithNumber );
        // Read by index within the styleable; the reached color falls back to the text color, and
        // the current pixel values are the fallbacks for sizes.
        textColor = attributes.getColor( 2, DEFAULT_TEXT_COLOR );
        textSize = (int) attributes.getDimension( 4, textSize );

        reachedBarColor = attributes.getColor( 1, textColor );
        unreachedBarColor = attributes.getColor( 7, DEFAULT_COLOR_UNREACHED_COLOR );
        reachedBarHeight = (int) attributes.getDimension( 0, reachedBarHeight );
        unreachedBarHeight = (int) attributes.getDimension( 6, unreachedBarHeight );
        textOffset = (int) attributes.getDimension( 3, textOffset );

        // Any nonzero value at index 5 hides the label; the default 0 keeps it.
        final int textVisible = attributes.getInt( 5, 0 );
        if ( textVisible != 0 )
        {
            this.textVisible = false;
        }
        attributes.recycle();
    }

    protected int dp2px( final int dpVal )
    {
        return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics() );
    }

    protected int sp2px( final int dpVal )
    {
        return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, dpVal, getResources().getDisplayMetrics() );
    }

    public int getmReachedBarColor()
    {
        return reachedBarColor;
    }

    @Override
    protected synchronized void onDraw( final Canvas canvas )
    {
        canvas.save();
        // Moves the origin to the left padding and the vertical center, so every line is drawn at
        // y 0 and each stroke grows evenly above and below it.
        canvas.translate( getPaddingLeft(), getHeight() / 2 );
        final float ratio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) ( barWidth * ratio );
        final String text = getProgress() + "%";
        final float textWidth = paint.measureText( text );
        // Half of descent plus ascent is negative, so drawing at minus this value puts the
        // baseline below center and centers the label vertically.
        final float textHeight = ( paint.descent() + paint.ascent() ) / 2;
        boolean noNeedUnreached = false;
        // Near the end the label is pushed left to fit and the unreached segment is dropped;
        // barWidth 400, a 30 px label and progress 95 give 380, moved back to 370.
        if ( progressPosX + textWidth > barWidth )
        {
            progressPosX = barWidth - textWidth;
            noNeedUnreached = true;
        }
        // With progress 50 of 100, barWidth 400, label width 30 and textOffset 20, the reached
        // line ends at 190 and the unreached one runs from 240 to 400; the gap stays even when the
        // label is hidden.
        final float endX = progressPosX - textOffset / 2;
        if ( endX > 0 )
        {
            paint.setColor( reachedBarColor );
            paint.setStrokeWidth( reachedBarHeight );
            canvas.drawLine( 0, 0, endX, 0, paint );
        }
        if ( textVisible )
        {
            paint.setColor( textColor );
            canvas.drawText( text, progressPosX, -textHeight, paint );
        }
        if ( !noNeedUnreached )
        {
            float start = progressPosX + textOffset / 2 + textWidth;
            paint.setColor( unreachedBarColor );
            paint.setStrokeWidth( unreachedBarHeight );
            canvas.drawLine( start, 0, barWidth, 0, paint );
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
    {
        // Width always takes the offered spec size whatever the mode; only the height is computed.
        final int width = MeasureSpec.getSize( widthMeasureSpec );
        final int height = measureHeight( heightMeasureSpec );
        setMeasuredDimension( width, height );
        barWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    public void setmReachedBarColor( final int reachedBarColor )
    {
        this.reachedBarColor = reachedBarColor;
    }

    public HorizontalProgressBarWithNumber( final Context context, final AttributeSet attrs, final int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttributes( attrs );

        paint.setTextSize( textSize );
        paint.setColor( textColor );
    }
}
