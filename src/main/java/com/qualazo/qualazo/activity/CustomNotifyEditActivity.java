/*
 * Edits one custom reminder. The screen is filled from a CustomItemBean passed in the intent, or
 * fetched by define id, and the user can change its on/off switch, date or date-time, remind
 * offset, repeat days, vibration length and flash color. initView copies the bean into a
 * JewelryNotifyModel and into the shared fields dateValue, timeValue, repeatValue, notifyIndex and
 * pickedMillis. The pickers and click handlers only rewrite those fields and their labels, and
 * saveModel reads them back to build the server update when the user leaves. Vibration and color
 * taps are previewed on the jewelry device at once, while the update and delete events are posted
 * only after a successful server reply.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.ColorLibraryAdapter;
import com.qualazo.qualazo.adapter.WeekSelectAdapter;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.qualazo.qualazo.widget.BottomActionDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import common.LocaleUtils;
import common.Logger;

import com.qualazo.qualazo.widget.pickerview.listener.OnDateSetListener;
import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;

import app.jewelry.JewelryManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * defineType splits the screen into two modes. Types 1 and 4 show a date-time row, a repeat row
 * and the event offsets. Every other type shows a single date row and the day offsets.
 */
public class CustomNotifyEditActivity extends BaseActivity {

    @BindView(R.id.call_switch_cb)
     CheckBox mCallSwitchCb;
    @BindView(R.id.call_switch_title_tv)
     TextView mCallSwitchTitleTv;
    @BindView(R.id.edit_custom_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    /**
     * Panel holding every setting below the switch. It is hidden while the reminder is off and
     * animated open or closed by saveNowModel.
     */
    @BindView(R.id.edit_custom_content)
    LinearLayout mPeriodSettingContent;

    /**
     * The time row and its divider view are always shown or hidden together, and so are the repeat
     * and birthday pairs below.
     */
    @BindView(R.id.edit_custom_time_layout)
    FrameLayout mTimeFL;
    @BindView(R.id.edit_custom_time_layout_view)
    View mTimeView;

    @BindView(R.id.edit_custom_time_value_tv)
    TextView mTimeValueTv;
    @BindView(R.id.edit_custom_notify_value_tv)
    TextView mNotifyTimeTv;

    @BindView(R.id.edit_custom_repeat_layout)
    FrameLayout mRepeatFL;
    @BindView(R.id.edit_custom_repeat_layout_view)
    View mRepeatView;

    @BindView(R.id.edit_custom_repeat_value_tv)
    TextView mRepeatTv;

    @BindView(R.id.edit_custom_long_vibration_tv)
    TextView mLongVibrationTv;
    @BindView(R.id.edit_custom_short_vibration_tv)
    TextView mShortVibrationTv;


    /**
     * One date row serves both birthdays and anniversaries. Only its key text changes with
     * defineType.
     */
    @BindView(R.id.edit_custom_birthday_layout)
    FrameLayout mBirthdayFL;
    @BindView(R.id.edit_custom_birthday_layout_view)
    View mBirthdayView;

    @BindView(R.id.edit_custom_birthday_key_tv)
    TextView mBirthdayKeyTv;
    @BindView(R.id.edit_custom_birthday_value_tv)
    TextView mBirthdayValueTv;

    ColorLibraryAdapter colorAdapter;

    /**
     * Set from the intent or from the fetch in onCreate. It is updated in place after a successful
     * save so the posted event carries the new values.
     */
    CustomItemBean customItem;
    /**
     * Stays null until initView runs. saveModel checks it to tell whether the screen was ever
     * filled.
     */
    JewelryNotifyModel notifyModel;
    /**
     * Holds the most recently opened wheel or repeat dialog, so the selection handlers can dismiss
     * it.
     */
    private BottomActionDialog wheelDialog;

    // Remind offsets in hours before a birthday or anniversary
    private static final double[] remindOffsets = new double[] {
            1 * 24,
            2 * 24,
            3 * 24,
            7 * 24,
    };

    /**
     * Copied from the bean's define_type in initView and sent back unchanged in the update
     * request.
     */
    private int defineType ;


    // Remind offsets in hours before a timed event
    private static final double[] eventOffsets = new double[]{
            0,
            0.25,
            0.5,
            1,
            6,
            24,
            24 * 3,
    };

    /**
     * Date in yyyy-MM-dd form. It is used as define_time for every type other than 1 and 4.
     */
    private String dateValue;
    /**
     * Date-time in yyyy-MM-dd HH:mm form. It is used as define_time for types 1 and 4.
     */
    private String timeValue;
    /**
     * Comma-separated day numbers from 1 to 7. An empty value or "0" means the reminder fires
     * once.
     */
    private String repeatValue;
    /**
     * Display labels kept in the same order as eventOffsets, so a label's position is its offset
     * index.
     */
    private List<String> eventLabels;
    /**
     * birthdayLabels and remindDayLabels both follow the order of remindOffsets.
     */
    private List<String> birthdayLabels;
    private List<String> remindDayLabels;
    /**
     * Position into eventOffsets for types 1 and 4, and into remindOffsets for all other types. It
     * drives both the wheel preselection and the remind_time that gets saved.
     */
    private int notifyIndex;


    /**
     * Maps an eventOffsets position to its label. The default branch shares case 0, so any
     * out-of-range index shows the "now" text.
     */
    private String getEventText(int index) {
        switch (index) {
            case 0:
            default:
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
    }
    /**
     * Compares the parsed value exactly against each offset. For example, 0.25 gives 1 and 24.0
     * gives 5. A value that matches no offset falls back to 0.
     */
    private int findEventOffsetIndex(double offset){
        int length = eventOffsets.length;
        int index = 0;
        for (int i = 0;i<length;i++){
            if(offset == eventOffsets[i]){
                index = i;
            }
        }
        return index;
    }

    /**
     * Maps a remindOffsets position to the label used for birthdays. Any out-of-range index shows
     * the one-day text.
     */
    private String getAnniversaryRemindText(int index) {
        switch (index) {
            case 0:
            default:
                return getString(R.string.custom_notify_remind_1d);
            case 1:
                return getString(R.string.custom_notify_remind_2d);
            case 2:
                return getString(R.string.custom_notify_remind_3d);
            case 3:
                return getString(R.string.custom_notify_remind_7d);
        }
    }

    /**
     * Same exact-match search over remindOffsets. For example, 72.0 gives 2 and 168.0 gives 3,
     * while an unknown value gives 0.
     */
    private int findRemindOffsetIndex(double offset){
        int length = remindOffsets.length;
        int index = 0;
        for (int i = 0;i<length;i++){
            if(offset == remindOffsets[i]){
                index = i;
            }
        }
        return index;
    }

    /**
     * Same mapping as getAnniversaryRemindText. It feeds remindDayLabels, which is used by types
     * other than 1, 2 and 4.
     */
    private String getRemindDayText(int index) {
        switch (index) {
            case 0:
            default:
                return getString(R.string.custom_notify_remind_1d);
            case 1:
                return getString(R.string.custom_notify_remind_2d);
            case 2:
                return getString(R.string.custom_notify_remind_3d);
            case 3:
                return getString(R.string.custom_notify_remind_7d);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_notify);
        ButterKnife.bind(this);
        // A bean in the "bean" extra fills the screen straight away. Without one, the item is
        // loaded by its define id below.
        customItem = (CustomItemBean) getIntent().getSerializableExtra("bean");
        // The label lists are built before initView can run, because the wheel pickers and index
        // lookups read them.
        eventLabels = new ArrayList<>();
        int length = eventOffsets.length;

        for(int i = 0;i<length;i++){
            eventLabels.add(getEventText(i));
        }

        birthdayLabels = new ArrayList<>();

        // length is reused for both remind label lists, since both follow remindOffsets.
        length = remindOffsets.length;

        for(int i = 0;i<length;i++){
            birthdayLabels.add(getAnniversaryRemindText(i));
        }

        remindDayLabels = new ArrayList<>();

        for(int i = 0;i<length;i++){
            remindDayLabels.add(getRemindDayText(i));
        }

        if (customItem != null) {
            initView();
        }else{
            // An id of 0, or a missing extra, starts no request. The screen then stays unfilled,
            // notifyModel stays null, and leaving just closes it.
            int id = getIntent().getIntExtra("define_id", 0);
            if(id != 0){
                ApiClient.customDefineApi.getDefine(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Observer<HttpBaseBean<CustomItemBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Without an item there is nothing to edit, so a load failure
                                // closes the screen after the toast.
                                ToastUtils.showShortRes(CustomNotifyEditActivity.this, R.string.error_net);
                                finish();
                            }

                            @Override
                            public void onNext(HttpBaseBean<CustomItemBean> customItemBeanHttpBaseBean) {
                                // This runs on the main thread because of observeOn, so initView
                                // can touch views directly.
                                customItem = customItemBeanHttpBaseBean.getData();
                                initView();
                            }
                        });
            }
        }
    }

