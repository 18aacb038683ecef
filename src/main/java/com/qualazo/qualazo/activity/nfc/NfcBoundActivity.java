/*
 * Runs a screen that binds a jewelry piece by reading an NFC tag and registering it with the
 * server. Tag intents arrive at launch or through onNewIntent while foreground dispatch is on, and
 * parseNfcIntent reads the URI and text records. bindJewelry then starts bindJewelryCheck for the
 * server-side state, saveJewelryBinding for the local duplicate check and the server add, and
 * saveLocalBinding to store the result. On success it shows a panel, starts the play service and
 * leaves after three seconds. The isBinding flag blocks new scans during the state check, and
 * mHandler runs a 30-second timeout that shows the failure panel.
 */
package com.qualazo.qualazo.activity.nfc;

import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import loading.LoadingDialogUtils;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.WebActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.BindStateHttpBean;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.service.QualazoPlayService;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import java.util.List;
import java.util.Objects;

import common.LocaleUtils;
import common.Logger;


import rx.Observer;
import rx.Subscriber;

public class NfcBoundActivity extends BaseActivity {

    /**
     * Request code for the system NFC settings screen; when the user comes back, onResume runs
     * again and enableNfcForeground re-checks isEnabled before turning on dispatch.
     */
    private static final int REQUEST_CODE_NFC_SETTING = 346;

    private NfcAdapter nfcAdapter;
    private ViewGroup successLayout;
    private ViewGroup failedLayout;
    /**
     * Set in bindJewelry and cleared in the state check's onCompleted; while it is true,
     * parseNfcIntent drops every incoming tag intent.
     */
    private boolean isBinding;

