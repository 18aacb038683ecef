/*
 * Lets the user edit a period reminder: the on/off switch, the last period start date, the period
 * and cycle lengths in days, the reminder time, the vibration length, the flash color and whether
 * the period is shown. onCreate binds the views, and initView fills them from local storage
 * (MmkvPrefs keys, the current owner's period day and a JewelryNotifyModel from
 * NotifyRemindSettings), then refreshes the period date and show flag from the server. The switch,
 * vibration and color are saved locally at once through saveNowModel. The date, lengths and time
 * are sent to the server only when the screen is left through saveAndExit, and only if hasChanges
 * is set.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jalvovo.framework.event.EventBus;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.PeriodNotifyStatus;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.PeriodSettingView;
import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import common.Logger;

import common.LocaleUtils;

import app.jewelry.JewelryUtils;

import app.jewelry.JewelryManager;

import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import rx.Observer;

public class PeriodSettingActivity extends BaseActivity {


    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.call_switch_info_tv)
    TextView mCallSwitchInfoTv;
    @BindView(R.id.make_card_sample_subtitle)
    TextView mModeSubtitle;
    @BindView(R.id.notify_vibration_layout)
    View mVibrationLayout;
    @BindView(R.id.short_vibration_tv)
    ShapeTextView mShortVibrationTv;
    @BindView(R.id.short_vibration_iv)
    View mShortVibrationIv;
    @BindView(R.id.long_vibration_tv)
    ShapeTextView mLongVibrationTv;
    @BindView(R.id.long_vibration_iv)
    View mLongVibrationIv;
    @BindView(R.id.period_setting_content)
    LinearLayout mPeriodSettingContent;
    @BindView(R.id.period_last_period_value_tv)
    TextView mLastPeriodTv;
    @BindView(R.id.period_week_value_tv)
    TextView mWeekTv;
    @BindView(R.id.period_month_value_tv)
    TextView mMonthTv;
    @BindView(R.id.period_notify_time_value_tv)
    TextView mNotifyTimeTv;
    @BindView(R.id.period_setting_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    @BindView(R.id.period_show_cb)
    CheckBox mPeriodShowCb;
    @BindView(R.id.period_show_item)
    ConstraintLayout mShowItem;
    @BindView(R.id.period_show_item_view)
    View mShowItemView;
    private BottomActionDialog pickerDialog;
    /**
     * Loaded once in initView and changed in place by the switch, vibration and color handlers;
     * saveNowModel and showEmptyError write it back. If the loader returns null, initView stops
     * early and this stays null.
     */
    private JewelryNotifyModel notifyModel;
    private CustomColorLibraryAdapter colorAdapter;
    /**
     * Starts from the intent extra "isChangePeriod", which defaults to true, so exit tries to save
     * unless the caller passed false. The switch and every picker or date save set it; vibration
     * and color taps do not.
     */
    private boolean hasChanges = false; // 是否有修改（用于控制是否需要调用保存接口）
    /**
     * One pattern (four-digit year, two-digit month and day) both parses the stored period day and
     * formats a picked date, so the string shown, stored and sent keeps one form.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // 加载月经提醒显示状态
    private void loadShowStatus() {
        // On errorCode 0 the flag is_show_menst equal to 1 means shown. It is cached under
        // period_show_status, the key initView reads on the next visit, and then applied to the
        // checkbox. Errors are ignored, so the checkbox keeps the cached value.
        ApiClient.periodApi.getFriendPeriodShow(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<PeriodNotifyStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodNotifyStatus> httpBaseBean) {
                        if (httpBaseBean.getErrorCode() == 0) {
                            PeriodNotifyStatus data = httpBaseBean.getData();
                            boolean isShow = data.getIs_show_menst() == 1;
                            MmkvPrefs.put(PeriodSettingActivity.this, "period_show_status", isShow);
                            mPeriodShowCb.setChecked(isShow);
                        }
                    }
                });
    }

    @Override
    protected void initTopBar() {
        // The top-left back icon calls saveAndExit, so it behaves the same as the system back key.
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> saveAndExit());
        setTopTitle(R.string.period_notification);
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen closes only from saveAndExit, which may first wait for a
        // network reply.
        saveAndExit();
    }

    @OnClick({R.id.notify_switch_click_item, R.id.period_notify_time_layout, R.id.period_last_period_layout
            , R.id.period_week_layout, R.id.period_month_layout, R.id.short_vibration_tv
            , R.id.long_vibration_tv, R.id.period_show_item})
    public void onClick(View view) {
        // Picker codes are 1 for period length, 2 for cycle length and 3 for reminder time. The
        // switch saves with fromSwitch true, which animates the content instead of signalling the
        // jewelry. Vibration picks 3 or 6 seconds and saves with fromSwitch false, so the device
        // gets the new pattern at once.
        switch (view.getId()) {
            case R.id.notify_switch_click_item:
                // The checkbox flips first and the model copies its new state, so the two cannot
                // disagree.
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                notifyModel.setNotifySwitch(mCallSwitchCb.isChecked());
                hasChanges = true; // 任何修改都需要标记
                saveNowModel(true);
                break;
            case R.id.period_notify_time_layout:
                showPickerDialog(3);
                break;
            case R.id.period_last_period_layout:
                showLastPeriodDialog();
                break;
            case R.id.period_week_layout:
                showPickerDialog(1);
                break;
            case R.id.period_month_layout:
                showPickerDialog(2);
                break;
            case R.id.short_vibration_tv:
                // Only the chosen button keeps the filled background. This path does not set
                // hasChanges, so a vibration-only edit is stored locally but is uploaded on exit
                // only if the flag is already true.
                notifyModel.setVibrationSeconds(3);
                mLongVibrationTv.setBackground(null);
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                saveNowModel(false);
                setTextColorBtn(false);
                break;
            case R.id.long_vibration_tv:
                notifyModel.setVibrationSeconds(6);
                mShortVibrationTv.setBackground(null);
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                saveNowModel(false);
                setTextColorBtn(true);
                break;
            case R.id.period_show_item: // 月经显示/不显示
                // The checkbox flips first and its new state is what gets sent. The analytics
                // event fires only when the user hides the period.
                mPeriodShowCb.setChecked(!mPeriodShowCb.isChecked());
                if (!mPeriodShowCb.isChecked()) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "men_setPage_selectDis");
                }
                updateShowStatus(mPeriodShowCb.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_setting);
        ButterKnife.bind(this);
        initView();
        JewelryManager.getInstance().showNotConnectedError();
        setSpinState(false);
        hasChanges = getIntent().getBooleanExtra("isChangePeriod", true);
    }

    private void initView() {
        // The saved day is shown only if it parses to a positive time; an unparseable string
        // leaves time at 0 and shows the placeholder.
        String periodDay = QualaZoApplication.currentOwner.getPeriodDay();
        if (!TextUtils.isEmpty(periodDay)) {
            long time = 0;
            try {
                time = dateFormat.parse(periodDay).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (time > 0) {
                mLastPeriodTv.setText(periodDay);
            } else {
                mLastPeriodTv.setText(getString(R.string.period_setting_select_please));

            }
        } else {
            mLastPeriodTv.setText(getString(R.string.period_setting_select_please));

        }

        // Defaults of 5 and 28 days apply when nothing is stored, and a stored 0 counts as unset.
        // The picker and saveAndExit use the same defaults.
        int period_week = MmkvPrefs.getInt(this, "period_week", 5);
        if (period_week != 0) {
            mWeekTv.setText("" + period_week + getString(R.string.period_day));
        } else {
            mWeekTv.setText(getString(R.string.period_setting_select_please));
        }

        int period_month = MmkvPrefs.getInt(this, "period_month", 28);
        if (period_month != 0) {
            mMonthTv.setText("" + period_month + getString(R.string.period_day));
        } else {
            mMonthTv.setText(getString(R.string.period_setting_select_please));
        }

        // The stored value is the millis from parsing an "HH:mm" string, and 0 means no time was
        // ever chosen, so the label falls back to 08:00. A value saved from "21:30" formats back
        // to " 21:30" through the HH and mm patterns.
        long notify_time = MmkvPrefs.getLong(this, "period_notify_time", 0);
        Logger.debug("aab notify_time = " + notify_time);
        Logger.debug("aab getDateAllFormatToString = " + DateUtils.formatDateTime(notify_time));
        if (notify_time != 0) {
            mNotifyTimeTv.setText(buildHintText(" " + DateUtils.formatWithPattern("HH", notify_time) + ":" + DateUtils.formatWithPattern("mm", notify_time)));
        } else {
            mNotifyTimeTv.setText(buildHintText(" 08" + ":" + "00"));
        }

        // Everything below needs notifyModel. A null result ends initView here, so the server
        // fetch, the color grid and the show status load are all skipped.
        notifyModel = NotifyRemindSettings.loadPeriodSettings(this);
        if (notifyModel == null) {
            return;
        }
        mCallSwitchInfoTv.setText(getString(R.string.period_setting_hint));
        mCallSwitchCb.setChecked(notifyModel.isNotifySwitch());
        mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        boolean show_status = MmkvPrefs.getBoolean(this, "period_show_status", true);
        mPeriodShowCb.setChecked(show_status);
        // The first layout hides the content without animation; later toggles animate it in
        // saveNowModel.
        if (!notifyModel.isNotifySwitch()) {
            mPeriodSettingContent.setVisibility(View.GONE);
        }
        // Only 3 and 6 seconds get a highlight; any other stored value leaves both buttons plain.
        switch (notifyModel.getVibrationSeconds()) {
            case 3:
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                setTextColorBtn(false);
                break;
            case 6:
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                setTextColorBtn(true);
                break;
        }

        // A color the model does not know is replaced with ORANGE before the adapter is built, so
        // the grid always has a valid selection. This change reaches storage only on the next
        // saveNowModel.
        if (!notifyModel.containsColor(notifyModel.getFlashColor())) {
            notifyModel.setFlashColor("ORANGE");
        }
        // Seven or six columns depending on the connected device series; the adapter gets the same
        // count so its items fit the grid.
        int spanCount = JewelryUtils.isCurrentTwo90Series() ? 7 : 6;
        colorLibraryRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        colorAdapter = new CustomColorLibraryAdapter(notifyModel.getFlashColor(), spanCount, false, false);
        // A tap updates the model and the adapter selection, then saves with fromSwitch false,
        // which sends the new color to the jewelry.
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorLibraryBean bean = colorAdapter.getItem(position);
            if (bean != null) {
                notifyModel.setFlashColor(bean.getColor());
                colorAdapter.setSelectedColor(bean.getColor());
                saveNowModel(false);
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
        // 获取最新的月经期
        ApiClient.periodApi.getPeriod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBaseBean<PeriodBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                        // On success the server's last_menst replaces the owner's period day even
                        // before it is checked. The label is then redrawn by the same
                        // parse-and-positive rule as above.
                        if (periodBeanHttpBaseBean.getErrorCode() == 0) {
                            PeriodBean data = periodBeanHttpBaseBean.getData();
                            String last_menst = data.getLast_menst();
                            QualaZoApplication.currentOwner.setPeriodDay(last_menst);
                            long time = 0;
                            try {
                                time = dateFormat.parse(last_menst).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(last_menst) && time > 0) {
                                mLastPeriodTv.setText(last_menst);

                            } else {
                                mLastPeriodTv.setText(getString(R.string.period_setting_select_please));
                            }
                        }
                    }
                });
        // Runs after the cached show flag was applied, so the checkbox shows the local value first
        // and the server value when it arrives.
        loadShowStatus();
        // The show option is hidden for one group of device series and the vibration choice for
        // another; the two checks are independent.
        if (JewelryUtils.isCurrentTwo09Or33To35()) {
            mShowItem.setVisibility(View.GONE);
            mShowItemView.setVisibility(View.GONE);
        } else {
            mShowItem.setVisibility(View.VISIBLE);
            mShowItemView.setVisibility(View.VISIBLE);
        }
        if (JewelryUtils.isCurrentTwo71To75()) {
            mVibrationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the localized "one day before" prefix to the time and paints the first 4 characters
     * (Chinese) or 12 (other locales) black. The localized prefix must be at least that long,
     * since setSpan rejects an end past the text.
     */
    private SpannableString buildHintText(String s) {
        String hintText = getString(R.string.period_setting_one_day_before_pre) + s;
        SpannableString spannableString = new SpannableString(hintText);
        int preLength = LocaleUtils.isChinese(this) ? 4 : 12;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff000000")), 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showLastPeriodDialog() {
        // The picker opens on the stored day, or on today if none is stored; a parse failure also
        // falls back to now.
        String periodDay = QualaZoApplication.currentOwner.getPeriodDay();
        String target = periodDay;
        if (TextUtils.isEmpty(periodDay)) {
            target = dateFormat.format(System.currentTimeMillis());
        }
        long time = 0;
        try {
            time = dateFormat.parse(target).getTime();
        } catch (ParseException e) {
            time = System.currentTimeMillis();
        }
        new TimePickerDialog.Builder()
                .setCallBack((dialog, timeInMillis) -> {
                    hasChanges = true; // 任何修改都需要标记
                    String trueTimeFormat = dateFormat.format(timeInMillis);
                    QualaZoApplication.currentOwner.setPeriodDay(trueTimeFormat);
                    mLastPeriodTv.setText(trueTimeFormat);
                })
                .setTitle(getString(R.string.period_setting_last_period_dialog))
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - 365 * 24 * 60 * 60 * 1000L)
                .setMaxMillis(System.currentTimeMillis())
                .setCurrentMillis(time)
                .setDialogBackgroundColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getSupportFragmentManager(), "year_month_day");
    }

    /*
      弹出月经相关设置的选择框
       */
    private void showPickerDialog(int who) {
        // A new dialog is built on every call and kept in pickerDialog, which each save lambda
        // dismisses.
        pickerDialog = new BottomActionDialog(this);
        switch (who) {
            case 0:
                pickerDialog.setTitle(R.string.birthday);

                PeriodSettingView periodSettingView = new PeriodSettingView(this);
                pickerDialog.setContent(periodSettingView);
                pickerDialog.setSaveAction(view -> {
                    String time_period = periodSettingView.getN_year() + "-" + periodSettingView.getN_month() + "-" + periodSettingView.getN_day();
                    QualaZoApplication.currentOwner.setPeriodDay(time_period);
                    mLastPeriodTv.setText(time_period);
                    pickerDialog.dismiss();
                });
                break;
            case 1:
                pickerDialog.setTitle(getString(R.string.period_setting_week));
                LinearLayout repeatIntervalLayout = new LinearLayout(this);
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                repeatIntervalLayout.setLayoutParams(layoutParams);
                repeatIntervalLayout.setOrientation(LinearLayout.HORIZONTAL);
                repeatIntervalLayout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
                WheelView repeatIntervalPicker = new WheelView(this);
                ViewGroup.LayoutParams repeat_picker_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                repeatIntervalPicker.setLayoutParams(repeat_picker_params);
                repeatIntervalPicker.setOverScrollMode(WheelView.OVER_SCROLL_NEVER);
                repeatIntervalPicker.setItems(Arrays.asList(PickerData.repeatIntervalOptions), 3, " " + getString(R.string.period_day));
                // The wheel index is the stored length minus the first option's value; this maps
                // correctly when the options are consecutive ascending integers. With the default
                // 5 and a list starting at "2", the index is 3.
                repeatIntervalPicker.setSeletion(MmkvPrefs.getInt(this, "period_week", 5) - Integer.parseInt(PickerData.repeatIntervalOptions[0]));
                repeatIntervalLayout.addView(repeatIntervalPicker);
                pickerDialog.setContent(repeatIntervalLayout);
                pickerDialog.setSaveAction(view -> {
                    hasChanges = true; // 任何修改都需要标记
                    mWeekTv.setText("" + repeatIntervalPicker.getSeletedItem() + getString(R.string.period_day));
                    // The label and the stored length change together, from the same selected
                    // item.
                    MmkvPrefs.put(this, "period_week", Integer.parseInt(repeatIntervalPicker.getSeletedItem()));
                    pickerDialog.dismiss();
                });
                break;
            case 2:
                pickerDialog.setTitle(getString(R.string.period_setting_month));
                LinearLayout monthLayout = new LinearLayout(this);
                ViewGroup.LayoutParams monthLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                monthLayout.setLayoutParams(monthLayoutParams);
                monthLayout.setOrientation(LinearLayout.HORIZONTAL);
                monthLayout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
                WheelView monthPicker = new WheelView(this);
                ViewGroup.LayoutParams month_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                monthPicker.setLayoutParams(month_params);
                monthPicker.setOverScrollMode(WheelView.OVER_SCROLL_NEVER);
                monthPicker.setItems(Arrays.asList(PickerData.ageOptions), 3, " " + getString(R.string.period_day));
                // The same index rule as for period length, over ageOptions, with a default of 28.
                monthPicker.setSeletion(MmkvPrefs.getInt(this, "period_month", 28) - Integer.parseInt(PickerData.ageOptions[0]));
                monthLayout.addView(monthPicker);
                pickerDialog.setContent(monthLayout);
                pickerDialog.setSaveAction(view -> {
                    hasChanges = true; // 任何修改都需要标记
                    mMonthTv.setText("" + monthPicker.getSeletedItem() + getString(R.string.period_day));
                    MmkvPrefs.put(this, "period_month", Integer.parseInt(monthPicker.getSeletedItem()));
                    pickerDialog.dismiss();
                });
                break;
            case 3:
                //提醒时间选择
                pickerDialog.setTitle(getString(R.string.period_setting_select_remind_title));
                // Minutes can only be 00 or 30.
                String[] mmRange = {"00", "30"};
                RelativeLayout timeCompositeLayout = (RelativeLayout) View.inflate(this, R.layout.sedentary_reminder_start_time_dialog, null);
                WheelView hhPicker = timeCompositeLayout.findViewById(R.id.hh_wl);
                WheelView mmPicker = timeCompositeLayout.findViewById(R.id.mm_wl);
                TextView preText = timeCompositeLayout.findViewById(R.id.tv_pre);
                hhPicker.setItems(Arrays.asList(PickerData.hours), 3, null);
                mmPicker.setItems(Arrays.asList(mmRange), 3, null);
                preText.setText(getString(R.string.period_setting_one_day_before));
                // If no time is stored, the default is the millis of "08:00", so both wheels start
                // at 08:00.
                long period_notify_time = MmkvPrefs.getLong(this, "period_notify_time", DateUtils.parseWithPattern("HH:mm", "08:00"));
                // The hour number is used directly as the wheel index.
                hhPicker.setSeletion(Integer.parseInt(DateUtils.formatWithPattern("HH", period_notify_time)));
                int currentMinute = Integer.parseInt(DateUtils.formatWithPattern("mm", period_notify_time));
                // Any stored minute other than 0 selects "30"; a stored 08:15 would open as 08:30.
                if (currentMinute == 0) {
                    mmPicker.setSeletion(0);
                } else {
                    mmPicker.setSeletion(1);
                }

                pickerDialog.setContent(timeCompositeLayout);
                pickerDialog.setSaveAction(view -> {
                    hasChanges = true; // 任何修改都需要标记
                    String notify_date = hhPicker.getSeletedItem() + ":" + mmPicker.getSeletedItem();
                    // Stored as the millis of the "HH:mm" string; initView and saveAndExit read it
                    // back with the HH and mm patterns.
                    MmkvPrefs.put(this, "period_notify_time", DateUtils.parseWithPattern("HH:mm", notify_date));
                    mNotifyTimeTv.setText(buildHintText(" " + notify_date));
                    pickerDialog.dismiss();
                });
                break;
        }

        pickerDialog.show();
    }


    /**
     * 打开该月经提醒的显示或关闭
     *
     * @param show 月经提醒是否显示（true:显示；false:不显示）
     */
    private void updateShowStatus(boolean show) {
        // Sends 1 for shown and 0 for hidden. The local cache changes only on errorCode 0, and a
        // network error shows a toast without reverting the checkbox.
        ApiClient.periodApi.setFriendPeriodShow(show ? 1 : 0)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<PeriodNotifyStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(PeriodSettingActivity.this, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodNotifyStatus> httpBaseBean) {
                        if (httpBaseBean.getErrorCode() == 0) {
                            MmkvPrefs.put(PeriodSettingActivity.this, "period_show_status", show);
                        }
                    }
                });
    }

    /**
     * With fromSwitch false the current vibration and flash color go to the jewelry first. The
     * model is always saved locally and an E_HOLDER_PERIOD_STATUS event is posted. With fromSwitch
     * true the title is updated and the content animates open or closed.
     */
    private void saveNowModel(boolean fromSwitch) {
        if (!fromSwitch) {
            JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
        }
        NotifyRemindSettings.savePeriodSettings(this, notifyModel);
        EventBus.onPostReceived("E_HOLDER_PERIOD_STATUS", null);
        if (fromSwitch) {
            mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
            // Opening makes the content visible before the animation so it can be seen. Closing
            // leaves it visible until onAnimationEnd hides it, so the close animation is not cut
            // short.
            Animation open = AnimationUtils.loadAnimation(this, notifyModel.isNotifySwitch() ? R.anim.layout_open : R.anim.layout_close);
            if (notifyModel.isNotifySwitch()) {
                mPeriodSettingContent.setVisibility(View.VISIBLE);
            } else {
                open.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mPeriodSettingContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            mPeriodSettingContent.startAnimation(open);
        }
    }


    /**
     * The selected button gets a white fill with a colored stroke and its check icon. The other
     * gets a gray fill and stroke and loses its icon.
     */
    private void setTextColorBtn(boolean isLong) {
        if (isLong) {
            mLongVibrationIv.setVisibility(View.VISIBLE);
            mShortVibrationIv.setVisibility(View.GONE);
            mLongVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.WHITE).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFCD2D64")).intoBackground();
            mShortVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB")).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFEBEBEB")).intoBackground();
        } else {
            mLongVibrationIv.setVisibility(View.GONE);
            mShortVibrationIv.setVisibility(View.VISIBLE);
            mShortVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.WHITE).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFCD2D64")).intoBackground();
            mLongVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB")).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFEBEBEB")).intoBackground();
        }
    }

    private void saveAndExit() {
        // Without changes the screen closes at once and nothing is sent.
        if (!hasChanges) {
            finish();
            return;
        }
        // With the switch off, only the open flag is sent, and it is always 0 in this branch. The
        // screen closes when the request completes or fails.
        if (!notifyModel.isNotifySwitch()) {
            ApiClient.periodApi.setPeriodOpen(notifyModel.isNotifySwitch() ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpBaseBean<PeriodBean>>() {
                        @Override
                        public void onCompleted() {
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(PeriodSettingActivity.this, R.string.error_net);
                            finish();
                        }

                        @Override
                        public void onNext(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                            if (periodBeanHttpBaseBean.getErrorCode() == 0) {
                            }
                        }
                    });
        } else {
            String last_menst = QualaZoApplication.currentOwner.getPeriodDay();
            int week_length = MmkvPrefs.getInt(this, "period_week", 5);
            int month_length = MmkvPrefs.getInt(this, "period_month", 28);
            // Any missing date or zero length opens showEmptyError and leaves the screen open.
            if (TextUtils.isEmpty(last_menst)) {
                showEmptyError();
                return;
            }
            if (week_length == 0) {
                showEmptyError();
                return;
            }
            if (month_length == 0) {
                showEmptyError();
                return;
            }
            // Formats the stored time back to "HH:mm", with the same 08:00 default the label uses.
            long notifyTime = MmkvPrefs.getLong(this, "period_notify_time", 0);
            String reminder;
            if (notifyTime != 0) {
                reminder = DateUtils.formatWithPattern("HH", notifyTime) + ":" + DateUtils.formatWithPattern("mm", notifyTime);
            } else {
                reminder = "08:00";
            }
            // Sends the switch flag (1 here), the date string, both lengths, the reminder time,
            // the color name and the model's vibration string. onCompleted and onError both finish
            // the screen; the error code in onNext is not used.
            ApiClient.periodApi.savePeriodSettings(notifyModel.isNotifySwitch() ? 1 : 0
                    , last_menst
                    , week_length
                    , month_length
                    , reminder
                    , notifyModel.getFlashColor()
                    , notifyModel.getVibrationHttpString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpBaseBean<PeriodBean>>() {
                        @Override
                        public void onCompleted() {
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(PeriodSettingActivity.this, R.string.error_net);
                            finish();
                        }

                        @Override
                        public void onNext(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                            if (periodBeanHttpBaseBean.getErrorCode() == 0) {
                            }
                        }
                    });

        }
    }

    /**
     * The confirm button turns the reminder off locally, saves the model and closes without any
     * server call. The give-up button only dismisses the dialog, leaving the user on the screen to
     * fill in the values.
     */
    private void showEmptyError() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessageRes(R.string.period_setting_empty_error);
        dialog.setDefaultSureButton(v -> {
            notifyModel.setNotifySwitch(false);
            NotifyRemindSettings.savePeriodSettings(this, notifyModel);
            finish();
            dialog.dismiss();
        });
        dialog.setCancelResDismiss(R.string.give_up);
        dialog.show();
    }
}
