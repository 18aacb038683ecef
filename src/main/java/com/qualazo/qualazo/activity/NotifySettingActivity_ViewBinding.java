/*
 * Connects a NotifySettingActivity to views found under a source view, storing each view in an
 * activity field and routing clicks on seven of them to the activity's onClick. The constructor
 * does all the lookups and listener wiring at once. It also keeps its own references to the
 * clickable views so that unbind can later detach their listeners and clear every activity field.
 * Only one unbind per binding is accepted.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates the binding keeps the instance and calls
 * unbind when the activity's views should be released.
 */
public class NotifySettingActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live; unbind sets it to null and treats null on entry
   * as a second, rejected call.
   */
  private NotifySettingActivity target;

  /**
   * This and the six fields below hold the views that received click listeners, so unbind can
   * remove them. The four header views exist only here, not as activity fields.
   */
  private View notifySwitchClickItemView;

  private View longVibrationTvView;

  private View shortVibrationTvView;

  private View appNotifyHeaderBq1View;

  private View appNotifyHeaderBq2View;

  private View appNotifyHeaderBq3View;

  private View appNotifyHeaderBq4View;

  @UiThread
  public NotifySettingActivity_ViewBinding(final NotifySettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the view can be cast into the activity field, remembered
    // for unbind, and given a listener.
    View view;
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mCallSwitchInfoTv = Utils.findRequiredViewAsType(source, R.id.call_switch_info_tv, "field 'mCallSwitchInfoTv'", TextView.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    // Found as a plain View first, then cast, because the same view also needs a click listener
    // attached below.
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem' and method 'onClick'");
    target.mNotifySwitchClickItem = Utils.castView(view, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem'", RelativeLayout.class);
    notifySwitchClickItemView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick. All
    // seven listeners call the same target.onClick, so that method has to tell the views apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNotifySwitchFillView = Utils.findRequiredView(source, R.id.notify_switch_click_fill_view, "field 'mNotifySwitchFillView'");
    target.mMakeCardSampleSubtitle = Utils.findRequiredViewAsType(source, R.id.make_card_sample_subtitle, "field 'mMakeCardSampleSubtitle'", TextView.class);
    target.mNotifyColorLayout = Utils.findRequiredViewAsType(source, R.id.notify_color_layoout, "field 'mNotifyColorLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.long_vibration_tv, "field 'mLongVibrationTv'", ShapeTextView.class);
    longVibrationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.short_vibration_tv, "field 'mShortVibrationTv'", ShapeTextView.class);
    shortVibrationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShortVibrationIv = Utils.findRequiredView(source, R.id.short_vibration_iv, "field 'mShortVibrationIv'");
    target.mLongVibrationIv = Utils.findRequiredView(source, R.id.long_vibration_iv, "field 'mLongVibrationIv'");
    target.mNotifyVibrationLayout = Utils.findRequiredViewAsType(source, R.id.notify_vibration_layout, "field 'mNotifyVibrationLayout'", ConstraintLayout.class);
    target.mNotifySettingContent = Utils.findRequiredViewAsType(source, R.id.notify_setting_content, "field 'mNotifySettingContent'", LinearLayout.class);
    target.mBrightTypeLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_type_layout, "field 'mBrightTypeLayout'", LinearLayout.class);
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.notify_setting_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    target.bqfillView = Utils.findRequiredView(source, R.id.app_notify_fill_view, "field 'bqfillView'");
    target.bqTv = Utils.findRequiredViewAsType(source, R.id.app_notify_tv, "field 'bqTv'", TextView.class);
    target.bqView = Utils.findRequiredViewAsType(source, R.id.app_notify_bq, "field 'bqView'", LinearLayout.class);
    // Bound only for its click, with no activity field, so the view's sole reference in this class
    // is appNotifyHeaderBq1View.
    view = Utils.findRequiredView(source, R.id.app_notify_header_bq1, "method 'onClick'");
    appNotifyHeaderBq1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_notify_header_bq2, "method 'onClick'");
    appNotifyHeaderBq2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_notify_header_bq3, "method 'onClick'");
    appNotifyHeaderBq3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_notify_header_bq4, "method 'onClick'");
    appNotifyHeaderBq4View = view;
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
    NotifySettingActivity target = this.target;
    // A second call finds target already null and fails instead of running the field clearing and
    // listener removal again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer holds the activity once
    // unbind is underway.
    this.target = null;

    target.mCallSwitchTitleTv = null;
    target.mCallSwitchInfoTv = null;
    target.mCallSwitchCb = null;
    target.mNotifySwitchClickItem = null;
    target.mNotifySwitchFillView = null;
    target.mMakeCardSampleSubtitle = null;
    target.mNotifyColorLayout = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mShortVibrationIv = null;
    target.mLongVibrationIv = null;
    target.mNotifyVibrationLayout = null;
    target.mNotifySettingContent = null;
    target.mBrightTypeLayout = null;
    target.colorLibraryRecyclerView = null;
    target.bqfillView = null;
    target.bqTv = null;
    target.bqView = null;

    // Each anonymous listener captured the final target parameter, so setting the listener to null
    // is what stops these views from keeping the activity reachable. The view reference is then
    // dropped too.
    notifySwitchClickItemView.setOnClickListener(null);
    notifySwitchClickItemView = null;
    longVibrationTvView.setOnClickListener(null);
    longVibrationTvView = null;
    shortVibrationTvView.setOnClickListener(null);
    shortVibrationTvView = null;
    appNotifyHeaderBq1View.setOnClickListener(null);
    appNotifyHeaderBq1View = null;
    appNotifyHeaderBq2View.setOnClickListener(null);
    appNotifyHeaderBq2View = null;
    appNotifyHeaderBq3View.setOnClickListener(null);
    appNotifyHeaderBq3View = null;
    appNotifyHeaderBq4View.setOnClickListener(null);
    appNotifyHeaderBq4View = null;
  }
}
