/*
 * Binds LoveSpacePinkActivity's view fields to the views under a given root and sends clicks on
 * ten views to the activity's single onClick, which must tell them apart by view id. Each lookup
 * is by id and throws an exception naming the field if the view is missing or, for typed lookups,
 * of another class, so the layout must hold every id used here. Each view that gets a listener is
 * also kept in one of this object's own fields, because unbind needs them after it has cleared the
 * activity's fields. unbind nulls every field and listener and may run once; a second call throws
 * IllegalStateException.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.TransProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoveSpacePinkActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private LoveSpacePinkActivity target;

    /**
     * One field per clickable view, used only so that unbind can remove its listener. For
     * viewRankWeek, viewQualazoMore, viewCareAboutHer and viewLoveSpaceCount, this binding holds
     * the only reference, because the activity has no field for those views.
     */
    private View viewRankMonth;
    private View viewRankTotal;
    private View viewCareAboutHer;
    private View viewRankWeek;
    private View viewProgress;
    private View viewQualazoMore;
    private View viewNotify;
    private View viewPeriod;
    private View viewFoot;
    private View viewLoveSpaceCount;

    @UiThread
    public LoveSpacePinkActivity_ViewBinding(final LoveSpacePinkActivity target, View source) {
        this.target = target;

        // A single variable is reused for each clickable lookup, and each listener is attached
        // before the variable is reassigned to the next view.
        View view;
        // mRankWeekTv gets no listener of its own; clicks on the week tab arrive through the
        // love_space_rank_week_cl container bound further down.
        target.mRankWeekTv = Utils.findRequiredViewAsType(source, R.id.love_space_rank_week_tv, "field 'mRankWeekTv'", TextView.class);
        // The untyped findRequiredView comes first and the cast second, so the plain View can both
        // receive a listener and be stored for unbind.
        view = Utils.findRequiredView(source, R.id.love_space_rank_month_tv, "field 'mRankMonthTv' and method 'onClick'");
        target.mRankMonthTv = Utils.castView(view, R.id.love_space_rank_month_tv, "field 'mRankMonthTv'", TextView.class);
        viewRankMonth = view;
        // Every listener forwards the clicked view to the same target.onClick. Adding a clickable
        // id here therefore also needs a matching id check in that method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The total tab is bound like the month tab: field, stored view and listener.
        view = Utils.findRequiredView(source, R.id.love_space_rank_total_tv, "field 'mRankTotalTv' and method 'onClick'");
        target.mRankTotalTv = Utils.castView(view, R.id.love_space_rank_total_tv, "field 'mRankTotalTv'", TextView.class);
        viewRankTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here to the progress container, views are only found and cast to their field types,
        // with no listener.
        target.mRankCount = Utils.findRequiredViewAsType(source, R.id.love_space_rank_count_tv, "field 'mRankCount'", TextView.class);
        target.mRankRankTv = Utils.findRequiredViewAsType(source, R.id.love_space_rank_rank, "field 'mRankRankTv'", TextView.class);
        target.mRankPercentTv = Utils.findRequiredViewAsType(source, R.id.love_space_rank_percent, "field 'mRankPercentTv'", TextView.class);
        target.mRankMe = Utils.findRequiredViewAsType(source, R.id.love_manage_me, "field 'mRankMe'", ImageView.class);
        target.mRankOther = Utils.findRequiredViewAsType(source, R.id.love_manage_other, "field 'mRankOther'", ImageView.class);
        target.mCertificationPreTv = Utils.findRequiredViewAsType(source, R.id.love_space_pre_lv_tv, "field 'mCertificationPreTv'", TextView.class);
        target.mCertificationSufTv = Utils.findRequiredViewAsType(source, R.id.love_space_suf_lv_tv, "field 'mCertificationSufTv'", TextView.class);
        // Each cast follows the field's declared type, TextView for both "Iv"-named certification
        // fields. The views with these ids must therefore be TextViews or subclasses, or the
        // constructor throws.
        target.mCertificationCurrentIv = Utils.findRequiredViewAsType(source, R.id.love_space_pre_lv_iv, "field 'mCertificationCurrentIv'", TextView.class);
        target.mCertificationSufIv = Utils.findRequiredViewAsType(source, R.id.love_space_suf_lv_iv, "field 'mCertificationSufIv'", TextView.class);
        target.mCertificationCountTv = Utils.findRequiredViewAsType(source, R.id.love_space_count_tv, "field 'mCertificationCountTv'", TextView.class);
        target.mCertificationGapTv = Utils.findRequiredViewAsType(source, R.id.love_space_gap_tv, "field 'mCertificationGapTv'", TextView.class);
        // The whole level-progress container is clickable, and its clicks also go to onClick.
        view = Utils.findRequiredView(source, R.id.love_space_level_progress_cl, "field 'mProgressCl' and method 'onClick'");
        target.mProgressCl = Utils.castView(view, R.id.love_space_level_progress_cl, "field 'mProgressCl'", ConstraintLayout.class);
        viewProgress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This lookup requires the view to be the app's TransProgressBar class, not just any
        // progress bar.
        target.mMpb = Utils.findRequiredViewAsType(source, R.id.love_space_mpb, "field 'mMpb'", TransProgressBar.class);
        target.mFullTv = Utils.findRequiredViewAsType(source, R.id.love_space_full_level_tv, "field 'mFullTv'", TextView.class);
        target.mHeartHurtIv = Utils.findRequiredViewAsType(source, R.id.heart_hurt_iv, "field 'mHeartHurtIv'", ImageView.class);
        target.mPeriodInfo = Utils.findRequiredViewAsType(source, R.id.love_space_period_info_tv, "field 'mPeriodInfo'", TextView.class);
        target.mContentSv = Utils.findRequiredViewAsType(source, R.id.love_space_content_sv, "field 'mContentSv'", ScrollView.class);
        // The share card views are bound as display fields only; nothing in this binding gives
        // them a click target.
        target.mShareCl = Utils.findRequiredViewAsType(source, R.id.love_space_share_cl, "field 'mShareCl'", ConstraintLayout.class);
        target.mShareInfoCl = Utils.findRequiredViewAsType(source, R.id.love_space_share_info_cl, "field 'mShareInfoCl'", ConstraintLayout.class);
        target.mShareMe = Utils.findRequiredViewAsType(source, R.id.love_space_share_me, "field 'mShareMe'", ImageView.class);
        target.mShareOther = Utils.findRequiredViewAsType(source, R.id.love_space_share_other, "field 'mShareOther'", ImageView.class);
        target.mShareNameTv = Utils.findRequiredViewAsType(source, R.id.love_space_share_name_tv, "field 'mShareNameTv'", TextView.class);
        target.mShareTitleTv = Utils.findRequiredViewAsType(source, R.id.love_space_share_title_tv, "field 'mShareTitleTv'", TextView.class);
        target.mShareLvIv = Utils.findRequiredViewAsType(source, R.id.love_space_share_lv_iv, "field 'mShareLvIv'", ImageView.class);
        target.mShareTimeTitle = Utils.findRequiredViewAsType(source, R.id.love_space_share_time_title, "field 'mShareTimeTitle'", TextView.class);
        target.mShareTimeText = Utils.findRequiredViewAsType(source, R.id.love_space_share_time_text, "field 'mShareTimeText'", TextView.class);
        target.mShareQualazoTitle = Utils.findRequiredViewAsType(source, R.id.love_space_share_qualazo_title, "field 'mShareQualazoTitle'", TextView.class);
        target.mShareQualazoText = Utils.findRequiredViewAsType(source, R.id.love_space_share_qualazo_text, "field 'mShareQualazoText'", TextView.class);
        target.mShareRankTitle = Utils.findRequiredViewAsType(source, R.id.love_space_share_rank_title, "field 'mShareRankTitle'", TextView.class);
        target.mShareRankText = Utils.findRequiredViewAsType(source, R.id.love_space_share_rank_text, "field 'mShareRankText'", TextView.class);
        target.mShareTimeIv = Utils.findRequiredViewAsType(source, R.id.love_space_share_time_iv, "field 'mShareTimeIv'", ImageView.class);
        // The two info TextViews are plain fields; only their containers, bound next, receive
        // clicks.
        target.mNotifyInfo = Utils.findRequiredViewAsType(source, R.id.love_space_notify_info, "field 'mNotifyInfo'", TextView.class);
        target.mFootInfo = Utils.findRequiredViewAsType(source, R.id.love_space_foot_info, "field 'mFootInfo'", TextView.class);
        // The notify, period and foot containers each get a field, a stored view and a listener,
        // in that order.
        view = Utils.findRequiredView(source, R.id.love_space_notify_cl, "field 'mNotifyCl' and method 'onClick'");
        target.mNotifyCl = Utils.castView(view, R.id.love_space_notify_cl, "field 'mNotifyCl'", ConstraintLayout.class);
        viewNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.love_space_period_cl, "field 'mPeriodCl' and method 'onClick'");
        target.mPeriodCl = Utils.castView(view, R.id.love_space_period_cl, "field 'mPeriodCl'", ConstraintLayout.class);
        viewPeriod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.love_space_foot_cl, "field 'mFootCl' and method 'onClick'");
        target.mFootCl = Utils.castView(view, R.id.love_space_foot_cl, "field 'mFootCl'", ConstraintLayout.class);
        viewFoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field name is used exactly as the activity declares it, underscores included.
        target.include_paired_head_layout = Utils.findRequiredViewAsType(source, R.id.include_paired_head_layout, "field 'include_paired_head_layout'", ConstraintLayout.class);
        target.loveNameTv = Utils.findRequiredViewAsType(source, R.id.love_name_tv, "field 'loveNameTv'", TextView.class);
        // These three arrow fields use the untyped lookup, so any View subclass with the id is
        // accepted.
        target.weekArrowDown = Utils.findRequiredView(source, R.id.week_arrow_down, "field 'weekArrowDown'");
        target.monthArrowDown = Utils.findRequiredView(source, R.id.month_arrow_down, "field 'monthArrowDown'");
        target.totalArrowDown = Utils.findRequiredView(source, R.id.total_arrow_down, "field 'totalArrowDown'");
        // This is a click target with no activity field: the error message names only the method,
        // and target is not written.
        view = Utils.findRequiredView(source, R.id.love_space_rank_week_cl, "method 'onClick'");
        viewRankWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Click-only view with no field; viewQualazoMore is its only reference.
        view = Utils.findRequiredView(source, R.id.love_space_qualazo_more, "method 'onClick'");
        viewQualazoMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Another click-only view; viewCareAboutHer is the sole reference that unbind can use.
        view = Utils.findRequiredView(source, R.id.love_space_care_about_her, "method 'onClick'");
        viewCareAboutHer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last click-only view; the listener set here is removed in unbind through
        // viewLoveSpaceCount.
        view = Utils.findRequiredView(source, R.id.ll_love_space_count, "method 'onClick'");
        viewLoveSpaceCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the activity's fields be cleared after this.target has been set to
        // null.
        LoveSpacePinkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the bound layout's views; any
        // later use of them sees null.
        target.mRankWeekTv = null;
        target.mRankMonthTv = null;
        target.mRankTotalTv = null;
        target.mRankCount = null;
        target.mRankRankTv = null;
        target.mRankPercentTv = null;
        target.mRankMe = null;
        target.mRankOther = null;
        target.mCertificationPreTv = null;
        target.mCertificationSufTv = null;
        target.mCertificationCurrentIv = null;
        target.mCertificationSufIv = null;
        target.mCertificationCountTv = null;
        target.mCertificationGapTv = null;
        target.mProgressCl = null;
        target.mMpb = null;
        target.mFullTv = null;
        target.mHeartHurtIv = null;
        target.mPeriodInfo = null;
        target.mContentSv = null;
        target.mShareCl = null;
        target.mShareInfoCl = null;
        target.mShareMe = null;
        target.mShareOther = null;
        target.mShareNameTv = null;
        target.mShareTitleTv = null;
        target.mShareLvIv = null;
        target.mShareTimeTitle = null;
        target.mShareTimeText = null;
        target.mShareQualazoTitle = null;
        target.mShareQualazoText = null;
        target.mShareRankTitle = null;
        target.mShareRankText = null;
        target.mShareTimeIv = null;
        target.mNotifyInfo = null;
        target.mFootInfo = null;
        target.mNotifyCl = null;
        target.mPeriodCl = null;
        target.mFootCl = null;
        target.include_paired_head_layout = null;
        target.loveNameTv = null;
        target.weekArrowDown = null;
        target.monthArrowDown = null;
        target.totalArrowDown = null;

        // Listeners are removed through this binding's own copies, since for four of the views the
        // activity never held a reference. Each copy is dropped once its listener is removed.
        viewRankMonth.setOnClickListener(null);
        viewRankMonth = null;
        viewRankTotal.setOnClickListener(null);
        viewRankTotal = null;
        viewProgress.setOnClickListener(null);
        viewProgress = null;
        viewNotify.setOnClickListener(null);
        viewNotify = null;
        viewPeriod.setOnClickListener(null);
        viewPeriod = null;
        viewFoot.setOnClickListener(null);
        viewFoot = null;
        viewRankWeek.setOnClickListener(null);
        viewRankWeek = null;
        viewQualazoMore.setOnClickListener(null);
        viewQualazoMore = null;
        viewCareAboutHer.setOnClickListener(null);
        viewCareAboutHer = null;
        viewLoveSpaceCount.setOnClickListener(null);
        viewLoveSpaceCount = null;
    }
}
