/*
 * Watches vertical finger movement on every touch passing through this layout and stores the
 * latest direction in the shared static flag TimScrollState.isScrollUp. Every event is still
 * handed to the normal RelativeLayout dispatch, so child views receive their touches unchanged.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public class TapRelativeLayout extends RelativeLayout {

    private float lastTouchY;

    public TapRelativeLayout(Context context) {
        super(context);
    }

    public TapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TapRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point becomes the reference that later moves are measured against.
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                    // Record the scroll direction once the finger has moved more than 100px vertically
                    if(event.getY() - lastTouchY > 100){
                        TimScrollState.isScrollUp = false;
                        lastTouchY = event.getY();
                    }else if(event.getY() - lastTouchY < -100){
                        TimScrollState.isScrollUp = true;
                        lastTouchY = event.getY();
                    }
                break;
        }

        // Recording never consumes an event, so this layout only observes touches.
        return super.dispatchTouchEvent(event);
    }
}
