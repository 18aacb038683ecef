/*
 * Shows a couple's shared travel footprint: counts of countries, provinces and cities, a
 * percentage sentence, pink map markers for each visited city, and dialogs to list the cities,
 * share them, or add the current city. Stats come from getSelectedCity, which stores the response
 * as JSON in DataCache2 under foot_print_data and passes it to updateCityStats. onMapReady reloads
 * that cached JSON, so markers appear even when the network reply arrived before the map did.
 * Where the locale is Chinese and fine location is granted, one location fix drives addCity, then
 * showAddCityDialog, then saveCity, and a successful save fetches the stats again. The MapView is
 * forwarded the activity's lifecycle calls, and onDestroy stops location and releases markers and
 * dialogs.
 */
package com.qualazo.qualazo.activity.together;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.FootPrintHttpBean;
import com.qualazo.qualazo.bean.TogetherBean;
import com.qualazo.qualazo.bean.TogetherSelectBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.location.MapLocationClient;
import com.qualazo.qualazo.utils.location.MyMapLocationClientOption;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.TogetherShareDialog;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;

public class MainTogetherActivity extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.together_province_count)
    TextView mProvinceCount;
    @BindView(R.id.together_nation_count)
    TextView mNationCount;
    @BindView(R.id.together_city_count)
    TextView mCityCount;
    @BindView(R.id.together_beyond_tv)
    TextView mBeyondTv;
    @BindView(R.id.together_city_add)
    ImageView mAddView;
    public MapLocationClient locationHelper;
    @BindView(R.id.together_map)
    MapView mapView;
    @BindView(R.id.together_me)
    ImageView selfIv;
    @BindView(R.id.together_other)
    ImageView otherIv;
    @BindView(R.id.topBar)
    View topBar;

    private boolean loaded = false;
    private HuaweiMap map;
    private BottomActionDialog citiesDialog;
    private CommonMiddleDialog addCityDialog;
    private TogetherShareDialog shareDialog;
    /**
     * Latest stats, loaded from the server or from the cache; null until either has loaded, and
     * passed as is to the share dialog.
     */
    private TogetherBean togetherBean;
    /**
     * The same list object is handed to TogetherCityAdapter, so the dialog shows whatever list was
     * current when it opened.
     */
    private ArrayList<TogetherSelectBean> selectedCities;
    /**
     * Markers drawn on the map right now, kept so that refreshMarkers and onDestroy can remove
     * them.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    public MyMapLocationClientOption locationOption = null;
    private Gson gson;
    /**
     * JSON of the latest stats, forwarded to FootPrintSelectActivity as the together_info extra.
     */
    private String footPrintJson;
    private String headUrl;
    private DataCache2 prefs;

    /**
     * Asks the server about the located city and offers the add dialog only when the reply has
     * error code 0; errors and other codes end with no dialog and no message.
     */
    private void addCity(MapLocationClient.LocationInfo locationInfo) {
        ApiClient.footprintApi.showFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId(), locationInfo.getCity()).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<FootPrintHttpBean>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(HttpBaseBean<FootPrintHttpBean> bean) {
                if (bean.getErrorCode() == 0) {
                    MainTogetherActivity.this.showAddCityDialog(locationInfo);
                }
            }
        });
    }

    /**
     * Fits the camera around every given point with moveCamera, which has no animation; a null or
     * empty list leaves the camera where it is.
     */
    private void adjust(List<LatLng> latLngs) {
        if (latLngs != null && !latLngs.isEmpty()) {
            // The 225dp bottom padding keeps the fitted bounds above that strip of the map, and
            // the 100 passed to newLatLngBounds adds pixel padding around the bounds.
            mapView.setPadding(0, 0, 0, SizeUtils.dp2px(225.0F));
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
            map.moveCamera(cu);
        }
    }

    /**
     * Fetches the couple's footprint stats; on error code 0 it replaces the stats in memory and in
     * the cache, then redraws the counts and markers. Errors are dropped, so the screen keeps what
     * it already showed.
     */
    private void getSelectedCity() {
        ApiClient.footprintApi.getFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId()).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<TogetherBean>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(HttpBaseBean<TogetherBean> bean) {
                if (bean.getErrorCode() == 0) {
                    MainTogetherActivity.this.togetherBean = bean.getData();
                    // The JSON copy serves two readers: FootPrintSelectActivity through
                    // footPrintJson, and setMapView through DataCache2 once the map is ready.
                    MainTogetherActivity.this.footPrintJson = MainTogetherActivity.this.gson.toJson(bean.getData());
                    MainTogetherActivity.this.prefs.put("foot_print_data", MainTogetherActivity.this.footPrintJson);
                    MainTogetherActivity.this.updateCityStats(bean.getData());
                }

            }
        });
    }

    /**
     * Records an analytics event and closes the add dialog without saving anything.
     */
    private void onAddCityCancelled(View v) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "print_cancel_location_city");
        this.addCityDialog.dismiss();
    }

    /**
     * The dialog stays open here; saveCity dismisses it only after the server accepts the city.
     */
    private void onAddCityConfirmed(MapLocationClient.LocationInfo locationInfo, View v) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "print_add_location_city");
        MainTogetherActivity.this.saveCity(locationInfo);
    }

    /**
     * Only a successful fix (error code 0) with a non-empty city goes on to the server check; any
     * other fix is ignored until startLocation runs again.
     */
    private void onLocationChanged(MapLocationClient.LocationInfo info) {
        if (info.getErrorCode() == 0 && !TextUtils.isEmpty(info.getCity())) {
            this.addCity(info);
        }

    }

    /**
     * Removes every drawn marker first, so each call leaves only the markers for the current
     * selectedCities and never stacks duplicates.
     */
    private void refreshMarkers(int countryTotal) {
        if (!this.markers.isEmpty()) {
            Iterator iterator = this.markers.iterator();

            while(iterator.hasNext()) {
                Marker marker = (Marker)iterator.next();
                marker.remove();
            }

            this.markers.clear();
        }

        // Before the map is ready the cached data is drawn later by setMapView
        if (this.map != null && this.selectedCities != null && !this.selectedCities.isEmpty()) {
            List<LatLng> list = new ArrayList<>();

            for (TogetherSelectBean withLoc : this.selectedCities) {
                // Cities with an empty location get no marker and are left out of the camera fit.
                if (!TextUtils.isEmpty(withLoc.getLocation())) {
                    // location is "longitude,latitude"
                    String[] split = withLoc.getLocation().split(",");
                    // For example, "116.4,39.9" gives split[0] = 116.4 and split[1] = 39.9, so the
                    // marker sits at latitude 39.9 and longitude 116.4.
                    LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    list.add(latLng);
                    MarkerOptions options = (new MarkerOptions()).position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_pink)).draggable(false);
                    Marker marker = this.map.addMarker(options);
                    this.markers.add(marker);
                }
            }

            this.adjust(list);
        }
    }

    /**
     * Adds the located city to the shared footprint; the city name comes from the same
     * LocationInfo that was shown in the dialog.
     */
    private void saveCity(final MapLocationClient.LocationInfo locationInfo) {
        ApiClient.footprintApi.addFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId(), locationInfo.getCity()).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<String>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(HttpBaseBean<String> bean) {
                if (bean.getErrorCode() == 0) {
                    // On failure the dialog stays open and nothing is refetched; on success the
                    // refetch redraws the counts and markers with the new city included.
                    MainTogetherActivity.this.addCityDialog.dismiss();
                    MainTogetherActivity.this.getSelectedCity();
                }

            }
        });
    }

    /**
     * Runs from onMapReady, so map is non-null here; it draws the stats cached by the last
     * successful getSelectedCity.
     */
    private void setMapView() {
        this.map.setMapType(1);
        this.footPrintJson = this.prefs.getAsString("foot_print_data");
        // With nothing cached, Gson returns null for a null string, and the counts stay as they
        // are until the network reply arrives.
        this.togetherBean = gson.fromJson(this.footPrintJson, TogetherBean.class);
        if (this.togetherBean != null) {
            this.updateCityStats(this.togetherBean);
        }

    }

    /**
     * Makes the range 13sp, bold and black; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * typed at either edge does not take the style. The same object is returned, already changed.
     */
    private SpannableString setSpan(SpannableString ss, int start, int end) {
        ss.setSpan(new AbsoluteSizeSpan(13, true), start, end, 33);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, 33);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color_black)), start, end, 33);
        return ss;
    }

    /**
     * Styles the first occurrence of partString; partString must appear in string, because a
     * missing part gives start = -1 and an invalid span range.
     */
    private SpannableString setStringStyle(String string, String partString) {
        SpannableString ss = new SpannableString(string);
        int start = string.indexOf(partString);
        this.setSpan(ss, start, start + partString.length());
        return ss;
    }

    /**
     * Colors only the first occurrence of partString in the main color; it needs the same
     * precondition as setStringStyle.
     */
    private SpannableString setStyle(String string, String partString) {
        int start = string.indexOf(partString);
        int end = start + partString.length();
        SpannableString ss = new SpannableString(string);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_main)), start, end, 33);
        return ss;
    }

    /**
     * Builds a new dialog on each call and replaces the field, so onAddCityCancelled and saveCity
     * always act on the dialog shown last; the city inside the formatted message is made bold.
     */
    @SuppressLint({"StringFormatInvalid"})
    private void showAddCityDialog(final MapLocationClient.LocationInfo locationInfo) {
        String city = locationInfo.getCity();
        this.addCityDialog = new CommonMiddleDialog(this);
        this.addCityDialog.setMessage(this.setStringStyle(this.getString(R.string.foot_print_add, city), city));
        this.addCityDialog.setSure(view -> MainTogetherActivity.this.onAddCityConfirmed(locationInfo, view));
        this.addCityDialog.setCancel(R.string.cancel, view -> MainTogetherActivity.this.onAddCityCancelled(view));
        this.addCityDialog.show();
    }

    /**
     * Does nothing when no cities are loaded; otherwise it lists them in a grid of three columns
     * inside a bottom dialog with a fixed title.
     */
    private void showCitiesDialog() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "print_cities_check");
        if (this.selectedCities != null && this.selectedCities.size() != 0) {
            this.citiesDialog = new BottomActionDialog(this);
            this.citiesDialog.setTitle("你们一起去过的地方");
            LinearLayout inflate = (LinearLayout)View.inflate(this, R.layout.dialog_inside_cities, null);
            RecyclerView citiesRv = inflate.findViewById(R.id.show_cities_rv);
            MainTogetherActivity.TogetherCityAdapter adapter = new MainTogetherActivity.TogetherCityAdapter(this.selectedCities);
            citiesRv.setLayoutManager(new GridLayoutManager(this, 3));
            citiesRv.setAdapter(adapter);
            this.citiesDialog.setContent(inflate);
            this.citiesDialog.setTopBgImage(R.drawable.dialog_citites_top_bg);
            this.citiesDialog.setCancelIcon(R.drawable.black_cancel_72);
            this.citiesDialog.show();
        }
    }

    private void showShareDialog() {
        this.shareDialog = new TogetherShareDialog(this, this.togetherBean, this.getIntent().getStringExtra("paired_names"), this.headUrl, () -> {
        });
        this.shareDialog.show();
    }

    /**
     * The client and its option are built once and reused, and start() runs on each call; with
     * single update set, each start gives at most one fix to onLocationChanged.
     */
    private void startLocation() {
        if (locationHelper == null) {
            locationHelper = MapLocationClient.create(this);
            locationOption = new MyMapLocationClientOption();
            locationHelper.setListener(info -> onLocationChanged(info));
            locationOption.setMode(MyMapLocationClientOption.MyMapLocationMode.PRIORITY_HIGH_ACCURACY);
            locationOption.setSingleUpdate(true);
            locationHelper.setOption(locationOption);
        }
        locationHelper.start();
    }

    /**
     * Request code 1 is the FootPrintSelectActivity launch from onClick; a result code of 1 makes
     * it reload the stats.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            this.getSelectedCity();
        }

    }

    /**
     * The stat labels, the stat counts and both avatars all open the cities dialog. The add button
     * opens the city picker with the current JSON, and share logs an event and then opens the
     * share dialog.
     */
    @OnClick({R.id.together_city_add, R.id.together_share_tv, R.id.together_local_iv, R.id.together_me, R.id.together_other, R.id.together_nation_tv, R.id.together_nation_count, R.id.together_province_tv, R.id.together_province_count, R.id.together_city_tv, R.id.together_city_count, R.id.together_info_cv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.together_city_add:
                Intent i = new Intent(this, FootPrintSelectActivity.class);
                i.putExtra("together_info", this.footPrintJson);
                this.startActivityForResult(i, 1);
                break;
            case R.id.together_province_tv:
            case R.id.together_province_count:
            case R.id.together_nation_tv:
            case R.id.together_nation_count:
            case R.id.together_city_tv:
            case R.id.together_city_count:
            case R.id.together_me:
            case R.id.together_other:
                this.showCitiesDialog();
                break;
            case R.id.together_share_tv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "print_share");
                this.showShareDialog();
        }

    }

    /**
     * Sets up views and the cache first, then starts the map and the stats request together;
     * whichever finishes first, updateCityStats runs again once both have finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_footprint);
        ButterKnife.bind(this);
        this.gson = new Gson();
        this.prefs = DataCache2.get(this);
        this.findViewById(R.id.together_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTogetherActivity.this.finish();
            }
        });
        // The map's own saved state sits in a nested bundle written by onSaveInstanceState under
        // the same key.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("MapViewBundleKey");
        }

        this.mapView.onCreate(mapViewBundle);
        this.mapView.getMapAsync(this);
        this.getSelectedCity();
        this.headUrl = this.getIntent().getStringExtra("paired_head_url");
        int gender;
        // With no stored partner gender the default is 1 minus the owner's gender, so an owner
        // gender of 1 gives 0 and 0 gives 1. A stored value must parse as an integer.
        if (TextUtils.isEmpty(this.prefs.getAsString("partner_gender"))) {
            gender = 1 - QualaZoApplication.currentOwner.getGender();
        } else {
            gender = Integer.valueOf(this.prefs.getAsString("partner_gender"));
        }

        ImageLoader.loadHead(QualaZoApplication.appContext, this.selfIv, QualaZoApplication.currentOwner.getHeaderUrl(), QualaZoApplication.currentOwner.getGender());
        ImageLoader.loadHead(QualaZoApplication.appContext, this.otherIv, this.headUrl, gender);
        // Location runs only for a Chinese locale; if permission is not yet granted,
        // onRequestPermissionsResult starts it after the user answers.
        if (LocaleUtils.isChinese(this)) {
            PermissionHelper.requestLocationPermission(this);
            if (PermissionHelper.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
                this.startLocation();
            }
        }

    }

    /**
     * Stops location, removes markers and closes any open dialogs before the map view is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (this.locationHelper != null) {
            // The listener is cleared before stopping, so a late fix cannot reach this activity.
            this.locationHelper.setListener(null);
            this.locationHelper.stopUpdates();
            this.locationHelper = null;
        }

        this.locationOption = null;
        if (this.markers != null) {
            Iterator iterator = this.markers.iterator();

            while(iterator.hasNext()) {
                Marker marker = (Marker)iterator.next();
                if (marker != null) {
                    marker.remove();
                }
            }

            this.markers.clear();
        }

        if (this.addCityDialog != null) {
            if (this.addCityDialog.isShowing()) {
                this.addCityDialog.dismiss();
            }

            this.addCityDialog = null;
        }

        if (this.citiesDialog != null) {
            if (this.citiesDialog.isShowing()) {
                this.citiesDialog.dismiss();
            }

            this.citiesDialog = null;
        }

        if (this.shareDialog != null) {
            if (this.shareDialog.isShowing()) {
                this.shareDialog.dismiss();
            }

            this.shareDialog = null;
        }

        // Clearing map first makes any later refreshMarkers skip drawing on the destroyed map.
        this.map = null;
        this.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        this.map = huaweiMap;
        this.setMapView();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts whenever fine location is granted, whatever requestCode the answer
        // carries.
        if (PermissionHelper.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
            this.startLocation();
        }

        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    /**
     * Reuses a nested bundle under MapViewBundleKey if one exists, or creates one, so onCreate can
     * hand the map its state back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle mapViewBundle = outState.getBundle("MapViewBundleKey");
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewBundle);
        }

        this.mapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mapView.onStop();
    }

    @Override
    protected void setupDefaultEdgeToEdge() {
    }

    /**
     * Fills the three counts and the percentage sentence, then replaces selectedCities and redraws
     * the markers.
     */
    @SuppressLint({"StringFormatInvalid"})
    private void updateCityStats(TogetherBean bean) {
        this.mNationCount.setText(String.valueOf(bean.getCountry_total()));
        this.mProvinceCount.setText(String.valueOf(bean.getProvince_total()));
        this.mCityCount.setText(String.valueOf(bean.getCity_total()));
        // The percentage string is formatted into the sentence and then looked up in it again to
        // color it.
        this.mBeyondTv.setText(this.setStyle(this.getString(R.string.foot_print_beyond, bean.getPercentage()), bean.getPercentage()));
        // The cast needs getList() to return an ArrayList or null; a null list leaves no markers
        // and keeps the cities dialog closed.
        this.selectedCities = (ArrayList)bean.getList();
        this.refreshMarkers(bean.getCountry_total());
    }

    /**
     * Shows one city name per grid cell in the cities dialog.
     */
    public class TogetherCityAdapter extends RecyclerView.Adapter<MainTogetherActivity.TogetherCityAdapter.ViewHolder> {
        private ArrayList<TogetherSelectBean> cities;

        public TogetherCityAdapter(List<TogetherSelectBean> cities) {
            // Keeps the caller's list by reference instead of copying it, and the cast needs that
            // list to be an ArrayList.
            this.cities = (ArrayList)cities;
        }

        @Override
        @NonNull
        public MainTogetherActivity.TogetherCityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MainTogetherActivity.TogetherCityAdapter.ViewHolder(LayoutInflater.from(MainTogetherActivity.this).inflate(R.layout.together_city_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MainTogetherActivity.TogetherCityAdapter.ViewHolder holder, int position) {
            holder.togetherCityTv.setText(this.cities.get(position).getName());
            // Names longer than five characters drop to 12sp: "Paris" (5) stays at 14sp, while
            // "Shanghai" (8) gets 12sp.
            if (!TextUtils.isEmpty(this.cities.get(position).getName()) && this.cities.get(position).getName().length() > 5) {
                holder.togetherCityTv.setTextSize(12.0F);
            } else {
                holder.togetherCityTv.setTextSize(14.0F);
            }

            holder.togetherCityTv.setTextColor(MainTogetherActivity.this.getResources().getColor(R.color.white));
            holder.togetherCityTv.setBackground(MainTogetherActivity.this.getResources().getDrawable(R.drawable.shape_trans_pink_18));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero items instead of throwing.
            return this.cities == null ? 0 : this.cities.size();
        }

        /**
         * ButterKnife.bind fills togetherCityTv from the item layout when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.together_city)
            TextView togetherCityTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
