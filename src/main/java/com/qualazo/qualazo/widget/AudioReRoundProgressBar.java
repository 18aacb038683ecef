/*
 * Draws a circular progress ring with the current value as a large number, followed by "sec.", and
 * a smaller status string beneath it. onMeasure forces a square size and recomputes the ring
 * radius from it, and also stores the thickest stroke width that onDraw uses to shift the origin.
 * onDraw divides the progress by maxMultiple, so setMaxMultiple must be called with a nonzero
 * value before the first draw. Colours and bar heights come from the
 * HorizontalProgressBarWithNumber superclass.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.qualazo.qualazo.R;

import common.LocaleUtils;

public class AudioReRoundProgressBar extends HorizontalProgressBarWithNumber {
    private Typeface boldTypeface;
    Typeface regularTypeface;
    Typeface gothicTypeface;

    /**
     * 圆环半径
     */
    private int mRadius = dp2px(30);



    private final Paint mPaint = new Paint();

    private String progressStatus = "";

    private Context context;


    public AudioReRoundProgressBar(Context context) {
        this(context, null);
    }

    public AudioReRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, com.qualazo.qualazo.R.styleable.RoundProgressBarWidthNumber);
        mRadius = (int) ta.getDimension(0, mRadius);
        // recycling the TypedArray
        ta.recycle();
        boldTypeface = ResourcesCompat.getFont(context, R.font.agencyb);
        regularTypeface = ResourcesCompat.getFont(context, R.font.agencyr);
        gothicTypeface = ResourcesCompat.getFont(context, R.font.gothic);







        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);  //设置画笔为抗锯齿
        mPaint.setDither(true); //设置画笔为防抖动

    }

    private int maxStrokeWidth;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Integer division, so fractions are dropped, e.g. progress 3500 with maxMultiple 1000
        // shows "3".
        String progress = (getProgress() / maxMultiple) + "";





        mPaint.setTextSize(LocaleUtils.spToPx(context, 17));//设置画笔字体大小

        float secWidth = mPaint.measureText("sec");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // Height is measured at 17sp and is also used to place the 43sp number and the status
        // line.
        float textHeight = Math.abs(mPaint.descent() + mPaint.ascent());

        //最初的画笔位置
        canvas.save();  //保存最初的canvas
        // Shifting by half the thickest stroke keeps the part of the ring that is drawn outside
        // the radius inside the view.
        canvas.translate(getPaddingLeft() + maxStrokeWidth / 2, getPaddingTop() + maxStrokeWidth / 2); //将画布移动到提供的距离的点，相当于设置原点

        /**
         * 画最外层的大圆环
         */
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(unreachedBarColor);
        mPaint.setStrokeWidth(unreachedBarHeight);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);


        //画进度圆弧
        mPaint.setColor(reachedBarColor);
        mPaint.setStrokeWidth(reachedBarHeight);
        // e.g. progress 50 of max 100 gives a 180 degree sweep.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        // The arc starts at 270 degrees, the top of the circle, and runs clockwise.
        canvas.drawArc(new RectF(0 + 0, 0 + 0, mRadius * 2 - 0, mRadius * 2 - 0), 270, sweepAngle, false, mPaint);
        //画进度秒数
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(textColor);
        mPaint.setTypeface(boldTypeface);
        mPaint.setTextSize(LocaleUtils.spToPx(context, 43));//设置画笔字体大小
        float percentWidth = mPaint.measureText(progress);
        // Centres the number and "sec" together, then moves them 10px right.
        canvas.drawText(progress, mRadius +10 - (percentWidth + secWidth) / 2, mRadius + textHeight, mPaint);
        mPaint.setTextSize(LocaleUtils.spToPx(context, 17));//设置画笔字体大小
        mPaint.setTypeface(regularTypeface);
        // This reduces to mRadius + 10 + percentWidth/2 - secWidth/2, which is exactly where the
        // number drawn above ends.
        canvas.drawText("sec.", mRadius + (percentWidth - (mRadius - (mRadius - percentWidth / 2f - secWidth / 2f))) + 10, mRadius + textHeight, mPaint);


        mPaint.setTypeface(gothicTypeface);
        mPaint.setTextSize(LocaleUtils.spToPx(context, 13));//设置画笔字体大小
        mPaint.setColor(getResources().getColor(R.color.line_color_black_solid1));
        float statusWidth = mPaint.measureText(progressStatus);
        // The status text is centred horizontally and placed 24sp below the number's baseline.
        canvas.drawText(progressStatus, mRadius - statusWidth / 2f, mRadius + textHeight+LocaleUtils.spToPx(context, 24), mPaint);



        canvas.restore();   //恢复最初保存的canvas，如果没有此操作，我们在onDraw过程中的画布会是多次偏移来的

    }


    private int maxMultiple;

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxStrokeWidth = Math.max(reachedBarHeight, unreachedBarHeight);    //获取最大的线宽，以最粗的线宽计算大小
        int expect = mRadius * 2 + maxStrokeWidth + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        int realWidth = Math.min(width, height);

        // e.g. with a 200x300 space, no padding and a 10px stroke: realWidth 200, radius (200 -
        // 10) / 2 = 95.
        mRadius = (realWidth - getPaddingLeft() - getPaddingRight() - maxStrokeWidth) / 2;  //重新计算半径

        setMeasuredDimension(realWidth, realWidth);

    }

    public void setMaxMultiple(int maxMultiple) {
        this.maxMultiple = maxMultiple;
    }

    public void setProgressStatus(String s) {
        progressStatus = s;
    }
}
