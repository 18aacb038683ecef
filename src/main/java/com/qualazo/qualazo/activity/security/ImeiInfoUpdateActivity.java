/*
 * Gets the paired jewelry's IMEI and reports it to the server, then moves on to the next setup
 * screen. onCreate waits two seconds before calling startImeiCheck, which either uploads an IMEI
 * already saved in MmkvPrefs or asks the jewelry for one and starts a five-second retry loop in
 * ImeiRetryHandler. When JewelryManager calls onImeiReceived, the retries stop and the upload
 * starts. The server reply decides between proceedAfterUpdate and a failure panel whose buttons
 * retry or open the jewelry info screen. Back presses are ignored, and onDestroy stops the
 * handler, the animation and the jewelry callback.
 */
package com.qualazo.qualazo.activity.security;

import com.qualazo.qualazo.utils.NetworkUtils2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.JewelryInfoActivity;
import com.qualazo.qualazo.activity.JewelryPairedListActivity;
import com.qualazo.qualazo.bean.BindStateHttpBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import common.LocaleUtils;
import common.Logger;

public class ImeiInfoUpdateActivity extends BaseActivity implements JewelryManager.TouchListener {

    /**
     * Becomes true only when the server answers with code 902 and stays true for the rest of the
     * activity's life, turning the retry button into a link to the jewelry info screen.
     */
    private boolean connectError = false;
    private ImeiRetryHandler retryHandler;
    /**
     * Counts retry ticks; it is reset to 0 each time startImeiCheck asks the jewelry, and the
     * handler gives up once it goes past 5.
     */
    private int retryCount;

