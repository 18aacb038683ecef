/*
 * Looks up the notification screen's views by resource id under the given root and writes them
 * into NotifyQualazoActivity's fields, then hooks eleven clickable views to the activity's single
 * onClick(View) method. All lookups happen eagerly in the constructor, so a layout missing any
 * listed id, or holding a view of another class, fails there rather than later. unbind() is the
 * mirror step: it drops the target, nulls every field it set and detaches each listener, and it
 * may run only once per binding.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;

import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CustomTextview;

/**
 * Binds the views and click handlers of NotifyQualazoActivity from a layout root, and undoes all of
 * it in unbind(). Every clickable view is also kept in a private field here so unbind() can detach
 * its listener.
 */
public class NotifyQualazoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value here is how a second unbind() call is detected.
   */
  private NotifyQualazoActivity target;

  /**
   * Kept as plain View because unbind() only needs setOnClickListener. For switchClickItemView and
   * the three header views these fields are the only references, since the activity has no field
   * for them.
   */
  private View longVibrationView;

  private View shortVibrationView;

  private View brightLongVibrationView;

  private View brightShortVibrationView;

  private View missYouView;

  private View loveYouView;

  private View breathLayoutView;

  private View switchClickItemView;

  private View appNotifyHeaderBq1View;

  private View appNotifyHeaderBq2View;

  private View appNotifyHeaderBq4View;

  /**
   * Must run on the main thread. Each Utils lookup throws IllegalStateException when the id is
   * absent from source or the view is not of the requested class, and the quoted description is
   * what that message names, so keep it in step with the field.
   */
  @UiThread
  public NotifyQualazoActivity_ViewBinding(final NotifyQualazoActivity target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, so the same instance can be cast into the field,
    // saved for unbind() and given a listener.
    View view;
    // Plain field bindings get no listener, so nothing for them is saved beyond the target field
    // itself.
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.notify_setting_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    target.mMakeCardSampleSubtitle = Utils.findRequiredViewAsType(source, R.id.make_card_sample_subtitle, "field 'mMakeCardSampleSubtitle'", TextView.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    target.mBrightTypeLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_type_layout, "field 'mBrightTypeLayout'", LinearLayout.class);
    target.mNotifyVibrationLayout = Utils.findRequiredViewAsType(source, R.id.notify_vibration_layout, "field 'mNotifyVibrationLayout'", ViewGroup.class);
    target.bqTv = Utils.findRequiredViewAsType(source, R.id.app_notify_tv, "field 'bqTv'", TextView.class);
    target.bqView = Utils.findRequiredViewAsType(source, R.id.app_notify_bq, "field 'bqView'", LinearLayout.class);
    target.bqIcon1 = Utils.findRequiredViewAsType(source, R.id.app_notify_header_icon_bq1, "field 'bqIcon1'", ImageView.class);
    target.bqIcon2 = Utils.findRequiredViewAsType(source, R.id.app_notify_header_icon_bq2, "field 'bqIcon2'", ImageView.class);
    target.bqIcon3 = Utils.findRequiredViewAsType(source, R.id.app_notify_header_icon_bq3, "field 'bqIcon3'", ImageView.class);
    target.bqIcon4 = Utils.findRequiredViewAsType(source, R.id.app_notify_header_icon_bq4, "field 'bqIcon4'", ImageView.class);
    target.mNotifySettingContent = Utils.findRequiredViewAsType(source, R.id.notify_setting_content, "field 'mNotifySettingContent'", LinearLayout.class);
    // Found untyped first, then cast, because the raw View is what gets stored and wired. The
    // description names both field and method, so a lookup failure points at either use.
    view = Utils.findRequiredView(source, R.id.long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.long_vibration_tv, "field 'mLongVibrationTv'", ShapeTextView.class);
    longVibrationView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. After
    // any tap here, further taps on any of these views are dropped until the main looper runs the
    // re-enable it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler, so the activity must tell them apart by v's
        // id. The final constructor parameter target is what this captures.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.short_vibration_tv, "field 'mShortVibrationTv'", ShapeTextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as plain View with no cast, so the layout may use any view class for these ids.
    target.mShortVibrationIv = Utils.findRequiredView(source, R.id.short_vibration_iv, "field 'mShortVibrationIv'");
    target.mLongVibrationIv = Utils.findRequiredView(source, R.id.long_vibration_iv, "field 'mLongVibrationIv'");
    view = Utils.findRequiredView(source, R.id.long_bright_vibration_tv, "field 'mBrightLongVibrationTv' and method 'onClick'");
    target.mBrightLongVibrationTv = Utils.castView(view, R.id.long_bright_vibration_tv, "field 'mBrightLongVibrationTv'", CustomTextview.class);
    brightLongVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_bright_vibration_tv, "field 'mBrightShortVibrationTv' and method 'onClick'");
    target.mBrightShortVibrationTv = Utils.castView(view, R.id.short_bright_vibration_tv, "field 'mBrightShortVibrationTv'", CustomTextview.class);
    brightShortVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBrightVibrationLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_vibration_layout, "field 'mBrightVibrationLayout'", LinearLayout.class);
    target.mBrightBreathTv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_breath_tv, "field 'mBrightBreathTv'", TextView.class);
    target.mBrightBreathIv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_breath_iv, "field 'mBrightBreathIv'", ImageView.class);
    target.mBrightMusicRv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_rv, "field 'mBrightMusicRv'", RecyclerView.class);
    target.mChangeLayout = Utils.findRequiredViewAsType(source, R.id.notify_qualazo_message_type, "field 'mChangeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.notify_miss_you_tv, "field 'mMissYouTv' and method 'onClick'");
    target.mMissYouTv = Utils.castView(view, R.id.notify_miss_you_tv, "field 'mMissYouTv'", TextView.class);
    missYouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_love_you_tv, "field 'mLoveYouTv' and method 'onClick'");
    target.mLoveYouTv = Utils.castView(view, R.id.notify_love_you_tv, "field 'mLoveYouTv'", TextView.class);
    loveYouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ConstraintLayout itself is the click source here, and the same instance also fills
    // mBreathLayout.
    view = Utils.findRequiredView(source, R.id.notify_bright_music_breath_layout, "field 'mBreathLayout' and method 'onClick'");
    target.mBreathLayout = Utils.castView(view, R.id.notify_bright_music_breath_layout, "field 'mBreathLayout'", ConstraintLayout.class);
    breathLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBreathLine = Utils.findRequiredView(source, R.id.notify_bright_music_breath_line, "field 'mBreathLine'");
    // Listener only: the activity has no field for this view, so switchClickItemView is its sole
    // reference here.
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    switchClickItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Header items bq1, bq2 and bq4 get listeners here; their icons were bound to the bqIcon
    // fields above as separate views.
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
    view = Utils.findRequiredView(source, R.id.app_notify_header_bq4, "method 'onClick'");
    appNotifyHeaderBq4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call super. The target is read into a local and the field
   * nulled before any clearing, so a repeated call throws at once instead of clearing again.
   */
  @CallSuper
  @Override
  public void unbind() {
    NotifyQualazoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use any of these fields. They are set to null so the
    // activity no longer references the views.
    target.colorLibraryRecyclerView = null;
    target.mMakeCardSampleSubtitle = null;
    target.mCallSwitchTitleTv = null;
    target.mCallSwitchCb = null;
    target.mBrightTypeLayout = null;
    target.mNotifyVibrationLayout = null;
    target.bqTv = null;
    target.bqView = null;
    target.bqIcon1 = null;
    target.bqIcon2 = null;
    target.bqIcon3 = null;
    target.bqIcon4 = null;
    target.mNotifySettingContent = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mShortVibrationIv = null;
    target.mLongVibrationIv = null;
    target.mBrightLongVibrationTv = null;
    target.mBrightShortVibrationTv = null;
    target.mBrightVibrationLayout = null;
    target.mBrightBreathTv = null;
    target.mBrightBreathIv = null;
    target.mBrightMusicRv = null;
    target.mChangeLayout = null;
    target.mMissYouTv = null;
    target.mLoveYouTv = null;
    target.mBreathLayout = null;
    target.mBreathLine = null;

    // No null checks are needed, because the constructor throws before finishing if any of these
    // views is missing. Removing the listeners stops the views from holding the anonymous
    // listeners, which capture the activity.
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    brightLongVibrationView.setOnClickListener(null);
    brightLongVibrationView = null;
    brightShortVibrationView.setOnClickListener(null);
    brightShortVibrationView = null;
    missYouView.setOnClickListener(null);
    missYouView = null;
    loveYouView.setOnClickListener(null);
    loveYouView = null;
    breathLayoutView.setOnClickListener(null);
    breathLayoutView = null;
    switchClickItemView.setOnClickListener(null);
    switchClickItemView = null;
    appNotifyHeaderBq1View.setOnClickListener(null);
    appNotifyHeaderBq1View = null;
    appNotifyHeaderBq2View.setOnClickListener(null);
    appNotifyHeaderBq2View = null;
    appNotifyHeaderBq4View.setOnClickListener(null);
    appNotifyHeaderBq4View = null;
  }
}
