/*
 * A ScrollView that stretches a header view while the user drags down from the very top, springs
 * it back with an animation on release, and reports its scroll state (idle, touch or fling) to a
 * listener. After inflation, init takes the first child of the scroll view's first child as the
 * zoom target and registers this view as its own touch listener. onTouch records the target's
 * measured size on the first touch. Each downward ACTION_MOVE then goes to applyZoom, and
 * ACTION_UP or ACTION_CANCEL calls animateRestore. Scroll state comes from onScrollChanged plus a
 * main-looper handler that checks getScrollY every 80 ms until the view has stopped with no finger
 * down. When setZooViews has supplied views, those are resized instead of the first-child target.
 */
package com.qualazo.qualazo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

import common.LocaleUtils;

public class PullZoomScrollView extends ScrollView implements View.OnTouchListener{
    /**
     * Starts at 0, the same value as SCROLL_STATE_IDLE. These three fields are the values passed
     * to onScrollStateChanged.
     */
    public static int scrollStateIdle;
    public static int scrollStateTouch = 1;
    public static int scrollStateFling = 2;
    public static final int SCROLL_STATE_IDLE = 0;

    private View zoomView; // 需要缩放的控件
    private int originalWidth;
    private int originalHeight;
    /**
     * Sentinel value. The start point only gets a real value once a move arrives while the view is
     * scrolled to 0.
     */
    private float touchStartY = Integer.MIN_VALUE;
    /**
     * Set by a downward move that begins at the top. Cleared by an upward move or by
     * animateRestore, which does nothing while this is false.
     */
    private Boolean isPulling = false;
    private boolean isTouched = false;
    /**
     * Upper bound, in pixels, on the extra width applyZoom may add.
     */
    private float maxPullHeight;
    private int scrollState = scrollStateIdle;

    private View[] zoomViews;
    private OnScrollListener onScrollListener;


