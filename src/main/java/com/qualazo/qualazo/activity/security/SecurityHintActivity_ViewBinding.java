/*
 * Binds the four views of the hint screen (the pager, two counters and the Lottie animation) into
 * the activity's fields, and clears them on unbind. Every lookup is required, so a missing id or
 * wrong view type throws at bind time. No listeners are set, so unbind only nulls fields, and a
 * second call throws.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class SecurityHintActivity_ViewBinding implements Unbinder {
    private SecurityHintActivity target;

    @UiThread
    public SecurityHintActivity_ViewBinding(SecurityHintActivity securityHintActivity, View view) {
        this.target = securityHintActivity;
        securityHintActivity.verticalViewPager = Utils.findRequiredViewAsType(view, R.id.security_hint_vvp, "field 'verticalViewPager'", ViewPager2.class);
        securityHintActivity.tvTotal = Utils.findRequiredViewAsType(view, R.id.security_total_count_tv, "field 'tvTotal'", TextView.class);
        securityHintActivity.tvCount = Utils.findRequiredViewAsType(view, R.id.security_count_tv, "field 'tvCount'", TextView.class);
        securityHintActivity.mSecurityHintLav = Utils.findRequiredViewAsType(view, R.id.security_hint_lav, "field 'mSecurityHintLav'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityHintActivity securityHintActivity = this.target;
        // A null target means these bindings were already cleared, so unbind runs only once.
        if (securityHintActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        securityHintActivity.verticalViewPager = null;
        securityHintActivity.tvTotal = null;
        securityHintActivity.tvCount = null;
        securityHintActivity.mSecurityHintLav = null;
    }
}
