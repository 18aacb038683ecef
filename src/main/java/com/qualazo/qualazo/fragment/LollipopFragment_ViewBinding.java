/*
 * Connects a LollipopFragment to its inflated layout. The constructor finds each required view by
 * id, casts it into the fragment's fields and routes clicks on seven views to the fragment's
 * onClick. It keeps the clickable views so that unbind() can remove their listeners before
 * clearing every field. unbind() may run only once per instance.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ReminderTopLayerLayout;

public class LollipopFragment_ViewBinding implements Unbinder {
  /**
   * unbind() clears this, and a null value marks the bindings as already released.
   */
  private LollipopFragment target;

  /**
   * Each of these view fields holds a view whose click listener unbind() must detach, including
   * views that have no matching field in the fragment.
   */
  private View flashView;

  private View detailView;

  private View constellationInfoView;

  private View constellationView;

  private View dateView;

  private View cameraView;

  private View lightSetView;

  @UiThread
  public LollipopFragment_ViewBinding(final LollipopFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws with the quoted field name in the message, so
    // the layout and the fragment's declared types must agree.
    target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.notify_top_layout, "field 'mNotifyTopLayout'", ReminderTopLayerLayout.class);
    target.reminder_today_date = Utils.findRequiredViewAsType(source, R.id.reminder_today_date, "field 'reminder_today_date'", TextView.class);
    target.reminder_number_tv = Utils.findRequiredViewAsType(source, R.id.reminder_number_tv, "field 'reminder_number_tv'", TextView.class);
    target.reminder_color_tv = Utils.findRequiredViewAsType(source, R.id.reminder_color_tv, "field 'reminder_color_tv'", TextView.class);
    target.reminder_match_tv = Utils.findRequiredViewAsType(source, R.id.reminder_match_tv, "field 'reminder_match_tv'", TextView.class);
    target.reminder_constellation_icon_iv = Utils.findRequiredViewAsType(source, R.id.reminder_constellation_icon_iv, "field 'reminder_constellation_icon_iv'", ImageView.class);
    target.reminder_constellation_title_tv = Utils.findRequiredViewAsType(source, R.id.reminder_constellation_title_tv, "field 'reminder_constellation_title_tv'", TextView.class);
    target.reminder_fortune_ratingBar = Utils.findRequiredViewAsType(source, R.id.reminder_fortune_ratingBar, "field 'reminder_fortune_ratingBar'", RatingBar.class);
    target.reminder_constellation_detail_tv = Utils.findRequiredViewAsType(source, R.id.reminder_constellation_detail_tv, "field 'reminder_constellation_detail_tv'", TextView.class);
    target.reminder_color_cl = Utils.findRequiredViewAsType(source, R.id.reminder_color_cl, "field 'reminder_color_cl'", ConstraintLayout.class);
    View view;
    // This view is both a bound field and a click source, so it is looked up once and then cast,
    // and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.lollipop_color_iv, "field 'mFlashIv' and method 'onClick'");
    target.mFlashIv = Utils.castView(view, R.id.lollipop_color_iv, "field 'mFlashIv'", ImageView.class);
    flashView = view;
    // The debouncing listener drops further clicks until the main thread next runs its queued
    // work, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFlashTv = Utils.findRequiredViewAsType(source, R.id.lollipop_color_tv, "field 'mFlashTv'", TextView.class);
    target.mMainBg = Utils.findRequiredViewAsType(source, R.id.reminder_main_bg_iv, "field 'mMainBg'", ImageView.class);
    // Views bound only for clicks have no field in the fragment, so the message names only the
    // method.
    view = Utils.findRequiredView(source, R.id.reminder_detail_cl, "method 'onClick'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_constellation_info_ll, "method 'onClick'");
    constellationInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_constellation_cl, "method 'onClick'");
    constellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_date_cl, "method 'onClick'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_camera_iv, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_light_set_iv, "method 'onClick'");
    lightSetView = view;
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
    LollipopFragment target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotifyTopLayout = null;
    target.reminder_today_date = null;
    target.reminder_number_tv = null;
    target.reminder_color_tv = null;
    target.reminder_match_tv = null;
    target.reminder_constellation_icon_iv = null;
    target.reminder_constellation_title_tv = null;
    target.reminder_fortune_ratingBar = null;
    target.reminder_constellation_detail_tv = null;
    target.reminder_color_cl = null;
    target.mFlashIv = null;
    target.mFlashTv = null;
    target.mMainBg = null;

    // Each anonymous listener captures the fragment, so removing them stops these views from
    // keeping it reachable.
    flashView.setOnClickListener(null);
    flashView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    constellationInfoView.setOnClickListener(null);
    constellationInfoView = null;
    constellationView.setOnClickListener(null);
    constellationView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    lightSetView.setOnClickListener(null);
    lightSetView = null;
  }
}
