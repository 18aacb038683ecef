/*
 * Connects MapActivity's @BindView fields to the views found under a source view, casting each one
 * to its field type. It is the ButterKnife binding behind ButterKnife.bind(this) in
 * MapActivity.onCreate. unbind clears every field and can run only once.
 */
package com.qualazo.qualazo.tim;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.qualazo.qualazo.R;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a later unbind uses this to detect the repeat.
   */
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // Throws if a required view id is missing or has the wrong type; the quoted field name goes
    // into the error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.tim_map, "field 'mMapView'", MapView.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.tim_map_desc, "field 'mTextDesc'", TextView.class);
    target.mMyLocation = Utils.findRequiredViewAsType(source, R.id.tim_map_mylocation, "field 'mMyLocation'", ImageView.class);
    target.mCenterPoint = Utils.findRequiredViewAsType(source, R.id.tim_map_point, "field 'mCenterPoint'", ImageView.class);
    target.mCenterLinearLayout = Utils.findRequiredViewAsType(source, R.id.tim_map_ll, "field 'mCenterLinearLayout'", LinearLayout.class);
    // A plain View, so no cast is needed.
    target.mBottomLine = Utils.findRequiredView(source, R.id.tim_map_marker_line, "field 'mBottomLine'");
    target.mMarkerLocationTextview = Utils.findRequiredViewAsType(source, R.id.tim_map_marker_location, "field 'mMarkerLocationTextview'", TextView.class);
    target.mMarkerAddress = Utils.findRequiredViewAsType(source, R.id.tim_map_marker_address, "field 'mMarkerAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are cleared, so the binding counts as released even though the
    // fields are nulled afterward.
    this.target = null;

    target.mMapView = null;
    target.mTextDesc = null;
    target.mMyLocation = null;
    target.mCenterPoint = null;
    target.mCenterLinearLayout = null;
    target.mBottomLine = null;
    target.mMarkerLocationTextview = null;
    target.mMarkerAddress = null;
  }
}
