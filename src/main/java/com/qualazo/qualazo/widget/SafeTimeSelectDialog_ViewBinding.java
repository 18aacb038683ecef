/*
 * Binds a SafeTimeSelectDialog to its inflated layout: the hour and minute wheel views are looked
 * up by id and stored in the dialog's fields, and the confirm view is wired to the dialog's
 * onSureClick. unbind undoes this by clearing the fields and the listener, and it may run only
 * once.
 */
package com.qualazo.qualazo.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SafeTimeSelectDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a second call.
     */
    private SafeTimeSelectDialog target;

    private View sureView;

    @UiThread
    public SafeTimeSelectDialog_ViewBinding(final SafeTimeSelectDialog safeTimeSelectDialog, View view) {
        this.target = safeTimeSelectDialog;
        safeTimeSelectDialog.mHourWheelView = Utils.findRequiredViewAsType(view, R.id.safe_hour_wv, "field 'mHourWheelView'", WheelViewWhite.class);
        safeTimeSelectDialog.mMinuteWheelView = Utils.findRequiredViewAsType(view, R.id.safe_minute_wv, "field 'mMinuteWheelView'", WheelViewWhite.class);
        // Kept in a field so unbind can detach the listener; findRequiredView throws if the id is
        // absent.
        sureView = Utils.findRequiredView(view, R.id.safe_time_sure_tv, "method 'onSureClick'");
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a double tap confirms once.
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                safeTimeSelectDialog.onSureClick(p0);
            }
        });
    }

    @CallSuper
    @Override // butterknife.Unbinder
    public void unbind() {
        SafeTimeSelectDialog target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mHourWheelView = null;
        target.mMinuteWheelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