    /**
     * Posted 30 seconds after each enableNfcForeground and removed by cancelTimeout; if it fires,
     * the failure panel appears and dispatch is turned off.
     */
    private Runnable timeoutRunnable = () -> showFailedLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_bound);

        EdgeToEdgeUtils.setStatusBarContentDark(this, false);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an adapter, the early return leaves both layouts null and no listeners set, so
        // acknowledging the error dialog is the only way out.
        if (nfcAdapter == null) {
            showError(getString(R.string.nfc_error));
            return;
        }

        // Setup continues while NFC is off; dispatch only starts once onResume finds the adapter
        // enabled.
        if (!nfcAdapter.isEnabled()) {
            ToastUtils.showShort(this, getString(R.string.nfc_disable_info));
            startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_CODE_NFC_SETTING);
        }

        successLayout = findViewById(R.id.nfc_bound_success_layout);
        failedLayout = findViewById(R.id.nfc_bound_failed_layout);

        findViewById(R.id.nfc_bound_back).setOnClickListener((View v) -> finish());
        // Retry hides the failure panel and re-enables dispatch, which also posts a fresh
        // 30-second timeout.
        findViewById(R.id.nfc_bound_failed_rebound_tv).setOnClickListener((View v) -> {
            failedLayout.setVisibility(View.GONE);
            enableNfcForeground();
        });
        findViewById(R.id.nfc_bound_help_link).setOnClickListener((View v) -> WebActivity.start(this, ApiClient.getHelpUrl(16)));

        // Debug builds only: a long press on the image feeds a fake tag through the normal parsing
        // path.
        if (QualaZoApplication.debugMode) {
            findViewById(R.id.nfc_bound_image).setOnLongClickListener(this::simulateNfcTag);
        }

        // Handles the launching intent too, so a tag that opened the app through an
        // NDEF_DISCOVERED intent is processed at once.
        parseNfcIntent(getIntent());
    }

    /**
     * Builds the two-record layout parseNfcIntent expects: a URI record first, then a text record
     * whose name starts with "T_". The time is reduced to its last eight digits, so 1700000012345
     * becomes 12345 and the URI ends in "nfc_test_12345", the segment later used as the mac
     * address. Returning true consumes the long click.
     */
    public boolean simulateNfcTag(View view) {
        NdefRecord[] records = new NdefRecord[2];
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);

        long time = System.currentTimeMillis() % 100000000L;
        records[0] = NdefRecord.createUri(AppConstants.NFC_BASE_URL + "nfc_test_" + time);

        records[1] = NdefRecord.createTextRecord("en", "T_MEET_001");

        NdefMessage message = new NdefMessage(records);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});

        parseNfcIntent(intent);

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseNfcIntent(intent);
    }

    private void parseNfcIntent(Intent intent) {
        // Drops scans while a server state check is in flight, so a second tap cannot start a
        // parallel bind.
        if (isBinding) {
            Logger.warn("Is bounding, skip!!!");
            return;
        }

        String action = intent.getAction();
        Logger.debug("parseNfcIntent: " + intent);
        Logger.debug("Find nfc tag: " + intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));

        // Intents with any other action are ignored without a message; only an NDEF intent that
        // fails parsing shows the format error.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            var parsed = false;
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Only the first message is read, and it needs at least two records: the URL at index
            // 0 and the name at index 1.
            if (rawMsgs != null && rawMsgs.length > 0) {
                NdefMessage msg = (NdefMessage) rawMsgs[0];
                NdefRecord[] records = msg.getRecords();
                if (records.length > 1) {
                    try {
                        NdefRecord recordWebsite = records[0];
                        // toUri returns null for records it cannot map to a URI; Objects.toString
                        // turns that into "", so the checks below fail instead of throwing.
                        String urlStr = Objects.toString(recordWebsite.toUri(), "");

                        NdefRecord recordName = records[1];
                        byte[] payload = recordName.getPayload();
                        // The first payload byte holds the language code length, the text follows it
                        int languageCodeLength = payload[0] & 0xff;
                        // For a record made by createTextRecord("en", "T_MEET_001"), the payload
                        // starts 0x02 'e' 'n', so the offset is 3 and the name is "T_MEET_001". A
                        // payload too short for this throws, and the exception is caught below,
                        // leaving parsed false.
                        int textOffset = 1 + languageCodeLength;
                        String jewelryName = new String(payload, textOffset, payload.length - textOffset);

                        if (!TextUtils.isEmpty(urlStr) && urlStr.contains(AppConstants.NFC_PATH)
                                && !TextUtils.isEmpty(jewelryName) && jewelryName.startsWith("T_")) {
                            parsed = true;
                            // The mac address is everything after the last '/'. A URI ending in
                            // '/' yields an empty string.
                            String macAddress = urlStr.substring(urlStr.lastIndexOf("/") + 1);
                            bindJewelry(macAddress, jewelryName);
                        } else {
                            // When validation fails, a record holding the base URL at a position
                            // other than 0 gets a specific toast. The generic format error dialog
                            // still follows, because parsed stays false.
                            for (var i = 0; i < records.length; i++) {
                                if (Objects.toString(records[i].toUri(), "").contains(AppConstants.NFC_BASE_URL)) {
                                    if (i != 0) {
                                        ToastUtils.showShortRes(this, R.string.nfc_format_error_url_not_first);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!parsed) {
                showError(getString(R.string.nfc_format_error));
            }
        }
    }

    private void bindJewelry(final String macAddress, final String jewelryName) {
        // When offline, isBinding stays false, so the user can scan again once connected.
        if (!NetworkUtils.isConnected()) {
            showError(getResources().getString(R.string.error_net));
            return;
        }

        isBinding = true;

        // Stops the 30-second timeout so the failure panel cannot appear over a bind in progress.
        cancelTimeout();
        Logger.debug("Start bound Nfc jewelry: " + macAddress);

        LoadingDialogUtils.showLoading(this);

        bindJewelryCheck(macAddress, jewelryName);
    }

    private void cancelTimeout() {
        mHandler.removeCallbacks(timeoutRunnable);
    }

    private void bindJewelryCheck(final String macAddress, String jewelryName) {
        // Asks the server about this tag. Code 0 continues to the local check and add, code 902
        // shows the already-binding dialog, and any other code toasts the server's message.
        ApiClient.miscApi.bindFirmwareState(jewelryName, macAddress, "", "connect")
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<BindStateHttpBean>>() {

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the add request from saveJewelryBinding has
                        // already started by the time scanning is unlocked here.
                        isBinding = false;
                        LoadingDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(ApiClient.getErrorMessage(NfcBoundActivity.this, e.getMessage()));
                    }

                    @Override
                    public void onNext(HttpBaseBean<BindStateHttpBean> bindStateHttpBeanHttpBaseBean) {
                        if (bindStateHttpBeanHttpBaseBean.getErrorCode() == 0) {
                            saveJewelryBinding(macAddress, jewelryName);
                        } else if (bindStateHttpBeanHttpBaseBean.getErrorCode() == 902) {
                            showError(getString(R.string.nfc_bound_error_is_binding));
                        } else {
                            ToastUtils.showShort(NfcBoundActivity.this, bindStateHttpBeanHttpBaseBean.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * A mac already in the local table ends the flow with a toast and no server call. A
     * DbException is only printed, and the flow goes on to the server add.
     */
    private void saveJewelryBinding(final String macAddress, String jewelryName) {
        try {
            List<LocalJewelryInfo> localJewelry = LocalJewelryDbHelper.getInstance().getAll();
            for (LocalJewelryInfo i : localJewelry) {
                if (i.getMac_address().equals(macAddress)) {
                    ToastUtils.showShort(this, getString(R.string.me_has_nfc));
                    return;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        //bind jewelry with jewelryName,macAddress,type in web server
        final var deviceType = 1;
        final var deviceVersion = "";
        final var deviceModel = "";
        // The mac address fills both of the first two arguments, with device type 1 and empty
        // strings for version, model and the last argument.
        ApiClient.multiJewelleryApi.addMulti(
                        macAddress,
                        macAddress,
                        jewelryName,
                        deviceVersion,
                        deviceModel,
                        deviceType,
                        "")
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(ApiClient.getErrorMessage(NfcBoundActivity.this, e.getMessage()));
                    }

                    private void goNextAfterBind() {
                        goNext(true);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                        // On code 0, local storage is written first, then the success panel is
                        // shown, the play service started and navigation scheduled.
                        if (objectHttpBaseBean.getErrorCode() == 0) {
                            saveLocalBinding(macAddress, jewelryName);
                            Logger.debug("Jewelry bound success: " + macAddress);
                            if (successLayout != null) {
                                successLayout.setVisibility(View.VISIBLE);
                                startPlayService();
                                // The 3000 ms delay keeps the success panel visible before goNext
                                // finishes the activity.
                                mHandler.postDelayed(() -> goNextAfterBind(), 3000L);
                            }
                        } else {
                            ToastUtils.showShortRes(NfcBoundActivity.this, R.string.nfc_bound_failed);
                        }
                    }
                });
    }

    private void saveLocalBinding(final String macAddress, String jewelryName) {
        // Local preferences and the database are written once the server confirms the bind.
        String pairedBleAddress = macAddress;
        // The preference keys are used exactly as written; changing the spelling changes the
        // stored key.
        MmkvPrefs.put(this, "paired_ble_adress", pairedBleAddress);
        MmkvPrefs.put(this, "paired_jewelry_name", jewelryName);
        //save info to local db
        LocalJewelryInfo info = new LocalJewelryInfo(
                macAddress, jewelryName, 1, System.currentTimeMillis());
        LocalJewelryDbHelper.getInstance().addJewelry(info);

        try {
            List<LocalJewelryInfo> localJewelry = LocalJewelryDbHelper.getInstance().getAll();
            // selectByMacAddress is called only when more than one jewelry entry is stored; a
            // single entry is left as is.
            if (localJewelry.size() > 1) {
                LocalJewelryDbHelper.getInstance().selectByMacAddress(macAddress);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Written last, after the database steps, and written even if the getAll lookup threw.
        MmkvPrefs.put(this, "paired_jewelry_info_added", true);
    }

    private void goNext(boolean isSuccess) {
        // goNextAfterBind passes true. Coming from login opens the home screen directly. Otherwise
        // a success posts E_CUSTOM_ORDER_UPDATE before starting home, and a failure opens nothing.
        if (TextUtils.equals(getIntent().getStringExtra("from_type"), "login") && isSuccess) {
            HomeActivityControl.getInstance().openHomeActivity(this);
        } else {
            if (isSuccess) {
                Logger.info("HomeActivityControl");
                EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
                HomeActivityControl.getInstance().startHomeActivity(this);
            }
        }

        // Every branch fades out and finishes this screen.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        finish();
    }

    private void startPlayService() {
        Intent intent = new Intent(this, QualazoPlayService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume turns dispatch back on and posts a new 30-second timeout.
        enableNfcForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Foreground dispatch has to be turned off before onPause completes, and the pending
        // timeout is dropped with it.
        cancelTimeout();

        disableNfcForeground();
    }

    private void enableNfcForeground() {
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // The pending intent targets this activity, and dispatched tags arrive as intents
            // carrying the tag extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    345,
                    new Intent(this, NfcBoundActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

            // Null filters and tech lists make this activity receive every tag dispatched while it
            // is in the foreground.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);

            mHandler.postDelayed(timeoutRunnable, 30 * 1000L);
        }
    }

    private void showFailedLayout() {
        // failedLayout is null only when onCreate returned early because the device has no
        // adapter.
        if (failedLayout != null) {
            failedLayout.setVisibility(View.VISIBLE);

            disableNfcForeground();
        }
    }

    private void disableNfcForeground() {
        // Skipped when NFC has been switched off, matching the check made when dispatch was
        // enabled.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Every error path ends here: the dialog's confirm button closes the screen. Exceptions while
     * building or showing the dialog are printed and ignored.
     */
    private void showError(String msg) {
        try {
            CommonMiddleDialog itcDialog = new CommonMiddleDialog(this);
            itcDialog.setMessage(msg);
            itcDialog.setConfirmButton(getString(R.string.i_know), view -> {
                closeScreen(view);
            });
            itcDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clicked view is unused; the method only finishes the activity.
     */
    private void closeScreen(View view) {
        finish();
    }
}
