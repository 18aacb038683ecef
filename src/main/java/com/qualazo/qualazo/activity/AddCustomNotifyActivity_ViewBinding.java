/*
 * Links AddCustomNotifyActivity's fields to views in source and attaches debounced click listeners
 * to eleven views. All eleven forward the clicked view to target.onClick. Five clickable views are
 * also assigned to fields, and six are bound only for their click. Every clickable view is also
 * kept in a private field, so unbind can detach its listener. unbind clears the target's fields,
 * removes each listener and drops the kept views, and it throws if called twice.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddCustomNotifyActivity_ViewBinding implements Unbinder {
  private AddCustomNotifyActivity target;

  /**
   * These hold every view given a listener, including those with no field on the target, so unbind
   * can still reach them.
   */
  private View timeLayoutView;
  private View birthdayLayoutView;
  private View repeatLayoutView;
  private View longVibrationView;
  private View shortVibrationView;
  private View scheduleView;
  private View birthdayView;
  private View anniversaryView;
  private View otherView;
  private View notifyLayoutView;
  private View saveView;

  @UiThread
  public AddCustomNotifyActivity_ViewBinding(final AddCustomNotifyActivity target, View source) {
    this.target = target;

    // Temporary holder that is reused for each view needing both a lookup and a listener.
    View view;
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_custom_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    // The description names both the field and the method, so a missing view reports what needed
    // it. castView then checks the type before assigning the field.
    view = Utils.findRequiredView(source, R.id.add_custom_time_layout, "field 'mTimeFL' and method 'onClick'");
    target.mTimeFL = Utils.castView(view, R.id.add_custom_time_layout, "field 'mTimeFL'", FrameLayout.class);
    timeLayoutView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before a pending one has
    // been handled, even one from a different bound view. Each listener passes the tapped view on,
    // so target.onClick must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // This is a plain View field, so no type cast is needed.
    target.mTimeView = Utils.findRequiredView(source, R.id.add_custom_time_layout_view, "field 'mTimeView'");
    view = Utils.findRequiredView(source, R.id.add_custom_birthday_layout, "field 'mBirthdayFL' and method 'onClick'");
    target.mBirthdayFL = Utils.castView(view, R.id.add_custom_birthday_layout, "field 'mBirthdayFL'", FrameLayout.class);
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mBirthdayView = Utils.findRequiredView(source, R.id.add_custom_birthday_layout_view, "field 'mBirthdayView'");
    view = Utils.findRequiredView(source, R.id.add_custom_repeat_layout, "field 'mRepeatFL' and method 'onClick'");
    target.mRepeatFL = Utils.castView(view, R.id.add_custom_repeat_layout, "field 'mRepeatFL'", FrameLayout.class);
    repeatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mRepeatView = Utils.findRequiredView(source, R.id.add_custom_repeat_layout_view, "field 'mRepeatView'");
    view = Utils.findRequiredView(source, R.id.add_custom_long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.add_custom_long_vibration_tv, "field 'mLongVibrationTv'", TextView.class);
    longVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_custom_short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.add_custom_short_vibration_tv, "field 'mShortVibrationTv'", TextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // These lookups bind fields only; none of these views gets a listener here.
    target.mTitleEdittext = Utils.findRequiredViewAsType(source, R.id.add_custom_title_edittext, "field 'mTitleEdittext'", EditText.class);
    target.mNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.add_custom_notify_value_tv, "field 'mNotifyTimeTv'", TextView.class);
    target.mRepeatTv = Utils.findRequiredViewAsType(source, R.id.add_custom_repeat_value_tv, "field 'mRepeatTv'", TextView.class);
    target.mTimeValueTv = Utils.findRequiredViewAsType(source, R.id.add_custom_time_value_tv, "field 'mTimeValueTv'", TextView.class);
    target.mBirthdayValueTv = Utils.findRequiredViewAsType(source, R.id.add_custom_birthday_value_tv, "field 'mBirthdayValueTv'", TextView.class);
    target.mBirthdayKeyTv = Utils.findRequiredViewAsType(source, R.id.add_custom_birthday_key_tv, "field 'mBirthdayKeyTv'", TextView.class);
    target.mScheduleIv = Utils.findRequiredViewAsType(source, R.id.schedule_iv, "field 'mScheduleIv'", ImageView.class);
    target.mScheduleSelectIv = Utils.findRequiredViewAsType(source, R.id.schedule_select_iv, "field 'mScheduleSelectIv'", ImageView.class);
    target.mBirthdayIv = Utils.findRequiredViewAsType(source, R.id.birthday_iv, "field 'mBirthdayIv'", ImageView.class);
    target.mBirthdaySelectIv = Utils.findRequiredViewAsType(source, R.id.birthday_select_iv, "field 'mBirthdaySelectIv'", ImageView.class);
    target.mAnniversaryIv = Utils.findRequiredViewAsType(source, R.id.anniversary_iv, "field 'mAnniversaryIv'", ImageView.class);
    target.mAnniversarySelectIv = Utils.findRequiredViewAsType(source, R.id.anniversary_select_iv, "field 'mAnniversarySelectIv'", ImageView.class);
    target.mOtherIv = Utils.findRequiredViewAsType(source, R.id.other_iv, "field 'mOtherIv'", ImageView.class);
    target.mOtherSelectIv = Utils.findRequiredViewAsType(source, R.id.other_select_iv, "field 'mOtherSelectIv'", ImageView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.add_custom_type_tv, "field 'mTypeTv'", TextView.class);
    // Bound only for its click, so scheduleView is the sole reference to this view.
    view = Utils.findRequiredView(source, R.id.add_custom_schedule, "method 'onClick'");
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_custom_birthday, "method 'onClick'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_custom_anniversary, "method 'onClick'");
    anniversaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_custom_other, "method 'onClick'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_custom_notify_layout, "method 'onClick'");
    notifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_custom_save_tv, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomNotifyActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbinding.
    target.colorLibraryRecyclerView = null;
    target.mTimeFL = null;
    target.mTimeView = null;
    target.mBirthdayFL = null;
    target.mBirthdayView = null;
    target.mRepeatFL = null;
    target.mRepeatView = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mTitleEdittext = null;
    target.mNotifyTimeTv = null;
    target.mRepeatTv = null;
    target.mTimeValueTv = null;
    target.mBirthdayValueTv = null;
    target.mBirthdayKeyTv = null;
    target.mScheduleIv = null;
    target.mScheduleSelectIv = null;
    target.mBirthdayIv = null;
    target.mBirthdaySelectIv = null;
    target.mAnniversaryIv = null;
    target.mAnniversarySelectIv = null;
    target.mOtherIv = null;
    target.mOtherSelectIv = null;
    target.mTypeTv = null;

    // Each listener captured the target, so it is removed before the view reference is dropped;
    // this keeps the view from still calling into the activity.
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    repeatLayoutView.setOnClickListener(null);
    repeatLayoutView = null;
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    anniversaryView.setOnClickListener(null);
    anniversaryView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    notifyLayoutView.setOnClickListener(null);
    notifyLayoutView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
