/*
 * Connects a WishFragment to its inflated layout. The constructor looks up each view the fragment
 * uses by id, casts it and stores it in the fragment's fields. It also sends clicks on the qian,
 * bottom wish and constellation views to WishFragment.onClick. unbind reverses this by clearing
 * the fields and listeners, and may be called only once.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.TopLayerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private WishFragment target;

    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View qianIvView;

    private View bottomWishView;

    private View constellationIvView;

    @UiThread
    public WishFragment_ViewBinding(final WishFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has another type, so a layout mismatch fails at bind time instead of later.
        target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.wish_notify_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class);
        target.mEmptyHint = Utils.findRequiredViewAsType(source, R.id.wish_empty_hint_tv, "field 'mEmptyHint'", TextView.class);
        // The qian view is both a field and a click source, so it is looked up once, cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.wish_qian_iv, "field 'mQianIv' and method 'onClick'");
        target.mQianIv = Utils.castView(view, R.id.wish_qian_iv, "field 'mQianIv'", ImageView.class);
        qianIvView = view;
        // The debouncing listener drops clicks that come in quick succession before the previous
        // one is released, then forwards the clicked view so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mBottleMoreIv = Utils.findRequiredViewAsType(source, R.id.wish_more_iv, "field 'mBottleMoreIv'", ImageView.class);
        target.mBottleBigLv = Utils.findRequiredViewAsType(source, R.id.wish_bottle_big_lv, "field 'mBottleBigLv'", LottieAnimationView.class);
        target.mBottleBigCl = Utils.findRequiredViewAsType(source, R.id.wish_bottle_big_cl, "field 'mBottleBigCl'", ConstraintLayout.class);
        target.mBottomBigCountTv = Utils.findRequiredViewAsType(source, R.id.wish_bottle_big_count_tv, "field 'mBottomBigCountTv'", TextView.class);
        target.mBottleMidLv = Utils.findRequiredViewAsType(source, R.id.wish_bottle_mid_lv, "field 'mBottleMidLv'", LottieAnimationView.class);
        target.mBottleMidCl = Utils.findRequiredViewAsType(source, R.id.wish_bottle_mid_cl, "field 'mBottleMidCl'", ConstraintLayout.class);
        target.mBottomMidCountTv = Utils.findRequiredViewAsType(source, R.id.wish_bottle_mid_count_tv, "field 'mBottomMidCountTv'", TextView.class);
        target.mBottleSmallLv = Utils.findRequiredViewAsType(source, R.id.wish_bottle_small_lv, "field 'mBottleSmallLv'", LottieAnimationView.class);
        target.mBottleSmallCl = Utils.findRequiredViewAsType(source, R.id.wish_bottle_small_cl, "field 'mBottleSmallCl'", ConstraintLayout.class);
        target.mBottomSmallCountTv = Utils.findRequiredViewAsType(source, R.id.wish_bottle_small_count_tv, "field 'mBottomSmallCountTv'", TextView.class);
        // The bottom wish and constellation views are click sources only and get no fragment
        // field.
        view = Utils.findRequiredView(source, R.id.wish_bottom_wish, "method 'onClick'");
        bottomWishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.wish_constellation_iv, "method 'onClick'");
        constellationIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target before anything else, so a repeated call throws. Then it nulls every bound
        // field and detaches the three listeners, which hold the fragment, so the views no longer
        // keep it reachable.
        WishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotifyTopLayout = null;
        target.mEmptyHint = null;
        target.mQianIv = null;
        target.mBottleMoreIv = null;
        target.mBottleBigLv = null;
        target.mBottleBigCl = null;
        target.mBottomBigCountTv = null;
        target.mBottleMidLv = null;
        target.mBottleMidCl = null;
        target.mBottomMidCountTv = null;
        target.mBottleSmallLv = null;
        target.mBottleSmallCl = null;
        target.mBottomSmallCountTv = null;

        qianIvView.setOnClickListener(null);
        qianIvView = null;
        bottomWishView.setOnClickListener(null);
        bottomWishView = null;
        constellationIvView.setOnClickListener(null);
        constellationIvView = null;
    }
}
