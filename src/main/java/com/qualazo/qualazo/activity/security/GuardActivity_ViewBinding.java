/*
 * Binds GuardActivity's views with ButterKnife. The constructor finds each required view by id in
 * source and stores it in the activity's field. The start, share and recenter views get a
 * debounced listener that calls the activity's onClick, which switches on the view id. unbind
 * clears those fields and listeners; the target is nulled first, so a second call throws
 * IllegalStateException.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.amap.api.maps.MapView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GuardActivity_ViewBinding implements Unbinder {
    /**
     * A null value marks the bindings as already cleared.
     */
    private GuardActivity target;

    private View startView;
    private View shareView;
    private View localView;

    @UiThread
    public GuardActivity_ViewBinding(final GuardActivity target, View source) {
        this.target = target;

        View view;
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step; a missing id makes the whole bind fail.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.guard_mapview, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.guard_start_tv, "field 'mStartTv' and method 'onClick'");
        target.mStartTv = Utils.castView(view, R.id.guard_start_tv, "field 'mStartTv'", TextView.class);
        startView = view;
        // Clicks pass through DebouncingOnClickListener, so doClick is the overridden method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mStartIv = Utils.findRequiredViewAsType(source, R.id.guard_bottom_start_iv, "field 'mStartIv'", ImageView.class);
        target.mStartInfoTv = Utils.findRequiredViewAsType(source, R.id.guard_bottom_start_tv, "field 'mStartInfoTv'", TextView.class);
        target.mGuardDiscountTv = Utils.findRequiredViewAsType(source, R.id.safe_guard_discount_tv, "field 'mGuardDiscountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.guard_share_iv, "field 'mShareIv' and method 'onClick'");
        target.mShareIv = Utils.castView(view, R.id.guard_share_iv, "field 'mShareIv'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mGuardDiscountCl = Utils.findRequiredViewAsType(source, R.id.guard_discount_cl, "field 'mGuardDiscountCl'", ConstraintLayout.class);
        // The recenter icon has no field on the activity, so localView is the only reference kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.guard_local_iv, "method 'onClick'");
        localView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these drops the activity's references to its views.
        target.mMapView = null;
        target.mStartTv = null;
        target.mStartIv = null;
        target.mStartInfoTv = null;
        target.mGuardDiscountTv = null;
        target.mShareIv = null;
        target.mGuardDiscountCl = null;

        // Listeners are removed through the kept views, since the activity fields were just nulled
        // and the recenter icon never had one.
        startView.setOnClickListener(null);
        startView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        localView.setOnClickListener(null);
        localView = null;
    }
}
