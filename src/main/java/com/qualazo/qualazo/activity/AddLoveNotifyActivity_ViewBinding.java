/*
 * Connects AddLoveNotifyActivity to its layout. The constructor looks up each required view under
 * source, assigns it to the matching activity field, and wires five clickable views to the
 * activity's onClick through debouncing listeners. unbind reverses this by nulling the fields and
 * detaching the listeners. It must run at most once, since a second call finds target null and
 * throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddLoveNotifyActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared.
   */
  private AddLoveNotifyActivity target;

  /**
   * This and the four view fields below keep the views that received click listeners, so unbind
   * can detach them.
   */
  private View view2131362608;

  private View view2131362615;

  private View view2131361914;

  private View view2131361921;

  private View view2131361917;

  @UiThread
  public AddLoveNotifyActivity_ViewBinding(final AddLoveNotifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has another type, so a layout mismatch
    // surfaces at bind time rather than as a null field later.
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_love_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    target.mTitleEdittext = Utils.findRequiredViewAsType(source, R.id.add_love_title_edittext, "field 'mTitleEdittext'", EditText.class);
    // The two vibration buttons are both fields and click sources, so the same view is cast into
    // its field and also given a listener.
    view = Utils.findRequiredView(source, R.id.edit_custom_long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.edit_custom_long_vibration_tv, "field 'mLongVibrationTv'", ShapeTextView.class);
    view2131362608 = view;
    // Every listener forwards to the single onClick, which switches on the view id.
    // DebouncingOnClickListener drops clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_custom_short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.edit_custom_short_vibration_tv, "field 'mShortVibrationTv'", ShapeTextView.class);
    view2131362615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShortVibrationIv = Utils.findRequiredView(source, R.id.short_vibration_iv, "field 'mShortVibrationIv'");
    target.mLongVibrationIv = Utils.findRequiredView(source, R.id.long_vibration_iv, "field 'mLongVibrationIv'");
    target.mBirthdayValueTv = Utils.findRequiredViewAsType(source, R.id.add_love_birthday_value_tv, "field 'mBirthdayValueTv'", TextView.class);
    target.mNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.add_love_notify_value_tv, "field 'mNotifyTimeTv'", TextView.class);
    target.mVibrationLl = Utils.findRequiredViewAsType(source, R.id.add_love_vibration_ll, "field 'mVibrationLl'", ViewGroup.class);
    target.mModeTitle = Utils.findRequiredViewAsType(source, R.id.add_love_notify_mode_title, "field 'mModeTitle'", TextView.class);
    // These three layouts only take clicks and get no activity field.
    view = Utils.findRequiredView(source, R.id.add_love_notify_layout, "method 'onClick'");
    view2131361914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_love_birthday_layout, "method 'onClick'");
    view2131361921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_love_save_tv, "method 'onClick'");
    view2131361917 = view;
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
    AddLoveNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.colorLibraryRecyclerView = null;
    target.mTitleEdittext = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mShortVibrationIv = null;
    target.mLongVibrationIv = null;
    target.mBirthdayValueTv = null;
    target.mNotifyTimeTv = null;
    target.mVibrationLl = null;
    target.mModeTitle = null;

    // Listeners are detached so the views no longer call into the activity.
    view2131362608.setOnClickListener(null);
    view2131362608 = null;
    view2131362615.setOnClickListener(null);
    view2131362615 = null;
    view2131361914.setOnClickListener(null);
    view2131361914 = null;
    view2131361921.setOnClickListener(null);
    view2131361921 = null;
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
  }
}
