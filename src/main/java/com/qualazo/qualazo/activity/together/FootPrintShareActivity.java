/*
 * Shows a couple's shared travel footprint on a Huawei map, with both avatars and country,
 * province and city totals. It then composes a map snapshot and info panels into one image for
 * sharing. onCreate parses the intent JSON into togetherBean and starts the map; onMapReady places
 * one marker per location and fits the camera. The share button opens a dialog whose choice
 * reaches toShare, which snapshots the map asynchronously and does nothing until hMap is set. A
 * share-success event, delivered on the UI thread through the injected listener, opens a prize
 * dialog only while the screen is resumed.
 */
package com.qualazo.qualazo.activity.together;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MarkerOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.bean.TogetherBean;
import com.qualazo.qualazo.bean.TogetherSelectBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.CommonShareDialog;
import com.qualazo.qualazo.widget.CommonShareType;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import common.Logger;
import image.ImageLoader;

public class FootPrintShareActivity extends BaseActivity implements SubscriberListener, OnMapReadyCallback {

    @BindView(R.id.together_share_map)
    MapView mapView;
    @BindView(R.id.together_share_cl)
    ConstraintLayout mShareInfoCl;
    /**
     * 自己画像
     */
    @BindView(R.id.together_me)
    ImageView selfIv;
    /**
     * 他的画像
     */
    @BindView(R.id.together_other)
    ImageView otherIv;
    /**
     * 国家数量
     */
    @BindView(R.id.together_share_country_tv)
    TextView mNationTv;
    /**
     * 省份数量
     */
    @BindView(R.id.together_share_province_tv)
    TextView mProvinceTv;
    /**
     * 城市数量
     */
    @BindView(R.id.together_share_city_tv)
    TextView mCityTv;
    /**
     * 超过的比例
     * */
    @BindView(R.id.together_share_beyond_tv)
    TextView mBeyondTv;

    /**
     * 二人的名字
     * */
    @BindView(R.id.together_share_name_tv)
    TextView mNameTv;
    /**
     * 底部分享信息
     * */
    @BindView(R.id.together_share_bottom_cl)
    ConstraintLayout mBottomShareCl;

    /**
     * Set in onMapReady and null until the map loads; toShare checks it.
     */
    private HuaweiMap hMap;
    private ConfirmDialog newUserGiftDialog;
    /**
     * Built on the first share tap and reused afterwards.
     */
    private CommonShareDialog shareDialog;
    /**
     * True between onResume and onPause. It gates the post-share dialog so the dialog appears only
     * while this screen is in front.
     */
    private boolean isShowing;
    /**
     * 自己地址
     * */
    private LatLng myLocationLatLng;

