/*
 * Turns JPush callbacks into local notifications, stored messages, event posts and jewelry
 * vibration and flash commands. onMessage hands the raw message text to processCustomMessage,
 * after a five second wait when the jewelry connect state is not 2. processCustomMessage parses
 * the JSON into a NotifyDataModel, lets dealSpecificTypeData set title and content per type, and
 * has updateLocalUserState attach a target Intent and run per-type side effects before needShow
 * decides whether ShowNotify runs. The vendor token from command results and the registration id
 * are saved to MMKV, and the token is sent to Tencent IM as offline push config only while IM is
 * logged in. uploadSavedTokenToTencentIM covers a token that arrived before login by replaying the
 * saved copy.
 */
package com.qualazo.qualazo.receiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.Utils;
import com.jalvovo.framework.event.EventBus;
import com.tencent.mars.xlog.Log;
import com.tencent.qcloud.tim.tuiofflinepush.PrivateConstants;
import com.tencent.qcloud.tim.tuiofflinepush.utils.BrandUtil;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.LoveNotifyListActivity;
import com.qualazo.qualazo.activity.LoveSpacePinkActivity;
import com.qualazo.qualazo.activity.MessageActivity;
import com.qualazo.qualazo.activity.PeriodSettingActivity;
import com.qualazo.qualazo.activity.QianActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.WeiboAuthActivity;
import com.qualazo.qualazo.activity.giftMessage.GiftDataActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.GiftMessageCard;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.controller.NotifyHelper;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.data.CustomNotifyAlarm;
import com.qualazo.qualazo.data.QualazoSender;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.SignUtils;
import com.qualazo.qualazo.utils.VibrationDeduplicator;

import common.Logger;

import java.util.Set;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from mContext, which each onMessage call sets, all state this receiver shares lives in
 * static fields, MMKV, DataCache2 or the database.
 */
public class JpushReceiver extends JPushMessageReceiver {

	private static final String TAG = "JpushReceiver";
	
	static String getTag() { return TAG; }  // 供内部类使用
	
	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		super.onMessage(context, customMessage);

		// mContext must be set before processCustomMessage runs, because dealSpecificTypeData
		// reads it to format the gift text; the delayed path below relies on this assignment too.
		mContext = AppUtils.getLocalizedContext();

		Log.e(TAG, "push custom: " + customMessage.message);
		
