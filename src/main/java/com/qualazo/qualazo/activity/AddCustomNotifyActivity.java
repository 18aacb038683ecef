/*
 * Runs the screen that creates one custom reminder of four kinds: event, birthday, anniversary or
 * other. onCreate builds four draft CustomItemBean records in `items`, one per kind, and
 * `currentItem` always refers to the draft at index type - 1. Picker dialogs and the date pickers
 * write into that draft and set `changed`. Vibration and color choices also send a preview to the
 * jewelry device through JewelryManager. saveItem sends the current draft to the server on an IO
 * thread; on a zero error code it posts an event, stores the returned item locally and closes the
 * screen, and both back paths ask before discarding edits.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.ColorLibraryAdapter;
import com.qualazo.qualazo.adapter.WeekSelectAdapter;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.CustomNotifyDbHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import rx.schedulers.Schedulers;
import app.jewelry.JewelryManager;
import rx.android.schedulers.AndroidSchedulers;
import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;
import com.qualazo.qualazo.widget.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one draft per reminder kind, so moving between kinds keeps each kind's title, time,
 * repeat, color and vibration until the screen closes.
 */
public class AddCustomNotifyActivity extends BaseActivity {
    @BindView(R.id.schedule_iv)
    ImageView mScheduleIv;
    @BindView(R.id.schedule_select_iv)
    ImageView mScheduleSelectIv;
    @BindView(R.id.birthday_iv)
    ImageView mBirthdayIv;
    @BindView(R.id.birthday_select_iv)
    ImageView mBirthdaySelectIv;
    @BindView(R.id.anniversary_iv)
    ImageView mAnniversaryIv;
    @BindView(R.id.anniversary_select_iv)
    ImageView mAnniversarySelectIv;
    @BindView(R.id.other_iv)
    ImageView mOtherIv;
    @BindView(R.id.other_select_iv)
    ImageView mOtherSelectIv;

    @BindView(R.id.add_custom_type_tv)
    TextView mTypeTv;
    @BindView(R.id.add_custom_title_edittext)
    EditText mTitleEdittext;
    @BindView(R.id.add_custom_birthday_layout)
    FrameLayout mBirthdayFL;
    @BindView(R.id.add_custom_birthday_layout_view)
    View mBirthdayView;
    @BindView(R.id.add_custom_birthday_key_tv)
    TextView mBirthdayKeyTv;
    @BindView(R.id.add_custom_birthday_value_tv)
    TextView mBirthdayValueTv;
    @BindView(R.id.add_custom_time_layout)
    FrameLayout mTimeFL;
    @BindView(R.id.add_custom_time_value_tv)
    TextView mTimeValueTv;
    @BindView(R.id.add_custom_time_layout_view)
    View mTimeView;
    @BindView(R.id.add_custom_notify_value_tv)
    TextView mNotifyTimeTv;
    @BindView(R.id.add_custom_repeat_value_tv)
    TextView mRepeatTv;
    @BindView(R.id.add_custom_long_vibration_tv)
    TextView mLongVibrationTv;
    @BindView(R.id.add_custom_short_vibration_tv)
    TextView mShortVibrationTv;
    @BindView(R.id.add_custom_repeat_layout)
    FrameLayout mRepeatFL;
    @BindView(R.id.add_custom_repeat_layout_view)
    View mRepeatView;
    @BindView(R.id.add_custom_color_library_rv)
    RecyclerView colorLibraryRecyclerView;

    private ColorLibraryAdapter colorAdapter;

    private BottomActionDialog pickerDialog;
    /**
     * Remind offsets in hours for the event and other kinds, matched by index to
     * getEventTimeLabel: index 1 is 0.25 hours (15 minutes) and index 6 is 72 hours (3 days).
     * Values are stored as strings such as "1.0" and parsed back with Double.valueOf.
     */
    private static final double[] EVENT_REMIND_HOURS = {0, 0.25, 0.5, 1, 6, 24, 72};
    /**
     * Remind offsets for birthday and anniversary, matched by index to getRemindDayLabel and
     * getRemindLabel: 24, 48, 72 and 168 hours, that is 1, 2, 3 and 7 days.
     */
    private static final double[] REMIND_DAY_HOURS = {24, 24 * 2, 24 * 3, 24 * 7};

    /**
     * The picker callbacks turn a chosen label back into an hour value with indexOf on these
     * lists, so each list must stay parallel to its hour array.
     */
    private List<String> eventTimeLabels;
    private List<String> remindDayLabels;
    private List<String> remindLabels;

