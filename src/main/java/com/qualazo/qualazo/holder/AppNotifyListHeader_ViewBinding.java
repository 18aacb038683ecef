/*
 * ButterKnife-style binding for AppNotifyListHeader: it finds nine views by id and assigns them to
 * the holder's fields. The two vibration buttons and the switch row also get a
 * DebouncingOnClickListener that forwards to the holder's onClick, which filters rapid repeated
 * clicks. The three clickable views are kept in fields so unbind can remove their listeners after
 * clearing the holder's fields. Calling unbind twice throws IllegalStateException.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class  AppNotifyListHeader_ViewBinding implements Unbinder {
  private AppNotifyListHeader target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View longVibrationView;
  private View shortVibrationView;
  private View switchItemView;

  @UiThread public AppNotifyListHeader_ViewBinding(final AppNotifyListHeader target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a typed field and a plain View for the
    // listener.
    View view;
    // Lookup and cast are split so the same view can get its listener; the message names both the
    // field and the method, for the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.long_vibration_tv, "field 'mLongVibrationTv'", TextView.class);
    longVibrationView = view;
    // Each click is passed to the holder's single onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.short_vibration_tv, "field 'mShortVibrationTv'", TextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox has no click binding; its checked state is only set by the holder's code.
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem' and method 'onClick'");
    target.mNotifySwitchClickItem = Utils.castView(view, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem'", RelativeLayout.class);
    switchItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNotifySettingContent = Utils.findRequiredViewAsType(source, R.id.notify_setting_content, "field 'mNotifySettingContent'", LinearLayout.class);
    target.mMakeCardSampleSubtitle = Utils.findRequiredViewAsType(source, R.id.make_card_sample_subtitle, "field 'mMakeCardSampleSubtitle'", TextView.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mCallSwitchInfoTv = Utils.findRequiredViewAsType(source, R.id.call_switch_info_tv, "field 'mCallSwitchInfoTv'", TextView.class);
    // Utils.findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView.
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.notify_setting_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    AppNotifyListHeader target = this.target;
    // Detects a repeated unbind through the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mCallSwitchCb = null;
    target.mNotifySwitchClickItem = null;
    target.mNotifySettingContent = null;
    target.mMakeCardSampleSubtitle = null;
    target.mCallSwitchTitleTv = null;
    target.mCallSwitchInfoTv = null;
    target.colorLibraryRecyclerView = null;

    // Removing the listeners stops these views holding references back to the holder through the
    // anonymous listeners.
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    switchItemView.setOnClickListener(null);
    switchItemView = null;
  }
}
