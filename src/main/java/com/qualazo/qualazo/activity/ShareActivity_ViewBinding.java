/*
 * ButterKnife view binding for ShareActivity. The constructor looks up each view by id under
 * source and stores it in the matching ShareActivity field, and unbind sets them all back to null.
 * findRequiredViewAsType throws an exception naming the field when a view is missing or has the
 * wrong type, so the layout must contain every id with the expected view class.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.shareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'shareContentLayout'", RelativeLayout.class);
    target.jewImage = Utils.findRequiredViewAsType(source, R.id.share_head_layout_image, "field 'jewImage'", ImageView.class);
    target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.share_head_icon_image, "field 'userHeadImg'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.share_user_name_tv, "field 'userNickName'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.share_date_tv, "field 'dateTv'", TextView.class);
    target.theHeartCount = Utils.findRequiredViewAsType(source, R.id.share_the_heart_count_tv, "field 'theHeartCount'", TextView.class);
    target.stepCount = Utils.findRequiredViewAsType(source, R.id.share_step_tv, "field 'stepCount'", TextView.class);
    target.conRatingBar = Utils.findRequiredViewAsType(source, R.id.share_constellation_ratingBar, "field 'conRatingBar'", RatingBar.class);
    target.calorieLayout = Utils.findRequiredViewAsType(source, R.id.share_calorie_value_layout, "field 'calorieLayout'", LinearLayout.class);
    target.calorieTv = Utils.findRequiredViewAsType(source, R.id.share_calorie_tv, "field 'calorieTv'", TextView.class);
    target.moodTv = Utils.findRequiredViewAsType(source, R.id.share_mood_info_tv, "field 'moodTv'", TextView.class);
    target.bottomImg = Utils.findRequiredViewAsType(source, R.id.share_bottom_image, "field 'bottomImg'", ImageView.class);
  }

  /**
   * Clears its own target reference first, so a second call throws IllegalStateException instead
   * of silently clearing again. Afterwards every bound view field of the activity is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareContentLayout = null;
    target.jewImage = null;
    target.userHeadImg = null;
    target.userNickName = null;
    target.dateTv = null;
    target.theHeartCount = null;
    target.stepCount = null;
    target.conRatingBar = null;
    target.calorieLayout = null;
    target.calorieTv = null;
    target.moodTv = null;
    target.bottomImg = null;
  }
}
