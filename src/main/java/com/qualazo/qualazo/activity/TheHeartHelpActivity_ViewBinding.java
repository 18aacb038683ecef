/*
 * Binds the single vertical pager of TheHeartHelpActivity by id and clears it on unbind. The
 * lookup fails with an error naming mViewPager if the view is absent or not a VerticalViewPager,
 * and unbinding twice throws.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.VerticalViewPager;

public class TheHeartHelpActivity_ViewBinding<T extends TheHeartHelpActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TheHeartHelpActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.the_heart_help_viewpager, "field 'mViewPager'", VerticalViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;

        this.target = null;
    }
}
