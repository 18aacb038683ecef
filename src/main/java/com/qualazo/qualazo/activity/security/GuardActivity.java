/*
 * Runs a timed guard session on a map. The screen shows the user's own location, checks location
 * permission and GPS, and asks for a duration. It then posts the start request with the last known
 * position, and on success starts the location service and an on-screen countdown that ends when
 * time runs out or a server cancel succeeds. State shared across the flow is guardActive, guardId,
 * endTime and lastLatLng. On open it asks the server for the current state so a running guard
 * resumes its countdown, and share dialogs offer the guard link on start and a cancel message on
 * stop.
 */
package com.qualazo.qualazo.activity.security;

import com.qualazo.qualazo.utils.PermissionHelper;

import com.qualazo.qualazo.utils.FileUtils2;

import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import com.qualazo.qualazo.utils.AppUtils;

import com.qualazo.qualazo.utils.NetworkUtils2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.GuardStartBean;
import com.qualazo.qualazo.bean.SafeTypeBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.CommonShareDialog;
import com.qualazo.qualazo.widget.CommonShareType;
import com.qualazo.qualazo.widget.CommonTipDialog;
import com.qualazo.qualazo.widget.SafeTimeSelectDialog;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;

import util.IdEncoder;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.utils.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import com.qualazo.qualazo.utils.ApiClient;

/**
 * Implements OnMyLocationChangeListener because setMapView registers this activity with the map,
 * and those updates feed lastLatLng.
 */
public class GuardActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {
    @BindView(R.id.guard_start_tv)
    TextView mStartTv;
    @BindView(R.id.guard_mapview)
    MapView mMapView;
    @BindView(R.id.guard_bottom_start_iv)
    ImageView mStartIv;
    @BindView(R.id.guard_bottom_start_tv)
    TextView mStartInfoTv;
    @BindView(R.id.guard_share_iv)
    ImageView mShareIv;
    @BindView(R.id.safe_guard_discount_tv)
    TextView mGuardDiscountTv;
    @BindView(R.id.guard_discount_cl)
    ConstraintLayout mGuardDiscountCl;

    /**
     * Taken from mMapView in setMapView, only while still null; later map calls in onClick and
     * onDestroy rely on it being set there.
     */
    private AMap aMap;
    //判断是否已经开启了联网守护
    private boolean guardActive = false;
    //汇总，分享用的单例
    private CommonShareDialog shareDialog;
    /**
     * These dialogs are built on first use and reused afterwards, so the texts and listeners given
     * at that first build stay fixed.
     */
    private CommonShareDialog cancelShareDialog;
    private CommonTipDialog locationDenyDialog;
    private CommonMiddleDialog stopDialog;
    //倒计时UI线程
    private CountdownHandler countdownHandler;
    //倒计时时间
    private long endTime;
    //守护ID
    private String guardId;
    private SafeTimeSelectDialog timeSelectDialog;
    //倒计时刷新时间
    private long updateIntervalMs =500;
    //最后一次的经纬度
    private LatLng lastLatLng ;
    private int tickCount;

    /**
     * 倒计时中的Handle
     */
    public class CountdownHandler extends WeakActivityHandler<GuardActivity> {

        public CountdownHandler(GuardActivity guardActivity) {
            super(guardActivity);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            // Remaining time is recomputed from the wall clock on each tick, so a late message
            // does not make the display drift. With 500 ms steps the loop stops once 500 ms or
            // less remain; at 400 ms left, for example, it writes zeros and resets the UI instead
            // of scheduling again.
            long leftTime = endTime - System.currentTimeMillis();
            if (leftTime > updateIntervalMs) {
                //更新UI
                updateCountdownText();
                // Each handled message schedules one follow-up, which keeps the countdown going
                // without a timer object. onDestroy breaks this chain by removing pending
                // messages.
                countdownHandler.sendEmptyMessageDelayed(0, updateIntervalMs);
                tickCount++;
            } else {
                mGuardDiscountTv.setText("00 : 00 : 00");
                // Expiry ends the guard locally through the same reset as a confirmed cancel,
                // including stopping the location service; no server call is made here.
                stopGuardUi();
            }
        }
    }

    private void showStopDialog() {
        // Confirming goes to onStopConfirmed, which asks the server to cancel; the screen changes
        // only once that call succeeds.
        if(stopDialog ==null){
            stopDialog = new CommonMiddleDialog(this);
            stopDialog.setTitleText(R.string.safe_guard_stop_title);
            stopDialog.setSure(this::onStopConfirmed);
            stopDialog.setCancel(R.string.cancel);
        }
        stopDialog.show();
    }

