/*
 * Flashes a connected jewelry device when a phone call rings, and sends it a closing command once
 * the call is answered or ends. onReceive reads the current call state from TelephonyManager and
 * passes it to handleCallState. That method checks the connection, the login and the notify
 * switch, then tries the all-calls, all-contacts and important-contacts settings stored in
 * MmkvPrefs in turn, and each match calls sendRemind. The static remindPending flag lets one
 * reminder out per call and pairs it with the closing command. The static queryAllowed flag keeps
 * contact lookups to one at a time; they run on an RxJava io thread and answer through
 * QueryCallback.
 */
package com.qualazo.qualazo.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.MusicItemBeans;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import java.util.List;

import rx.functions.Action1;

import rx.functions.Func1;

import rx.schedulers.Schedulers;

import rx.Observable;

public class CallRemindRecaiver extends BroadcastReceiver {
    private String tag = "CallRecaiver";
    /**
     * Replaced with the broadcast's context on every onReceive; handleCallState and queryContact
     * read settings and the contacts provider through it.
     */
    private Context context;
    private int callCount;
    /**
     * Built once per receiver instance; it passes every call-state callback to handleCallState
     * with the same arguments.
     */
    private PhoneStateListener phoneListener;
    /**
     * True while no reminder has gone out for the current call. sendRemind clears it, and an
     * idle/off-hook state sets it back, also one that sends nothing. Being static, it is shared by
     * every instance of this receiver.
     */
    private static boolean remindPending = true;
    /**
     * Gate for queryContact: false while a lookup runs, and set back to true on every exit path of
     * that lookup. A ringing state that arrives meanwhile skips the all-contacts check, and its
     * callback is never called.
     */
    private static boolean queryAllowed = true;
    /**
     * musicType and flashColor are written just before each sendRemind, so they hold the most
     * recently written reminder settings. sendRemind copies the ones it sends into remindMusicType
     * and remindFlashColor, which the idle/off-hook branch reads.
     */
    private static int musicType;
    private static String flashColor;
    private static int remindMusicType;
    private static String remindFlashColor;

