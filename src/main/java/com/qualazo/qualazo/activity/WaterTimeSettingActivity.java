/*
 * Lets the user set up a drink-water reminder: eight daily drink times and which of them are on,
 * the weekdays it repeats on, the vibration length, the flash color and an on/off switch. initView
 * reads saved values from MmkvPrefs and NotifyRemindSettings into waterTimes, repeatDays,
 * remindDays and notifyModel, and every later handler changes these fields. Each edit is written
 * back to MmkvPrefs and pushed to ReminderManager, and most are followed by
 * WaterTimeAlarm.refresh. Vibration and color edits also go to JewelryManager. The top-left back
 * control sends the whole state to the server through uploadSettings, which closes the activity
 * when the request ends.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.ColorLibraryAdapter;
import com.qualazo.qualazo.adapter.WaterTimeAdapter;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.WaterInfoBean;
import com.qualazo.qualazo.bean.WaterTimeBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.data.WaterTimeAlarm;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.ReminderManager;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.FullyLinearLayoutManager;
import com.qualazo.qualazo.widget.WheelView;

import app.jewelry.JewelryManager;

import java.util.ArrayList;
import java.util.Arrays;

import common.Logger;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/**
 * Implements WaterTimeAdapter.WaterTimeListener, so row taps and row toggles in the drink-time
 * list come back to onRowClicked and onToggled.
 */
public class WaterTimeSettingActivity extends BaseActivity implements WaterTimeAdapter.WaterTimeListener {

    /**
     * Holds the switch, vibration seconds and flash color. It is loaded in initView and saved as a
     * whole by saveNowModel after each change.
     */
    private JewelryNotifyModel notifyModel;

    @BindView(R.id.water_time_setting_content)
    LinearLayout mWaterTimeSettingContent;
    @BindView(R.id.water_time_setting_recyclerView)
    RecyclerView mWaterTimeRecyclerView;
    @BindView(R.id.water_time_long_vibration_tv)
    TextView mLongVibrationTv;
    @BindView(R.id.water_time_short_vibration_tv)
    TextView mShortVibrationTv;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;

