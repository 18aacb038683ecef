/*
 * Binds the six view fields of AngelHomeConstellationPullHolder by looking each one up by id in
 * the item view, and clears them again in unbind. Each lookup uses Utils.findRequiredViewAsType,
 * which throws if the id is missing or the view has the wrong type, so a layout that lacks one of
 * these views fails at construction rather than later.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class AngelHomeConstellationPullHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set to null by unbind so that a second unbind can be detected.
     */
    private AngelHomeConstellationPullHolder target;

    @UiThread
    public AngelHomeConstellationPullHolder_ViewBinding(AngelHomeConstellationPullHolder target, View source) {
        this.target = target;

        // The string names the field so the exception message points at it when the id is absent
        // or the view class does not match.
        target.home_constellation_ratingBar = Utils.findRequiredViewAsType(source, R.id.home_constellation_ratingBar, "field 'home_constellation_ratingBar'", RatingBar.class);
        target.home_constellation_info_tv = Utils.findRequiredViewAsType(source, R.id.home_angel_constellation_info_tv, "field 'home_constellation_info_tv'", TextView.class);
        target.home_constellation_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_constellation_setting_bt, "field 'home_constellation_setting_bt'", TextView.class);
        target.mHomeConstellationHolderBgRl = Utils.findRequiredViewAsType(source, R.id.home_constellation_holder_bg_rl, "field 'mHomeConstellationHolderBgRl'", RelativeLayout.class);
        target.home_constellation_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_constellation_holder_bg_iv, "field 'home_constellation_holder_bg_iv'", ImageView.class);
        target.home_angel_constellation_date = Utils.findRequiredViewAsType(source, R.id.home_angel_constellation_date, "field 'home_angel_constellation_date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AngelHomeConstellationPullHolder target = this.target;
        // A second unbind call throws instead of silently repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding no longer refers to the holder.
        this.target = null;

        target.home_constellation_ratingBar = null;
        target.home_constellation_info_tv = null;
        target.home_constellation_setting_bt = null;
        target.mHomeConstellationHolderBgRl = null;
        target.home_constellation_holder_bg_iv = null;
        target.home_angel_constellation_date = null;
    }
}
