/*
 * Connects a SelectCityActivity to the views of its layout. The constructor looks up fourteen
 * views by id and stores each in the matching activity field, and unbind nulls them all. No click
 * listeners are attached here; the activity sets its own.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class SelectCityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to reject a second call.
   */
  private SelectCityActivity target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is missing from source or the view is
   * not of the stated class. The quoted text only names the field in that error.
   */
  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.select_country_ll = Utils.findRequiredViewAsType(source, R.id.select_country_ll, "field 'select_country_ll'", LinearLayout.class);
    target.gps_country_ll = Utils.findRequiredViewAsType(source, R.id.gps_country_ll, "field 'gps_country_ll'", LinearLayout.class);
    target.gps_country_tv = Utils.findRequiredViewAsType(source, R.id.gps_country_tv, "field 'gps_country_tv'", TextView.class);
    target.country_tv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'country_tv'", TextView.class);
    target.country_lv = Utils.findRequiredViewAsType(source, R.id.country_lv, "field 'country_lv'", ListView.class);
    target.select_province_ll = Utils.findRequiredViewAsType(source, R.id.select_province_ll, "field 'select_province_ll'", LinearLayout.class);
    target.province_tv = Utils.findRequiredViewAsType(source, R.id.province_tv, "field 'province_tv'", TextView.class);
    target.province_lv = Utils.findRequiredViewAsType(source, R.id.province_lv, "field 'province_lv'", ListView.class);
    target.select_city_ll = Utils.findRequiredViewAsType(source, R.id.select_city_ll, "field 'select_city_ll'", LinearLayout.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.city_lv = Utils.findRequiredViewAsType(source, R.id.city_lv, "field 'city_lv'", ListView.class);
    target.select_country_lv_head = Utils.findRequiredViewAsType(source, R.id.select_country_lv_head, "field 'select_country_lv_head'", LinearLayout.class);
    // The head ids are spelled select_province_haed and select_city_haed while the fields end in
    // head, so both sides must be kept in step when renaming.
    target.select_province_head = Utils.findRequiredViewAsType(source, R.id.select_province_haed, "field 'select_province_head'", RelativeLayout.class);
    target.select_city_head = Utils.findRequiredViewAsType(source, R.id.select_city_haed, "field 'select_city_head'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field before clearing makes any later call throw instead
    // of clearing twice.
    SelectCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity release its view references once unbound.
    target.select_country_ll = null;
    target.gps_country_ll = null;
    target.gps_country_tv = null;
    target.country_tv = null;
    target.country_lv = null;
    target.select_province_ll = null;
    target.province_tv = null;
    target.province_lv = null;
    target.select_city_ll = null;
    target.city_tv = null;
    target.city_lv = null;
    target.select_country_lv_head = null;
    target.select_province_head = null;
    target.select_city_head = null;
  }
}
