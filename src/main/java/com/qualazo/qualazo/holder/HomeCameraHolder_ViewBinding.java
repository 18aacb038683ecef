/*
 * Binds HomeCameraHolder's three views and routes clicks on the setting text and the background
 * image to the holder's onClick. The two clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after it has cleared the holder's fields; unbind
 * throws if called twice.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class HomeCameraHolder_ViewBinding implements Unbinder {
    private HomeCameraHolder target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View settingTvView;

    private View bgIvView;

    @UiThread
    public HomeCameraHolder_ViewBinding(final HomeCameraHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the description names both the field and
        // the onClick method so the failure shows which binding broke, and castView then checks
        // the type separately.
        view = Utils.findRequiredView(source, R.id.home_camera_setting_tv, "field 'home_camera_setting_tv' and method 'onClick'");
        target.home_camera_setting_tv = Utils.castView(view, R.id.home_camera_setting_tv, "field 'home_camera_setting_tv'", TextView.class);
        settingTvView = view;
        // The listener passes the clicked view to onClick, which switches on its id; both views
        // get such a listener.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_camera_holder_bg_iv, "field 'home_camera_holder_bg_iv' and method 'onClick'");
        target.home_camera_holder_bg_iv = Utils.castView(view, R.id.home_camera_holder_bg_iv, "field 'home_camera_holder_bg_iv'", ImageView.class);
        bgIvView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The title has no click handler, so only its field is filled.
        target.home_camera_holder_title_text = Utils.findRequiredViewAsType(source, R.id.home_camera_holder_title_text, "field 'home_camera_holder_title_text'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        HomeCameraHolder target = this.target;
        // target is null after the first unbind, so a repeated call fails here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home_camera_setting_tv = null;
        target.home_camera_holder_bg_iv = null;
        target.home_camera_holder_title_text = null;

        // Removing the listeners drops the anonymous classes that reference the holder, so the
        // views no longer keep it reachable.
        settingTvView.setOnClickListener(null);
        settingTvView = null;
        bgIvView.setOnClickListener(null);
        bgIvView = null;
    }
}
