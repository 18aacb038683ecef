/*
 * Lets the user choose a location in up to three steps (country, then province, then city) or
 * accept a place name found by device location. The choice goes back to the caller through
 * setResult on the activity's own intent. A worker thread fills the country list and the province
 * and city lookup maps, then posts showData to build the country list. Each list tap stores its
 * pick as an intent extra and either reveals the next list or finishes with a result code that
 * says which level ended the choice. The back key and the top-left icon step back one list at a
 * time.
 */
package com.qualazo.qualazo.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.CityAdapter;
import com.qualazo.qualazo.adapter.LanguageAdapter;
import com.qualazo.qualazo.utils.CountryLoader;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.location.MyMapLocationClientOption;
import com.qualazo.qualazo.utils.location.MapLocationClient;

import common.LocaleUtils;
import common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {
  @BindView(R.id.city_lv)
  ListView city_lv;
  @BindView(R.id.city_tv)
  TextView city_tv;
  @BindView(R.id.country_lv)
  ListView country_lv;
  @BindView(R.id.country_tv)
  TextView country_tv;
  @BindView(R.id.gps_country_ll)
  LinearLayout gps_country_ll;
  @BindView(R.id.gps_country_tv)
  TextView gps_country_tv;
  @BindView(R.id.province_lv)
  ListView province_lv;
  @BindView(R.id.province_tv)
  TextView province_tv;
  @BindView(R.id.select_city_haed)
  RelativeLayout select_city_head;
  @BindView(R.id.select_city_ll)
  LinearLayout select_city_ll;
  @BindView(R.id.select_country_ll)
  LinearLayout select_country_ll;
  @BindView(R.id.select_country_lv_head)
  LinearLayout select_country_lv_head;
  @BindView(R.id.select_province_haed)
  RelativeLayout select_province_head;
  @BindView(R.id.select_province_ll)
  LinearLayout select_province_ll;
  private CityAdapter countryAdapter;
  private LanguageAdapter provinceAdapter;
  private LanguageAdapter cityAdapter;
  private String selectedCountry;
  private String selectedProvince;
  private String selectedCity;
  /**
   * Only one key, the zh_cn_ string, is ever filled. It holds the countries from CountryLoader
   * regardless of locale, and showData reads them back under the same key.
   */
  public Map<String, Map<String, CountryLoader.CountryInfo>> cityData = new HashMap<>();
  /**
   * Maps a country name to a map of province key to province name, built from three-element rows
   * of the city asset.
   */
  public Map<String, Map<String, String>> countryToProvinces = new HashMap<>();
  /**
   * Maps a province name, as stored as a value in countryToProvinces, to a map of city key to city
   * name, built from four-element rows.
   */
  public Map<String, Map<String, String>> provinceToCities = new HashMap<>();
  public MapLocationClient locationHelper;
  public MyMapLocationClientOption locationOption = null;

  /**
   * The client and option are built on the first call only; later calls, such as after a
   * permission result, reuse them and just call start again. Callers catch any exception this
   * throws.
   */
  private void startLocation() throws Exception {
    if (locationHelper == null) {
      locationHelper = MapLocationClient.create(this);
      locationOption = new MyMapLocationClientOption();
      locationHelper.setListener(locationInfo -> this.onLocationChanged(locationInfo));
      locationOption.setMode(MyMapLocationClientOption.MyMapLocationMode.PRIORITY_HIGH_ACCURACY);
      locationHelper.setOption(locationOption);
    }
    locationHelper.start();
  }

  private void showGpsCountry(StringBuilder stringBuilder) {
    gps_country_tv.setText(stringBuilder.toString());
  }

  /**
   * Updates only on error code 0; a failed fix leaves the text as it was. When province and city
   * are equal, only nation and province are shown, so a fix with nation N, province P and city P
   * reads "N P" rather than "N P P". The text is set through runOnUiThread rather than directly
   * from the listener.
   */
  private void onLocationChanged(MapLocationClient.LocationInfo locationInfo) {
    if (locationInfo.getErrorCode() == 0) {
      StringBuilder stringBuilder = new StringBuilder();
      if (TextUtils.equals(locationInfo.getProvince(), locationInfo.getCity())) {
        stringBuilder.append(locationInfo.getNation()).append(" ").append(locationInfo.getProvince());
      } else {
        stringBuilder.append(locationInfo.getNation()).append(" ").append(locationInfo.getProvince()).append(" ").append(locationInfo.getCity());
      }
      runOnUiThread(() -> showGpsCountry(stringBuilder));
    }
  }

  /**
   * The country list has one non-selectable header at row 0, so taps there are ignored and other
   * rows are shifted by the header count. With one header, tapping row 3 reads adapter item 2.
   */
  private  void onCountryPicked(AdapterView parent, View view, int position, long id) {
    if (position == 0) {
      return;
    }
    this.selectedCountry = this.countryAdapter.getItem(position - this.country_lv.getHeaderViewsCount()).toString();
    // The pick goes into this activity's own intent, which later becomes the result, so extras
    // from earlier levels accumulate. After a country and a province pick, the result carries
    // both.
    this.getIntent().putExtra("country",this.selectedCountry);

    this.province_tv.setText(this.selectedCountry);
    // The province adapter and header are set up on the first country pick only. The head is
    // removed from its layout first because a view can have only one parent.
    if (this.provinceAdapter == null) {
      this.provinceAdapter = new LanguageAdapter(this);
      this.select_province_ll.removeView(this.select_province_head);
      this.province_lv.addHeaderView(this.select_province_head, null, false);
      // List rows need AbsListView.LayoutParams.
      this.select_province_head.setLayoutParams(
              new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
      this.select_province_head.setPadding(
              LocaleUtils.dp2px(this, 40.0F), LocaleUtils.dp2px(this, 20.0F), 0,
              LocaleUtils.dp2px(this, 25.0F));
      this.select_province_head.setClickable(false);
      this.province_lv.setAdapter(this.provinceAdapter);
    }

    // A country missing from countryToProvinces ends the choice immediately with result code 90
    // and only the country extra set.
    Map<String,String> provinces = this.countryToProvinces.get(this.selectedCountry);
    if(provinces != null) {
      this.provinceAdapter.setItems(provinces, false);
      this.select_country_ll.setVisibility(View.GONE);
      this.select_province_ll.setVisibility(View.VISIBLE);
    } else {
      //没有下一级
      this.setResult(90, this.getIntent());
      this.finish();
    }
  }

  private void setListener() {
    this.country_lv.setOnItemClickListener((parent, view, position, id) -> onCountryPicked(parent,view,position,id));
    this.province_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
          return;
        }
        // Same header offset as the country list: row 0 is the header and is ignored.
        SelectCityActivity.this.selectedProvince = SelectCityActivity.this.provinceAdapter.getItem(i - SelectCityActivity.this.province_lv.getHeaderViewsCount()).toString();
        SelectCityActivity.this.getIntent().putExtra("province",SelectCityActivity.this.selectedProvince);
        SelectCityActivity.this.city_tv.setText(SelectCityActivity.this.selectedProvince);

        // The lookup uses the selected province text as its key, matching how provinceToCities was
        // keyed by province name. No entry ends the choice with code 91, carrying country and
        // province extras.
        Map<String,String> cities = SelectCityActivity.this.provinceToCities.get(SelectCityActivity.this.selectedProvince);
        if (cities != null) {
          // First-time setup of the city list mirrors the province list: move the head into the
          // list as a header, give it list layout params and padding, then attach the adapter.
          if (SelectCityActivity.this.cityAdapter == null) {
            SelectCityActivity.this.cityAdapter = new LanguageAdapter(
                    SelectCityActivity.this);
            select_city_ll.removeView(select_city_head);
            city_lv.addHeaderView(select_city_head, null, false);
            select_city_head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            select_city_head.setPadding(
                    LocaleUtils.dp2px(SelectCityActivity.this, 40.0F), LocaleUtils.dp2px(SelectCityActivity.this,  20.0F), 0,
                    LocaleUtils.dp2px(SelectCityActivity.this,  25.0F));
            select_city_head.setClickable(false);
            city_lv.setAdapter(cityAdapter);
          }
          SelectCityActivity.this.cityAdapter.setItems(cities, false);
          SelectCityActivity.this.select_province_ll.setVisibility(View.GONE);
          SelectCityActivity.this.select_city_ll.setVisibility(View.VISIBLE);
        } else {
          //没有市级
          SelectCityActivity.this.setResult(91, SelectCityActivity.this.getIntent());
          SelectCityActivity.this.finish();
        }
      }
    });
    this.city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
          return;
        }
        // A city tap always finishes with code 92, carrying country, province and city extras.
        SelectCityActivity.this.selectedCity = SelectCityActivity.this.cityAdapter.getItem(i - SelectCityActivity.this.city_lv.getHeaderViewsCount()).toString();
        SelectCityActivity.this.getIntent().putExtra("city",SelectCityActivity.this.selectedCity);
        //没有区/县级
        SelectCityActivity.this.setResult(92, SelectCityActivity.this.getIntent());
        SelectCityActivity.this.finish();
      }
    });
    this.gps_country_ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // While the text still equals the positioning or position_failure string, no place is
        // known yet, so the tap is ignored. Otherwise the shown text itself is returned under
        // "position" with code 93.
        String currentText = SelectCityActivity.this.gps_country_tv.getText().toString();
        if(getString(R.string.positioning).equals(currentText) || getString(R.string.position_failure).equals(currentText)){
          return;
        }
        SelectCityActivity.this.getIntent().putExtra("position",currentText);
        SelectCityActivity.this.setResult(93, SelectCityActivity.this.getIntent());
        SelectCityActivity.this.finish();
      }
    });
  }

  /**
   * Runs after loading, from the post in loadCityData. The list header is inserted before
   * setAdapter, and the country items come from cityData under the zh_cn_ key. The true flag
   * passed to setItems here differs from the false used for the province and city adapters.
   */
  private void showData() {
    this.countryAdapter = new CityAdapter(this);
    this.select_country_ll.removeView(this.select_country_lv_head);
    this.country_lv.addHeaderView(this.select_country_lv_head, null, false);
    this.select_country_lv_head.setLayoutParams(
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    this.country_lv.setAdapter(this.countryAdapter);
    this.countryAdapter.setItems(this.cityData.get(getString(R.string.zh_cn_)), true);
  }

  /**
   * Runs the loading on a new thread and returns at once, so the country list stays empty until
   * the posted showData runs. The countries come from CountryLoader; the city asset only feeds the
   * province and city maps.
   */
  public void loadCityData() {
    new Thread() {
      public void run() {
        try {
          HashMap<String, CountryLoader.CountryInfo> countryCodes = CountryLoader.getCountries(SelectCityActivity.this);
          try {
            //1从assets目录下载入国家地址数据
            InputStream inputStream = SelectCityActivity.this.getAssets().open(
                    "city");
            // The asset is copied one byte at a time into memory and decoded with toString, which
            // uses the platform default charset.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            for (; ; ) {
              int i = inputStream.read();
              if (i == -1) {
                break;
              }
              outputStream.write(i);
            }
            String countriesJson = outputStream.toString();
            if (countriesJson != null) {
              JSONObject jsonObject = new JSONObject(countriesJson);
              JSONArray city_json = null;
              // The asset holds one array per language, picked by the en or zh_cn_ key depending
              // on whether the app's locale is Chinese. A missing array leaves both maps empty.
              if (!LocaleUtils.isChinese(SelectCityActivity.this)) {
                city_json = jsonObject.optJSONArray(SelectCityActivity.this.getString(R.string.en));
              } else {
                city_json = jsonObject.optJSONArray(SelectCityActivity.this.getString(R.string.zh_cn_));
              }
              if (city_json != null) {
                Map<String,String> countryCodeToNames = new HashMap<>();//2字符代码与国家名称对应的Map
                for (int i = 0; i < city_json.length(); i++) {
                  JSONArray item = city_json.getJSONArray(i);
                  int size = item.length();
                  // Row length selects the meaning: 2 maps a code to a country name, 3 adds a
                  // province under that country, 4 adds a city under the province. For example,
                  // ["AA","Land"], then ["AA","p1","Prov"], then ["AA","p1","c1","Town"] give
                  // countryToProvinces["Land"]["p1"]="Prov" and
                  // provinceToCities["Prov"]["c1"]="Town". Each row resolves only through rows
                  // earlier in the array, so that order must hold in the asset. Other lengths are
                  // skipped.
                  switch (size) {
                    case 2://2字符代码与国家名称
                      countryCodeToNames.put(item.getString(0), item.getString(1));
                      break;
                    case 3://国家与省份/州对应的
                      String country = countryCodeToNames.get(item.get(0));
                      Map<String,String> provinces = countryToProvinces.get(country);
                      if (provinces == null) {
                        provinces = new HashMap<>();
                      }
                      provinces.put(item.getString(1), item.getString(2));
                      countryToProvinces.put(country, provinces);
                      break;
                    case 4://州和城市
                      // countryCode here holds the country name from the length-2 rows, and
                      // citiesOfState holds that country's province map from the length-3 rows.
                      // The province name it yields becomes the key into provinceToCities.
                      String countryCode = countryCodeToNames.get(item.get(0));
                      Map<String,String> citiesOfState = countryToProvinces.get(countryCode);
                      String states = citiesOfState.get(item.getString(1));
                      Map<String,String> cities = provinceToCities.get(states);
                      if (cities == null) {
                        cities = new HashMap<>();
                      }
                      cities.put(item.getString(2), item.getString(3));
                      provinceToCities.put(states, cities);
                      break;
                  }
                }
              }
            }
            inputStream.close();
            outputStream.close();
          } catch (Exception e) {
            Logger.error("SelectCityActivity", "Failed to load city data: " + e.getMessage());
          }
          cityData.put(
                  SelectCityActivity.this.getString(R.string.zh_cn_),
                  countryCodes);
          // showData touches views, so it is handed to mHandler rather than called from this
          // worker thread.
          SelectCityActivity.this.mHandler.post(new Runnable() {
            @Override
            public void run() {
              SelectCityActivity.this.showData();
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  protected void initTopBar() {
    this.setTopBackIcon(R.drawable.back_icon_black);
    this.setTopTitle(R.string.current_city);
    // The top-left icon steps back one level (city to province to country) and finishes only from
    // the country list. onKeyDown repeats the same steps, so a change to one belongs in both.
    this.setTopLeftOnclik(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(SelectCityActivity.this.select_city_ll.getVisibility() == View.VISIBLE) {
          SelectCityActivity.this.select_city_ll.setVisibility(View.GONE);
          SelectCityActivity.this.select_province_ll.setVisibility(View.VISIBLE);
        } else if(SelectCityActivity.this.select_province_ll.getVisibility() == View.VISIBLE){
          SelectCityActivity.this.select_province_ll.setVisibility(View.GONE);
          SelectCityActivity.this.select_country_ll.setVisibility(View.VISIBLE);
        } else {
          SelectCityActivity.this.finish();
        }
      }
    });
    super.initTopBar();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_select_city);
    ButterKnife.bind(this);

    this.loadCityData();
    Logger.debug("aab SelectCityActivity.onCreate()");
    this.setListener();
    PermissionHelper.requestLocationPermission(this);
    if (PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      try {
        startLocation();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The listener is cleared before updates stop and the client is released, so onLocationChanged
    // is not reached through this client after destroy.
    if (locationHelper != null) {
      locationHelper.setListener(null);
      locationHelper.stopUpdates();
      locationHelper = null;
    }
    locationOption = null;
    super.onDestroy();
  }

  public boolean onKeyDown(int i, KeyEvent keyEvent) {
    // Key code 4 is KeyEvent.KEYCODE_BACK, which steps back exactly like the top-left icon.
    if (i == 4) {
      if(this.select_city_ll.getVisibility() == View.VISIBLE) {
        this.select_city_ll.setVisibility(View.GONE);
        this.select_province_ll.setVisibility(View.VISIBLE);
      } else if(this.select_province_ll.getVisibility() == View.VISIBLE){
        this.select_province_ll.setVisibility(View.GONE);
        this.select_country_ll.setVisibility(View.VISIBLE);
      } else {
        this.finish();
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Location starts whenever the permission is granted at this point, whatever the requestCode.
    // The denied-dialog helper is then given the raw results to decide for itself.
    if (PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      try {
        startLocation();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
  }
}
