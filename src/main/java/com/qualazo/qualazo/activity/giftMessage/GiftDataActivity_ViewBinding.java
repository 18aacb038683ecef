/*
 * Connects the gift detail screen's views to a GiftDataActivity. Each required id under the root
 * view is looked up and assigned to the matching activity field. Four of those views (main image,
 * share text, voice play icon and Lottie view) also forward clicks to the activity's single
 * onClick, which receives the clicked view to tell the sources apart. The constructor has to run
 * before the activity reads any of these fields. unbind clears them again and may be called only
 * once.
 */
package com.qualazo.qualazo.activity.giftMessage;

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

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class GiftDataActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null afterwards marks the bindings as released.
   */
  private GiftDataActivity target;

  /**
   * This field and the next three keep the clickable views separately from the activity fields.
   * That way unbind can still detach their listeners after it has nulled the activity's
   * references.
   */
  private View viewMainIv;

  private View viewShareTv;

  private View viewVoicePlayIv;

  private View viewLottie;

  @UiThread
  public GiftDataActivity_ViewBinding(final GiftDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, and the message names both the field
    // and the method. A layout change therefore shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.gift_data_main_iv, "field 'mMainIv' and method 'onClick'");
    // castView checks the same view against ImageView, so a different widget type under this id
    // fails here.
    target.mMainIv = Utils.castView(view, R.id.gift_data_main_iv, "field 'mMainIv'", ImageView.class);
    viewMainIv = view;
    // Each listener here passes the clicked view to the same onClick on the activity. Adding
    // another clickable view means the activity must recognise its id there.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only fields get no listener and no saved view, so unbind only has to null them on
    // the activity.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.gift_data_name_text, "field 'mNameTv'", TextView.class);
    target.mMonthDayTv = Utils.findRequiredViewAsType(source, R.id.gift_data_month_day_tv, "field 'mMonthDayTv'", TextView.class);
    target.mYearTv = Utils.findRequiredViewAsType(source, R.id.gift_data_year_tv, "field 'mYearTv'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.gift_data_info_text, "field 'mInfoText'", TextView.class);
    target.mNamePre = Utils.findRequiredViewAsType(source, R.id.gift_data_name_pre, "field 'mNamePre'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.gift_data_info_tv, "field 'mInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gift_data_share_tv, "field 'mShareTv' and method 'onClick'");
    target.mShareTv = Utils.castView(view, R.id.gift_data_share_tv, "field 'mShareTv'", TextView.class);
    viewShareTv = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_data_play_iv, "field 'mVoicePlayIv' and method 'onClick'");
    target.mVoicePlayIv = Utils.castView(view, R.id.gift_data_play_iv, "field 'mVoicePlayIv'", ImageView.class);
    viewVoicePlayIv = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_data_lav, "field 'mLottieView' and method 'onClick'");
    target.mLottieView = Utils.castView(view, R.id.gift_data_lav, "field 'mLottieView'", LottieAnimationView.class);
    viewLottie = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cover, card-open and content containers are bound the same way. A missing id among them
    // stops binding with an exception, just like the clickable ones.
    target.mContentInfo = Utils.findRequiredViewAsType(source, R.id.gift_info_content_cl, "field 'mContentInfo'", ConstraintLayout.class);
    target.mCoverRl = Utils.findRequiredViewAsType(source, R.id.gift_message_cover, "field 'mCoverRl'", RelativeLayout.class);
    target.mCardOpenWhiteIv = Utils.findRequiredViewAsType(source, R.id.card_open_white, "field 'mCardOpenWhiteIv'", ImageView.class);
    target.mCardOpenLv = Utils.findRequiredViewAsType(source, R.id.card_open_lottie, "field 'mCardOpenLv'", LottieAnimationView.class);
    target.mCardOpenTv = Utils.findRequiredViewAsType(source, R.id.card_open_tv, "field 'mCardOpenTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.card_open_close, "field 'mCloseIv'", ImageView.class);
    target.mAllContent = Utils.findRequiredViewAsType(source, R.id.gift_data_all_content, "field 'mAllContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDataActivity target = this.target;
    // Guard against a second call, which would otherwise hit the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds views from a layout that is going
    // away.
    target.mMainIv = null;
    target.mNameTv = null;
    target.mMonthDayTv = null;
    target.mYearTv = null;
    target.mInfoText = null;
    target.mNamePre = null;
    target.mInfoTv = null;
    target.mShareTv = null;
    target.mVoicePlayIv = null;
    target.mLottieView = null;
    target.mContentInfo = null;
    target.mCoverRl = null;
    target.mCardOpenWhiteIv = null;
    target.mCardOpenLv = null;
    target.mCardOpenTv = null;
    target.mCloseIv = null;
    target.mAllContent = null;

    // Removing each listener drops the anonymous class that captured the activity as target. This
    // breaks the last path from these views back to the activity.
    viewMainIv.setOnClickListener(null);
    viewMainIv = null;
    viewShareTv.setOnClickListener(null);
    viewShareTv = null;
    viewVoicePlayIv.setOnClickListener(null);
    viewVoicePlayIv = null;
    viewLottie.setOnClickListener(null);
    viewLottie = null;
  }
}