    /**
     * 1 is event, 2 birthday, 3 anniversary, 4 other; the value minus one indexes `items`, and
     * onClick and switchType choose layouts and pickers from it.
     */
    private int type = 1;
    /**
     * Always the same object as items.get(type - 1), so picker edits land directly in the stored
     * draft.
     */
    private CustomItemBean currentItem;
    /**
     * Filled in type order by onCreate; reordering would break the type - 1 indexing.
     */
    private List<CustomItemBean> items = new ArrayList<>();

    /**
     * The substring positions used for display assume this layout: year at 0-4, month at 5-7, day
     * at 8-10 and the time from 11 on.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set by every picker, vibration and color change, and read by hasUnsavedChanges; nothing in
     * this class clears it.
     */
    private boolean changed = false;

    @OnClick({R.id.add_custom_schedule, R.id.add_custom_birthday, R.id.add_custom_anniversary, R.id.add_custom_other, R.id.add_custom_time_layout
            , R.id.add_custom_notify_layout, R.id.add_custom_repeat_layout, R.id.add_custom_long_vibration_tv
            , R.id.add_custom_short_vibration_tv, R.id.add_custom_birthday_layout, R.id.add_custom_save_tv})
    public void onClick(View v) {

        // One handler for all bound clicks; the kind buttons log an analytics event and then
        // switch the draft.
        switch (v.getId()) {
            case R.id.add_custom_schedule:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_event");
                switchType(1);
                break;
            case R.id.add_custom_birthday:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_birthday");
                // Birthday and anniversary share one date row, so its key label is rewritten
                // before switching.
                mBirthdayKeyTv.setText(this.getString(R.string.custom_notify_type_birthday));
                switchType(2);
                break;
            case R.id.add_custom_anniversary:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_anniversary");
                mBirthdayKeyTv.setText(this.getString(R.string.custom_notify_type_anniversary));
                switchType(3);
                break;
            case R.id.add_custom_other:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_other");
                switchType(4);
                break;
            case R.id.add_custom_birthday_layout:
                // The date row is visible only for types 2 and 3. Birthday dates are limited to
                // the past, while anniversary dates may also lie up to ten years ahead. If the
                // stored date does not parse, the ParseException is only printed and no dialog
                // opens.
                if (type == 2) {
                    try {
                        showBirthdayPicker();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (type == 3) {
                    try {
                        showYearMonthDayPicker();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The date-time row is visible only for types 1 and 4, whose drafts hold a full
            // "yyyy-MM-dd HH:mm" string.
            case R.id.add_custom_time_layout:
                try {
                    showDateTimePicker();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_custom_notify_layout:
                // Events and others pick from the hour offsets; birthdays and anniversaries pick
                // from day offsets with their own label lists.
                if (type == 1 || type == 4) {
                    showEventTimePicker();
                } else if (type == 2) {
                    showRemindDayPicker();
                } else {
                    showRemindPicker();
                }
                break;
            case R.id.add_custom_repeat_layout:
                showRepeatPicker();
                break;
            // A vibration choice updates the draft, restyles both buttons and plays a preview on
            // the device right away.
            case R.id.add_custom_long_vibration_tv:
                changed = true;
                currentItem.setShock_type("long");
                v.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                pushDeviceNotify();
                setTextColorBtn(true);
                break;
            case R.id.add_custom_short_vibration_tv:
                changed = true;
                currentItem.setShock_type("short");
                mLongVibrationTv.setBackground(null);
                v.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                pushDeviceNotify();
                setTextColorBtn(false);

                break;
            case R.id.add_custom_save_tv:
                saveItem();
                break;
        }
    }

    /**
     * Sends the title from the text field, not the draft's stored title, because the draft title
     * is only written back on a kind switch. An empty or blank title stops here with a toast.
     */
    private void saveItem() {
        String title = mTitleEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(this, getString(R.string.custom_notify_input_title));
            return;
        }
        // The request runs on an IO thread, and its callbacks run on the main thread so they can
        // touch views and start activities.
        ApiClient.customDefineApi
                .saveDefine(1,
                        type,
                        title,
                        currentItem.getDefine_time(),
                        currentItem.getRemind_time(),
                        currentItem.getRepeat_notify(),
                        currentItem.getShock_type(),
                        currentItem.getNotify_mode(),
                        "",
                        "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<CustomItemBean>>() {
                    // Records a successful response for onCompleted. Under the RxJava contract
                    // onCompleted does not follow onError, so a failed request leaves the screen
                    // open.
                    private boolean saved = false;

                    @Override
                    public void onNext(HttpBaseBean<CustomItemBean> response) {
                        // A nonzero error code skips the local save and the event, shows a toast
                        // and keeps the screen open, as onError does.
                        if (response.getErrorCode() == 0) {
                            saved = true;
                            EventBus.onPostReceived("E_CUSTOM_ADD_SUCCESSED", null);
                            CustomItemBean customItem = response.getData();
                            // The server's copy gets the local draft's define_time before it is
                            // stored in the local database.
                            customItem.setDefine_time(currentItem.getDefine_time());
                            CustomNotifyDbHelper.getInstance().save(customItem);
                        } else {
                            ToastUtils.showShortRes(AddCustomNotifyActivity.this, R.string.error_net);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!saved) {
                            return;
                        }
                        // When opened from the list screen (extra "from" equal to "list"),
                        // finishing is enough to return there. Otherwise, including when the extra
                        // is absent, the list screen is opened first.
                        if (!TextUtils.equals(getIntent().getStringExtra("from"), "list")) {
                            startActivity(new Intent(AddCustomNotifyActivity.this, CustomNotifyListActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(AddCustomNotifyActivity.this, R.string.error_net);
                    }
                });

    }

    /**
     * Builds a device preview from the draft: the flash color comes from notify_mode, and
     * vibration lasts 6 seconds for "long" and 3 seconds for any other value.
     */
    private void pushDeviceNotify() {
        JewelryNotifyModel item = new JewelryNotifyModel();
        item.setFlashColor(currentItem.getNotify_mode());
        if (TextUtils.equals(currentItem.getShock_type(), "long")) {
            item.setVibrationSeconds(6);
        } else {
            item.setVibrationSeconds(3);
        }
        JewelryManager.getInstance().notifyJewelry(item.getVibrationSeconds(), item.getFlashColorValue());
    }

    /**
     * Does nothing when the kind is unchanged. Otherwise it first saves the typed title into the
     * outgoing draft, so each kind keeps its own title.
     */
    private void switchType(int newType) {
        if (type == newType) {
            return;
        }
        currentItem.setTitle(mTitleEdittext.getText().toString().trim());
        items.set(type - 1, currentItem);
        // Sets the selector icon, the type name and the visible rows from the new kind before
        // `type` changes.
        switch (newType) {
            case 1:
                hideTypeSelectors();
                mScheduleIv.setImageResource(R.drawable.custom_notify_schedule);
                mScheduleSelectIv.setVisibility(View.VISIBLE);
                mTypeTv.setText(R.string.custom_notify_type_event);
                showTimeLayout();
                break;
            case 2:
                hideTypeSelectors();
                mBirthdayIv.setImageResource(R.drawable.custom_notify_birthday);
                mBirthdaySelectIv.setVisibility(View.VISIBLE);
                mTypeTv.setText(R.string.custom_notify_type_birthday);
                showBirthdayLayout();
                break;

            case 3:
                hideTypeSelectors();
                mAnniversaryIv.setImageResource(R.drawable.custom_notify_anniversary);
                mAnniversarySelectIv.setVisibility(View.VISIBLE);
                mTypeTv.setText(R.string.custom_notify_type_anniversary);
                showBirthdayLayout();
                break;

            case 4:
                hideTypeSelectors();
                mOtherIv.setImageResource(R.drawable.custom_notify_other);
                mOtherSelectIv.setVisibility(View.VISIBLE);
                mTypeTv.setText(R.string.custom_notify_type_others);
                showTimeLayout();
                break;
        }
        type = newType;
        // From here the UI is refilled from the incoming draft. Setting the title also runs the
        // length-limit watcher from initView.
        currentItem = items.get(type - 1);

        mTitleEdittext.setText(currentItem.getTitle());
        if (type == 1 || type == 4) {
            // An unknown remind value maps to index 0, so it shows as the "now" label. The
            // date-time text is the stored date followed by two spaces and the time.
            int selectedIndex = indexOfEventHours(Double.valueOf(currentItem.getRemind_time()));
            mNotifyTimeTv.setText(getEventTimeLabel(selectedIndex));
            StringBuffer buffer = new StringBuffer(currentItem.getDefine_time());
            String year = buffer.substring(0, 4);
            String month = buffer.substring(5, 7);
            String day = buffer.substring(8, 10);
            String time = buffer.substring(11);
            mTimeValueTv.setText(year + "-" + month + "-" + day + "  " + time);
        } else if (type == 2) {
            // Only the date part is shown, because birthday and anniversary drafts hold
            // "yyyy-MM-dd" strings.
            int selectedIndex = indexOfRemindDay(Double.valueOf(currentItem.getRemind_time()));
            mNotifyTimeTv.setText(getRemindDayLabel(selectedIndex));
            StringBuffer buffer = new StringBuffer(currentItem.getDefine_time());
            String year = buffer.substring(0, 4);
            String month = buffer.substring(5, 7);
            String day = buffer.substring(8, 10);
            mBirthdayValueTv.setText(year + "-" + month + "-" + day);
        } else {
            // Anniversaries look up the index in the same day-offset array but label it through
            // getRemindLabel.
            int selectedIndex = indexOfRemindDay(Double.valueOf(currentItem.getRemind_time()));
            mNotifyTimeTv.setText(getRemindLabel(selectedIndex));
            StringBuffer buffer = new StringBuffer(currentItem.getDefine_time());
            String year = buffer.substring(0, 4);
            String month = buffer.substring(5, 7);
            String day = buffer.substring(8, 10);
            mBirthdayValueTv.setText(year + "-" + month + "-" + day);
        }
        mRepeatTv.setText(getRepeatText(currentItem.getRepeat_notify()));
        colorAdapter.setSelectedColor(currentItem.getNotify_mode());
        // Only "long" and "short" restyle the vibration buttons; any other value leaves the
        // current styling as it is.
        switch (currentItem.getShock_type()) {
            case "long":
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                setTextColorBtn(true);
                break;
            case "short":
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                setTextColorBtn(false);
                break;
        }
    }

    /**
     * Clears all four selection marks so only the newly chosen kind shows one.
     */
    private void hideTypeSelectors() {
        mScheduleSelectIv.setVisibility(View.GONE);
        mBirthdaySelectIv.setVisibility(View.GONE);
        mAnniversarySelectIv.setVisibility(View.GONE);
        mOtherSelectIv.setVisibility(View.GONE);
    }

    /**
     * Birthday and anniversary show only the date row; their time and repeat rows, with the
     * divider views, are hidden.
     */
    private void showBirthdayLayout() {
        mBirthdayFL.setVisibility(View.VISIBLE);
        mBirthdayView.setVisibility(View.VISIBLE);
        mTimeFL.setVisibility(View.GONE);
        mTimeView.setVisibility(View.GONE);
        mRepeatFL.setVisibility(View.GONE);
        mRepeatView.setVisibility(View.GONE);
    }

    /**
     * Event and other show the date-time and repeat rows and hide the date-only row.
     */
    private void showTimeLayout() {
        mBirthdayFL.setVisibility(View.GONE);
        mBirthdayView.setVisibility(View.GONE);
        mTimeFL.setVisibility(View.VISIBLE);
        mTimeView.setVisibility(View.VISIBLE);
        mRepeatFL.setVisibility(View.VISIBLE);
        mRepeatView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps indices 0-3 to the 1, 2, 3 and 7 day labels, parallel to REMIND_DAY_HOURS. Any other
     * index falls back to the 1-day label.
     */
    private String getRemindDayLabel(int index) {
        switch (index) {
            case 0:
                return getString(R.string.custom_notify_remind_1d);
            case 1:
                return getString(R.string.custom_notify_remind_2d);
            case 2:
                return getString(R.string.custom_notify_remind_3d);
            case 3:
                return getString(R.string.custom_notify_remind_7d);
        }
        return getString(R.string.custom_notify_remind_1d);
    }

    /**
     * Same mapping as getRemindDayLabel; it feeds the separate anniversary label list.
     */
    private String getRemindLabel(int index) {
        switch (index) {
            case 0:
                return getString(R.string.custom_notify_remind_1d);
            case 1:
                return getString(R.string.custom_notify_remind_2d);
            case 2:
                return getString(R.string.custom_notify_remind_3d);
            case 3:
                return getString(R.string.custom_notify_remind_7d);
        }
        return getString(R.string.custom_notify_remind_1d);
    }

    /**
     * Linear scan with exact double equality; the last match wins and no match gives 0. For
     * example "48.0" parses to 48.0 and returns 1. Exact comparison works because values are
     * written with "" + double and read back unchanged.
     */
    private int indexOfRemindDay(double remindTime) {
        int index = 0;
        int length = REMIND_DAY_HOURS.length;
        for (int i = 0; i < length; i++) {
            if (remindTime == REMIND_DAY_HOURS[i]) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Seven labels parallel to EVENT_REMIND_HOURS. Indices 5 and 6 reuse the 1-day and 3-day
     * remind strings, which match 24 and 72 hours, and any other index falls back to "now".
     */
    private String getEventTimeLabel(int index) {
        switch (index) {
            case 0:
                return getString(R.string.custom_notify_event_now);
            case 1:
                return getString(R.string.custom_notify_event_15m);
            case 2:
                return getString(R.string.custom_notify_event_30m);
            case 3:
                return getString(R.string.custom_notify_event_1h);
            case 4:
                return getString(R.string.custom_notify_event_6h);
            case 5:
                return getString(R.string.custom_notify_remind_1d);
            case 6:
                return getString(R.string.custom_notify_remind_3d);
        }
        return getString(R.string.custom_notify_event_now);
    }

    /**
     * Same scan as indexOfRemindDay over the event offsets: "0.25" gives 1, and an unmatched value
     * gives 0.
     */
    private int indexOfEventHours(double remindTime) {
        int index = 0;
        int length = EVENT_REMIND_HOURS.length;
        for (int i = 0; i < length; i++) {
            if (remindTime == EVENT_REMIND_HOURS[i]) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Empty or "0" means one-time, and exactly "1,2,3,4,5,6,7" means every day. Otherwise each
     * character is read alone: a comma becomes "、" and a digit d becomes week_name[d - 1], so
     * "1,3" gives the first name, "、", then the third. The input must therefore hold only commas
     * and single digits that index week_name.
     */
    private String getRepeatText(String repeatNotify) {
        if (TextUtils.isEmpty(repeatNotify) || TextUtils.equals(repeatNotify, "0")) {
            return getString(R.string.custom_notify_one_time);
        } else if (TextUtils.equals(repeatNotify, "1,2,3,4,5,6,7")) {
            return getString(R.string.custom_notify_every_day);
        } else {
            StringBuffer buffer = new StringBuffer();
            char[] days = repeatNotify.toCharArray();
            int length = days.length;
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(",", String.valueOf(days[i]))) {
                    buffer.append("、");
                } else {
                    int day = Integer.parseInt(String.valueOf(days[i]));
                    buffer.append(getResources().getStringArray(R.array.week_name)[day - 1]);
                }
            }
            return buffer.toString();
        }
    }

    /**
     * The top-bar back icon goes through handleBack, so it asks the same question as the hardware
     * back key.
     */
    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_white);
        setTopLeftOnclik(v -> handleBack());
        setTopTitle(getString(R.string.custom_notify_add_title));
        setTopTitleColor(getResources().getColor(R.color.white));
        setTopbarBackground(R.color.notification_red);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Finishes at once when nothing was entered. Otherwise it shows a dialog whose give-up button
     * closes the screen; dismissing the dialog any other way keeps the screen open.
     */
    private void handleBack() {
        if (hasUnsavedChanges()) {
            final CommonMiddleDialog confirmDialog = new CommonMiddleDialog(AddCustomNotifyActivity.this);
            confirmDialog.setMessageRes(R.string.add_custom_notify_quit_hint);
            confirmDialog.setSureButtonRes(R.string.give_up, v -> onQuitConfirmed(confirmDialog, v));
            confirmDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Counts as unsaved if any picker was used, if any draft holds a title saved during a kind
     * switch, or if the field has text. The field is checked too because the current draft's title
     * is only stored on a switch.
     */
    private boolean hasUnsavedChanges() {
        if (changed) {
            return true;
        }
        for (CustomItemBean item : items) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                return true;
            }
        }
        return !TextUtils.isEmpty(mTitleEdittext.getText().toString().trim());
    }

    /**
     * Finishes the activity and then dismisses the dialog that belongs to it.
     */
    private void onQuitConfirmed(CommonMiddleDialog confirmDialog, View v) {
        AddCustomNotifyActivity.this.finish();
        confirmDialog.dismiss();
    }

    /**
     * The anniversary remind wheel. It builds a full-width wheel with 20dp side padding,
     * preselects the index matching the draft's remind time, and keeps the dialog in pickerDialog
     * so the save callback can dismiss it.
     */
    private void showRemindPicker() {
        pickerDialog = new BottomActionDialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
        WheelView wheel = new WheelView(this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(remindLabels, 3, "");
        wheel.setSeletion(indexOfRemindDay(Double.valueOf(currentItem.getRemind_time())));
        layout.addView(wheel);
        pickerDialog.setContent(layout);
        pickerDialog.setSaveAction(view -> onRemindPicked(wheel, view));
        pickerDialog.show();
    }

    /**
     * The birthday remind wheel, built the same way over remindDayLabels.
     */
    private void showRemindDayPicker() {
        pickerDialog = new BottomActionDialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
        WheelView wheel = new WheelView(this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(remindDayLabels, 3, "");
        wheel.setSeletion(indexOfRemindDay(Double.valueOf(currentItem.getRemind_time())));
        layout.addView(wheel);
        pickerDialog.setContent(layout);
        pickerDialog.setSaveAction(view -> onRemindDayPicked(wheel, view));
        pickerDialog.show();
    }

    /**
     * The event and other remind wheel, built over the seven event labels and preselected from
     * EVENT_REMIND_HOURS.
     */
    private void showEventTimePicker() {
        pickerDialog = new BottomActionDialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
        WheelView wheel = new WheelView(this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(eventTimeLabels, 3, "");
        wheel.setSeletion(indexOfEventHours(Double.valueOf(currentItem.getRemind_time())));
        layout.addView(wheel);
        pickerDialog.setContent(layout);
        pickerDialog.setSaveAction(view -> onEventTimePicked(wheel, view));
        pickerDialog.show();
    }

    /**
     * Maps the chosen label back to hours through its list position. For example, the 2-day label
     * at index 1 stores "48.0". This relies on the wheel returning exactly one of the list's
     * strings.
     */
    private void onRemindPicked(WheelView wheel, View v) {
        String value = wheel.getSeletedItem();
        changed = true;
        mNotifyTimeTv.setText(value);
        currentItem.setRemind_time("" + REMIND_DAY_HOURS[remindLabels.indexOf(value)]);
        pickerDialog.dismiss();
    }

    /**
     * Same mapping as onRemindPicked, over the birthday label list.
     */
    private void onRemindDayPicked(WheelView wheel, View v) {
        String value = wheel.getSeletedItem();
        changed = true;
        mNotifyTimeTv.setText(value);
        currentItem.setRemind_time("" + REMIND_DAY_HOURS[remindDayLabels.indexOf(value)]);
        pickerDialog.dismiss();
    }

    /**
     * Picking the 15-minute label at index 2 stores "0.5"? No: index 2 is the 30-minute label,
     * which stores "0.5", and the 15-minute label at index 1 stores "0.25".
     */
    private void onEventTimePicked(WheelView wheel, View v) {
        String value = wheel.getSeletedItem();
        changed = true;
        mNotifyTimeTv.setText(value);
        currentItem.setRemind_time("" + EVENT_REMIND_HOURS[eventTimeLabels.indexOf(value)]);
        pickerDialog.dismiss();
    }

    /**
     * Shows the weekday list at a fixed 200dp height, seeded with the draft's current repeat
     * string.
     */
    private void showRepeatPicker() {
        pickerDialog = new BottomActionDialog(this);
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocaleUtils.dp2px(this, 200)));
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        WeekSelectAdapter adapter = new WeekSelectAdapter(currentItem.getRepeat_notify(), this);
        rv.setAdapter(adapter);
        pickerDialog.setContent(rv);
        pickerDialog.setSaveAction(view -> onRepeatPicked(adapter, view));
        pickerDialog.show();
    }

    /**
     * The adapter's selection string is saved as repeat_notify and rendered through getRepeatText,
     * which needs the comma-separated digit form.
     */
    private void onRepeatPicked(WeekSelectAdapter adapter, View v) {
        currentItem.setRepeat_notify(adapter.toSelectionString());
        changed = true;
        mRepeatTv.setText(getRepeatText(adapter.toSelectionString()));
        pickerDialog.dismiss();
    }

    /**
     * Date-and-time picker for events and others, from now up to 1000L*60*60*24*365*10 =
     * 315,360,000,000 ms (3650 days) ahead. The L suffix keeps the product in long, which int
     * cannot hold. The start position is parsed from define_time, and a parse failure goes up to
     * onClick.
     */
    private void showDateTimePicker() throws ParseException {
        final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog datedialog, long milliseconds) {
                        // Formats the chosen moment back into "yyyy-MM-dd HH:mm" so the draft
                        // keeps the layout that the display substrings and the next parse expect.
                        String dateStr = fullFormat.format(milliseconds);
                        changed = true;
                        currentItem.setDefine_time(dateStr);
                        StringBuffer buffer = new StringBuffer(dateStr);
                        String year = buffer.substring(0, 4);
                        String month = buffer.substring(5, 7);
                        String day = buffer.substring(8, 10);
                        String time = buffer.substring(11);
                        mTimeValueTv.setText(year + "-" + month + "-" + day + "  " + time);
                    }
                })
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis())    //设置最小值
                .setMaxMillis(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 10)  //设置最大值
                .setCurrentMillis(fullFormat.parse(currentItem.getDefine_time()).getTime())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build();
        dialog.show(getSupportFragmentManager(), "all");
    }

    /**
     * Date-only picker for birthdays, from 100 years of 365 days (3,153,600,000,000 ms) ago up to
     * now. It parses and writes back "yyyy-MM-dd" strings.
     */
    private void showBirthdayPicker() throws ParseException {
        final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog datedialog, long milliseconds) {
                        String dateStr = fullFormat.format(milliseconds);
                        changed = true;
                        currentItem.setDefine_time(dateStr);
                        StringBuffer buffer = new StringBuffer(dateStr);
                        String year = buffer.substring(0, 4);
                        String month = buffer.substring(5, 7);
                        String day = buffer.substring(8, 10);
                        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
                    }
                })
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 * 100)    //设置最小值
                .setMaxMillis(System.currentTimeMillis())  //设置最大值
                .setCurrentMillis(fullFormat.parse(currentItem.getDefine_time()).getTime())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build();
        dialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Date-only picker for anniversaries, from 100 years back to 10 years ahead; it writes back
     * "yyyy-MM-dd" like the birthday picker.
     */
    private void showYearMonthDayPicker() throws ParseException {
        final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog datedialog, long milliseconds) {
                        String dateStr = fullFormat.format(milliseconds);
                        changed = true;
                        currentItem.setDefine_time(dateStr);
                        StringBuffer buffer = new StringBuffer(dateStr);
                        String year = buffer.substring(0, 4);
                        String month = buffer.substring(5, 7);
                        String day = buffer.substring(8, 10);
                        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
                    }
                })
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 * 100)    //设置最小值
                .setMaxMillis(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 10)  //设置最大值
                .setCurrentMillis(fullFormat.parse(currentItem.getDefine_time()).getTime())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build();
        dialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Views are bound first because initView uses them, and the drafts are built in type order so
     * items.get(type - 1) finds them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_notify);
        ButterKnife.bind(this);
        String currentTimeStr = dateTimeFormat.format(System.currentTimeMillis());
        String currentDateStr = dateFormat.format(System.currentTimeMillis());
        CustomItemBean eventItem = new CustomItemBean();
        // Event drafts default to EVENT_REMIND_HOURS[3], which is 1 hour stored as "1.0", with no
        // repeat, long vibration and RED, at the current date and time.
        eventItem.setRemind_time("" + EVENT_REMIND_HOURS[3]);
        eventItem.setRepeat_notify("0");
        eventItem.setDefine_time(currentTimeStr);
        eventItem.setShock_type("long");
        eventItem.setNotify_mode("RED");
        items.add(eventItem);
        // birthday
        CustomItemBean birthdayItem = new CustomItemBean();
        // Birthday drafts default to REMIND_DAY_HOURS[1], which is 48 hours (2 days), and hold
        // only the current date, matching the date-only picker format.
        birthdayItem.setRemind_time("" + REMIND_DAY_HOURS[1]);
        birthdayItem.setRepeat_notify("0");
        birthdayItem.setDefine_time(currentDateStr);
        birthdayItem.setShock_type("long");
        birthdayItem.setNotify_mode("RED");
        items.add(birthdayItem);
        // anniversay
        CustomItemBean anniversaryItem = new CustomItemBean();
        anniversaryItem.setRemind_time("" + REMIND_DAY_HOURS[1]);
        anniversaryItem.setRepeat_notify("0");
        anniversaryItem.setDefine_time(currentDateStr);
        anniversaryItem.setShock_type("long");
        anniversaryItem.setNotify_mode("RED");
        items.add(anniversaryItem);
        // others
        CustomItemBean otherItem = new CustomItemBean();
        otherItem.setRemind_time("" + EVENT_REMIND_HOURS[3]);
        otherItem.setRepeat_notify("0");
        otherItem.setDefine_time(currentTimeStr);
        otherItem.setShock_type("long");
        otherItem.setNotify_mode("RED");
        items.add(otherItem);
        // currentItem must be set before initView, which reads its vibration, time, remind and
        // color. The screen starts on type 1, so the time layout is shown.
        currentItem = items.get(type - 1);
        initView();
        showTimeLayout();

        // The label lists are built after initView; they are only read later when a picker opens
        // or a pick is saved.
        eventTimeLabels = new ArrayList<>();
        for (int i = 0, len = EVENT_REMIND_HOURS.length; i < len; i++) {
            eventTimeLabels.add(getEventTimeLabel(i));
        }
        remindDayLabels = new ArrayList<>();
        for (int i = 0, len = REMIND_DAY_HOURS.length; i < len; i++) {
            remindDayLabels.add(getRemindDayLabel(i));
        }
        remindLabels = new ArrayList<>();
        for (int i = 0, len = REMIND_DAY_HOURS.length; i < len; i++) {
            remindLabels.add(getRemindLabel(i));
        }
    }

    /**
     * Wires the title length limit, then shows the starting draft's vibration, date-time, remind,
     * repeat and color, using the event formats because the screen starts on type 1.
     */
    private void initView() {
        mTitleEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the title at 10 characters under a Chinese locale and 20 otherwise. Setting
                // the cut text calls this method again at exactly the limit, which passes the
                // check, and the cursor is then moved to the end.
                if (s != null && s.length() > 0) {
                    int len = s.length();
                    if (LocaleUtils.isChinese(getApplicationContext())) {//汉字允许输入10个字符
                        if (len > 10) {
                            CharSequence newSeq = s.subSequence(0, 10);
                            mTitleEdittext.setText(newSeq);
                            ToastUtils.showShort(AddCustomNotifyActivity.this, "最多只能10个汉字");
                            mTitleEdittext.setSelection(10);
                        }
                    } else {
                        if (len > 20) {
                            CharSequence newSeq = s.subSequence(0, 20);
                            mTitleEdittext.setText(newSeq);
                            ToastUtils.showShort(AddCustomNotifyActivity.this, "20 characters");
                            mTitleEdittext.setSelection(20);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        switch (currentItem.getShock_type()) {
            case "long":
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                setTextColorBtn(true);
                break;
            case "short":
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_music_vibration_unselect_bg));
                setTextColorBtn(false);
                break;
        }
        StringBuffer buffer = new StringBuffer(currentItem.getDefine_time());
        String year = buffer.substring(0, 4);
        String month = buffer.substring(5, 7);
        String day = buffer.substring(8, 10);
        String time = buffer.substring(11);
        mTimeValueTv.setText(year + "-" + month + "-" + day + "  " + time);
        mNotifyTimeTv.setText(getEventTimeLabel(indexOfEventHours(Double.valueOf(currentItem.getRemind_time()))));
        mRepeatTv.setText(getRepeatText(currentItem.getRepeat_notify()));
        colorLibraryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each color cell carries its color name as its view tag. A click stores that name as
        // notify_mode, moves the highlight and plays a preview on the device.
        colorAdapter = new ColorLibraryAdapter(currentItem.getNotify_mode(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem.setNotify_mode((String) v.getTag());
                changed = true;
                colorAdapter.setSelectedColor((String) v.getTag());
                pushDeviceNotify();
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
        // Scrolls so the draft's current color is visible when the screen opens.
        colorLibraryRecyclerView.scrollToPosition(colorAdapter.indexOfColor(currentItem.getNotify_mode()));
    }

    /**
     * The selected vibration button gets white text. The other gets 0xDE000000, which is black at
     * alpha 0xDE (222 of 255, about 87%).
     */
    private void setTextColorBtn(boolean isLong) {
        if (isLong) {
            mLongVibrationTv.setTextColor(Color.WHITE);
            mShortVibrationTv.setTextColor(0xDE000000);
        } else {
            mLongVibrationTv.setTextColor(0xDE000000);
            mShortVibrationTv.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calls JewelryManager's not-connected error on each resume, including the first one after
        // onCreate.
        JewelryManager.getInstance().showNotConnectedError();

    }
}
