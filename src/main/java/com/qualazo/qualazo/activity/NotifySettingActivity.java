/*
 * Lets the user set up one kind of jewelry reminder: whether it is on, which flash color it uses
 * and, where offered, a short or long vibration. The kind is an integer taken from the launching
 * intent, and applyNotifyType uses it to load a JewelryNotifyModel and to pick which parts of the
 * layout are shown. Each later change goes into that one model. saveNowModel then sends the change
 * to the connected jewelry and stores it through NotifyRemindSettings. The exceptions are kind 1,
 * which returns the chosen color to the caller as a result, and kind 7, which also posts its
 * setting to the server before the screen closes.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import rx.Subscriber;

/**
 * 提醒设置
 */
public class NotifySettingActivity extends BaseActivity {
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;
    @BindView(R.id.call_switch_info_tv)
    TextView mCallSwitchInfoTv;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.notify_switch_click_item)
    RelativeLayout mNotifySwitchClickItem;
    @BindView(R.id.make_card_sample_subtitle)
    TextView mMakeCardSampleSubtitle;
    @BindView(R.id.notify_setting_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    @BindView(R.id.notify_color_layoout)
    LinearLayout mNotifyColorLayout;
    @BindView(R.id.notify_switch_click_fill_view)
    View mNotifySwitchFillView;
    @BindView(R.id.long_vibration_tv)
    ShapeTextView mLongVibrationTv;
    @BindView(R.id.long_vibration_iv)
    View mLongVibrationIv;
    @BindView(R.id.short_vibration_tv)
    ShapeTextView mShortVibrationTv;
    @BindView(R.id.short_vibration_iv)
    View mShortVibrationIv;
    @BindView(R.id.notify_vibration_layout)
    ConstraintLayout mNotifyVibrationLayout;
    @BindView(R.id.notify_bright_type_layout)
    LinearLayout mBrightTypeLayout;
    @BindView(R.id.notify_setting_content)
    LinearLayout mNotifySettingContent;


    //公用类的type
    // 0: qualazo message, 1: call color, 2: sedentary, 3: step, 4: fortune, 5: period, 6: water, 7: wish, 8: gift
    private int notifyType;
    /**
     * The launching intent is kept so that kind 1 can write the chosen color back into it and
     * return it as the activity result.
     */
    private Intent launchIntent;
    /**
     * This is the one mutable copy of the settings being edited. Switch, color and vibration
     * clicks all change it before saveNowModel sends and stores it.
     */
    private JewelryNotifyModel notifyModel;
    /**
     * When this is false, color taps only show a hint toast and the color grid is dimmed to 40%
     * alpha.
     */
    private boolean flashEnabled;
    private CustomColorLibraryAdapter colorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        ButterKnife.bind(this);
        launchIntent = getIntent();
        // A missing extra falls back to 0, so the screen then edits the first kind of reminder in
        // the list above.
        notifyType = launchIntent.getIntExtra("notify_type_tag", 0);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> notifyAndFinish());
        // The help icon, the Morse dialog and the hidden vibration section all belong to kind 0 on
        // jewelry where isCurrentTwo51To54 holds. The subtitle click listener in applyNotifyType
        // checks the same condition, so morseDialog is built whenever either listener can use it.
        if (notifyType == 0 && JewelryUtils.isCurrentTwo51To54()) {
            setTopRightIcon(R.drawable.help_icon);
            setTopRightOnClick(view -> {
                morseDialog.show();
            });
            // The dialog is built after the listener is set. That works because the lambda reads
            // the field only when clicked, and by then onCreate has finished.
            morseDialog = new CustomMiddleTextDialog(this);
            morseDialog.setTitleStyled(getString(R.string.morse_code_title), true);
            morseDialog.setInfo(getString(R.string.morse_code_content));
            morseDialog.setConfirmButton(getString(R.string.i_know), view -> {
                morseDialog.dismiss();
            });
            mNotifyVibrationLayout.setVisibility(View.GONE);
        }

        // This runs after the kind-0 setup above, because applyNotifyType may hide more sections
        // and needs the views already bound.
        applyNotifyType(notifyType);

    }

    /**
     * Works in two stages. The switch picks the model source, title, subtitle text and hidden
     * sections for each kind. The common tail then copies the model's switch and vibration into
     * the controls and builds the color grid.
     */
    private void applyNotifyType(int type) {
        String title = "";
        switch (type) {
            case 0:
                notifyModel = NotifyRemindSettings.loadQualazoSettings(this);
                title = getString(R.string.notify_remind_qualazo_title);
                if (JewelryUtils.isCurrentTwo51To54()) {
                    mMakeCardSampleSubtitle.setText(setStyle());
                    mMakeCardSampleSubtitle.setOnClickListener(view -> {
                        morseDialog.show();
                    });

                } else {
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_qualazo_set_dialog_title);

                }
                mBrightTypeLayout.setVisibility(View.VISIBLE);
                // For kind 0 the vibration section is always hidden, whatever the jewelry. The bq
                // header views are shown only here.
                findViewById(R.id.notify_vibration_layout).setVisibility(View.GONE);
                bqTv.setVisibility(View.VISIBLE);
                bqView.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Kind 1 is not loaded from stored settings. It is built from the color the caller
                // passed in the intent, and its switch row and vibration section are hidden.
                notifyModel = new JewelryNotifyModel(true, getIntent().getStringExtra("notify_call_color_tag"), 0);
                mNotifySwitchFillView.setVisibility(View.GONE);
                mNotifySwitchClickItem.setVisibility(View.GONE);
                mNotifyVibrationLayout.setVisibility(View.GONE);
                title = getString(R.string.jewelry_message_notification_mode);
                mMakeCardSampleSubtitle.setText(getString(R.string.call_remind_dialog_title));
                break;
            case 2:
                notifyModel = NotifyRemindSettings.loadSedentarySettings(this);
                title = getString(R.string.sedentary_reminder);
                mMakeCardSampleSubtitle.setText(R.string.notify_remind_sedentary_set_dialog_title);
                break;
            case 3:
                notifyModel = NotifyRemindSettings.loadStepSettings(this);
                title = getString(R.string.notify_remind_step_title);
                mMakeCardSampleSubtitle.setText(R.string.notify_remind_step_set_dialog_title);
                // On isCurrentTwo4Series jewelry the step reminder hides both the color and the
                // vibration sections. saveNowModel fixes the color to WHITE in this case.
                if (JewelryUtils.isCurrentTwo4Series()) {
                    findViewById(R.id.notify_color_layout_content).setVisibility(View.GONE);
                    findViewById(R.id.notify_vibration_layout).setVisibility(View.GONE);
                    mMakeCardSampleSubtitle.setText(R.string.step_notify_instructions);
                }
                break;
            case 4:
                notifyModel = NotifyRemindSettings.loadFortuneSettings(this);
                title = getString(R.string.notify_remind_fortune_title);
                if (JewelryUtils.isCurrentTwo71To75()) {
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_fortune_set_dialog_title_no_vibrate);
                } else {
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_fortune_set_dialog_title);

                }
                if (JewelryUtils.isCurrentTwo71To75()) {
                    findViewById(R.id.notify_vibration_layout).setVisibility(View.GONE);
                }
                break;
            case 5:
                notifyModel = NotifyRemindSettings.loadPeriodSettings(this);
                title = getString(R.string.period_notification);
                mMakeCardSampleSubtitle.setText(R.string.period_notify_instructions);
                break;

            case 6:
                notifyModel = NotifyRemindSettings.loadWaterTimeSettings(this);
                title = getString(R.string.water_time_reminder);
                mMakeCardSampleSubtitle.setText(R.string.water_time_notify_instructions);
                break;
            case 7:
                notifyModel = NotifyRemindSettings.loadWishSettings(this);
                title = getString(R.string.wish_notification);
                mMakeCardSampleSubtitle.setText(R.string.wish_notify_instructions);

                break;
            case 8:
                notifyModel = NotifyRemindSettings.loadGiftSettings(this);
                title = getString(R.string.notify_remind_gift_title);
                if (JewelryUtils.isCurrentTwo71To75()) {
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_gift_set_dialog_title_no_vibrate);
                } else {
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_gift_set_dialog_title);

                }
                if (JewelryUtils.isCurrentTwo71To75()) {
                    findViewById(R.id.notify_vibration_layout).setVisibility(View.GONE);
                }

                break;
        }
        setTopTitle(title);

        // With a null model, or a kind outside 0 to 8, only the title is set. The switch,
        // vibration buttons and color grid keep their layout defaults, and colorAdapter stays
        // unset.
        if (notifyModel == null) {
            return;
        }

        mCallSwitchCb.setChecked(notifyModel.isNotifySwitch());
        mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        // When the reminder is off, the settings below the switch start hidden without animation.
        // saveNowModel animates them when the switch is toggled later.
        if (!notifyModel.isNotifySwitch()) {
            mNotifySettingContent.setVisibility(View.GONE);
        }

        // Only 3 and 6 seconds match a button: 3 marks the short one and 6 the long one. Any other
        // stored value leaves both buttons as the layout draws them.
        switch (notifyModel.getVibrationSeconds()) {
            case 3:
                setTextColorBtn(false);
                break;
            case 6:
                setTextColorBtn(true);
                break;
        }

        // Flashing is allowed on jewelry that is neither isCurrentTwo90Series nor glitter jewelry.
        // Otherwise it follows the stored jewelry_glitter_enabled flag, which defaults to true.
        // Example: glitter jewelry with the flag stored as false gives false, so the grid is drawn
        // at 0.4 alpha.
        flashEnabled = (!JewelryUtils.isCurrentTwo90Series() && !JewelryUtils.isGlitterJewelry()) || MmkvPrefs.getBoolean(this, "jewelry_glitter_enabled", true);
        if (!flashEnabled) {
            colorLibraryRecyclerView.setAlpha(0.4f);
        } else {
            colorLibraryRecyclerView.setAlpha(1.0f);
        }

        int columnCount;
        // The column count goes both to the grid layout manager and to the adapter, so the two
        // always agree: 7 for isCurrentTwo90Series, 6 otherwise.
        if (JewelryUtils.isCurrentTwo90Series()) {
            columnCount = 7;
        } else {
            columnCount = 6;
        }
        colorLibraryRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        colorAdapter = new CustomColorLibraryAdapter(notifyModel.getFlashColor(), columnCount, false, false);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> onColorItemClick(adapter, view, position));
        colorLibraryRecyclerView.setAdapter(colorAdapter);

    }

    /**
     * The model's color and the adapter's selection are updated before saveNowModel checks the
     * connection. So while disconnected, the grid shows the new pick but nothing is sent or
     * stored.
     */
    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!flashEnabled) {
            ToastUtils.showLongRes(NotifySettingActivity.this, R.string.enable_notification_can_flash);
            return;
        }
        ColorLibraryBean colorLibraryBean = colorAdapter.getItem(position);
        if (colorLibraryBean != null) {
            notifyModel.setFlashColor(colorLibraryBean.getColor());
            colorAdapter.setSelectedColor(colorLibraryBean.getColor());
            saveNowModel(false);
        }
    }

    /**
     * Each of the four header buttons needs connect state 2 and sends sendCommand7Alt with its own
     * argument (6, 2, 3 or 4). The other three ids change the model and save it.
     */
    @OnClick({R.id.notify_switch_click_item,R.id.short_vibration_tv,R.id.long_vibration_tv,R.id.app_notify_header_bq1, R.id.app_notify_header_bq2,
            R.id.app_notify_header_bq3, R.id.app_notify_header_bq4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_notify_header_bq1:
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    return;
                }
                JewelryManager.getInstance().sendCommand7Alt(6);
                break;
            case R.id.app_notify_header_bq2:
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    return;
                }
                JewelryManager.getInstance().sendCommand7Alt(2);
                break;
            case R.id.app_notify_header_bq3:
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    return;
                }
                JewelryManager.getInstance().sendCommand7Alt(3);
                break;
            case R.id.app_notify_header_bq4:
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    return;
                }
                JewelryManager.getInstance().sendCommand7Alt(4);
                break;
            case R.id.notify_switch_click_item:
                // Only kinds 2 and 3 check the connection before toggling. For the other kinds the
                // checkbox and model flip first, and saveNowModel may then refuse to send or store
                // the change.
                if ((notifyType == 3 || notifyType == 2) && JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
                    return;
                }
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                // The model takes its value from the checkbox after the flip, so the two cannot
                // disagree.
                notifyModel.setNotifySwitch(mCallSwitchCb.isChecked());
                saveNowModel(true);
                break;
            case R.id.short_vibration_tv:
                // Short is 3 seconds and long is 6. These match the values that applyNotifyType
                // maps back to the buttons.
                notifyModel.setVibrationSeconds(3);
                saveNowModel(false);
                setTextColorBtn(false);
                break;
            case R.id.long_vibration_tv:
                notifyModel.setVibrationSeconds(6);
                saveNowModel(false);
                setTextColorBtn(true);
                break;
        }

    }

    /**
     * Every way out of the screen comes through here: the top-left button and back. Kind 7 first
     * posts its switch (1 or 0), color and vibration to the wish API, and closes only when the
     * reply's error code is 0. An error or a nonzero code leaves the screen open. All other kinds
     * close at once.
     */
    private void notifyAndFinish() {
        if (notifyType == 7) {
            ApiClient.wishApi.setWish(notifyModel.isNotifySwitch() ? 1 : 0, notifyModel.getFlashColor(), notifyModel.getVibrationHttpString())
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HttpBaseBean<Object> httpBaseBean) {
                            if (httpBaseBean.getErrorCode() == 0) {
                                finish();
                            }
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Sends the current model to the jewelry and stores it for the current kind. When
     * switchChanged is true, it also animates the settings block open or closed. A color or
     * vibration change (false) mostly plays a preview on the jewelry. A switch toggle (true)
     * usually only stores the setting, apart from kinds 2 and 3, which send their own enable or
     * disable commands.
     */
    private void saveNowModel(boolean switchChanged) {
        // Unless debugMode is set, connect state 2 is required. Without it nothing is sent, stored
        // or animated, although the caller may already have changed the model.
        if (!QualaZoApplication.debugMode && JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_LONG);
            return;
        }
        switch (notifyType) {
            case 0:
                if (!switchChanged) {
                    if (JewelryUtils.isCurrentTwo51To54()) {
                        // For this jewelry the color goes through
                        // NotifyRemindSettings.getColorValue of the color name rather than through
                        // the model's getFlashColorValue.
                        JewelryManager.getInstance().sendCommand2(notifyModel.getVibrationSeconds(), NotifyRemindSettings.getColorValue(notifyModel.getFlashColor()));
                    } else {
                        JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                    }
                }
                NotifyRemindSettings.saveQualazoSettings(this, notifyModel);
                break;
            case 1:
                // Kind 1 is not stored here. The color goes back to the caller in the result
                // intent on every change, and the preview uses a fixed 6 seconds.
                launchIntent.putExtra("notify_call_color_tag", notifyModel.getFlashColor());
                setResult(RESULT_OK, launchIntent);

                if (!switchChanged) {
                    JewelryManager.getInstance().notifyJewelry(6, notifyModel.getFlashColorValue());
                }
                break;
            case 2:
                if (switchChanged) {
                    // Turning sedentary off sends an all-zero, disabled Sedentary instead of the
                    // stored one. The switch is stored first: getSedentaryData reads it.
                    NotifyRemindSettings.saveSedentarySettings(this, notifyModel);
                    Sedentary sedentary = notifyModel.isNotifySwitch() ? Sedentary.getSedentaryData(this) :
                            new Sedentary(false, 0, 0L, 0L, "");
                    JewelryManager.getInstance().sendSedentarySettings(sedentary);
                } else {
                    JewelryManager.getInstance().sendCommand9(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                    NotifyRemindSettings.saveSedentarySettings(this, notifyModel);
                }
                break;
            case 3:
                if (switchChanged) {
                    // Turning the step reminder on sends the owner's walk target, and turning it
                    // off sends 0.
                    int targetNum = notifyModel.isNotifySwitch() ? QualaZoApplication.currentOwner.getWalkTarget() : 0;
                    JewelryManager.getInstance().sendCommand10(targetNum);
                    if (JewelryUtils.isCurrentTwo4Series()) {
                        // The color is forced to WHITE after the command is sent, so it affects
                        // only what is stored, not the command just sent.
                        notifyModel.setFlashColor("WHITE");
                    }
                    NotifyRemindSettings.saveStepSettings(this, notifyModel);
                } else {
                    // Color and vibration changes for steps use sendCommand9Alt, while sedentary
                    // uses sendCommand9.
                    JewelryManager.getInstance().sendCommand9Alt(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                    if (JewelryUtils.isCurrentTwo4Series()) {
                        notifyModel.setFlashColor("WHITE");
                    }
                    NotifyRemindSettings.saveStepSettings(this, notifyModel);
                }
                break;
            case 4:
                if (!switchChanged) {
                    JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                }
                NotifyRemindSettings.saveFortuneSettings(this, notifyModel);
                break;
            case 5:
                if (!switchChanged) {
                    JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                }
                NotifyRemindSettings.savePeriodSettings(this, notifyModel);
                break;
            case 6:
                if (!switchChanged) {
                    JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                }
                NotifyRemindSettings.saveWaterTimeSettings(this, notifyModel);
                break;
            case 7:
                if (!switchChanged) {
                    JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                }
                NotifyRemindSettings.saveWishSettings(this, notifyModel);
                break;
            case 8:
                if (!switchChanged) {
                    JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                }
                NotifyRemindSettings.saveGiftSettings(this, notifyModel);
                break;
        }
        if (switchChanged) {
            mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
            // Opening makes the block visible before the open animation runs, so it is seen.
            // Closing keeps it visible until the close animation ends and only then hides it;
            // hiding it at once would cut off the animation.
            Animation animation = AnimationUtils.loadAnimation(this, notifyModel.isNotifySwitch() ? R.anim.layout_open : R.anim.layout_close);
            if (notifyModel.isNotifySwitch()) {
                mNotifySettingContent.setVisibility(View.VISIBLE);
            } else {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mNotifySettingContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            mNotifySettingContent.startAnimation(animation);

        }
    }

    /**
     * This is set only under the kind-0 condition in onCreate. It stays null otherwise, which is
     * why only the listeners set under that condition use it.
     */
    CustomMiddleTextDialog morseDialog;

    /**
     * Builds the Morse subtitle with the Morse word in 14dp bold black. The title resource must
     * contain the text of notify_remind_qualazo_set_morse. Otherwise indexOf gives -1 and the span
     * range is invalid.
     */
    private SpannableString setStyle() {
        String title = getString(R.string.notify_remind_qualazo_set_morse_dialog_title);

        SpannableString spannableString = new SpannableString(title);
        String morse = getString(R.string.notify_remind_qualazo_set_morse);
        // Example: if the title were "Tap Morse code" and morse were "Morse", the start would be 4
        // and the end 4 + 5 = 9. All three spans would then cover the same characters.
        int startPosition = title.indexOf(morse);
        int endPosition = startPosition + morse.length();
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * The selected button gets a white fill and a 1.5dp accent stroke, and its indicator view is
     * shown. The other button gets one shared color for both fill and stroke, so its border blends
     * in while both keep the same size.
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

    /**
     * The bq container and text are made visible only for kind 0 in applyNotifyType.
     */
    @BindView(R.id.app_notify_bq)
    LinearLayout bqView;
    @BindView(R.id.app_notify_fill_view)
    View bqfillView;
    @BindView(R.id.app_notify_tv)
    TextView bqTv;

    /**
     * Back goes through notifyAndFinish without calling super, so for kind 7 the screen stays open
     * until the wish API reply has error code 0.
     */
    @Override
    public void onBackPressed() {
        notifyAndFinish();
    }

    /**
     * Fortune, gift and step changes post an event on every pause, not only when the screen
     * closes. The other kinds post nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (notifyType == 4) {
            EventBus.onPostReceived("E_FORTUNE_NOTIFY_CHANGE", null);
        } else if (notifyType == 8) {
            EventBus.onPostReceived("E_GIFT_NOTIFY_CHANGE", null);
        } else if (notifyType == 3) {
            EventBus.onPostReceived("E_STEP_NOTIFY_CHANGE", null);
        }
    }
}
