/*
 * Fills FootPrintShareActivity's map, layout, avatar and text fields from the inflated layout, and
 * sends clicks on the back, share and locate views to its onClick. It runs from ButterKnife.bind
 * in the activity's onCreate, so these fields are set before the activity first reads them. Unbind
 * clears the fields and listeners and may run only once.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.huawei.hms.maps.MapView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FootPrintShareActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity whose fields are filled. Unbind sets it to null, which is how a
     * repeated unbind is detected.
     */
    private FootPrintShareActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View backView;

    private View shareView;

    private View localView;

    @UiThread
    public FootPrintShareActivity_ViewBinding(final FootPrintShareActivity target, View source) {
        this.target = target;

        View view;
        // The activity's screenshot code uses mShareInfoCl's size as the canvas size. Renaming or
        // retyping this id breaks binding at this line.
        target.mShareInfoCl = Utils.findRequiredViewAsType(source, R.id.together_share_cl, "field 'mShareInfoCl'", ConstraintLayout.class);
        // A missing id or a type other than the map view throws here with the field name, before
        // onCreate calls mapView.onCreate.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.together_share_map, "field 'mapView'", MapView.class);
        target.selfIv = Utils.findRequiredViewAsType(source, R.id.together_me, "field 'selfIv'", ImageView.class);
        target.otherIv = Utils.findRequiredViewAsType(source, R.id.together_other, "field 'otherIv'", ImageView.class);
        target.mNationTv = Utils.findRequiredViewAsType(source, R.id.together_share_country_tv, "field 'mNationTv'", TextView.class);
        target.mProvinceTv = Utils.findRequiredViewAsType(source, R.id.together_share_province_tv, "field 'mProvinceTv'", TextView.class);
        target.mCityTv = Utils.findRequiredViewAsType(source, R.id.together_share_city_tv, "field 'mCityTv'", TextView.class);
        target.mBeyondTv = Utils.findRequiredViewAsType(source, R.id.together_share_beyond_tv, "field 'mBeyondTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.together_share_name_tv, "field 'mNameTv'", TextView.class);
        // The activity overlays mBottomShareCl onto the shared image using its left and top
        // positions.
        target.mBottomShareCl = Utils.findRequiredViewAsType(source, R.id.together_share_bottom_cl, "field 'mBottomShareCl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.together_share_back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops a repeat tap that arrives before it re-enables. A quick
        // double tap on share therefore reaches onClick, and the share dialog, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // All three views call the same onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.together_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.together_share_local_iv, "method 'onClick'");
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
        FootPrintShareActivity target = this.target;
        // A second unbind throws here instead of clearing state that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields, including the map view, keeps the activity from holding views of a
        // released layout.
        target.mShareInfoCl = null;
        target.mapView = null;
        target.selfIv = null;
        target.otherIv = null;
        target.mNationTv = null;
        target.mProvinceTv = null;
        target.mCityTv = null;
        target.mBeyondTv = null;
        target.mNameTv = null;
        target.mBottomShareCl = null;

        // Removing each listener drops the anonymous class's reference to the activity, so a
        // surviving view does not keep it alive.
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        localView.setOnClickListener(null);
        localView = null;
    }
}
