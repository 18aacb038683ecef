/*
 * ButterKnife binder that fills HomeMagicCameraHolder's text and image fields from the layout by
 * id and clears them again on unbind.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class HomeMagicCameraHolder_ViewBinding implements Unbinder {
    private HomeMagicCameraHolder target;

    /**
     * findRequiredViewAsType throws IllegalStateException if either view is missing or has the
     * wrong type.
     */
    @UiThread
    public HomeMagicCameraHolder_ViewBinding(HomeMagicCameraHolder target, View source) {
        this.target = target;

        target.memory_holder_setting_tv = Utils.findRequiredViewAsType(source, R.id.memory_holder_setting_tv, "field 'memory_holder_setting_tv'", TextView.class);
        target.memory_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.memory_holder_bg_iv, "field 'memory_holder_bg_iv'", ImageView.class);
    }

    /**
     * Nulling target first makes a repeated unbind throw rather than silently run again.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeMagicCameraHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memory_holder_setting_tv = null;
        target.memory_holder_bg_iv = null;
    }
}
