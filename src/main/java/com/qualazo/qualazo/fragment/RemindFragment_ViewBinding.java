/*
 * Binds the views of a reminder screen to fields of a RemindFragment and routes clicks on seven of
 * those views to the fragment's single onClick method, following ButterKnife's Unbinder pattern.
 * The constructor looks up each view by id in the given root view, assigns it to the fragment's
 * field or keeps it privately, and attaches a debouncing click listener. unbind() reverses this by
 * nulling the fragment's fields and detaching every listener. The constructor must run before
 * unbind(), and unbind() may succeed only once per instance.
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

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ReminderTopLayerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses a null value here to detect that
   * bindings were already cleared.
   */
  private RemindFragment target;

  /**
   * These private view fields exist only so unbind() can later remove the click listeners attached
   * in the constructor.
   */
  private View viewReminderYesOrNoIv;

  private View viewReminderDetailCl;

  private View viewReminderConstellationInfoLl;

  private View viewReminderConstellationCl;

  private View viewReminderDateCl;

  private View viewReminderCameraIv;

  private View viewReminderLightSetIv;

  @UiThread
  public RemindFragment_ViewBinding(final RemindFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the
    // requested class; the quoted string names the field in that error.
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
    // This view is both a fragment field and a click target, so it is found once untyped, cast
    // separately for the field, and kept raw for later listener removal.
    view = Utils.findRequiredView(source, R.id.reminder_yes_or_no_iv, "field 'reminder_yes_or_no_iv' and method 'onClick'");
    target.reminder_yes_or_no_iv = Utils.castView(view, R.id.reminder_yes_or_no_iv, "field 'reminder_yes_or_no_iv'", ImageView.class);
    viewReminderYesOrNoIv = view;
    // The debouncing listener ignores rapid repeated clicks; every bound view forwards to the same
    // target.onClick, so that method must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMainBg = Utils.findRequiredViewAsType(source, R.id.reminder_main_bg_iv, "field 'mMainBg'", ImageView.class);
    // Views bound only for clicks are never assigned to the fragment; the private field is their
    // only reference here.
    view = Utils.findRequiredView(source, R.id.reminder_detail_cl, "method 'onClick'");
    viewReminderDetailCl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_constellation_info_ll, "method 'onClick'");
    viewReminderConstellationInfoLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_constellation_cl, "method 'onClick'");
    viewReminderConstellationCl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_date_cl, "method 'onClick'");
    viewReminderDateCl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_camera_iv, "method 'onClick'");
    viewReminderCameraIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_light_set_iv, "method 'onClick'");
    viewReminderLightSetIv = view;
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
    RemindFragment target = this.target;
    // A second unbind() call on the same instance fails here instead of dereferencing the
    // already-cleared fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that any later call sees the already-unbound state.
    this.target = null;

    // Nulling the fragment's view references lets the old view hierarchy be released while the
    // fragment object itself lives on.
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
    target.reminder_yes_or_no_iv = null;
    target.mMainBg = null;

    // Each anonymous listener captures target, so it is detached before dropping the view
    // reference; otherwise a retained view would keep the fragment reachable.
    viewReminderYesOrNoIv.setOnClickListener(null);
    viewReminderYesOrNoIv = null;
    viewReminderDetailCl.setOnClickListener(null);
    viewReminderDetailCl = null;
    viewReminderConstellationInfoLl.setOnClickListener(null);
    viewReminderConstellationInfoLl = null;
    viewReminderConstellationCl.setOnClickListener(null);
    viewReminderConstellationCl = null;
    viewReminderDateCl.setOnClickListener(null);
    viewReminderDateCl = null;
    viewReminderCameraIv.setOnClickListener(null);
    viewReminderCameraIv = null;
    viewReminderLightSetIv.setOnClickListener(null);
    viewReminderLightSetIv = null;
  }
}
