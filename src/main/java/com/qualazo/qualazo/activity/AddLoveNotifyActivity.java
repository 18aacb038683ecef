/*
 * Builds a new love reminder on one screen. onCreate seeds a CustomItemBean with today's date, a
 * 48-hour remind time, long vibration and RED, and initView mirrors that item into the views. Each
 * click handler, picker callback and color tap edits the shared item and sets changed. Vibration
 * and color edits also push a preview to the connected jewelry through sendNotifyToJewelry. Saving
 * posts the item's fields to the server on an IO thread and closes the screen once a zero error
 * code arrives, while backing out with an edited item or a typed title asks for confirmation
 * first.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.pickerview.data.Type;

import common.LocaleUtils;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddLoveNotifyActivity extends BaseActivity {

    /**
     * Date pattern used by onCreate to turn the current time into the item's define_time. Its
     * yyyy-MM-dd layout is what the fixed substring offsets in initView rely on.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.add_love_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    @BindView(R.id.add_love_title_edittext)
    EditText mTitleEdittext;
    @BindView(R.id.edit_custom_long_vibration_tv)
    ShapeTextView mLongVibrationTv;
    @BindView(R.id.edit_custom_short_vibration_tv)
    ShapeTextView mShortVibrationTv;
    @BindView(R.id.short_vibration_iv)
    View mShortVibrationIv;
    @BindView(R.id.long_vibration_iv)
    View mLongVibrationIv;
    @BindView(R.id.add_love_birthday_value_tv)
    TextView mBirthdayValueTv;
    @BindView(R.id.add_love_notify_value_tv)
    TextView mNotifyTimeTv;
    @BindView(R.id.add_love_vibration_ll)
    ViewGroup mVibrationLl;
    @BindView(R.id.add_love_notify_mode_title)
    TextView mModeTitle;
    private CustomColorLibraryAdapter colorAdapter;
    /**
     * The reminder being edited. It is created in onCreate before initView reads it, every picker
     * and click handler changes it, and saveNotify sends its fields.
     */
    private CustomItemBean item;
    /**
     * Set by any user edit. Together with a non-empty title it decides in canSave whether leaving
     * needs confirmation.
     */
    private boolean changed = false;
    /**
     * Labels shown by the remind wheel, built in onCreate in REMIND_HOURS order, so a label's list
     * index is also its index into REMIND_HOURS.
     */
    private List<String> remindLabels;
    /**
     * Remind offsets in hours, one per label. They are stored on the item as the double's string
     * form, so index 1 becomes "48.0".
     */
    private static final double[] REMIND_HOURS = new double[]{24, 48, 72, 24 * 7};

    /**
     * Maps an index into REMIND_HOURS to its label. Indices outside 0 to 3 fall back to the
     * one-day label set before the switch.
     */
    private String getRemindLabel(int index) {
        String title = getString(R.string.custom_notify_remind_1d);
        switch (index) {
            case 0:
                title = getString(R.string.custom_notify_remind_1d);
                break;
            case 1:
                title = getString(R.string.custom_notify_remind_2d);
                break;
            case 2:
                title = getString(R.string.custom_notify_remind_3d);
                break;
            case 3:
                title = getString(R.string.custom_notify_remind_7d);
                break;
        }
        return title;
    }

    /**
     * Returns the position in REMIND_HOURS whose value equals remind exactly, or 0 when none
     * matches. For example "48.0" parsed to 48.0 gives 1, while 36.0 gives 0 and so shows the
     * one-day label.
     */
    private int indexOfRemindHours(double remind) {
        int indexOf = 0;
        for (int i = 0, size = REMIND_HOURS.length; i < size; i++) {
            if (remind == REMIND_HOURS[i]) {
                indexOf = i;
            }
        }
        return indexOf;
    }


    /**
     * 设置顶部导航栏
     */
    @Override
    protected void initTopBar() {
        super.initTopBar();
        super.setTopBackIcon(R.drawable.back_icon_black);
        // Routes the top-left icon through handleBackPress so unsaved edits prompt before closing.
        super.setTopLeftOnclik(view -> {
            handleBackPress();
        });
        super.setTopTitle(getString(R.string.love_space_notify_add_title));
        super
                .setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
    }

    /**
     * 判断是否可以保存
     */
    private boolean canSave() {
        // True after any edit. Otherwise a title that is non-empty after trimming is enough to
        // count as work that would be lost.
        if (changed) {
            return true;
        } else {
            String name = mTitleEdittext.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Closes at once when nothing would be lost. Otherwise it shows a dialog whose confirm button
     * finishes the activity via onLeaveConfirmed and whose cancel button only dismisses the
     * dialog.
     */
    private void handleBackPress() {
        if (canSave()) {
            final CommonMiddleDialog dialog = new CommonMiddleDialog(AddLoveNotifyActivity.this);
            dialog.setMessageRes(R.string.custom_order_tips);
            dialog.setDefaultSureButton(v -> onLeaveConfirmed(dialog, v));
            dialog.setCancelResDismiss(R.string.cancel);
            dialog.show();
        } else {
            finish();
        }
    }

    private void onLeaveConfirmed(CommonMiddleDialog dialog, View v) {
        AddLoveNotifyActivity.this.finish();
        dialog.dismiss();
    }

    /**
     * 保存爱的提醒
     */
    private void saveNotify() {
        // The title is trimmed both here and in canSave, so whitespace-only input counts as empty
        // and blocks the request with a toast.
        String name = mTitleEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, getString(R.string.custom_notify_input_title));
            return;
        }

        // Sends every item field plus the current owner's paired id and the application's lastTag.
        // The request runs on an IO thread and its callbacks run on the main thread, and the
        // subscription is handed to addSubscription.
        addSubscription(ApiClient.customDefineApi.saveDefine(1, 5, name,
                item.getDefine_time(),
                item.getRemind_time(),
                item.getRepeat_notify(),
                item.getShock_type(),
                item.getNotify_mode(),
                QualaZoApplication.currentOwner.getPairedId(),
                QualaZoApplication.lastTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<CustomItemBean>>() {
                    // Remembers across callbacks whether onNext saw a zero error code, since the
                    // decision to close is made later in onCompleted.
                    private boolean saved = false;

                    @Override
                    public void onNext(HttpBaseBean<CustomItemBean> bean) {
                        if (bean.getErrorCode() == 0) {
                            saved = true;
                            // When the screen was opened with from_type "space", the reminder list
                            // is started before this screen closes. Other callers only get the
                            // close.
                            if (TextUtils.equals(getIntent().getStringExtra("from_type"), "space")) {
                                startActivity(new Intent(AddLoveNotifyActivity.this, LoveNotifyListActivity.class));
                            }
                        } else {
                            ToastUtils.showShortRes(AddLoveNotifyActivity.this, R.string.error_net);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The screen closes only after a successful response. A failed request or
                        // an error code keeps it open.
                        if (saved) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the same network toast as a non-zero error code
                        // and leaves the screen and the edits in place.
                        ToastUtils.showShortRes(AddLoveNotifyActivity.this, R.string.error_net);
                    }
                }));
    }

    @OnClick({R.id.add_love_birthday_layout, R.id.add_love_notify_layout, R.id.add_love_save_tv,
            R.id.edit_custom_long_vibration_tv, R.id.edit_custom_short_vibration_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_love_birthday_layout:
                //爱的生日
                try {
                    // showBirthdayPicker parses define_time to seed the picker. A ParseException
                    // is only printed, so no picker appears.
                    showBirthdayPicker();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_love_notify_layout:
                //爱的提醒
                showRemindPicker();
                break;
            case R.id.add_love_save_tv:
                //保存
                saveNotify();
                break;
            case R.id.edit_custom_long_vibration_tv:
                //长振动
                changed = true;
                item.setShock_type("long");
                sendNotifyToJewelry();
                setTextColorBtn(true);
                break;
            case R.id.edit_custom_short_vibration_tv:
                //短振动
                changed = true;
                item.setShock_type("short");
                sendNotifyToJewelry();
                setTextColorBtn(false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the jewelry manager to check the link each time the screen resumes.
        JewelryManager.getInstance().checkConnection();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        String shockType = item.getShock_type();
        // Any shock type other than "long" or "short" leaves both buttons in their layout styling.
        switch (shockType) {
            case "long":
                setTextColorBtn(true);
                break;
            case "short":
                setTextColorBtn(false);
                break;
        }

        // Splits define_time by fixed offsets, so it must hold at least 10 characters in
        // yyyy-MM-dd form. Characters 0 to 3 give the year, 5 to 6 the month and 8 to 9 the day,
        // and shorter text throws.
        StringBuffer buffer = new StringBuffer(item.getDefine_time());

        int indexOfYear = 4;
        int indexOfMonth = 7;
        String year = buffer.substring(0, indexOfYear);
        String month = buffer.substring(indexOfYear + 1, indexOfMonth);
        String day = buffer.substring(indexOfMonth + 1, 10);
        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
        // Shows the label matching the stored hours. With the default "48.0" this is index 1, the
        // two-day label.
        mNotifyTimeTv.setText(getRemindLabel(indexOfRemindHours(Double.valueOf(item.getRemind_time()))));


        // Color taps are allowed unless the current jewelry is one of the two checked kinds and
        // the stored glitter preference is off. The preference defaults to true when unset.
        boolean canFlash;
        if (JewelryUtils.isCurrentTwo90Series() || JewelryUtils.isGlitterJewelry()) {
            canFlash = MmkvPrefs.getBoolean(this, "jewelry_glitter_enabled", true);
        } else {
            canFlash = true;
        }

        if (!canFlash) {
            colorLibraryRecyclerView.setAlpha(0.4f);
        } else {
            colorLibraryRecyclerView.setAlpha(1.0f);
        }
        // Seven color columns for the Two90 series and six otherwise. The same count is passed to
        // the adapter.
        int itemCount = 6;
        if (JewelryUtils.isCurrentTwo90Series()) {
            itemCount = 7;
        }
        GridLayoutManager libraryManager = new GridLayoutManager(this, itemCount);
        colorLibraryRecyclerView.setLayoutManager(libraryManager);


        colorAdapter = new CustomColorLibraryAdapter(item.getNotify_mode(),
                itemCount,
                false,
                true);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {

            // canFlash is captured once in initView, which runs only from onCreate, so a
            // preference change made while this screen is open is not seen here.
            if (!canFlash) {
                ToastUtils.showLongRes(this, R.string.enable_notification_can_flash);
                return;
            }
            ColorLibraryBean libraryBean = colorAdapter.getItem(position);
            // A null item at the position is ignored. Otherwise the color becomes the item's
            // notify mode, the adapter's selection and the jewelry preview.
            if (libraryBean != null) {
                item.setNotify_mode(libraryBean.getColor());
                changed = true;
                colorAdapter.setSelectedColor(libraryBean.getColor());
                sendNotifyToJewelry();
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
    }


    /**
     * 设置长短按钮的颜色
     *
     * @param isLong true 选择长振动，false 选择短振动
     */
    private void setTextColorBtn(boolean isLong) {
        // The chosen button gets a white fill with an accent stroke and shows its indicator view.
        // The other button gets a matching grey fill and stroke and hides its indicator.
        if (isLong) {
            mLongVibrationIv.setVisibility(View.VISIBLE);
            mShortVibrationIv.setVisibility(View.GONE);

            mLongVibrationTv.getShapeDrawableBuilder()
                    .setSolidColor(Color.WHITE)
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFCD2D64"))
                    .intoBackground();

            mShortVibrationTv.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFEBEBEB"))
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFEBEBEB"))
                    .intoBackground();
        } else {
            mLongVibrationIv.setVisibility(View.GONE);
            mShortVibrationIv.setVisibility(View.VISIBLE);

            mShortVibrationTv.getShapeDrawableBuilder()
                    .setSolidColor(Color.WHITE)
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFCD2D64"))
                    .intoBackground();

            mLongVibrationTv.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFEBEBEB"))
                    .setStrokeSize(SizeUtils.dp2px(1.5f))
                    .setStrokeColor(Color.parseColor("#FFEBEBEB"))
                    .intoBackground();
        }
    }


    /**
     * 发送爱的提醒给首饰进行闪灯操作
     */
    private void sendNotifyToJewelry() {
        // 2 为已连接状态
        if (JewelryState.getInstance().getConnectState() != 2) {
            Toast.makeText(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview uses the item's current color and vibration: 6 seconds for "long" and 3 for
        // anything else, so an unset shock type previews as short.
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setFlashColor(item.getNotify_mode());

        if (TextUtils.equals(item.getShock_type(), "long")) {
            model.setVibrationSeconds(6);
        } else {
            model.setVibrationSeconds(3);
        }

        JewelryManager.getInstance()
                .sendNotify(model.getVibrationSeconds(), model.getFlashColorValue());
    }

    private void showBirthdayPicker() throws ParseException {
        // 日期格式
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        new TimePickerDialog.Builder()
                .setCallBack((picker, millseconds) -> onBirthdaySet(dateFormat, picker, millseconds))
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis())
                .setMaxMillis(System.currentTimeMillis() + 946080000000L)
                .setCurrentMillis(dateFormat.parse(item.getDefine_time()).getTime())
                .setDialogBgColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarBgColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Formats the picked millis into define_time and rebuilds the label with the same offsets as
     * initView. indexOfMonth is 4 + 3 = 7, so the month is characters 5 to 6 and the day is
     * characters 8 to 9.
     */
    private void onBirthdaySet(SimpleDateFormat dateFormat, TimePickerDialog picker, long millseconds) {
        String text = dateFormat.format(millseconds);
        changed = true;
        item.setDefine_time(text);
        int indexOfYear = 4;
        int indexOfMonth = indexOfYear + 3;
        StringBuffer buffer = new StringBuffer(text);
        String year = buffer.substring(0, indexOfYear);
        String month = buffer.substring(indexOfYear + 1, indexOfMonth);
        String day = buffer.substring(indexOfMonth + 1, indexOfMonth + 3);
        mBirthdayValueTv.setText(year + "-" + month + "-" + day);
    }

    private void showRemindPicker() {
        ContentDialog dialog = new ContentDialog(this);
        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setPadding(LocaleUtils.dp2px(AddLoveNotifyActivity.this,
                20.0F), 0, LocaleUtils.dp2px(AddLoveNotifyActivity.this,
                20.0F), 0);
        final WheelView wheel = new WheelView(AddLoveNotifyActivity.this);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Fills the wheel with remindLabels, which onCreate builds before any click can open this
        // dialog. It then preselects the index matching the stored hours.
        wheel.setItems(remindLabels, 3, "");
        wheel.setSeletion(indexOfRemindHours(Double.valueOf(item.getRemind_time())));
        container.addView(wheel);
        dialog.setCustomContent(container);
        dialog.showCancelText(R.string.cancel);
        dialog.setConfirmAction(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = wheel.getSeletedItem();
                changed = true;
                mNotifyTimeTv.setText(text);
                // Converts the chosen label back to hours through its position in remindLabels and
                // stores the double's string form. For example, the three-day label gives "72.0".
                item.setRemind_time(REMIND_HOURS[remindLabels.indexOf(text)] + "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_love_notify);
        ButterKnife.bind(this);

        // Today's date becomes the default birthday, in the format initView expects.
        String define_time = dateFormat.format(System.currentTimeMillis());
        item = new CustomItemBean();
        // The defaults are 48 hours, no repeat, long vibration and RED. None of them set changed,
        // so an untouched screen with an empty title closes without asking.
        item.setRemind_time(REMIND_HOURS[1] + "");
        item.setRepeat_notify("0");
        item.setDefine_time(define_time);
        item.setShock_type("long");
        item.setNotify_mode("RED");

        // initView must follow the defaults because it reads the item's fields. It does not use
        // remindLabels, which is built only afterwards.
        initView();
        int length = REMIND_HOURS.length;
        remindLabels = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            remindLabels.add(getRemindLabel(i));
        }

        // For the Two71To75 range the vibration choices are hidden and the instruction text is
        // swapped. The item still carries "long" and sends it on save.
        if (JewelryUtils.isCurrentTwo71To75()) {
            mVibrationLl.setVisibility(View.GONE);
            mModeTitle.setText(R.string.love_notify_instruction_no_vibrate);
        }
    }
}
