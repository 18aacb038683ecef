/*
 * Connects BrightMusicActivity's annotated fields to views found under a given root, and routes
 * clicks on the backdrop and on the music card to its onClick through ButterKnife's debouncing
 * listener. The constructor fills every field once, and unbind reverses this by nulling the fields
 * and detaching both listeners. Because target is the only record of being bound, a second unbind
 * throws instead of clearing anything twice.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BrightMusicActivity_ViewBinding implements Unbinder {
  private BrightMusicActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these two views.
   */
  private View musicSelectView;
  private View musicCardView;

  @UiThread
  public BrightMusicActivity_ViewBinding(BrightMusicActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bright_music_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mBannerLv = Utils.findRequiredViewAsType(source, R.id.bright_banner_lv, "field 'mBannerLv'", LottieAnimationView.class);
    View view;
    // One lookup serves both the field and the click listener, and the description string names
    // both in the error raised if the id is not found.
    view = Utils.findRequiredView(source, R.id.bright_music_select_cl, "field 'mMusicSelectCl' and method 'onClick'");
    target.mMusicSelectCl = Utils.castView(view, R.id.bright_music_select_cl, "field 'mMusicSelectCl'", ConstraintLayout.class);
    musicSelectView = view;
    // DebouncingOnClickListener drops extra clicks posted in quick succession, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bright_music_cv, "field 'mMusicCv' and method 'onClick'");
    target.mMusicCv = Utils.castView(view, R.id.bright_music_cv, "field 'mMusicCv'", CardView.class);
    musicCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mRecyclerMusicSelectView = Utils.findRequiredViewAsType(source, R.id.bright_music_select_rv, "field 'mRecyclerMusicSelectView'", RecyclerView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.bright_music_info_tv, "field 'mInfoTv'", TextView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.bottom_switch_layout, "field 'switchLayout'", ViewGroup.class);
    target.switchTv = Utils.findRequiredViewAsType(source, R.id.flash_switch_title_tv, "field 'switchTv'", TextView.class);
    target.switchCb = Utils.findRequiredViewAsType(source, R.id.flash_switch_cb, "field 'switchCb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightMusicActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBannerLv = null;
    target.mMusicSelectCl = null;
    target.mMusicCv = null;
    target.mRecyclerMusicSelectView = null;
    target.mInfoTv = null;
    target.switchLayout = null;
    target.switchTv = null;
    target.switchCb = null;

    // Listeners are cleared last, so neither view keeps a reference back to the activity.
    musicSelectView.setOnClickListener(null);
    musicSelectView = null;
    musicCardView.setOnClickListener(null);
    musicCardView = null;
  }
}
