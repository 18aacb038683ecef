/*
 * Draws a seven-day step chart: a target line and a zero baseline with their labels, one bar per
 * day coloured by whether it beats the target, a day name under each bar, and a value bubble over
 * the selected bar. Data arrives through setStepData and is drawn by onDraw, which also stores
 * barsStartX and barAreaWidth so hitTestDay can turn a tap position into a day index. Taps and
 * horizontal flings change selectDay, notify the listener and start animateBubble, while
 * animateBars raises all bars. Both animations run on a background thread that writes the
 * animation fields and posts messages to handler, which redraws or toggles clickability on the
 * thread that built the view.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qualazo.qualazo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import common.LocaleUtils;

public class StepDataTable extends View
{
    /**
     * Indexed as Calendar.DAY_OF_WEEK minus one, Sunday first; onDraw rotates it so the last bar
     * is today.
     */
    private static final String[] DAY_NAMES = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private Context  context;
    private Paint    valuePaint;
    /**
     * Index 0 colours bars at or below targetStep and index 1 bars strictly above it, so any
     * replacement array needs both entries.
     */
    private int[]    rectColors          =
        {Color.argb(220, 0, 0, 0), Color.rgb(141, 193, 120)};
    private float    baselineY;
    private float    barWidth            = 20;
    private float    selectedBarWidth    = 40;

    /**
     * targetStep places the reference line and sets the colour threshold; maxStep is the step
     * count that reaches the top of the plot.
     */
    private int      targetStep          = 8000;
    public int      maxStep             = 20000;

    /**
     * Both are set during onDraw and read by hitTestDay, so a tap before the first draw at any
     * positive x returns -1.
     */
    private float    barsStartX;
    private float    barAreaWidth;
    private List<Integer> stepData;
    /**
     * Index 0 to 6 into the week shown, 6 being today's bar; the gesture code wraps it to stay in
     * that range.
     */
    private int      selectDay           = 6;
    private Typeface labelTypeface;
    private Typeface valueTypeface;
    private Bitmap   bubbleBitmap;
    /**
     * Percent of full height the bars are drawn at; it is 0 until animateBars runs, so bars start
     * flat.
     */
    private int      animPercent         = 0;
    /**
     * Bubble animation step from 0 to 10 that widens the selected bar and fades in and lifts the
     * bubble; 10 shows them complete, so a selection made without animating is still drawn fully.
     */
    private volatile int animFrame       = 10;
    private OnSelectChangeListener onSelectChangeListener;

    // 0/1: redraw animation frame, 2: enable clicks, 3: disable clicks
    Handler handler     = new Handler()
                        {
                            public void handleMessage(Message msg)
                            {
                                switch (msg.what)
                                {
                                    case 0:
                                        invalidate();
                                        break;
                                    case 1:
                                        invalidate();
                                        break;
                                    case 2:
                                        setClickable(true);
                                        break;
                                    case 3:
                                        setClickable(false);
                                        break;
                                }
                                super.handleMessage(msg);
                            }
                        };

    private GestureDetector gestureDetector;

    public StepDataTable(Context context)
    {
        super(context);
        initView(context);
    }

    public StepDataTable(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public StepDataTable(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        // Converted from dp here, replacing the pixel defaults above; the selected bar grows from
        // barWidth to selectedBarWidth.
        barWidth = LocaleUtils.dp2px(context, 6f);
        bubbleBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.step_value_bg);
        selectedBarWidth = LocaleUtils.dp2px(this.context, 16);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(4.0f);

        setLongClickable(true);

        // Every touch goes to the gesture detector, and its result tells the view whether the
        // event was consumed.
        setOnTouchListener((view, event) -> onTouchHandled(view, event));

        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // A drag right of more than 100 px at over 100 px/s moves the selection forward,
                // wrapping 6 to 0; the mirror case below moves back, wrapping 0 to 6. Returning
                // false leaves the event unconsumed.
                if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100)
                {
                    selectDay++;
                    if (selectDay >= 7)
                    {
                        selectDay = selectDay - 7;
                    }
                    if (onSelectChangeListener != null)
                    {
                        onSelectChangeListener.onSelectDay(selectDay);
                    }
                    animateBubble();
                }
                else if (e2.getX() - e1.getX() < -100 && Math.abs(velocityX) > 100)
                {
                    selectDay--;
                    if (selectDay < 0)
                    {
                        selectDay = selectDay + 7;
                    }
                    if (onSelectChangeListener != null)
                    {
                        onSelectChangeListener.onSelectDay(selectDay);
                    }
                    animateBubble();
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // Only a tap inside a different column changes the selection; taps on the current
                // day or outside the bar area do nothing.
                int newSelect = hitTestDay(e.getX(), e.getY());
                if (newSelect >= 0 && newSelect != selectDay)
                {
                    selectDay = newSelect;
                    if (onSelectChangeListener != null)
                    {
                        onSelectChangeListener.onSelectDay(selectDay);
                    }
                    animateBubble();
                    return true;
                }
                return false;
            }
        });
    }

    private boolean onTouchHandled(View view, MotionEvent event)
    {
        return gestureDetector.onTouchEvent(event);
    }

    public int getMaxStep()
    {
        return maxStep;
    }

    public OnSelectChangeListener getOnSelectChangeListener()
    {
        return onSelectChangeListener;
    }

    public int[] getRectColorsRes()
    {
        return rectColors;
    }

    public int getSelectDay()
    {
        return selectDay;
    }

    public List<Integer> getStepData()
    {
        return stepData;
    }

    public int getTargetStep()
    {
        return targetStep;
    }

    /**
     * Splits the bar area into seven equal columns and ignores y. Example: barsStartX 60 and
     * barAreaWidth 700 give columns 100 wide, so x = 365 has offset 305 and hits day 3, while x =
     * 40 returns -1.
     */
    protected int hitTestDay(float x, float y)
    {
        float offset = x - barsStartX;
        if (offset < 0 || offset > barAreaWidth)
        {
            return -1;
        }
        float dayWidth = barAreaWidth / 7;
        return (int) Math.floor(offset / dayWidth);
    }

    // Grows the selected bar and fades in the value bubble over 10 frames
    public void animateBubble()
    {
        // The view is made non-clickable while the ten 20 ms frames play, about 200 ms, and
        // clickable again by the last message; messages arrive in send order, so that follows the
        // final redraw.
        new Thread()
        {
            public void run()
            {
                handler.sendEmptyMessage(3);
                animFrame = 0;
                for (int i = 0; i < 10; i++)
                {
                    SystemClock.sleep(20);
                    animFrame = i + 1;
                    handler.sendEmptyMessage(1);
                }
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    // Raises all bars from 0 to 100 percent of their height
    public void animateBars()
    {
        // Waits 300 ms, then steps animPercent through 0 to 100 every 10 ms, so a full rise takes
        // about 1.3 s with the view non-clickable throughout.
        new Thread()
        {
            public void run()
            {
                animPercent = 0;
                handler.sendEmptyMessage(3);
                SystemClock.sleep(300);
                for (int i = 0; i <= 100; i++)
                {
                    SystemClock.sleep(10);
                    animPercent = i;
                    handler.sendEmptyMessage(0);
                }
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Without data, seven zero entries are filled in so the bar loop and the bubble lookup by
        // selectDay still have values.
        if(stepData == null) {
            stepData = new ArrayList<>();
            for(int i = 0; i < 7; i++)
            {
                stepData.add(0);
            }
        }

        // Leaves 29.5 dp plus one line height under the baseline for the day names; the line
        // height comes from the paint's current size, which after the first frame is the 13 dp
        // bubble text set at the end of this method.
        baselineY = canvas.getHeight() - LocaleUtils.dp2px(context, 29.5f) - (valuePaint.descent() + -valuePaint.ascent());

        valuePaint.setColor(this.context.getResources().getColor(R.color.text_color_black_note));

        // The plot height is baselineY minus half a text line. Example: baselineY 300, line height
        // 20 and a target of 8000 out of 20000 give 300 - 0.4 * 290 = 184.
        float targetY =
            baselineY - (targetStep / (maxStep + 0.0f)) * (baselineY - (valuePaint.descent() + -valuePaint.ascent()) / 2);

        valuePaint.setTextSize(LocaleUtils.dp2px(this.context, 9));

        // Bars start 20 px right of the target label measured at 9 dp, leaving room for the axis
        // labels.
        barsStartX = 20 + valuePaint.measureText(String.valueOf(targetStep));
        valuePaint.setTypeface(labelTypeface);
        canvas.drawText(String.valueOf(targetStep),
                        0,
                        targetY - valuePaint.descent() + valuePaint.getTextSize() / 2,
                        valuePaint);

        // Right-aligns "0" with the end of the target label.
        canvas.drawText("0",
                        valuePaint.measureText(String.valueOf(targetStep)) - valuePaint.measureText("0"),
                        baselineY - valuePaint.descent() + valuePaint.getTextSize() / 2,
                        valuePaint);
        valuePaint.setStrokeWidth(LocaleUtils.dp2px(this.context, 0.5f));

        canvas.drawLine(barsStartX, targetY, canvas.getWidth(), targetY, valuePaint);
        canvas.drawLine(barsStartX, baselineY, canvas.getWidth(), baselineY, valuePaint);


        barAreaWidth = canvas.getWidth() - barsStartX;

        // Keeps a fifth of the bubble width free at the right edge so a bubble over the last bar
        // has room.
        barAreaWidth = barAreaWidth - bubbleBitmap.getWidth() / 5;

        valuePaint.setTextSize(this.context.getResources().getDimension(R.dimen.step_nomal_text_size));
        for(int i = 0; i < DAY_NAMES.length; i++)
        {
            // Fewer than seven entries stops drawing bars and labels; setStepData already refuses
            // such lists.
            if(stepData == null || stepData.size() < DAY_NAMES.length || stepData.size() == 0)
            {
                break;
            }

            // Centre of column i, using the same column width as hitTestDay.
            float centerX = barsStartX + (barAreaWidth / 7) * (i + 0.5f);
            // Same scale as the target line, then multiplied by animPercent / 100. Example: 10000
            // of 20000 over a 290 px range at animPercent 50 gives a bar 72.5 px tall.
            float top = baselineY - ((float) stepData.get(i) / (float) maxStep * (baselineY - (valuePaint.descent() + -valuePaint
                    .ascent())/ 2)/100 * (float) animPercent);


            valuePaint.setColor(stepData.get(i) > targetStep ? rectColors[1] : rectColors[0]);
            if(i == selectDay)
            {
                // Each side grows by a tenth of half the width difference per animFrame, so frame
                // 0 draws barWidth and frame 10 draws selectedBarWidth.
                canvas.drawRect(centerX - barWidth / 2 -
                                (selectedBarWidth - barWidth) / 2 / 10 * animFrame,
                                top,
                                centerX + barWidth / 2 + (selectedBarWidth - barWidth) / 2 / 10 * animFrame,
                                baselineY,
                                valuePaint);
                valuePaint.setColor(this.context.getResources().getColor(R.color.text_color_black));
                // A bold label marks the selected day; bold is reset after the label is drawn so
                // the other labels stay plain.
                valuePaint.setFakeBoldText(true);
            }
            else
            {
                canvas.drawRect(centerX - barWidth / 2, top, centerX + barWidth / 2, baselineY, valuePaint);
                valuePaint.setColor(this.context.getResources().getColor(R.color.step_info_color));
            }

            // The name for bar i is DAY_NAMES[(today + i) mod 7]: with today Wednesday (4), bar 0
            // reads Thu and bar 5 reads Tue, so bars run from six days ago to today, and bar 6
            // uses the today string instead.
            Calendar cal = Calendar.getInstance();
            int today = cal.get(Calendar.DAY_OF_WEEK);
            String dayName;
            if (i == DAY_NAMES.length - 1)
            {
                dayName = this.context.getResources().getString(R.string.today);
            }
            else
            {
                dayName = DAY_NAMES[(today + i) % DAY_NAMES.length];
            }
            canvas.drawText(dayName,
                            centerX - valuePaint.measureText(dayName) / 2,
                            canvas.getHeight() - valuePaint.getFontMetrics().descent,
                            valuePaint);
            valuePaint.setFakeBoldText(false);
        }

        // The bubble sits above the selected bar, whose height here is scaled by baselineY, and is
        // lifted 2 px per animFrame, up to 20 px.
        float centerX = barsStartX + barAreaWidth / 7 * (selectDay + 0.5f);
        float top = baselineY - ((float) stepData.get(selectDay) / (float) maxStep * baselineY/100 * (float) animPercent) - animFrame * 2;

        String bubbleValue = "";
        if(LocaleUtils.isChinese(context))
        {
            bubbleValue = bubbleValue + stepData.get(selectDay);
        }
        else
        {
            bubbleValue = bubbleValue + stepData.get(selectDay);
        }

        valuePaint.setColor(this.context.getResources().getColor(R.color.text_color_white));
        // Alpha rises by 25 per frame, from 0 to 250, fading the bubble in.
        valuePaint.setAlpha(25 * animFrame);
        // The bitmap's bottom edge sits 10 px above the lifted top.
        canvas.drawBitmap(bubbleBitmap,centerX - bubbleBitmap.getWidth() / 2.0f, top - bubbleBitmap.getHeight()-10, valuePaint);

        valuePaint.setTypeface(valueTypeface);

        valuePaint.setFakeBoldText(false);
        valuePaint.setTextSize(LocaleUtils.dp2px(this.context, 13));
        // Centred text whose baseline is one ascent plus 5 px below the bubble's top edge.
        canvas.drawText(bubbleValue,
                        centerX - valuePaint.measureText(bubbleValue) / 2,
                        top - bubbleBitmap.getHeight() - valuePaint.getFontMetrics().ascent - 5,
                        valuePaint);
    }

    public interface OnSelectChangeListener
    {
        /**
         * Called with the 0 to 6 index after a tap, a fling or setStepData.
         */
        void onSelectDay(int day);
    }


    public void setMaxStep(int maxStep)
    {
        this.maxStep = maxStep;
        invalidate();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener mOnSelectChangeListener)
    {
        this.onSelectChangeListener = mOnSelectChangeListener;
    }

    public void setRectColorsRes(int[] rectColorsRes)
    {
        this.rectColors = rectColorsRes;
        invalidate();
    }

    /**
     * No redraw is requested and the listener is not called; the new index shows on the next draw,
     * where it also indexes stepData.
     */
    public void setSelectDay(int selectDay)
    {
        this.selectDay = selectDay;
    }

    /**
     * Lists shorter than seven are ignored and the old data kept; null is accepted and onDraw then
     * draws zeros. Only the first seven entries are drawn, and the listener is told the current
     * selection even when it is unchanged.
     */
    public void setStepData(List<Integer> stepData)
    {
        if(null != stepData && stepData.size() < 7)
        {
            return;
        }
        this.stepData = stepData;
        if(null != onSelectChangeListener)
        {
            onSelectChangeListener.onSelectDay(selectDay);
        }
        invalidate();
    }

    public void setTargetStep(int targetStep)
    {
        this.targetStep = targetStep;
        invalidate();
    }

}
