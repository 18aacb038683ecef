/*
 * Listens to system notifications and acts only on non-ongoing ones posted by this app's own
 * package. The notification text is passed through AppUtils.decodeZeroWidthDigits and converted to
 * a hex color, and its last digit chooses a vibration count; both are sent to the connected
 * jewelry. A 500 ms gate and VibrationDeduplicator drop repeats. The static connected flag, set by
 * the listener callbacks, lets rebindIfNeeded disable and re-enable the component so the system
 * binds the listener again when permission is granted but no connection exists.
 */
package com.qualazo.qualazo.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.VibrationDeduplicator;

import common.Logger;

import app.jewelry.JewelryManager;

/**
 * 监听本应用发出的系统通知并触发首饰震动
 */
@SuppressLint("OverrideAbstract")
public class AppNotifyRemindService extends NotificationListenerService {

    /** 服务是否已连接到通知系统 */
    private static volatile boolean connected = false;

    /**
     * 尝试重新绑定通知监听服务（无条件执行 toggle，由系统回调 rebind）
     * <p>
     * 仅在服务未连接且权限已开启时执行。
     */
    public static void rebindIfNeeded(Context context) {
        // Without the listener permission a toggle would bring no connection, so the method
        // returns.
        if (!AppUtils.isNotificationListenerEnabled()) {
            Logger.warn("AppNotifyRemindService", "\u901a\u77e5\u76d1\u542c\u6743\u9650\u672a\u5f00\u542f");
            return;
        }

        // Only the listener callbacks and onDestroy change this flag, so it reflects the last
        // callback seen in this process.
        if (connected) {
            return; // 已连接，无需操作
        }

        Logger.warn("AppNotifyRemindService", "\u6743\u9650\u5df2\u5f00\u542f\u4f46\u670d\u52a1\u672a\u8fde\u63a5\uff0c\u6267\u884ctoggle\u91cd\u7ed1\u5b9a");
        toggleComponent(context);
    }

    /**
     * Elapsed realtime of the last notification let through. It is instance state, so it starts
     * again at 0 when the service is recreated.
     */
    private long lastPostTime = 0;

    private String lastFourDigits(String app) {
        // Null, empty, or shorter than four characters yields "". For example, "Order 1234" gives
        // "1234" and "abc" gives "".
        if (TextUtils.isEmpty(app) || app.length() < 4) {
            return "";
        }
        return app.substring(app.length() - 4);
    }

    private void handleNotification(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification == null || notification.extras == null) return;

        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The last four title characters become the deduplication key, so titles with the same
        // tail share one slot.
        String app = lastFourDigits(title);
        Log.e("AppNotifyRemindService", "sys title:" + title + ", text:" + text);
        triggerVibration(text, app);
    }

    /**
     * 通过 PackageManager 切换组件状态，触发系统重新绑定通知监听服务
     */
    private static void toggleComponent(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The component is disabled now and re-enabled 300 ms later on the main looper.
            // DONT_KILL_APP keeps the process alive, and the enable step prompts the system to
            // bind the listener again.
            ComponentName componentName = new ComponentName(context, AppNotifyRemindService.class);
            // 先禁用（会断开服务）
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            // 延时后启用，等待系统重新绑定
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    pm.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    Logger.info("AppNotifyRemindService", "toggle\u5b8c\u6210\uff0c\u7b49\u5f85\u7cfb\u7edf\u56de\u8c03");
                } catch (Exception e) {
                    Logger.error("AppNotifyRemindService", "toggle\u542f\u7528\u5931\u8d25: " + e.getMessage());
                }
            }, 300);
        } catch (Exception e) {
            Logger.error("AppNotifyRemindService", "toggle\u5931\u8d25: " + e.getMessage());
        }
    }

    /**
     * 构造颜色码并触发震动
     */
    private void triggerVibration(String sourceStr, String app) {
        // Checked before any decoding. A rejection by the deduplicator under the "system" source
        // ends processing here.
        if (!VibrationDeduplicator.shouldVibrate(app,"system")) return;
        if (!JewelryManager.getInstance().isConnected()) {
            Log.d("AppNotifyRemindService", "\u84dd\u7259\u672a\u8fde\u63a5\uff0c\u8df3\u8fc7\u9707\u52a8");
            return;
        }
        // 1. 解码得到原始文本
        String decodedRaw = AppUtils.decodeZeroWidthDigits(sourceStr);
        // 2. 将解码后的文本还原为 hex
        String hex = AppUtils.toHexFromDigits(decodedRaw);
        // An empty result stops here, so Color.parseColor never receives a bare "#".
        if(TextUtils.isEmpty(hex)){
            Log.e("AppNotifyRemindService", "\u65e0\u8272\u503c\uff0c\u8df3\u8fc7");
            return;
        }
        // 3. 根据原始文本尾数决定震动模式
        int vibrateCount = switch (AppUtils.getLastDigit(decodedRaw)) {
            case 0 -> 3;
            case 2 -> 0x80;
            default -> 6;
        };

        // parseColor accepts #RRGGBB or #AARRGGBB and otherwise throws IllegalArgumentException,
        // which is caught in onNotificationPosted.
        int color = Color.parseColor("#" + hex);
        JewelryManager.getInstance().vibrate(vibrateCount, color);
        Log.d("AppNotifyRemindService", "\u89e6\u53d1\u9707\u52a8: " + vibrateCount + ", color=" + hex);
    }

    @Override
    public void onDestroy() {
        // Cleared so that a later rebindIfNeeded call toggles the component again.
        connected = false;
        super.onDestroy();
        Log.d("AppNotifyRemindService", "\u670d\u52a1\u9500\u6bc1");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
        Logger.info("AppNotifyRemindService", "\u901a\u77e5\u76d1\u542c\u670d\u52a1\u5df2\u8fde\u63a5");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        connected = false;
        Logger.warn("AppNotifyRemindService", "\u901a\u77e5\u76d1\u542c\u670d\u52a1\u5df2\u65ad\u5f00");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) return;

        if ("com.qualazo.qualazo".equals(sbn.getPackageName())) {
            if (sbn.isOngoing()) return;

            long currentTime = SystemClock.elapsedRealtime();
            // Example: if one notification was accepted at 10,000 ms, one arriving at 10,300 ms is
            // dropped and lastPostTime stays 10,000.
            if (currentTime - lastPostTime < 500) return;
            lastPostTime = currentTime;

            try {
                // A failure while decoding or parsing is logged, so the listener keeps handling
                // later notifications.
                handleNotification(sbn);
            } catch (Exception e) {
                Logger.error("AppNotifyRemindService", "\u5904\u7406\u901a\u77e5\u5f02\u5e38: " + e.getMessage());
            }
        }
    }
}
