/*
 * Binds NotifyCallActivity's annotated fields to views in the given root by id, and routes clicks
 * on the breathing row to the activity's onClick. Each lookup is required, so a missing id or a
 * wrong view type throws while the binding is built. unbind nulls every field and detaches the
 * click listener, and it can run only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotifyCallActivity_ViewBinding implements Unbinder {
  private NotifyCallActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View breathLayoutView;

  @UiThread
  public NotifyCallActivity_ViewBinding(NotifyCallActivity target, View source) {
    this.target = target;

    // The quoted names appear only in error messages, so a view missing from the layout can be
    // traced to its field.
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.notify_setting_color_library_rv, "field 'colorLibraryRecyclerView'",RecyclerView.class);
    target.mMakeCardSampleSubtitle = Utils.findRequiredViewAsType(source, R.id.make_card_sample_subtitle, "field 'mMakeCardSampleSubtitle'",TextView.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'",TextView.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'",CheckBox.class);
    target.mBrightTypeLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_type_layout, "field 'mBrightTypeLayout'",LinearLayout.class);
    target.mNotifyVibrationLayout = Utils.findRequiredViewAsType(source, R.id.notify_vibration_layout, "field 'mNotifyVibrationLayout'",android.view.ViewGroup.class);
    target.mLongVibrationTv = Utils.findRequiredViewAsType(source, R.id.long_bright_vibration_tv, "field 'mLongVibrationTv'",TextView.class);
    target.mShortVibrationTv = Utils.findRequiredViewAsType(source, R.id.short_bright_vibration_tv, "field 'mShortVibrationTv'",TextView.class);
    target.mBrightVibrationLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_vibration_layout, "field 'mBrightVibrationLayout'",LinearLayout.class);
    target.mBrightBreathTv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_breath_tv_call, "field 'mBrightBreathTv'",TextView.class);
    target.mBrightBreathIv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_breath_iv_call, "field 'mBrightBreathIv'",ImageView.class);
    // This view is both a field and a click target, so it is looked up once without a type and
    // then cast. Its error message names both uses.
    View view = Utils.findRequiredView(source,R.id.notify_bright_music_breath_layout_call, "field 'mBrightLayout' and method 'onClick'");
    target.mBrightLayout = Utils.castView(view, R.id.notify_bright_music_breath_layout_call, "field 'mBrightLayout'",ConstraintLayout.class);
    breathLayoutView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This field is declared as a plain View, so it needs no cast.
    target.mNotifySwitchFillView = Utils.findRequiredView(source, R.id.notify_switch_click_fill_view, "field 'mNotifySwitchFillView'");
    target.mNotifySwitchClickItem = Utils.findRequiredViewAsType(source, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem'",RelativeLayout.class);
    target.mBrightMusicRv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_rv, "field 'mBrightMusicRv'",RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyCallActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorLibraryRecyclerView = null;
    target.mMakeCardSampleSubtitle = null;
    target.mCallSwitchTitleTv = null;
    target.mCallSwitchCb = null;
    target.mBrightTypeLayout = null;
    target.mNotifyVibrationLayout = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mBrightVibrationLayout = null;
    target.mBrightBreathTv = null;
    target.mBrightBreathIv = null;
    target.mBrightLayout = null;
    target.mNotifySwitchFillView = null;
    target.mNotifySwitchClickItem = null;
    target.mBrightMusicRv = null;

    // Without this, the view would keep a listener that holds the activity.
    breathLayoutView.setOnClickListener(null);
    breathLayoutView = null;
  }
}
