/*
 * ButterKnife binder that looks up HomeMagicWaterHolder's button, info text and background image
 * by id and writes them into the holder, then nulls them on unbind.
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

public class HomeMagicWaterHolder_ViewBinding implements Unbinder {
    private HomeMagicWaterHolder target;

    /**
     * Each view is required. A missing id or a view of the wrong class throws
     * IllegalStateException naming the field.
     */
    @UiThread
    public HomeMagicWaterHolder_ViewBinding(HomeMagicWaterHolder target, View source) {
        this.target = target;

        target.home_water_time_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_water_time_setting_bt, "field 'home_water_time_setting_bt'", TextView.class);
        target.home_water_time_info_tv = Utils.findRequiredViewAsType(source, R.id.home_water_time_info_tv, "field 'home_water_time_info_tv'", TextView.class);
        target.home_water_time_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_water_time_holder_bg_iv, "field 'home_water_time_holder_bg_iv'", ImageView.class);
    }

    /**
     * The target is cleared before the fields, so unbinding twice fails fast with
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeMagicWaterHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home_water_time_setting_bt = null;
        target.home_water_time_info_tv = null;
        target.home_water_time_holder_bg_iv = null;
    }
}
