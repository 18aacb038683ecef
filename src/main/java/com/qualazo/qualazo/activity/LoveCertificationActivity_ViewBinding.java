/*
 * Binds the views of a love-certification screen to fields on LoveCertificationActivity and later
 * releases them. The constructor looks up each view by resource id inside the given root view,
 * checks it against the field's type and stores it directly on the activity. unbind() then clears
 * the same fields and drops the held activity reference. That reference is the only state shared
 * between the two: it is set once in the constructor and nulled on the first unbind(), so each
 * binding can be cleared just once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.TransProgressBar;

public class LoveCertificationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind(); null afterwards marks the binding
     * as cleared.
     */
    private LoveCertificationActivity activity;

    /**
     * Reads the view tree, so it is annotated to run on the UI thread; if any id is missing or its
     * view has the wrong type, the lookup fails and the quoted field name identifies which binding
     * broke.
     */
    @UiThread
    public LoveCertificationActivity_ViewBinding(LoveCertificationActivity activity, View view) {
        this.activity = activity;
        activity.mMpb = Utils.findRequiredViewAsType(view, R.id.lc_progress_mpb, "field 'mMpb'", TransProgressBar.class);
        activity.mCertificationRv = Utils.findRequiredViewAsType(view, R.id.lc_certification_rv, "field 'mCertificationRv'", RecyclerView.class);
        activity.mImageMe = Utils.findRequiredViewAsType(view, R.id.lc_portrait_me, "field 'mImageMe'", RoundImageView.class);
        activity.mImageOther = Utils.findRequiredViewAsType(view, R.id.lc_portrait_other, "field 'mImageOther'", RoundImageView.class);
        activity.mCertificationLvTv = Utils.findRequiredViewAsType(view, R.id.lc_certification_level_tv, "field 'mCertificationLvTv'", TextView.class);
        activity.mCertificationPreTv = Utils.findRequiredViewAsType(view, R.id.lc_certification_pre_tv, "field 'mCertificationPreTv'", TextView.class);
        activity.mCertificationSufTv = Utils.findRequiredViewAsType(view, R.id.lc_certification_suf_tv, "field 'mCertificationSufTv'", TextView.class);
        activity.mCertificationLvIv = Utils.findRequiredViewAsType(view, R.id.lc_certification_level_iv, "field 'mCertificationLvIv'", ImageView.class);
        activity.mCertificationPreIv = Utils.findRequiredViewAsType(view, R.id.lc_certification_pre_iv, "field 'mCertificationPreIv'", ImageView.class);
        activity.mCertificationSufIv = Utils.findRequiredViewAsType(view, R.id.lc_certification_suf_iv, "field 'mCertificationSufIv'", ImageView.class);
        // These four ids carry the dc_ prefix rather than lc_, yet they are looked up in the same
        // root view, so that layout must contain them too.
        activity.mCertificationCountTv = Utils.findRequiredViewAsType(view, R.id.dc_certification_count_tv, "field 'mCertificationCountTv'", TextView.class);
        activity.mCertificationGapTv = Utils.findRequiredViewAsType(view, R.id.dc_certification_gap_tv, "field 'mCertificationGapTv'", TextView.class);
        activity.mProgressCl = Utils.findRequiredViewAsType(view, R.id.dc_progress_cl, "field 'mProgressCl'", ConstraintLayout.class);
        activity.mFullTv = Utils.findRequiredViewAsType(view, R.id.dc_certification_full_tv, "field 'mFullTv'", TextView.class);
        activity.mContentSv = Utils.findRequiredViewAsType(view, R.id.lc_content_sv, "field 'mContentSv'", NestedScrollView.class);
    }

    /**
     * A second call throws IllegalStateException, since the first call nulled the activity
     * reference; overrides must call this method because of CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoveCertificationActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so any later call sees null and fails fast instead of
            // touching the activity again.
            this.activity = null;
            activity.mMpb = null;
            activity.mCertificationRv = null;
            activity.mImageMe = null;
            activity.mImageOther = null;
            activity.mCertificationLvTv = null;
            activity.mCertificationPreTv = null;
            activity.mCertificationSufTv = null;
            activity.mCertificationLvIv = null;
            activity.mCertificationPreIv = null;
            activity.mCertificationSufIv = null;
            activity.mCertificationCountTv = null;
            activity.mCertificationGapTv = null;
            activity.mProgressCl = null;
            activity.mFullTv = null;
            activity.mContentSv = null;
        }
    }
}