    /**
     * Message 1 is the idle check. The view counts as idle only when no finger is down and
     * getScrollY is unchanged between two checks 80 ms apart; otherwise the check reschedules
     * itself. lastY goes back to MIN_VALUE so the next round again needs two equal samples.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private int lastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                int y = PullZoomScrollView.this.getScrollY();
                logFromHandler(PullZoomScrollView.this, "handleMessage, lastY = " + lastY + ", y = " + y);
                if (!PullZoomScrollView.isTouched(PullZoomScrollView.this) && lastY == y) {
                    lastY = Integer.MIN_VALUE;
                    PullZoomScrollView.applyScrollState(PullZoomScrollView.this, PullZoomScrollView.scrollStateIdle);
                } else {
                    lastY = y;
                    PullZoomScrollView.triggerIdleCheck(PullZoomScrollView.this);
                }
                return true;
            }
            return false;
        }
    });

    private void logDebug(String message) {
    }

    /**
     * Removing any pending message first keeps at most one check queued, so it fires 80 ms after
     * the latest call.
     */
    private void scheduleIdleCheck() {
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 80);
    }

    /**
     * The listener hears about a state only when it changes, so a run of scroll events in one
     * state notifies it once.
     */
    private void setScrollState(int state) {
        if (this.scrollState != state) {
            logDebug(String.format("---- onScrollStateChanged, state: %d --> %d", this.scrollState, state));
            this.scrollState = state;
            if (onScrollListener != null) onScrollListener.onScrollStateChanged(this, state);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        logDebug(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d", this.isTouched, oldl, l, oldt, t));
        // A scroll while the finger is down counts as touch. Any other scroll counts as fling and
        // starts the idle check.
        if (this.isTouched) {
            setScrollState(scrollStateTouch);
        } else {
            setScrollState(scrollStateFling);
            scheduleIdleCheck();
        }
        if (onScrollListener != null) onScrollListener.onScrolled(this, isTouched, l, t, oldl, oldt);
    }

    public PullZoomScrollView(Context context) {
        super(context);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Marks the finger as down, so scrolls report the touch state and the idle check keeps
     * waiting.
     */
    private void handleActionDown(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            int action = ev.getAction();
            logDebug("handleEvent, action = " + action);
            this.isTouched = true;
        }
    }

    /**
     * On UP or CANCEL, clears the finger flag and starts the idle check. The view then reaches
     * idle once the scroll position holds still.
     */
    private void handleActionUp(MotionEvent ev) {
        int action = ev.getAction();
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            return ;
        }
        logDebug("handleEvent, action = " + ev.getAction());
        this.isTouched = false;
        scheduleIdleCheck();
    }

    /**
     * 初始化ScrolLView的一个孩子,
     */
    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 放大的布局
        if (getChildAt(0) != null) {
            // Assumes the single child is a ViewGroup. The touch listener is only installed when
            // that group has a child, so zoomView is set whenever onTouch runs as the listener.
            ViewGroup vg = (ViewGroup) getChildAt(0);
            if (vg.getChildAt(0) != null) {
                zoomView = vg.getChildAt(0);
                setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Sizes are read on the first touch, when layout has measured the target; they stay fixed
        // once both are positive. Example: height 400 gives a limit of 400*3/4 = 300, lowered to
        // screen height minus 400 if that is smaller.
        if (originalWidth <= 0 || originalHeight <= 0) {
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
            // 根据原始宽高，计算最大允许拉伸高度
            maxPullHeight = originalHeight * 3 / 4;
            // 最大拉伸高度不超过屏幕高度减去原始高度
            if (maxPullHeight > (LocaleUtils.getScreenHeight(getContext()) - originalHeight))
                maxPullHeight = LocaleUtils.getScreenHeight(getContext()) - originalHeight;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move at the top with no pull yet moves the start point to the current
                // finger position. That first move yields distance 0, which applyZoom ignores, and
                // it still sets isPulling. After that the start point stays put until the pull
                // ends.
                if (!isPulling && PullZoomScrollView.this.getScrollY() == 0)
                    touchStartY = ev.getY(); // 记录起始y坐标
                else if (!isPulling)
                    break;

                int distance = (int) ((ev.getY() - touchStartY)); // 滑动距离
                if (distance < 0) { // 往上滑
                    isPulling = false;
                    break;
                }

                isPulling = true;

                applyZoom(distance, false);

                // Consuming the move stops the ScrollView from scrolling while the header is
                // stretched. Upward moves and moves away from the top fall through to return
                // false, so they scroll normally.
                return true;// 返回true表示已经完成触摸事件，不再处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松开手指
                animateRestore();
                handleActionUp(ev);
                break;
            default:
                break;
        }
        return false;
    }



    /**
     * scale is extra width in pixels, not a ratio. Drag distances (isFinal false) are damped to
     * 40%, animation values are used as given, and both are capped at maxPullHeight; height keeps
     * the aspect ratio. Example: 1000x400 with a 250 px drag gives 100, so 1100x440. Zero passes
     * only when isFinal, so the last animation frame restores the exact size.
     */
    public void applyZoom(float scale, boolean isFinal){
        if (scale < 0 || (scale == 0 && !isFinal))
            return;

        if(!isFinal)
            scale = scale*0.4f;

        if(scale>maxPullHeight)
            scale = maxPullHeight;

        if (originalHeight > 0 && originalWidth > 0) {
            if(zoomViews!=null){
                for(int i = 0;i< zoomViews.length;i++){
                    View zooView = zoomViews[i];
                    // 设置zoomView的高度和宽度
                    ViewGroup.LayoutParams lp = zooView.getLayoutParams();
                    lp.width = (int) (originalWidth + scale);
                    lp.height = (int) (originalHeight * ((originalWidth + scale) / originalWidth));

                    zooView.setLayoutParams(lp);
                }
            } else {
                // 设置zoomView的高度和宽度
                ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                lp.width = (int) (originalWidth + scale);
                lp.height = (int) (originalHeight * ((originalWidth + scale) / originalWidth));

                zoomView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Measures the current extra width and animates a fraction from 0 to 1, applying
     * distance*(1-fraction) so the view shrinks back to its original size. Duration is 0.618 ms
     * per pixel, so 100 px takes about 61 ms. With zoomViews set, the extra width is taken from
     * the last view in the array. isPulling is cleared at once, not when the animation ends.
     */
    public void animateRestore() {
        if (!isPulling)
            return;

        // 属性动画使图片恢复原大小
        float scale = 0f;
        if(zoomViews!=null){
            for(int i=0; i< zoomViews.length;i++)
                scale = zoomViews[i].getMeasuredWidth() - originalWidth;
        } else
            scale = zoomView.getMeasuredWidth() - originalWidth; // 图片放大的宽度
        final float distance = scale;
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration((long) (scale * 0.618)); // 设置动画时长

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dy = (Float) animation.getAnimatedValue();
                applyZoom(distance - dy * distance, true);
            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
        isPulling = false;
    }

    public void setZooViews(View... views){
        // Copies the array, so later writes to the caller's array do not change which views
        // resize.
        zoomViews = views.clone();
    }



    /**
     * onScrollStateChanged fires only on a state change; onScrolled fires on every change of
     * scroll position.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(ScrollView scrollView, int state);

        /** byTouch: the finger is down (false during a fling). */
        void onScrolled(ScrollView scrollView, boolean byTouch, int x, int y, int oldX, int oldY);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    public interface ScrollViewListener {

    }


    /**
     * The handler callback goes through these static helpers to log, read isTouched, reschedule
     * the idle check and report state.
     */
    static void logFromHandler(PullZoomScrollView v, String log) {
        v.logDebug(log);
    }

    static boolean isTouched(PullZoomScrollView v) {
        return v.isTouched;
    }

    static void triggerIdleCheck(PullZoomScrollView v) {
        v.scheduleIdleCheck();
    }

    static void applyScrollState(PullZoomScrollView v, int state) {
        v.setScrollState(state);
    }

}
