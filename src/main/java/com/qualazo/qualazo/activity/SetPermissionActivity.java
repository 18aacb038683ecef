/*
 * Shows a list of permission and background-run rows, each a PermissionItemBean whose id decides
 * what tapping its button opens and whose state decides how PermissionAdapter draws it (1 done, 0
 * to do, any other value shown as "check"). onCreate runs initView, which wires the adapter,
 * footer and click handlers, and then initData, which requests notification and foreground-service
 * permissions and builds the rows from the Android version and phone maker. A tap stores the row
 * in selectedPosition and opens a system screen, a guide activity or a runtime request.
 * onActivityResult and onResume then read the real state back into that row and redraw it.
 */
package com.qualazo.qualazo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.PermissionItemBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.SecurityTipDialog;

import java.util.ArrayList;
import java.util.List;

import app.jewelry.JewelryUtils;

import app.binding.SetPermissionBinding;

/**
 * Builds on BaseActivity; its initTopBar hook is overridden near the end to set up the title bar.
 */
public class SetPermissionActivity extends BaseActivity {

    /**
     * Backing list for the adapter. Indexes here match adapter positions, and onActivityResult and
     * onResume rely on that when they change a row here and call notifyItemChanged with the same
     * index.
     */
    private List<PermissionItemBean> permissionItems = new ArrayList<>();
    private PermissionAdapter permissionAdapter;
    private String pairedBleAddress;
    /**
     * Row that results are written into: set by every tap, and by initData to the
     * battery-optimization row when power saving is on. It starts at 0, the Bluetooth row, so the
     * first onResume refreshes that row.
     */
    private int selectedPosition = 0;
    /**
     * Becomes true once keep-alive has started, so later resumes and results do not start it
     * again.
     */
    private boolean appInitialized = false;
    private SetPermissionBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because it hands permissionItems to the adapter and
        // initData then appends rows to that same list.
        binding = SetPermissionBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    /**
     * Picks the maker-specific text for the keep-in-background row, checking Huawei, Xiaomi, Oppo
     * and Vivo in that order and falling back to the generic text.
     */
    private String getBackgroundRunDesc() {
        if (RomUtils.isHuawei()) return getString(R.string.keep_qualazo_huawei_background_run_des);
        if (RomUtils.isXiaomi()) return getString(R.string.keep_qualazo_xiaomi_background_run_des);
        if (RomUtils.isOppo()) return getString(R.string.keep_qualazo_oppo_background_run_des);
        if (RomUtils.isVivo()) return getString(R.string.keep_qualazo_vivo_background_run_des);
        return getString(R.string.keep_qualazo_background_run_des);
    }

