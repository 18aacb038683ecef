/*
 * Text view that switches between showing a fixed number of lines and its full text, optionally
 * animating its layout height between the two. The first measure pass records both heights, and a
 * later pass recomputes them from line metrics when a reuse tag is set. collapse and expand either
 * change the line limit at once and notify listeners, or start an ExpandAnimation that resizes the
 * height frame by frame and applies the final limit and notification in its end listener. The
 * animating flag blocks new requests until the running animation ends.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

import com.qualazo.qualazo.R;

public class ExpandableTextView extends AppCompatTextView
{

    /**
     * Target state; collapse and expand flip it as soon as a request starts, so during an
     * animation it already holds the end state.
     */
    private boolean expanded = false;

    private int measuredWidth;

    private int collapsedHeight;

    private int expandedHeight;

    private OnCollapseListener collapseListener;

    private OnExpandListener expandListener;

    private boolean measured;

    private int collapsedLines = 3;

    private boolean animating;
    
    // 动画执行时间，单位毫秒
    private long animationDuration = 400L;


    public ExpandableTextView( final Context context )
    {
        super( context );
        initAttributes( context, null );
    }

    public ExpandableTextView( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        initAttributes( context, attrs );
    }

    public ExpandableTextView( final Context context, final AttributeSet attrs, final int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttributes( context, attrs );
    }

    /**
     * 设置Label的具体高度
     */
    private void setLayoutHeight( final int height )
    {
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.width = measuredWidth;
        params.height = height;
        setLayoutParams( params );
    }

    /**
     * 处理自定义属性
     */
    private void initAttributes( final Context context, final AttributeSet attrs )
    {
        // 获得自定义属性样式表
        final TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.ExpandableTextView );

        // Read by index within the styleable: index 0 is the starting expanded state (default
        // false) and index 1 the collapsed line count (default 3).
        expanded = typedArray.getBoolean( 0, false );
        collapsedLines = typedArray.getInteger( 1, 3 );

        typedArray.recycle();
    }

    private void notifyCollapseListener()
    {
        if ( collapseListener != null )
        {
            collapseListener.onCollapse( this );
        }
    }

    private void notifyExpandListener()
    {
        if ( expandListener != null )
        {
            expandListener.onExpand( this );
        }
    }

    public void collapse( final boolean animationEnabled )
    {
        if ( animating )
        {
            return;
        }

        // The animation must be built before expanded changes below, because its constructor reads
        // the current state to pick start and end heights.
        if ( animationEnabled )
        {
            animating = true;
            final Animation animation = new ExpandAnimation();
            startAnimation( animation );
        }
        else
        {
            setMaxLines( collapsedLines );
            notifyCollapseListener();
        }

        expanded = false;
    }

    public void expand( final boolean animationEnabled )
    {
        if ( animating )
        {
            return;
        }

        // As in collapse, the animation reads the old state; when expanding it also lifts the line
        // limit first so the full text is laid out while the height grows.
        if ( animationEnabled )
        {
            animating = true;
            final Animation animation = new ExpandAnimation();
            startAnimation( animation );
        }
        else
        {
            setMaxLines( Integer.MAX_VALUE );
            notifyExpandListener();
        }

        expanded = true;
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        // First pass: the measurement just taken becomes the expanded height, then a second
        // measure with collapsedLines applied gives the collapsed height.
        if ( !measured )
        {
            measuredWidth = getMeasuredWidth();
            expandedHeight = getMeasuredHeight();
            setMaxLines( collapsedLines );
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
            collapsedHeight = getMeasuredHeight();
            if ( expanded )
            {
                setMaxLines( Integer.MAX_VALUE );
            }
            measured = true;
            setMeasuredDimension( measuredWidth, expanded ? expandedHeight : collapsedHeight );
        }
        else if ( getTag( R.id.tag_expandable_text_view_reused ) != null && !animating )
        {
            setTag( R.id.tag_expandable_text_view_reused, null );
            measuredWidth = getMeasuredWidth();
            final int lineHeight = getLineHeight();
            // Example: line height 40, five lines of text and collapsedLines 3 give expandedHeight
            // 201 and collapsedHeight 121.
            expandedHeight = getLineCount() * lineHeight + 1;
            collapsedHeight = collapsedLines * lineHeight + 1;
            setMeasuredDimension( measuredWidth, !expanded ? collapsedHeight : expandedHeight );
        }
    }

    /**
     * 判断当前控件是否是展开状态
     */
    public boolean isExpanded()
    {
        return expanded;
    }

    public ExpandableTextView setOnCollapseListener( final OnCollapseListener listener )
    {
        collapseListener = listener;
        return this;
    }

    public ExpandableTextView setOnExpandListener( final OnExpandListener listener )
    {
        expandListener = listener;
        return this;
    }

    public void toggle()
    {
        toggleAnimated( true );
    }

    public void setAnimationDuration( final long duration )
    {
        animationDuration = duration;
    }

    /**
     * 设置当前控件是否展开
     */
    public void setExpanded( final boolean expanded )
    {
        this.expanded = expanded;
        animating = false;
        setMaxLines( Integer.MAX_VALUE );
    }

    /**
     * Because expanded flips when a request starts, a toggle during an animation reaches the
     * animating guard and is ignored rather than reversing it.
     */
    public void toggleAnimated( final boolean animationEnabled )
    {
        if ( expanded )
        {
            collapse( animationEnabled );
        }
        else
        {
            expand( animationEnabled );
        }
    }

    public interface OnCollapseListener
    {
        void onCollapse( final ExpandableTextView textView );
    }

    public interface OnExpandListener
    {
        void onExpand( final ExpandableTextView textView );
    }

    private class ExpandAnimation extends Animation
    {

        private final int startHeight;

        private final int heightDelta;

        public ExpandAnimation()
        {
            int endHeight = 0;
            // Here expanded still holds the state before the request, so true means shrinking from
            // expandedHeight to collapsedHeight.
            if ( expanded )
            {
                startHeight = expandedHeight;
                endHeight = collapsedHeight;
            }
            else
            {
                startHeight = collapsedHeight;
                endHeight = expandedHeight;
                setMaxLines( Integer.MAX_VALUE );
            }
            heightDelta = endHeight - startHeight;

            setDuration( animationDuration );
            setAnimationListener( new ExpandAnimationListener() );
        }

        @Override
        protected void applyTransformation( final float interpolatedTime, final Transformation transform )
        {
            // interpolatedTime runs from 0 to 1; startHeight 121 with heightDelta 80 gives 161 at
            // 0.5 and 201 at the end.
            setLayoutHeight( startHeight + Math.round( heightDelta * interpolatedTime ) );
        }
    }

    private class ExpandAnimationListener implements Animation.AnimationListener
    {

        @Override
        public void onAnimationEnd( final Animation animation )
        {
            animating = false;

            // expanded now holds the new state, so the line limit is applied only after the shrink
            // finishes, keeping the text visible while the height animates.
            if ( !expanded )
            {
                setMaxLines( collapsedLines );
                notifyCollapseListener();
            }
            else
            {
                notifyExpandListener();
            }
        }

        @Override
        public void onAnimationRepeat( final Animation animation )
        {
        }

        @Override
        public void onAnimationStart( final Animation animation )
        {
            animating = true;
        }
    }
}
