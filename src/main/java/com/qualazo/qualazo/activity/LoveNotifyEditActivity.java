/*
 * Edits one custom "love" notification item and sends it back to the server. The item comes either
 * from the intent extra "bean" or from a network fetch by "define_id". initView copies it into a
 * JewelryNotifyModel and fills the date, remind-offset, on/off switch, vibration and flash-color
 * controls. Vibration and color choices are sent straight to a connected jewelry device through
 * saveNowModel. The date and remind choices are only held in fields until submitUpdate posts
 * everything and closes the screen; delete removes the item after a confirmation. notifyModel
 * stays null until initView runs, and most handlers that need it check for null first.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvovo.framework.event.EventBus;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.pickerview.data.Type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;

public class LoveNotifyEditActivity extends BaseActivity {
    @BindView(R.id.edit_custom_birthday_layout)
    FrameLayout mBirthdayFL;
    @BindView(R.id.edit_custom_time_layout)
    FrameLayout mTimeFL;
    @BindView(R.id.edit_custom_repeat_layout)
    FrameLayout mRepeatFL;
    @BindView(R.id.edit_custom_content)
    LinearLayout mPeriodSettingContent;
    @BindView(R.id.edit_custom_birthday_key_tv)
    TextView mBirthdayKeyTv;
    @BindView(R.id.edit_custom_birthday_value_tv)
    TextView mBirthdayValueTv;
    @BindView(R.id.edit_custom_birthday_layout_view)
    View mBirthdayView;
    @BindView(R.id.edit_custom_time_layout_view)
    View mTimeView;
    @BindView(R.id.edit_custom_notify_value_tv)
    TextView mNotifyTimeTv;
    @BindView(R.id.edit_custom_repeat_layout_view)
    View mRepeatView;
    @BindView(R.id.edit_custom_long_vibration_tv)
    ShapeTextView mLongVibrationTv;
    @BindView(R.id.edit_custom_short_vibration_tv)
    ShapeTextView mShortVibrationTv;
    @BindView(R.id.long_vibration_iv)
    View mLongVibrationIv;
    @BindView(R.id.short_vibration_iv)
    View mShortVibrationIv;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;
    @BindView(R.id.add_love_vibration_ll)
    ViewGroup mVibrationLl;
    @BindView(R.id.add_love_notify_mode_title)
    TextView mModeTitle;

    /**
     * The item being edited. It is null until it comes from the intent or the fetch. On a
     * successful update it receives the sent values, and it is the payload of both success events.
     */
    CustomItemBean customItem;
    /**
     * Working state for the switch, vibration length (3 seconds short, 6 seconds long) and flash
     * color. Created fresh in initView.
     */
    JewelryNotifyModel notifyModel;
    /**
     * Copied from the item and sent back unchanged on update.
     */
    private int defineType;

    /**
     * One index used for both REMIND_HOURS and remindLabels. Both are built in the same order, so
     * the same index picks the matching label and hour count.
     */
    private int remindIndex;
    /**
     * Hours before the date at which to remind: 24, 48, 72 and 168 match the 1d, 2d, 3d and 7d
     * labels. They are doubles, so string concatenation sends 168 as "168.0".
     */
    private final static double[] REMIND_HOURS = {24, 48, 72, 168};
    /**
     * The chosen date as yyyy-MM-dd text, which is what submitUpdate sends; dateMillis holds the
     * same date in milliseconds as the picker's starting point.
     */
    private String dateString;
    private long dateMillis;
    /**
     * Copied from the item and passed through unchanged, since this screen hides the repeat row.
     */
    private String repeatNotify;

    @BindView(R.id.edit_custom_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    CustomColorLibraryAdapter colorLibraryAdapter;

    /**
     * Kept in a field so onRemindPicked can dismiss the dialog from the wheel's save callback.
     */
    private BottomActionDialog remindDialog;
    private List<String> remindLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_notify);
        ButterKnife.bind(this);
        // An intent bean takes precedence over define_id. If neither is present, define_id
        // defaults to 0, nothing is loaded and notifyModel stays null, so leaving the screen just
        // finishes it.
        customItem = (CustomItemBean) getIntent().getSerializableExtra("bean");
        int length = REMIND_HOURS.length;
        // Built once so the wheel in showRemindPicker and the indexOf lookup in onRemindPicked
        // compare the same strings.
        remindLabels = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            remindLabels.add(getRemindLabel(i));
        }
        if (customItem != null) {
            initView();
        } else {
            int defineId = getIntent().getIntExtra("define_id", 0);
            if (defineId != 0) {
                // The fetched item is handled on the main thread, where initView touches views.
                // Errors are ignored, so on failure the form stays unfilled.
                ApiClient.customDefineApi.getDefine(defineId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpBaseBean<CustomItemBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<CustomItemBean> customItemBeanHttpBaseBean) {
                        customItem = customItemBeanHttpBaseBean.getData();
                        initView();
                    }
                });
            }
        }

        // Hides the vibration choice and swaps the instruction text for this device family. It
        // runs whether or not the item has loaded yet.
        if (JewelryUtils.isCurrentTwo71To75()) {
            mVibrationLl.setVisibility(View.GONE);
            mModeTitle.setText(R.string.love_notify_instruction_no_vibrate);
        }
    }


   /**
    * Parses define_time in initView; the date picker formats with its own instance.
    */
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Any index outside 0 to 3 keeps the 1-day label set before the switch.
     */
    private String getRemindLabel(int i) {
        String remindLabel = getString(R.string.custom_notify_remind_1d);
        switch (i) {
            case 0:
                remindLabel = getString(R.string.custom_notify_remind_1d);
                break;
            case 1:
                remindLabel = getString(R.string.custom_notify_remind_2d);
                break;
            case 2:
                remindLabel = getString(R.string.custom_notify_remind_3d);
                break;
            case 3:
                remindLabel = getString(R.string.custom_notify_remind_7d);
                break;
        }
        return remindLabel;
    }

    /**
     * Exact double comparison; a value matching no entry gives index 0, the 1-day option. For
     * example "48" becomes 48.0 and gives 1, while "36" gives 0.
     */
    private int indexOfRemindHours(double remind) {
        int count = REMIND_HOURS.length;
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (remind == REMIND_HOURS[i]) {
                index = i;
            }
        }
        return index;
    }

    private void initView() {
        notifyModel = new JewelryNotifyModel();
        notifyModel.setFlashColor(customItem.getNotify_mode());
        notifyModel.setNotifySwitch(customItem.getIs_open() == 1);

        // Only the exact text "short" gives 3 seconds; anything else, including null, gives 6.
        // TextUtils.equals accepts null.
        if (TextUtils.equals(customItem.getShock_type(), "short")) {
            notifyModel.setVibrationSeconds(3);
        } else {
            notifyModel.setVibrationSeconds(6);
        }
        defineType = customItem.getDefine_type();

        // remind_time must be numeric text: "72" and "72.0" both become 72.0, which gives index 2.
        remindIndex = indexOfRemindHours(Double.valueOf(customItem.getRemind_time()));
        mNotifyTimeTv.setText(getRemindLabel(remindIndex));

        repeatNotify = customItem.getRepeat_notify();

        mCallSwitchCb.setChecked(notifyModel.isNotifySwitch());
        mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        // Starts hidden with GONE when the switch is off; later toggles in saveNowModel use
        // VISIBLE or INVISIBLE instead.
        if (!notifyModel.isNotifySwitch()) {
            mPeriodSettingContent.setVisibility(View.GONE);
        }
        dateString = customItem.getDefine_time();
        mBirthdayValueTv.setText(customItem.getDefine_time());
        mBirthdayKeyTv.setText(getString(R.string.love_space_notify_date));
        // If parsing fails, dateMillis keeps its previous value, which is 0 on first load, and
        // that value becomes the picker's start.
        try {
            dateMillis = dateFormat.parse(customItem.getDefine_time()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This screen shows only the date row and the remind row; the time and repeat rows are
        // hidden.
        mBirthdayFL.setVisibility(View.VISIBLE);
        mBirthdayView.setVisibility(View.VISIBLE);
        mTimeFL.setVisibility(View.GONE);
        mTimeView.setVisibility(View.GONE);
        mRepeatFL.setVisibility(View.GONE);
        mRepeatView.setVisibility(View.GONE);

        // Vibration seconds can only be 3 or 6 at this point, so one of the two buttons is always
        // highlighted.
        switch (notifyModel.getVibrationSeconds()) {
            case 3:
                setTextColorBtn(false);
                break;
            case 6:
                setTextColorBtn(true);
                break;
        }

        // The adapter receives the column count as well, so the grid and adapter agree on 7 or 6
        // columns.
        int spanCount = JewelryUtils.isCurrentTwo90Series() ? 7 : 6;
        // Colors are selectable unless the jewelry supports glitter and glitter is turned off
        boolean support = !(JewelryUtils.isCurrentTwo90Series() || JewelryUtils.isGlitterJewelry())
                || MmkvPrefs.getBoolean(this, "jewelry_glitter_enabled", true);

        // A disabled grid is dimmed to 40% but still takes clicks; onColorItemClick answers them
        // with a toast.
        if (!support) {
            colorLibraryRecyclerView.setAlpha(0.4f);
        } else {
            colorLibraryRecyclerView.setAlpha(1F);
        }
        colorLibraryRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        // The adapter starts with the item's current flash color selected.
        colorLibraryAdapter = new CustomColorLibraryAdapter(notifyModel.getFlashColor(), spanCount, false, true);
        // support is captured once here. A later change to the glitter preference has no effect
        // until initView runs again.
        colorLibraryAdapter.setOnItemClickListener((adapter, view, position) -> onColorItemClick(support, adapter, view, position));
        colorLibraryRecyclerView.setAdapter(colorLibraryAdapter);
        setTopTitle(customItem.getTitle());
    }

    /**
     * The top-left back icon saves and closes just like the save button, and the right icon starts
     * deletion.
     */
    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitUpdate();
            }
        });
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
        setTopRightIcon(R.drawable.delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(LoveNotifyEditActivity.this);
                dialog.setMessage(R.string.custom_notify_list_delete_hint);
                dialog.setTitle(R.string.tips);
                // Deletion starts only on confirm. The dialog closes right after the request is
                // sent, before any response arrives.
                dialog.setConfirmListener(v -> confirmDelete(dialog, v));
                dialog.setCancelAction(R.string.cancel, v -> dialog.dismiss());
                dialog.show();
            }

            private void confirmDelete(ContentDialog dialog, View v) {
                delete();
                dialog.dismiss();
            }
        });
        setSpinState(false);
    }

    /**
     * The switch row flips the checkbox and model and then animates the panel. Vibration buttons
     * set 6 or 3 seconds, push to the device, then restyle. The date and remind rows only open
     * pickers.
     */
    @OnClick({R.id.notify_switch_click_item, R.id.edit_custom_birthday_layout,
            R.id.edit_custom_notify_layout, R.id.edit_custom_short_vibration_tv,
            R.id.edit_custom_long_vibration_tv, R.id.edit_custom_save_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notify_switch_click_item:
                if (notifyModel == null) break;
                // The checkbox is flipped first and its new state copied into the model, so both
                // agree before saveNowModel reads the model.
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                notifyModel.setNotifySwitch(mCallSwitchCb.isChecked());
                saveNowModel(true);
                break;
            case R.id.edit_custom_birthday_layout:
                showDatePicker();
                break;
            case R.id.edit_custom_notify_layout:
                showRemindPicker();
                break;
            case R.id.edit_custom_long_vibration_tv:
                if (notifyModel == null) break;
                notifyModel.setVibrationSeconds(6);
                // The model is changed before the device check in saveNowModel. If the device is
                // disconnected the new length still shows and is still sent by submitUpdate.
                saveNowModel(false);
                setTextColorBtn(true);
                break;
            case R.id.edit_custom_short_vibration_tv:
                if (notifyModel == null) break;
                notifyModel.setVibrationSeconds(3);
                saveNowModel(false);
                setTextColorBtn(false);
                break;
            case R.id.edit_custom_save_tv:
                submitUpdate();
                break;
        }
    }

    /**
     * Needs connect state 2. Otherwise it only shows a toast; for a switch toggle the checkbox and
     * model have already flipped, so only the title change and animation are skipped.
     */
    private void saveNowModel(boolean switchChanged) {
        // 2 = jewelry connected
        if (JewelryState.getInstance().getConnectState() != 2) {
            Toast.makeText(QualaZoApplication.appContext, R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!switchChanged) {
            // Vibration and color choices play on the device at once with the current length and
            // color; switch toggles do not contact the device.
            JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
        }
        if (switchChanged) {
            mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
            Animation anim = AnimationUtils.loadAnimation(this,
                    notifyModel.isNotifySwitch() ? R.anim.layout_open : R.anim.layout_close);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility is applied when the animation ends, so the closing animation can
                    // play on visible content before the panel is hidden.
                    if (notifyModel.isNotifySwitch()) {
                        mPeriodSettingContent.setVisibility(View.VISIBLE);
                    } else {
                        mPeriodSettingContent.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mPeriodSettingContent.startAnimation(anim);
        }
    }

    /**
     * Shows a year-month-day picker that starts at dateMillis. The upper bound adds 946080000000
     * ms, which is 10950 days (30 × 365). The picked value reaches onDatePicked.
     */
    private void showDatePicker() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        new TimePickerDialog.Builder()
                .setCallback((dialog, millSeconds) -> onDatePicked(simpleDateFormat, dialog, millSeconds))
                .setTitleText(getString(R.string.love_space_notify_select_date))
                .setLabelText(getString(R.string.love_notify_remind_time))
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis())//最小值，比如不能选择以前的时间，单位毫秒。
                .setMaxMillis(System.currentTimeMillis() + 946080000000L)//最大值，限制最多选择到未来30年。
                .setCurrentMillis(dateMillis)//已经选择的时间
                .setDialogBgColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)//显示类型
                .setNormalTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Without a model there is nothing to send, so the screen just closes. Otherwise every field
     * is sent, and the screen closes on either completion or error.
     */
    private void submitUpdate() {
        if (notifyModel == null) {
            finish();
            return;
        }
        // Values are captured in finals so onNext writes back exactly what was sent, even if
        // fields change while the request is running.
        final String dateText = dateString;
        // For example, remindIndex 3 gives REMIND_HOURS[3] = 168.0, which is sent as "168.0".
        final String remindText = REMIND_HOURS[remindIndex] + "";
        final int switchValue = (notifyModel.isNotifySwitch() ? 1 : 0);
        ApiClient.customDefineApi.updateDefine(switchValue, defineType, customItem.getDefine_id(), dateText, remindText, repeatNotify, notifyModel.getVibrationHttpString(),
                notifyModel.getFlashColor(), QualaZoApplication.currentOwner.getPairedId(), QualaZoApplication.lastTag)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpBaseBean<CustomItemBean>>() {
            @Override
            public void onCompleted() {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(LoveNotifyEditActivity.this, R.string.error_net);
                finish();
            }

            @Override
            public void onNext(HttpBaseBean<CustomItemBean> bean) {
                // Only errorCode 0 updates the item and posts the event. Any other code still
                // reaches onCompleted and closes without notice.
                if (bean.getErrorCode() == 0) {
                    customItem.setIs_open(switchValue);
                    customItem.setShock_type(notifyModel.getVibrationHttpString());
                    customItem.setDefine_time(dateText);
                    customItem.setNotify_mode(notifyModel.getFlashColor());
                    customItem.setRepeat_notify(repeatNotify);
                    customItem.setRemind_time(remindText);
                    EventBus.onPostReceived("E_CUSTOM_UPDATE_SUCCESSED", customItem);
                }
            }
        });
    }

    /**
     * super is not called, so back always goes through submitUpdate, which closes the screen
     * itself.
     */
    @Override
    public void onBackPressed() {
        submitUpdate();
    }

    /**
     * On a network error a toast shows and the screen stays open; a nonzero errorCode does
     * nothing.
     */
    private void delete() {
        ApiClient.customDefineApi.deleteDefine(customItem.getDefine_id(), QualaZoApplication.lastTag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpBaseBean<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(LoveNotifyEditActivity.this, R.string.custom_notify_list_delete_fail);
            }

            @Override
            public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                if (objectHttpBaseBean.getErrorCode() == 0) {
                    deleteSuccess();
                }
            }
        });
    }

    /**
     * Posts the removed item before closing so listeners can drop it.
     */
    private void deleteSuccess() {
        EventBus.onPostReceived("E_CUSTOM_DELETE_SUCCESSED", customItem);
        finish();
    }

    /**
     * The chosen button gets a white fill with a 1.5dp pink stroke and its marker shown. The other
     * gets a grey fill and stroke with its marker hidden.
     */
    private void setTextColorBtn(boolean isLong) {
        if (isLong) {
            mLongVibrationIv.setVisibility(View.VISIBLE);
            mShortVibrationIv.setVisibility(View.GONE);
            mLongVibrationTv.getShapeDrawableBuilder().setSolidColor(0xFFFFFFFF)
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFCD2D64"))
                    .intoBackground();
            mShortVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB"))
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFEBEBEB"))
                    .intoBackground();
        } else {
            mLongVibrationIv.setVisibility(View.GONE);
            mShortVibrationIv.setVisibility(View.VISIBLE);
            mShortVibrationTv.getShapeDrawableBuilder().setSolidColor(0xFFFFFFFF)
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFCD2D64"))
                    .intoBackground();
            mLongVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB"))
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFEBEBEB"))
                    .intoBackground();
        }
    }

    /**
     * Without color support the choice is refused with a toast. Otherwise the model, the adapter's
     * highlight and the device are all updated to the tapped color.
     */
    private void onColorItemClick(boolean support, BaseQuickAdapter adapter, View view, int position) {
        if (!support) {
            ToastUtils.showShortRes(this, R.string.enable_notification_can_flash);
            return;
        }

        // A null item at that position is ignored without a toast.
        ColorLibraryBean item = colorLibraryAdapter.getItem(position);
        if (item != null) {
            notifyModel.setFlashColor(item.getColor());
            colorLibraryAdapter.setSelectedColor(item.getColor());
            saveNowModel(false);
        }
    }

    /**
     * Builds a new dialog each time, holding a single wheel of the remind labels that starts at
     * the current remindIndex.
     */
    private void showRemindPicker() {
        remindDialog = new BottomActionDialog(this);
        remindDialog.setTitle(getString(R.string.period_setting_select_remind_title));
        LinearLayout pickerLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerLayout.setLayoutParams(layoutParams);
        pickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        pickerLayout.setPadding(LocaleUtils.dp2px(this, 20F), 0, LocaleUtils.dp2px(this, 20F), 0);

        WheelView dayWheelView = new WheelView(this);
        LinearLayout.LayoutParams wheelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dayWheelView.setLayoutParams(wheelParam);
        // disable the over-scroll effect
        dayWheelView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        dayWheelView.setItems(remindLabels, 3, "");
        dayWheelView.setSeletion(remindIndex);
        pickerLayout.addView(dayWheelView);

        remindDialog.setContent(pickerLayout);
        remindDialog.setSaveAction(v -> onRemindPicked(dayWheelView, v));

        remindDialog.show();
    }

    /**
     * Stores both the text and the milliseconds so a reopened picker starts at this date.
     */
    private void onDatePicked(SimpleDateFormat simpleDateFormat, TimePickerDialog dialog, long millSeconds) {
        dateString = simpleDateFormat.format(millSeconds);
        dateMillis = millSeconds;
        // yyyy-MM-dd
        StringBuffer dateTv = new StringBuffer(dateString);
        // In yyyy-MM-dd the year is at positions 0–4, the month at 5–7 and the day at 8–10, so the
        // rebuilt text matches dateString.
        String year = dateTv.substring(0, 4);
        String month = dateTv.substring(5, 7);
        String day = dateTv.substring(8, 10);
        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
    }

    /**
     * The chosen label is turned back into its position. For example, the second label gives 1, so
     * submitUpdate later sends "48.0".
     */
    private void onRemindPicked(WheelView dayWheelView, View v) {

        String remindLabel = dayWheelView.getSeletedItem();
        mNotifyTimeTv.setText(remindLabel);
        remindIndex = remindLabels.indexOf(remindLabel);
        remindDialog.dismiss();
    }
}