    /**
     * Package-visible so StopGuardSubscriber can call it. Undoes beginGuard's location service and
     * view changes and clears guardActive.
     */
    final void stopGuardUi() {
        QualaZoApplication.locationService.endLocation();
        mGuardDiscountCl.setVisibility(View.GONE);
        mShareIv.setVisibility(View.GONE);
        mStartTv.setText(R.string.safe_guard_bottom_on);
        mStartIv.setImageResource(R.drawable.guard_local_icon);
        mStartInfoTv.setText(R.string.safe_guard_bottom_on_text);
        guardActive = false;
        onGuardStateReset();
    }

    private void onGuardStateReset() {
    }

    /**
     * 获取联网守护状态
     */
    private void fetchGuardStatus() {
        // Only a reply with error code 0 and type GUARD resumes the guard. getSurplus_time is
        // treated as the remaining seconds, since beginGuard hands it to startCountdown, which
        // multiplies it by 1000.
        ApiClient.safetyApi.getSafeIndex(2001).compose(ApiClient.applySchedulers()).subscribe(new Observer<HttpBaseBean<SafeTypeBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                Context context = GuardActivity.this;
                ToastUtils.showShort(context, context.getString(R.string.error_net));
            }

            @Override
            public void onNext(HttpBaseBean<SafeTypeBean> types) {
                if (types.getErrorCode() == 0) {
                    if (TextUtils.equals(types.getData().getType(), "GUARD")) {
                        guardId = types.getData().getId();
                        //已经在运动中了，那么UI的更新
                        beginGuard(Long.valueOf(types.getData().getSurplus_time()), guardId);
                    }
                }
            }
        });
    }
    /**
     * The link carries the encoded qualazo id, cn=1 for Chinese and 0 otherwise, and guardId. The
     * share entry is only visible while a guard runs, which is after guardId is set.
     */
    private String buildShareUrl() {
        // The language flag follows the application context's locale, not this activity's.
        Context context = QualaZoApplication.appContext;
        boolean isChinese = (LocaleUtils
                .isChinese(context));
        String lan = ((isChinese ? 1 : 0) + "");
        return "http://manage.guard-share.example/Safety/t?t=" + IdEncoder.encode(QualaZoApplication.currentOwner.getQualazoId()) + "&cn=" + lan + "&id=" + guardId;
    }
    /**
     * 联网守护开启前判断GPS和位置权限
     */
    private boolean canStartGuard() {
        // Permission is checked first, so the GPS dialog only appears once permission passes.
        // Either failure makes onClick return before the time dialog opens.
        if(!hasLocationPermission()){
            return false;
        }
        if (!AppUtils.isGpsEnabled(this)) {
            showLocationDenyDialog();
            return false;
        }
        return true;
    }


    private void onStopConfirmed(View view) {
        // The dialog closes at once. stopGuardUi and the cancel share dialog follow only when
        // StopGuardSubscriber sees error code 0; on failure a toast is shown and the guard keeps
        // running on screen.
        ApiClient.safetyApi.cancelGuard(2001).compose(ApiClient.applySchedulers()).subscribe(new StopGuardSubscriber(this));
        stopDialog.dismiss();
    }

    //取消守护可分享微信好友和短信
    private void onShareOptionClick(String message, View view) {
        // Each option view carries its CommonShareType as a tag. WECHAT passes the cancel text to
        // ShareHelper.shareAudio, and MESSAGE opens the SMS app with that text.
        switch ((CommonShareType) view.getTag()) {
            case WECHAT:
                ShareHelper.getInstance().shareAudio(message);
                cancelShareDialog.dismiss();
                break;
            case MESSAGE:
                sendSmsCancel();
                cancelShareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void openLocationSettings(View view) {
        // Opens the system location settings screen so GPS can be switched on.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private String currentLatLngText() {
        // Longitude comes before latitude; a fix at latitude 31.2, longitude 121.5 gives
        // "121.5,31.2". lastLatLng must be set first, which startGuardWithTime checks.
        return lastLatLng.longitude + "," + lastLatLng.latitude;
    }

    final void showCancelShareDialog() {
        String message = getString(R.string.cancel_guard_share_message); //分享内容
        if (cancelShareDialog == null) {
            List<CommonShareType> typeList = new ArrayList<>();
            typeList.add(CommonShareType.WECHAT);
            typeList.add(CommonShareType.MESSAGE);
            // The lambda captures message from the call that first builds the dialog, since the
            // dialog is built only once.
            cancelShareDialog = new CommonShareDialog(this, typeList, v -> onShareOptionClick(message, v));
            cancelShareDialog.setTitleText(getResources().getString(R.string.cancel_guard_share_info));
        }
        cancelShareDialog.show();
    }

    private void showTimeSelectDialog() {
        // The listener is set once at creation; later openings call reset before the dialog is
        // shown again.
        if (timeSelectDialog == null) {
            timeSelectDialog = new SafeTimeSelectDialog(this);
            timeSelectDialog.setOnTimeSelectedListener((hour, minute) -> {
                startGuardWithTime(hour, minute);
            });
        }else {
            timeSelectDialog.reset();
        }
        timeSelectDialog.show();

    }

    private void updateCountdownText() {
        // Whole seconds left are split into hours, minutes and seconds. For example, 3725 s gives
        // seconds 5, minutes 62 % 60 = 2 and hour 62 / 60 = 1, and each is passed through
        // padTwoDigits.
        long timeSpan = (endTime - System.currentTimeMillis()) / 1000;
        int seconds = (int) (timeSpan % 60);
        long totalMinutes = timeSpan / 60;
        int minutes = (int) (totalMinutes % 60);
        totalMinutes = timeSpan / 60;
        int hour = (int) (totalMinutes / 60);
        mGuardDiscountTv.setText(AppUtils.padTwoDigits(hour) + " : " + AppUtils.padTwoDigits(minutes) + " : " + AppUtils.padTwoDigits(seconds));
    }

    private void startGuardWithTime(String hour, String minute) {
        // With no location fix yet, the start request is silently skipped and the time dialog
        // stays open. The first fix arrives through onMyLocationChange.
        if (lastLatLng == null) {
            return;
        }
        // The duration is sent as "hour:minute" text, for example "1:30", together with the
        // current position.
        ApiClient.safetyApi.startGuard(hour + ":" + minute, currentLatLngText()).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<GuardStartBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(GuardActivity.this, R.string.error_net);
            }

            @Override
            public void onNext(HttpBaseBean<GuardStartBean> guardStartBeanHttpBaseBean) {
                if (guardStartBeanHttpBaseBean.getErrorCode() == 0) {
                    //开启守护方法
                    guardId = guardStartBeanHttpBaseBean.getData().getId();
                    // The same strings become seconds for the local countdown: 1 hour 30 minutes
                    // gives 3600 + 1800 = 5400. guardId is set before showShareDialog because the
                    // share link reads it.
                    beginGuard(Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60, guardId);
                    timeSelectDialog.dismiss();
                    showShareDialog();
                }
            }
        });
    }

    /**
     * 开启守护
     *
     * @param time 守护时间
     * @param id   守护ID
     */
    private void beginGuard(long time, String id) {
        //开启定位
        QualaZoApplication.locationService.startLocation(time, id);
        //开启倒计时
        startCountdown(time);

        // The views switch to the running state: the countdown panel and share icon are shown and
        // the start button is relabeled to stop. guardActive makes the next start tap open the
        // stop dialog.
        mGuardDiscountCl.setVisibility(View.VISIBLE);
        mShareIv.setVisibility(View.VISIBLE);
        mStartTv.setText(R.string.safe_guard_bottom_off);
        mStartIv.setImageResource(R.drawable.guard_end_icon);
        mStartInfoTv.setText(R.string.safe_guard_bottom_off_text);
        guardActive = true;
    }

    private void startCountdown(long time) {
        // endTime is absolute epoch milliseconds; 5400 s from now adds 5,400,000 ms, and each tick
        // compares it against the clock.
        endTime = time * 1000 + System.currentTimeMillis();
        // The text is drawn once right away, then sendEmptyMessage starts the 500 ms message
        // chain. This needs countdownHandler, which onCreate builds before fetchGuardStatus can
        // reach here.
        updateCountdownText();
        countdownHandler.sendEmptyMessage(0);
    }

    private String getImagePath() {
        // Decodes the share logo and writes it to a file under a fixed name on every call,
        // returning whatever path FileUtils2.saveBitmap reports.
        Bitmap logo = BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(), R.drawable.icon_share_temp);
        String path = FileUtils2.saveBitmap(logo, "qualazo_cache_img_share_logo");
        return path;
    }


    private boolean hasLocationPermission() {
        // The boolean from PermissionHelper decides whether canStartGuard goes on; the later grant
        // or denial is handled in onRequestPermissionsResult.
        return PermissionHelper.requestLocationPermission(this);
    }


    /**
     * 发送短信分享出去
     */
    protected void sendSmsShare() {
        String message = this.getString(R.string.safe_guard_share_msg)
                + buildShareUrl();
        // smsto: with no number lets the user pick the recipient in the SMS app, and the sms_body
        // extra fills in the message with the guard link.
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", message);
        this.startActivity(sendIntent);
    }

    /**
     * 发送短信取消守护
     */
    protected void sendSmsCancel() {
        // Builds the same SMS intent as sendSmsShare, but with the fixed cancel text and no link.
        String message = getString(R.string.cancel_guard_share_message);
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", message);
        this.startActivity(sendIntent);
    }

    //初始化地图
    private void setMapView() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Map labels follow the app locale, either Chinese or English.
        if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
            aMap.setMapLanguage("zh_ch");
        } else {
            aMap.setMapLanguage("en");

        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location updates every 5000 ms drive onMyLocationChange, which keeps lastLatLng current
        // for starting a guard and for recentering.
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(6);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // A missing network only produces a toast; the map setup above has already run.
        if (!NetworkUtils2.isNetworkAvailable(QualaZoApplication.appContext)) {
            ToastUtils.showShort(QualaZoApplication.appContext, getString(R.string.error_net));
        }
    }

    private void showLocationDenyDialog() {
        if (locationDenyDialog == null) {
            locationDenyDialog = new CommonTipDialog(this);
            locationDenyDialog.setTitle(R.string.tips);
            locationDenyDialog.setInfo(R.string.gps_request_hint);
            // The confirm button opens location settings. GPS is not rechecked on return, so the
            // start button must be tapped again.
            locationDenyDialog.setConfirm(R.string.set_open_hint, this::openLocationSettings);
        }
        locationDenyDialog.show();
    }


    private void showShareDialog() {
        if (shareDialog == null) {
            String title = getString(R.string.safe_guard_share_title);
            String content = getString(R.string.safe_guard_share_content);
            List<CommonShareType> typeList = new ArrayList<>();
            typeList.add(CommonShareType.WECHAT);
            typeList.add(CommonShareType.MESSAGE);
            shareDialog = new CommonShareDialog(this, typeList, v -> {
                // Each option logs its own MobclickAgent event before sharing. The WECHAT share
                // sends the title, the content, a freshly saved logo path and the link from
                // buildShareUrl.
                switch ((CommonShareType) v.getTag()) {
                    case WECHAT:
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "fine_guard_on_share_wechat");
                        ShareHelper.getInstance().shareToWechat(title, content, getImagePath(), buildShareUrl());
                        shareDialog.dismiss();
                        break;
                    case MESSAGE:
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "fine_guard_on_share_message");
                        sendSmsShare();
                        shareDialog.dismiss();
                        break;
                    default:
                        break;
                }
            });
            shareDialog.setTitleText(getResources().getString(R.string.safe_guard_share_info));
        }
        shareDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard);
        // Views must be bound before mMapView.onCreate and setMapView use them.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        //初始化地图
        setMapView();
        // The handler has to exist before fetchGuardStatus runs, because its reply can call
        // beginGuard and so startCountdown.
        countdownHandler = new CountdownHandler(this);
        setTopLeftIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.safe_guard);
        setTopTitleColor(getResources().getColor(R.color.black));
        setTopbarBackground(R.drawable.shape_common_top_bg_trans);
        EdgeToEdgeUtils.setStatusBarContentDark(this, false);
        //返回键响应
        setTopLeftOnclik((v) -> finish());

        fetchGuardStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages ends the countdown chain, so no tick touches views after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        aMap.clear();
        mMapView.onDestroy();
    }

    /**
     * The start view toggles on guardActive: a running guard opens the stop dialog, otherwise
     * permission and GPS are checked, an analytics event is logged and the duration dialog opens.
     */
    @OnClick({R.id.guard_start_tv, R.id.guard_share_iv, R.id.guard_local_iv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.guard_start_tv:
                if (guardActive) {
                    showStopDialog();
                } else {
                    if (!canStartGuard()) {
                        return;
                    }
                    MobclickAgent.onEvent(QualaZoApplication.appContext,"fine_guard_on");
                    showTimeSelectDialog();
                }
                break;
            case R.id.guard_share_iv:
                showShareDialog();
                break;
            case R.id.guard_local_iv:
                // Recenters only once at least one location fix has arrived.
                if(lastLatLng != null){
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(lastLatLng));
                }
                break;


        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to PermissionHelper, which decides whether to show a denied dialog.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // LatLng takes latitude first; only the latest fix is kept, replacing the previous one.
        lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());

    }
}
