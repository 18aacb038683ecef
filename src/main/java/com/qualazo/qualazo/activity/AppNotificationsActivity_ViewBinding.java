/*
 * Connects the activity's RecyclerView field to the inflated view in the constructor and clears it
 * again in unbind.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class AppNotificationsActivity_ViewBinding implements Unbinder {
    private AppNotificationsActivity target;

    @UiThread
    public AppNotificationsActivity_ViewBinding(AppNotificationsActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not a RecyclerView; the error message names
        // the field.
        target.mNotifyAppRclv = Utils.findRequiredViewAsType(source, R.id.notify_app_rclv, "field 'mNotifyAppRclv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppNotificationsActivity target = this.target;
        // target is set to null before the field is cleared, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mNotifyAppRclv = null;
    }
}