		// 首饰状态不满足时，延迟5秒再处理
		if (JewelryState.getInstance().getConnectState() != 2) {
			JewelryManager.getInstance().reconnectIfNeeded(false);
			// The message is processed after the delay whatever the connect state is by then; the
			// Handler posts to the main looper, so processing runs on the main thread.
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				processCustomMessage(customMessage.message);
			}, 5000);
			return;
		}
		processCustomMessage(customMessage.message);
	}

	@Override
	public void onConnected(Context context, boolean b) {
		super.onConnected(context, b);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // Only command 10000 is handled here: its extras carry a vendor token that is stored, so a
        // later IM login can still upload it.
        if (cmdMessage != null && cmdMessage.cmd == 10000) {
            android.os.Bundle extra = cmdMessage.extra;
            if (extra != null) {
                String token = extra.getString("token");
                if (!TextUtils.isEmpty(token)) {
                    // The token is saved before the login check, so it is kept even when the
                    // upload cannot happen yet.
                    MmkvPrefs.putString(context, VENDOR_TOKEN_KEY, token);
                    // When IM is not logged in yet, the upload waits for
                    // uploadSavedTokenToTencentIM, which is called after login.
                    if (isIMLoggedIn()) {
                        tryUploadToken(context, token);
                    }
                }
            }
        }
	}
	@Override
	public void onRegister(Context context, String s) {
		super.onRegister(context, s);
		// An empty registration id is ignored, so an earlier stored id is not overwritten.
		if (!TextUtils.isEmpty(s)) {
			MmkvPrefs.putString(context, REGISTER_ID, s);
		}
	}



    /**
     * Key under which onRegister stores the JPush registration id in MMKV; it is public so other
     * code can read the same entry.
     */
    public static final String REGISTER_ID = "register_id";
    /**
     * MMKV key shared by onCommandResult, which writes the token, and uploadSavedTokenToTencentIM,
     * which reads it back.
     */
    private static final String VENDOR_TOKEN_KEY = "jpush_vendor_token";
    /**
     * Last head URL written to MMKV by the qualazo branch; it lets repeated pushes with the same
     * head skip the write, and it starts as null in each process.
     */
    private static String currentUserHead;

    /**
     * Any exception from the IM SDK, for example before it is set up, counts as not logged in, so
     * token upload is skipped rather than failing.
     */
    private static boolean isIMLoggedIn() {
        try {
            return com.tencent.imsdk.v2.V2TIMManager.getInstance()
                    .getLoginStatus() == com.tencent.imsdk.v2.V2TIMManager.V2TIM_STATUS_LOGINED;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Maps the brand code from BrandUtil to the matching business ID constant; any code not listed
     * gives 0, which tryUploadToken treats as a reason to skip.
     */
    private static long getBusinessID(int brand) {
        switch (brand) {
            case 2000: return PrivateConstants.xiaomiPushBussinessId;
            case 2001: return PrivateConstants.huaweiPushBussinessId;
            case 2002: return PrivateConstants.fcmPushBussinessId;
            case 2004: return PrivateConstants.oppoPushBussinessId;
            case 2005: return PrivateConstants.vivoPushBussinessId;
            case 2006: return PrivateConstants.honorPushBussinessId;
            default: return 0;
        }
    }

    /**
     * The login and empty-token checks are repeated here because this method is reached both from
     * onCommandResult and from the login path.
     */
    private static void tryUploadToken(Context context, String token) {
        if (!isIMLoggedIn()) {
            Log.d(TAG, "IM未登录，跳过上报");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "token为空，跳过上报");
            return;
        }
        try {
            // For example, brand code 2002 picks the third constant; a code such as 2003, which
            // has no case, returns 0 and stops here with a warning.
            int brand = BrandUtil.getInstanceType();
            final long businessID = getBusinessID(brand);
            if (businessID == 0) {
                Log.w(TAG, "businessID=0, brand=" + brand);
                return;
            }
            com.tencent.imsdk.v2.V2TIMOfflinePushConfig config =
                    new com.tencent.imsdk.v2.V2TIMOfflinePushConfig(businessID, token);
            // The result arrives asynchronously and is only logged; a failed upload is not
            // retried, and the token stays in MMKV for the next login.
            com.tencent.imsdk.v2.V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config,
                        new com.tencent.imsdk.v2.V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                Log.d(getTag(), "上报token成功, businessID=" + businessID);
                            }
                            @Override
                            public void onError(int code, String desc) {
                                Log.d(getTag(), "上报token失败: " + code + ", " + desc);
                            }
                        });
        } catch (Exception e) {
            Log.e(TAG, "上报token异常: " + e.getMessage());
        }
    }

    /** 从本地缓存读取 token 并上报（在登录成功回调中调用） */
    public static void uploadSavedTokenToTencentIM(Context context) {
        // An empty default means a missing entry and an empty token are handled the same, by
        // logging only.
        String savedToken = MmkvPrefs.getString(context, VENDOR_TOKEN_KEY, "");
        if (!TextUtils.isEmpty(savedToken)) {
            Log.d(TAG, "登录成功，读取已保存token并上报");
            tryUploadToken(context, savedToken);
        } else {
            Log.d(TAG, "登录成功，但未找到已保存的token");
        }
    }

	private Context mContext;
    
    /**
     * Renders every key and value of the Bundle; for a Bundle holding a=1 the result is "{a: 1,
     * }", with the trailing separator kept, and null comes back only when keySet is null.
     */
    private String printMessage(Bundle bundle) {
        String message = null;
        Set<String> set = bundle.keySet();
        if (set != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (String key : set) {
                Object v = bundle.get(key);
                sb.append(key);
                sb.append(": ");
                sb.append(v);
                sb.append(", ");
            }
            sb.append("}");
            message = sb.toString();
        }
        return message;
    }

	/**
	 * Messages are dropped unless a user is logged in; after that the JSON needs an extras object,
	 * and the steps run in a fixed order, because later steps read what earlier ones set.
	 */
	public void processCustomMessage(String message) {
		if (!AppUtils.isUserLoggedIn()) {
			Logger.debug("processCustomMessage.return");
			return;
		}
		try {
			// Invalid JSON throws JSONException, which the catch at the end logs, so the whole
			// message is dropped.
			JSONObject jsonObject = new JSONObject(message);
			JSONObject extrasJsonObject = jsonObject.optJSONObject("extras");
			if (extrasJsonObject == null) {
				return;
			}
			NotifyDataModel notifyDataModel = new NotifyDataModel(QualaZoApplication.appContext);
			// The title starts as a fixed app name, so the title fallback further down only
			// applies when dealSpecificTypeData has replaced it with an empty value.
			notifyDataModel.setNotify_title("Lumio");
			notifyDataModel.setUser_Id(extrasJsonObject.optString("from"));
			notifyDataModel.setUser_Head(extrasJsonObject.optString("head"));

			if (jsonObject.optJSONObject("alert") != null) {
				// When alert is an object, its loc-args holds the sender nickname; a string such
				// as ["Ann"] is unwrapped by cutting two characters from each end, giving Ann.
				String nickname = jsonObject.optJSONObject("alert").optString("loc-args");
				if (nickname.startsWith("[\"")) {
					nickname = nickname.substring(2, nickname.length() - 2);
				}
				notifyDataModel.setUser_NickName(nickname);
			}

			int feelType = extrasJsonObject.optInt("feel_type");
			// A missing or zero feel_type becomes 1000, the base that the qualazo branch subtracts
			// to get a feel index, so a plain push gives index 0.
			if (feelType == 0) {
				feelType = 1000;
			}
			notifyDataModel.setFeel_type(feelType);
			notifyDataModel.setJumpUrl(extrasJsonObject.optString("jump_url"));//设置跳转网页入口
			notifyDataModel.setJump_type(extrasJsonObject.optString("jump_type"));
			
			int msg_type = extrasJsonObject.optInt("msg_type");
			// Birthday and anniversary pushes show a stored custom item looked up by define_id;
			// the next checks only post events and do not stop processing.
			notifyDataModel.setNotify_type(msg_type,true);
			if (msg_type == NotifyDataModel.NOTIFY_TYPE_BIRTHDAY || msg_type == NotifyDataModel.NOTIFY_TYPE_ANNIVERSARY) {
				int define_id = extrasJsonObject.optInt("define_id");
				CustomItemBean customItemBean = CustomNotifyAlarm.getInstance().getItem(define_id);
				NotifyHelper.getInstance().showCustomNotify(customItemBean, QualaZoApplication.appContext);
			}
			if (msg_type == NotifyDataModel.NOTIFY_TYPE_SECURITY) {
				// 安全中心状态刷新
				EventBus.onPostReceived("E_SECURITY_STATE_CHANGED",null);
			}
			if (msg_type == NotifyDataModel.NOTIFY_TYPE_UPDATED_EMOTICONS) {
				// 更新 emotion
				EventBus.onPostReceived("e_update_emotion", null);
			}
			if (msg_type==NotifyDataModel.NOTIFY_TYPE_MESSAGE){
				// 刷新系统通知
				EventBus.onPostReceived("E_RECEIVED_SYS_MESSAGE",null);
			}

			// A love push builds a fresh CustomItemBean from the payload instead of looking one
			// up, with define_type fixed at 5 and the item switched on.
			if (msg_type == NotifyDataModel.NOTIFY_TYPE_LOVE) {//收到自定义提醒的推送
				CustomItemBean customItemBean = new CustomItemBean();
				customItemBean.setIs_open(1);
				customItemBean.setTitle(jsonObject.optString("alert"));
				customItemBean.setDefine_id(extrasJsonObject.optInt("define_id"));
				customItemBean.setShock_type(extrasJsonObject.optString("shock_type"));
				customItemBean.setNotify_mode(extrasJsonObject.optString("notify_mode"));
				customItemBean.setDefine_type(5);
				customItemBean.setMsg_type(msg_type);
				NotifyHelper.getInstance().showCustomNotify(customItemBean, QualaZoApplication.appContext);
			}

			Logger.debug("json:" + notifyDataModel.getFeel_type() + ", url:" + notifyDataModel.getJumpUrl());

			// Runs before the alert fallback below, so per-type content it sets is not replaced by
			// the raw alert.
			dealSpecificTypeData(jsonObject, extrasJsonObject, notifyDataModel);
			//对 msg_type==10进行单独解析

			if (msg_type == NotifyDataModel.NOTIFY_TYPE_QUALAZO && !isOldPush(jsonObject)) {
				if (!TextUtils.isEmpty(jsonObject.optString("alert"))) {
					notifyDataModel.setNotify_content(jsonObject.optString("alert"));
				}
			} else if (TextUtils.isEmpty(notifyDataModel.getNotify_content()) && !TextUtils.isEmpty(jsonObject.optString("alert"))) {
				notifyDataModel.setNotify_content(jsonObject.optString("alert"));
			}

			if (TextUtils.isEmpty(notifyDataModel.getNotify_title()) && !TextUtils.isEmpty(jsonObject.optString("title"))) {
				notifyDataModel.setNotify_title(jsonObject.optString("title"));
			}
			// stamp is in seconds and is widened to long before multiplying, so 1000 becomes
			// 1000000 milliseconds without int overflow; a missing stamp gives 0.
			notifyDataModel.setNotify_time(extrasJsonObject.optInt("stamp") * 1000L);
			// When the model has no id yet, the stamp in seconds is used as the notification id.
			if(notifyDataModel.getNotify_Id() ==0)
				notifyDataModel.setNotify_Id(extrasJsonObject.optInt("stamp"));
			//更新本地数据
			updateLocalUserState(QualaZoApplication.appContext, notifyDataModel, extrasJsonObject,jsonObject);
			if (needShow(notifyDataModel, extrasJsonObject)) {
				NotifyDataModel.ShowNotify(QualaZoApplication.appContext, notifyDataModel);
			}
		} catch (JSONException | DbException e) {
			Log.e("jpush", "processCustomMessage error:" + e.getMessage(), e);

		}
	}

	/**
	 * Overrides title and content for the listed notify types only; other types keep the values
	 * processCustomMessage already set, and a gift push also needs mContext to be set.
	 */
	private void dealSpecificTypeData(JSONObject jsonObject, JSONObject extrasJsonObject, NotifyDataModel notifyDataModel) {
        switch (notifyDataModel.getNotify_type()) {
            case NotifyDataModel.NOTIFY_TYPE_GIFTS:
                // Fills the gift text resource with the senderName from extras; an absent
                // senderName gives an empty argument.
                notifyDataModel.setNotify_content(mContext.getString(R.string.receive_gift_content, extrasJsonObject.optString("senderName")));
                break;
            case NotifyDataModel.NOTIFY_TYPE_MESSAGE:
            case NotifyDataModel.NOTIFY_TYPE_MESSAGE_EMERGENCY:
                // Message types take title and content straight from the top-level JSON, so an
                // absent title becomes an empty string and triggers the title fallback later.
                notifyDataModel.setNotify_title(jsonObject.optString("title"));
                notifyDataModel.setNotify_content(jsonObject.optString("alert"));
                break;
            case NotifyDataModel.NOTIFY_TYPE_MESSAGE_NOT_TURN:
            case NotifyDataModel.NOTIFY_TYPE_ADD_LOVE_NOTIFY:
            case NotifyDataModel.NOTIFY_TYPE_UPDATED_EMOTICONS:
            case NotifyDataModel.NOTIFY_TYPE_SHOW:
            case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_MONTH:
                notifyDataModel.setNotify_content(jsonObject.optString("alert"));
                break;
            case NotifyDataModel.NOTIFY_TYPE_WEIBO_TOKEN:
            case NotifyDataModel.NOTIFY_TYPE_SLEEP:
            case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_WEEK:
                notifyDataModel.setNotify_title(jsonObject.optString("title"));
                notifyDataModel.setNotify_content(jsonObject.optString("alert"));
                break;
            case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION:
                // A constellation push carries its display name in extras.name, which replaces any
                // nickname taken from the alert.
                notifyDataModel.setUser_NickName(extrasJsonObject.optString("name"));
                break;
        }
    }

	/**
	 * Chooses the Intent a notification opens for each notify type and runs that type's side
	 * effects: stored messages, MMKV updates, EventBus posts and jewelry commands. The Intent
	 * always gets FLAG_ACTIVITY_NEW_TASK at the end, because it is started from a non-activity
	 * context.
	 */
	private static void updateLocalUserState(Context context, NotifyDataModel notifyDataModel, JSONObject extrasJsonObject,JSONObject jsonObject) {

		Intent intent;
		MessageBean messageBean;
		switch (notifyDataModel.getNotify_type()) {
			case NotifyDataModel.NOTIFY_TYPE_REQUEST: // 收到配对请求
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				intent.putExtra("message", 1);
				messageBean = new MessageBean();
				// A request is stored as message type 6 with a localized first-message text as
				// content.
				messageBean.setMsgType(6);
				messageBean.setSendUid(notifyDataModel.getUser_Id());
				messageBean.setSendTime(notifyDataModel.getNotify_time());
				messageBean.setPicUrl(notifyDataModel.getUser_Head());
				messageBean.setMsgTitle(notifyDataModel.getUser_NickName());
				messageBean.setContent(context.getString(R.string.request_frist_message));
				if (!TextUtils.isEmpty(notifyDataModel.getUser_NickName())) {
					MmkvPrefs.putString(context, "REQUESTNICKNAME", notifyDataModel.getUser_NickName());
				}
				QualazoMessage msg = new QualazoMessage("1", messageBean);
				msg.setTalkId(extrasJsonObject.optString("talk_id"));
				msg.setOtherPhone(extrasJsonObject.optString("from"));

				// The message is cached under notification_message before it is posted on
				// EventBus, and the qualazo branch overwrites the same key, so only the latest
				// message is kept.
				DataCache2.get(context).put("notification_message", msg);//保存信息

				org.greenrobot.eventbus.EventBus.getDefault().post(msg);//发送消息

				if (needShow(notifyDataModel, extrasJsonObject)) {

					// The jewelry is only notified when it is connected.
					if (JewelryState.getInstance().getConnectState() == 2) {
						JewelryManager.getInstance().notifyJewelry(6,15073330);
					}
				}

				try {
					// A failed database save is only printed; the event has already been posted,
					// so the UI can show a message that was never stored.
					DbHelper.getDbUtils().save(messageBean);
				} catch (DbException e) {
					e.printStackTrace();
				}
           		break;
			case NotifyDataModel.NOTIFY_TYPE_REPLY: // 配对成功
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				intent.putExtra("message", 1);
				// The paired id is set twice in this branch; the later call with talk_id
				// overwrites the one set here from the sender id.
				QualaZoApplication.currentOwner.setPairedId(notifyDataModel.getUser_Id());
				QualaZoApplication.otherPhone = notifyDataModel.getUser_Id();
				MmkvPrefs.putString(QualaZoApplication.appContext, "paried_person_id", notifyDataModel.getUser_Id());

				messageBean = new MessageBean();
				messageBean.setMsgType(6);
				messageBean.setSendUid(notifyDataModel.getUser_Id());
				messageBean.setSendTime(notifyDataModel.getNotify_time());
				messageBean.setPicUrl(notifyDataModel.getUser_Head());
				messageBean.setContent(context.getString(R.string.paired_frist_message));

				QualaZoApplication.currentOwner.setPairedId(extrasJsonObject.optString("talk_id")); //当前的配对id
				Logger.debug("aab QualaZoApplication.otherPhone = " + QualaZoApplication.otherPhone);
				Logger.debug("aab QualaZoApplication.currentOwner.getPairedId() = " + QualaZoApplication.currentOwner.getPairedId());

				org.greenrobot.eventbus.EventBus.getDefault().post(new QualazoMessage("2", messageBean));//发送信息

				EventBus.onPostReceived("E_LOVE_HINT_QUALAZO",null);
				if (needShow(notifyDataModel, extrasJsonObject) && JewelryState.getInstance().getConnectState() == 2) {
					JewelryManager.getInstance().notifyJewelry(6,15073330);
				}
				if (!TextUtils.isEmpty(notifyDataModel.getUser_Head())) {
					MmkvPrefs.putString(context, "paried_person_head_url", notifyDataModel.getUser_Head());
				}
				if (!TextUtils.isEmpty(notifyDataModel.getUser_NickName())) {
					MmkvPrefs.putString(context, "paried_person_nick_name", notifyDataModel.getUser_NickName());
				}
				try {
					DbHelper.getDbUtils().save(messageBean);
					// The same bean is saved a second time after its type changes from 6 to 1, so
					// the pairing text also appears as a normal message.
					messageBean.setMsgType(1);//再插入一条普通消息
					DbHelper.getDbUtils().save(messageBean);
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			case NotifyDataModel.NOTIFY_TYPE_APART: // 解除配对
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				// Unpairing clears the paired id, the cached head and the nickname, and deletes
				// the stored qualazo messages along with the pairing data.
				QualaZoApplication.currentOwner.setPairedId("");
				MmkvPrefs.putString(context, "paried_person_head_url", "");
				MmkvPrefs.putString(context, "paried_person_nick_name", "");
				if (needShow(notifyDataModel, extrasJsonObject)) {
					// Unlike the request and reply branches, this jewelry call does not check the
					// connect state; it depends only on needShow.
					JewelryManager.getInstance().notifyJewelry(6,15073330);
				}
				org.greenrobot.eventbus.EventBus.getDefault().post(new QualazoMessage("4", null));

				// Deletes messages and pairing data after the type "4" event is posted with no
				// payload.
				QualazoSender.deleteQualazoMessages();
				CouplePairing.clearPairedInfo(context);
				break;
			case NotifyDataModel.NOTIFY_TYPE_QUALAZO: {
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				intent.putExtra("message", 1);
				messageBean = new MessageBean();
				messageBean.setMsgType(1);
				messageBean.setSendUid(notifyDataModel.getUser_Id());
				messageBean.setMsgTitle(notifyDataModel.getUser_NickName());
				messageBean.setPicUrl(notifyDataModel.getUser_Head());
				messageBean.setSendTime(notifyDataModel.getNotify_time());
				// 去掉内容前面的对方昵称前缀
				String pairedNickName = MmkvPrefs.getString(Utils.getApp(), "paried_person_nick_name", "");
				// Removes every occurrence of nickname plus colon, half-width or full-width, not
				// only a leading one; with nickname Ann, "Ann：hi" becomes "hi", and an empty
				// nickname removes every bare colon.
				messageBean.setNotify_content(notifyDataModel.getNotify_content().replace(pairedNickName + ":", "")
						.replace(pairedNickName + "\uff1a", ""));
				if (notifyDataModel.getFeel_type() != 0) {
					// feel_type is never 0 after processCustomMessage, so the content here is the
					// feel code as text, for example "1000".
					messageBean.setContent("" + notifyDataModel.getFeel_type());
				}
				JewelryNotifyModel pairNotifyModel = NotifyRemindSettings.loadQualazoSettings(context);
				// Jewelry feedback needs the qualazo switch on, a push no older than 30 minutes
				// and a stored paired jewelry name.
				if (pairNotifyModel.isNotifySwitch() && !checkExpired(extrasJsonObject)
						&& !TextUtils.isEmpty(MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", ""))) {
					if (!isOldPush(jsonObject)) {
						// New-style pushes carry color and vibration inside the alert and are
						// decoded by dealWithVibration through handleReceive0Qualazo.
						handleReceive0Qualazo(jsonObject);
					} else if (JewelryState.getInstance().getPushMode() == 1) {
						// For example, feel 1009 gives index 9 and uses the love-you settings,
						// which default to 6 and PINK; 1003 gives index 3 for notifyFeel; 1000, or
						// anything below it, falls through to the general settings.
						int feelIndex = notifyDataModel.getFeel_type() - 1000;
						if (feelIndex == 9) {
							JewelryManager.getInstance().notifyJewelry(
									MmkvPrefs.getInt(context, NotifyRemindSettings.loveYouVibrationKey, 6),
									NotifyRemindSettings.getColorValue(MmkvPrefs.getString(context, NotifyRemindSettings.loveYouFlashKey, "PINK")));
						} else if (feelIndex > 0) {
							JewelryManager.getInstance().notifyFeel(feelIndex);
						} else if (JewelryUtils.isCurrentTwo51To54()) {
							JewelryManager.getInstance().notifyJewelryByColor(pairNotifyModel.getVibrationSeconds(),
									NotifyRemindSettings.getColorValue(pairNotifyModel.getFlashColor()));
						} else {
							JewelryManager.getInstance().notifyJewelry(pairNotifyModel.getVibrationSeconds(),
									pairNotifyModel.getFlashColorValue());
						}
					} else if (!JewelryUtils.isGlitterJewelry() && !JewelryUtils.isCurrentTwo80Series()) {
						// In this mode only the feel codes 1004 and 1006 map to feel types; other
						// codes use the general vibration and color settings.
						if (TextUtils.equals("" + notifyDataModel.getFeel_type(), "1004")) {
							JewelryManager.getInstance().notifyFeelType(4);
						} else if (TextUtils.equals("" + notifyDataModel.getFeel_type(), "1006")) {
							JewelryManager.getInstance().notifyFeelType(6);
						} else if (JewelryUtils.isCurrentTwo51To54()) {
							JewelryManager.getInstance().notifyJewelryByColor(pairNotifyModel.getVibrationSeconds(),
									NotifyRemindSettings.getColorValue(pairNotifyModel.getFlashColor()));
						} else {
							JewelryManager.getInstance().notifyJewelry(pairNotifyModel.getVibrationSeconds(),
									pairNotifyModel.getFlashColorValue());
						}
					} else {
						// Old-style pushes to glitter or 80-series jewelry still go through the
						// alert decoder.
						handleReceive0Qualazo(jsonObject);
					}
				}
				// currentUserHead skips the MMKV write when the head URL equals the one written
				// last in this process.
				if (!TextUtils.isEmpty(notifyDataModel.getUser_Head())
						&& !TextUtils.equals(currentUserHead, notifyDataModel.getUser_Head())) {
					MmkvPrefs.putString(context, "paried_person_head_url", notifyDataModel.getUser_Head());
					currentUserHead = notifyDataModel.getUser_Head();
				}
				if (!TextUtils.isEmpty(notifyDataModel.getUser_NickName())) {
					MmkvPrefs.putString(context, "paried_person_nick_name", notifyDataModel.getUser_NickName());
				}
				QualazoMessage qualazoMessage = new QualazoMessage("com.qualazo.qualazo.qualazo_data_chaged", messageBean);
				// Counts default to 0 when absent, and the message is put on the Intent, cached
				// and posted, so the opened screen and any live subscriber see the same data.
				qualazoMessage.setCountReceiveNum(extrasJsonObject.optInt("count_receive_num"));
				qualazoMessage.setCountSendNum(extrasJsonObject.optInt("count_send_num"));
				intent.putExtra("msgInfo", qualazoMessage);
				DataCache2.get(context).put("notification_message", qualazoMessage);
				org.greenrobot.eventbus.EventBus.getDefault().post(qualazoMessage);
				break;
			}
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION:
				intent = new Intent(context, ConstellationActivity.class);
				intent.putExtra("from_type", "push");
				// Only this constellation type gives jewelry feedback; the commend type just sets
				// its Intent.
				if (needShow(notifyDataModel, extrasJsonObject)) {
					JewelryNotifyModel constellationNotifyModel = NotifyRemindSettings.loadFortuneSettings(context);
					JewelryManager.getInstance().notifyJewelry(constellationNotifyModel.getVibrationSeconds(), constellationNotifyModel.getFlashColorValue());
				}
				break;
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_COMMEND:
				intent = new Intent(context, ConstellationActivity.class);
				break;
			case NotifyDataModel.NOTIFY_TYPE_LOVE_FRAGMENT:
			case NotifyDataModel.NOTIFY_TYPE_LUCKY:
			case NotifyDataModel.NOTIFY_TYPE_BIRTHDAY_NOTIFY:
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				intent.putExtra("message", 1);
				break;
			case NotifyDataModel.NOTIFY_TYPE_MESSAGE:
			case NotifyDataModel.NOTIFY_TYPE_MESSAGE_EMERGENCY:
				intent = new Intent(context, MessageActivity.class);
				// Message pushes skip needShow and drive the jewelry whenever the stamp is within
				// 30 minutes, with fixed values that depend on the jewelry series.
				if (!checkExpired(extrasJsonObject)) {
					if (JewelryUtils.isCurrentTwo4Series()) {
						JewelryManager.getInstance().notifyJewelry(6, 16777215);
					} else {
						JewelryManager.getInstance().notifyJewelry(6, 15073330);
					}
				}
				break;
			case NotifyDataModel.NOTIFY_TYPE_PERIOD: {
				intent = new Intent(context, PeriodSettingActivity.class);
				if (needShow(notifyDataModel, extrasJsonObject)) {
					JewelryNotifyModel jewelryNotifyModel = NotifyRemindSettings.loadPeriodSettings(context);
					JewelryManager.getInstance().notifyJewelry(jewelryNotifyModel.getVibrationSeconds(), jewelryNotifyModel.getFlashColorValue());
				}
				break;
			}
			case NotifyDataModel.NOTIFY_TYPE_SEDENTARY:
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				intent.putExtra("message", 2);
				break;
			case NotifyDataModel.NOTIFY_TYPE_QUANTITY:
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				intent.putExtra("message", 3);
				break;
			case NotifyDataModel.NOTIFY_TYPE_WEIBO_TOKEN:
				intent = new Intent(context, WeiboAuthActivity.class);
				break;
			case NotifyDataModel.NOTIFY_TYPE_ADD_LOVE_NOTIFY:
				intent = new Intent(context, LoveNotifyListActivity.class);
				break;
			case NotifyDataModel.NOTIFY_TYPE_WISH: {
				String wishID = extrasJsonObject.optInt("wish_id") + "";
				int wishKeyType = extrasJsonObject.optInt("wish_type");
				// wish_id is read as an int and turned into text, so a missing id becomes "0" in
				// the signed payload.
				String wishUrl = "https://api2.service.example/v3/WishShare/index?sign=" + SignUtils.buildWishPayloadWithSource(wishID, wishKeyType);
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("mIsMovie", false);
				Logger.debug("url = " + wishUrl);
				intent.putExtra("mUrl", wishUrl);
				intent.putExtra("isShare", false);
				intent.putExtra("shareTitle", "");
				intent.putExtra("shareContent", "");
				JewelryNotifyModel wishJewelryNotifyModel = NotifyRemindSettings.loadWishSettings(context);
				// The wish settings give the vibration and color, but only expiry is checked;
				// their on/off switch is not read here.
				if (!checkExpired(extrasJsonObject)) {
					JewelryManager.getInstance().notifyJewelry(wishJewelryNotifyModel.getVibrationSeconds(), wishJewelryNotifyModel.getFlashColorValue());
				}
				break;
			}
			case NotifyDataModel.NOTIFY_TYPE_SLEEP:
				intent = new Intent(context, LoveSpacePinkActivity.class);
				break;
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_WEEK:
				intent = new Intent(context, ConstellationActivity.class);
				intent.putExtra("from_type","week");
				break;
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_MONTH:
				intent = new Intent(context, ConstellationActivity.class);
				intent.putExtra("from_type","month");
				break;
            case NotifyDataModel.NOTIFY_TYPE_GIFTS: { // 收到礼物
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				JewelryNotifyModel jewelryNotifyModel = NotifyRemindSettings.loadGiftSettings(context);
				// Unlike needShow, the gift switch here also gates the jewelry command together
				// with expiry.
				if (jewelryNotifyModel.isNotifySwitch() && !checkExpired(extrasJsonObject)) {
					JewelryManager.getInstance().notifyJewelry(jewelryNotifyModel.getVibrationSeconds(), jewelryNotifyModel.getFlashColorValue());
				}
				GiftMessageBean item = new GiftMessageBean();
				item.setGreetingCardId(extrasJsonObject.optString("id"));
				item.setSenderName(extrasJsonObject.optString("senderName"));
				try {
					// Both parses share one try, so a bad greetingCardType also leaves sendTime
					// unset; the stamp here is kept in seconds, not converted.
					item.setGreetingCardType(Integer.parseInt(extrasJsonObject.optString("greetingCardType")));
					item.setSendTime(Long.parseLong(extrasJsonObject.optString("stamp")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				GiftMessageCard giftMessageCard = new GiftMessageCard();
				giftMessageCard.setText(extrasJsonObject.optString("text"));// 礼物文字
				giftMessageCard.setAudioUrl(extrasJsonObject.optString("audioUrl"));//音频地址
				giftMessageCard.setImageUrl(extrasJsonObject.optString("imageUrl"));// 图片地址
				giftMessageCard.setVedioUrl(extrasJsonObject.optString("vedioUrl"));// 视频地址
				giftMessageCard.setVedioPreviewImageUrl(extrasJsonObject.optString("vedioPreviewImageUrl"));// 视频预览图
				item.setGreetingCardData(giftMessageCard);
				// The gift screen is started right away, and this Intent also replaces the home
				// Intent above, so it becomes the notification target.
				intent = new Intent(context, GiftDataActivity.class);
				intent.putExtra("from_type", "receiver");
				intent.putExtra("item", item);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
                break;
			}
			case NotifyDataModel.NOTIFY_TYPE_QIAN:
				intent = new Intent(context, QianActivity.class);
				break;
			case NotifyDataModel.NOTIFY_TYPE_GIFT_MESSAGE_OPENED:
				intent = new Intent(context, SendGiftGalleryActivity.class);
				break;

			default:
				intent = new Intent(context, HomeActivityControl.getInstance().getHomeActivityClass());
				break;
		}
		// setFlags replaces earlier flags on every chosen Intent, including the one already
		// started for gifts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notifyDataModel.setTargetIntent(intent);
	}

	/**
	 * 判断指定通知是否需要展示
	 *
	 * @param notifyDataModel 通知消息的 Model
	 * @param extrasJsonObject 通知消息中的 extras 信息
	 * @return boolean 展示状态
	 */
	private static boolean needShow(NotifyDataModel notifyDataModel, JSONObject extrasJsonObject) {

		// 检查时间，假如 30 分钟以前的消息就不展示了。
		if (checkExpired(extrasJsonObject)) {
			return false;
		}

		Context context = QualaZoApplication.appContext;

		// Types not listed here return false, so those pushes only update local state without a
		// system notification.
		switch (notifyDataModel.getNotify_type()) {
			case NotifyDataModel.NOTIFY_TYPE_REQUEST:
			case NotifyDataModel.NOTIFY_TYPE_REPLY:
			case NotifyDataModel.NOTIFY_TYPE_APART:
				// Request, reply and unpairing pushes share the qualazo settings switch.
				return NotifyRemindSettings.loadQualazoSettings(context).isNotifySwitch();
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION:
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_COMMEND:
				return NotifyRemindSettings.loadFortuneSettings(context).isNotifySwitch();
			case NotifyDataModel.NOTIFY_TYPE_WATER_TIME:
				// Water-time reminders use the wish settings switch.
				return NotifyRemindSettings.loadWishSettings(context).isNotifySwitch();
			case NotifyDataModel.NOTIFY_TYPE_PERIOD:
				return NotifyRemindSettings.loadPeriodSettings(context).isNotifySwitch();
			case NotifyDataModel.NOTIFY_TYPE_UPDATED_EMOTICONS:
			case NotifyDataModel.NOTIFY_TYPE_SHOW:
				// 有可展示的文案时才展示
				return !TextUtils.isEmpty(notifyDataModel.getNotify_content());
            case NotifyDataModel.NOTIFY_TYPE_GIFTS:
            case NotifyDataModel.NOTIFY_TYPE_GIFT_MESSAGE_OPENED:
                return NotifyRemindSettings.loadGiftSettings(context).isNotifySwitch();
			case NotifyDataModel.NOTIFY_TYPE_MESSAGE:
			case NotifyDataModel.NOTIFY_TYPE_MESSAGE_EMERGENCY:
			case NotifyDataModel.NOTIFY_TYPE_CUSTOM:
			case NotifyDataModel.NOTIFY_TYPE_MESSAGE_NOT_TURN:
			case NotifyDataModel.NOTIFY_TYPE_WEIBO_TOKEN:
			case NotifyDataModel.NOTIFY_TYPE_ADD_LOVE_NOTIFY:
			case NotifyDataModel.NOTIFY_TYPE_WISH:
			case NotifyDataModel.NOTIFY_TYPE_SLEEP:
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_WEEK:
			case NotifyDataModel.NOTIFY_TYPE_CONSTELLATION_MONTH:
			case NotifyDataModel.NOTIFY_TYPE_QIAN:
			case NotifyDataModel.NOTIFY_TYPE_LOVE_FRAGMENT:
			case NotifyDataModel.NOTIFY_TYPE_LUCKY:
			case NotifyDataModel.NOTIFY_TYPE_BIRTHDAY_NOTIFY:
				return true;
			default:
				return false;
		}
	}

	/**
	 * 检查通知时间，超时 30 分钟以上就过期
	 */
	private static boolean checkExpired(JSONObject extrasJsonObject) {
		// A missing stamp gives 0, which is far from the current time, so such a push always
		// counts as expired. Example: a stamp 1000 seconds old differs by 1000000 ms, under
		// 1800000, so it is fresh; 2000 seconds old gives 2000000, so it is expired.
		long notifyTime = extrasJsonObject.optInt("stamp") * 1000L;
		// The absolute difference means a stamp more than 30 minutes in the future also counts as
		// expired.
		return Math.abs(System.currentTimeMillis() - notifyTime) > 1800000;

	}

    /**
     * optString returns the text form of an alert object, so an alert object with a loc-args key,
     * or any alert text containing that word, marks the push as old-style.
     */
    private static boolean isOldPush(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.optString("alert"))) {
            if (jsonObject.optString("alert").contains("loc-args")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the hidden digits in an alert into a flash color and a vibration length, then sends
     * them to the jewelry; pushes whose flag bit the deduplicator has already seen for "custom"
     * are skipped.
     */
    public static void dealWithVibration(String alert, String flagBit) {
        if (!VibrationDeduplicator.shouldVibrate(flagBit, "custom")) {
            return;
        }

        // alert 中编码了颜色和震动时长
        String decodedString = AppUtils.decodeZeroWidthDigits(alert);
        String flashColor = AppUtils.toHexFromDigits(decodedString);
        int t = 6;
        // The last decoded digit picks the vibration value: 0 gives 3, 1 gives 6, 2 gives 128, and
        // any other digit keeps the default of 6.
        int vibrate = AppUtils.getLastDigit(decodedString);
        switch (vibrate) {
            case 0:
                t = 3;
                break;
            case 1:
                t = 6;
                break;
            case 2:
                t = 128;
                break;
        }
        // With no decoded color the jewelry gets no command, and the alert is only logged.
        if (!TextUtils.isEmpty(flashColor)) {
            // The decoded hex digits are prefixed with # so Color.parseColor can read them as a
            // color string.
            int colorInt = Color.parseColor("#" + flashColor);
            JewelryManager.getInstance().notifyJewelry(t, colorInt);
            Log.e("xLog", "custom: " + t + ", color = " + flashColor);
        } else {
            Log.e("xLog", "custom no色值");
        }
    }

	/**
	 * Does nothing for an empty alert; a missing extras object or flag_bit passes an empty flag
	 * bit to the deduplicator.
	 */
	private static void handleReceive0Qualazo(JSONObject jsonObject) {
		if (!TextUtils.isEmpty(jsonObject.optString("alert"))) {
			String decodedString = jsonObject.optString("alert");
			JSONObject extrasJsonObject = jsonObject.optJSONObject("extras");
			String flagBit = extrasJsonObject != null ? extrasJsonObject.optString("flag_bit", "") : "";
			dealWithVibration(decodedString, flagBit);
		}
	}
}
