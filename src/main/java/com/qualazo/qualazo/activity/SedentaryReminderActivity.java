/*
 * Edits the sedentary reminder and keeps the jewelry in step with it. initData builds the shared
 * sedentary object from stored values, or from defaults of a 60-minute interval, 09:00 to 18:00
 * and days "01234", and fills the views. initCheckListeners then wires the on/off box and the
 * seven day boxes. initVibrationAndColors loads the separate notify model and the color grid.
 * After the first three steps, later edits resend the whole sedentary object before storing the
 * changed field, so the order of these calls matters. The weekFlags array mirrors the stored day
 * string.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import common.LocaleUtils;
import common.Logger;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;
import app.jewelry.JewelryState;

/**
 * Screen for the sedentary reminder. Every change is sent to the jewelry at once through
 * JewelryManager and stored in MmkvPrefs under "sitWhenlong", "startTime", "stopTime",
 * "repeatRemind" and the switch key. Vibration and flash color live in the separate notify model.
 */
public class SedentaryReminderActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(R.id.short_vibration_tv)
	TextView mShortVibrationTv;
	@BindView(R.id.long_vibration_tv)
	TextView mLongVibrationTv;
	/**
	 * Holds vibration length, flash color and the switch state; it is loaded in
	 * initVibrationAndColors and written by saveNowModel.
	 */
	JewelryNotifyModel notifyModel;

	/**
	 * Shared settings object built once in initData; every listener changes one field and sends
	 * the whole object, so it must exist before any listener fires.
	 */
	private Sedentary sedentary;

	@BindView(R.id.sedentary_reminder_color_library_rv)
	RecyclerView colorLibraryRecyclerView;

	private CustomColorLibraryAdapter colorAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sedentary_reminder);
		ButterKnife.bind(this);
		initData();
		initCheckListeners();
		initVibrationAndColors();
		// This block runs after initCheckListeners, so setChecked(true) on an unchecked box also
		// fires the checked listener, which sets the open flag, sends and stores the switch.
		if (TextUtils.equals(getIntent().getStringExtra("HomeSedentaryHolder"),"open")) {
			// Reminders are turned on only when the connect state is 2, the same value every
			// switch handler requires.
			if (JewelryState.getInstance().getConnectState() == 2) {
				restoreRepeatRemind();
				sedentary_setting_content.setVisibility(View.VISIBLE);
				call_switch_cb.setChecked(true);
				call_switch_title_tv.setText(getResources().getString(R.string.notify_on));
			} else {
				ToastUtils.showLongRes(this, R.string.error_jewelry_connect);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JewelryManager.getInstance().showNotConnectedError();
	}

	/**
	 * 初始化震动和颜色
	 */
	private void initVibrationAndColors() {
		mLongVibrationTv.setOnClickListener(this);
		mShortVibrationTv.setOnClickListener(this);
		notifyModel = NotifyRemindSettings.loadSedentarySettings(this);
		// Only 6 and 3 are handled; any other stored length leaves both buttons with their layout
		// backgrounds.
		switch (notifyModel.getVibrationSeconds()) {
			case 6:
				mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
				mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_vibration_unselect_bg));
				setTextColorBtn(true);
				break;
			case 3:
				mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
				mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_vibration_unselect_bg));
				setTextColorBtn(false);
				break;
		}

		// The grid has 6 columns, or 7 for the series JewelryUtils checks, and the same count is
		// given to the adapter.
		int spanCount = 6;
		if (JewelryUtils.isCurrentTwo90Series()) {
			spanCount = 7;
		}

		//颜色初始化
		colorLibraryRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
		// The stored flash color is passed in as the first selection.
		colorAdapter = new CustomColorLibraryAdapter(notifyModel.getFlashColor(), spanCount, false, false);
		colorAdapter.setOnItemClickListener(this::onColorSelected);
		colorLibraryRecyclerView.setAdapter(colorAdapter);
	}

	/**
	 * 颜色选择
	 */
	private void onColorSelected(BaseQuickAdapter adapter, View view, int position) {
		// The item is used only when it is not null; the analytics event is logged either way.
		ColorLibraryBean item = colorAdapter.getItem(position);
		if (item != null) {
			notifyModel.setFlashColor(item.getColor());
			colorAdapter.setSelectedColor(item.getColor());
			saveNowModel(false);
		}
		MobclickAgent.onEvent(QualaZoApplication.appContext,"custom_meme_edit_color_all");
	}

	@Override
	@OnClick({R.id.notify_switch_click_item, R.id.sit_whenlong_rl,
			  R.id.start_time_rl, R.id.stop_time_rl,
			  R.id.short_vibration_tv, R.id.long_vibration_tv})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sit_whenlong_rl:
				// 久坐时长
				showSitWhenLongDialog();
				break;
			case R.id.start_time_rl:
				// 开始时间
				showTimePickerDialog(R.string.statr_time, start_time_value_tv, "startTime", DateUtils
						.parseWithPattern("HH:mm", "09:00"));
				break;
			case R.id.stop_time_rl:
				// 截止时间
				showTimePickerDialog(R.string.stop_time, stop_time_value_tv, "stopTime", DateUtils
						.parseWithPattern("HH:mm", "18:00"));
				break;
			case R.id.notify_switch_click_item:
				// Without a connection the box is left as it was and nothing is sent.
				if (JewelryState.getInstance().getConnectState() != 2) {
					ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
					break;
				}
				// isChecked is the old state. Flipping the box fires the checked listener, which
				// sends and stores the change. For example, old true gives an unchecked box, the
				// "off" title and the close animation.
				boolean isChecked = call_switch_cb.isChecked();
				call_switch_cb.setChecked(!isChecked);
				call_switch_title_tv.setText(isChecked ? getResources()
						.getString(R.string.notify_off) : getResources()
						.getString(R.string.notify_on));
				Animation animation = AnimationUtils.loadAnimation(this,
						(!isChecked)? R.anim.layout_open:R.anim.layout_close);
				// Opening shows the content first so the open animation is visible.
				if (!isChecked) {
					sedentary_setting_content.setVisibility(View.VISIBLE);
				} else {
					// Closing hides the content only when the animation ends, so the close
					// animation plays on a visible layout.
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							sedentary_setting_content.setVisibility(View.GONE);
						}
					});
				}
				sedentary_setting_content.startAnimation(animation);
				break;
			case R.id.short_vibration_tv:
				//三秒
				notifyModel.setVibrationSeconds(3);
				mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_vibration_unselect_bg));
				view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
				saveNowModel(false);
				setTextColorBtn(false);
				break;
			case R.id.long_vibration_tv:
				//六秒
				notifyModel.setVibrationSeconds(6);
				mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_vibration_unselect_bg));
				view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
				saveNowModel(false);
				setTextColorBtn(true);
				break;
		}
	}

	/**
	 * The selected button gets white text and the other gets black at alpha 0xDE, about 87%
	 * opaque.
	 */
	private void setTextColorBtn(boolean isLong) {
		if (isLong) {
			mLongVibrationTv.setTextColor(0xFFFFFFFF);
			mShortVibrationTv.setTextColor(0xDE000000);
		} else {
			mShortVibrationTv.setTextColor(0xFFFFFFFF);
			mLongVibrationTv.setTextColor(0xDE000000);
		}
	}

	/**
	 * Each call from this screen passes false, which sends vibration seconds and flash color, then
	 * saves the notify model, including its in-memory switch flag.
	 */
	private void saveNowModel(boolean isSwitch) {
		if (isSwitch) {
			Sedentary sedentary;
			if (notifyModel.isNotifySwitch()) {
				sedentary = Sedentary.getSedentaryData(this);
			} else {
				sedentary = new Sedentary(false, 0, 0, 0, "");
			}
			JewelryManager.getInstance().sendSedentarySettings(sedentary);
			NotifyRemindSettings.saveSedentarySettings(this, notifyModel);
		} else {
			JewelryManager.getInstance().sendVibrationColorSettings(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
			NotifyRemindSettings.saveSedentarySettings(this, notifyModel);
		}
	}

	/**
	 * The selected item is parsed as minutes, e.g. "60" gives 60. The label is updated, the whole
	 * object is sent, the value is stored, and then the dialog closes.
	 */
	private void saveSitWhenLong(WheelView wheel, BottomActionDialog dialog, View v) {
		String str = String
				.format(getResources().getString(R.string.reminder_interval),
						wheel.getSeletedItem());
		reminder_interval_value_tv.setText(str);

		int sitWhenlong = Integer.parseInt(wheel.getSeletedItem());
		sedentary.setSitWhenlong(sitWhenlong);
		JewelryManager.getInstance().sendSedentarySettings(sedentary);
		MmkvPrefs.put(this, "sitWhenlong", sedentary.getSitWhenlong());
		dialog.dismiss();
	}

	private void showSitWhenLongDialog() {
		final BottomActionDialog dialog = new BottomActionDialog(this);
		dialog.setTitle(R.string.sit_whenlong);

		LinearLayout wheelParent = new LinearLayout(this);
		wheelParent.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		wheelParent.setOrientation(LinearLayout.HORIZONTAL);
		wheelParent.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
		WheelView wheel = new WheelView(this);
		wheel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
		wheel.setItems(Arrays
						.asList(PickerData.durationOptions), 3,
				" min.");
		// If nothing is stored, 60 minutes is used.
		int sitWhenlong = MmkvPrefs.getInt(this, "sitWhenlong", 60);
		int min = Integer.parseInt(PickerData.durationOptions[0]);
		// The index assumes options step by 10 minutes from the first one. With 60 stored and a
		// first option of 20, the index is (60 - 20) / 10 = 4, and integer division drops any
		// remainder.
		wheel.setSeletion((sitWhenlong - min) / 10);
		wheelParent.addView(wheel);
		dialog.setContent(wheelParent);
		dialog.setSaveActionWithText(getString(R.string.save),
				v -> saveSitWhenLong(wheel, dialog, v));
		dialog.show();
	}

	private void showTimePickerDialog(int resId, final TextView textView,
									  final String key, long defaultValue) {
		final BottomActionDialog dialog = new BottomActionDialog(this);
		dialog.setTitle(resId);
		final RelativeLayout layout = (RelativeLayout) View
				.inflate(this, R.layout.sedentary_reminder_start_time_dialog,
						null);
		final WheelView hh_wl = layout.findViewById(R.id.hh_wl);
		final WheelView mm_wl = layout.findViewById(R.id.mm_wl);
		hh_wl.setItems(Arrays.asList(PickerData.hours), 3,
				null);
		mm_wl.setItems(Arrays.asList(PickerData.minutes), 3,
				null);
		// The stored time, or the given default, is split into hour and minute values that are
		// used directly as wheel indexes, e.g. 18:00 selects index 18 and index 0.
		long value = MmkvPrefs.getLong(this, key, defaultValue);
		hh_wl.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("HH",
				value)));
		mm_wl.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("mm",
				value)));
		dialog.setContent(layout);
		dialog.setSaveActionWithText(getString(R.string.save),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picked values are joined and parsed with the same "HH:mm" pattern the
						// defaults use, so they compare on the same base as the stored times.
						String formatStr = hh_wl.getSeletedItem() + ":"
								+ mm_wl.getSeletedItem();
						long time = DateUtils.parseWithPattern(
								"HH:mm", formatStr);
						switch (key) {
							case "startTime":
								long stopTime = MmkvPrefs.getLong(
										SedentaryReminderActivity.this, "stopTime",
										DateUtils.parseWithPattern("HH:mm", "18:00"));
								// Start must be before stop and leave at least the interval
								// between them. With a stop of 18:00 and 60 minutes, 17:30 leaves
								// 1,800,000 ms, less than 3,600,000, so a toast is shown and the
								// dialog stays open. 17:00 passes.
								if (time < stopTime) {
									//end time - start time 不能小于 current久坐时长
									long sitWhenlongTime = stopTime - time;
									if (sitWhenlongTime < MmkvPrefs.getInt(SedentaryReminderActivity.this,
											"sitWhenlong", 60) * 60 * 1000) {
										ToastUtils.showResToast(SedentaryReminderActivity.this,
												R.string.time_range_morethan_sitWhenlong, 3000);
										return;
									}
									sedentary.setStartTime(time);
									JewelryManager.getInstance().sendSedentarySettings(sedentary);
									MmkvPrefs.put(SedentaryReminderActivity.this, key,
											sedentary.getStartTime());
									// Only this break and the one in the stop case reach the label
									// update and dismiss; every return keeps the dialog open.
									break;
								} else if (time == stopTime) {
									ToastUtils.showResToast(SedentaryReminderActivity.this,
											R.string.stoptime_same_starttime, 3000);
									return;
								} else {
									ToastUtils.showResToast(SedentaryReminderActivity.this,
											R.string.starttime_later_stoptime, 3000);
									return;
								}
							case "stopTime":
								long startTime = MmkvPrefs
										.getLong(SedentaryReminderActivity.this,
												"startTime", DateUtils
												.parseWithPattern("HH:mm",
														"9:00"));
								// The stop case mirrors the start case: stop must be after the
								// stored start and at least the interval later.
								if (time > startTime) {
									//end time - start time 不能小于 current久坐时长
									long sitWhenlongTime = time - startTime;
									if (sitWhenlongTime < MmkvPrefs.getInt(SedentaryReminderActivity.this,
											"sitWhenlong", 60) * 60 * 1000) {
										ToastUtils.showResToast(SedentaryReminderActivity.this,
												R.string.time_range_morethan_sitWhenlong, 1000);
										return;
									}
									sedentary.setStopTime(time);
									JewelryManager.getInstance().sendSedentarySettings(sedentary);
									MmkvPrefs.put(SedentaryReminderActivity.this, key,
											sedentary.getStopTime());
									break;
								} else if (time == startTime) {
									ToastUtils.showResToast(SedentaryReminderActivity.this,
											R.string.stoptime_same_starttime, 1000);
									return;
								} else {
									ToastUtils.showResToast(SedentaryReminderActivity.this,
											R.string.stoptime_earlier_starttime, 1000);
									return;
								}
							default:
								return;
						}
						textView.setText(formatStr);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private void initCheckListeners() {
		call_switch_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Settings are sent and stored only when the connect state is 2.
						if (JewelryState.getInstance().getConnectState() != 2) {
							ToastUtils.showResToast(SedentaryReminderActivity.this, R.string.error_jewelry_connect,Toast.LENGTH_SHORT);
						} else {

							Logger.debug("aab isChecked = " + isChecked);

							// Turning off sends an empty day string. Turning on reloads the stored
							// days, or "01234". The stored "repeatRemind" key is not cleared, so
							// the days come back when the reminder is re-enabled.
							if (!isChecked) {
								sedentary.setRepeatRemind("");
							} else {
								sedentary.setRepeatRemind(MmkvPrefs.getString(SedentaryReminderActivity.this,
										"repeatRemind", "01234"));
							}
							// Set only in memory here; it reaches storage when a vibration or
							// color change calls saveNowModel.
							notifyModel.setNotifySwitch(isChecked);
							sedentary.setOpen(isChecked);
							JewelryManager.getInstance().sendSedentarySettings(sedentary);

							MmkvPrefs.put(SedentaryReminderActivity.this, NotifyRemindSettings.sedentarySwitchKey, isChecked);
						}
					}
				});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox toggleButton = ((CheckBox) v);
				if (toggleButton.isChecked()) {
					toggleButton.setTextColor(getResources().getColor(R.color.white));
				} else {
					toggleButton.setTextColor(getResources().getColor(R.color.text_color_gray_99));
				}
				// Each day box's tag is its index as a string. The matching flag is flipped, then
				// the day string is rebuilt and sent.
				weekFlags[Integer.parseInt((String) v.getTag())] = !weekFlags[Integer
						.parseInt((String) v.getTag())];
				saveRepeatRemind();
			}
		};

		repeat_remind_cb_mon.setOnClickListener(listener);
		repeat_remind_cb_tue.setOnClickListener(listener);
		repeat_remind_cb_wed.setOnClickListener(listener);
		repeat_remind_cb_thur.setOnClickListener(listener);
		repeat_remind_cb_fri.setOnClickListener(listener);
		repeat_remind_cb_sat.setOnClickListener(listener);
		repeat_remind_cb_sun.setOnClickListener(listener);
	}

	@BindView(R.id.call_switch_cb)
	CheckBox call_switch_cb;

	@BindView(R.id.call_switch_title_tv)
	TextView call_switch_title_tv;
	@BindView(R.id.call_switch_info_tv)
	TextView call_switch_info_tv;

	@BindView(R.id.sendentary_setting_content)
	LinearLayout sedentary_setting_content;

	@BindView(R.id.reminder_interval_value_tv)
	TextView reminder_interval_value_tv;

	@BindView(R.id.start_time_value_tv)
	TextView start_time_value_tv;

	@BindView(R.id.stop_time_value_tv)
	TextView stop_time_value_tv;

	@BindView(R.id.repeat_remind_cb_mon)
	CheckBox repeat_remind_cb_mon;

	@BindView(R.id.repeat_remind_cb_tue)
	CheckBox repeat_remind_cb_tue;

	@BindView(R.id.repeat_remind_cb_wed)
	CheckBox repeat_remind_cb_wed;

	@BindView(R.id.repeat_remind_cb_thur)
	CheckBox repeat_remind_cb_thur;

	@BindView(R.id.repeat_remind_cb_fri)
	CheckBox repeat_remind_cb_fri;

	@BindView(R.id.repeat_remind_cb_sat)
	CheckBox repeat_remind_cb_sat;

	@BindView(R.id.repeat_remind_cb_sun)
	CheckBox repeat_remind_cb_sun;

	@BindView(R.id.repeat_remind_ll)
	LinearLayout repeat_remind_ll;

	/**
	 * Index i matches the day box tagged i and the digit i in the stored day string; initData
	 * fills it from that string.
	 */
	private boolean[] weekFlags = new boolean[7];

	@BindView(R.id.sedentary_reminder_info_iv)
	ImageView sedentary_reminder_info_iv;

	/**
	 * Set flags append their index, e.g. flags 0, 2 and 4 give "024". No set flags give "".
	 */
	private void saveRepeatRemind() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < weekFlags.length; i++) {
			if (weekFlags[i]) {
				stringBuffer.append(i);
			}
		}
		sedentary.setRepeatRemind(stringBuffer.toString());
		JewelryManager.getInstance().sendSedentarySettings(sedentary);
		MmkvPrefs.put(this, "repeatRemind", sedentary.getRepeatRemind());
	}

	/**
	 * Sends the stored days and marks the switch key on. The object's open flag is set by the
	 * checked listener when the box changes to checked.
	 */
	private void restoreRepeatRemind() {

		sedentary.setRepeatRemind(MmkvPrefs.getString(SedentaryReminderActivity.this,
				"repeatRemind", "01234"));
		JewelryManager.getInstance().sendSedentarySettings(sedentary);
		MmkvPrefs.put(this, NotifyRemindSettings.sedentarySwitchKey, true);
	}

	private void initData() {
		setTopBackIcon(R.drawable.back_icon_black);
		setTopTitle(R.string.sedentary_reminder);
		call_switch_info_tv.setText(R.string.sedentary_reminder_switch_info);

		// Each field falls back to a default when its key is missing.
		sedentary = new Sedentary(
				MmkvPrefs.getBoolean(this, NotifyRemindSettings.sedentarySwitchKey, NotifyRemindSettings.sedentarySwitchDefault),
				MmkvPrefs.getInt(this, "sitWhenlong", 60),
				MmkvPrefs.getLong(this, "startTime",
						DateUtils.parseWithPattern("HH:mm", "09:00")),
				MmkvPrefs.getLong(this, "stopTime", DateUtils
						.parseWithPattern("HH:mm", "18:00")),
				MmkvPrefs.getString(this, "repeatRemind", "01234"));

		if (sedentary.isOpen()) {
			call_switch_title_tv.setText(getResources().getString(R.string.notify_on));
		} else {
			call_switch_title_tv.setText(getResources().getString(R.string.notify_off));
		}
		// Gender 0 shows one image and any other value shows the other.
		if (QualaZoApplication.currentOwner.getGender() == 0) {
			sedentary_reminder_info_iv.setImageResource(R.drawable.sedentary_boy);
		} else {
			sedentary_reminder_info_iv.setImageResource(R.drawable.sedentary_gril);
		}

		// This runs before initCheckListeners, so restoring the box here sends nothing to the
		// jewelry.
		call_switch_cb.setChecked(sedentary.isOpen());
		if (!sedentary.isOpen()) {
			sedentary_setting_content.setVisibility(View.GONE);
		}
		String str = String.format(getResources()
						.getString(R.string.reminder_interval),
				sedentary.getSitWhenlong());
		reminder_interval_value_tv.setText(str);

		start_time_value_tv.setText(DateUtils.formatWithPattern("HH:mm",
				sedentary.getStartTime()));
		stop_time_value_tv.setText(DateUtils.formatWithPattern("HH:mm",
				sedentary.getStopTime()));
		// Each character must be a digit from 0 to 6. It sets that flag and checks the child of
		// repeat_remind_ll at the same index, so "01234" checks the first five.
		char[] weeks = sedentary.getRepeatRemind().toCharArray();
		for (int i = 0; i < weeks.length; i++) {
			int index = Integer.parseInt(String.valueOf(weeks[i]));
			weekFlags[index] = true;
			((CheckBox) repeat_remind_ll.getChildAt(index)).setChecked(true);
			((CheckBox) repeat_remind_ll.getChildAt(index)).setTextColor(getResources().getColor(R.color.white));
		}

	}

}
