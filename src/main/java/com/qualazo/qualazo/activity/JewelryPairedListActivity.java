/*
 * Lists the jewelry devices paired with the account, and lets the user switch the active device,
 * remove one, or add one through a footer row. On create it renders the rows held in the local
 * jewelry database, then fetches the server list, replaces the database contents with it and
 * renders again. Switching and removal each chain two server requests, first a bind-state report
 * and then an update or delete, before changing the local database. Event handlers are injected in
 * onResume and unregistered in onPause. The changeSuccess flag decides whether leaving opens the
 * home screen or just finishes.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LocalHttpJewelryInfo;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import java.util.ArrayList;
import java.util.List;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import common.Logger;
import theme.ThemeConfig;

public class JewelryPairedListActivity extends BaseActivity implements SubscriberListener {
    @BindView(R.id.paired_list_rv)
    RecyclerView mInfoRv;
    @BindView(R.id.jewelry_paired_list_lav)
    LottieAnimationView mJewelryListLav;
    @BindView(R.id.jewelry_paired_change_cl)
    ConstraintLayout mPairedCl;

    /**
     * Starts out sharing the infos list; each setRvInfo call hands it a fresh list through
     * setNewData.
     */
    private LocalJewelryInfoAdapter localJewelryInfoAdapter;
    /**
     * Created in the constructor so the adapter gets a non-null list before the first database
     * read.
     */
    private ArrayList<LocalJewelryInfo> infos;
    private DataCache2 aCache;
    /**
     * Assigned while binding rows, to the row whose is_select is 1; changeJewelry reads it to
     * choose the NFC variant of the switch dialog, and it stays null until such a row is bound.
     */
    private LocalJewelryInfo currentJewelryInfo;
    /**
     * Built on first use and reused for later taps on the footer.
     */
    private CommonMiddleDialog addDialog;
    /**
     * Rebuilt on every showChangeCheckDialog call, so it holds the latest target's listener.
     */
    private CommonMiddleDialog changeDialog;
    private boolean isNfcSelect;
    /**
     * Set only after both switch requests succeed; goNext checks it.
     */
    private boolean changeSuccess;
    private View footView;
    /**
     * Device chosen in the last switch; the apart event handlers return early while it is null.
     */
    private LocalJewelryInfo changeJewelryInfo;
    /**
     * Intent extra key holding the MAC address, passed to JewelryInfoActivity when the selected
     * row is tapped.
     */
    public static String SELECTED_ADDRESS = "selected_address";
    /**
     * Intent extra key holding the device name, sent with SELECTED_ADDRESS.
     */
    public static String SELECTED_JEWELRY = "selected_jewelry";

    /**
     * Called just after the paired address and name are written to preferences, so the base theme
     * logic runs after the device change.
     */
    private void applyThemeForCurrentDevice() {
        applyDeviceThemeIfNeeded();
    }

    public JewelryPairedListActivity() {
        infos = new ArrayList<>();
    }

    /**
     * Views are bound first, because the overlay listener, layout manager, footer and adapter all
     * use bound fields. The final setRvInfo shows cached database rows at once, while the server
     * request is still in flight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelry_paired_list);
        ButterKnife.bind(this);
        // swallow clicks while the loading overlay is shown
        mPairedCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mInfoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Inflated without a parent and added as the adapter footer, so the add and help entries
        // always follow the last device row.
        footView = getLayoutInflater().inflate(R.layout.jewelry_paired_footer_view, null, false);
        footView.findViewById(R.id.jewelry_paired_footer_main_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
        aCache = DataCache2.get(this);


        footView.findViewById(R.id.jewelry_paired_footer_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startMovie(JewelryPairedListActivity.this, ApiClient.getHelpUrl(3), false);
            }
        });

        localJewelryInfoAdapter = new LocalJewelryInfoAdapter(R.layout.jewelry_paired_item, infos);
        localJewelryInfoAdapter.addFooterView(footView);
        // The whole list arrives in one response, so paging stays off.
        localJewelryInfoAdapter.setEnableLoadMore(false);
        mInfoRv.setAdapter(localJewelryInfoAdapter);

        // Passing false to HttpResultSubscriber selects its quiet mode. On success the database is
        // rebuilt from the response.
        addSubscription(ApiClient.multiJewelleryApi.getMultiJewellery().compose(ApiClient.applySchedulers())
                .subscribe(new HttpResultSubscriber<List<LocalHttpJewelryInfo>>(false) {
                    @Override
                    protected void onSuccess(List<LocalHttpJewelryInfo> localHttpJewelryInfos) {
                        // deleteAll runs before the null and empty checks, so a null or empty
                        // response clears the local rows; the list is re-rendered only when at
                        // least one item arrived.
                        LocalJewelryDbHelper.getInstance().deleteAll();

                        if (localHttpJewelryInfos != null) {
                            if (!localHttpJewelryInfos.isEmpty()) {
                                for (LocalHttpJewelryInfo item : localHttpJewelryInfos) {
                                    // create_time is multiplied by 1000 before storing, so a value
                                    // of 60 becomes 60000.
                                    LocalJewelryInfo info = new LocalJewelryInfo(item.getMac_address(), item.getDevice_name(),
                                            item.getIs_select(), item.getCreate_time() * 1000);
                                    LocalJewelryDbHelper.getInstance().addJewelry(info);
                                }
                                setRvInfo();
                            }
                        }

                    }
                })
        );

        setRvInfo();
    }

    /**
     * The back icon goes through goNext, the same path as the hardware back key.
     */
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> goNext());
        setTopTitle(R.string.jewelry_info_qualazo);
        setSpinState(false);
        switchTopRight();
    }

    /**
     * After a successful switch it starts the home screen through HomeActivityControl instead of
     * just closing this screen.
     */
    private void goNext() {
        if (changeSuccess){
            Logger.log("HomeActivityControl");
            HomeActivityControl.getInstance().startHomeActivity(this);
        }else {
            finish();
        }
    }

    /**
     * The getAll result is cast to ArrayList. On DbException, infos keeps its previous list and
     * that list is passed to the adapter again.
     */
    private void setRvInfo() {
        try {
            infos = (ArrayList<LocalJewelryInfo>) LocalJewelryDbHelper.getInstance().getAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        localJewelryInfoAdapter.setNewData(infos);
    }

    /**
     * Confirming starts httpDelete and closes the dialog; the request keeps running after
     * dismissal.
     */
    private void showDeleteDialog(final LocalJewelryInfo info) {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.jewelry_list_delete_hint);
        dialog.setSure(R.string.jewelry_list_delete_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpDelete(info);
                dialog.dismiss();
            }
        });
        dialog.setCancel(R.string.cancel);
        dialog.show();
    }

    /**
     * Reloads rows from the local database after a removal event.
     */
    @EventInject(eventType = "E_UPDATE_JEWELRY_REMOVE_UNPAIRED", runThread = TaskType.UI)
    public void removeJewelrySuccess(EventData eventData) {
        setRvInfo();
    }

    /**
     * The overlay shown by httpChangeJewelry is hidden here or in jewrlyApartFail, because the
     * switch success callback does not hide it. The new device's address and name are saved, the
     * connect state is set to 1, a reconnect is requested, and listeners of E_CUSTOM_ORDER_UPDATE
     * are notified.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_APART", runThread = TaskType.UI)
    public void jewrlyApartSuccess(EventData eventData) {
        if (changeJewelryInfo == null)return;
        MmkvPrefs.put(this, "paired_ble_adress", changeJewelryInfo.getMac_address());
        MmkvPrefs.put(this, "paired_jewelry_name", changeJewelryInfo.getName());

        applyThemeForCurrentDevice();

        JewelryState.getInstance().setConnectState(1);
        JewelryManager.getInstance().reconnectIfNeeded(true);


        EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);

        goneLoading();

    }

    /**
     * Even on failure the new device's address and name are written to preferences and the theme
     * is re-applied; the overlay is hidden and a toast asks the user to retry.
     */
    @EventInject(eventType = "E_JEWERLY_APART_FAIL", runThread = TaskType.UI)
    public void jewrlyApartFail(EventData eventData) {
        if (changeJewelryInfo == null)return;
        MmkvPrefs.put(this, "paired_ble_adress", changeJewelryInfo.getMac_address());
        MmkvPrefs.put(this, "paired_jewelry_name", changeJewelryInfo.getName());

        applyThemeForCurrentDevice();

        goneLoading();
        ToastUtils.showLong(Utils.getApp(), "unbind fail,try again");
    }

    /**
     * The isMeetJewelry(null) check comes first and returns the bound text whatever the connect
     * state. Otherwise state 2 gives connected, 3 gives connecting, and any other value, such as
     * 0, gives disconnected.
     */
    private String setCurrentStatusText() {
        if (JewelryUtils.isMeetJewelry(null)) {
            return getString(R.string.bounded);
        }
        if (JewelryState.getInstance().getConnectState() == 2) {
            return getString(R.string.qualazo_connected);
        } else if (JewelryState.getInstance().getConnectState() == 3) {
            return getString(R.string.qualazo_connecting);
        } else {
            return getString(R.string.qualazo_disconnected);
        }
    }

    /**
     * Confirming opens JewelrySelectActivity to add a device; cancel only closes the dialog.
     */
    private void showAddDialog() {
        if (addDialog == null) {
            addDialog = new CommonMiddleDialog(this);
            addDialog.setMessage(R.string.jewelry_list_add_hint);
            addDialog.setSure(R.string.jewelry_list_add_sure, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(JewelryPairedListActivity.this, JewelrySelectActivity.class));

                    addDialog.dismiss();
                }
            });
            addDialog.setCancel(R.string.cancel);
        }

        addDialog.show();
    }


    @Override
    public void onEventException(String eventType, EventData eventData, Throwable t) {

    }

    /**
     * Event subscriptions are removed here and injected again in onResume, so they are only
     * registered while the screen is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InjectUtils.injectOnlyEvent(this);
    }


    /**
     * isNfcChange picks both the message and the confirm label; confirming starts
     * httpChangeJewelry with the chosen row.
     */
    private void showChangeCheckDialog(boolean isNfcChange, final LocalJewelryInfo info) {
        changeDialog = new CommonMiddleDialog(this);
        changeDialog.setMessage(isNfcChange ? R.string.jewelry_list_add_change_nfc : R.string.jewelry_list_add_change);
        changeDialog.setSure(isNfcChange ? R.string.i_know : R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpChangeJewelry(info);
                changeDialog.dismiss();
            }
        });
        changeDialog.setCancel(R.string.cancel);

        changeDialog.show();
    }

    /**
     * Stores the target and shows the overlay, then reports the "connect" bind state. The MAC goes
     * into the first address slot only when isMeetJewelry accepts the name, otherwise an empty
     * string is sent. Only when that succeeds does updateMulti run with 1 as the selection flag.
     * Each failure handler hides the overlay, and success leaves it for the apart events to hide.
     */
    private void httpChangeJewelry(LocalJewelryInfo info) {
        changeJewelryInfo =  info;
        showLoading();
        launchRequestWithFlexibleError(ApiClient.miscApi.bindFirmwareState(info.getName(), JewelryUtils.isMeetJewelry(info.getName()) ? info.getMac_address() : "", info.getMac_address(), "connect"),
                bindStateHttpBean -> launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.updateMulti(JewelryUtils.isMeetJewelry(info.getName()) ? info.getMac_address() : "", info.getMac_address(), info.getName(), "", "", 1, ""),
                        result -> {
                            // On success the device manager switches, the row is marked selected
                            // in the database, the list is redrawn and e_update_emotion is posted.
                            JewelryManager.getInstance().switchDevice();
                            changeSuccess = true;
                            LocalJewelryDbHelper.getInstance().selectByMacAddress(info.getMac_address());
                            setRvInfo();
                            EventBus.onPostReceived("e_update_emotion", null);
                            MmkvPrefs.put(JewelryPairedListActivity.this, "PAIRED_CHANGE_CONNECT", true);
                            // For devices matched by isCurrentTwo71To75, call reminders are preset
                            // with the all-calls switch off and the important-contacts switch on.
                            if (JewelryUtils.isCurrentTwo71To75()) {
                                MmkvPrefs.put(Utils.getApp(), CallRemindSetActivity.allCallSwitchKey, false);
                                MmkvPrefs.put(Utils.getApp(), CallRemindSetActivity.importantContactSwitchKey, true);
                            }
                        },
                        httpBaseBean -> {
                            goneLoading();
                            return false;
                        }, false),
                httpBaseBean -> {
                    goneLoading();
                    return false;
                }, false);
    }

    /**
     * Same two-step chain as a switch, reporting "relieve" and then calling deleteMulti, but
     * behind a progress dialog instead of the overlay. The local row is deleted and the list
     * redrawn only after both requests succeed.
     */
    private void httpDelete(LocalJewelryInfo info) {
        String mac_address = info.getMac_address();


        showProgressDialog();
        launchRequestWithFlexibleError(ApiClient.miscApi.bindFirmwareState(info.getName(), JewelryUtils.isMeetJewelry(info.getName()) ? info.getMac_address() : "", info.getMac_address(), "relieve"),
                bindStateHttpBean -> launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.deleteMulti(mac_address, "", info.getName()),
                        result -> {
                            dismissProgressDialog();
                            LocalJewelryDbHelper.getInstance().deleteByMacAddress(mac_address);
                            setRvInfo();
                        },
                        httpBaseBean -> {
                            dismissProgressDialog();
                            return false;
                        }),
                httpBaseBean -> {
                    dismissProgressDialog();
                    return false;
                }, false);
    }

    /**
     * Shows the tap-absorbing overlay and starts its Lottie animation; goneLoading reverses both.
     */
    private void showLoading() {
        mPairedCl.setVisibility(View.VISIBLE);
        mJewelryListLav.playAnimation();
    }

    private void goneLoading() {
        mPairedCl.setVisibility(View.GONE);
        mJewelryListLav.pauseAnimation();
    }

    /**
     * Confirming asks BluetoothUtils to request that Bluetooth be turned on.
     */
    public void showBluetoothDialog() {

        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.request_open_bluetooth);
        dialog.setSure(R.string.allow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BluetoothUtils.requestEnableBluetooth(JewelryPairedListActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setCancel(R.string.cancel);
        dialog.show();
    }

    /**
     * Inner class, so rows can open dialogs and activities and write currentJewelryInfo on the
     * enclosing activity.
     */
    public class LocalJewelryInfoAdapter extends BaseQuickAdapter<LocalJewelryInfo, BaseViewHolder> {
        public LocalJewelryInfoAdapter(int layoutResId, @Nullable List<LocalJewelryInfo> data) {
            super(layoutResId, data);
        }

        private void openInfo(LocalJewelryInfo info, View view) {
            startActivity(new Intent(JewelryPairedListActivity.this, JewelryInfoActivity.class).
                    putExtra(SELECTED_JEWELRY, info.getName()).putExtra(SELECTED_ADDRESS, info.getMac_address()));

        }

        private void changeFromList(LocalJewelryInfo info, View view) {
            changeJewelry(info);
        }

        private void showDeleteFromList(LocalJewelryInfo info, View view) {
            showDeleteDialog(info);
        }


        /**
         * Binds one row. The selected row shows its status text and opens details when tapped;
         * every other row shows switch and delete controls. Views are recycled, so each branch
         * sets visibility and listeners for both states.
         */
        @Override
        protected void convert(BaseViewHolder helper, LocalJewelryInfo item) {

            String jewelryName = item.getName();
            /***
             * icon
             */
            helper.setImageResource(R.id.jewelry_paired_iv, JewelryUtils.getJewelryIconRes(jewelryName));
            helper.setText(R.id.jewelry_paired_name_tv, JewelryUtils.getJewelryName(jewelryName, JewelryPairedListActivity.this));


            //theme adaptation
            boolean lctOn = isCustomThemeEnabled();
            int themeMainColor = getThemeColor();
            int themeSubColor = getThemeSubColor();
            ImageView logoIv = helper.getView(R.id.jewelry_paired_iv);
            if (lctOn) {
                logoIv.setColorFilter(themeMainColor, PorterDuff.Mode.SRC_IN);
            } else {
                logoIv.clearColorFilter();
            }
            helper.getView(R.id.jewelry_paired_main_cl).setBackgroundResource(lctOn ? R.drawable.shape_lct_white10_12 : R.drawable.shape_white_20);

            // In right-to-left layouts the switch button gets a 23 dp right margin.
            if (LocaleUtils.isRtl(JewelryPairedListActivity.this)) {
                TextView switchChangeTv = helper.getView(R.id.jewelry_paired_switch_tv);
                ConstraintLayout.LayoutParams switchChangeParams = (ConstraintLayout.LayoutParams) switchChangeTv.getLayoutParams();
                switchChangeParams.setMargins(0, 0, AppUtils.dpToPx(JewelryPairedListActivity.this, 23.0F), 0);
                switchChangeTv.setLayoutParams(switchChangeParams);
            }

            // Binding the selected row also updates currentJewelryInfo, which changeJewelry reads
            // later.
            if (item.getIs_select() == 1) {
                currentJewelryInfo = item;
                helper.getView(R.id.jewelry_paired_iv).setAlpha(1.0f);
                helper.setVisible(R.id.jewelry_paired_info_tv, true);

                Resources res = getResources();
                helper.setTextColor(R.id.jewelry_paired_info_tv, lctOn ? res.getColor(R.color.color_sub_lct) : res.getColor(R.color.text_color_gray_99));
                helper.setText(R.id.jewelry_paired_info_tv, setCurrentStatusText());

                helper.setVisible(R.id.jewelry_paired_switch_tv, false);
                helper.setVisible(R.id.jewelry_paired_delete_iv, false);
                helper.setTextColor(R.id.jewelry_paired_name_tv, lctOn ? themeMainColor : getResources().getColor(R.color.black));
                helper.getView(R.id.jewelry_paired_main_cl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openInfo(item, view);
                    }
                });
                isNfcSelect = JewelryUtils.isMeetJewelry(item.getName());
                switchTopRight();
            } else {
                helper.getView(R.id.jewelry_paired_iv).setAlpha(0.45f);
                helper.setVisible(R.id.jewelry_paired_info_tv, false);
                helper.setVisible(R.id.jewelry_paired_date_tv, false);

                helper.setVisible(R.id.jewelry_paired_switch_tv, true);
                helper.setVisible(R.id.jewelry_paired_delete_iv, true);
                helper.setTextColor(R.id.jewelry_paired_name_tv, lctOn ? themeSubColor : getResources().getColor(R.color.text_color_gray_99));
                helper.getView(R.id.jewelry_paired_main_cl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeFromList(item, view);
                    }
                });
                helper.getView(R.id.jewelry_paired_delete_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteFromList(item, view);
                    }
                });
            }
            // Switch and delete styling is applied for every row, whichever branch ran above.
            TextView switchChangeTv = helper.getView(R.id.jewelry_paired_switch_tv);
            ImageView deleteIv = helper.getView(R.id.jewelry_paired_delete_iv);
            if (lctOn) {
                switchChangeTv.setTextColor(getResources().getColor(R.color.text_color_white_54));
                switchChangeTv.setBackgroundResource(R.drawable.shape_lct_white10_10);
                deleteIv.setColorFilter(themeSubColor, PorterDuff.Mode.SRC_IN);
            } else {
                switchChangeTv.setTextColor(getResources().getColor(R.color.white));
                switchChangeTv.setBackgroundResource(R.drawable.sel_black_10_btn_bg);
                deleteIv.clearColorFilter();
            }
        }
    }

    /**
     * Hides the top bar's right text; called from initTopBar, onApplyTheme and row binding.
     */
    private void switchTopRight() {
        getTopRightTv().setVisibility(View.GONE);
    }

    /**
     * The Bluetooth check applies only when isRealJewelryName(null) holds; the network check comes
     * next. The NFC variant of the dialog is used when the current device passes isMeetJewelry and
     * the target passes isRealJewelryName.
     */
    private void changeJewelry(final LocalJewelryInfo localJewelryInfo) {
        if (!BluetoothUtils.isBluetoothEnabled(this) && JewelryUtils.isRealJewelryName(null)) {
            showBluetoothDialog();
        } else if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showShortRes(this, R.string.error_net);
        } else {
            boolean isChangeNfc = currentJewelryInfo != null && JewelryUtils.isMeetJewelry(currentJewelryInfo.getName()) && JewelryUtils.isRealJewelryName(localJewelryInfo.getName());
            showChangeCheckDialog(isChangeNfc, localJewelryInfo);
        }
    }

    @Override
    public boolean isThemeAdaptationEnabled() {
        return true;
    }

    /**
     * The top bar is reset only for light themes. The footer is restyled and all rows are rebound
     * for every theme, so convert picks up the new colors.
     */
    @Override
    protected void onApplyTheme(ThemeConfig themeConfig, int themeColor) {
        if (!themeConfig.isDarkTheme()) {
            EdgeToEdgeUtils.setStatusBarContentDark(this, true);
            setTopBackIcon(R.drawable.back_icon_black);
            setTopTitle(R.string.jewelry_info_qualazo);
            applyThemeTopBarTheme(ContextCompat.getColor(this, R.color.black));
        }
        applyThemeStyleForFooterIfNeeded();
        switchTopRight();
        if (localJewelryInfoAdapter != null) {
            localJewelryInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both branches set the footer's colors and backgrounds, so switching from a custom theme back
     * to the default one restores the plain look. In custom-theme mode the help link is hidden.
     */
    private void applyThemeStyleForFooterIfNeeded() {
        if (footView == null) {
            return;
        }
        View mainCl = footView.findViewById(R.id.jewelry_paired_footer_main_cl);
        TextView moreTv = footView.findViewById(R.id.jewelry_paired_footer_more_tv);
        TextView addTv = footView.findViewById(R.id.jewelry_paired_footer_add_tv);
        if (isCustomThemeEnabled()) {
            int themeColor = getThemeColor();
            if (mainCl != null) {
                mainCl.setBackgroundResource(R.drawable.shape_jewelry_pair_foot_bg_lct);
            }
            if (moreTv != null) {
                moreTv.setVisibility(View.GONE);
            }
            if (addTv != null) {
                applyThemeTintForTexts(themeColor, addTv);
            }
            return;
        }
        if (mainCl != null) {
            mainCl.setBackgroundResource(R.drawable.shape_jewelry_pair_foot_bg);
        }
        if (moreTv != null) {
            moreTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
            moreTv.setCompoundDrawableTintList(null);
        }
        if (addTv != null) {
            addTv.setTextColor(getResources().getColor(R.color.black));
            addTv.setCompoundDrawableTintList(null);
        }
    }


    /**
     * Refreshes the rows only when the event carries no data; events that carry data are ignored.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_STATUS_CHANGE", runThread = TaskType.UI)
    public void notifyJewelryState(EventData eventData) {
        if (eventData == null) {
            localJewelryInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every row after this event so the status text is read again.
     */
    @EventInject(eventType = "E_IMEI_CHARGE_SUCCEED", runThread = TaskType.UI)
    private void imeiChargeSucceed() {
        localJewelryInfoAdapter.notifyDataSetChanged();
    }

    /**
     * The default back handling runs first, then goNext, so after a successful switch the home
     * screen is started as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goNext();
    }
}