    private WaterTimeAdapter waterTimeAdapter;
    /**
     * Always eight WaterTimeBean slots, built in initView. Several methods index 0 to 7 directly,
     * so the list must keep exactly eight entries.
     */
    private ArrayList<WaterTimeBean> waterTimes;
    /**
     * Built on the first row tap and reused after that. hourWheel and minuteWheel stay null until
     * then.
     */
    private BottomActionDialog timePickerDialog;
    private WheelView hourWheel = null;
    private WheelView minuteWheel = null;
    @BindView(R.id.call_switch_info_tv)
    TextView mCallSwitchInfoTv;
    @BindView(R.id.water_time_setting_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    @BindView(R.id.repeat_remind_ll)
    LinearLayout repeat_remind_ll;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        // The back icon does not finish the activity itself; uploadSettings finishes it when the
        // request completes or fails.
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSettings();
            }
        });
        setTopTitle(R.string.water_time_reminder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_time_setting);
        // Views must be bound before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();

        JewelryManager.getInstance().showNotConnectedError();

    }

    ColorLibraryAdapter colorAdapter;
    /**
     * Seven weekday flags, indexed by the string tag of each repeat checkbox (0 to 6). remindDays
     * holds the same days as 1-based numbers.
     */
    private boolean[] repeatDays = new boolean[7];

    /**
     * Stores which of the eight slots are on as an eight-character 0/1 string in slot order. For
     * example, all slots on except slot 2 gives "11011111". initView reads it back one character
     * at a time.
     */
    private void saveRepeatCount() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            boolean open = waterTimes.get(i).isOpen();
            if (open) {
                sb.append(1);
            } else {
                sb.append(0);
            }
        }
        Logger.debug("aab sb.toString() = " + sb.toString());
        MmkvPrefs.put(this, "water_time_repeat_count", sb.toString());
    }

    /**
     * Rebuilds remindDays and the saved day string together so both match repeatDays. For example,
     * flags at indices 0 and 2 give the string "02" and remindDays [1, 3]. Each index is a single
     * digit, which lets initView parse the string character by character.
     */
    private void saveRepeatRemind() {
        StringBuffer sb = new StringBuffer();
        remindDays.clear();
        for (int i = 0; i < repeatDays.length; i++) {
            if (repeatDays[i]) {
                sb.append(i);
                remindDays.add(i + 1);
            }
        }
        Logger.debug("aab sb.toString() = " + sb.toString());
        MmkvPrefs.put(this, "water_time_repeat_remind", sb.toString());
    }

    /**
     * Saves the eight drink times under "default_water_times" as one comma-joined string. initView
     * splits it on commas and uses the built-in defaults unless exactly eight parts come back.
     */
    private void saveDefaultTimes() {
        StringBuffer sb = new StringBuffer();
        for (WaterTimeBean w : waterTimes) {
            sb.append(w.getDrinkTime()).append(",");
        }
        sb.substring(0, sb.length() - 1);
        MmkvPrefs.put(this, "default_water_times", sb.toString());
    }

    /**
     * Turns each slot's on flag into the 0/1 value that uploadSettings sends.
     */
    private int toBit(boolean checked) {
        if (checked) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 1-based weekday numbers handed to ReminderManager. saveRepeatRemind rebuilds this list from
     * repeatDays.
     */
    private ArrayList<Integer> remindDays;

    /**
     * True when at most one weekday is selected. It counts repeatDays, which still holds the state
     * from before the current click.
     */
    private boolean isSingleRemindDay() {
        int i = 0;
        int count = 0;
        for (; i < repeatDays.length; i++) {
            if (repeatDays[i]) {
                count += 1;
            }
        }
        if (count <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Same check for the eight drink slots. It reads waterTimes before the toggled slot is
     * flipped.
     */
    private boolean isSingleDrinkTime() {
        int i = 0;
        int count = 0;
        for (i = 0; i < 8; i++) {
            if (waterTimes.get(i).isOpen()) {
                count += 1;
            }
        }
        if (count <= 1) {
            return true;
        }
        return false;
    }
    /**
     * Bounds a new time by its neighbours so the eight times stay strictly ascending. Slot 0 has
     * "00:00" as its lower bound, the last slot has "24:00" as its upper bound, and every other
     * slot is bounded by the slots before and after it.
     */
    private boolean isTimeInRange(String time, int position) {
        if (position == 0) {
            String endNextTime = waterTimes.get(position + 1).getDrinkTime();
            return isTimeInRange(time, "00:00", endNextTime);
        } else if (position == waterTimes.size() - 1) {
            String startAheadTime = waterTimes.get(position - 1).getDrinkTime();
            return isTimeInRange(time, startAheadTime, "24:00");
        } else {
            String startAheadTime = waterTimes.get(position - 1).getDrinkTime();
            String endNextTime = waterTimes.get(position + 1).getDrinkTime();
            return isTimeInRange(time, startAheadTime, endNextTime);
        }
    }

    /**
     * Accepts only times strictly between the bounds. On failure it shows one toast and returns
     * false. Example: with bounds 09:00 and 13:30, 12:00 is accepted, 13:30 is rejected as equal,
     * 14:00 as later than the next time and 08:30 as earlier than the previous one.
     */
    private boolean isTimeInRange(String time, String startTime, String endTime) {
        long t = DateUtils.parseWithPattern("HH:mm", time);
        long st = DateUtils.parseWithPattern("HH:mm", startTime);
        long et = DateUtils.parseWithPattern("HH:mm", endTime);
        if (t > st && t < et) {
            return true;
        }
        // Equality is tested first, so a time equal to either bound gets the "equal" message
        // rather than an ordering message.
        if (t == st || t == et) {
            ToastUtils.showShort(WaterTimeSettingActivity.this, getString(R.string.water_time_equals));
        } else if (t > st) {
            ToastUtils.showShort(WaterTimeSettingActivity.this, getString(R.string.water_time_delay_than_next));
        } else {
            ToastUtils.showShort(WaterTimeSettingActivity.this, getString(R.string.water_time_ealry_than_last));
        }
        return false;
    }

    /**
     * Runs from the dialog's save action. The slot comes from the selectedPosition field because
     * the action is attached only once, when the dialog is first built.
     */
    private void confirmTimeSelection(View v) {
        String begin = hourWheel.getSeletedItem();
        String end = minuteWheel.getSeletedItem();
        String time = begin + ":" + end;
        // If the time is rejected, the dialog stays open so the user can pick again.
        if (isTimeInRange(time, selectedPosition)) {
            WaterTimeBean w = waterTimes.get(selectedPosition);
            w.setDrinkTime(time);
            waterTimes.set(selectedPosition, w);
            waterTimeAdapter.setItems(waterTimes);
            // The time is saved to prefs first, then that slot's reminders are replaced for the
            // selected days, then alarms are refreshed, and only then does the dialog close.
            saveDefaultTimes();
            ReminderManager.getInstance().replaceWaterTime(w, remindDays);
            WaterTimeAlarm.getInstance().refresh();
            timePickerDialog.dismiss();
        }
    }

    /**
     * The clicked CheckBox has already flipped its checked state, so cb.isChecked() is the new
     * state while repeatDays still holds the old one.
     */
    private void toggleRepeatDay(View v) {
        CheckBox cb = findViewById(v.getId());
        // Refuses to clear the last remaining weekday: it re-checks the box and returns before any
        // state changes.
        if (isSingleRemindDay() && !cb.isChecked()) {
            ToastUtils.showShort(this, getString(R.string.water_time_repeat_not_null));
            cb.setChecked(true);
            return;
        }
        if (cb.isChecked()) {
            cb.setTextColor(getResources().getColor(R.color.white));
        } else {
            cb.setTextColor(getResources().getColor(R.color.text_color_gray_99));
        }
        // Reminder storage uses 1-based week numbers, so tag "0" maps to week index 1. A day that
        // was on has its reminders deleted; a day that was off gets all eight water times saved.
        if (repeatDays[Integer.parseInt((String) v.getTag())]) {
            ReminderManager.getInstance().deleteByWeekIndex(Integer.parseInt((String) v.getTag()) + 1);
        } else {
            ReminderManager.getInstance().saveWaterTimes(waterTimes, Integer.parseInt((String) v.getTag()) + 1);
        }
        // The flag is flipped only after ReminderManager is updated, because the branch above
        // relies on the old value.
        repeatDays[Integer.parseInt((String) v.getTag())] = !repeatDays[Integer.parseInt((String) v.getTag())];
        saveRepeatRemind();
        WaterTimeAlarm.getInstance().refresh();
    }

    /**
     * Every listed id reaches this one handler through the binding class, and the handler tells
     * them apart by id.
     */
    @OnClick({R.id.notify_switch_click_item,
            R.id.water_time_long_vibration_tv,
            R.id.water_time_short_vibration_tv,
            R.id.repeat_remind_cb_mon,
            R.id.repeat_remind_cb_tue,
            R.id.repeat_remind_cb_wed,
            R.id.repeat_remind_cb_thur,
            R.id.repeat_remind_cb_fri,
            R.id.repeat_remind_cb_sat,
            R.id.repeat_remind_cb_sun})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.notify_switch_click_item:
                // The row click flips the checkbox by hand. saveNowModel(true) then animates the
                // settings block and does not send a preview to the device.
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                notifyModel.setNotifySwitch(mCallSwitchCb.isChecked());
                saveNowModel(true);
                break;
            case R.id.water_time_long_vibration_tv:
                // Long and short vibration are stored as 6 and 3 seconds. initView reads these
                // same two values back to choose which button to highlight.
                notifyModel.setVibrationSeconds(6);
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                saveNowModel(false);
                setTextColorBtn(true);
                break;
            case R.id.water_time_short_vibration_tv:
                notifyModel.setVibrationSeconds(3);
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                saveNowModel(false);
                setTextColorBtn(false);

                break;
            case R.id.repeat_remind_cb_mon:
            case R.id.repeat_remind_cb_tue:
            case R.id.repeat_remind_cb_wed:
            case R.id.repeat_remind_cb_thur:
            case R.id.repeat_remind_cb_fri:
            case R.id.repeat_remind_cb_sat:
            case R.id.repeat_remind_cb_sun:
                toggleRepeatDay(view);
                break;

        }
    }

    /**
     * Loads state in a fixed order. Repeat days come first, because remindDays must be filled
     * before the first-run save at the end. Then come notifyModel, the color list and the eight
     * drink slots.
     */
    private void initView() {
        remindDays = new ArrayList<>();
        // The default "01234" marks weekday indices 0 to 4, which gives remindDays [1, 2, 3, 4,
        // 5].
        String repeatRemind = MmkvPrefs.getString(this, "water_time_repeat_remind", "01234");
        Logger.debug("aab repeatRemind = " + repeatRemind);
        // Each character is one day index. The child at that index of repeat_remind_ll is treated
        // as that day's checkbox.
        for (char c : repeatRemind.toCharArray()) {
            int index = Integer.parseInt(String.valueOf(c));
            repeatDays[index] = true;
            remindDays.add(index + 1);
            ((CheckBox) repeat_remind_ll.getChildAt(index)).setChecked(true);
            ((CheckBox) repeat_remind_ll.getChildAt(index)).setTextColor(getResources().getColor(R.color.white));
        }
        mCallSwitchInfoTv.setText(R.string.water_time_setting_hint);
        notifyModel = NotifyRemindSettings.loadWaterTimeSettings(this);
        // With no saved model the method stops here, before the color list and drink slots are set
        // up.
        if (notifyModel == null) {
            return;
        }
        mCallSwitchCb.setChecked(notifyModel.isNotifySwitch());
        mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        // At startup the block is hidden without animation; saveNowModel animates later changes.
        if (!notifyModel.isNotifySwitch()) {
            mWaterTimeSettingContent.setVisibility(View.GONE);
        }

        // Only 3 and 6 update the vibration buttons. Any other value leaves them as the layout
        // defines them.
        switch (notifyModel.getVibrationSeconds()) {
            case 3:
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                setTextColorBtn(false);
                break;
            case 6:
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                setTextColorBtn(true);
                break;
        }
        colorLibraryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorLibraryAdapter(notifyModel.getFlashColor(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyModel.setFlashColor((String) v.getTag());
                colorAdapter.setSelectedColor((String) v.getTag());
                saveNowModel(false);
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
        // Scrolls the horizontal list so the saved color is in view.
        colorLibraryRecyclerView.scrollToPosition(colorAdapter.indexOfColor(notifyModel.getFlashColor()));
        String defaultTime = MmkvPrefs.getString(this, "default_water_times", "08:00,09:00,11:30,13:30,15:30,17:30,19:30,20:15");
        Logger.debug("aab defaultTime = " + defaultTime);
        String[] times = defaultTime.split(",");
        // Uses the built-in times unless exactly eight parts were read.
        if (times == null || times.length != 8) {
            times = new String[]{"08:00", "09:00", "11:30", "13:30", "15:30", "17:30", "19:30", "20:15"};
        }
        mWaterTimeRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        String repeatCount = MmkvPrefs.getString(this, "water_time_repeat_count", "11111111");
        Logger.debug("aab repeatCount = " + repeatCount);
        // repeatCount must have at least eight characters, and a '1' turns that slot on. For
        // example, "11011111" leaves slot 2 off.
        char[] tmp = repeatCount.toCharArray();
        waterTimes = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            WaterTimeBean w = new WaterTimeBean();
            w.setOpen(Integer.valueOf(tmp[i] + "") == 1);
            w.setPosition(i);
            w.setDrinkTime(times[i]);
            waterTimes.add(w);
        }
        waterTimeAdapter = new WaterTimeAdapter(waterTimes, this);
        waterTimeAdapter.setListener(this);
        mWaterTimeRecyclerView.setAdapter(waterTimeAdapter);
        // On the first run only, reminders for all eight slots are saved for every selected day.
        // The flag is then set so later launches skip this step.
        boolean init = MmkvPrefs.getBoolean(this, "water_time_data_init", false);
        if (!init) {
            ReminderManager.getInstance().saveWaterTimesForDays(waterTimes, remindDays);
            MmkvPrefs.put(this, "water_time_data_init", true);
        }


    }

    /**
     * isOpenOrClose is true only for the main switch. When it is false, vibration or color has
     * changed, so the new values go to JewelryManager.notifyJewelry. In both cases the model is
     * saved and E_HOLDER_WATER_TIME_STATUS is posted.
     */
    private void saveNowModel(boolean isOpenOrClose) {
        if (!isOpenOrClose) {
            JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(),
                    notifyModel.getFlashColorValue());
        }
        NotifyRemindSettings.saveWaterTimeSettings(this, notifyModel);
        EventBus.onPostReceived("E_HOLDER_WATER_TIME_STATUS", null);
        if (isOpenOrClose) {
            mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
            Animation anim = AnimationUtils.loadAnimation(this, notifyModel.isNotifySwitch() ?
                    R.anim.layout_open : R.anim.layout_close);
            // Opening makes the block visible before the animation starts. Closing hides it only
            // when the close animation ends, so it stays on screen while the animation runs.
            if (notifyModel.isNotifySwitch()) {
                mWaterTimeSettingContent.setVisibility(View.VISIBLE);
            } else {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mWaterTimeSettingContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            mWaterTimeSettingContent.startAnimation(anim);
        }

    }

    /**
     * Sets the selected vibration button's text to white and the other button's text to the dark
     * color.
     */
    private void setTextColorBtn(boolean isLong) {
        if (isLong) {
            mLongVibrationTv.setTextColor(Color.WHITE);
            mShortVibrationTv.setTextColor(0xDE000000);
        } else {
            mShortVibrationTv.setTextColor(Color.WHITE);
            mLongVibrationTv.setTextColor(0xDE000000);
        }
    }

    /**
     * 上传喝水设置信息
     */
    private void uploadSettings() {
        // Sends the whole state as separate values: the switch as 1 or 0, eight times, eight 0/1
        // slot switches, the repeat days, the vibration and the color.
        int notifyStatus = notifyModel.isNotifySwitch() ? 1 : 0;
        StringBuffer sb = new StringBuffer();
        remindDays.clear();
        for (int i = 0; i < repeatDays.length; i++) {
            if (repeatDays[i]) {
                sb.append(i + 1);
                sb.append(",");

            }
        }
        // Drops the trailing comma. For example, indices 0 and 2 give "1,3," and then "1,3". These
        // days are 1-based, unlike the 0-based string saved by saveRepeatRemind.
        String repeatRemind = sb.substring(0, sb.length() - 1);
        ApiClient.waterApi
                .saveWater(notifyStatus,
                        waterTimes.get(0).getDrinkTime(),
                        waterTimes.get(1).getDrinkTime(),
                        waterTimes.get(2).getDrinkTime(),
                        waterTimes.get(3).getDrinkTime(),
                        waterTimes.get(4).getDrinkTime(),
                        waterTimes.get(5).getDrinkTime(),
                        waterTimes.get(6).getDrinkTime(),
                        waterTimes.get(7).getDrinkTime(),
                        toBit(waterTimes.get(0).isOpen()),
                        toBit(waterTimes.get(1).isOpen()),
                        toBit(waterTimes.get(2).isOpen()),
                        toBit(waterTimes.get(3).isOpen()),
                        toBit(waterTimes.get(4).isOpen()),
                        toBit(waterTimes.get(5).isOpen()),
                        toBit(waterTimes.get(6).isOpen()),
                        toBit(waterTimes.get(7).isOpen()),
                        repeatRemind,
                        notifyModel.getVibrationHttpString(),
                        notifyModel.getFlashColor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<HttpBaseBean<WaterInfoBean>>() {
                    // The activity closes on both success and failure. Failure only adds a
                    // network-error toast, and onNext ignores the response body.
                    @Override
                    public void onCompleted() {

                        WaterTimeSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(WaterTimeSettingActivity.this, R.string.error_net);
                        WaterTimeSettingActivity.this.finish();
                    }

                    @Override
                    public void onNext(HttpBaseBean<WaterInfoBean> httpBaseBean) {
                    }
                });
    }

    /**
     * Slot of the row tapped last. onRowClicked sets it and confirmTimeSelection reads it.
     */
    int selectedPosition;

    /**
     * 点击喝水时间
     */
    @Override
    public void onRowClicked(View v, final int position) {
        // The slot's current time, parsed so the wheels can open on it.
        long currentDate = DateUtils.parseWithPattern("HH:mm", waterTimes.get(position).getDrinkTime());
        selectedPosition = position;

        // The dialog and wheels are built on the first tap only. Later taps just move the wheels
        // to the tapped slot's time.
        if (timePickerDialog == null) {
            timePickerDialog = new BottomActionDialog(this);
            timePickerDialog.setTitle(getString(R.string.water_time_select_title));
            RelativeLayout timeContent = (RelativeLayout) View.inflate(this, R.layout.sedentary_reminder_start_time_dialog, null);
            hourWheel = timeContent.findViewById(R.id.hh_wl);
            minuteWheel = timeContent.findViewById(R.id.mm_wl);
            hourWheel.setItems(Arrays.asList(PickerData.hours), 3, null);
            minuteWheel.setItems(Arrays.asList(PickerData.minutes), 3, null);

            // The wheel indices are set to the hour and minute numbers themselves. For example,
            // "11:30" selects index 11 and index 30.
            hourWheel.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("HH", currentDate)));
            minuteWheel.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("mm", currentDate)));

            timePickerDialog.setContent(timeContent);
            // This action is attached only once, so it reads selectedPosition rather than
            // capturing this call's position.
            timePickerDialog.setSaveAction(v1 -> confirmTimeSelection(v1));
        } else {
            hourWheel.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("HH", currentDate)));
            minuteWheel.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("mm", currentDate)));
        }
        timePickerDialog.show();
    }

    /**
     * Runs after the row's CheckBox has toggled. It refuses to turn off the last open slot.
     * Otherwise it flips that slot, replaces its reminders for the selected days, saves the 0/1
     * string and refreshes alarms.
     */
    @Override
    public void onToggled(View v, int position) {
        CheckBox cb = (CheckBox) v;
        if (isSingleDrinkTime() && !cb.isChecked()) {
            ToastUtils.showShort(this, getString(R.string.water_time_count_not_null));
            cb.setChecked(true);
            return;
        }
        waterTimes.get(position).setOpen(!waterTimes.get(position).isOpen());
        ReminderManager.getInstance().replaceWaterTime(waterTimes.get(position), remindDays);
        saveRepeatCount();
        WaterTimeAlarm.getInstance().refresh();
    }
}