    /**
     * Parsed once in onCreate from the intent JSON. setMapView reads its location list, so it must
     * be non-null before the map becomes ready.
     */
    private TogetherBean togetherBean;

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print_share);
        ButterKnife.bind(this);
        // Registers the @EventInject methods such as successCallback; onDestroy unregisters them.
        InjectUtils.injectActivity(this);

        DataCache2 instance = DataCache2.get(this);
        /**
         * 保存的伴侣头像
         * */
        String headUrl = getIntent().getStringExtra("paired_head_url");
        // 伴侣性别
        int hisGender = 0;
        // 判断缓存
        if (TextUtils.isEmpty(instance.getAsString("partner_gender"))) {
            // 没有缓存时，取自己性别的相反性别
            hisGender = 1 - QualaZoApplication.currentOwner.getGender();
        } else {
            // Without a cached value the partner gender is 1 minus the owner's, so owner 0 gives 1
            // and owner 1 gives 0. A cached value must parse as an integer, or Integer.valueOf
            // throws.
            hisGender = Integer.valueOf(instance.getAsString("partner_gender"));
        }
        ImageLoader.loadAvatar(QualaZoApplication.appContext, selfIv, QualaZoApplication.currentOwner.getHeaderUrl(), QualaZoApplication.currentOwner.getGender());
        ImageLoader.loadAvatar(QualaZoApplication.appContext, otherIv, headUrl, hisGender);
        String info_str = getIntent().getStringExtra("together_info");
        Logger.log("aab info_str = " + info_str);
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so a missing together_info extra ends at
        // the check below.
        togetherBean = gson.fromJson(info_str,TogetherBean.class);
        if(togetherBean == null){
            // Finishing here skips mapView.onCreate, yet onDestroy still calls mapView.onDestroy,
            // inside a try block.
            finish();
            return;
        }
        mNationTv.setText(String.valueOf(togetherBean.getCountry_total()));
        mProvinceTv.setText(String.valueOf(togetherBean.getProvince_total()));
        mCityTv.setText(String.valueOf(togetherBean.getCity_total()));
        // The percentage is formatted into the string resource and then passed again to setStyle,
        // which colors its first occurrence.
        mBeyondTv.setText(setStyle(getString(R.string.foot_print_beyond_share, togetherBean.getPercentage()),togetherBean.getPercentage()));
        mNameTv.setText(getIntent().getStringExtra("paired_names"));
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("MapViewBundleKey");
        }
        // The map view must receive onCreate, with any saved bundle, before getMapAsync. The
        // lifecycle methods below forward pause, resume and destroy to it.
        mapView.onCreate(mapViewBundle);
        mapView.getMapAsync(this);
    }

    /**
     * 用主题色标出 info 中的 blodContent
     */
    private SpannableString setStyle(String info, String blodContent) {
        // Example: info "beat 35% of pairs" with blodContent "35%" gives start 5 and end 8, so
        // exactly "35%" is colored. Only the first match gets the span.
        int start = info.indexOf(blodContent);
        int end = start + blodContent.length();
        SpannableString mSpannableString = new SpannableString(info);
        mSpannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.color_main)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        isShowing = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        isShowing = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped so that an exception from the map view still lets the event listeners be
            // unregistered below.
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @OnClick({R.id.together_share_back, R.id.together_share, R.id.together_share_local_iv})
    protected void onClick(View v) {
        // Clicks arrive through the binding's debounced listeners and are told apart by view id.
        switch (v.getId()) {
            case R.id.together_share_back:
                finish();
                break;
            case R.id.together_share_local_iv:
                break;
            case R.id.together_share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            List<CommonShareType> list = new ArrayList<>();
            list.add(CommonShareType.FRIENDS);
            list.add(CommonShareType.WECHAT);
            list.add(CommonShareType.WEIBO);
            list.add(CommonShareType.QZONE);
            list.add(CommonShareType.QQ);
            // Each dialog item carries its CommonShareType as the view tag, which this callback
            // casts back and hands to toShare.
            shareDialog = new CommonShareDialog(this, list, listener -> {
                CommonShareType t = (CommonShareType) listener.getTag();
                toShare(t);
            });
        }
        shareDialog.show();
    }


    private void toShare(CommonShareType type) {
        // Sharing is ignored until onMapReady has set hMap, because the image starts from a map
        // snapshot.
        if (hMap == null) {
            return;
        }
        // The snapshot arrives later in this callback; a null bitmap skips sharing silently.
        hMap.snapshot(bitmap -> {
            if (bitmap != null) {
                try {
                    // 截屏得到最终分享的图片
                    Bitmap mapAndViewScreenShot = getMapAndViewScreenShot(bitmap, mShareInfoCl, mapView, mBottomShareCl);
                    if (mapAndViewScreenShot != null) {
                        // The name carries the current time in milliseconds, so repeated shares
                        // get distinct names. The composed bitmap is recycled once written, and
                        // only the path is used afterwards.
                        String path = FileUtils2.saveBitmap(mapAndViewScreenShot, "app_cache_img_" + System.currentTimeMillis());
                        mapAndViewScreenShot.recycle();
                        // Each share type maps to one ShareHelper call that takes the saved file
                        // path.
                        switch (type) {
                            case FRIENDS:
                                ShareHelper.getInstance().shareVideo(path);
                                break;
                            case WECHAT:
                                ShareHelper.getInstance().shareImage(path);
                                break;
                            case WEIBO:
                                ShareHelper.getInstance().shareToWeibo(this, path, "");
                                break;
                            case QZONE:
                                ShareHelper.getInstance().shareImageText(path, "");
                                break;
                            case QQ:
                                ShareHelper.getInstance().shareText(path);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while composing, saving or sharing is printed and dropped, with
                    // no message to the user.
                    e.printStackTrace();
                }
            }
        });
    }


    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData eventData) {
        // Events that arrive while the screen is paused show nothing and are not queued.
        if (isShowing) {
            showNewUserGifDialog();
        }
    }

    private void showNewUserGifDialog() {
        // Each call builds a new dialog and stores it so both click handlers can dismiss it.
        newUserGiftDialog = new ConfirmDialog(FootPrintShareActivity.this, v -> {
            // from_type defaults to 1 when absent, which selects the first analytics event name.
            if (getIntent().getIntExtra("from_type", 1) == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_yesOrNo_lucky_click");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_yesOrNo_lucky_click");
            }
            WebViewActivity.startMovie(FootPrintShareActivity.this, "http://api2.app.example/v3/Luckdraw/index?type=old", false);
            newUserGiftDialog.dismiss();
        }, v -> newUserGiftDialog.dismiss(), AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元品牌代金券", 88, 20), "立即抽奖");
        newUserGiftDialog.show();
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        hMap = huaweiMap;
        // Markers and the camera fit happen only here, so togetherBean must already be set by
        // onCreate.
        setMapView();
    }

    private void setMapView() {
        // The bean's list is then cast to ArrayList for setPoint. If it is null or empty, setPoint
        // returns early and the default camera stays.
        hMap.setMapType(HuaweiMap.MAP_TYPE_NORMAL);

        /**
         * 设置标记
         * */
        setPoint((ArrayList<TogetherSelectBean>) togetherBean.getList());
    }


    private void setPoint(ArrayList<TogetherSelectBean> bean) {
        if(bean == null || bean.isEmpty()){
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        LatLng latLng = null;
        MarkerOptions optionsTemp = null;
        for (TogetherSelectBean data : bean) {
            // Entries with an empty location are skipped and get no marker.
            if (!TextUtils.isEmpty(data.getLocation())) {
                // Location text is longitude first: "116.40,39.90" gives lat 39.90 and lng 116.40.
                String[] location = data.getLocation().split(",");
                double lat = Double.parseDouble(location[1]);
                double lng = Double.parseDouble(location[0]);
                latLng = new LatLng(lat, lng);
                latLngList.add(latLng);
                // Markers use the pink pin drawable and cannot be dragged.
                optionsTemp = new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_pink))
                        .draggable(false);
                hMap.addMarker(optionsTemp);
            }
        }
        // Only parsed points reach adjust, so the camera frames exactly the drawn markers.
        adjust(latLngList);
    }



    /**
     *
     * @param latLngList 所有坐标点
     */
    private void adjust(List<LatLng> latLngList) {
        // The map view gets 235 dp of bottom padding before the camera fits. The 100 passed below
        // is an extra pixel margin around the bounds.
        mapView.setPadding(0, 0, 0, SizeUtils.dp2px(235));
        // Builds the smallest box holding every point; a single point gives a box of zero size.
        LatLngBounds.Builder build = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            build.include(latLng);
        }
        LatLngBounds bounds = build.build();
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
        hMap.moveCamera(update);
    }

    /**
     * @param destBitmap 原始图片
     * @param view 要接入截图的view
     * @param mapView 地图view
     * @param views 叠加在地图截图上的view
     * */
    public static Bitmap getMapAndViewScreenShot(Bitmap destBitmap,
                                                 ViewGroup view, MapView mapView, View... views) {
        // Returns null when the snapshot or the container is missing, or when the container is not
        // yet laid out (zero width or height).
        if (destBitmap == null || view == null)
            return null;
        int width = view.getWidth();
        int height = view.getHeight();

        if (width <= 0 || height <= 0) {
            return null;
        }

        try {
            // RGB_565 uses two bytes per pixel and has no alpha channel. Areas covered by neither
            // the snapshot nor an overlay stay black.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // 地图的截图，左边与顶部的间距
            canvas.drawBitmap(destBitmap, mapView.getLeft(), mapView.getTop(), null);
            // 分享信息
            for (View viewItem : views) {
                if (viewItem != null) {
                    // The drawing cache is turned on just for this copy and destroyed right after,
                    // leaving the view without a cache.
                    viewItem.setDrawingCacheEnabled(true);
                    Bitmap cache = viewItem.getDrawingCache();
                    if (cache != null) {
                        // Null overlays, and views whose cache could not be built, are skipped
                        // rather than failing the image.
                        canvas.drawBitmap(cache, viewItem.getLeft(), viewItem.getTop(), null);
                    }
                    viewItem.destroyDrawingCache();
                    viewItem.setDrawingCacheEnabled(false);
                }
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            // Running out of memory for the full-size bitmap yields null, which toShare treats as
            // nothing to share.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Failures in event delivery are ignored.
     */
    @Override
    public void onEventException(String eventType, EventData eventData, Throwable exception) {

    }
}