    @BindView(R.id.imei_info_lv)
    LottieAnimationView mLottie;
    @BindView(R.id.imei_retry_tv)
    TextView mRetryTv;
    @BindView(R.id.imei_fail_cl)
    ConstraintLayout mFailCl;
    @BindView(R.id.imei_fail_iv)
    ImageView mImeiFailIv;
    @BindView(R.id.imei_fail_unpair_tv)
    TextView mImeiFailTv;
    @BindView(R.id.imei_fail_info_tv)
    TextView mFailInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei_info_update);
        ButterKnife.bind(this);
        setSpinState(false);
        // The Bluetooth dialog only prompts the user; the IMEI check below is still scheduled
        // whether or not Bluetooth gets enabled.
        if (!BluetoothUtils.isBluetoothEnabled(this)) {
            showBluetoothDialog();
        }

        retryHandler = new ImeiRetryHandler(this);
        mLottie.setImageAssetsFolder("lottie_img/");
        mLottie.setAnimation("imei_loading.json");
        // A repeat count of -1 makes Lottie loop the loading animation until onDestroy cancels it.
        mLottie.setRepeatCount(-1);
        mLottie.playAnimation();
        //listen for the IMEI reported by the jewelry
        JewelryManager.getInstance().setTouchListener(this);
        // The first check runs 2 s after creation on mHandler, which is separate from
        // retryHandler, so removing retryHandler's messages does not cancel it.
        mHandler.postDelayed(() -> startImeiCheck(), 2000);
    }

    public void showBluetoothDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessageRes(R.string.request_open_bluetooth);
        dialog.setSureButtonRes(R.string.allow, view -> {
            BluetoothUtils.requestEnableBluetooth(this);
            dialog.dismiss();
        });
        dialog.setCancelResDismiss(R.string.cancel);
        dialog.show();
    }

    /**
     * Chooses between two paths: a non-empty saved IMEI goes straight to the server, and an empty
     * one starts a request to the jewelry plus the retry loop.
     */
    private void startImeiCheck() {
        //check have imei or not
        if (!TextUtils.isEmpty(MmkvPrefs.getString(this, "safe_jewlery_imei", ""))) {
            //already stored, send it
            requestImeiUpdate();
        } else {
            // ask the jewelry for it
            requestImeiFromJewelry();
            // The counter is reset before the first tick is queued, so every fresh check,
            // including one started by the retry button, gets the full set of attempts.
            retryCount = 0;
            retryHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onBackPressed() {
        //back is disabled while updating
    }


    /**
     * Called through JewelryManager.TouchListener. Pending retry ticks are dropped first so no
     * further jewelry request goes out. requestImeiUpdate then reads the IMEI from prefs, not from
     * this callback.
     */
    @Override
    public void onImeiReceived() {
        //remove retry handler
        retryHandler.removeCallbacksAndMessages(null);
        requestImeiUpdate();
    }

    /**
     * Shows the failure panel with the unpair text visible in both cases; only the icon and
     * message differ. Server errors and code 902 also pass true here, so they use the
     * network-failure look.
     */
    private void setFailState(boolean isNetFail) {
        mFailCl.setVisibility(View.VISIBLE);
        if (isNetFail) {
            mImeiFailIv.setImageResource(R.drawable.imei_net_fail);
            mImeiFailTv.setVisibility(View.VISIBLE);
            mFailInfoTv.setText(R.string.safe_update_net_fail);
        } else {
            mImeiFailIv.setImageResource(R.drawable.imei_info_fail);
            mImeiFailTv.setVisibility(View.VISIBLE);
            mFailInfoTv.setText(R.string.safe_update_info_fail);
        }
    }

    private void requestImeiFromJewelry() {
        JewelryManager.getInstance().requestImei();
    }

    /**
     * The unpair text always opens the jewelry info screen for the saved name and address. The
     * retry text does the same only after a 902 reply; otherwise it retries.
     */
    @OnClick({R.id.imei_fail_unpair_tv, R.id.imei_retry_tv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.imei_fail_unpair_tv:

                startActivity(new Intent(this, JewelryInfoActivity.class)
                        .putExtra(JewelryPairedListActivity.SELECTED_JEWELRY,
                                MmkvPrefs.getString(this, "paired_jewelry_name", ""))
                        .putExtra(JewelryPairedListActivity.SELECTED_ADDRESS,
                                MmkvPrefs.getString(this, "paired_ble_adress", "")));
                break;
            case R.id.imei_retry_tv:
                if (!connectError) {
                    // Hiding the panel before the delayed restart keeps the loading animation
                    // visible while the new check runs 2 s later.
                    mFailCl.setVisibility(View.GONE);
                    mHandler.postDelayed(() -> retryImeiCheck(), 2000);
                } else {
                    startActivity(new Intent(this, JewelryInfoActivity.class)
                            .putExtra(JewelryPairedListActivity.SELECTED_JEWELRY,
                                    MmkvPrefs.getString(this, "paired_jewelry_name", ""))
                            .putExtra(JewelryPairedListActivity.SELECTED_ADDRESS,
                                    MmkvPrefs.getString(this, "paired_ble_adress", "")));
                }
                break;
        }
    }

    private void retryImeiCheck() {
        startImeiCheck();
    }

    /**
     * Stops with the network-failure panel when there is no connection. Otherwise it sends the
     * saved jewelry name, IMEI and Bluetooth address with the "connect" state to
     * bindFirmwareState; a thrown error also leads to the network-failure panel.
     */
    private void requestImeiUpdate() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            //net error
            Logger.log("aab no net");
            ToastUtils.showShortRes(this, R.string.error_net);
            setFailState(true);
            return;
        } else {
            Logger.log("aab has net");
        }
        final String paired_jewelry_name = MmkvPrefs.getString(ImeiInfoUpdateActivity.this, "paired_jewelry_name", "");
        final String bluetooth_address = MmkvPrefs.getString(ImeiInfoUpdateActivity.this, "paired_ble_adress", "");
        final String imei = MmkvPrefs.getString(ImeiInfoUpdateActivity.this, "safe_jewlery_imei", "");
        ApiClient.miscApi
                .bindFirmwareState(paired_jewelry_name, imei, bluetooth_address, "connect")
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Subscriber<HttpBaseBean<BindStateHttpBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        setFailState(true);
                    }

                    @Override
                    public void onNext(HttpBaseBean<BindStateHttpBean> bindStateHttpBean) {
                        // Reply codes map as follows: 0 records is_imei_sent and proceeds, 1001
                        // proceeds without recording it, 902 shows the other-phone message, and
                        // any other code shows the generic failure panel.
                        if (bindStateHttpBean.getErrorCode() == 0) {
                            MmkvPrefs.put(ImeiInfoUpdateActivity.this, "is_imei_sent", Boolean.TRUE);
                            proceedAfterUpdate();
                        } else if (bindStateHttpBean.getErrorCode() == 1001) {
                            proceedAfterUpdate();
                        } else if (bindStateHttpBean.getErrorCode() == 902) {
                            //    connected to another phone
                            connectError = true;
                            setFailState(true);
                            // The message is filled with the connect_mobile value from the reply
                            // data, and the retry button is relabelled to match the changed
                            // behaviour set by connectError.
                            mFailInfoTv.setText(getString(R.string.safe_update_error_connect, bindStateHttpBean.getData().getConnect_mobile()));
                            mRetryTv.setText(R.string.safe_update_error_connect_button);
                        } else {
                            setFailState(true);
                        }
                    }
                });
    }

    /**
     * Picks the next step in priority order. The security hint is shown if it is unread and the
     * locale is supported; otherwise the contact list opens in INIT_STATUS mode if its hint is
     * unread; otherwise E_IMEI_UPDATE_SUCCEED is posted. For example, has_read_hint true and
     * read_contact_hint false opens SecurityNewListActivity. This activity finishes in every case.
     */
    private void proceedAfterUpdate() {
        if (!MmkvPrefs.getBoolean(this, "has_read_hint", false) && LocaleUtils.isLocaleSupported(this)) {
            startActivity(new Intent(this, SecurityHintActivity.class));
        } else if (!MmkvPrefs.getBoolean(this, "read_contact_hint", false)) {
            startActivity(new Intent(this, SecurityNewListActivity.class)
                    .putExtra("from_type", SecurityNewListActivity.INIT_STATUS));
        } else {
            EventBus.onPostReceived("E_IMEI_UPDATE_SUCCEED", null);
        }
        finish();
        // Called right after finish so the bottom slide animation applies to this screen closing.
        ImeiInfoUpdateActivity.this.overridePendingTransition(R.anim.activity_slide_in_bottom,
                R.anim.activity_slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
        if (mLottie != null) {
            mLottie.cancelAnimation();
        }
        // Clearing the listener on the JewelryManager singleton stops later IMEI reports from
        // calling into this destroyed activity.
        JewelryManager.getInstance().setTouchListener(null);
        super.onDestroy();
    }

    /**
     * Runs one retry per message. Ticks at 5, 10, 15, 20 and 25 s raise retryCount to 1 through 5,
     * and each re-asks the jewelry and queues the next tick. The tick at 30 s makes it 6, which
     * shows the info-failure panel and queues nothing more.
     */
    public class ImeiRetryHandler extends WeakActivityHandler<ImeiInfoUpdateActivity> {

        public ImeiRetryHandler(ImeiInfoUpdateActivity activity) {
            super(activity);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            retryCount++;
            if (retryCount > 5) {
                setFailState(false);
            } else {
                requestImeiFromJewelry();
                // Queues the next tick through the activity's retryHandler field, the same handler
                // that onImeiReceived and onDestroy clear.
                retryHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }

    }
}
