/*
 * Wires UserInfoSettingActivity's annotated fields and its two click handlers to views found under
 * the given root, and undoes all of it on unbind. The two button views are kept in fields so
 * unbind can detach their listeners.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class UserInfoSettingActivity_ViewBinding implements Unbinder {
    private UserInfoSettingActivity target;

    private View nextStepView;
    private View lastStepView;

    @UiThread
    public UserInfoSettingActivity_ViewBinding(UserInfoSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field if the id is absent from the
        // inflated layout.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.setting_title_tv, "field 'mTitleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_navigation_next_step_btn, "field 'mNextView' and method 'goNext'");
        target.mNextView = Utils.castView(view, R.id.setting_navigation_next_step_btn, "field 'mNextView'", TextView.class);
        nextStepView = view;
        // The debouncing listener drops repeat taps that arrive before the previous one is
        // processed, so a quick double tap does not advance two steps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goNext(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_navigation_last_step_btn, "field 'mLastView' and method 'goLast'");
        target.mLastView = Utils.castView(view, R.id.setting_navigation_last_step_btn, "field 'mLastView'", TextView.class);
        lastStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goLast(v);
            }
        });
        target.mConnectView = Utils.findRequiredViewAsType(source, R.id.setting_navigation_connecting_jewelry_btn, "field 'mConnectView'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.setting_info_main_layout, "field 'mainLayout'", FrameLayout.class);
        target.setting_info_ = Utils.findRequiredViewAsType(source, R.id.setting_info_, "field 'setting_info_'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one clears target.
        UserInfoSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleView = null;
        target.mNextView = null;
        target.mLastView = null;
        target.mConnectView = null;
        target.mainLayout = null;
        target.setting_info_ = null;

        // Removing the listeners stops the buttons from holding the activity through the captured
        // target.
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        lastStepView.setOnClickListener(null);
        lastStepView = null;
    }
}
