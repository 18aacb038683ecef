/*
 * Draws one stacked bar: a light-sleep block on top and a deep-sleep block under it. The bar has a
 * fixed 43dp width, and its heights are shares of 120dp scaled against allSleep. The view's
 * measured size is the bar itself, and setSelected swaps both blocks to their selected colours.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.AppUtils;

public class SleepWeekView extends AppCompatTextView {
    
    private int barWidth;
    private int lightSleepHeight;
    private int deepSleepHeight;
    private Paint lightSleepPaint;
    private Paint deepSleepPaint;
    private Rect lightSleepRect;
    private Rect deepSleepRect;

    private float[] cornerRadii={0,0,0,0,0,0,0,0};

    public SleepWeekView(Context context) {
        this(context,null);
    }

    public SleepWeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public SleepWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        lightSleepPaint = new Paint();
        lightSleepPaint.setAntiAlias(true);
        lightSleepPaint.setColor(getResources().getColor(R.color.sleep_light_sleep));
        
        deepSleepPaint = new Paint();
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(getResources().getColor(R.color.sleep_deep_sleep));
        
        // Fixed bar width in pixels, also used as the measured width.
        barWidth=AppUtils.dpToPx(getContext(),43);
    }
    
    public void setSleepData(int allWake, int deepSleep, int allSleep){
        // The first argument sizes the top block. For example, with 120dp as 360px, allWake 60,
        // deepSleep 120 and allSleep 480 give 45px and 90px.
        lightSleepHeight=AppUtils.dpToPx(getContext(),120)*allWake/allSleep;
        deepSleepHeight=AppUtils.dpToPx(getContext(),120)*deepSleep/allSleep;
        lightSleepRect=new Rect(0,0,barWidth,lightSleepHeight);
        // The deep block starts where the light block ends.
        deepSleepRect = new Rect(0, lightSleepHeight, barWidth, lightSleepHeight + deepSleepHeight);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any text is drawn first, then the blocks are drawn over it.
        super.onDraw(canvas);
        // Nothing is drawn until setSleepData has built both rectangles.
        if (lightSleepRect!=null&&deepSleepRect!=null) {
            canvas.drawRect(lightSleepRect, lightSleepPaint);
            canvas.drawRect(deepSleepRect, deepSleepPaint);
        }
        
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the specs: the size is the bar, with zero height before setSleepData.
        setMeasuredDimension(barWidth,lightSleepHeight+deepSleepHeight);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected){
            lightSleepPaint.setColor(getResources().getColor(R.color.sleep_light_sleep_selected));
            deepSleepPaint.setColor(getResources().getColor(R.color.sleep_deep_sleep_selected));
        }else{
            lightSleepPaint.setColor(getResources().getColor(R.color.sleep_light_sleep));
            deepSleepPaint.setColor(getResources().getColor(R.color.sleep_deep_sleep));
        }
        // Redraws with the swapped paints; sizes are unchanged.
        invalidate();
    }

}