    /**
     * Shared parsers for define_time in initView. They use the default locale and time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private void initView() {
        // A fresh model is built from the bean on each initView call. All later edits go to this
        // model, not to the bean.
        notifyModel = new JewelryNotifyModel();
        // notify_mode holds the flash color string that the color adapter and the device preview
        // use.
        notifyModel.setFlashColor(customItem.getNotify_mode());
        // Only an is_open of 1 turns the switch on. Any other value leaves it off.
        if (customItem.getIs_open() == 1) {
            notifyModel.setNotifySwitch(true);
        } else {
            notifyModel.setNotifySwitch(false);
        }

        // shock_type "short" maps to 3 seconds. Any other value, including null, maps to 6.
        if (TextUtils.equals(customItem.getShock_type(), "short")) {
            notifyModel.setVibrationSeconds(3);
        } else {
            notifyModel.setVibrationSeconds(6);
        }

        defineType = customItem.getDefine_type();
        if(defineType == 1 || defineType == 4){
            // remind_time arrives as text. For example, "0.5" parses to 0.5 and gives event index
            // 2. Text that is not a number makes Double.valueOf throw NumberFormatException.
            notifyIndex = findEventOffsetIndex(Double.valueOf(customItem.getRemind_time()));
            mNotifyTimeTv.setText(getEventText(notifyIndex));
        }else {
            // Day offsets are in hours, so "72.0" finds index 2, the three-day label.
            notifyIndex = findRemindOffsetIndex(Double.valueOf(customItem.getRemind_time()));
            if(defineType == 2){
                mNotifyTimeTv.setText(getAnniversaryRemindText(notifyIndex));
            }else {
                mNotifyTimeTv.setText(getRemindDayText(notifyIndex));
            }
        }

        repeatValue = customItem.getRepeat_notify();

        mCallSwitchCb.setChecked(notifyModel.isNotifySwitch());
        mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        // At start the panel is hidden at once, without the close animation that saveNowModel
        // plays.
        if (!notifyModel.isNotifySwitch()) {
            mPeriodSettingContent.setVisibility(View.GONE);
        }

        if(defineType == 1 || defineType == 4){
            timeValue = customItem.getDefine_time();
            mTimeValueTv.setText(timeValue);

            // If parsing fails, pickedMillis keeps its previous value (0 on the first load), and
            // the date picker opens at that value.
            try {
                pickedMillis = dateTimeFormat.parse(customItem.getDefine_time()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mTimeFL.setVisibility(View.VISIBLE);
            mTimeView.setVisibility(View.VISIBLE);

            mRepeatFL.setVisibility(View.VISIBLE);
            mRepeatView.setVisibility(View.VISIBLE);

            mBirthdayFL.setVisibility(View.GONE);
            mBirthdayView.setVisibility(View.GONE);

        }else {
            // The bean's define_time for these types is a plain yyyy-MM-dd date, which dateFormat
            // parses below.
            dateValue = customItem.getDefine_time();
            mBirthdayValueTv.setText(dateValue);

            if(defineType == 2){
                mBirthdayKeyTv.setText(getString(R.string.custom_notify_type_birthday));
            }else {
                mBirthdayKeyTv.setText(getString(R.string.custom_notify_type_anniversary));
            }

            try {
                pickedMillis = dateFormat.parse(customItem.getDefine_time()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mTimeFL.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);

            mRepeatFL.setVisibility(View.GONE);
            mRepeatView.setVisibility(View.GONE);

            mBirthdayFL.setVisibility(View.VISIBLE);
            mBirthdayView.setVisibility(View.VISIBLE);

        }


        // Shows the repeat text for both modes, although the repeat row is hidden outside types 1
        // and 4.
        mRepeatTv.setText(getRepeatText(repeatValue));
        // initView only ever sets 3 or 6 seconds, so one of the two buttons is always highlighted.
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

        colorLibraryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each color cell carries its color string as the view tag. A tap stores it, moves the
        // highlight, and previews it on the device.
        colorAdapter = new ColorLibraryAdapter(notifyModel.getFlashColor(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyModel.setFlashColor((String) v.getTag());
                colorAdapter.setSelectedColor((String) v.getTag());
                saveNowModel(false);
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
        // Scrolls the horizontal list so the currently saved color is visible when the screen
        // opens.
        colorLibraryRecyclerView.scrollToPosition(colorAdapter.indexOfColor(notifyModel.getFlashColor()));

        setTopTitle(customItem.getTitle());
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        // The top-left back icon saves rather than simply closing. saveModel closes the screen
        // once the request ends.
        setTopLeftOnclik(v -> {
            saveModel();
        });
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));

        setTopRightIcon(R.drawable.delete);
        // Deleting asks for confirmation first. Only the sure button calls delete, and the give-up
        // button just dismisses the dialog.
        setTopRightOnClick(v -> {
            CommonMiddleDialog dialog = new CommonMiddleDialog(CustomNotifyEditActivity.this);
            dialog.setMessageRes(R.string.custom_notify_list_delete_hint);
            dialog.setDefaultSureButton(view -> {
                delete();
                dialog.dismiss();
            });
            dialog.setCancelResDismiss(R.string.give_up);
            dialog.show();
        });
        setSpinState(false);
    }

    /**
     * Back does not call super. The screen closes from saveModel after the update request finishes
     * or fails.
     */
    @Override
    public void onBackPressed() {
        saveModel();
    }

