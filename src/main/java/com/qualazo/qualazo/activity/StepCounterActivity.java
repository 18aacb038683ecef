/*
 * Shows a step-counter screen: a seven-day bar chart, the selected day's steps, distance and
 * calories, and a picture and message comparing today's steps with the owner's walking target.
 * onCreate binds views, asks StepController for the step list and registers with two event
 * systems. The list arrives in onGetStepListSuccessed on a worker thread, which fills stepWeekData
 * and posts to mHandler so the chart and today's situation are redrawn on the UI thread. Live
 * counts for today arrive as Step events in onReceive, which overwrites the last entry of
 * stepWeekData, the entry treated as today. Other methods rebuild the week from stored Step rows
 * and merge server walking data into the database.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.StepController;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.BodyMetrics;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ExpandableTextView;
import com.qualazo.qualazo.widget.StepDataTable;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import http.HttpUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class StepCounterActivity extends BaseActivity implements
        View.OnClickListener, SubscriberListener {

    /**
     * Request code for the target-settings screen; onActivityResult reloads the target only for
     * this code and ignores the result code.
     */
    private static final int STEPTARGETSETTING = 1;

    @BindView(R.id.step_step_target_modify_btn)
    TextView modifyTargetTv;
    @BindView(R.id.unit_conversion_gv_top_iv)
    ImageView unit_conversion_gv_top_iv;
    @BindView(R.id.unit_conversion_gv_down_iv)
    ImageView unit_conversion_gv_down_iv;

    @BindView(R.id.food_calries_conversion_gv_top_iv)
    ImageView food_calories_conversion_gv_top_iv;
    @BindView(R.id.food_calries_conversion_gv_down_iv)
    ImageView food_calories_conversion_gv_down_iv;
    @BindView(R.id.unit_conversion_info_tv)
    ExpandableTextView unit_conversion_info_tv;
    @BindView(R.id.food_calries_conversion_info_tv)
    ExpandableTextView food_calories_conversion_info_tv;

    @BindView(R.id.step_counte_sv)
    ScrollView step_counter_sv;

    @BindView(R.id.step_data_table)
    StepDataTable tableView;

    @BindView(R.id.step_title_tv)
    TextView dateTitleView;

    @BindView(R.id.step_walk_step_value_tv)
    TextView stepTv;

    @BindView(R.id.step_walk_distance_value_tv)
    TextView walkDisTv;

    @BindView(R.id.step_calorie_value_tv)
    TextView calorieTv;
    @BindView(R.id.step_doll_iv)
    ImageView step_doll_iv;
    @BindView(R.id.step_situation_tv)
    TextView step_situation_tv;
    @BindView(R.id.step_situation_info_tv)
    TextView step_situation_info_tv;
    @BindView(R.id.step_step_set_btn)
    TextView stepSetTv;

    /**
     * One count per day, oldest first, with the last entry treated as today; showDateTitle needs
     * at least seven entries. Written on worker threads and read on the UI thread.
     */
    private List<Integer> stepWeekData;
    /**
     * Day-start millis of the days whose count is zero, filled by getNeedSynDate; synLocalData
     * stores a server entry only if its converted time is in this list.
     */
    private List<Long> needSynDate;

    /**
     * Highest count seen so far; it only grows here and is handed to tableView only when larger
     * than the table's current maximum, so the chart's scale never shrinks from this code.
     */
    private int maxStep;
    @BindView(R.id.step_walk_step_key_tv)
    TextView step_walk_step_key_tv;
    @BindView(R.id.step_calorie_key_tv)
    TextView step_calorie_key_tv;
    @BindView(R.id.step_walk_distance_key_tv)
    TextView step_walk_distance_key_tv;

    /**
     * Daily target read from currentOwner in initData and again after the settings screen returns;
     * compared with todayStep in setTodayStepSituation.
     */
    private int stepTarget;
    public static final int REQUESTCODE_STEP = 3;

    private int todayStep;

    /**
     * "#.#" keeps at most one decimal and drops a trailing zero, e.g. 3.46 gives "3.5" and 2.0
     * gives "2".
     */
    private DecimalFormat format_distance = new DecimalFormat("#.#");

    /**
     * Empty body, so exceptions reported through this callback are ignored.
     */
    @Override
    public void onEventException(String event, EventData data, Throwable e) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_counter);
        ButterKnife.bind(this);
        // Selecting a bar passes its position, 0 for six days ago up to 6 for today, to
        // showDateTitle.
        tableView.setOnSelectChangeListener(this::showDateTitle);

        // Must follow ButterKnife.bind because it touches bound views; it also creates mHandler,
        // which the scroll thread and the list handlers post to.
        initData();
        setListener();
        // Paired with org.greenrobot.eventbus.EventBus.getDefault().unregister(this) in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Connects the @EventInject methods below so the step-list success and failure events
        // reach this activity.
        InjectUtils.injectOnlyEvent(this);
    }

    private void initData() {

        // A Handler built without a Looper attaches to the current thread, here the UI thread, so
        // SCROLL messages sent from the scroll thread apply the offset in arg1 safely on the UI
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SCROLL:
                        step_counter_sv.setScrollY(msg.arg1);
                        break;
                }
            }
        };

        // Starts loading the step list; the outcome arrives as E_STEP_GET_LIST_SUCCESSED or
        // E_STEP_GET_LIST_FAILED.
        StepController.getInstance().getStepList();

        stepTarget = QualaZoApplication.currentOwner
                .getWalkTarget();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the int sum is taken before the string join,
        // so March 5 shows "3/5".
        dateTitleView.setText(calendar.get(Calendar.MONTH) + 1 + "/"
                + calendar.get(Calendar.DAY_OF_MONTH));
        // Outside Chinese locales the key labels are hidden; INVISIBLE keeps their space, so the
        // layout does not shift.
        if (!LocaleUtils.isChinese(this)) {
            step_walk_distance_key_tv.setVisibility(View.INVISIBLE);
            step_calorie_key_tv.setVisibility(View.INVISIBLE);
            step_walk_step_key_tv.setVisibility(View.INVISIBLE);
        }
    }

    private void setListener() {
        unit_conversion_info_tv.setOnClickListener(this);
        modifyTargetTv.setOnClickListener(this);
        stepSetTv.setOnClickListener(this);

        unit_conversion_gv_top_iv.setOnClickListener(this);
        food_calories_conversion_gv_top_iv.setOnClickListener(this);

        // Scroll step by step until the expanded text is visible on screen
        unit_conversion_info_tv.setOnExpandListener(v -> {
            int[] location = new int[2];
            unit_conversion_info_tv.getLocationOnScreen(location);
            int currentScrollY = step_counter_sv.getScrollY();
            // Distance by which the text's bottom lies below the screen's bottom: on-screen top
            // plus height minus screen height. Example: top 1500, height 400, screen 1600 gives
            // 300; with a current scroll of 200 and the 50 px margin, the target is 550.
            int aimScrollY = location[1]
                    + unit_conversion_info_tv.getHeight()
                    - LocaleUtils.getScreenHeight(StepCounterActivity.this);
            final int scroll = currentScrollY + aimScrollY + 50;

            // Moves 10 px every 5 ms off the UI thread and sends each offset as a SCROLL message;
            // from 200 to 550 that is 35 messages carrying 200 to 540. When the target is not
            // below the current scroll, nothing is sent.
            new Thread() {
                @Override
                public void run() {
                    int temp = step_counter_sv.getScrollY();
                    while (temp < scroll) {
                        SystemClock.sleep(5);
                        Message message = Message.obtain();
                        message.what = SCROLL;
                        message.arg1 = temp;
                        mHandler.sendMessage(message);
                        temp += 10;
                    }
                }
            }.start();
        });
    }

    /**
     * Writes seven Step rows, one per day start from six days ago through today, each with a count
     * from 5000 to 29999, since Math.random() * 25000 is below 25000 before the int cast.
     */
    private void setTextData() {
        Calendar calendar = LocaleUtils.getDayStart(null);
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        List<Step> list = new ArrayList<Step>();
        for (int i = 0; i < 7; i++) {
            Step step = new Step();
            step.setDateTime(calendar.getTimeInMillis());
            int stepValue = (int) (5000 + Math.random() * 25000);
            step.setSteps(stepValue);
            list.add(step);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        try {
            // A database failure is only printed, so none of the rows may be stored.
            DbHelper.getDbUtils().saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the helper decides whether to show a dialog for denied
        // permissions.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.step_counter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new target is read back from currentOwner, not from the result Intent, then pushed
        // to the chart and the today message.
        if (requestCode == STEPTARGETSETTING) {

            stepTarget = QualaZoApplication.currentOwner
                    .getWalkTarget();
            tableView.setTargetStep(stepTarget);
            setTodayStepSituation();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unused")
    @EventInject(eventType = "E_STEP_GET_LIST_SUCCESSED", runThread = TaskType.Async)
    public void onGetStepListSuccessed(EventData data) {

        // The cast assumes the event data is a QualaZoHttpParams carrying an ArrayList<Step> under
        // "stepList".
        final ArrayList<Step> list = (ArrayList<Step>) (((QualaZoHttpParams) data)).getUserDefine("stepList");

        if (stepWeekData == null) {
            stepWeekData = new ArrayList<Integer>();
        } else {
            stepWeekData.clear();
        }
        // Counts are copied in list order, and maxStep is raised while scanning.
        for (int i = 0; i < list.size(); i++) {
            Step s = list.get(i);
            stepWeekData.add(s.getSteps());
            if (s.getSteps() > maxStep) {
                maxStep = s.getSteps();
            }
        }

        // An empty list is padded with six zeros, so with the zero added next the chart still gets
        // seven bars.
        if (stepWeekData.size() == 0) {
            for (int i = 0; i < 6; i++) {
                stepWeekData.add(0);
            }
        }
        // A zero is appended in every case as today's entry, so n list items give n + 1 entries
        // with today at 0 until onReceive replaces it; e.g. six stored days plus this zero make
        // seven bars.
        stepWeekData.add(0);

        // This handler runs on a background thread, so all view work is posted to mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (maxStep > tableView.maxStep) {
                    tableView.setMaxStep(maxStep);
                }
                tableView.setTargetStep(QualaZoApplication
                        .currentOwner.getWalkTarget());
                tableView.setStepData(stepWeekData);
                // Today is the last entry, which is the zero appended above unless onReceive has
                // already replaced it.
                todayStep = stepWeekData.get(stepWeekData.size() - 1);
                tableView.animateBars();
                setTodayStepSituation();
            }
        });

    }

    /**
     * Runs on the UI thread, so the toast can be shown directly.
     */
    @EventInject(eventType = "E_STEP_GET_LIST_FAILED", runThread = TaskType.UI)
    public void onGetStepListFailed(EventData data) {
        ToastUtils.showResToast(this, R.string.error_net, Toast.LENGTH_SHORT);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void setTodayStepSituation() {
        // Three states: target reached, some steps, none. With target 8000: 8500 shows "Great!"
        // with 500 over, 3000 shows "Fighting!" with 5000 to go, 0 shows "Go!". A target of 0
        // always lands in the first branch.
        if (todayStep >= stepTarget) {

            // Gender 0 selects the boy images; any other value selects the girl images.
            if (QualaZoApplication.currentOwner.getGender() == 0) {
                step_doll_iv.setImageResource(R.drawable.step_boy_perfect);
            } else {
                step_doll_iv.setImageResource(R.drawable.step_gril_perfect);
            }
            step_situation_tv.setText("Great!");
            step_situation_info_tv
                    .setText(String.format(getString(R.string.step_great_info),
                            todayStep - stepTarget));
        } else if (todayStep > 0) {

            if (QualaZoApplication.currentOwner.getGender() == 0) {
                step_doll_iv.setImageResource(R.drawable.step_boy_great);
            } else {
                step_doll_iv.setImageResource(R.drawable.step_gril_great);
            }
            step_situation_tv.setText("Fighting!");
            // Devices for which JewelryUtils.isCurrentTwo4Series() is true get their own message
            // strings in this state and the next.
            if (JewelryUtils.isCurrentTwo4Series()) {
                step_situation_info_tv.setText(String.format(
                        getString(R.string.safe_step_fighting_info), stepTarget
                                - todayStep));
            } else {
                step_situation_info_tv.setText(String.format(getString(R.string.step_fighting_info),
                        stepTarget - todayStep));
            }
        } else {
            if (QualaZoApplication.currentOwner.getGender() == 0) {
                step_doll_iv.setImageResource(R.drawable.step_boy_oh_no);
            } else {
                step_doll_iv.setImageResource(R.drawable.step_gril_oh_no);
            }
            step_situation_tv.setText("Go!");
            if (JewelryUtils.isCurrentTwo4Series()) {
                step_situation_info_tv.setText(R.string.safe_step_oh_no_info);
            } else {
                step_situation_info_tv.setText(R.string.step_oh_no_info);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks JewelryManager to refresh its state each time the screen comes to the front.
        JewelryManager.getInstance().refreshState();
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further Step events reach a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void showDateTitle(int position) {
        Calendar calendar = Calendar.getInstance();
        // Position p is 6 - p days back, e.g. position 4 shows the date two days ago; position 6
        // shows "Today" instead.
        calendar.add(Calendar.DAY_OF_MONTH, -(6 - position));
        if (6 == position) {
            dateTitleView.setText("Today");
        } else {
            dateTitleView.setText(calendar.get(Calendar.MONTH) + 1 + "/"
                    + calendar.get(Calendar.DAY_OF_MONTH));
        }
        // The title is always updated, but the figures stay unchanged until at least seven entries
        // exist.
        if (stepWeekData == null || stepWeekData.size() < 7) {
            return;
        }
        int step = stepWeekData.get(position);

        // Each value is the number followed by its unit; the 16dp span (true means dip units)
        // covers the text length minus the unit's length, e.g. "1234" + unit gives a span over 0
        // to 4.
        SpannableString stepStr = new SpannableString(step
                + getString(R.string.step));
        stepStr.setSpan(new AbsoluteSizeSpan(16, true), 0,
                stepStr.length() - getString(R.string.step).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(stepStr);

        // The distance comes from BodyMetrics.calculateHeightValue(step, true) and is shown with
        // at most one decimal.
        SpannableString walkDisStr = new SpannableString(format_distance.format(BodyMetrics
                .calculateHeightValue(step, true)) + getString(R.string.km));
        walkDisStr.setSpan(new AbsoluteSizeSpan(16, true), 0,
                walkDisStr.length() - getString(R.string.km).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        walkDisTv.setText(walkDisStr);

        // The calorie value is joined as returned, without the distance formatter.
        SpannableString walkCalStr = new SpannableString(BodyMetrics.calculateWeightValue(step, true)
                + getString(R.string.kcal));
        walkCalStr.setSpan(new AbsoluteSizeSpan(16, true), 0,
                walkCalStr.length() - getString(R.string.kcal).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        calorieTv.setText(walkCalStr);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before any data arrives todayStep is 0, so the "Go!" state shows unless the target is 0
        // or less.
        setTodayStepSituation();
        // Reloads the target on each start, so changes made on other screens show up in the chart.
        if (tableView != null) {
            tableView.setTargetStep(QualaZoApplication.currentOwner.getWalkTarget());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        // Icons are set from the state before toggle(): a collapsed panel gets the minus and arrow
        // icons because it is about to expand, an expanded one gets the plus and open arrow.
        switch (v.getId()) {
            case R.id.food_calries_conversion_gv_top_iv:
            case R.id.food_calries_conversion_tv:
                if (!food_calories_conversion_info_tv.isExpanded()) {
                    food_calories_conversion_gv_down_iv
                            .setImageResource(R.drawable.cloes_arrow);
                    food_calories_conversion_gv_top_iv
                            .setImageResource(R.drawable.cloes_minus_sign);
                } else {
                    food_calories_conversion_gv_top_iv
                            .setImageResource(R.drawable.open_plus);
                    food_calories_conversion_gv_down_iv
                            .setImageResource(R.drawable.open_arrow);
                }
                food_calories_conversion_info_tv.toggle();
                break;
            case R.id.unit_conversion_gv_top_iv:
            case R.id.unit_conversion_info_tv:
                if (!unit_conversion_info_tv.isExpanded()) {
                    unit_conversion_gv_top_iv
                            .setImageResource(R.drawable.cloes_minus_sign);
                    unit_conversion_gv_down_iv
                            .setImageResource(R.drawable.cloes_arrow);
                } else {
                    unit_conversion_gv_top_iv
                            .setImageResource(R.drawable.open_plus);
                    unit_conversion_gv_down_iv
                            .setImageResource(R.drawable.open_arrow);
                }
                unit_conversion_info_tv.toggle();
                // Besides toggling the panel, every click here also opens CalorieActivity.
                Intent intent = new Intent(StepCounterActivity.this, CalorieActivity.class);
                startActivity(intent);
                break;
            case R.id.step_step_target_modify_btn:
                // The "from_type" extra defaults to 1; 1 logs one analytics event name and any
                // other value logs another.
                if (getIntent().getIntExtra("from_type", 1) == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_step_track_click");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_step_track_click");
                }

                Intent targetSettingIntent = new Intent(StepCounterActivity.this,
                        StepTargetSettingActivity.class);
                // Started for a result so onActivityResult re-reads the target when the settings
                // screen closes.
                startActivityForResult(targetSettingIntent, STEPTARGETSETTING);
                break;
            case R.id.step_step_set_btn:
                // Opens the notification settings with "notify_type_tag" set to 3.
                Intent pIntent = new Intent(this, NotifySettingActivity.class).putExtra("notify_type_tag", 3);
                startActivity(pIntent);
                break;
        }

    }

    /**
     * EventBus delivers each Step on the main thread; its count replaces the last entry and
     * todayStep. If no list has arrived yet, a single-entry list is made, and showDateTitle then
     * returns early because it has fewer than seven entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Step step) {
        if (stepWeekData == null) stepWeekData = new ArrayList<>();
        if (stepWeekData.size() == 0) {
            stepWeekData.add(0);
        }
        stepWeekData.set(stepWeekData.size() - 1, step.getSteps());
        todayStep = step.getSteps();
        setTodayStepSituation();
        tableView.setStepData(stepWeekData);
        // The figures panel is refreshed only while today's bar, position 6, is selected.
        int position = tableView.getSelectDay();
        if (position == 6) {
            showDateTitle(position);
        }
    }

    /**
     * Walks stepWeekData with a calendar that starts six days back and advances one day per entry,
     * collecting day starts for zero entries; e.g. [0, 1200, 0, ...] yields the first and third
     * days. stepWeekData must be non-null.
     */
    private List<Long> getNeedSynDate() {
        List<Long> list = new ArrayList<>();
        Calendar calendar = LocaleUtils.getDayStart(null);
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < stepWeekData.size(); i++) {
            if (stepWeekData.get(i) == 0) {
                list.add(calendar.getTimeInMillis());
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * Rebuilds stepWeekData from the database on a worker thread: it first logs every stored row,
     * then looks up seven days by id, starting five days before today's start.
     */
    private void getWeekStepData(final boolean net) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (stepWeekData == null) stepWeekData = new ArrayList<>();
                else stepWeekData.clear();

                Calendar calendar = LocaleUtils.getDayStart(null);
                calendar.add(Calendar.DAY_OF_MONTH, -5);

                List<Step> stepList = null;
                try {
                    stepList = DbHelper.getDbUtils().findAll(com.qualazo.library.db.sqlite.Selector.from(Step.class));
                    for (int i = 0; i < stepList.size(); i++) {
                        Step st = stepList.get(i);
                        Logger.log("walkdataxxx", "step:" + st.getSteps() + ", time:" + st.getDateTime());
                    }

                    // Logs columns 0 and 1 of every row of the step table, then the row count; any
                    // error here is printed and the lookups below still run.
                    Cursor c = DbHelper.getDbUtils().execQuery("SELECT * FROM step");
                    while (c.moveToNext()) {
                        Logger.print("stepabc:" + c.getLong(0) + ", " + c.getInt(1));
                    }
                    Logger.print("step:count." + c.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < 7; i++) {
                    Step step = null;
                    try {
                        // The id is the local day start minus the zone's raw UTC offset; in a zone
                        // at UTC+8 that subtracts 28,800,000 ms.
                        long r = calendar.getTimeInMillis() - TimeZone.getDefault().getRawOffset();
                        step = DbHelper.getDbUtils().findById(Step.class, r);
                        if (step == null) {
                            Logger.print("step is null");
                        } else {
                            Logger.print("step:" + step.getSteps());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // A missing or failed lookup yields 0 for that day, so the list always ends
                    // with seven entries.
                    if (step != null) {
                        stepWeekData.add(step.getSteps());
                        if (step.getSteps() > maxStep) {
                            maxStep = step.getSteps();
                        }
                    } else {
                        stepWeekData.add(0);
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                for (int i = 0; i < stepWeekData.size(); i++) {
                    Logger.log("step111", "step:" + stepWeekData.get(i));
                }
                // Same UI update as in onGetStepListSuccessed: scale, target, bars, animation and
                // today's situation.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (maxStep > tableView.maxStep) {
                            tableView.setMaxStep(maxStep);
                        }
                        tableView.setTargetStep(QualaZoApplication
                                .currentOwner.getWalkTarget());
                        tableView.setStepData(stepWeekData);
                        todayStep = stepWeekData.get(stepWeekData.size() - 1);
                        tableView.animateBars();
                        setTodayStepSituation();
                    }
                });
            }
        }).start();

    }

    /**
     * Builds a new seven-day list from ids equal to day starts, six days ago through today, with
     * no offset. If any day is zero, it requests the server walking list and passes its "walkdata"
     * array to synLocalData.
     */
    private void getWeekStepData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                stepWeekData = new ArrayList<>();

                Calendar calendar = LocaleUtils.getDayStart(null);
                calendar.add(Calendar.DAY_OF_MONTH, -6);

                for (int i = 0; i < 7; i++) {
                    Step step = null;
                    try {
                        step = DbHelper.getDbUtils().findById(Step.class, calendar.getTimeInMillis());
                        Logger.log("step", "" + calendar.getTimeInMillis());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (step != null) {
                        stepWeekData.add(step.getSteps());
                    } else {
                        stepWeekData.add(0);
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                // Must follow the loop, since getNeedSynDate reads the list just built.
                needSynDate = getNeedSynDate();
                if (needSynDate.size() > 0) {
                    HttpUtils2
                            .get("http://api.stepapp.example/v2/Walking/Getlist",
                                    ApiClient.buildCommonParams(true),
                                    new HttpResultSubscriber2<String>() {
                                        @Override
                                        public void onSuccess2(String jsonStr) {
                                            super.onSuccess2(jsonStr);
                                            JSONObject json = ApiClient
                                                    .parseJsonObject(jsonStr);
                                            if (json != null) {
                                                JSONArray jsonArray = json
                                                        .optJSONArray("walkdata");
                                                if (jsonArray != null) {
                                                    synLocalData(jsonArray);
                                                }
                                            }

                                        }

                                    });

                }
            }
        }).start();

    }

    /**
     * Merges server entries into the Step table; entries with a zero "ts" or zero "step" are
     * skipped, and so is an entry whose lookup returns a row that already has a count.
     */
    private void synLocalData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json.optInt("ts") == 0) {
                continue;
            }
            if (json.optInt("step") == 0) continue;
            try {
                Step step = DbHelper.getDbUtils().findById(Step.class,
                        json.optInt("ts") == 0);
                if (step != null && step.getSteps() != 0)
                    continue;

                step = new Step();
                // "ts" is taken as seconds, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms.
                long utc = json.optLong("ts") * 1000L;

                Logger.log("walkdata", DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", utc));

                // The millis are turned into text by DateUtils.formatUtc and parsed back with the
                // same pattern; this result, not utc, becomes the stored date.
                long localTs = DateUtils.parseWithPattern("yyyy-MM-dd HH:mm:ss", DateUtils.formatUtc("yyyy-MM-dd HH:mm:ss", utc));
                Logger.log("walkdata", localTs + DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", localTs));

                step.setDateTime(localTs);
                step.setSteps(json.optInt("step"));
                // Only days still listed in needSynDate are saved, so a converted time must equal
                // one of those day starts exactly.
                if (needSynDate.contains(step.getDateTime())) {
                    DbHelper.getDbUtils().saveOrUpdate(step);
                    Logger.log("step", "" + step.getDateTime());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message code handled by mHandler; arg1 carries the scroll offset.
     */
    protected static final int SCROLL = 0;
}
