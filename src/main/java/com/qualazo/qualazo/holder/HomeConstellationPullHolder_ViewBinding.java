/*
 * Fills HomeConstellationPullHolder's six view fields from a source view by id and type, and nulls
 * them again on unbind. Each lookup is required, so the layout must contain all six ids with
 * matching view types, including the RelativeLayout that the holder later passes to its list as
 * header container; unbind may run only once per instance.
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

import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

import eightbitlab.com.blurview.BlurView;

public class HomeConstellationPullHolder_ViewBinding implements Unbinder {
    private HomeConstellationPullHolder target;

    @UiThread
    public HomeConstellationPullHolder_ViewBinding(HomeConstellationPullHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RatingBar; the quoted field name
        // appears in the error message.
        target.home_constellation_ratingBar = Utils.findRequiredViewAsType(source, R.id.home_constellation_ratingBar, "field 'home_constellation_ratingBar'", RatingBar.class);
        target.home_constellation_info_tv = Utils.findRequiredViewAsType(source, R.id.home_constellation_info_tv, "field 'home_constellation_info_tv'", TextView.class);
        target.home_constellation_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_constellation_setting_bt, "field 'home_constellation_setting_bt'", TextView.class);
        // The field name differs from the id, so the description names the field to make a failure
        // point at it.
        target.mHomeConstellationHolderBgRl = Utils.findRequiredViewAsType(source, R.id.home_constellation_holder_bg_rl, "field 'mHomeConstellationHolderBgRl'", RelativeLayout.class);
        target.home_constellation_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_constellation_holder_bg_iv, "field 'home_constellation_holder_bg_iv'", ImageView.class);
        target.bottomBlurView = Utils.findRequiredViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
    }

    @Override
    @CallSuper public void unbind() {
        HomeConstellationPullHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields are cleared; the holder's own listeners and its EventBus registration are
        // released in its unBind, not here.
        target.home_constellation_ratingBar = null;
        target.home_constellation_info_tv = null;
        target.home_constellation_setting_bt = null;
        target.mHomeConstellationHolderBgRl = null;
        target.home_constellation_holder_bg_iv = null;
        target.bottomBlurView = null;
    }
}
