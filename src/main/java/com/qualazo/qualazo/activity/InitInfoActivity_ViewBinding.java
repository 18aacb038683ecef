/*
 * Connects InitInfoActivity to its layout. The constructor looks up each bound view in source by
 * id, casts it and stores it in the activity's field. It also attaches a click listener to the six
 * clickable views that calls back into the activity's onClick. Those six views are kept here so
 * unbind can detach their listeners, and unbind clears every field the constructor set. Lookups
 * use ButterKnife's required variants, so a view missing from the layout makes binding throw
 * rather than leave a field null.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.BirthSettingView;
import com.qualazo.qualazo.widget.HeightCenterView;
import com.qualazo.qualazo.widget.WeightCenterView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InitInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses a null value here to detect a second
   * call.
   */
  private InitInfoActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View nextView;

  private View lastView;

  private View doneView;

  private View femaleView;

  private View maleView;

  private View otherView;

  @UiThread
  public InitInfoActivity_ViewBinding(final InitInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so that one instance is stored in the field, kept for unbind
    // and given the listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.init_info_title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.init_info_text, "field 'mInfo'", TextView.class);
    target.mGenderContentView = Utils.findRequiredViewAsType(source, R.id.init_gender_cl, "field 'mGenderContentView'", ConstraintLayout.class);
    target.mBirthdayContentView = Utils.findRequiredViewAsType(source, R.id.init_birthday_ll, "field 'mBirthdayContentView'", LinearLayout.class);
    target.mHeightContentView = Utils.findRequiredViewAsType(source, R.id.init_height_ll, "field 'mHeightContentView'", LinearLayout.class);
    target.mWeightContentView = Utils.findRequiredViewAsType(source, R.id.init_weight_ll, "field 'mWeightContentView'", LinearLayout.class);
    // The description names both the field and the onClick method, so an error for a missing view
    // mentions both uses.
    view = Utils.findRequiredView(source, R.id.init_info_next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.init_info_next, "field 'mNext'", TextView.class);
    nextView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap on Next or Done reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.init_info_last, "field 'mLast' and method 'onClick'");
    target.mLast = Utils.castView(view, R.id.init_info_last, "field 'mLast'", TextView.class);
    lastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.init_info_done, "field 'mDone' and method 'onClick'");
    target.mDone = Utils.castView(view, R.id.init_info_done, "field 'mDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_female_tv, "field 'mFemaleSelectTv' and method 'onClick'");
    target.mFemaleSelectTv = Utils.castView(view, R.id.gender_female_tv, "field 'mFemaleSelectTv'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_male_tv, "field 'mMaleSelectTv' and method 'onClick'");
    target.mMaleSelectTv = Utils.castView(view, R.id.gender_male_tv, "field 'mMaleSelectTv'", TextView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_other_tv, "field 'mOtherSelectTv' and method 'onClick'");
    target.mOtherSelectTv = Utils.castView(view, R.id.gender_other_tv, "field 'mOtherSelectTv'", TextView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no click listener, so no reference to them is kept here.
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthday_view, "field 'birthdayView'", BirthSettingView.class);
    target.heightCenterView = Utils.findRequiredViewAsType(source, R.id.height_view, "field 'heightCenterView'", HeightCenterView.class);
    target.weightCenterView = Utils.findRequiredViewAsType(source, R.id.weight_view, "field 'weightCenterView'", WeightCenterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitInfoActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are cleared, so the guard above trips on any later call.
    this.target = null;

    target.mTitle = null;
    target.mInfo = null;
    target.mGenderContentView = null;
    target.mBirthdayContentView = null;
    target.mHeightContentView = null;
    target.mWeightContentView = null;
    target.mNext = null;
    target.mLast = null;
    target.mDone = null;
    target.mFemaleSelectTv = null;
    target.mMaleSelectTv = null;
    target.mOtherSelectTv = null;
    target.birthdayView = null;
    target.heightCenterView = null;
    target.weightCenterView = null;

    // Each listener is removed before the reference is dropped, so the views no longer hold a
    // listener that refers back to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    lastView.setOnClickListener(null);
    lastView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
