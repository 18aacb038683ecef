/*
 * Receives JPush registration ids and custom messages; the id is stored in MmkvPrefs, and each
 * message body goes to processCustomMessage. That method parses the JSON, fills a NotifyDataModel
 * from the "extras" object and the top-level "alert" and "title", then calls dealSpecificTypeData,
 * updateLocalUserState and needShow in that order before showing a notification.
 * updateLocalUserState picks the activity the notification opens by notify type, and for several
 * types updates stored pairing data, posts events and calls h_2.Q() with values from stored notify
 * settings. checkExpired rejects stamps more than 30 minutes from the device clock, and it gates
 * both the h_2.Q() calls and the notification.
 */
package com.qualazo.qualazo.receiver;

import A3.b_2;
import A3.h_2;
import A3.s_2;

import C3.f_2;
import C3.k_2;

import G3.B_2;
import G3.J_2;
import G3.L_2;
import G3.f0_2;
import com.qualazo.qualazo.utils.MmkvPrefs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageService;

import com.blankj.utilcode.util.Utils;
import com.jalvovo.framework.event.EventBus;
import com.tencent.mars.xlog.Log;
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
import com.qualazo.qualazo.activity.homeActivities.a_2;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.GiftMessageCard;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;


public class JpushService extends JPushMessageService{
	private final String TAG = JpushService.class.getSimpleName();
	/**
	 * Key under which onRegister stores the JPush registration id in MmkvPrefs.
	 */
	public static final String REGISTER_ID = "register_id";
	/**
	 * Written on every onMessage before processCustomMessage runs, so it is non-null whenever
	 * dealSpecificTypeData reads it on that path.
	 */
	private Context mContext;

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		super.onMessage(context, customMessage);
		// mContext is needed by dealSpecificTypeData for type 3000. It falls back to Utils.getApp() when
		// a_2.f() is null.
		if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() != null) {
			// The top activity is preferred, so the gift text is resolved through that activity's
			// resources; the application object is the fallback.
			mContext = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
		} else {
			mContext = Utils.getApp();
		}

		Log.e("xLog", "push msg: " + customMessage.message);

		// Only the message body is passed on; the title and extras of CustomMessage are never
		// read, so all data must be inside the JSON text.
		processCustomMessage(customMessage.message);
	}

	@Override
	public void onRegister(Context context, String registrationId) {
		super.onRegister(context, registrationId);

		Log.e("xLog", " push Id = " + registrationId);

		// A later registration overwrites the value stored under the same key.
		MmkvPrefs.put(context,REGISTER_ID,registrationId);
	}

	@SuppressWarnings("unused")
	private String printMessage(Bundle bundle) {
		Set<String> keys = bundle.keySet();
		if (keys != null) {
			StringBuilder sb = new StringBuilder("{");
			for (String key : keys) {
				sb.append(key)
						.append(": ")
						.append(bundle.get(key))
						.append(", ");
			}
			return sb.append("}").toString();

		}
		return null;
	}

	public void processCustomMessage(String message) {
		// While B_2.U() is false, no message is parsed, stored or shown.
		if (!B_2.U())
		{
			common.Logger.debug("processCustomMessage.return");
			return;
		}
		try {
			// A body that is not JSON throws JSONException, which the catch below logs, and
			// processing stops there.
			JSONObject pushJson=new JSONObject(message);
			JSONObject extrasJson=pushJson.optJSONObject("extras");
			if (extrasJson != null) {
				NotifyDataModel model = new NotifyDataModel(QualaZoApplication.appContext);
				model.setNotify_title("qualazo");//推送通知标题

				model.setUser_Id(extrasJson.optString("from"));
				model.setUser_Head(extrasJson.optString("head"));
				JSONObject jsonObjectAlert=null;
				if(pushJson.optJSONObject("alert")!=null){
					jsonObjectAlert=pushJson.optJSONObject("alert");
					String	locArgs= jsonObjectAlert.optString("loc-args");
					// loc-args may arrive as array text such as ["abc"]; cutting two characters
					// from each end leaves abc.
					if(locArgs.startsWith("[\"")) {
						locArgs = locArgs.substring(2, locArgs.length() - 2);
					}
					model.setUser_NickName(locArgs);
				}

				int feelType=extrasJson.optInt("feel_type");
				// A missing or zero feel_type becomes 1000; type 10 later subtracts 1000, so 1000
				// maps to 0 and 1004 maps to 4.
				model.setFeel_type(feelType==0?1000:feelType);
				model.setJumpUrl(extrasJson.optString("jump_url"));
				model.setJump_type(extrasJson.optString("jump_type"));
				int msgType = extrasJson.optInt("msg_type");
				model.setNotify_type(msgType,true);
				// Types 70 and 80 look up a stored CustomItemBean by define_id (0 when absent) and
				// pass it to B3.c_2; type 200 below builds its bean from the push instead.
				if(msgType==70||msgType==80){

					CustomItemBean bean=	C3.a_2.b().a(extrasJson.optInt("define_id"));
					B3.c_2.b().a(bean,QualaZoApplication.appContext);
				}

				// Types 600 and 777 post a signal with null data, and they still go through the
				// rest of processing.
				if(msgType==600){
					EventBus.onPostReceived("E_SECURITY_STATE_CHANGED",null);
				}
				if(msgType==777){
					EventBus.onPostReceived("e_update_emotion",null);
				}
				if(msgType==200){
					CustomItemBean bean = new CustomItemBean();
					bean.setIs_open(1);
					bean.setTitle(pushJson.optString("alert"));
					bean.setDefine_id(extrasJson.optInt("define_id"));
					bean.setShock_type(extrasJson.optString("shock_type"));
					bean.setNotify_mode(extrasJson.optString("notify_mode"));
					// Define type 5 and is_open 1 are fixed for beans built from a type 200 push.
					bean.setDefine_type(5);
					bean.setMsg_type(msgType);
					B3.c_2.b().a(bean,QualaZoApplication.appContext);
				}
				common.Logger.debug("json:" + model.getFeel_type() + ", url:" + model.getJumpUrl());
				// Runs before the alert fallback below, so content that it sets for types such as
				// 30 or 3000 is kept.
				dealSpecificTypeData(pushJson, extrasJson, model);
				// A type 10 push in the new style always takes a non-empty alert as its content;
				// every other push does so only while its content is still empty. getString throws
				// when "alert" is absent, which ends processing through the catch, so every push
				// that reaches here needs an alert key.
				if (msgType==10&&!isOldPush(pushJson)) {
					if (!TextUtils.isEmpty(pushJson.getString("alert"))) {
						model.setNotify_content(pushJson.optString("alert"));
					}
				}else {

					if(TextUtils.isEmpty(model.getNotify_content())) {
						if (!TextUtils.isEmpty(pushJson.getString("alert"))) {
							model.setNotify_content(pushJson.optString("alert"));
						}
					}
				}
				// The title is "qualazo" unless dealSpecificTypeData replaced it, possibly with an
				// empty string. Only then is "title" read, and getString throws if it is missing.
				if (TextUtils.isEmpty(model.getNotify_title())) {
					if (!TextUtils.isEmpty(pushJson.getString("title"))) {
						model.setNotify_title(pushJson.optString("title"));
					}
				}

				//消息的生成时间
				model.setNotify_time(extrasJson.optInt("stamp") * 1000L);
				//消息Id号
				if (model.getNotify_Id() == 0) {
					// Falls back to the stamp in seconds, which is 0 when it is absent.
					model.setNotify_Id(extrasJson.optInt("stamp"));
				}
				Context context = QualaZoApplication.appContext;

				// Runs before needShow, so the model gets its target intent and stored state is
				// updated even when no notification is shown.
				updateLocalUserState(context, model, extrasJson, pushJson);


				if (needShow(model, extrasJson)) {
					NotifyDataModel.ShowNotify(QualaZoApplication.appContext, model);

				}
			}
		}catch (JSONException|DbException ex) {
			common.Logger.e("processCustomMessage error:" + ex.getMessage(),ex);

		}

	}

	/**
	 * Every branch assigns intent, so the shared NEW_TASK flag and setTargetIntent at the end
	 * always apply.
	 */
	private static void updateLocalUserState(Context context, NotifyDataModel model, JSONObject extrasJson,JSONObject pushJson) {
		// Type 3000 starts GiftDataActivity itself; every other type only stores its intent in the
		// model through setTargetIntent.
		Intent intent;
		switch (model.getNotify_type()) {
			// Type 10: a message from the paired person, opening the a_2.b().c() activity with
			// message=1 and carrying the feel type as content, for example "1004".
			case 10:
				//唤醒界面额活动界面
				intent = new Intent(context, a_2.b().c());
				intent.putExtra("message",1);
				MessageBean messageBean = new MessageBean();
				messageBean.setMsgType(1);
				messageBean.setSendUid(model.getUser_Id());
				messageBean.setMsgTitle(model.getUser_NickName());
				messageBean.setPicUrl(model.getUser_Head());
				messageBean.setSendTime(model.getNotify_time());
				if (model.getFeel_type()!=0) {
					messageBean.setContent(""+model.getFeel_type());
				}
				JewelryNotifyModel model1 = f0_2.r(context);
				// h_2.Q() is called only if the f0_2.r notify switch is on, the stamp is within 30
				// minutes and a paired jewelry name is stored.
				if (model1.isNotifySwitch()&&!checkExpired(extrasJson)&&!TextUtils.isEmpty(MmkvPrefs.getString(QualaZoApplication.appContext,"paired_jewelry_name",""))) {
					// New-style pushes take their color from the alert text; old-style pushes use
					// the feel type and stored settings.
					if (!isOldPush(pushJson)){
						handleReceive0Qualazo(pushJson);
					}else {
						// When s_2.c().d() is 1, feel type 1009 (9 after subtracting 1000) uses
						// the mode and color saved under f0_2.o and f0_2.j, which default to 6 and
						// "PINK"; any other positive value goes to e0, and 1000 falls through to
						// the stored settings.
						if (s_2.c().d() == 1) {
							int feelType=model.getFeel_type()-1000;
							if (feelType==9){
								int mode=MmkvPrefs.getInt(context,f0_2.o,6);
								int co=f0_2.e(MmkvPrefs.getString(context,f0_2.j,"PINK"));
								h_2.Q().d0(mode,co);
							}else if (feelType>0){
								h_2.Q().e0(feelType);
							}else if(b_2.s()){
								h_2.Q().f0(model1.getVibrationSeconds(),f0_2.e(model1.getFlashColor()));
							}else{
								h_2.Q().d0(model1.getVibrationSeconds(),model1.getFlashColorValue());
							}

						} else {
							// In this branch, if b_2.B() or b_2.u() holds, the alert is still
							// handled as a new-style push; otherwise feel types 1004 and 1006 map
							// to k0(4) and k0(6).
							if (b_2.B() || b_2.u()) {
								handleReceive0Qualazo(pushJson);
							} else {
								if (TextUtils.equals(model.getFeel_type()+"","1004")){
									h_2.Q().k0(4);
								}else if (TextUtils.equals(model.getFeel_type()+"","1006")){
									h_2.Q().k0(6);
								}else {
									if(b_2.s()){
										h_2.Q().f0(model1.getVibrationSeconds(),f0_2.e(model1.getFlashColor()));
									}
									else {
										h_2.Q().d0(model1.getVibrationSeconds(), model1.getFlashColorValue());
									}
								}
							}
						}
					}
				}

				// The sender's head and nickname are saved as the paired person's whether or not
				// h_2 was called.
				if (!TextUtils.isEmpty(model.getUser_Head())){
					MmkvPrefs.put(context,"paried_person_head_url",model.getUser_Head());
					common.Logger.info("JPushReceiver:qualazo user head:="+model.getUser_Head());
				}
				if (!TextUtils.isEmpty(model.getUser_NickName())){
					MmkvPrefs.put(context,"paried_person_nick_name",model.getUser_NickName());
				}
				// The message goes three ways: as the msgInfo extra, into DataCache2 under
				// notification_message, and onto the greenrobot EventBus; the other EventBus only
				// gets a signal with null data.
				QualazoMessage qualazoMessage = new QualazoMessage("com.qualazo.qualazo.qualazo_data_chaged",messageBean);
				qualazoMessage.setCountReceiveNum(extrasJson.optInt("count_receive_num"));
				qualazoMessage.setCountSendNum(extrasJson.optInt("count_send_num"));
				intent.putExtra("msgInfo",qualazoMessage);
				com.qualazo.qualazo.utils.DataCache2.get(context).put("notification_message", qualazoMessage);
				org.greenrobot.eventbus.EventBus.getDefault().post(qualazoMessage);
				EventBus.onPostReceived("E_RECEIVED_QUALAZO_MESSAGE",null);

				break;
			// Types 101 and 103 only open the same activity, with message set to 2 or 3.
			case 101:
				intent = new Intent(context, a_2.b().c());
				intent.putExtra("message",2);
				break;
			case 103:
				intent = new Intent(context,a_2.b().c());
				intent.putExtra("message",3);
				break;
			// Type 1: a letter, built as a type 6 bean with the mail_tips text and passed to
			// J_2.b().v after it is posted; a DbException there is printed, and the intent is
			// still set.
			case 1:
				intent = new Intent(context, a_2.b().c());
				intent.putExtra("message",1);

				MessageBean messageLetterBean =  new MessageBean();
				messageLetterBean.setMsgType(6);
				messageLetterBean.setSendUid(model.getUser_Id());
				messageLetterBean.setSendTime(model.getNotify_time());
				messageLetterBean.setPicUrl(model.getUser_Head());
				messageLetterBean.setMsgTitle(model.getUser_NickName());
				messageLetterBean.setContent(context.getString(R.string.mail_tips));

				if (!TextUtils.isEmpty(model.getUser_NickName())) {
					MmkvPrefs.put(context, "REQUESTNICKNAME", model.getUser_NickName());
				}
				QualazoMessage mailMessage = new QualazoMessage("1",messageLetterBean);
				mailMessage.setTalkId(extrasJson.optString("talk_id"));
				mailMessage.setOtherPhone(extrasJson.optString("from"));
				com.qualazo.qualazo.utils.DataCache2.get(context).put("notification_message", mailMessage);
				org.greenrobot.eventbus.EventBus.getDefault().post(mailMessage);
				if (needShow(model, extrasJson)) {
					if (s_2.c().b()==2) {
						h_2.Q().d0(6,15073330);
					}
				}
				try {
					J_2.b().v(messageLetterBean);
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			// Type 2: an accepted exchange. The pairing is stored in memory and MmkvPrefs, then
			// the same bean goes to J_2.b().v twice, first with type 6 and then, after
			// setMsgType(1), with type 1.
			case 2: {
				//交换同意消息
				intent = new Intent(context, a_2.b().c());
				intent.putExtra("message",1);
				// The paired id is set to the sender's id first, then replaced by talk_id below.
				// QualaZoApplication.otherPhone keeps the sender's id.
				QualaZoApplication.currentOwner.setPairedId(model.getUser_Id());
				QualaZoApplication.otherPhone = model.getUser_Id();
				// Only the sender's id is put in MmkvPrefs; the talk_id pairing set below is kept
				// only on currentOwner.
				MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_id", model.getUser_Id());
				MessageBean messageBean1 = new MessageBean();
				messageBean1.setMsgType(6);
				messageBean1.setSendUid(model.getUser_Id());

				messageBean1.setSendTime(model.getNotify_time());
				messageBean1.setPicUrl(model.getUser_Head());
				messageBean1.setContent(context.getString(R.string.exchange_accept));
						{
							//服务器给出的配对标记
							QualaZoApplication.currentOwner.setPairedId(extrasJson.optString("talk_id"));
							common.Logger.debug("aab QualaZoApplication.otherPhone = " + QualaZoApplication.otherPhone);
							common.Logger.debug("aab QualaZoApplication.currentOwner.getPairedId() = " + QualaZoApplication.currentOwner.getPairedId());

							QualazoMessage qualazoMessage2 = new QualazoMessage("2", messageBean1);
							org.greenrobot.eventbus.EventBus.getDefault().post(qualazoMessage2);
							EventBus.onPostReceived("E_LOVE_HINT_QUALAZO",null);
							if (needShow(model, extrasJson)) {
								if (s_2.c().b() == 2) {
									h_2.Q().d0(6,15073330);
								}
							}


						}
				if (!TextUtils.isEmpty(model.getUser_Head())){
					MmkvPrefs.put(context,"paried_person_head_url",model.getUser_Head());
				}
				if (!TextUtils.isEmpty(model.getUser_NickName())){
					MmkvPrefs.put(context,"paried_person_nick_name",model.getUser_NickName());
				}
				try {
					J_2.b().v(messageBean1);
					messageBean1.setMsgType(1);
					J_2.b().v(messageBean1);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			break;
			// Type 3 clears the paired id and the stored head and nickname, then posts
			// QualazoMessage "4" without a bean before calling k_2.d() and f_2.h.
			case 3:
				intent = new Intent(context, a_2.b().c());
				QualaZoApplication.currentOwner.setPairedId("");
				MmkvPrefs.put(context, "paried_person_head_url", "");
				MmkvPrefs.put(context, "paried_person_nick_name", "");
				if (needShow(model, extrasJson)) {
					h_2.Q().d0(6,15073330);
				}

				org.greenrobot.eventbus.EventBus.getDefault().post(new QualazoMessage("4", null));
				k_2.d();
				f_2.h(context);

				break;
			// Types 20 and 60 read their own settings, from f0_2.h and f0_2.n, both in needShow
			// and for the h_2 values.
			case 20:
				intent = new Intent(context,ConstellationActivity.class);
				intent.putExtra("from_type","push");
				if (needShow(model, extrasJson)) {
					JewelryNotifyModel jewelryNotifyModel = f0_2.h(context);
					h_2.Q().d0(jewelryNotifyModel.getVibrationSeconds(),jewelryNotifyModel.getFlashColorValue());
				}
               break;

			case 21:
				intent = new Intent(context,ConstellationActivity.class);
				break;
			// Types 30 and 99 skip needShow and check only the stamp; b_2.Q() selects the color
			// passed to h_2.
			case 30:
			case 99:
				intent = new Intent(context, MessageActivity.class);
				if (!checkExpired(extrasJson)) {
					if (b_2.Q()) {
						h_2.Q().d0(6,16777215);
					} else {
						h_2.Q().d0(6,15073330);
					}
				}
				break;
			case 130:
				intent = new Intent(context, WeiboAuthActivity.class);
				break;
			case 210:
				intent = new Intent(context, LoveNotifyListActivity.class);
				break;
			case 700:
				intent = new Intent(context, LoveSpacePinkActivity.class);
				break;
			case 300: {
				// L_2.g signs wish_id as a string along with wish_type; a missing wish_id becomes
				// "0".
				String url2 = "http://api.example/v3/WishShare/index?sign=" + L_2.g(extrasJson.optInt("wish_id") + "", extrasJson.optInt("wish_type"));
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("mIsMovie", false);
				common.Logger.debug("url = " + url2);
				intent.putExtra("mUrl", url2);
				intent.putExtra("isShare", false);
				intent.putExtra("shareTitle", "");
				intent.putExtra("shareContent", "");
				JewelryNotifyModel jewelryNotifyModel = f0_2.t(context);
				if (!checkExpired(extrasJson)) {
					h_2.Q().d0(jewelryNotifyModel.getVibrationSeconds(),jewelryNotifyModel.getFlashColorValue());
				}
			}
				break;
			case 2007:
				intent = new Intent(context,ConstellationActivity.class);
				intent.putExtra("from_type","week");
				break;
			case 2030:
				intent = new Intent(context,ConstellationActivity.class);
				intent.putExtra("from_type","month");
				break;
			case 60:
				intent = new Intent(context, PeriodSettingActivity.class);
				if (needShow(model, extrasJson)) {
					JewelryNotifyModel jewelryNotifyModel = f0_2.n(context);
					h_2.Q().d0(jewelryNotifyModel.getVibrationSeconds(),jewelryNotifyModel.getFlashColorValue());
				}

				break;

			// The first intent is replaced below, so the model's target intent also points to
			// GiftDataActivity.
			case 3000: {
				intent=new Intent(context,a_2.b().c());
				JewelryNotifyModel jewelryNotifyModel = f0_2.i(context);
				if (jewelryNotifyModel.isNotifySwitch()&&!checkExpired(extrasJson)) {
					h_2.Q().d0(
							jewelryNotifyModel.getVibrationSeconds(),
							jewelryNotifyModel.getFlashColorValue()
					);
				}
				GiftMessageBean giftMessageBean=new GiftMessageBean();
				giftMessageBean.setGreetingCardId(extrasJson.optString("id"));
				giftMessageBean.setSenderName(extrasJson.optString("senderName"));
			// Both parses share one try, so a bad greetingCardType also leaves the send time
			// unset; a missing field gives "", and parsing "" throws.
			try {
				giftMessageBean.setGreetingCardType(Integer.parseInt(extrasJson.optString("greetingCardType")));
				giftMessageBean.setSendTime(Long.parseLong(extrasJson.optString("stamp")));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
				GiftMessageCard card=new GiftMessageCard();
				card.setText(extrasJson.optString("text"));
				card.setAudioUrl(extrasJson.optString("audioUrl"));
				card.setImageUrl(extrasJson.optString("imageUrl"));
				card.setVedioUrl(extrasJson.optString("vedioUrl"));
				card.setVedioPreviewImageUrl(extrasJson.optString("vedioPreviewImageUrl"));
				giftMessageBean.setGreetingCardData(card);
				intent = new Intent(context, GiftDataActivity.class);
				intent.putExtra("from_type","receiver");
				intent.putExtra("item",giftMessageBean);
				// startActivity from a context that may not be an activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
				break;
			case 20201:
				intent = new Intent(context, QianActivity.class);
				break;
			case 20202:
			case 20205:
			case 20206:
				// Types 20202, 20205 and 20206 share the message=1 target of type 10 but do
				// nothing else.
				intent = new Intent(context, a_2.b().c());
				intent.putExtra("message",1);
				break;
			case 20203:
				intent = new Intent(context, SendGiftGalleryActivity.class);
				break;

				default:
				// Types with no case here, such as 70, 80, 200, 600 and 777, open this activity
				// without extras.
				intent = new Intent(context, a_2.b().c());
				break;
		}
		// setFlags replaces rather than adds, so any flags set earlier on the intent are reset to
		// NEW_TASK alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		model.setTargetIntent(intent);
	}

	/**
	 * Derives a color and a mode from the alert text. B_2.h0 turns the alert into a string that
	 * both B_2.s and B_2.K read, and a K result of 0 becomes 3, 2 becomes 0x0080 and any other
	 * value becomes 6. A flash color such as FF0000 is parsed as #FF0000; with no color, h_2 is
	 * not called and only an error is logged.
	 */
	private static void handleReceive0Qualazo(JSONObject pushJson) {
		if (!TextUtils.isEmpty(pushJson.optString("alert"))){
			String rgbHex= B_2.h0(pushJson.optString("alert"));
			String flashColor= B_2.s(rgbHex);
			int message=B_2.K(rgbHex);
			switch (message){
				case 0:
					message=3;
					break;
				case 2:
					message=0x0080;
					break;
				default:
					message=6;
					break;
			}
			if (!TextUtils.isEmpty(flashColor)){
				int color=Color.parseColor("#"+flashColor);
				h_2.Q().d0(message, color);
			}else {
				Log.e("xLog","未找到颜色值");
			}
		}
	}

	/**
	 * Any stamp outside the 30-minute window gives false. Otherwise the type decides: 1, 2, 3 and
	 * 10 follow the f0_2.r switch; 20 and 21 follow f0_2.h; 104 follows f0_2.t; 60 follows f0_2.n;
	 * 3000 and 20203 follow f0_2.i. Types 777 and 1033 need non-empty content, the listed group
	 * returns true, and any other type, such as 101, 103 or 600, is never shown.
	 */
	private static boolean needShow(NotifyDataModel model, JSONObject extrasJson) {
		if (checkExpired(extrasJson)) return false;
		switch (model.getNotify_type()) {
			case 1:
			case 2:
			case 3:
			case 10:
				return f0_2.r(QualaZoApplication.appContext).isNotifySwitch();
			case 20:
			case 21:
				return  f0_2.h(QualaZoApplication.appContext).isNotifySwitch();
			case 104:
				return f0_2.t(QualaZoApplication.appContext).isNotifySwitch();
			case 60:
				return f0_2.n(QualaZoApplication.appContext).isNotifySwitch();
			case 30:
			case 99:
			case 105:
			case 120:
			case 130:
			case 210:
			case 300:
			case 700:
			case 2007:
			case 2030:
			case 20201:
			case 20202:
			case 20205:
			case 20206:
				return true;
			case 777:
			case 1033:
				return !TextUtils.isEmpty(model.getNotify_content());
			case 3000:
			case 20203:
				return f0_2.i(QualaZoApplication.appContext).isNotifySwitch();
			default:
				return false;

		}
	}

	/**
	 * stamp is in seconds, and a missing stamp gives 0, which counts as expired. The check works
	 * both ways: with now at 10000 s, a stamp of 11801 s differs by 1801 s and is expired too.
	 */
	private static boolean checkExpired(JSONObject extrasJson) {
		long stamp=extrasJson.optInt("stamp")*1000L;
		long currentTimeMillis=System.currentTimeMillis();
		boolean result = Math.abs(currentTimeMillis - stamp) > 1800 * 1000L;
		return result;
	}

	/**
	 * Sets title, content or nickname for certain types before the generic alert and title
	 * fallbacks in processCustomMessage run; type 3000 formats the user_receive_gift string with
	 * senderName through mContext.
	 */
	private void dealSpecificTypeData(JSONObject pushJson, JSONObject extrasJson, NotifyDataModel model) {
		switch (model.getNotify_type()) {
			case 20:
				model.setUser_NickName(extrasJson.optString("name"));
				break;
			case 30:
			case 99:
				model.setNotify_title(pushJson.optString("title"));
				model.setNotify_content(pushJson.optString("alert"));
				break;
			case 120:
			case 210:
			case 777:
			case 1033:
			case 2030:
				model.setNotify_content(pushJson.optString("alert"));
				break;
			case 130:
			case 700:
			case 2007:
				model.setNotify_title(pushJson.optString("title"));
				model.setNotify_content(pushJson.optString("alert"));
				break;
			case 3000:
				model.setNotify_content(mContext.getString(R.string.user_receive_gift, extrasJson.optString("senderName")));

				break;

			default:
				break;
		}
	}

	/**
	 * optString returns an object's JSON text, so an alert object that has a loc-args key counts
	 * as old, and so does a plain string that contains loc-args.
	 */
	private static boolean isOldPush(JSONObject pushJson) {
		if (!TextUtils.isEmpty(pushJson.optString("alert"))){
			return pushJson.optString("alert").contains("loc-args");
		}
		return false;
	}

}
