/*
 * ButterKnife binder that assigns HomeHelpHolder's three views from the inflated layout by id and
 * type, and nulls them on unbind.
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

public class HomeHelpHolder_ViewBinding implements Unbinder {
    private HomeHelpHolder target;

    /**
     * Each lookup throws IllegalStateException when the id is missing or the view has an
     * unexpected type. The field name is included in that error.
     */
    @UiThread
    public HomeHelpHolder_ViewBinding(HomeHelpHolder target, View source) {
        this.target = target;

        target.help_holder_setting_tv = Utils.findRequiredViewAsType(source, R.id.help_holder_setting_tv, "field 'help_holder_setting_tv'", TextView.class);
        target.help_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.help_holder_bg_iv, "field 'help_holder_bg_iv'", ImageView.class);
        target.help_holder_title_tv = Utils.findRequiredViewAsType(source, R.id.help_holder_title_tv, "field 'help_holder_title_tv'", TextView.class);
    }

    /**
     * Clears the stored target first, so calling unbind a second time throws "Bindings already
     * cleared."
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeHelpHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.help_holder_setting_tv = null;
        target.help_holder_bg_iv = null;
        target.help_holder_title_tv = null;
    }
}
