/*
 * Turns reminder data into a vibration-and-flash command for the paired jewelry through
 * JewelryManager and a phone notification through NotifyDataModel. Callers go through the shared
 * instance from getInstance(). showCustomNotify sends open custom reminders either down the love
 * path or down a typed path whose content gets a localized prefix; showWaterTimeNotify only posts
 * a notification. Each path cancels its own fixed notification id before posting under that id,
 * and each reads QualaZoApplication.currentOwner, which must be set. The paths other than love run
 * only when a user is logged in and JewelryUtils.isCurrentTwo10Or33To35() returns true.
 */
package com.qualazo.qualazo.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.CustomNotifyEditActivity;
import com.qualazo.qualazo.activity.LoveNotifyEditActivity;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.holderBean.HomeWaterTimeBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.MmkvPrefs;

public class NotifyHelper {
    /**
     * Volatile, so another thread sees the instance only after it is fully built.
     */
    private volatile static NotifyHelper instance;

    private NotifyHelper() {
    }

    /**
     * Builds the instance lazily on first call and returns the stored one afterwards.
     */
    public static NotifyHelper getInstance() {
        if (instance == null) {
            synchronized (NotifyHelper.class) {
                instance = new NotifyHelper();
            }
        }
        return instance;
    }

    /**
     * Reached only from showCustomNotify for define_type 5, after the is_open check; unlike the
     * other paths it checks neither login nor jewelry model. A shock_type of "short" gives 3
     * vibration seconds, and any other value, null included, gives 6. The jewelry is signalled
     * before the notification that opens LoveNotifyEditActivity for this define_id is posted.
     */
    private void showLoveNotify(CustomItemBean customItemBean, Context context) {
        // The same fixed id is cancelled here and reused below, so a repeat reminder removes the
        // earlier notification before posting.
        NotificationManagerCompat.from(context).cancel(20181208);
        JewelryNotifyModel jewelryNotifyModel = new JewelryNotifyModel();
        jewelryNotifyModel.setFlashColor(customItemBean.getNotify_mode());
        if (TextUtils.equals(customItemBean.getShock_type(), "short")) {
            jewelryNotifyModel.setVibrationSeconds(3);
        } else {
            jewelryNotifyModel.setVibrationSeconds(6);
        }
        JewelryManager.getInstance().notifyJewelry(jewelryNotifyModel.getVibrationSeconds(), jewelryNotifyModel.getFlashColorValue());
        Intent intent = new Intent(context, LoveNotifyEditActivity.class);
        intent.putExtra("define_id", customItemBean.getDefine_id());
        NotifyDataModel notifyDataModel = new NotifyDataModel(context);
        notifyDataModel.setUser_NickName(QualaZoApplication.currentOwner.getNickName());
        notifyDataModel.setNotify_type(NotifyDataModel.NOTIFY_TYPE_LOVE, true);
        notifyDataModel.setNotify_Id(20181208);
        notifyDataModel.setTargetIntent(intent);
        notifyDataModel.setNotify_content(customItemBean.getTitle());
        NotifyDataModel.ShowNotify(context, notifyDataModel);
    }

    public void showCustomNotify(CustomItemBean customItemBean, Context context) {
        // Only is_open equal to 1 counts as on; any other value drops the reminder without
        // signalling or posting.
        if (customItemBean.getIs_open() == 1) {
            // Type 5 takes the love path; types 1 to 4 get a localized prefix below, and any other
            // type posts the bare title.
            if (customItemBean.getDefine_type() == 5) {
                showLoveNotify(customItemBean, context);
            } else {
                MmkvPrefs.getString(context, "paired_jewelry_name", "");
                // Both must hold; otherwise nothing is signalled or shown for a custom reminder.
                if (AppUtils.isUserLoggedIn() && JewelryUtils.isCurrentTwo10Or33To35()) {
                    NotificationManagerCompat.from(context).cancel(20180327);
                    JewelryNotifyModel jewelryNotifyModel = new JewelryNotifyModel();
                    jewelryNotifyModel.setFlashColor(customItemBean.getNotify_mode());
                    if (TextUtils.equals(customItemBean.getShock_type(), "short")) {
                        jewelryNotifyModel.setVibrationSeconds(3);
                    } else {
                        jewelryNotifyModel.setVibrationSeconds(6);
                    }
                    Intent intent = new Intent(context, CustomNotifyEditActivity.class);
                    intent.putExtra("define_id", customItemBean.getDefine_id());
                    JewelryManager.getInstance().notifyJewelry(jewelryNotifyModel.getVibrationSeconds(), jewelryNotifyModel.getFlashColorValue());
                    NotifyDataModel notifyDataModel = new NotifyDataModel(context);
                    notifyDataModel.setUser_NickName(QualaZoApplication.currentOwner.getNickName());
                    notifyDataModel.setNotify_type(NotifyDataModel.NOTIFY_TYPE_CUSTOM, true);
                    notifyDataModel.setNotify_Id(20180327);
                    notifyDataModel.setTargetIntent(intent);
                    String title = customItemBean.getTitle();
                    String title_prefix = "";
                    // Example: type 2 with title "Party" gives the birthday string, a full-width
                    // colon, then "Party"; a null title is appended as the text "null".
                    switch (customItemBean.getDefine_type()) {
                        case 1:
                            title_prefix = context.getString(R.string.custom_notify_type_event_push) + "：";
                            break;
                        case 2:
                            title_prefix = context.getString(R.string.custom_notify_type_birthday_push) + "：";
                            break;
                        case 3:
                            title_prefix = context.getString(R.string.custom_notify_type_anniversary_push) + "：";
                            break;
                        case 4:
                            title_prefix = context.getString(R.string.custom_notify_type_others_push) + "：";
                            break;
                    }
                    notifyDataModel.setNotify_content(title_prefix + title);
                    NotifyDataModel.ShowNotify(context, notifyDataModel);
                }
            }
        }
    }

    /**
     * Both the bean flag and the waterTimeSwitchKey setting must be on, and the setting defaults to on
     * when never saved. This path shows a titled notification but does not signal the jewelry.
     */
    public void showWaterTimeNotify(HomeWaterTimeBean homeWaterTimeBean, Context context) {
        if (homeWaterTimeBean.isNotify()) {
            boolean enable = MmkvPrefs.getBoolean(context, NotifyRemindSettings.waterTimeSwitchKey, true);
            MmkvPrefs.getString(context, "paired_jewelry_name", "");
            if (enable && AppUtils.isUserLoggedIn() && JewelryUtils.isCurrentTwo10Or33To35()) {
                NotificationManagerCompat.from(context).cancel(20180302);
                // Only a title is set here, whereas the custom paths set the content text instead.
                NotifyDataModel notifyDataModel = new NotifyDataModel(context);
                notifyDataModel.setUser_NickName(QualaZoApplication.currentOwner.getNickName());
                notifyDataModel.setNotify_type(NotifyDataModel.NOTIFY_TYPE_WATER_TIME, true);
                notifyDataModel.setNotify_Id(20180302);
                notifyDataModel.setTargetIntent(new Intent(context, WaterTimeSettingActivity.class));
                notifyDataModel.setNotify_title(context.getString(R.string.water_time_reminder));
                NotifyDataModel.ShowNotify(context, notifyDataModel);
            }
        }
    }
}
