/*
 * Connects LoveSpaceNotifyStatusActivity's three view fields to the views under a given root and
 * routes checkbox clicks to its onClick. Each lookup is by id and throws if the view is missing or
 * of the wrong class. unbind clears the fields and the listener, and it may run only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoveSpaceNotifyStatusActivity_ViewBinding implements Unbinder {
    private LoveSpaceNotifyStatusActivity target;

    /**
     * Kept so that unbind can remove the checkbox listener after the activity's field is already
     * null.
     */
    private View viewStatusCb;

    @UiThread
    public LoveSpaceNotifyStatusActivity_ViewBinding(final LoveSpaceNotifyStatusActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.love_notify_status_cb, "field 'mStatusCb' and method 'onClick'");
        target.mStatusCb = Utils.castView(view, R.id.love_notify_status_cb, "field 'mStatusCb'", CheckBox.class);
        viewStatusCb = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
        // handled, so rapid taps do not flip notifyOn twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.love_notify_status_tv, "field 'mStatusTv'", TextView.class);
        target.mStatusInfo = Utils.findRequiredViewAsType(source, R.id.love_notify_status_info, "field 'mStatusInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveSpaceNotifyStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes a second unbind fail at the check above.
        this.target = null;

        target.mStatusCb = null;
        target.mStatusTv = null;
        target.mStatusInfo = null;

        viewStatusCb.setOnClickListener(null);
        viewStatusCb = null;
    }
}
