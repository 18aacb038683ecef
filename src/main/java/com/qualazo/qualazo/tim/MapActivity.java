/*
 * Shows an AMap map for a location. With no "from_type" extra it works as a picker: each time the
 * camera stops, its center is reverse-geocoded, the address is shown, and the send action returns
 * that latitude, longitude and address. With "check" it shows a marker at the coordinates and
 * description passed in, hides the center pin, and moves the camera there on the first location
 * fix. The activity forwards its lifecycle calls to the MapView.
 */
package com.qualazo.qualazo.tim;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.ToastUtils;

public class MapActivity extends BaseActivity implements AMap.OnMyLocationChangeListener
        , GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {
    /**
     * Read from the "from_type" extra; empty enables sending and "check" enables marker display.
     */
    private String fromType;

    @BindView(R.id.tim_map)
    MapView mMapView;
    @BindView(R.id.tim_map_desc)
    TextView mTextDesc;
    @BindView(R.id.tim_map_mylocation)
    ImageView mMyLocation;
    @BindView(R.id.tim_map_point)
    ImageView mCenterPoint;
    @BindView(R.id.tim_map_ll)
    LinearLayout mCenterLinearLayout;
    @BindView(R.id.tim_map_marker_line)
    View mBottomLine;
    @BindView(R.id.tim_map_marker_location)
    TextView mMarkerLocationTextview;
    @BindView(R.id.tim_map_marker_address)
    TextView mMarkerAddress;

    /**
     * Ensures the jump to the target happens only on the first location fix, so later fixes don't
     * pull the camera back while the user pans.
     */
    private boolean hasMovedToTarget;

    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Last known position; stays null until the first fix, and the my-location button does nothing
     * until then.
     */
    private LatLng myLocation;

    private LatLng targetLocation;

    /**
     * The picked point and its description; the coordinates are 0 until the camera first stops,
     * and address is null until a geocode result arrives.
     */
    private String address;
    private double latitude;
    private double longitude;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> finish());
        setTopTitle(R.string.chat_map_title);

        if (TextUtils.isEmpty(fromType)) {
            setTopRightString(R.string.chat_image_preview_send);
            setTopRightOnClick(view -> {
                Intent intent = new Intent();
                // Sent as the activity result under "latitude", "longitude" and "desc".
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("desc", address);
                setResult(RESULT_OK, intent);
                finish();
            });

        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The coordinates change at once, but address keeps the previous result until the
        // asynchronous reply reaches onRegeocodeSearched.
        latitude = cameraPosition.target.latitude;
        longitude = cameraPosition.target.longitude;
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // A radius of 200 around the point, with "autonavi" as the coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // The MapView needs the activity lifecycle forwarded: onCreate here, with onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        fromType = getIntent().getStringExtra("from_type");

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        if (DisplayUtil.isChinese(QualaZoApplication.appContext)) {
            aMap.setMapLanguage("zh_ch");
        } else {
            aMap.setMapLanguage("en");
        }

        // The current position is drawn and reported to onMyLocationChange, which records it and,
        // in check mode, jumps to the target.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnCameraChangeListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        // Starts at zoom level 16; no zoom buttons are shown, so zooming is by gesture.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        mMyLocation.setOnClickListener(view -> {
            if (myLocation != null) {
                CameraUpdate update = CameraUpdateFactory.changeLatLng(myLocation);
                aMap.moveCamera(update);
            }
        });

        // Check mode replaces the center pin and its panel with a marker and the passed-in
        // description.
        if (TextUtils.equals(fromType, "check")) {


            mCenterPoint.setVisibility(View.GONE);
            mCenterLinearLayout.setVisibility(View.GONE);
            mBottomLine.setVisibility(View.VISIBLE);
            mMarkerLocationTextview.setVisibility(View.VISIBLE);
            mMarkerAddress.setVisibility(View.VISIBLE);
            String desc = getIntent().getStringExtra("desc");
            mMarkerAddress.setText(desc);

            // Reads the "latitude" and "longtitude" extras, each 0 when absent.
            targetLocation = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longtitude", 0));

            aMap.addMarker(new MarkerOptions().position(targetLocation).title(desc).icon(BitmapDescriptorFactory.fromResource(R.drawable.tim_map_point)));

        }

        // Only warns; the map still opens, and reverse geocoding needs the network.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, getString(R.string.error_net));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    //AMap.OnMyLocationChangeListener
    @Override
    public void onMyLocationChange(Location location) {
        // Stored on every fix so the my-location button can recenter on it.
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // In check mode the first fix moves the camera to the target instead of the user's
        // position.
        if (!hasMovedToTarget && TextUtils.equals(fromType, "check")) {
            hasMovedToTarget = true;
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(targetLocation));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 updates the text; any other code leaves the previous address
        // showing.
        if (rCode == 1000) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            // Prefers the building name and falls back to the full formatted address when it is
            // empty.
            this.address = address.getBuilding();
            if (TextUtils.isEmpty(this.address)) {
                this.address = address.getFormatAddress();
            }
            mTextDesc.setText(this.address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