    /**
     * Builds the repeat text. For example, "1,3,5" becomes week_name[0], week_name[2] and
     * week_name[4] joined by "、", while "1,2,3,4,5,6,7" shows the every-day text.
     */
    private String getRepeatText(String repeatNotify){
        if (TextUtils.isEmpty(repeatNotify) || TextUtils.equals(repeatNotify, "0")) {
            return getString(R.string.custom_notify_one_time);
        }else if(TextUtils.equals(repeatNotify, "1,2,3,4,5,6,7")){
            return getString(R.string.custom_notify_every_day);
        }else {
            StringBuffer stringBuffer = new StringBuffer();
            for (char w : repeatNotify.toCharArray()) {
                if (TextUtils.equals(",", String.valueOf(w))) {
                    stringBuffer.append("、");
                } else {
                    // Each non-comma character is read as one day digit from 1 to 7, which maps to
                    // week_name index 0 to 6.
                    int day = Integer.parseInt(String.valueOf(w));
                    stringBuffer.append(getResources().getStringArray(R.array.week_name)[day - 1]);
                }
            }
            return stringBuffer.toString();
        }

    }
    /**
     * Epoch millis of the date or date-time currently chosen. It is set by initView and by every
     * picker, and each picker reopens at this value.
     */
    long pickedMillis;
    @OnClick({R.id.edit_custom_long_vibration_tv, R.id.edit_custom_short_vibration_tv, R.id.edit_custom_save_tv, R.id.notify_switch_click_item, R.id.edit_custom_time_layout, R.id.edit_custom_birthday_layout, R.id.edit_custom_repeat_layout, R.id.edit_custom_notify_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notify_switch_click_item:
                // The click target is the row around the checkbox, so the checkbox state is
                // flipped by hand and then copied into the model.
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                notifyModel.setNotifySwitch(mCallSwitchCb.isChecked());
                saveNowModel(true);
                break;
            case R.id.edit_custom_time_layout:
                showDateTimePicker();
                break;
            case R.id.edit_custom_birthday_layout:
                // Only types 2 and 3 open a date picker. Tapping the row does nothing for any
                // other type.
                if(defineType == 2){
                    showBirthdayDatePicker();
                }else if(defineType == 3){
                    showAnniversaryDatePicker();
                }
                break;
            case R.id.edit_custom_notify_layout:
                // The remind wheel matches the offset table that initView used, so notifyIndex
                // stays valid for saveModel.
                if(defineType == 1 || defineType == 4){
                    showEventPicker();
                }else if(defineType == 2){
                    showBirthdayRemindPicker();
                }else{
                    showRemindDayPicker();
                }
                break;
            case R.id.edit_custom_repeat_layout:
                showRepeatPicker();
                break;
            case R.id.edit_custom_long_vibration_tv:
                // Long vibration is 6 seconds. The short button loses its highlight, the tapped
                // one gains it, and the new setting is previewed on the device.
                notifyModel.setVibrationSeconds(6);
                mShortVibrationTv.setBackground(null);
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));

