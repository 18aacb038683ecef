/*
 * Walks the user through a sequence of profile setup steps, one full-screen editor at a time, then
 * moves on to another screen. Step numbers 0 to 5 select a step-goal wheel, a sedentary-interval
 * wheel, gender, height, weight or birthday. Negative "height" or "weight" extras limit the flow
 * to those missing steps, "checkstate" runs steps 0 through 5 directly, and otherwise stepIndex
 * walks stepOrder. onCreate picks the first step, showStep builds each editor, goNext saves wheel
 * values and advances or leaves, and goLast and the back key step backwards, all sharing stepIndex
 * and centerPoint.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.data.DataSync;
import com.qualazo.qualazo.fragment.CenterPointHost;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.BirthSettingView;
import com.qualazo.qualazo.widget.GenderSettingView;
import com.qualazo.qualazo.widget.HeithtSettingView;
import com.qualazo.qualazo.widget.WeightSettingView;
import com.qualazo.qualazo.widget.WheelView;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import java.util.Arrays;

public class UserInfoSettingActivity extends BaseActivity {

    @BindView(R.id.setting_title_tv)
    TextView mTitleView;
    @BindView(R.id.setting_navigation_next_step_btn)
    TextView mNextView;
    @BindView(R.id.setting_navigation_last_step_btn)
    TextView mLastView;
    @BindView(R.id.setting_navigation_connecting_jewelry_btn)
    TextView mConnectView;

    @BindView(R.id.setting_info_main_layout)
    FrameLayout mainLayout;
    @BindView(R.id.setting_info_)
    TextView setting_info_;
    // 步骤：0:步数目标，1:久坐提醒，2:性别，3:身高，4:体重，5:生日
    private int[] stepOrder = new int[]{2, 5};
    // 用来存储所有用户信息未设置的条目
    private int[] missingSteps = new int[]{};

    /**
     * Current position: an index into stepOrder in the plain flow, otherwise the step number
     * itself. goNext, goLast and the back key move it by one before calling showStep.
     */
    private int stepIndex;

    /**
     * Center read from the outgoing CenterPointHost editor and handed to the next gender, height
     * or weight editor; null until the first such editor is left.
     */
    private Point centerPoint;
    /**
     * Last wheel built by showStep; goNext reads the selected value from it whenever settingView
     * is a WheelView.
     */
    private WheelView wheelView;
    private View settingView;
    /**
     * When true and nothing is missing, step numbers are used directly, so the flow runs 0 to 5
     * rather than only stepOrder, and Back stays visible on the gender step.
     */
    boolean checkState;

    /**
     * Whether the profile this screen collects is done. The plain flow ends on the birthday, and
     * the gender has no unset value (0 is a gender), so a stored birthday means complete.
     */
    public static boolean isInfoComplete(com.qualazo.qualazo.bean.Owner owner) {
        return owner != null && !android.text.TextUtils.isEmpty(owner.getBirthday());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);
        ButterKnife.bind(this);
        checkState = getIntent().getBooleanExtra("checkstate", false);
        Logger.info("checkState :" + checkState);


        //获取身高体重是否为空
        int unSettingHeight = getIntent().getIntExtra("height", 0);
        int unSettingWeight = getIntent().getIntExtra("weight", 0);
        Logger.debug("height:" + unSettingHeight);
        Logger.debug("weight:" + unSettingWeight);

        // A negative extra marks that value as unset: both negative gives {3, 4}, height then
        // weight; one negative gives just that step; neither leaves the array empty and the
        // regular flow runs.
        if (unSettingHeight < 0 && unSettingWeight < 0) {
            missingSteps = new int[]{3, 4};
        } else {
            if (unSettingHeight < 0) {
                missingSteps = new int[]{3};
            } else if (unSettingWeight < 0) {
                missingSteps = new int[]{4};
            }
        }

        if (missingSteps.length != 0) {
            stepIndex = missingSteps[0];
        }

        // A missing-value run has no earlier step to go back to, so Back starts hidden.
        if (missingSteps.length > 0) {
            mLastView.setVisibility(View.GONE);
        }

        showStep(stepIndex, centerPoint);

        setSpinState(false);

    }

    /**
     * Builds the editor for a position, swaps it into mainLayout, sets title and hint, then sets
     * the buttons for the resolved step number. index is mapped through stepOrder only when
     * nothing is missing and checkState is false; for example position 1 resolves to 5, the
     * birthday.
     */
    private void showStep(int index, Point centerPoint) {
        String title = null;

        if (missingSteps.length == 0 && !checkState) {
            index = stepOrder[index];
        }
        Logger.debug("unSettingBaseInfo.length:" + missingSteps.length);
        Logger.debug("index:" + index);


        switch (index) {
            case 2:
                settingView = new GenderSettingView(this, null, centerPoint);
                title = getString(R.string.user_info_setting_gender_title);
                setting_info_.setText(R.string.user_info_setting_gender_info);
                break;
            case 3:
                settingView = new HeithtSettingView(this, null, centerPoint);
                title = getString(R.string.user_info_setting_height_title);
                setting_info_.setText(R.string.user_info_setting_height_info);
                break;
            case 4:

                settingView = new WeightSettingView(this, null, centerPoint);
                title = getString(R.string.user_info_setting_weight_title);
                setting_info_.setText(R.string.user_info_setting_weight_info);
                break;
            case 5:
                settingView = new BirthSettingView(this);
                title = getString(R.string.user_info_setting_birth_title);
                setting_info_.setText(R.string.user_info_setting_birthday_info);
                break;
            case 0:
                wheelView = new WheelView(this);
                wheelView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                wheelView.setLayoutParams(new FrameLayout.LayoutParams(LocaleUtils.dp2px(this, 115f), wheelView.getItemHetght() * 5, Gravity.CENTER));
                wheelView.setItems(PickerData.amountOptions, 5, " Steps");
                wheelView.setSeletion(7);
                settingView = wheelView;
                title = getString(R.string.user_info_setting_step_tag_title);
                setting_info_.setText(R.string.user_info_setting_step_tag_info);
                break;

            case 1:
                wheelView = new WheelView(this);
                wheelView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                wheelView.setLayoutParams(new FrameLayout.LayoutParams(LocaleUtils.dp2px(this, 115f), wheelView.getItemHetght() * 3, Gravity.CENTER));
                wheelView.setItems(Arrays.asList(PickerData.durationOptions), 3, " min.");
                // Initial row is (60 minus the first option) divided by 10 with integer division;
                // a first option of 20 gives row 4.
                wheelView.setSeletion(((60 - Integer.parseInt(PickerData.durationOptions[0])) / 10));
                settingView = wheelView;
                title = getString(R.string.user_info_setting_sedentary_title);
                setting_info_.setText(R.string.user_info_setting_sedentary_info);
                break;
            default:
                break;
        }

        if (settingView != null) {
            mainLayout.removeAllViews();
            if (settingView instanceof WheelView) {
                mainLayout.addView(settingView);
            } else {
                mainLayout.addView(settingView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // onStart is posted to the main looper instead of being called inline, so it runs
            // about 8 ms later, after addView and the rest of showStep have returned.
            if (settingView != null && (settingView instanceof CenterPointHost)) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                ((CenterPointHost) settingView).onStart();
                            }
                        }, 8);
            }
        }

        if (title != null) {
            mTitleView.setText(title);
        }

        if (missingSteps.length != 0) {
            updateNavVisibilityWithMissing(index);
        } else {
            updateNavVisibility(index);
        }
        // A single missing value, or weight after height, is the final step and reads confirm; the
        // birthday and every other step read next step.
        if (index == 5) {
            mNextView.setText(R.string.next_step);
        } else {

            if (missingSteps.length == 1 || (missingSteps.length == 2 && index == 4)) {
                mNextView.setText(R.string.confirm);
            } else {
                mNextView.setText(R.string.next_step);
            }

        }
    }


    /**
     * Button visibility for the regular and checkState flows, keyed on the resolved step number;
     * cases 0 and 1 leave mConnectView as it was.
     */
    private void updateNavVisibility(int index) {
        switch (index) {
            case 0:
                mLastView.setVisibility(View.GONE);
                mNextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLastView.setVisibility(View.VISIBLE);
                mNextView.setVisibility(View.VISIBLE);
                mConnectView.setVisibility(View.GONE);
                break;
            case 4:
                mLastView.setVisibility(View.VISIBLE);
                mNextView.setVisibility(View.VISIBLE);
                mConnectView.setVisibility(View.GONE);
                break;
            case 5:
                mLastView.setVisibility(View.VISIBLE);
                mNextView.setVisibility(View.VISIBLE);
                mConnectView.setVisibility(View.GONE);
                break;
            // In the plain flow gender is position 0, so Back is hidden unless checkState is set;
            // Next is hidden on this step in both flows.
            case 2:
                mNextView.setVisibility(View.GONE);
                if (!checkState)
                    mLastView.setVisibility(View.GONE);
                mConnectView.setVisibility(View.GONE);
                break;
            case 1:
                mLastView.setVisibility(View.VISIBLE);
                mNextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Back shows only on weight when both values are missing, leading back to height; any other
     * missing step is the first or only one.
     */
    private void updateNavVisibilityWithMissing(int index) {
        if (missingSteps.length == 2 && index == 4) {
            mLastView.setVisibility(View.VISIBLE);
            mNextView.setVisibility(View.VISIBLE);
            mConnectView.setVisibility(View.GONE);
        } else {
            mLastView.setVisibility(View.GONE);
            mNextView.setVisibility(View.VISIBLE);
            mConnectView.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current editor's center so the previous editor opens from it, then moves back one
     * position.
     */
    @OnClick(R.id.setting_navigation_last_step_btn)
    public void goLast(View view) {
        if (settingView != null && (settingView instanceof CenterPointHost)) {
            centerPoint = ((CenterPointHost) settingView).getCenterPoint();
        }
        showStep(--stepIndex, centerPoint);


    }

    @OnClick(R.id.setting_navigation_next_step_btn)
    public void goNext(View view) {
        if (settingView != null && (settingView instanceof CenterPointHost)) {
            ((CenterPointHost) settingView).onFinish();
            centerPoint = ((CenterPointHost) settingView).getCenterPoint();
        }
        if (settingView != null && settingView instanceof WheelView) {

            // Wheels appear only on steps 0 and 1, which are reached directly as stepIndex, so the
            // switch below keys on stepIndex rather than on a stepOrder entry.
            int value = Integer.parseInt(wheelView.getSeletedItem());
            switch (stepIndex) {
                case 1:
                    MmkvPrefs.put(this, "sitWhenlong", value);
                    JewelryManager.getInstance().sendSedentarySettings(
                            new Sedentary(true, value,
                                    DateUtils.parseWithPattern("HH:mm", "09:00"),
                                    DateUtils.parseWithPattern("HH:mm", "18:00"),
                                    "12345"));
                    break;
                case 0:
                    // The goal goes to prefs, the in-memory owner, the DataSync upload and the
                    // jewelry, in that order.
                    MmkvPrefs.put(this, "step_target", value);
                    QualaZoApplication.currentOwner.setWalkTarget(value);
                    DataSync.uploadWalkGoal();

                    JewelryManager.getInstance().sendCommand10(value);
                    break;
                default:
                    break;
            }
        }
        // Final missing step, either weight after height or the only missing value; the screen is
        // left here instead of advancing.
        if (missingSteps.length == 2 && stepIndex == 4 ||
                missingSteps.length == 1) {
            // This extra goes straight to StepCounterActivity and skips the notification path.
            if (getIntent().getBooleanExtra("is_counter_target", false)) {
                startActivity(new Intent(UserInfoSettingActivity.this, StepCounterActivity.class));
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                finish();
                return;
            }

            if (getIntent().getBooleanExtra("is_should_open", false)) {
                // Notifications are switched on only while the connect state is 2; otherwise a
                // connection error shows, and either way the notification settings screen opens
                // next.
                if (JewelryState.getInstance().getConnectState() == 2) {
                    JewelryNotifyModel model = NotifyRemindSettings.loadAppNotifySettings(this);
                    model.setNotifySwitch(true);
                    NotifyRemindSettings.saveAppNotifySettings(UserInfoSettingActivity.this, model);
                } else {
                    ToastUtils.showShortRes(UserInfoSettingActivity.this, R.string.error_jewelry_connect);
                }
            }
            startActivity(new Intent(UserInfoSettingActivity.this, NotifySettingActivity.class).putExtra("notify_type_tag", 3));
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            finish();
        } else {
            // The regular flow ends on the birthday: stepIndex 5 with checkState, or position 1,
            // the last of stepOrder, without it. Ending opens home and clears the owner's new
            // flag.
            if (stepIndex == 5 || (!checkState && stepIndex == stepOrder.length - 1)) {
                HomeActivityControl.getInstance().openHomeActivity(this);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                QualaZoApplication.currentOwner.setNew(false);
                finish();
            } else {
                showStep(++stepIndex, centerPoint);
            }
        }

    }


    /**
     * With missing steps, Back returns from weight to height or else closes the screen; otherwise
     * it steps back until position 0, where the default back handling takes over.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (missingSteps.length != 0) {
                if (missingSteps.length == 2 && stepIndex == 4) {
                    showStep(--stepIndex, centerPoint);
                    return true;
                }
                finish();
                return true;
            } else {
                if (stepIndex != 0) {
                    showStep(--stepIndex, centerPoint);
                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        Logger.logTagged("onResume", "UserInfoSettingActivity");
        super.onResume();
    }
}
