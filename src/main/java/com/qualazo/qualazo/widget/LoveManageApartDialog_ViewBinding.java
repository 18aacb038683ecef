/*
 * Binds LoveManageApartDialog's two text views. The constructor looks each one up by id under the
 * given root and assigns the dialog's field, failing if a view is absent or of the wrong type;
 * unbind clears both fields.
 */
package com.qualazo.qualazo.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class LoveManageApartDialog_ViewBinding implements Unbinder {
    private LoveManageApartDialog target;

    @UiThread
    public LoveManageApartDialog_ViewBinding(LoveManageApartDialog target, View source) {
        this.target = target;

        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.love_manage_cancel, "field 'mCancelTv'", TextView.class);
        target.mSureTv = Utils.findRequiredViewAsType(source, R.id.love_manage_sure, "field 'mSureTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveManageApartDialog target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelTv = null;
        target.mSureTv = null;
    }
}
