/*
 * Binds LoveSpaceDialog's title, icon list and cancel views. The constructor finds each one by id
 * under the given root and fails if a view is missing or has the wrong type. unbind nulls all
 * three fields so the dialog no longer holds them.
 */
package com.qualazo.qualazo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class LoveSpaceDialog_ViewBinding implements Unbinder {
    private LoveSpaceDialog target;

    @UiThread
    public LoveSpaceDialog_ViewBinding(LoveSpaceDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_share_dialog_title, "field 'tvTitle'", TextView.class);
        target.rvIcons = Utils.findRequiredViewAsType(source, R.id.common_share_rv, "field 'rvIcons'", RecyclerView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.love_space_share_cancel, "field 'mCancel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveSpaceDialog target = this.target;
        // Only the first unbind succeeds; the cleared target makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvIcons = null;
        target.mCancel = null;
    }
}
