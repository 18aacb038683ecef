/*
 * Helpers to measure a view before it is laid out and to start one animation resource on several
 * views one after another.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewUtil {


	public static int getViewMeasuredHeight(View view)
	{
		calcViewMeasure(view);
		return view.getMeasuredHeight();
	}

	public static int getViewMeasuredWidth(View view)
	{
		calcViewMeasure(view);
		return view.getMeasuredWidth();
	}

	public static void calcViewMeasure(View view)
	{
		// The height limit is shifted right by two because MeasureSpec keeps the mode in the top
		// two bits, so a size must fit in the remaining thirty.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		view.measure(width, expandSpec);
	}

    /**
     * Each view gets its own animation instance, delayed by offset times its index. With offset
     * 100 and three views, the delays are 0, 100 and 200. Only the last view's animation gets the
     * listener.
     */
    public static void showParallaxAnim(Context mContext, View[] views, int offset, int resId, Animation.AnimationListener listener) {
        if (views != null) {

            for(int i = 0;i<views.length;i++){
                Animation anim_btm = AnimationUtils.loadAnimation(mContext, resId);
                anim_btm.setStartOffset(offset*i);
                views[i].startAnimation(anim_btm);
                if(i==views.length-1&&listener!=null)anim_btm.setAnimationListener(listener);
            }

        }
    }
}
