/*
 * Binds the views of SafeNewFragment's layout to its fields and wires their clicks, then undoes
 * both on request. The constructor looks up each view under a source root by resource id. It
 * stores twenty-four of them into the fragment's fields and attaches a debouncing click listener
 * to eleven views, all of which forward to the fragment's single onClick method. References to
 * those eleven clickable views are kept here so unbind can detach the listeners later. unbind must
 * follow the constructor and may run only once; it clears the fields and listeners, and a second
 * call throws.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.TopBlackLayerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implementing Unbinder gives the caller one handle, unbind, that reverses all the work the
 * constructor did.
 */
public class SafeNewFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses the null as its guard against
     * running twice.
     */
    private SafeNewFragment target;

    /**
     * Each View field from here down holds one clickable view only so unbind can later remove its
     * listener; all are assigned in the constructor and set back to null in unbind.
     */
    private View guideView;

    private View contactView;

    private View docView;

    private View reportView;

    private View addEmergencyView;

    private View guardFeeView;

    private View guardCancelView;

    private View contactCnView;

    private View docCnView;

    private View weiboView;

    private View reportCnView;

    /**
     * Must run on the main thread because it touches views and sets listeners. source is the root
     * that is searched. Any id missing from it, or found with the wrong class, makes the lookup
     * throw with the quoted description in the message, so the layout and these field types have
     * to agree.
     */
    @UiThread
    public SafeNewFragment_ViewBinding(final SafeNewFragment target, View source) {
        this.target = target;

        // Scratch slot reused for each clickable lookup, because those views are needed as a plain
        // View for the listener and the saved reference, and some also as a cast copy for a field.
        View view;
        target.mNotifyTopBlackLayout = Utils.findRequiredViewAsType(source, R.id.notify_top_black_layout, "field 'mNotifyTopBlackLayout'", TopBlackLayerLayout.class);
        target.mFeeCl = Utils.findRequiredViewAsType(source, R.id.safe_guard_fee_cl, "field 'mFeeCl'", ConstraintLayout.class);
        target.mGuardDaysTv = Utils.findRequiredViewAsType(source, R.id.safe_connect_date_tv, "field 'mGuardDaysTv'", TextView.class);
        target.mEmergencyInfoTv = Utils.findRequiredViewAsType(source, R.id.safe_emergency_info_tv, "field 'mEmergencyInfoTv'", TextView.class);
        target.mDefaultViewCl = Utils.findRequiredViewAsType(source, R.id.safe_default_cl, "field 'mDefaultViewCl'", ConstraintLayout.class);
        target.mNormalRl = Utils.findRequiredViewAsType(source, R.id.safe_normal_rl, "field 'mNormalRl'", RelativeLayout.class);
        target.mEmergencyCl = Utils.findRequiredViewAsType(source, R.id.safe_emergency_cl, "field 'mEmergencyCl'", ConstraintLayout.class);
        target.mEmergencyLv = Utils.findRequiredViewAsType(source, R.id.safe_emergency_lv, "field 'mEmergencyLv'", LottieAnimationView.class);
        // A clickable view that also backs a field is found once as a plain View and then cast, so
        // the same object lands in both mGuideTv and guideView; the description names both uses
        // for the error message.
        view = Utils.findRequiredView(source, R.id.safe_guide_tv, "field 'mGuideTv' and method 'onClick'");
        target.mGuideTv = Utils.castView(view, R.id.safe_guide_tv, "field 'mGuideTv'", TextView.class);
        guideView = view;
        // Every listener here forwards to the same target.onClick, so that method has to tell the
        // eleven sources apart, for example by view id. The debouncing base drops clicks that
        // arrive before it re-enables itself, so a fast double tap yields one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // target is the constructor's final parameter captured by this listener, so the
                // listener keeps the fragment reachable until unbind removes it.
                target.onClick(source);
            }
        });
        target.mSafeContentCl = Utils.findRequiredViewAsType(source, R.id.safe_content_cl, "field 'mSafeContentCl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.safe_contact_cl, "field 'mSafeContactCl' and method 'onClick'");
        target.mSafeContactCl = Utils.castView(view, R.id.safe_contact_cl, "field 'mSafeContactCl'", ConstraintLayout.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_doc_cl, "field 'mSafeDocCl' and method 'onClick'");
        target.mSafeDocCl = Utils.castView(view, R.id.safe_doc_cl, "field 'mSafeDocCl'", ConstraintLayout.class);
        docView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_report_cl, "field 'mReportCl' and method 'onClick'");
        target.mReportCl = Utils.castView(view, R.id.safe_report_cl, "field 'mReportCl'", ConstraintLayout.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.mWeiboIcon = Utils.findRequiredViewAsType(source, R.id.safe_weibo_iv, "field 'mWeiboIcon'", ImageView.class);
        target.mWeiboTv = Utils.findRequiredViewAsType(source, R.id.safe_weibo_tv, "field 'mWeiboTv'", TextView.class);
        target.mEmergencyHintTv = Utils.findRequiredViewAsType(source, R.id.safe_emergency_bottom_hint_tv, "field 'mEmergencyHintTv'", TextView.class);
        target.mContactBgIv = Utils.findRequiredViewAsType(source, R.id.safe_contact_bg, "field 'mContactBgIv'", ImageView.class);
        target.mContactIv = Utils.findRequiredViewAsType(source, R.id.safe_contact_iv, "field 'mContactIv'", ImageView.class);
        target.mContactTv = Utils.findRequiredViewAsType(source, R.id.safe_contact_tv, "field 'mContactTv'", TextView.class);
        target.mDocBgIv = Utils.findRequiredViewAsType(source, R.id.safe_doc_bg, "field 'mDocBgIv'", ImageView.class);
        target.mDocIv = Utils.findRequiredViewAsType(source, R.id.safe_doc_iv, "field 'mDocIv'", ImageView.class);
        target.mDocTv = Utils.findRequiredViewAsType(source, R.id.safe_doc_tv, "field 'mDocTv'", TextView.class);
        target.mFirstLl = Utils.findRequiredViewAsType(source, R.id.safe_first_ll, "field 'mFirstLl'", LinearLayout.class);
        target.mSecondLl = Utils.findRequiredViewAsType(source, R.id.safe_second_ll, "field 'mSecondLl'", LinearLayout.class);
        // From here on, the clickable views have no fragment field; only the listener and the
        // saved reference exist, which is why the description mentions just the method.
        view = Utils.findRequiredView(source, R.id.safe_add_em_cl, "method 'onClick'");
        addEmergencyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_guard_fee_tv, "method 'onClick'");
        guardFeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_guard_cancel_tv, "method 'onClick'");
        guardCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_contact_cn_cl, "method 'onClick'");
        contactCnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_doc_cn_cl, "method 'onClick'");
        docCnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_weibo_cl, "method 'onClick'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_report_cn_cl, "method 'onClick'");
        reportCnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the instance field can be cleared at once while the fragment's
        // fields are still nulled through the local.
        SafeNewFragment target = this.target;
        // A null target means unbind already ran; without this check, the saved views below,
        // already null, would be dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping all twenty-four view references lets the view hierarchy be released even while
        // the fragment object itself stays alive.
        target.mNotifyTopBlackLayout = null;
        target.mFeeCl = null;
        target.mGuardDaysTv = null;
        target.mEmergencyInfoTv = null;
        target.mDefaultViewCl = null;
        target.mNormalRl = null;
        target.mEmergencyCl = null;
        target.mEmergencyLv = null;
        target.mGuideTv = null;
        target.mSafeContentCl = null;
        target.mSafeContactCl = null;
        target.mSafeDocCl = null;
        target.mReportCl = null;
        target.mWeiboIcon = null;
        target.mWeiboTv = null;
        target.mEmergencyHintTv = null;
        target.mContactBgIv = null;
        target.mContactIv = null;
        target.mContactTv = null;
        target.mDocBgIv = null;
        target.mDocIv = null;
        target.mDocTv = null;
        target.mFirstLl = null;
        target.mSecondLl = null;

        // Removing the listener breaks the link from the view back to the fragment through the
        // captured target, and nulling the field then releases the view from this object. The
        // listener must go first in each of the eleven pairs, because the field is the only way to
        // reach the view.
        guideView.setOnClickListener(null);
        guideView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        docView.setOnClickListener(null);
        docView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        addEmergencyView.setOnClickListener(null);
        addEmergencyView = null;
        guardFeeView.setOnClickListener(null);
        guardFeeView = null;
        guardCancelView.setOnClickListener(null);
        guardCancelView = null;
        contactCnView.setOnClickListener(null);
        contactCnView = null;
        docCnView.setOnClickListener(null);
        docCnView = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        reportCnView.setOnClickListener(null);
        reportCnView = null;
    }
}