    /**
     * Sends nothing unless the connect state is 2, a user is logged in and the notify switch is on;
     * an idle/off-hook state then only sets remindPending back, so the next call reminds again.
     */
    private void handleCallState(int state, String incomingNumber) {
        // The settings are loaded again on every state change, so a change to the notify switch
        // applies from the next state.
        JewelryNotifyModel jewelryNotifyModel = NotifyRemindSettings.loadCallSettings(context);
        if (JewelryState.getInstance().getConnectState() != 2
                || !AppUtils.isUserLoggedIn() || !jewelryNotifyModel.isNotifySwitch()) {
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                remindPending = true;
            }
            return;
        }
        Logger.log(tag + " state = " + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (!remindPending) {
                    remindPending = true;
                    // This is the same test sendRemind used to choose its command, applied to the
                    // copies it stored, so the closing command matches the kind of reminder that
                    // was sent. Nothing is sent when no reminder went out for this call.
                    if (remindMusicType != 0 && !JewelryUtils
                            .isCurrentKnownJewelry()) {
                        JewelryManager.getInstance().sendColor(0xffffffff, false);
                    } else {
                        JewelryManager.getInstance().sendCommand4(0xffffffff, NotifyRemindSettings.getColorValue(remindFlashColor));
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.log(tag + " incomingNumber = " + incomingNumber);
                // For that jewelry, ringing returns before any switch is read, so there is no
                // reminder and no contact lookup.
                if (JewelryUtils.isCurrentTwo4Series()) {
                    return;
                }

                // Checked in order: all calls, all contacts, important contacts. sendRemind fires
                // at most once per call, so the first match triggers the reminder. Later matches
                // still overwrite flashColor and musicType, but the closing command uses the
                // values of the reminder sent.
                boolean isAlloCallOpen = MmkvPrefs.getBoolean(context, com.qualazo.qualazo.activity.CallRemindSetActivity.allCallSwitchKey, true);
                if (isAlloCallOpen) {
                    flashColor = MmkvPrefs.getString(context, CallRemindSetActivity.allCallFlashKey, "RED");
                    musicType = MmkvPrefs.getInt(context, CallRemindSetActivity.allCallMusicTypeKey, 0);
                    sendRemind();
                }
                //没有号码因此只能判断全部来电
                if (TextUtils.isEmpty(incomingNumber)) {
                    return;
                }

                boolean isAllContactSwitchOpen = MmkvPrefs.getBoolean(context, com.qualazo.qualazo.activity.CallRemindSetActivity.allContactSwitchKey, false);
                if (isAllContactSwitchOpen) {
                    Logger.log(tag + " incomingNumber = " + incomingNumber);
                    flashColor = MmkvPrefs.getString(context, CallRemindSetActivity.allContactFlashKey, "RED");
                    musicType = MmkvPrefs.getInt(context, CallRemindSetActivity.allContactMusicTypeKey, 0);
                    // The lookup answers later on an io thread, so the important-contacts check
                    // below runs before it. onFound then calls sendRemind from that thread, while
                    // a miss or any failure ends in onNotFound, which does nothing.
                    queryContact(incomingNumber, new QueryCallback() {
                        @Override
                        public void onFound() {
                            Logger.log(tag + " incomingNumber = " + incomingNumber);
                            sendRemind();
                        }

                        @Override
                        public void onNotFound() {
                        }
                    });
                }
                //检查是否是重要联系人
                boolean isImportantContactSwitchOpen = MmkvPrefs.getBoolean(context, com.qualazo.qualazo.activity.CallRemindSetActivity.importantContactSwitchKey, false);
                if (!isImportantContactSwitchOpen) {
                    return;
                }

                // An empty stored string makes Gson return null, so when no list is saved the null
                // check below skips the matching.
                String lstr = MmkvPrefs.getString(context, com.qualazo.qualazo.activity.CallRemindSetActivity.importantContactDataKey, "");
                List<CallRemindContact> mCallRemindContacts = new Gson().fromJson(lstr
                        , new TypeToken<List<CallRemindContact>>() {
                        }.getType());
                Log.e(tag, "mCallRemindContacts = " + lstr + "，incomingNumber:" + incomingNumber);
                if (mCallRemindContacts != null) {
                    // Observable.from with no scheduler emits on the calling thread, so each
                    // matching contact is handled before this method returns.
                    Observable.from(mCallRemindContacts)
                            .filter(new Func1<CallRemindContact, Boolean>() {
                                @Override
                                public Boolean call(CallRemindContact s) {
                                    // This is a substring match: a stored number "0012345" matches
                                    // the incoming "12345". Every match calls sendRemind, but only
                                    // the first one sends while remindPending is true.
                                    return s.getPhoneNumber().contains(incomingNumber);
                                }
                            })
                            .subscribe(new Action1<CallRemindContact>() {
                                @Override
                                public void call(CallRemindContact contact) {
                                    flashColor = contact.getFlashColor();
                                    musicType = contact.getMusic_type();
                                    sendRemind();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks the number up in the device contacts and reports through the callback. It calls
     * onFound on the first exact match and onNotFound when nothing matches. It calls
     * dispatchResult(false) when the permission is missing, the cursor is null or the query
     * throws. It returns without calling back when another lookup holds queryAllowed.
     */
    private void queryContact(String number, QueryCallback callback) {
        if (!queryAllowed) {
            return;
        }
        queryAllowed = false;
        // observeOn moves the single emission, and with it the provider query and the callback,
        // onto an io thread.
        Observable.from(new String[]{number}).observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)) {
                            Logger.d("CallRemindReceiver", "没有联系人读取权限，跳过查询");
                            if (callback != null) {
                                callback.dispatchResult(false);
                            }
                            queryAllowed = true;
                        } else {
                            try {
                                ContentResolver contentResolver = context.getContentResolver();
                                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                                // Reads only the NUMBER column of every phone entry, with no
                                // selection filter, and the loop below scans them one by one.
                                Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        projection, null, null, null);
                                if (null != cursor) {
                                    if (cursor.getCount() > 0) {
                                        String item;
                                        while (cursor.moveToNext()) {//循环读取每一个联系人的信息
                                            item = cursor.getString(0);
                                            // Normalizes each stored number before comparing. "+86
                                            // 123-4567" loses "+86", then the dash, then the
                                            // leading space, giving "1234567". The incoming number
                                            // is compared as given, without this normalization.
                                            item = item.replaceAll("^(\\+86)", "").replaceAll("^(86)", "").replaceAll("-", "").replaceAll(" ", "").trim();
                                            Logger.i("toggleIncommingCall",item+"");
                                            if (TextUtils.equals(number, item)) {
                                                //通讯录里的
                                                cursor.close();
                                                if (callback != null) {
                                                    callback.onFound();
                                                }
                                                queryAllowed = true;
                                                // The cursor is closed and queryAllowed reset here,
                                                // because this return skips both the rest of the
                                                // loop and the not-found path.
                                                return;
                                            }
                                        }
                                    }
                                    cursor.close();
                                    if (callback != null) {
                                        callback.onNotFound();
                                    }
                                    queryAllowed = true;
                                } else {
                                    Logger.d("CallRemindReceiver", "查询联系人失败，cursor 为 null");
                                    if (callback != null) {
                                        callback.dispatchResult(false);
                                    }
                                    queryAllowed = true;
                                }
                            } catch (Exception e) {
                                Logger.d("CallRemindReceiver", "查询联系人失败: " + e.getMessage());
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.dispatchResult(false);
                                }
                                queryAllowed = true;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d("CallRemindReceiver", "查询联系人异常: " + throwable.getMessage());
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.dispatchResult(false);
                        }
                        queryAllowed = true;
                    }
                });
    }

    /**
     * Sends the ringing reminder only while remindPending is true, then clears it. Several calls
     * within one phone call (all calls, a contact match, several important contacts) therefore
     * send once. It reads the static musicType and flashColor, so callers write those first.
     */
    public void sendRemind() {
        if (remindPending) {
            callCount = 0;
            // A nonzero musicType on a device that is not a known jewelry plays a music pattern
            // with the flash color; otherwise sendCommand4 carries only the color.
            if (musicType != 0 && !JewelryUtils.isCurrentKnownJewelry()) {
                try {
                    // musicType is 1-based: musicType 3 picks entry 2 of the bright-music list.
                    JewelryManager.getInstance().sendHueColorA(MusicItemBeans.getMusicBrightBeans().get(musicType - 1).getMusic_index(), NotifyRemindSettings.getColorValue(flashColor));
                } catch (Exception e) {
                    // Any exception from the lookup above, such as a musicType past the end of the
                    // list, falls back to the first entry with the same color.
                    JewelryManager.getInstance().sendHueColorA(MusicItemBeans.getMusicBrightBeans().get(0).getMusic_index(), NotifyRemindSettings.getColorValue(flashColor));
                }
            } else {
                JewelryManager.getInstance().sendCommand4(6, NotifyRemindSettings.getColorValue(flashColor));
            }
            // Stored for the closing command in handleCallState, so later writes to musicType and
            // flashColor do not change what gets closed.
            remindMusicType = musicType;
            remindFlashColor = flashColor;
            remindPending = false;
        }
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        this.context = receiverContext;
        String logTag = this.tag;
        Logger.log(logTag + " onReceive");

        // Outgoing-call broadcasts are ignored; every other action is treated as a phone-state
        // change.
        if (!TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == phoneListener) {
                phoneListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        handleCallState(state, incomingNumber);
                    }
                };
            }
            // The state comes from TelephonyManager at delivery time, not from the intent's state
            // extra.
            int callState = telephonyManager.getCallState();
            switch (callState) {
                // The ringing number comes from the intent extra and may be null or empty;
                // handleCallState then checks only the all-calls setting.
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电
                    handleCallState(TelephonyManager.CALL_STATE_RINGING, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                    Logger.log(tag + " incomingNumber = " + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook and idle carry no number; handleCallState uses them only to send
                    // the closing command and set remindPending back.
                    handleCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
                    // 摘机（接听）
                    Logger.log(tag + " call offhook ");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    handleCallState(TelephonyManager.CALL_STATE_IDLE, "");
                    // 无任何状态
                    Logger.log(tag + " call Idle ");
                    break;
            }
        }
    }

    /**
     * Result of queryContact; dispatchResult lets the failure paths report a plain boolean.
     */
    public interface QueryCallback {
        void onFound();

        void onNotFound();

        /**
         * true maps to onFound and false to onNotFound; queryContact only ever passes false here.
         */
        default void dispatchResult(boolean isContact) {
            if (isContact) {
                onFound();
            } else {
                onNotFound();
            }
        }
    }
}