                saveNowModel(false);
                setTextColorBtn(true);
                break;
            case R.id.edit_custom_short_vibration_tv:
                notifyModel.setVibrationSeconds(3);
                mLongVibrationTv.setBackground(null);
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));

                saveNowModel(false);
                setTextColorBtn(false);
                break;
            case R.id.edit_custom_save_tv:
                saveModel();
                break;
        }
    }

    /**
     * Builds a new bottom dialog on each open, with a single wheel of event labels preselected at
     * notifyIndex.
     */
    private void showEventPicker(){
        wheelDialog = new BottomActionDialog(this);
        wheelDialog.setTitle(getString(R.string.custom_notify_remind_time));
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
        WheelView wheel = new WheelView(this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(eventLabels, 3, "");
        wheel.setSeletion(notifyIndex);
        layout.addView(wheel);
        wheelDialog.setContent(layout);
        // The wheel's choice only takes effect through the save action. Closing the dialog any
        // other way leaves notifyIndex unchanged.
        wheelDialog.setSaveAction((view) -> {
            onEventSelected(wheel, view);
        });
        wheelDialog.show();
    }

    private void showBirthdayRemindPicker(){
        wheelDialog = new BottomActionDialog(this);
        wheelDialog.setTitle(getString(R.string.custom_notify_remind_time));
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
        WheelView wheel = new WheelView(this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(birthdayLabels, 3, "");
        wheel.setSeletion(notifyIndex);
        layout.addView(wheel);
        wheelDialog.setContent(layout);
        wheelDialog.setSaveAction((view) -> {
            onBirthdayRemindSelected(wheel, view);
        });
        wheelDialog.show();
    }

    private void showRemindDayPicker(){
        wheelDialog = new BottomActionDialog(this);
        wheelDialog.setTitle(getString(R.string.custom_notify_remind_time));
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20), 0, LocaleUtils.dp2px(this, 20), 0);
        WheelView wheel = new WheelView(this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(remindDayLabels, 3, "");
        wheel.setSeletion(notifyIndex);
        layout.addView(wheel);
        wheelDialog.setContent(layout);
        wheelDialog.setSaveAction((view) -> {
            onRemindDaySelected(wheel, view);
        });
        wheelDialog.show();
    }
    /**
     * Turns the chosen label back into an index with indexOf, which returns the first position
     * holding that text.
     */
    private void onEventSelected(WheelView wheel,View v){
        String label = wheel.getSeletedItem();
        mNotifyTimeTv.setText(label);
        notifyIndex = eventLabels.indexOf(label);
        wheelDialog.dismiss();
    }

    /**
     * Same as onEventSelected, but the position is looked up in birthdayLabels.
     */
    private void onBirthdayRemindSelected(WheelView wheel,View v){
        String label = wheel.getSeletedItem();
        mNotifyTimeTv.setText(label);
        notifyIndex = birthdayLabels.indexOf(label);
        wheelDialog.dismiss();
    }

    /**
     * Same as onEventSelected, but the position is looked up in remindDayLabels.
     */
    private  void onRemindDaySelected(WheelView wheel,View v){
        String label = wheel.getSeletedItem();
        mNotifyTimeTv.setText(label);
        notifyIndex = remindDayLabels.indexOf(label);
        wheelDialog.dismiss();
    }
    /**
     * The repeat dialog shows a 200dp-tall list of weekdays, seeded from the current repeatValue.
     */
    private void showRepeatPicker(){
        wheelDialog = new BottomActionDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LocaleUtils.dp2px(this, 200)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        WeekSelectAdapter adapter = new WeekSelectAdapter(repeatValue, this);
        recyclerView.setAdapter(adapter);
        wheelDialog.setContent(recyclerView);
        wheelDialog.setSaveAction((view) -> {
            onRepeatSelected(adapter, view);
        });
        wheelDialog.show();
    }

    /**
     * The adapter builds the new comma-separated day string, which replaces repeatValue and the
     * repeat text.
     */
    private void onRepeatSelected(WeekSelectAdapter adapter,View v){
        repeatValue = adapter.toSelectionString();
        mRepeatTv.setText(getRepeatText(repeatValue));
        wheelDialog.dismiss();
    }

    /**
     * Anniversary dates can be picked from 100 years back to 10 years ahead. 3153600000000 ms is
     * 36500 days, and a tenth of that is 3650 days.
     */
    private void showAnniversaryDatePicker(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        new TimePickerDialog.Builder()
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        dateValue = format.format(millseconds);

                        pickedMillis = millseconds;

                        // Splits the yyyy-MM-dd text into year, month and day and joins them again
                        // with dashes, so the label matches dateValue.
                        StringBuffer stringBuffer = new StringBuffer(dateValue);

                        String year = stringBuffer.substring(0, 4);
                        String month = stringBuffer.substring(5, 7);
                        String day = stringBuffer.substring(8, 10);

                        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
                    }
                })
                .setTitle(getString(R.string.custom_notify_remind_anniversary))
                .setYearLabel(getString(R.string.period_setting_select_year))
                .setMonthLabel(getString(R.string.period_setting_select_month))
                .setDayLabel(getString(R.string.period_setting_select_day))
                .setHourLabel("")
                .setMinuteLabel("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - 3153600000000L)
                .setMaxMillis(System.currentTimeMillis() + 3153600000000L / 10)
                .setCurrentMillis(pickedMillis)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getSupportFragmentManager(), "year_month_day");
    }


    /**
     * Birthday dates can be picked from 100 years back up to the current moment, so a future date
     * cannot be chosen.
     */
    private void showBirthdayDatePicker(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        new TimePickerDialog.Builder()
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        dateValue = format.format(millseconds);

                        pickedMillis = millseconds;

                        StringBuffer stringBuffer = new StringBuffer(dateValue);

                        String year = stringBuffer.substring(0, 4);
                        String month = stringBuffer.substring(5, 7);
                        String day = stringBuffer.substring(8, 10);

                        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
                    }
                })
                .setTitle(getString(R.string.custom_notify_remind_birthday))
                .setYearLabel(getString(R.string.period_setting_select_year))
                .setMonthLabel(getString(R.string.period_setting_select_month))
                .setDayLabel(getString(R.string.period_setting_select_day))
                .setHourLabel("")
                .setMinuteLabel("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - 3153600000000L)
                .setMaxMillis(System.currentTimeMillis())
                .setCurrentMillis(pickedMillis)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * The event date-time can be picked from now up to 10 years ahead, with year, month, day, hour
     * and minute columns.
     */
    private void showDateTimePicker() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        new TimePickerDialog.Builder()
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The picker's own current value is read only for the debug logs. The
                        // callback argument is what gets stored.
                        long pickerCurrentMillseconds = timePickerView.getCurrentMillis();

                        Logger.debug("pickerCurrentMillseconds = " + pickerCurrentMillseconds);
                        Logger.debug("millseconds = " + millseconds);
                        Logger.debug("format.format(pickerCurrentMillseconds) = " + format.format(pickerCurrentMillseconds));


                        // timeValue keeps a single space between date and time, because it is sent
                        // as define_time.
                        timeValue = format.format(millseconds);

                        pickedMillis = millseconds;

                        StringBuffer stringBuffer = new StringBuffer(timeValue);

                        String year = stringBuffer.substring(0, 4);
                        String month = stringBuffer.substring(5, 7);
                        String day = stringBuffer.substring(8, 10);
                        String time = stringBuffer.substring(11);

                        // The label puts two spaces between date and time, so it differs from the
                        // stored timeValue.
                        mTimeValueTv.setText(year + "-" + month + "-" + day + "  " + time);
                    }
                })
                .setTitle(getString(R.string.custom_notify_remind_time_dialog_title))
                .setYearLabel(getString(R.string.period_setting_select_year))
                .setMonthLabel(getString(R.string.period_setting_select_month))
                .setDayLabel(getString(R.string.period_setting_select_day))
                .setHourLabel("")
                .setMinuteLabel("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis())
                .setMaxMillis(System.currentTimeMillis() + 3153600000000L / 10)
                .setCurrentMillis(pickedMillis)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getSupportFragmentManager(), "all");
    }

    /**
     * Sends the whole edited state in one update request and closes the screen when the request
     * ends, whether it succeeds or fails.
     */
    private void saveModel() {
        // The item never loaded, so there is nothing to send and the screen just closes.
        if (notifyModel == null) {
            finish();
            return;
        }
        // Picks the value that matches the mode. Types 1 and 4 send the date-time, and every other
        // type sends the date.
        String define_time = defineType == 1 || defineType == 4 ? timeValue : dateValue;
        // The offset is sent as a double in text form, so index 1 of eventOffsets gives "0.25" and
        // index 0 of remindOffsets gives "24.0". initView parses either form back with
        // Double.valueOf.
        String remind_time = defineType == 1 || defineType == 4 ? eventOffsets[notifyIndex] + "" : remindOffsets[notifyIndex] + "";

        int is_open = notifyModel.isNotifySwitch() ? 1 : 0;
        ApiClient.customDefineApi.updateDefine(is_open, defineType,customItem.getDefine_id(), define_time,
                remind_time, repeatValue,
                notifyModel.getVibrationHttpString(),
                notifyModel.getFlashColor(), "", "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<HttpBaseBean<CustomItemBean>>() {
            @Override
            public void onCompleted() {
                // onNext runs before onCompleted, so the update event is posted before the screen
                // closes.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(CustomNotifyEditActivity.this, R.string.error_net);
                finish();
            }

            @Override
            public void onNext(HttpBaseBean<CustomItemBean> response) {
                // Only an error code of 0 writes the new values into the bean and posts the update
                // event. Any other code closes the screen without notice.
                if (response.getErrorCode() == 0) {
                    customItem.setIs_open(is_open);
                    customItem.setShock_type(notifyModel.getVibrationHttpString());
                    customItem.setDefine_time(define_time);
                    customItem.setNotify_mode(notifyModel.getFlashColor());
                    customItem.setRepeat_notify(repeatValue);
                    customItem.setRemind_time(remind_time);
                    EventBus.onPostReceived("E_CUSTOM_UPDATE_SUCCESSED", customItem);
                }
            }
        });
    }

    /**
     * Removes the item on the server. Only a reply with error code 0 leads to the delete event and
     * closing the screen.
     */
    private void delete() {
        ApiClient.customDefineApi.deleteDefine(customItem.getDefine_id(), "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<HttpBaseBean<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows a toast and leaves the screen open, so the user can try
                // again.
                ToastUtils.showShortRes(CustomNotifyEditActivity.this, R.string.custom_notify_list_delete_fail);
            }

            @Override
            public void onNext(HttpBaseBean<Object> response) {
                if (response.getErrorCode() == 0) {
                    deleteSuccess();
                }
            }
        });
    }

    /**
     * Posts the same bean that was shown, so listeners can find it by its define id.
     */
    private void deleteSuccess() {
        EventBus.onPostReceived("E_CUSTOM_DELETE_SUCCESSED", customItem);
        finish();
    }

    /**
     * When save is false, the current vibration length and flash color are sent to the jewelry
     * device as a preview. When save is true, the switch title and the settings panel are updated.
     * Neither branch calls the server.
     */
    private void saveNowModel(boolean save) {
        if (!save){
            JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
        }
        if (save) {

            mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
            // The open animation is played while the panel is already visible. The close animation
            // hides the panel only when it ends, so it can still be seen playing.
            final Animation animation = AnimationUtils.loadAnimation(this, notifyModel.isNotifySwitch() ? R.anim.layout_open : R.anim.layout_close);
            if (notifyModel.isNotifySwitch()) {
                mPeriodSettingContent.setVisibility(View.VISIBLE);
            } else {
                animation.setAnimationListener(new Animation.AnimationListener() {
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
            // Starts whichever animation was chosen above, once the visibility and listener are in
            // place.
            mPeriodSettingContent.startAnimation(animation);
        }
    }
    /**
     * The selected vibration button gets white text and the other gets 0xDE000000, which is black
     * at about 87% opacity.
     */
    private void setTextColorBtn(boolean isLongVibration){
        if(isLongVibration){
            mLongVibrationTv.setTextColor(Color.WHITE);
            mShortVibrationTv.setTextColor(0xDE000000);
        }else{
            mShortVibrationTv.setTextColor(Color.WHITE);
            mLongVibrationTv.setTextColor(0xDE000000);
        }
    }

}
