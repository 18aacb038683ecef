/*
 * Turns device data events from EventBus into phone notifications: a step event can raise a goal
 * notification at most once per calendar day, and a battery event raises or clears a low-battery
 * notification. The state behind each decision lives in MmkvPrefs, so it outlives any one
 * instance. That state is the time of the last step notification and two flags for the 20% and 5%
 * warnings. Both notifications read the owner's nickname from QualaZoApplication.currentOwner, so
 * it must be set before events arrive.
 */
package com.qualazo.qualazo.receiver;

import com.qualazo.qualazo.utils.DateUtils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.Step;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HardDataChangeReceiver {
    private Context context;
    /**
     * The same id is used to show and to cancel the battery notification, so both calls must keep
     * it.
     */
    private int quantityNotify_Id=103;
    public HardDataChangeReceiver(Context context) {
        this.context=context;
    }
    public static String LASTSENDTIME="Step_Target_Reach_Last_Send_Time";//离上一次提示时间
    public static String LASTQUANTITY="Jewelry_Quantity_Percent";//上一次电量的百分比
    public static String QUANTITYREMINDER_20="Quantity_Reminder_20";//电池电量急剧下降过程中，20%是否提示
    public static String QUANTITYREMINDER_5="Quantity_Reminder_5";//电池电量急剧下降过程中，5%是否提示
    /**
     * Runs on the main thread, and the intent's action string picks the branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Intent intent) {
        if (intent == null)
            return;
        switch (intent.getAction()) {
            case "com.qualazo.ble_step_data_available_action":
                Step step= (Step) intent.getSerializableExtra("extra_ble_data_tag_step");
                int target=MmkvPrefs.getInt(context,"step_target",8000);
                // A stored target of 0 would make every count a reach, so it falls back to the
                // 8000 default.
                if(target==0)target=8000;
                Logger.d("receive step:"+step.getSteps()+"  target:"+target);
                boolean open=MmkvPrefs.getBoolean(context,"step_switch",true);
                if(step.getSteps()>= target&&open){
                    long tmilis= 0;
                    try {
                        tmilis = MmkvPrefs.getLong(context, LASTSENDTIME,0L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Comparing formatted dates, not elapsed time, limits the notice to once per
                    // calendar day.
                    String ltime=DateUtils.formatWithPattern("yyyy-MM-dd",tmilis);
                    String ntime= DateUtils.formatWithPattern("yyyy-MM-dd",System.currentTimeMillis());
                    if(!ltime.equals(ntime)){//不是同一天才会发通知消息
                        // The time is saved before the notification is shown, so later step events
                        // that day fail the date check.
                        MmkvPrefs.put(context,LASTSENDTIME,System.currentTimeMillis());
                        NotifyDataModel  ndm = new NotifyDataModel(context);
                        ndm.setUser_NickName(QualaZoApplication.currentOwner.getNickName());
                        ndm.setNotify_type(NotifyDataModel.NOTIFY_TYPE_STEP,true);
                        ndm.setNotify_Id(654321);
                        ndm.setTargetIntent(new Intent(context,HomeActivity.class));
                        ndm.setNotify_title(context.getString(com.qualazo.qualazo.R.string.step_swich_title));
                        NotifyDataModel.ShowNotify(context,ndm);
                        // Besides the phone notification, the jewelry device is signalled with the
                        // saved step reminder settings.
                        JewelryManager.getInstance().notifyJewelry(NotifyRemindSettings.loadStepSettings(context));
                    }
                }
                break;
            case "com.qualazo.ble_data_battery_level_action":
                /**
                 * 判断电量的百分比，小于20，提示低电量，小于5，再次提示低电量
                 */
                int battery=intent.getIntExtra("extra_ble_data_tag_battery",0);
                // A missing battery extra reads as 0 and counts as critically low. For example,
                // 18% sets send_20 and notifies, 15% is then skipped, 4% sets send_5 and notifies,
                // and 3% matches no branch.
                boolean  send_20=MmkvPrefs.getBoolean(context, QUANTITYREMINDER_20,false);
                boolean  send_5=MmkvPrefs.getBoolean(context, QUANTITYREMINDER_5,false);
                boolean open2=MmkvPrefs.getBoolean(context,"quantity_notification_switch",true);
                if (battery<=20&&open2&&(!send_20||!send_5)) {
                    // The 20% warning has been given and 5% isn't reached yet, so break leaves the
                    // switch before the unchanged flags are written.
                    if(battery>5&&send_20){
                        break;
                    }
                    // A first reading at or below 5 sets both flags, so one notification covers
                    // both thresholds.
                    if(battery<=5){
                        send_20=true;
                        send_5=true;
                    } else{
                        send_20=true;
                    }
                    MmkvPrefs.put(context,LASTQUANTITY,battery);
                    NotifyDataModel  ndm = new NotifyDataModel(context);
                    ndm.setUser_NickName(QualaZoApplication.currentOwner.getNickName());
                    ndm.setNotify_type(NotifyDataModel.NOTIFY_TYPE_QUANTITY,true);
                    ndm.setNotify_Id(quantityNotify_Id);
                    ndm.setNotify_title(context.getString(R.string.jewelry_quantity));
                    NotifyDataModel.ShowNotify(context,ndm);
                }else if(battery>20){
                    // A reading above 20 removes any shown warning and re-arms both thresholds for
                    // the next discharge.
                    NotificationManager manager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(quantityNotify_Id);
                    send_20=false;
                    send_5=false;
                }
                // Written even when the switch is off, in which case the flags are stored
                // unchanged.
                MmkvPrefs.put(context,QUANTITYREMINDER_20,send_20);
                MmkvPrefs.put(context,QUANTITYREMINDER_5,send_5);
                break;
            default:
                break;
        }
    }
}
