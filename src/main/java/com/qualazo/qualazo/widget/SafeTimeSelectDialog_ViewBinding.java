package com.qualazo.qualazo.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

/**
 * Binding class for SafeTimeSelectDialog; views are looked up from the root view passed to the
 * constructor.
 */
public class SafeTimeSelectDialog_ViewBinding implements Unbinder {
    @UiThread
    public SafeTimeSelectDialog_ViewBinding(SafeTimeSelectDialog safeTimeSelectDialog, View view) {
        // The quoted field name goes with the id so that a failed required lookup can name the
        // dialog field.
        WheelViewWhite hourWheelView = Utils.findRequiredViewAsType(view, R.id.safe_hour_wv, "field 'mHourWheelView'", WheelViewWhite.class);
        throw null;
    }

    @CallSuper
    @Override // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
