/*
 * Shows a week of step counts with the selected day's totals, and lets the user tune how the
 * connected jewelry signals step progress: vibration length, flash color and an on/off reminder
 * switch. onCreate loads the saved reminder settings into the controls and requests the step list.
 * The list handler fills stepWeekData, the bar table and todayStep, and live Step events from the
 * greenrobot bus overwrite today's slot. Each control change edits the shared nowSetModel and goes
 * through saveNowModel, which sends a command to the jewelry and stores the model only while it is
 * connected. Selecting a bar calls showDateTitle, which reads stepWeekData by the same day index.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.StepController;
import com.qualazo.qualazo.utils.BodyMetrics;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.StepDataTable;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepSettingActivity extends BaseActivity implements SubscriberListener {
    @BindView(R.id.step_data_table)
    StepDataTable tableView;

    @BindView(R.id.step_walk_distance_tv)
    TextView walkDisTv;
    @BindView(R.id.step_walk_step_tv)
    TextView stepTv;
    @BindView(R.id.step_walk_calorie_tv)
    TextView calorieTv;
    @BindView(R.id.step_calorie_info_tv)
    TextView calorieInfoTv;
    @BindView(R.id.step_set_title)
    TextView mSetStepTitle;
    @BindView(R.id.step_set_desc)
    TextView mStepDesc;
    @BindView(R.id.long_vibration_tv)
    TextView mLongVibrationTv;
    @BindView(R.id.short_vibration_tv)
    TextView mShortVibrationTv;
    @BindView(R.id.call_switch_cb)
    CheckBox call_switch_cb;
    @BindView(R.id.call_switch_title_tv)
    TextView call_switch_title_tv;
    @BindView(R.id.sedentary_reminder_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    @BindView(R.id.step_setting_content)
    LinearLayout step_setting_content;

    private CustomColorLibraryAdapter colorLibraryAdapter;

    /**
     * Indexed by day, with the last entry as today; showDateTitle needs at least seven entries,
     * where index 6 is today.
     */
    private List<Integer> stepWeekData;//一周的步数数据
    private int stepTarget;//步数目标
    private int todayStep;
    private List<Long> needSynDate;
    /**
     * Only ever raised, never reset, so repeated list loads keep the largest count seen.
     */
    private int maxStep;//统计的一周最大步数
    /**
     * Request code that onActivityResult matches to reload the target after the target screen
     * closes.
     */
    private final static int STEPTARGETSETTING = 1;

    /**
     * Loaded from NotifyRemindSettings in onCreate; every control edits this one instance in
     * place, and saveNowModel persists it.
     */
    JewelryNotifyModel nowSetModel;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
    }

    /**
     * The vibration cases change the buttons and the model before saveNowModel runs. If the
     * jewelry is disconnected, the screen and the in-memory model still change, but nothing is
     * sent or stored.
     */
    @OnClick({R.id.long_vibration_tv, R.id.short_vibration_tv, R.id.step_calorie_info_tv, R.id.step_target_modify_tv, R.id.notify_switch_click_item})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.step_calorie_info_tv:
                startActivity(new Intent(StepSettingActivity.this, CalorieActivity.class));
                break;
            case R.id.step_target_modify_tv:
                // from_type defaults to 1 when the extra is absent, so that case records the first
                // analytics event.
                if (getIntent().getIntExtra("from_type", 1) == 1)
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_step_track_click");
                else
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_step_track_click");
                // Started for a result so onActivityResult can refresh the target once the user
                // returns.
                startActivityForResult(new Intent(StepSettingActivity.this, StepTargetSettingActivity.class), STEPTARGETSETTING);
                break;
            case R.id.short_vibration_tv:
                // Short sets 3 seconds and long sets 6; onCreate maps the same two values back to
                // the highlighted button.
                nowSetModel.setVibrationSeconds(3);
                mLongVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_vibration_unselect_bg));
                v.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                saveNowModel(false);
                setTextColorBtn(false);
                break;
            case R.id.long_vibration_tv:
                nowSetModel.setVibrationSeconds(6);
                mShortVibrationTv.setBackground(getResources().getDrawable(R.drawable.change_vibration_unselect_bg));
                v.setBackground(getResources().getDrawable(R.drawable.shape_solid_black_8));
                saveNowModel(false);
                setTextColorBtn(true);
                break;
            case R.id.notify_switch_click_item:
                // 2 = connected
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
                    return;
                }
                //切换开关状态
                boolean selected = call_switch_cb.isChecked();
                // The checkbox is toggled by hand from the row click; selected holds the state
                // before the toggle, so !selected is the new state.
                call_switch_cb.setChecked(!selected);
                if (!selected) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_step_turn_on");
                }
                call_switch_title_tv.setText(!selected ? R.string.notify_on : R.string.notify_off);
                //根据开关状态展开和折叠内容条目
                Animation animation = AnimationUtils.loadAnimation(StepSettingActivity.this, !selected ? R.anim.layout_open : R.anim.layout_close);
                // Only switching on for a non-Two4 series shows the content at once. Switching
                // off, or switching on with a Two4 series, takes the else branch, where the
                // animation ends by hiding the content. This matches onCreate, which keeps it
                // hidden for that series.
                if ((!selected && !JewelryUtils.isCurrentTwo4Series())) {
                    step_setting_content.setVisibility(View.VISIBLE);
                } else {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            step_setting_content.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                step_setting_content.startAnimation(animation);
                // Passes true so saveNowModel sends the reminder command rather than the vibration
                // and color command.
                saveNowModel(true);
                break;
        }
    }

    //保存当前的设置
    private void saveNowModel(boolean isCallSwtich) {
        // 2 = connected
        if (JewelryState.getInstance().getConnectState() == 2) {
            // The switch path sends the walk target when the reminder is on and 0 when it is off;
            // e.g. a target of 8000 goes out as 8000, or as 0 once switched off.
            if (isCallSwtich) {
                nowSetModel.setNotifySwitch(call_switch_cb.isChecked());
                int walkTarget = 0;
                if (nowSetModel.isNotifySwitch()) {//判断当前指令是关或者开
                    walkTarget = QualaZoApplication.currentOwner.getWalkTarget();
                }
                JewelryManager.getInstance().sendCommand10(walkTarget);
                //设置内容步数闪感白光
                if (JewelryUtils.isCurrentTwo4Series()) {
                    // For a Two4 series the color is forced to white before saving, whatever was
                    // selected.
                    nowSetModel.setFlashColor("WHITE");
                }
                //保存到本地
                NotifyRemindSettings.saveStepSettings(this, nowSetModel);

            } else {
                // The command reads the vibration length and color before the Two4 series override
                // below changes the stored color.
                JewelryManager.getInstance().sendCommand9Alt(nowSetModel.getVibrationSeconds(),nowSetModel.getFlashColorValue());

                //设置内容步数闪感白光
                if (JewelryUtils.isCurrentTwo4Series()) {
                    nowSetModel.setFlashColor("WHITE");
                }
                //保存到本地
                NotifyRemindSettings.saveStepSettings(this, nowSetModel);
            }

        } else {
            // When disconnected nothing is sent or saved, though the caller may already have
            // changed nowSetModel and the buttons.
            ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
        }
    }


    /**
     * Styles only the leading number, from 0 to lastIndex, at 16dp, bold and black, leaving the
     * unit suffix plain; e.g. "1234" followed by the step label passes lastIndex 4.
     */
    private SpannableString setStyle(SpannableString spannableString, int lastIndex) {
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Gives the chosen button white text and the other the dark color; the callers set the
     * backgrounds.
     */
    private void setTextColorBtn(boolean isLong) {
        if (isLong) {
            mLongVibrationTv.setTextColor(Color.WHITE);
            mShortVibrationTv.setTextColor(0xde000000);
        } else {
            mShortVibrationTv.setTextColor(Color.WHITE);
            mLongVibrationTv.setTextColor(0xde000000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the target whatever the resultCode, reading it back from the current owner
        // rather than from the result Intent.
        if (requestCode == STEPTARGETSETTING) {
            //更新目标移动过来
            stepTarget = QualaZoApplication.currentOwner.getWalkTarget();
            this.tableView.setTargetStep(stepTarget);
            setTodayStepSituation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_setting);
        // Views must be bound before the saved settings are applied below. Both event systems are
        // registered here and released in onDestroy.
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        InjectUtils.injectOnlyEvent(this);
        nowSetModel = NotifyRemindSettings.loadStepSettings(this);
        //设置震动的提醒效果
        switch (nowSetModel.getVibrationSeconds()) {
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
        //设置鼓励提醒开关的状态
        if (nowSetModel.isNotifySwitch()) {
            call_switch_title_tv.setText(R.string.notify_on);
        } else {
            call_switch_title_tv.setText(R.string.notify_off);

        }
        call_switch_cb.setChecked(nowSetModel.isNotifySwitch());
        // The content stays hidden while the reminder is off, and always for a Two4 series.
        if (!nowSetModel.isNotifySwitch() || JewelryUtils.isCurrentTwo4Series()) {
            step_setting_content.setVisibility(View.GONE);
        }

        int spanCount;
        // The color grid uses 7 columns for a Two90 series and 6 otherwise, and the adapter gets
        // the same count.
        if (JewelryUtils.isCurrentTwo90Series()) {
            spanCount = 7;
        } else {
            spanCount = 6;
        }
        colorLibraryRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        colorLibraryAdapter = new CustomColorLibraryAdapter(nowSetModel.getFlashColor(), spanCount, false, false);
        colorLibraryAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorLibraryBean libraryBean = colorLibraryAdapter.getItem(position);
            // Null items are skipped. A valid pick updates the model and the grid highlight, then
            // sends the vibration and color command.
            if (libraryBean != null) {
                nowSetModel.setFlashColor(libraryBean.getColor());
                colorLibraryAdapter.setSelectedColor(libraryBean.getColor());
                //设置灯闪
                saveNowModel(false);
            }
        });
        colorLibraryRecyclerView.setAdapter(colorLibraryAdapter);
        // Selecting a bar refreshes the title and that day's stats by the bar's index.
        this.tableView.setOnSelectChangeListener(this::showDateTitle);
        stepTarget = QualaZoApplication.currentOwner.getWalkTarget();
        // The week data arrives later through the list success or failure handler.
        StepController.getInstance().getStepList();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void setTodayStepSituation() {
        // With a target of 8000: 9500 steps shows the great message with 1500, 5000 steps shows
        // the fighting message with 3000, and 0 steps shows the oh-no message. A target of 0 with
        // 0 steps takes this first branch.
        if (todayStep >= stepTarget) {//当日总步数大于等于目标步数
            mStepDesc.setText(String.format(getString(R.string.step_great_info), (todayStep - stepTarget)));

        } else if (todayStep > 0) {//当日有效目标步数
            if (JewelryUtils.isCurrentTwo4Series()) {
                mStepDesc.setText(String.format(getString(R.string.safe_step_fighting_info), (stepTarget - todayStep)));
            } else {
                mStepDesc.setText(String.format(getString(R.string.step_fighting_info), stepTarget - todayStep));
            }

        } else {//当日无总步数无效目标步数
            if (JewelryUtils.isCurrentTwo4Series()) {
                mStepDesc.setText(R.string.safe_step_oh_no_info);
            } else {
                mStepDesc.setText(R.string.step_oh_no_info);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String eventType, EventData data, final Throwable e) {

    }

    @EventInject(eventType = "E_STEP_GET_LIST_SUCCESSED", runThread = TaskType.Async)
    public void onGetStepListSuccessed(EventData data) {
        QualaZoHttpParams params = (QualaZoHttpParams) data;
        ArrayList<Step> stepList = (ArrayList<Step>) params.getUserDefine("stepList");
        final List<Integer> loadedWeekData = new ArrayList<>();
        for (int i = 0; i < stepList.size(); i++) {
            Step temp = stepList.get(i);
            loadedWeekData.add(temp.getSteps());
            if (temp.getSteps() > maxStep) {
                maxStep = temp.getSteps();
            }
        }
        // An empty result is padded to six zeros, so with the zero appended next the table gets
        // seven days; a non-empty list of n days gives n+1 entries.
        if (loadedWeekData.size() == 0) {
            for (int i = 0; i < 6; i++) {
                loadedWeekData.add(0);
            }
        }
        // The appended zero is today's slot, which onReceive later overwrites with the live count.
        loadedWeekData.add(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stepWeekData = loadedWeekData;
                // The table's max is only raised, never lowered, so a smaller week keeps the
                // earlier scale.
                if (getMaxStep(StepSettingActivity.this) > tableView.maxStep) {
                    tableView.setMaxStep(getMaxStep(StepSettingActivity.this));
                }
                tableView.setTargetStep(QualaZoApplication.currentOwner.getWalkTarget());
                tableView.setStepData(getStepWeekData(StepSettingActivity.this));
                // The last entry is the zero appended above, so todayStep is set to 0 here until a
                // Step event arrives.
                setTodayStep(StepSettingActivity.this, (Integer) getStepWeekData(StepSettingActivity.this).get(getStepWeekData(StepSettingActivity.this).size() - 1));
                tableView.animateBars();
                refreshTodayStepSituation(StepSettingActivity.this);
            }
        });
    }

    @EventInject(eventType = "E_STEP_GET_LIST_FAILED", runThread = TaskType.UI)
    public void onGetStepListFailed(EventData data) {
        ToastUtils.showResToast(this, R.string.error_net, Toast.LENGTH_SHORT);
    }

    static int getMaxStep(StepSettingActivity activity) {
        return activity.maxStep;
    }

    static List getStepWeekData(StepSettingActivity activity) {
        return activity.stepWeekData;
    }

    static void setTodayStep(StepSettingActivity activity, int value) {
        activity.todayStep = value;
    }

    static void refreshTodayStepSituation(StepSettingActivity activity) {
        activity.setTodayStepSituation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the step-change event, with no data, each time the screen pauses.
        EventBus.onPostReceived("E_STEP_NOTIFY_CHANGE", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Step event) {
        // Creates a one-slot list if the step list has not loaded yet, so the set below always has
        // a last index to write.
        if (stepWeekData == null) {
            stepWeekData = new ArrayList<>();
        }
        if (stepWeekData.size() == 0) {
            stepWeekData.add(0);
        }
        stepWeekData.set(stepWeekData.size() - 1, event.getSteps());
        todayStep = event.getSteps();
        setTodayStepSituation();
        tableView.setStepData(stepWeekData);
        int position = tableView.getSelectDay();
        // The title and stats are redrawn only when today's bar, index 6, is selected; other
        // selected days are not affected by the live count.
        if (position == 6) {
            showDateTitle(position);
        }
    }

    protected void showDateTitle(int position) {
        Calendar temp = Calendar.getInstance();
        // position counts from 6 for today; e.g. position 4 moves the calendar back 2 days. MONTH
        // is zero-based, hence the +1 in the title.
        temp.add(Calendar.DAY_OF_MONTH, -(6 - position));
        if (6 == position) {
            mSetStepTitle.setText(R.string.today);
        } else {
            mSetStepTitle.setText((temp.get(Calendar.MONTH) + 1) + "/" + temp.get(Calendar.DAY_OF_MONTH));
        }
        // Stats are shown only when at least seven days are loaded; otherwise only the title
        // changes.
        if (stepWeekData != null && stepWeekData.size() >= 7 && position < 7) {
            int temp_step = stepWeekData.get(position);
            SpannableString ss = new SpannableString(temp_step + getString(R.string.step));
            stepTv.setText(setStyle(ss, ss.length() - getString(R.string.step).length()));
            NumberFormat format = new DecimalFormat("#.#");
            // BodyMetrics derives distance and calories from the step count. Distance shows at
            // most one decimal, e.g. 3.0 as 3 and 2.46 as 2.5.
            ss = new SpannableString(format.format(BodyMetrics.calculateHeightValue(temp_step, true)) + getString(R.string.km));
            walkDisTv.setText(setStyle(ss, ss.length() - getString(R.string.km).length()));
            ss = new SpannableString(BodyMetrics.calculateWeightValue(temp_step, true) + getString(R.string.kcal));
            calorieTv.setText(setStyle(ss, ss.length() - getString(R.string.kcal).length()));
        }
    }
}
