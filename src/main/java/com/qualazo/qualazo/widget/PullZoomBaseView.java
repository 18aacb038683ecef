/*
 * Linear layout that detects a vertical drag in one configured direction and turns it into a
 * damped zoom distance for subclasses. onInterceptTouchEvent starts tracking on down and flags
 * dragging once a move passes the touch slop in the chosen direction; from then on it intercepts,
 * and onTouchEvent feeds each move to onZoom and calls resetPull on release or cancel. Subclasses
 * supply the header view, the default direction and a canPull gate, and an optional listener hears
 * touch start and end before normal dispatch.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullZoomBaseView<T extends View> extends LinearLayout
{

    protected static final int MODEL_PULL_UP = 1;

    protected static final int MODEL_PULL_DOWN = 0;

    protected int model;

    protected T headerView;

    protected View zoomView;

    protected ViewGroup headerContainer;

    private int touchSlop;

    private float initialY;

    private float lastX;

    private float lastY;

    private boolean zoomEnabled;

    private boolean dragging;

    private boolean pulling;

    private OnPullTouchListener touchListener;

    public PullZoomBaseView( final Context context )
    {
        this( context, null );
    }

    /**
     * 初始化控件
     */
    private void init( final Context context, final AttributeSet attrs )
    {
        touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();

        // init runs inside the constructor, so subclass overrides of getDefaultModel and
        // createHeaderView execute before the subclass's own field initializers.
        model = getDefaultModel();

        zoomEnabled = true;
        dragging = false;
        pulling = false;

        headerView = createHeaderView( context, attrs );
        // -1 for both sizes is MATCH_PARENT, so the header fills the layout.
        addView( headerView, -1, -1 );
    }

    // 处理手指抬起的Touch事件，重置控件
    private boolean handleTouchUp()
    {
        dragging = false;
        if ( pulling )
        {
            pulling = false;
            resetPull();
        }
        return true;
    }

    // 通知回调方法执行放大或者收缩动画
    // 同时将Touch后的各个参与计算的变量重新赋值
    private boolean handlePullMove( final MotionEvent event )
    {
        pulling = true;

        lastY = event.getY();
        lastX = event.getX();

        int deltaY = 0;
        if ( model == MODEL_PULL_DOWN )
        {
            // Distance is measured from the down point and divided by 2.5 to damp it; pull down
            // keeps only downward travel as a value of zero or less, so a finger moving from 100
            // to 350 gives -100, while pull up from 400 to 150 gives 100.
            deltaY = Math.round( Math.min( initialY - lastY, 0 ) / 2.5f );
        }
        else
        {
            deltaY = Math.round( Math.max( initialY - lastY, 0 ) / 2.5f );
        }

        onZoom( deltaY );

        return true;
    }

    // 初始化MotionEvent中的各个变量
    private void handleTouchDown( final MotionEvent ev )
    {
        initialY = lastY = ev.getY();
        lastX = ev.getX();
        dragging = false;
    }

    // 将控件中各个变量重新初始化
    // 设置是否是Dragging
    private void handleTouchMove( final MotionEvent ev )
    {
        // lastX and lastY change only once dragging starts, so small moves add up against the down
        // point until they pass the slop.
        final float x = ev.getX();
        final float y = ev.getY();
        final float xDiff = x - lastX;
        final float yDiff = y - lastY;

        // A drag begins only when travel in the model's direction exceeds the touch slop and
        // outweighs horizontal travel, so sideways gestures stay with the children.
        if ( model == MODEL_PULL_DOWN && yDiff > touchSlop && yDiff > Math.abs( xDiff ) )
        {
            lastY = y;
            lastX = x;
            dragging = true;
            return;
        }

        if ( model == MODEL_PULL_UP && -yDiff > touchSlop && -yDiff > Math.abs( xDiff ) )
        {
            lastY = y;
            lastX = x;
            dragging = true;
        }
    }

    // 初始化各个参数
    private void checkIntercept( final MotionEvent event )
    {
        final int action = event.getAction();
        switch ( action )
        {
        case MotionEvent.ACTION_DOWN:
            // When canPull returns false the event is not tracked at all.
            if ( canPull() )
            {
                handleTouchDown( event );
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if ( canPull() )
            {
                handleTouchMove( event );
            }
            break;
        default:
            break;
        }
    }

    /**
     * 处理Touch事件，与handleTouchUp等方法共同决定控件的各个数据
     * 同时调用回调方法进行缩放的动画
     */
    private boolean handleTouchEvent( final MotionEvent event )
    {
        switch ( event.getAction() )
        {
        case MotionEvent.ACTION_MOVE:
            if ( dragging )
            {
                return handlePullMove( event );
            }
            return false;
        case MotionEvent.ACTION_UP:
        // Up and cancel end a drag the same way, so an interrupted gesture still resets the zoom.
        case MotionEvent.ACTION_CANCEL:
            if ( dragging )
            {
                return handleTouchUp();
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent( final MotionEvent ev )
    {

        final int action = ev.getAction();
        // Listener calls sit here rather than in onTouchEvent so they fire for every gesture,
        // including ones the children consume.
        if ( touchListener != null && action == MotionEvent.ACTION_DOWN )
        {
            touchListener.onTouchStart( ev );
        }
        else if ( touchListener != null && ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) )
        {
            touchListener.onTouchEnd( ev );
        }

        return super.dispatchTouchEvent( ev );
    }

    /**
     * 判断是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent( final MotionEvent event )
    {
        if ( !zoomEnabled )
        {
            return false;
        }

        // Once dragging, every later move is claimed so children stop receiving the gesture.
        if ( event.getAction() == MotionEvent.ACTION_MOVE && dragging )
        {
            return true;
        }

        checkIntercept( event );

        return dragging;
    }

    @Override
    public boolean onTouchEvent( final MotionEvent event )
    {
        if ( !zoomEnabled )
        {
            return false;
        }

        // A down that begins at a screen edge is left unhandled.
        if ( event.getEdgeFlags() != 0 && event.getAction() == MotionEvent.ACTION_DOWN )
        {
            return false;
        }

        return handleTouchEvent( event );
    }

    public void setHeaderContainer( final ViewGroup headerContainer )
    {
        this.headerContainer = headerContainer;
    }

    public void setIsZoomEnable( final boolean enabled )
    {
        zoomEnabled = enabled;
    }

    public void setModel( final int model )
    {
        this.model = model;
    }

    public void setOnPullZoomListener( final OnPullZoomListener listener )
    {
    }

    public void setZoomView( final View zoomView )
    {
        this.zoomView = zoomView;
    }

    public void setmOnTouchListener( final OnPullTouchListener mOnTouchListener )
    {
        touchListener = mOnTouchListener;
    }

    public PullZoomBaseView( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        init( context, attrs );
    }

    protected abstract T createHeaderView( Context context, AttributeSet attrs );

    protected abstract int getDefaultModel();

    protected abstract boolean canPull();

    protected abstract void onZoom( float deltaY );

    protected abstract void resetPull();

    public interface OnPullTouchListener
    {
        void onTouchStart( MotionEvent event );

        void onTouchEnd( MotionEvent event );
    }

    public interface OnPullZoomListener
    {
    }

}
