/*
 * Draws one segment of a day's sleep timeline as a filled rectangle coloured by sleep state. Its
 * width is the segment's share of 1440 minutes of the screen width less 40dp. setSleepData must
 * run before the view is drawn, because onDraw uses the bounds and paint it creates. Touches on
 * awake, light or deep segments switch to the selected colour while pressed and report the
 * segment's SleepUpdateBean to the listener.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.SleepStateBean;
import com.qualazo.qualazo.bean.SleepUpdateBean;
import com.qualazo.qualazo.utils.AppUtils;

public class SleepDayView  extends View {
    private Paint paint;
    /**
     * One of the SleepStateBean state constants, set by setSleepData.
     */
    private int state;
    private Rect bounds;
    private int width;
    private SleepUpdateBean updateBean;
    private OnTouchItemListener touchListener;
    /**
     * Own flag read by updateColor; it is not kept in sync with View's selected state.
     */
    private boolean selected=false;
    
    public SleepDayView(Context context) {
        super(context, null);
    }


    public SleepDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){

    }

    /**
     * Reached only from onTouchEvent, which returns early for default and none-sleep segments, so
     * only the three sleep states matter here.
     */
    private void updateColor(){
        if (state == SleepStateBean.STATE_DEFAULT) {
            paint.setColor(getResources().getColor(R.color.white));
        }else if (state==SleepStateBean.STATE_AWAKE) {
            if (selected){
                paint.setColor(getResources().getColor(R.color.sleep_awake_selected));
            }else {
                paint.setColor(getResources().getColor(R.color.sleep_awake));
            }    
        } else if(state==SleepStateBean.STATE_LIGHT_SLEEP){
            if (selected){
                paint.setColor(getResources().getColor(R.color.sleep_light_sleep_selected));
            }else {
                paint.setColor(getResources().getColor(R.color.sleep_light_sleep));
            }
        }else if(state==SleepStateBean.STATE_DEEP_SLEEP){
            if (selected){
                paint.setColor(getResources().getColor(R.color.sleep_deep_sleep_selected));
            }else {
                paint.setColor(getResources().getColor(R.color.sleep_deep_sleep));           
            }
        }
        invalidate();
    }
    
    public void setSleepData(int state, int diff, SleepUpdateBean updateBean){
        // Multiplying before dividing keeps precision. With a 1080px display, 40dp as 120px and
        // diff 90, the width is 960*90/1440 = 60px.
        this.width = (AppUtils.getDisplayWidth()-AppUtils.dpToPx(getContext(),40))*diff/1440;
        bounds = new Rect(0,0,width,AppUtils.dpToPx(getContext(),120));
        //初始化画笔
        paint = new Paint();
        this.state = state;
        this.updateBean = updateBean;
        if (state==SleepStateBean.STATE_DEFAULT||state == SleepStateBean.STATE_NONE_SLEEP) {
            paint.setColor(getResources().getColor(R.color.white));
        }else if (state==SleepStateBean.STATE_AWAKE) {
            paint.setColor(getResources().getColor(R.color.sleep_awake));
        } else if(state==SleepStateBean.STATE_LIGHT_SLEEP){
            paint.setColor(getResources().getColor(R.color.sleep_light_sleep));
        }else if(state==SleepStateBean.STATE_DEEP_SLEEP){
            paint.setColor(getResources().getColor(R.color.sleep_deep_sleep));
        }
        // Width changed, so onMeasure must run again to apply it.
        requestLayout();
    }


    public boolean getSelected(){
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only stores the flag; the colour changes when onTouchEvent calls updateColor after this.
        this.selected=selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bounds,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from setSleepData replaces whatever the parent offered.
        setMeasuredDimension(width, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default and none-sleep segments consume touches without highlighting or reporting.
        if (state==SleepStateBean.STATE_DEFAULT||state==SleepStateBean.STATE_NONE_SLEEP){
            return true;
        }
        // Down and every move report true; up and cancel report false. Returning true keeps the
        // rest of the gesture coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setSelected(true);
                updateColor();
                touchListener.onTouchItem(true,updateBean);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setSelected(false);
                updateColor();
                touchListener.onTouchItem(false,updateBean);
                break;
        }

        return true;
    }

    /**
     * Must be set before a sleep segment is touched, since onTouchEvent calls it directly.
     */
    public void setOnTouchItemListener(OnTouchItemListener listener) {
        touchListener=listener;
    }
    
    public  interface OnTouchItemListener {
        void onTouchItem(boolean isSelected, SleepUpdateBean updateBean);
    }
}