    /**
     * Runtime permissions the Bluetooth row needs. On Android 12 (API 31) and later these are the
     * Bluetooth connect and scan permissions; on older versions they are fine and coarse location,
     * which BLE scanning needed there. The list is used both for the request and for the check in
     * onResume.
     */
    private List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            permissions.add(Manifest.permission.BLUETOOTH_SCAN);
        } else {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return permissions;
    }

    /**
     * Adds rows in display order, and each row id must match a case in onItemChildClick. The two
     * runtime requests are only started here and their answers are not awaited. Bluetooth,
     * notification and battery optimization are always the first three rows.
     */
    private void initData() {
        requestNotificationPermission();
        requestForegroundServiceConnectedDevicePermission();

        // 蓝牙/位置权限
        permissionItems.add(new PermissionItemBean(1,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        getString(R.string.page_permission_ble_nearby) :
                        getString(R.string.page_permission_ble_location),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        getString(R.string.page_permission_ble_nearby_des) :
                        getString(R.string.page_permission_ble_location_des),
                PermissionHelper.isBleReady() ? 1 : 0));

        // 通知權限
        boolean skipNotificationCheck = RomUtils.isOppo()
                || RomUtils.isVivo();
        // On Oppo and Vivo the notification row gets state -1, drawn as "check", and tapping it
        // opens NotificationGuideActivity instead of the system notification settings.
        if (skipNotificationCheck) {
            permissionItems.add(new PermissionItemBean(0,
                    getString(R.string.page_permission__notification),
                    getString(R.string.page_permission__notification_des), -1));
        } else {
            permissionItems.add(new PermissionItemBean(0,
                    getString(R.string.page_permission__notification),
                    getString(R.string.page_permission__notification_des),
                    PermissionHelper.areNotificationsEnabled() ? 1 : 0));
        }

        // 电池优化
        permissionItems.add(new PermissionItemBean(3,
                getString(R.string.page_permission_ignoring_battery_optimization),
                getString(R.string.page_permission_ignoring_battery_optimization_des),
                AppUtils.isIgnoringBatteryOptimizations(this) ? 1 : 0));

        // 三星智能耗电管理引导项
        if (RomUtils.isSamsung() && AppUtils.isOneUiSupported()) {
            // Samsung phones with One UI get a guide row (id 13). The app cannot measure that
            // setting, so the row's state is -1.
            permissionItems.add(new PermissionItemBean(13,
                    getString(R.string.samsung_adaptive_battery_title),
                    getString(R.string.samsung_adaptive_battery_desc),
                    -1));
        }

        // Vivo平台独有的后台活动管理
        if (RomUtils.isVivo()) {
            // Vivo gets its own background-activity guide row (id 14) in place of the generic
            // keep-in-background row below.
            permissionItems.add(new PermissionItemBean(14,
                    getString(R.string.vivo_background_activity_title),
                    getString(R.string.vivo_background_activity_desc),
                    -1));
        }

        // 其余平台的后台保持
        if (!(RomUtils.isSamsung() || RomUtils.isVivo())) {
            // Generic keep-in-background row (id 7) for every maker except Samsung and Vivo, using
            // the text from getBackgroundRunDesc.
            permissionItems.add(new PermissionItemBean(7,
                    getString(R.string.keep_qualazo_background_run),
                    getBackgroundRunDesc(), -1));
        }

        // 小米盲拿控制权限
        if (RomUtils.isXiaomi() && AppUtils.isMiui12OrLater()) {
            // Xiaomi on MIUI 12 or later gets row id 10, whose tap opens the app settings with
            // request code 10007.
            permissionItems.add(new PermissionItemBean(10,
                    getString(R.string.page_permission_blank_pass),
                    getString(R.string.page_permission_blank_pass_des), -1));
        }

        // 省电模式权限
        if (PermissionHelper.isPowerSaving()) {
            // Row id 2 is added only while power saving is on. State 0 means the user still has it
            // switched on.
            permissionItems.add(new PermissionItemBean(2,
                    getString(R.string.page_permission_save_power),
                    getString(R.string.page_permission_power_desc),
                            PermissionHelper.isPowerSaving() ? 0 : 1));
        }

        // 免打扰权限
        if (PermissionHelper.isNotificationFilterActive()) {
            // Do-not-disturb row (id 5) is added only while the notification filter is active, and
            // its state is 0 while the filter is on.
            permissionItems.add(new PermissionItemBean(5,
                    getString(R.string.page_permission_close_no_disturb),
                    getString(R.string.page_permission_close_no_disturb_des),
                            PermissionHelper.isNotificationFilterActive() ? 0 : 1));
        }

        // With power saving on, the battery-optimization row becomes the selected row and its
        // request opens at once. Id 3 is always the third row, so the loop sets selectedPosition
        // to 2.
        if (PermissionHelper.isPowerSaving()) {
            for (int i = 0; i < permissionItems.size(); i++) {
                PermissionItemBean item = permissionItems.get(i);
                if (3 == item.getId()) {
                    selectedPosition = i;
                }
            }
            PermissionHelper.requestIgnoreBatteryOptimizations(this);
        }
    }

    /**
     * Reads the stored paired BLE address (empty by default) and sets up the list, its footer, and
     * debounced clicks for the footer link and the help button.
     */
    private void initView() {
        pairedBleAddress = MmkvPrefs.getString(this, "paired_ble_adress", "");
        binding.permissionList.setLayoutManager(new LinearLayoutManager(this));
        permissionAdapter = new PermissionAdapter();
        binding.permissionList.setAdapter(permissionAdapter);
        permissionAdapter.setNewData(permissionItems);

        // Inflated with the list as parent but not attached, so it gets the list's layout params;
        // addFooterView does the attaching.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_permission_footer, binding.permissionList, false);
        permissionAdapter.addFooterView(footerView);

        TextView tvImport = footerView.findViewById(R.id.tvImport);
        // Footer text joins two strings, with the second, the tap prompt, in bold #CC0045.
        SpanUtils.with(tvImport)
                .append(getString(R.string.permission_after_settings))
                .append(getString(R.string.permission_click))
                .setForegroundColor(Color.parseColor("#CC0045"))
                .setBold()
                .create();
        // Debounced so a quick double tap opens only one dialog. Confirm goes to
        // onNotificationListenerGuideClick, and cancel just dismisses the dialog.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(tvImport, view -> {
            CommonMiddleDialog commonMiddleDialog = new CommonMiddleDialog(this);
            commonMiddleDialog.setMessageRes(R.string.permission_system_hint);
            commonMiddleDialog.setSureButtonRes(R.string.confirm,view1 -> onNotificationListenerGuideClick(commonMiddleDialog,view1));
            commonMiddleDialog.setCancelResDismiss(R.string.cancel);
            commonMiddleDialog.show();

        });

        // Fires only for the button registered in convert (permission_set_cl), not for taps
        // elsewhere on a row.
        permissionAdapter.setOnItemChildClickListener((adapter, view, position) ->  onItemChildClick(adapter, view, position));
        // The help button opens SecurityTipDialog, again debounced.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.helpDetail,view -> showInfoDialog());
    }

    /**
     * Handles a row's button. It first records the position in selectedPosition, which
     * onActivityResult and onResume later write into, and then dispatches on the row id. If there
     * is no item at that position, it does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PermissionItemBean item = permissionAdapter.getItem(position);
        if (item == null) return;
        selectedPosition = position;
        switch (item.getId()) {
            case 0: // 通知权限
                if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    startActivity(new Intent(SetPermissionActivity.this, NotificationGuideActivity.class));
                } else {
                    PermissionHelper.openAppNotificationSettings(SetPermissionActivity.this);
                }
                break;
            case 1: // 蓝牙权限
                // With location services off, the runtime request waits. The location settings
                // screen opens with code 10006, and onActivityResult makes the request when the
                // user comes back.
                if (!PermissionHelper.isLocationServiceEnabled()) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10006);
                } else {
                    requestPermissions(item,position);
                }
                break;
            case 2: // 省点模式
                // Code 10000 comes back to onActivityResult, which sets this row to 0 while power
                // saving is still on.
                PermissionHelper.openBatterySaverSettings(SetPermissionActivity.this, 10000);
                break;
            case 3: // 忽略电池优化权限
                PermissionHelper.requestIgnoreBatteryOptimizations(SetPermissionActivity.this);
                break;
            case 4:
                PermissionHelper.openAppSettings(SetPermissionActivity.this, 10004);
                break;
            case 5: // 免打扰
                PermissionHelper.openDoNotDisturbSettings(SetPermissionActivity.this);
                break;
            case 6:
                PermissionHelper.openPermissionSettings(SetPermissionActivity.this);
                break;
            case 7: // 保持后台运行
                PermissionHelper.openBatteryWhitelistSettings(SetPermissionActivity.this);
                break;
            case 10: // 小米盲拿
                PermissionHelper.openAppSettings(SetPermissionActivity.this, 10007);
                break;
            case 13: // 三星智能耗电管理引导
                startActivity(new Intent(SetPermissionActivity.this, SamsungAdaptiveBatteryGuideActivity.class));
                break;
            case 14: // Vivo后台活动引导
                startActivity(new Intent(SetPermissionActivity.this, VivoBackgroundActivityGuideActivity.class));
                break;
        }
    }

    /**
     * Confirm action of the footer dialog: opens the notification-listener guide and closes the
     * dialog.
     */
    private void onNotificationListenerGuideClick(CommonMiddleDialog commonMiddleDialog, View view1) {
        startActivity(new Intent(this, NotificationListenerGuideActivity.class));
        commonMiddleDialog.dismiss();
    }

    /**
     * Requests getRequiredPermissions through PermissionUtils. The callback carries the row and
     * its position so onPermissionResult can update exactly that row.
     */
    private void requestPermissions(PermissionItemBean item, int position) {
        List<String> vPermissions = getRequiredPermissions();
        String[] permissions = vPermissions.toArray(new String[0]);
        PermissionUtils.permission(permissions)
                .callback((isAllGranted, granted, deniedForever, denied) ->
                        onPermissionResult(item, position, isAllGranted, granted, deniedForever, denied))
                .request();
    }

    /**
     * If everything is granted, the row shows 1 only when isBleReady also holds, and 0 otherwise.
     * A permanent denial opens the settings dialog with code 11, which picks the Bluetooth
     * message. An ordinary denial leaves the row unchanged.
     */
    private void onPermissionResult(PermissionItemBean item, int position, boolean isAllGranted, List granted, List deniedForever, List denied) {
        if (isAllGranted) {
            if (PermissionHelper.isBleReady()) {
                item.setPermissionState(1);
            } else {
                item.setPermissionState(0);
            }
            permissionAdapter.notifyItemChanged(position);
        } else if (!deniedForever.isEmpty()) {
            showPermissionDialog(11, SetPermissionActivity.this);
        }
    }

    /**
     * Starts keep-alive only once the notification permission exists. Otherwise it does nothing,
     * and the next resume or result code 12 tries again.
     */
    private void initApplication() {
        if (appInitialized) return;
        if (AppUtils.hasNotificationPermission()) {
            QualaZoApplication.startKeepAlive(this.getApplicationContext());
            appInitialized = true;
        }
    }

    /**
     * On Android 14 (API 34) and later, asks for the connected-device foreground-service
     * permission if it is missing. The empty callback ignores the answer.
     */
    private void requestForegroundServiceConnectedDevicePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return;
        if (!PermissionUtils.isGranted(Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE)) {
            PermissionUtils.permission(Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE)
                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                    })
                    .request();
        }
    }

    /**
     * On Android 13 (API 33) and later, asks for POST_NOTIFICATIONS if it is missing. The callback
     * ignores the answer, and initApplication checks the permission itself on each resume.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (!PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS)
                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                    })
                    .request();
        }
    }

    /**
     * Settings dialog shown after a permanent denial. When JewelryUtils.isCurrentTwo4Series() is
     * true, it shows a fixed location message, cannot be closed by touching outside, opens app
     * settings through onOpenSettingsClick, and returns early without reading requestCode.
     * Otherwise requestCode picks the message: 1 gives location, 11 (the code from
     * onPermissionResult) gives Bluetooth, and anything else gives the common text.
     */
    private void showPermissionDialog(int requestCode, SetPermissionActivity context) {
        CommonMiddleDialog commonDialog = new CommonMiddleDialog(context);
        if (JewelryUtils.isCurrentTwo4Series()) {
            commonDialog.setSureButtonRes(com.qualazo.qualazo.R.string.set_open_hint, view -> {
                onOpenSettingsClick(commonDialog, view);
            });
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.setMessageRes(R.string.sercurity_location_request_hint);
            commonDialog.show();
            return;
        }

        commonDialog.setSureButtonRes(R.string.set_hint, view -> {
            // Opens this app's system details page through a package: URI built from the app's own
            // package name.
            context.startActivity(new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())));
            commonDialog.dismiss();
        });
        switch (requestCode) {
            case 1:
                commonDialog.setMessageRes(R.string.location_request_hint);
                break;
            case 11:
                commonDialog.setMessageRes(R.string.ble_request_hint);
                break;
            default:
                commonDialog.setMessageRes(R.string.permission_request_common_hint);
                break;
        }
        commonDialog.setCancelResDismiss(R.string.cancel);
        commonDialog.show();
    }

    /**
     * Opens the app settings through PermissionHelper with code 11 and closes the dialog.
     */
    private void onOpenSettingsClick(CommonMiddleDialog commonDialog, View view) {
        PermissionHelper.openAppSettings(SetPermissionActivity.this, 11);
        commonDialog.dismiss();
    }

    private void showInfoDialog() {
        SecurityTipDialog securityTipDialog = new SecurityTipDialog(SetPermissionActivity.this);
        securityTipDialog.show();
    }

    /**
     * Refreshes the Bluetooth row when it is the selected row; index 0 is always that row because
     * initData adds it first. The row counts as done only when every required permission is
     * granted and location services are on. initApplication then retries keep-alive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selectedPosition == 0 && !permissionItems.isEmpty()) {
            PermissionItemBean item = permissionItems.get(selectedPosition);
            List<String> vPermissions = getRequiredPermissions();
            String[] permissions = vPermissions.toArray(new String[0]);
            item.setPermissionState(PermissionUtils.isGranted(permissions) && PermissionHelper.isLocationServiceEnabled() ? 1 : 0);
            permissionAdapter.notifyItemChanged(selectedPosition);
        }
        initApplication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each case below writes into the row at selectedPosition, which is set by the tap that
        // opened the returning screen.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from location settings (started by the Bluetooth row), so now request the
            // runtime permissions for that row.
            case 10006:
                requestPermissions(permissionItems.get(selectedPosition),selectedPosition);
                break;
            // Power saving still on gives 0, and off gives 1.
            case 10000: // 耗电权限
                permissionItems.get(selectedPosition).setPermissionState(PermissionHelper.isPowerSaving() ? 0 : 1);
                permissionAdapter.notifyItemChanged(selectedPosition);
                break;
            // The row is 1 if the app is now exempt from battery optimization, and 0 otherwise.
            case 10001: // 忽略电池优化结果
                if (AppUtils.isIgnoringBatteryOptimizations(this)) {
                    permissionItems.get(selectedPosition).setPermissionState(1);
                } else {
                    permissionItems.get(selectedPosition).setPermissionState(0);
                }
                permissionAdapter.notifyItemChanged(selectedPosition);
                break;
            // Notification result also retries keep-alive, which needs this permission.
            case 12: // 通知权限结果
                permissionItems.get(selectedPosition).setPermissionState(PermissionHelper.areNotificationsEnabled() ? 1 : 0);
                permissionAdapter.notifyItemChanged(selectedPosition);
                initApplication();
                break;
            // The row stays 0 while the notification filter is still active.
            case 13: // 免打扰结果
                permissionItems.get(selectedPosition).setPermissionState(PermissionHelper.isNotificationFilterActive() ? 0 : 1);
                permissionAdapter.notifyItemChanged(selectedPosition);
                break;
            // This row's state follows whether the notification listener is enabled.
            case 14: // Vivo后台活动权限结果
                permissionItems.get(selectedPosition).setPermissionState(
                    AppUtils.isNotificationListenerEnabled() ? 1 : 0
                );
                permissionAdapter.notifyItemChanged(selectedPosition);
                break;
        }
    }

    /**
     * Binds each PermissionItemBean into item_permission: title, description, and a button whose
     * look follows the state.
     */
    public class PermissionAdapter extends BaseQuickAdapter<PermissionItemBean, BaseViewHolder> {
        public PermissionAdapter() {
            super(R.layout.item_permission);
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionItemBean item) {
            if (item != null) {
                helper.setText(R.id.permission_title_tv, item.getPermissionName());
                helper.setText(R.id.permission_content_tv, item.getPermissionDesc());

                // State 0 shows a filled "to set" button with white text and a black arrow.
                if (item.getPermissionState() == 0) {
                    helper.setBackgroundRes(R.id.permission_set_cl, R.drawable.item_permisson_seted)
                            .setText(R.id.permission_set_tv, mContext.getString(R.string.page_permission_to_set))
                            .setTextColor(R.id.permission_set_tv, ContextCompat.getColor(mContext, R.color.white))
                            .setImageResource(R.id.nav, R.drawable.item_permisson_nav_black);
                } else if (item.getPermissionState() == 1) {
                    // State 1 shows "set" in grey on the other background, with the arrow hidden.
                    helper.setText(R.id.permission_set_tv, mContext.getString(R.string.page_permission_seted))
                            .setTextColor(R.id.permission_set_tv, Color.parseColor("#ff7a7a7a"))
                            .setBackgroundRes(R.id.permission_set_cl, R.drawable.item_permisson_set)
                            .setVisible(R.id.nav, false);
                } else {
                    // Any other state, such as the -1 given to rows the app cannot measure, shows
                    // "check" in white with a grey arrow.
                    helper.setText(R.id.permission_set_tv, mContext.getString(R.string.page_permission_check))
                            .setTextColor(R.id.permission_set_tv, ContextCompat.getColor(mContext, R.color.white))
                            .setBackgroundRes(R.id.permission_set_cl, R.drawable.item_permisson_seted)
                            .setImageResource(R.id.nav, R.drawable.item_permisson_nav_gray);
                }
            }

            // Registered outside the null check so every bound row's button reports to
            // onItemChildClick.
            helper.addOnClickListener(R.id.permission_set_cl);
        }
    }


    @Override
    protected void initTopBar() {
        // Black back icon that closes the screen, plus the permission-management title;
        // setSpinState is passed false.
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> finish());
        setTopTitle(R.string.page_permission_authority_management);
        setSpinState(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
