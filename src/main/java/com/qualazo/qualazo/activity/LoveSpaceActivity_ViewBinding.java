/*
 * Connects LoveSpaceActivity's layout to the activity's view fields and its single click handler.
 * The constructor looks up each id under the source view, casts it to the field's type and stores
 * it on the target. For 18 views it also attaches a debouncing listener that forwards to
 * target.onClick, and it keeps its own reference to each of those views. unbind undoes all of
 * this: it clears the stored activity, nulls every view field the constructor set, detaches each
 * listener and drops the held views. An instance is used once: it is built with an inflated
 * source, and unbind may be called at most once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

/**
 * Holds the activity and the clickable views from construction until unbind. target is non-null
 * only during that span.
 */
public class LoveSpaceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, and unbind uses it as its "already cleared" flag.
   */
  private LoveSpaceActivity target;

  /**
   * Each view that gets a listener is held in its own field here, because unbind must call
   * setOnClickListener(null) on it later. This matters even for ids the activity keeps no field
   * for.
   */
  private View constellationTaView;

  private View constellationMeView;

  private View notifyMoreView;

  private View sleepMeView;

  private View rankWeekView;

  private View rankMonthView;

  private View rankTotalView;

  private View rankTitleLlView;

  /**
   * This field and the nine below it belong to ids bound only to onClick, with no matching
   * activity field. For each such view, the field is the only reference the binder keeps to it.
   */
  private View constellationMoreView;

  private View sleepSetView;

  private View sleepMoreView;

  private View notifyAddView;

  private View qualazoMoreView;

  private View periodMoreView;

  private View periodSetView;

  private View rankShareView;

  private View shareCancelView;

  private View rankIconView;

  /**
   * Precondition: source must already contain every id used below. The first failed lookup or cast
   * throws at once, leaving the earlier fields and listeners already set on the activity.
   */
  @UiThread
  public LoveSpaceActivity_ViewBinding(final LoveSpaceActivity target, View source) {
    // The listeners below capture the final parameter directly, not this field. This field exists
    // so unbind can reach the activity.
    this.target = target;

    // Scratch reference, reused for each lookup that needs both a field and a listener. Each time
    // it is copied into the matching holder field before being reused.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. The quoted text only labels
    // the exception thrown when love_space_content_sv is missing or is not a ScrollView.
    target.mContentSv = Utils.findRequiredViewAsType(source, R.id.love_space_content_sv, "field 'mContentSv'", ScrollView.class);
    // Lookup and cast are split here because the raw View is needed twice: once for the typed
    // field and once for the listener. The description names both uses, so a missing-id error
    // mentions the field and onClick.
    view = Utils.findRequiredView(source, R.id.love_space_constellation_ta_tv, "field 'mConstellationTa' and method 'onClick'");
    target.mConstellationTa = Utils.castView(view, R.id.love_space_constellation_ta_tv, "field 'mConstellationTa'", TextView.class);
    // Kept so that unbind can detach this view's listener.
    constellationTaView = view;
    // After one accepted click, the debouncing listener ignores further clicks on debounced views
    // until a re-enable posted to the view runs. So a quick double tap on the ta label calls
    // onClick once. target.onClick receives the tapped view, for example the
    // love_space_constellation_ta_tv TextView. That view is the only thing telling the 18 sources
    // apart, since they share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_constellation_me_tv, "field 'mConstellationMe' and method 'onClick'");
    target.mConstellationMe = Utils.castView(view, R.id.love_space_constellation_me_tv, "field 'mConstellationMe'", TextView.class);
    constellationMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views start here. Each is looked up and cast with no listener and no holder
    // field, so unbind only has to null the activity's field.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.love_space_head_iv, "field 'mHeadIv'", RoundImageView.class);
    target.mConstellationTitle = Utils.findRequiredViewAsType(source, R.id.love_space_constellation_title_tv, "field 'mConstellationTitle'", TextView.class);
    target.mConstellationRb = Utils.findRequiredViewAsType(source, R.id.love_space_ratingBar, "field 'mConstellationRb'", RatingBar.class);
    target.mBirthTv = Utils.findRequiredViewAsType(source, R.id.love_space_birth_tv, "field 'mBirthTv'", TextView.class);
    target.mBirthInfo = Utils.findRequiredViewAsType(source, R.id.love_space_birth_info, "field 'mBirthInfo'", TextView.class);
    target.mGiftInfo = Utils.findRequiredViewAsType(source, R.id.love_space_gift_info, "field 'mGiftInfo'", TextView.class);
    target.mConstellationInfoTv = Utils.findRequiredViewAsType(source, R.id.love_space_constellation_info, "field 'mConstellationInfoTv'", TextView.class);
    target.mSleepCv = Utils.findRequiredViewAsType(source, R.id.love_space_sleep_cv, "field 'mSleepCv'", CardView.class);
    target.mSleepNoData = Utils.findRequiredViewAsType(source, R.id.love_space_sleep_no_data, "field 'mSleepNoData'", TextView.class);
    // The sleep section binds value/unit pairs (an hour value and its label, a minute value and
    // its label) for day, deep and light sleep. These are set in that order and later nulled in
    // the same order.
    target.mDayHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_hour_tv, "field 'mDayHourTv'", TextView.class);
    target.mDayHourText = Utils.findRequiredViewAsType(source, R.id.sleep_day_hour_text, "field 'mDayHourText'", TextView.class);
    target.mDayMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_min_tv, "field 'mDayMinTv'", TextView.class);
    target.mDayMinText = Utils.findRequiredViewAsType(source, R.id.sleep_day_min_text, "field 'mDayMinText'", TextView.class);
    target.mDeepHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_hour_tv, "field 'mDeepHourTv'", TextView.class);
    target.mDeepHourText = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_hour_text, "field 'mDeepHourText'", TextView.class);
    target.mDeepMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_min_tv, "field 'mDeepMinTv'", TextView.class);
    target.mDeepMinText = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_min_text, "field 'mDeepMinText'", TextView.class);
    target.mLightHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_hour_tv, "field 'mLightHourTv'", TextView.class);
    target.mLightHourText = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_hour_text, "field 'mLightHourText'", TextView.class);
    target.mLightMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_min_tv, "field 'mLightMinTv'", TextView.class);
    target.mLightMinText = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_min_text, "field 'mLightMinText'", TextView.class);
    target.mDeepSleepPercent = Utils.findRequiredViewAsType(source, R.id.day_deep_sleep_tv, "field 'mDeepSleepPercent'", TextView.class);
    target.mLightSleepPercent = Utils.findRequiredViewAsType(source, R.id.day_light_sleep_tv, "field 'mLightSleepPercent'", TextView.class);
    target.mAwakeTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_awake_tv, "field 'mAwakeTv'", TextView.class);
    target.mStatementTv = Utils.findRequiredViewAsType(source, R.id.love_space_sleep_statement, "field 'mStatementTv'", TextView.class);
    target.mNotifyEmptyIv = Utils.findRequiredViewAsType(source, R.id.love_space_notify_empty_iv, "field 'mNotifyEmptyIv'", ImageView.class);
    target.mNotifyEmptyTv = Utils.findRequiredViewAsType(source, R.id.love_space_notify_empty_tv, "field 'mNotifyEmptyTv'", TextView.class);
    target.mNotifyListView = Utils.findRequiredViewAsType(source, R.id.love_space_love_notify_lv, "field 'mNotifyListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.love_space_notify_more, "field 'mNotifyMore' and method 'onClick'");
    // Cast to ConstraintLayout, so the listener goes on the container layout itself, not on a text
    // view inside it.
    target.mNotifyMore = Utils.castView(view, R.id.love_space_notify_more, "field 'mNotifyMore'", ConstraintLayout.class);
    notifyMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_sleep_me, "field 'mSleepMeTv' and method 'onClick'");
    target.mSleepMeTv = Utils.castView(view, R.id.love_space_sleep_me, "field 'mSleepMeTv'", TextView.class);
    sleepMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mSleepLine is declared as a plain View, so no cast is needed; the found view is assigned as
    // it is.
    view = Utils.findRequiredView(source, R.id.love_space_sleep_line, "field 'mSleepLine'");
    target.mSleepLine = view;
    target.mSleepInfo = Utils.findRequiredViewAsType(source, R.id.love_space_sleep_info_ll, "field 'mSleepInfo'", LinearLayout.class);
    target.mDeepSleepCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_cl, "field 'mDeepSleepCl'", ConstraintLayout.class);
    target.mLightSleepCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_cl, "field 'mLightSleepCl'", ConstraintLayout.class);
    target.mAwakeCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_awake_cl, "field 'mAwakeCl'", ConstraintLayout.class);
    target.mSleepTextTv = Utils.findRequiredViewAsType(source, R.id.love_space_sleep_text, "field 'mSleepTextTv'", TextView.class);
    target.mPeriodCv = Utils.findRequiredViewAsType(source, R.id.love_space_period_cv, "field 'mPeriodCv'", CardView.class);
    target.mPeriodInfo = Utils.findRequiredViewAsType(source, R.id.love_space_period_info_tv, "field 'mPeriodInfo'", TextView.class);
    // Week, month and total rank tabs each forward to the same onClick. The activity can only tell
    // them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.love_space_rank_week_tv, "field 'mRankWeekTv' and method 'onClick'");
    target.mRankWeekTv = Utils.castView(view, R.id.love_space_rank_week_tv, "field 'mRankWeekTv'", TextView.class);
    rankWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_rank_month_tv, "field 'mRankMonthTv' and method 'onClick'");
    target.mRankMonthTv = Utils.castView(view, R.id.love_space_rank_month_tv, "field 'mRankMonthTv'", TextView.class);
    rankMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_rank_total_tv, "field 'mRankTotalTv' and method 'onClick'");
    target.mRankTotalTv = Utils.castView(view, R.id.love_space_rank_total_tv, "field 'mRankTotalTv'", TextView.class);
    rankTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRankMe = Utils.findRequiredViewAsType(source, R.id.love_space_rank_me, "field 'mRankMe'", ImageView.class);
    target.mRankOther = Utils.findRequiredViewAsType(source, R.id.love_space_rank_other, "field 'mRankOther'", ImageView.class);
    target.mRankCount = Utils.findRequiredViewAsType(source, R.id.love_space_rank_count_tv, "field 'mRankCount'", TextView.class);
    target.mRankRankTv = Utils.findRequiredViewAsType(source, R.id.love_space_rank_rank, "field 'mRankRankTv'", TextView.class);
    target.mRankPercentTv = Utils.findRequiredViewAsType(source, R.id.love_space_rank_percent, "field 'mRankPercentTv'", TextView.class);
    target.mRankTitleTv = Utils.findRequiredViewAsType(source, R.id.love_space_rank_title, "field 'mRankTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.love_space_rank_title_ll, "field 'mRankTitleLl' and method 'onClick'");
    // The rank title row is bound as a LinearLayout and made clickable as a whole row.
    target.mRankTitleLl = Utils.castView(view, R.id.love_space_rank_title_ll, "field 'mRankTitleLl'", LinearLayout.class);
    rankTitleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRankInfo = Utils.findRequiredViewAsType(source, R.id.love_space_rank_title_info, "field 'mRankInfo'", TextView.class);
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
    target.mShareCl = Utils.findRequiredViewAsType(source, R.id.love_space_share_cl, "field 'mShareCl'", ConstraintLayout.class);
    target.mShareInfoCl = Utils.findRequiredViewAsType(source, R.id.love_space_share_info_cl, "field 'mShareInfoCl'", ConstraintLayout.class);
    target.mShareTimeIv = Utils.findRequiredViewAsType(source, R.id.love_space_share_time_iv, "field 'mShareTimeIv'", ImageView.class);
    target.mRankLevel = Utils.findRequiredViewAsType(source, R.id.love_space_rank_level, "field 'mRankLevel'", ImageView.class);
    // From here on, ids are bound only to onClick: there is no activity field, and the description
    // names only the method. So a missing id here produces an error that mentions 'onClick'.
    view = Utils.findRequiredView(source, R.id.love_space_constellation_more, "method 'onClick'");
    constellationMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_sleep_set, "method 'onClick'");
    sleepSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_sleep_more, "method 'onClick'");
    sleepMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_notify_add_iv, "method 'onClick'");
    notifyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_qualazo_more, "method 'onClick'");
    qualazoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_period_more, "method 'onClick'");
    periodMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_period_set, "method 'onClick'");
    periodSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_rank_share_tv, "method 'onClick'");
    rankShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_space_share_cancel, "method 'onClick'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding. A missing id here throws after every earlier field and listener has already
    // been set.
    view = Utils.findRequiredView(source, R.id.love_space_rank_icon_cl, "method 'onClick'");
    rankIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied to a local first, because this.target is cleared before the fields are nulled, and
    // the local keeps the activity reachable for the steps below.
    LoveSpaceActivity target = this.target;
    // This guard makes unbind one-shot. A second call finds null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a later call is rejected even if a step below throws.
    this.target = null;

    // From here the activity no longer references its view tree. After unbind, any activity code
    // that reads these fields gets null.
    target.mContentSv = null;
    target.mConstellationTa = null;
    target.mConstellationMe = null;
    target.mHeadIv = null;
    target.mConstellationTitle = null;
    target.mConstellationRb = null;
    target.mBirthTv = null;
    target.mBirthInfo = null;
    target.mGiftInfo = null;
    target.mConstellationInfoTv = null;
    target.mSleepCv = null;
    target.mSleepNoData = null;
    target.mDayHourTv = null;
    target.mDayHourText = null;
    target.mDayMinTv = null;
    target.mDayMinText = null;
    target.mDeepHourTv = null;
    target.mDeepHourText = null;
    target.mDeepMinTv = null;
    target.mDeepMinText = null;
    target.mLightHourTv = null;
    target.mLightHourText = null;
    target.mLightMinTv = null;
    target.mLightMinText = null;
    target.mDeepSleepPercent = null;
    target.mLightSleepPercent = null;
    target.mAwakeTv = null;
    target.mStatementTv = null;
    target.mNotifyEmptyIv = null;
    target.mNotifyEmptyTv = null;
    target.mNotifyListView = null;
    target.mNotifyMore = null;
    target.mSleepMeTv = null;
    target.mSleepLine = null;
    target.mSleepInfo = null;
    target.mDeepSleepCl = null;
    target.mLightSleepCl = null;
    target.mAwakeCl = null;
    target.mSleepTextTv = null;
    target.mPeriodCv = null;
    target.mPeriodInfo = null;
    target.mRankWeekTv = null;
    target.mRankMonthTv = null;
    target.mRankTotalTv = null;
    target.mRankMe = null;
    target.mRankOther = null;
    target.mRankCount = null;
    target.mRankRankTv = null;
    target.mRankPercentTv = null;
    target.mRankTitleTv = null;
    target.mRankTitleLl = null;
    target.mRankInfo = null;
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
    target.mShareCl = null;
    target.mShareInfoCl = null;
    target.mShareTimeIv = null;
    target.mRankLevel = null;

    // Each listener is removed before its holder is nulled, because after that the binder can no
    // longer reach the view. Each anonymous listener captured the activity, so while it stays
    // attached the view keeps the activity reachable.
    constellationTaView.setOnClickListener(null);
    constellationTaView = null;
    constellationMeView.setOnClickListener(null);
    constellationMeView = null;
    notifyMoreView.setOnClickListener(null);
    notifyMoreView = null;
    sleepMeView.setOnClickListener(null);
    sleepMeView = null;
    rankWeekView.setOnClickListener(null);
    rankWeekView = null;
    rankMonthView.setOnClickListener(null);
    rankMonthView = null;
    rankTotalView.setOnClickListener(null);
    rankTotalView = null;
    rankTitleLlView.setOnClickListener(null);
    rankTitleLlView = null;
    constellationMoreView.setOnClickListener(null);
    constellationMoreView = null;
    sleepSetView.setOnClickListener(null);
    sleepSetView = null;
    sleepMoreView.setOnClickListener(null);
    sleepMoreView = null;
    notifyAddView.setOnClickListener(null);
    notifyAddView = null;
    qualazoMoreView.setOnClickListener(null);
    qualazoMoreView = null;
    periodMoreView.setOnClickListener(null);
    periodMoreView = null;
    periodSetView.setOnClickListener(null);
    periodSetView = null;
    rankShareView.setOnClickListener(null);
    rankShareView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;
    rankIconView.setOnClickListener(null);
    rankIconView = null;
  }
}
