/*
 * Shows the jewelry notification settings screen, with one row per reminder kind drawn from
 * locally stored settings. A row shows flash-color and vibration icons when its switch is on, or
 * an "off" text when it is off. onCreate picks the visible rows from the owner's gender, the
 * paired device name, the device-model checks and the protocol version. It then draws most rows
 * via initContent, fetches server options to redraw the Qualazo and fortune rows, and wires the
 * vibration seek bar. Tapping a row opens its settings screen with a request code, and
 * onActivityResult redraws only that row from storage; EventBus and injected events redraw the
 * sedentary and step rows. Leaving posts the Qualazo and fortune switches to the server and
 * finishes when the request ends.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.bean.UserOption;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.fragment.CustomAngelFragment;
import com.qualazo.qualazo.fragment.CustomReminderFragment;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class NotifyActivity extends BaseActivity implements SubscriberListener {
	/**
	 * Request codes passed to startActivityForResult by onClick; onActivityResult matches each one
	 * to the single row it must reload and redraw.
	 */
	public static final int REQUESTCODE_QUALAZO = 1;
	public static final int REQUESTCODE_CALL = 2;
	public static final int REQUESTCODE_STEP = 3;
	public static final int REQUESTCODE_FORTUNE = 4;
	public static final int REQUESTCODE_SEDENTARY = 5;
	public static final int REQUESTCODE_APP = 6;
	public static final int REQUESTCODE_PERIOD = 7;
	public static final int REQUESTCODE_WATER = 8;
	public static final int REQUESTCODE_WISH = 9;
	public static final int REQUESTCODE_GIFT = 10;
	/**
	 * Set in initContent from the locale as a space or ", ", and used to join the flash-color and
	 * vibration labels in the app row's text.
	 */
	private String separator;
	/**
	 * Vibration strength shown by the seek bar: read from MMKV key select_vibration_index_tag
	 * (default 90) and updated each time the user releases the bar.
	 */
	private int tempProgress;

	boolean isH5On = false;
	@BindView(R.id.notify_guide_steps_tv)
 	TextView mNotifyGuideStepsTv;
	@BindView(R.id.guide_rl)
 	RelativeLayout mGuideRl;

	/*APP*/
	@BindView(R.id.notify_remind_app_light)
	 ImageView appIco1;
	@BindView(R.id.notify_remind_app_virbation)
	 ImageView appIco2;
	@BindView(R.id.notify_remind_app_arrow)
	 ImageView appIco3;
	@BindView(R.id.notify_remind_app_way)
 	TextView mNotifyRemindAppWay;
	/**
	 * App-notification row container; onCreate always hides it, yet initAppItem still runs and can
	 * rewrite the stored app setting.
	 */
	@BindView(R.id.notify_remind_app_rl)
 	RelativeLayout mNotifyRemindAppRl;
	/*CALL*/
	@BindView(R.id.call_notify_tv)
 	TextView mCallNotifyInfoTv;
	/**
	 * Holds the call row's color icons and people icons; shown only while the call switch is on
	 * and some mode has something to display.
	 */
	@BindView(R.id.call_notify_layout)
	 LinearLayout callIcos;
	/**
	 * callIco1 to callIco3 show a flash color for up to three entries, each paired with the people
	 * icon of the same index.
	 */
	@BindView(R.id.call_notify_ico1)
	 ImageView callIco1;
	@BindView(R.id.call_notify_ico2)
	 ImageView callIco2;
	@BindView(R.id.call_notify_ico3)
	 ImageView callIco3;
	@BindView(R.id.call_notify_peo1)
	 ImageView callPeo1;
	@BindView(R.id.call_notify_peo2)
	 ImageView callPeo2;
	@BindView(R.id.call_notify_peo3)
	 ImageView callPeo3;

	/*QUALAZO*/
	@BindView(R.id.notify_remind_qualazo_light)
	 ImageView qualazoIco1;
	@BindView(R.id.notify_remind_qualazo_virbation)
	 ImageView qualazoIco2;
	@BindView(R.id.notify_remind_qualazo_arrow)
	 ImageView qualazoIco3;
	@BindView(R.id.notify_remind_qualazo_way)
 	TextView mNotifyRemindQualazoWay;
	@BindView(R.id.notify_remind_qualazo_rl)
 	RelativeLayout mNotifyRemindQualazoRl;

	/*STEP*/
	@BindView(R.id.notify_remind_step_light)
	 ImageView stepIco1;
	@BindView(R.id.notify_remind_step_virbation)
	 ImageView stepIco2;
	@BindView(R.id.notify_remind_step_arrow)
	 ImageView stepIco3;
	@BindView(R.id.notify_remind_step_way)
 	TextView mNotifyRemindStepWay;
	@BindView(R.id.notify_remind_step_rl)
 	RelativeLayout mNotifyRemindStepRl;

	/*FORTUNE*/
	@BindView(R.id.notify_remind_fortune_light)
	 ImageView fortuneIco1;
	@BindView(R.id.notify_remind_fortune_virbation)
	 ImageView fortuneIco2;
	@BindView(R.id.notify_remind_fortune_arrow)
	 ImageView fortuneIco3;
	@BindView(R.id.notify_remind_fortune_way)
 	TextView mNotifyRemindFortuneWay;
	@BindView(R.id.notify_remind_fortune_rl)
 	RelativeLayout mNotifyRemindFortuneRl;

	/*Sedentary*/
	@BindView(R.id.notify_remind_sedentary_light)
	 ImageView sedentaryIco1;
	@BindView(R.id.notify_remind_sedentary_virbation)
	 ImageView sedentaryIco2;
	@BindView(R.id.notify_remind_sedentary_arrow)
	 ImageView sedentaryIco3;
	@BindView(R.id.notify_remind_sedentary_way)
 	TextView mNotifyRemindSedentaryWay;
	@BindView(R.id.notify_remind_sedentary_rl)
 	RelativeLayout mNotifyRemindSedentaryRl;

	/**
	 * Period row views, laid out the same way as the other rows: light icon, vibration icon,
	 * arrow, text and container.
	 */
	@BindView(R.id.notify_remind_period_light)
	 ImageView periodIco1;
	@BindView(R.id.notify_remind_period_virbation)
	 ImageView periodIco2;
	@BindView(R.id.notify_remind_period_arrow)
	 ImageView periodIco3;
	@BindView(R.id.notify_remind_period_way)
 	TextView mNotifyRemindPeriodWay;
	@BindView(R.id.notify_remind_period_rl)
 	RelativeLayout mNotifyRemindPeriodRl;

	/*wish_打招呼*/
	@BindView(R.id.notify_wish_light)
	 ImageView wishIco1;
	@BindView(R.id.notify_wish_virbation)
	 ImageView wishIco2;
	@BindView(R.id.notify_wish_arrow)
	 ImageView wishIco3;
	@BindView(R.id.notify_wish_way)
 	TextView mNotifyWishWay;
	@BindView(R.id.notify_wish_rl)
 	RelativeLayout mNotifyWishRl;

	/**
	 * Gift row views; there is no container field here, so the gift row's visibility is left to
	 * the layout.
	 */
	@BindView(R.id.notify_remind_gift_light)
	 ImageView giftIco1;
	@BindView(R.id.notify_remind_gift_virbation)
	 ImageView giftIco2;
	@BindView(R.id.notify_remind_gift_arrow)
	 ImageView giftIco3;
	@BindView(R.id.notify_remind_gift_way)
 	TextView mNotifyGiftWay;

	/*WATER*/
	@BindView(R.id.notify_remind_water_light)
	 ImageView waterIco1;
	@BindView(R.id.notify_remind_water_virbation)
	 ImageView waterIco2;
	@BindView(R.id.notify_remind_water_arrow)
	 ImageView waterIco3;
	@BindView(R.id.notify_remind_water_way)
 	TextView mNotifyRemindWaterWay;
	@BindView(R.id.notify_remind_water_rl)
 	RelativeLayout mNotifyRemindWaterRl;
    /**
     * Memo row: shown only for certain models when a custom reminder count is above zero, and
     * opened without a request code.
     */
    @BindView(R.id.notify_memo_rl)
	RelativeLayout mNotifyMemoRl;

    /**
     * The vibration strength section (this layout and the bottom view) is hidden only for the
     * 71-75 models.
     */
    @BindView(R.id.notify_vibration_layout_ll)
    LinearLayout mVibrationLl;

    @BindView(R.id.notify_vibration_layout_bottom)
    View mVibration;

	/**
	 * Its progress is sent to the jewelry and stored only when the user lifts a finger, in
	 * onStopTrackingTouch.
	 */
	@BindView(R.id.vibration_setting_progress_bar)
	SeekBar mVibrationSettingProgressBar;

	/**
	 * Hides all three icons first, then either shows them with the model's images and hides the
	 * text, or shows the "off" text. ico3 is only made visible, never given an image, so it keeps
	 * its layout image. Example: a Qualazo model that is on, with QUALAZO_MUSIC_TYPE stored as 2,
	 * gets its flash color in ico1 and remind_long in ico2.
	 */
	private void initCommonItem(TextView item, ImageView ico1, ImageView ico2, ImageView ico3, JewelryNotifyModel model, boolean isQualazo){
		ico1.setVisibility(View.GONE);
		ico2.setVisibility(View.GONE);
		ico3.setVisibility(View.GONE);
		if(model.isNotifySwitch()){
			ico1.setVisibility(View.VISIBLE);
			ico2.setVisibility(View.VISIBLE);
			ico3.setVisibility(View.VISIBLE);
			item.setVisibility(View.GONE);
			// getFlashColorInteger and getVibrationInteger are used directly as drawable resource
			// ids.
			ico1.setImageResource(model.getFlashColorInteger());
			// For the Qualazo row, a stored music type above 0 shows the long-vibration icon in
			// place of the model's vibration icon.
			if (isQualazo == true && MmkvPrefs.getInt(NotifyActivity.this, "QUALAZO_MUSIC_TYPE", 0) > 0){//音乐情况特殊处理
				ico2.setImageResource(R.drawable.remind_long);
			}else {
				ico2.setImageResource(model.getVibrationInteger());
			}
		}else{
			ico1.setVisibility(View.GONE);
			ico2.setVisibility(View.GONE);
			ico3.setVisibility(View.GONE);
			item.setVisibility(View.VISIBLE);
			// The text color is reset each time the row turns off, so the same view can be reused
			// after a state change.
			item.setTextColor(getResources().getColor(R.color.text_color_black_important));
			item.setText(R.string.notify_off);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		// Binding must follow setContentView so every @BindView field is filled before any later
		// line touches a view.
		ButterKnife.bind(this);
		Logger.log("notifyFragment, onCreateView");

        //判断当前手环型号来进行特殊定制某些通知
        String mac = MmkvPrefs.getString(NotifyActivity.this,"paired_jewelry_name","");
        // Gender 1 shows the period row here, but the check further down hides it again on every
        // model outside 71-75.
        if (QualaZoApplication.currentOwner.getGender() == 1) {
            mNotifyRemindPeriodRl.setVisibility(View.VISIBLE);
        }
        else {
            mNotifyRemindPeriodRl.setVisibility(View.GONE);
        }
        // These branches exclude each other, so the first matching model wins. The memo row reads
        // the static define_num counts only at this moment and is not re-evaluated later on this
        // screen.
        if (TextUtils.equals(mac,"TWO10") || JewelryUtils.isCurrentTwo55()) {
            mNotifyRemindWaterRl.setVisibility(View.VISIBLE);
            if (CustomAngelFragment.define_num > 0)
                mNotifyMemoRl.setVisibility(View.VISIBLE);
        }
        else if (JewelryUtils.isCurrentTwo09Or37()) {
			mNotifyRemindQualazoRl.setVisibility(View.GONE);
		}
        else if (JewelryUtils.isCurrentTwo24Or31()) {
            mNotifyWishRl.setVisibility(View.VISIBLE);
        }
        else if (JewelryUtils.isCurrentTwo33To35()) {
            mNotifyRemindQualazoRl.setVisibility(View.GONE);
            mNotifyRemindStepRl.setVisibility(View.GONE);
            mNotifyRemindPeriodRl.setVisibility(View.VISIBLE);
            mNotifyRemindWaterRl.setVisibility(View.VISIBLE);
            if (CustomReminderFragment.define_num > 0)
				mNotifyMemoRl.setVisibility(View.VISIBLE);
        }
        else if (JewelryUtils.isCurrentTwo71To75()) {
            // For 71-75 models, step, sedentary and the whole vibration strength section are
            // hidden; the period row keeps its gender-based visibility.
            mNotifyRemindStepRl.setVisibility(View.GONE);
            mVibrationLl.setVisibility(View.GONE);
            mVibration.setVisibility(View.GONE);
			mNotifyRemindSedentaryRl.setVisibility(View.GONE);
        }
        else if (JewelryUtils.isCurrentTwo80Series()) {
            mNotifyRemindSedentaryRl.setVisibility(View.GONE);
            mNotifyRemindPeriodRl.setVisibility(View.GONE);
            mNotifyRemindStepRl.setVisibility(View.GONE);
        }

		// This runs after the per-model branches, so the protocol version alone decides whether
		// the Qualazo row shows, whatever those branches set.
		if (JewelryState.getInstance().getProtocolVersion() == 1){
			mNotifyRemindQualazoRl.setVisibility(View.VISIBLE);
		}else{
			mNotifyRemindQualazoRl.setVisibility(View.GONE);
		}

		// Runs after every model branch, so only 71-75 models can show the period row. Example:
		// gender 1 on a 33-35 model is set visible in that branch and then hidden here.
		if (!JewelryUtils.isCurrentTwo71To75())
            mNotifyRemindPeriodRl.setVisibility(View.GONE);

        // The app row is hidden regardless of model, even though its icons are still drawn by
        // initContent.
        mNotifyRemindAppRl.setVisibility(View.GONE);
		/**
		 * 获取Notify消息状态
		 */

		ApiClient.userOptionApi.getUserOption().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<HttpBaseBean<UserOption>>() {


			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(HttpBaseBean<UserOption> userOptionHttpBaseBean) {
				// Only a zero error code copies the server's Qualazo and fortune switches into
				// local settings. Either way, both rows are then drawn from local settings. The
				// fortune and Qualazo rows are drawn only here and after their own settings screens
				// return, so if this request fails they keep their layout state.
				if (userOptionHttpBaseBean.getErrorCode() == 0){
					// Any nonzero server value counts as on and is saved through
					// NotifyRemindSettings before the rows reload from it.
					NotifyRemindSettings.saveQualazoSwitch(NotifyActivity.this,userOptionHttpBaseBean.getData().getQualazo_notify() != 0);
					NotifyRemindSettings.saveFortuneSwitch(NotifyActivity.this,userOptionHttpBaseBean.getData().getConstellation_notify() != 0);
				}
                initCommonItem(
                        mNotifyRemindFortuneWay,
                        fortuneIco1,
                        fortuneIco2,
                        fortuneIco3,
                        NotifyRemindSettings.loadFortuneSettings(NotifyActivity.this),false);
                initCommonItem(
                        mNotifyRemindQualazoWay,
                        qualazoIco1,
                        qualazoIco2,
                        qualazoIco3,
                        NotifyRemindSettings.loadQualazoSettings(NotifyActivity.this),true);
			}
		});
		// Runs synchronously, before the network reply can arrive, so every row except Qualazo and
		// fortune is drawn at once from storage.
		initContent();
		// Registration is paired with unregister in onDestroy; EventBus delivers Sedentary posts
		// to changeSedData on the main thread.
		EventBus.getDefault().register(this);
		// Hooks the @EventInject methods such as onStepNotify; undone by
		// injectUnregisterListenerAll in onDestroy.
		InjectUtils.injectOnlyEvent(this);
        tempProgress = MmkvPrefs.getInt(NotifyActivity.this, "select_vibration_index_tag", 90);
        // A stored value of 0 or below leaves the bar at its layout progress, while tempProgress
        // still holds that value.
        if (tempProgress > 0)
        	mVibrationSettingProgressBar.setProgress(tempProgress);
        mVibrationSettingProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only connect state 2 sends the value and saves it. In any other state a toast
				// appears and nothing is stored, although the bar keeps the dragged position.
				// Example: releasing at 40 while connected sends 40 and stores 40.
				tempProgress = mVibrationSettingProgressBar.getProgress();
				if (JewelryState.getInstance().getConnectState() == 2) {
					// The raw seek bar progress is passed to the device unchanged.
					JewelryManager.getInstance().sendCommand12(tempProgress);
					MmkvPrefs.put(NotifyActivity.this, "select_vibration_index_tag", tempProgress);
				}else {
					Toast.makeText(QualaZoApplication.appContext, R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both unregisters are needed so no event reaches this activity's views after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		InjectUtils.injectUnregisterListenerAll(this);
	}

	private void initContent(){
		// useSpaceSeparator picks a space or ", "; initAppItem reuses this same check when
		// building its label.
		separator = LocaleUtils.useSpaceSeparator(NotifyActivity.this) ? " " : ", ";
		// Fortune row visibility depends only on the locale here; its icons are drawn later by the
		// user-option callback.
		mNotifyRemindFortuneRl.setVisibility(LocaleUtils.isFortuneHidden(NotifyActivity.this)?View.GONE:View.VISIBLE);
		initCallItem(NotifyRemindSettings.loadCallSettings(NotifyActivity.this));
		initCommonItem(mNotifyRemindStepWay, stepIco1, stepIco2, stepIco3, NotifyRemindSettings.loadStepSettings(NotifyActivity.this),false);
		initCommonItem(mNotifyRemindSedentaryWay, sedentaryIco1, sedentaryIco2, sedentaryIco3, NotifyRemindSettings.loadSedentarySettings(NotifyActivity.this),false);
		initCommonItem(mNotifyRemindPeriodWay, periodIco1, periodIco2, periodIco3, NotifyRemindSettings.loadPeriodSettings(NotifyActivity.this),false);
		initCommonItem(mNotifyRemindWaterWay, waterIco1, waterIco2, waterIco3, NotifyRemindSettings.loadWaterTimeSettings(NotifyActivity.this),false);
		initCommonItem(mNotifyWishWay, wishIco1, wishIco2, wishIco3, NotifyRemindSettings.loadWishSettings(NotifyActivity.this),false);
		initCommonItem(mNotifyGiftWay, giftIco1, giftIco2, giftIco3, NotifyRemindSettings.loadGiftSettings(NotifyActivity.this),false);
		// Runs last and may save the app setting as off, which changes what
		// AppNotificationsActivity later loads.
		initAppItem(NotifyRemindSettings.loadAppNotifySettings(NotifyActivity.this));
	}

	/**
	 * Draws the call row. When the switch is off it shows the "off" text; otherwise three stored
	 * modes are checked in order: important contacts, all calls (default true) and address book.
	 * The first true mode wins, so an enabled important-contacts mode hides the other two.
	 */
	private void initCallItem(JewelryNotifyModel model){
		if(!model.isNotifySwitch()){
			/*系统开关1显示*/
			switchCallIcos(false);
			callIcos.setVisibility(View.GONE);
			mCallNotifyInfoTv.setVisibility(View.VISIBLE);
			mCallNotifyInfoTv.setText(R.string.notify_off);
			return;
		}
		callIcos.setVisibility(View.VISIBLE);
		mCallNotifyInfoTv.setVisibility(View.GONE);
		// The text stays empty except for the "no contact selected" case; setText at the end
		// writes it even when the text view is hidden.
		String s = "";
		if(MmkvPrefs.getBoolean(NotifyActivity.this, com.qualazo.qualazo.activity.CallRemindSetActivity.importantContactSwitchKey,false)){
			/*选择联系人*/
			String str = MmkvPrefs.getString(NotifyActivity.this, CallRemindSetActivity.importantContactDataKey,"");
			// A TypeToken keeps the generic List type for Gson; an empty stored string yields
			// null, which the check below sends to the "no contact" branch.
			Type type = new TypeToken<List<CallRemindContact>>(){}.getType();
			List<CallRemindContact> list = new Gson().fromJson(str,type);
			if(list != null && list.size() != 0){
				callIcos.setVisibility(View.VISIBLE);
				switchCallIcos(false);
				// The cases fall through on purpose: size 3 fills slots 3, 2 and 1, and size 2
				// fills slots 2 and 1. Any size above 3 hits default and shows no icons, because
				// switchCallIcos has just hidden them all.
				switch (list.size()){
					case 3:
						callIco3.setVisibility(View.VISIBLE);
						// getColorDrawableRes maps each contact's stored flash color to a drawable
						// resource.
						callIco3.setImageResource(NotifyRemindSettings.getColorDrawableRes(list.get(2).getFlashColor()));
						callPeo3.setVisibility(View.VISIBLE);
					case 2:
						callIco2.setVisibility(View.VISIBLE);
						callIco2.setImageResource(NotifyRemindSettings.getColorDrawableRes(list.get(1).getFlashColor()));
						callPeo2.setVisibility(View.VISIBLE);
					case 1:
						callIco1.setVisibility(View.VISIBLE);
						callIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(list.get(0).getFlashColor()));
						callPeo1.setVisibility(View.VISIBLE);
					default:
						break;
				}
				s = "";
			}else{
                // This is the only mode that puts text in the info view, and the icon container is
                // hidden so only the text shows.
                s = getString(R.string.dont_select_contact1);
				switchCallIcos(false);
				callIcos.setVisibility(View.GONE);
				mCallNotifyInfoTv.setVisibility(View.VISIBLE);
			}
		}else if(MmkvPrefs.getBoolean(NotifyActivity.this, CallRemindSetActivity.allCallSwitchKey,true)){
			/*所有来电*/
			callIcos.setVisibility(View.VISIBLE);
			switchCallIcos(false);
			callIco1.setVisibility(View.VISIBLE);
			callIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(MmkvPrefs.getString(NotifyActivity.this, CallRemindSetActivity.allCallFlashKey,"RED")));
			callPeo1.setVisibility(View.VISIBLE);
			// The people icon is set after switchCallIcos, which would otherwise reset it to
			// people_one.
			callPeo1.setImageResource(R.drawable.people_all);
		}else if(MmkvPrefs.getBoolean(NotifyActivity.this, CallRemindSetActivity.allContactSwitchKey,false)){
			/*通讯录*/
			callIcos.setVisibility(View.VISIBLE);
			switchCallIcos(false);
			callIco1.setVisibility(View.VISIBLE);
			callIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(MmkvPrefs.getString(NotifyActivity.this, CallRemindSetActivity.allContactFlashKey,"RED")));
			callPeo1.setVisibility(View.VISIBLE);
			// The address book mode uses the same single-slot layout as all calls, differing only
			// in its flash key and people icon.
			callPeo1.setImageResource(R.drawable.notify_txl_friend);
		}
		mCallNotifyInfoTv.setText(s);
	}

	/**
	 * Sets all six call icons to one visibility and resets each people icon to people_one. Modes
	 * needing another people image must set it after this call.
	 */
	private void switchCallIcos(boolean mode){
		int visibility = mode?View.VISIBLE:View.GONE;
		callIco1.setVisibility(visibility);
		callIco2.setVisibility(visibility);
		callIco3.setVisibility(visibility);
		callPeo1.setVisibility(visibility);
		callPeo2.setVisibility(visibility);
		callPeo3.setVisibility(visibility);
        callPeo1.setImageResource(R.drawable.people_one);
        callPeo2.setImageResource(R.drawable.people_one);
        callPeo3.setImageResource(R.drawable.people_one);
	}
	/**
	 * If the notification listener is not enabled, the switch is forced off and saved before
	 * drawing, so the stored app setting follows the permission state. When on, the label text is
	 * built but the view is then hidden, so only the icons show.
	 */
	private void initAppItem(JewelryNotifyModel model){
		appIco1.setVisibility(View.GONE);
		appIco2.setVisibility(View.GONE);
		appIco3.setVisibility(View.GONE);
		if(!AppUtils.isNotificationListenerEnabled()){
			model.setNotifySwitch(false);
			NotifyRemindSettings.saveAppNotifySettings(NotifyActivity.this,model);
		}
		/*APP系统开关2显示*/
		if(!model.isNotifySwitch()){
			mNotifyRemindAppWay.setTextColor(getResources().getColor(R.color.text_color_black_important));
			mNotifyRemindAppWay.setText(R.string.notify_off);
			appIco1.setVisibility(View.GONE);
			appIco2.setVisibility(View.GONE);
            appIco3.setVisibility(View.GONE);
			mNotifyRemindAppWay.setVisibility(View.VISIBLE);
			return;
		}
		mNotifyRemindAppWay.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
        if (LocaleUtils.useSpaceSeparator(NotifyActivity.this))
            mNotifyRemindAppWay.setText(model.getFlashColorString(NotifyActivity.this)
                    +separator+model.getVibrationString(NotifyActivity.this));
        else
            mNotifyRemindAppWay.setText(model.getFlashColorString(NotifyActivity.this));
		appIco1.setVisibility(View.VISIBLE);
		appIco2.setVisibility(View.VISIBLE);
		appIco3.setVisibility(View.VISIBLE);
		mNotifyRemindAppWay.setVisibility(View.GONE);
		appIco1.setImageResource(model.getFlashColorInteger());
		appIco2.setImageResource(model.getVibrationInteger());
	}

	@Override
	public void onBackPressed() {
		saveUserOption();
	}
	/**
	 * Sends the local Qualazo and fortune switches as 1 or 0. finish() runs on both success and
	 * error, so leaving the screen never waits on a successful save.
	 */
	private void saveUserOption(){
		ApiClient.userOptionApi.saveUserOption(NotifyRemindSettings.loadQualazoSettings(NotifyActivity.this).isNotifySwitch()?1:0,
				NotifyRemindSettings.loadFortuneSettings(NotifyActivity.this).isNotifySwitch()?1:0)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<HttpBaseBean<UserOption>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				finish();
			}

			@Override
			public void onNext(HttpBaseBean<UserOption> userOptionHttpBaseBean) {
				finish();
			}
		});
	}

	@Override
	protected void initTopBar() {
		setTopLeftIcon(R.drawable.back_icon_black);
		setTopTitle(R.string.me_t9);
		// The top-bar back arrow takes the same save-then-finish path as the system back button.
		setTopLeftOnclik((v)->{

			saveUserOption();
		});
	}

	@OnClick({R.id.notify_remind_step_rl, R.id.notify_remind_gift_rl, R.id.call_notify_layout, R.id.fragment_user_call_layout, R.id.notify_remind_sedentary_rl, R.id.notify_remind_fortune_rl, R.id.notify_guide_confirm_tv, R.id.notify_remind_period_rl,
			R.id.notify_remind_water_rl, R.id.notify_remind_qualazo_rl, R.id.notify_remind_app_rl, R.id.no_longer_tips_notify_guide_tv, R.id.notify_memo_rl, R.id.notify_wish_rl})
	public void onClick(View v){
		switch (v.getId()){
            case R.id.call_notify_layout:
            case R.id.fragment_user_call_layout:
    			startActivityForResult(new Intent(NotifyActivity.this, CallRemindSetActivity.class),REQUESTCODE_CALL);
                break;
            case R.id.notify_remind_step_rl:
            	int height = QualaZoApplication.currentOwner.getHeight();
            	int weight = QualaZoApplication.currentOwner.getWeight();
            	if (height==0 || weight==0){
            		startActivity(new Intent(NotifyActivity.this, InitInfoActivity.class).putExtra("init_info",false));
            	}else
            	{
					startActivityForResult(new Intent(NotifyActivity.this, NotifySettingActivity.class)
							.putExtra("notify_type_tag", 3), REQUESTCODE_STEP);
            	}
                break;
            case R.id.notify_remind_qualazo_rl:
    			startActivityForResult(new Intent(NotifyActivity.this, NotifyQualazoActivity.class),REQUESTCODE_QUALAZO);
                break;
            case R.id.notify_remind_fortune_rl:
    			startActivityForResult(new Intent(NotifyActivity.this, NotifySettingActivity.class)
    					.putExtra("notify_type_tag", 4), REQUESTCODE_FORTUNE);
                break;
            case R.id.notify_remind_sedentary_rl:
    			startActivityForResult(new Intent(NotifyActivity.this, NotifySettingActivity.class)
						.putExtra("notify_type_tag", 2), REQUESTCODE_SEDENTARY);
                break;
            case R.id.notify_remind_app_rl:
    			startActivityForResult(new Intent(NotifyActivity.this, AppNotificationsActivity.class), REQUESTCODE_APP);
                break;
			case R.id.notify_remind_period_rl:
				startActivityForResult(new Intent(NotifyActivity.this, PeriodSettingActivity.class), REQUESTCODE_PERIOD);
				break;
            case R.id.notify_remind_water_rl:
                startActivityForResult(new Intent(NotifyActivity.this, WaterTimeSettingActivity.class), REQUESTCODE_WATER);
                break;
			case R.id.notify_wish_rl:
				startActivityForResult(new Intent(NotifyActivity.this, NotifySettingActivity.class)
						.putExtra("notify_type_tag", 7), REQUESTCODE_WISH);
				break;
			case R.id.notify_remind_gift_rl:
				startActivityForResult(new Intent(NotifyActivity.this, NotifySettingActivity.class)
						.putExtra("notify_type_tag", 8), REQUESTCODE_GIFT);
				break;
            case R.id.notify_memo_rl:
				// Started without a request code, so nothing on this screen is refreshed when the
				// memo list closes.
				startActivity(new Intent(NotifyActivity.this, CustomNotifyListActivity.class));
                break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			// Request code 0 relaunches the app-notification screen under REQUESTCODE_QUALAZO. On
			// return, the Qualazo row is redrawn, not the app row.
			case 0:
				if(AppUtils.isNotificationListenerEnabled()){
					startActivityForResult(new Intent(NotifyActivity.this, AppNotificationsActivity.class), REQUESTCODE_QUALAZO);
				}
				break;
			case REQUESTCODE_QUALAZO:
				initCommonItem(mNotifyRemindQualazoWay, qualazoIco1, qualazoIco2, qualazoIco3, NotifyRemindSettings.loadQualazoSettings(NotifyActivity.this),true);
				break;
			case REQUESTCODE_CALL:
				initCallItem(NotifyRemindSettings.loadCallSettings(NotifyActivity.this));
				break;
			case REQUESTCODE_STEP:
				initCommonItem(mNotifyRemindStepWay, stepIco1, stepIco2, stepIco3, NotifyRemindSettings.loadStepSettings(NotifyActivity.this),false);
				break;
			case REQUESTCODE_FORTUNE:
				initCommonItem(mNotifyRemindFortuneWay, fortuneIco1, fortuneIco2, fortuneIco3, NotifyRemindSettings.loadFortuneSettings(NotifyActivity.this),false);
				break;
			case REQUESTCODE_SEDENTARY:
				initCommonItem(mNotifyRemindSedentaryWay, sedentaryIco1, sedentaryIco2, sedentaryIco3, NotifyRemindSettings.loadSedentarySettings(NotifyActivity.this),false);
				break;
			case REQUESTCODE_PERIOD:
				initCommonItem(mNotifyRemindPeriodWay, periodIco1, periodIco2, periodIco3, NotifyRemindSettings.loadPeriodSettings(NotifyActivity.this),false);
				break;
			case REQUESTCODE_WISH:
				initCommonItem(mNotifyWishWay, wishIco1, wishIco2, wishIco3, NotifyRemindSettings.loadWishSettings(NotifyActivity.this),false);
				break;
			case REQUESTCODE_GIFT:
				initCommonItem(mNotifyGiftWay, giftIco1, giftIco2, giftIco3, NotifyRemindSettings.loadGiftSettings(NotifyActivity.this),false);
				break;
			case REQUESTCODE_APP:
				initAppItem(NotifyRemindSettings.loadAppNotifySettings(NotifyActivity.this));
				break;
            case REQUESTCODE_WATER:
                initCommonItem(mNotifyRemindWaterWay, waterIco1, waterIco2, waterIco3, NotifyRemindSettings.loadWaterTimeSettings(NotifyActivity.this),false);
                break;
			default:
				break;
		}
		// super runs after the row is redrawn, so any handling in BaseActivity sees the refreshed
		// views.
		super.onActivityResult(requestCode, resultCode, data);
	}

	//刷新久坐
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeSedData(Sedentary data){
		// The posted Sedentary object is ignored; the row is always reloaded from stored settings.
		initCommonItem(
				mNotifyRemindSedentaryWay,
				sedentaryIco1,
				sedentaryIco2,
				sedentaryIco3,
				NotifyRemindSettings.loadSedentarySettings(NotifyActivity.this),false);
	}

	/**
	 * Exceptions raised in injected event handlers are dropped here without any effect on the
	 * screen.
	 */
	@Override
	public void onEventException(String eventType, EventData data, Throwable e) {

	}

	public void onShow() {
		// Delegates the not-connected error display to JewelryManager.
		JewelryManager.getInstance().showNotConnectedError();
	}

	/**
	 * Called on the UI thread via InjectUtils when E_STEP_NOTIFY_CHANGE fires; the event data is
	 * ignored and the step row reloads from storage.
	 */
	@EventInject(eventType = "E_STEP_NOTIFY_CHANGE", runThread = TaskType.UI)
	public void onStepNotify(EventData data) {
		initCommonItem(mNotifyRemindStepWay, stepIco1, stepIco2, stepIco3, NotifyRemindSettings.loadStepSettings(NotifyActivity.this),false);
	}
}
