/*
 * Binds the map screen's views into a MainTogetherActivity and sends their clicks to it. The
 * constructor looks up each view by id in source, stores the ones the activity keeps as fields,
 * and gives each click target a debouncing listener that calls the activity's single
 * onClick(View), so onClick must branch on the view it receives. Views that only need a click
 * handler are kept in this binding's own fields so unbind can later detach their listeners. unbind
 * reverses the constructor, may be called only once, and leaves the activity's bound fields null.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.huawei.hms.maps.MapView;
import com.qualazo.qualazo.R;

public class MainTogetherActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private MainTogetherActivity activity;

  /**
   * The twelve View fields hold one view per click target, kept only so unbind can detach its
   * listener; six of them are never copied into the activity.
   */
  private View cityAddView;

  private View selfView;

  private View otherView;

  private View nationCountView;

  private View provinceCountView;

  private View cityCountView;

  private View shareView;

  private View localView;

  private View nationView;

  private View provinceView;

  private View cityView;

  private View infoView;

  @UiThread
  public MainTogetherActivity_ViewBinding(MainTogetherActivity activity, View source) {
    this.activity = activity;

    activity.mapView = Utils.findRequiredViewAsType(source, R.id.together_map, "field 'mapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.together_city_add, "field 'mAddView' and method 'onClick'");
    activity.mAddView = Utils.castView(view, R.id.together_city_add, "field 'mAddView'", ImageView.class);
    cityAddView = view;
    // The listener captures the constructor parameter activity, not the field, so nulling the
    // field in unbind does not release it; only removing the listener does. Debouncing drops a
    // second click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // topBar is stored as a plain View, with no cast and no listener.
    activity.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    view = Utils.findRequiredView(source, R.id.together_me, "field 'selfIv' and method 'onClick'");
    activity.selfIv = Utils.castView(view, R.id.together_me, "field 'selfIv'", ImageView.class);
    selfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_other, "field 'otherIv' and method 'onClick'");
    activity.otherIv = Utils.castView(view, R.id.together_other, "field 'otherIv'", ImageView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_nation_count, "field 'mNationCount' and method 'onClick'");
    activity.mNationCount = Utils.castView(view, R.id.together_nation_count, "field 'mNationCount'", TextView.class);
    nationCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_province_count, "field 'mProvinceCount' and method 'onClick'");
    activity.mProvinceCount = Utils.castView(view, R.id.together_province_count, "field 'mProvinceCount'", TextView.class);
    provinceCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_city_count, "field 'mCityCount' and method 'onClick'");
    activity.mCityCount = Utils.castView(view, R.id.together_city_count, "field 'mCityCount'", TextView.class);
    cityCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // Display only: it is stored in the activity but gets no click handler.
    activity.mBeyondTv = Utils.findRequiredViewAsType(source, R.id.together_beyond_tv, "field 'mBeyondTv'", TextView.class);
    // The remaining targets are click-only and are assigned to no activity field, so onClick knows
    // them only as its View argument.
    view = Utils.findRequiredView(source, R.id.together_share_tv, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_local_iv, "method 'onClick'");
    localView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_nation_tv, "method 'onClick'");
    nationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_province_tv, "method 'onClick'");
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_city_tv, "method 'onClick'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.together_info_cv, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so the binding can be marked cleared before its fields are
    // nulled; a second unbind then throws here instead of touching null views.
    MainTogetherActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mapView = null;
    target.mAddView = null;
    target.topBar = null;
    target.selfIv = null;
    target.otherIv = null;
    target.mNationCount = null;
    target.mProvinceCount = null;
    target.mCityCount = null;
    target.mBeyondTv = null;

    // Each listener is removed before its field is nulled, because the field is the only handle to
    // the view; removing the listener drops its reference to the activity.
    cityAddView.setOnClickListener(null);
    cityAddView = null;
    selfView.setOnClickListener(null);
    selfView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    nationCountView.setOnClickListener(null);
    nationCountView = null;
    provinceCountView.setOnClickListener(null);
    provinceCountView = null;
    cityCountView.setOnClickListener(null);
    cityCountView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    localView.setOnClickListener(null);
    localView = null;
    nationView.setOnClickListener(null);
    nationView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
