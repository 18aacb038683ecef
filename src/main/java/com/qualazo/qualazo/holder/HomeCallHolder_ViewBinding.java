/*
 * Binds a HomeCallHolder's background image and setting text by looking them up in a source view
 * and writing them into the holder's fields, and clears those fields again on unbind; each
 * instance serves one holder and can be unbound only once.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class HomeCallHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private HomeCallHolder target;

    @UiThread
    public HomeCallHolder_ViewBinding(HomeCallHolder target, View source) {
        this.target = target;

        // Required lookup: it throws if the id is absent from source or the view is not of the
        // given type, so the layout must contain both ids.
        target.home_call_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_call_holder_bg_iv, "field 'home_call_holder_bg_iv'", ImageView.class);
        target.home_call_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_call_setting_bt, "field 'home_call_setting_bt'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        HomeCallHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home_call_holder_bg_iv = null;
        target.home_call_setting_bt = null;
    }
}
