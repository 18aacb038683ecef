/*
 * Fills HomeConstellationHolder's five view fields from a source view by id and type, and nulls
 * them again on unbind. Each lookup is required, so a layout missing any of these ids, or holding
 * a different view type under one, fails at bind time; unbind may run only once per instance.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

import eightbitlab.com.blurview.BlurView;

public class HomeConstellationHolder_ViewBinding implements Unbinder {
    private HomeConstellationHolder target;

    @UiThread
    public HomeConstellationHolder_ViewBinding(HomeConstellationHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RatingBar; the quoted field name is
        // what the error message reports.
        target.home_constellation_ratingBar = Utils.findRequiredViewAsType(source, R.id.home_constellation_ratingBar, "field 'home_constellation_ratingBar'", RatingBar.class);
        target.home_constellation_info_tv = Utils.findRequiredViewAsType(source, R.id.home_constellation_info_tv, "field 'home_constellation_info_tv'", TextView.class);
        target.home_constellation_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_constellation_setting_bt, "field 'home_constellation_setting_bt'", TextView.class);
        target.home_constellation_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_constellation_holder_bg_iv, "field 'home_constellation_holder_bg_iv'", ImageView.class);
        // The BlurView is looked up like any other view; the blur itself is set up later in the
        // holder's binding.
        target.bottomBlurView = Utils.findRequiredViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
    }

    @Override
    @CallSuper public void unbind() {
        HomeConstellationHolder target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's fields are cleared; no listeners were set here, so there is none to
        // remove.
        target.home_constellation_ratingBar = null;
        target.home_constellation_info_tv = null;
        target.home_constellation_setting_bt = null;
        target.home_constellation_holder_bg_iv = null;
        target.bottomBlurView = null;
    }
}
