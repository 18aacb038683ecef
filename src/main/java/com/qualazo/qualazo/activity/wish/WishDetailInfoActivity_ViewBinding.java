/*
 * Connects a WishDetailInfoActivity instance to its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it in the activity's fields. It also wires four views
 * to the activity's single onClick handler, and keeps those four here so unbind can detach their
 * listeners later. Construct the binding after the layout exists and call unbind at most once; a
 * second call throws because the target reference has already been cleared.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishDetailInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private WishDetailInfoActivity target;

  /**
   * Views that received a click listener are kept only so unbind can remove those listeners; the
   * like and close views have no field on the activity at all.
   */
  private View doneView;

  private View controlView;

  private View likeView;

  private View closeView;

  @UiThread
  public WishDetailInfoActivity_ViewBinding(WishDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field and method in that failure's message.
    view = Utils.findRequiredView(source, R.id.wish_detail_done_tv, "field 'mWishDoneTv' and method 'onClick'");
    target.mWishDoneTv = Utils.castView(view, R.id.wish_detail_done_tv, "field 'mWishDoneTv'", TextView.class);
    doneView = view;
    // Every click listener forwards to the same target.onClick, so the activity must tell the
    // views apart by their id; the debouncing wrapper suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWishDoneStatusIv = Utils.findRequiredViewAsType(source, R.id.wish_detail_done_status, "field 'mWishDoneStatusIv'", ImageView.class);
    target.mWishDoneTimeTv = Utils.findRequiredViewAsType(source, R.id.wish_detail_done_time_tv, "field 'mWishDoneTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.wish_detail_content_tv, "field 'mContentTv'", TextView.class);
    target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.wish_detail_like_count_tv, "field 'mLikeCountTv'", TextView.class);
    target.mMainIv = Utils.findRequiredViewAsType(source, R.id.wish_detail_main_iv, "field 'mMainIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wish_detail_control_iv, "field 'mControlIv' and method 'onClick'");
    target.mControlIv = Utils.castView(view, R.id.wish_detail_control_iv, "field 'mControlIv'", ImageView.class);
    controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMaincv = Utils.findRequiredViewAsType(source, R.id.wish_detail_main_cv, "field 'mMaincv'", CardView.class);
    target.mFrontCover = Utils.findRequiredViewAsType(source, R.id.wish_detail_card_front_cover, "field 'mFrontCover'", RelativeLayout.class);
    target.mAllContent = Utils.findRequiredViewAsType(source, R.id.wish_detail_all_content, "field 'mAllContent'", ConstraintLayout.class);
    target.mWishDetailCoverLv = Utils.findRequiredViewAsType(source, R.id.wish_detail_cover_lv, "field 'mWishDetailCoverLv'", LottieAnimationView.class);
    // saveBg is bound as a plain View, so no cast or type check is made.
    target.saveBg = Utils.findRequiredView(source, R.id.wish_detail_save_bg, "field 'saveBg'");
    target.mWishDoneLv = Utils.findRequiredViewAsType(source, R.id.wish_done_lv, "field 'mWishDoneLv'", LottieAnimationView.class);
    // This is only a click target: the like container has no activity field, so the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.wish_detail_like_ll, "method 'onClick'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_show_close_cl, "method 'onClick'");
    closeView = view;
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
    WishDetailInfoActivity target = this.target;
    // Clearing target first makes any later unbind throw here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy.
    target.mWishDoneTv = null;
    target.mWishDoneStatusIv = null;
    target.mWishDoneTimeTv = null;
    target.mContentTv = null;
    target.mLikeCountTv = null;
    target.mMainIv = null;
    target.mControlIv = null;
    target.mMaincv = null;
    target.mFrontCover = null;
    target.mAllContent = null;
    target.mWishDetailCoverLv = null;
    target.saveBg = null;
    target.mWishDoneLv = null;

    // Listeners are removed so the views no longer call back into the released activity.
    doneView.setOnClickListener(null);
    doneView = null;
    controlView.setOnClickListener(null);
    controlView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
