/*
 * ButterKnife binding that, when created for an inflated view, finds each required view by id and
 * casts it into the activity's fields. It also attaches click listeners that forward to the
 * activity's onClick. It keeps the three clickable views so unbind can detach their listeners.
 * unbind then nulls every bound field and may run only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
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

public class BrightPartMusicActivity_ViewBinding implements Unbinder {
  private BrightPartMusicActivity target;

  private View musicSelectClView;

  private View musicCvView;

  private View bottomSwitchView;

  @UiThread
  public BrightPartMusicActivity_ViewBinding(final BrightPartMusicActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.bright_music_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mBannerLv = Utils.findRequiredViewAsType(view, R.id.bright_banner_lv, "field 'mBannerLv'", LottieAnimationView.class);
    View view1 = Utils.findRequiredView(view, R.id.bright_music_select_cl, "field 'mMusicSelectCl' and method 'onClick'");
      target.mMusicSelectCl = Utils.castView(view1, R.id.bright_music_select_cl, "field 'mMusicSelectCl'", ConstraintLayout.class);
    musicSelectClView = view1;
    // DebouncingOnClickListener drops taps that arrive while an earlier debounced click is still
    // pending, so rapid repeats reach onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.bright_music_cv, "field 'mMusicCv' and method 'onClick'");
      target.mMusicCv = Utils.castView(view2, R.id.bright_music_cv, "field 'mMusicCv'", CardView.class);
    musicCvView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    target.mRecyclerMusicSelectView = Utils.findRequiredViewAsType(view, R.id.bright_music_select_rv, "field 'mRecyclerMusicSelectView'", RecyclerView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(view, R.id.bright_music_info_tv, "field 'mInfoTv'", TextView.class);
    target.switchTv = Utils.findRequiredViewAsType(view, R.id.flash_switch_title_tv, "field 'switchTv'", TextView.class);
    target.switchCb = Utils.findRequiredViewAsType(view, R.id.flash_switch_cb, "field 'switchCb'", TextView.class);
    // view2 is reused here; the bottom switch gets only a listener and no field.
    view2 = Utils.findRequiredView(view, R.id.bottom_switch_layout, "method 'onClick'");
    bottomSwitchView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
      }

  @Override
  @CallSuper
  public void unbind() {
    BrightPartMusicActivity target = this.target;
        // A second unbind fails fast, since the first one cleared target.
        if (target == null) throw  new java.lang.IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBannerLv = null;
    target.mMusicSelectCl = null;
    target.mMusicCv = null;
    target.mRecyclerMusicSelectView = null;
    target.mInfoTv = null;
    target.switchTv = null;
    target.switchCb = null;

    // Removing the listeners stops the views from holding references to the activity.
    musicSelectClView.setOnClickListener(null);
    musicSelectClView = null;
    musicCvView.setOnClickListener(null);
    musicCvView = null;
    bottomSwitchView.setOnClickListener(null);
    bottomSwitchView = null;
      }
}
