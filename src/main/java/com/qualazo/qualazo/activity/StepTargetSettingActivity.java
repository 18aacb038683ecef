/*
 * Lets the user pick a daily step target from a wheel of preset values, shows a category label and
 * picture for the current pick, and stores the value when the top-right button is pressed.
 * initData seeds stepTarget from the current owner, and after that only the wheel's selection
 * callback changes it. Saving may send the target to the device, then writes it to the owner and
 * to MmkvPrefs under "step_target", posts a StepTarget event, and closes the screen. Cancel closes
 * the screen without saving.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.eventbusObject.StepTarget;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.WheelView;

import app.jewelry.JewelryManager;

public class StepTargetSettingActivity extends BaseActivity {


    @BindView(R.id.setting_step_target_wheelview)
    WheelView setting_step_target_wheelview;
    @BindView(R.id.step_category_tv)
    TextView step_category_tv;
    @BindView(R.id.step_target_doll_iv)
    ImageView step_target_doll_iv;

    /**
     * The value that saving stores. It starts as the owner's walk target, or 8000, and then
     * follows the wheel.
     */
    private int stepTarget;
    private WheelView.OnWheelViewListener wheelViewListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_target_setting);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    /**
     * Parses the option string at index, and text that is not a number falls back to 8000. Indices
     * 0 to 8 show step_new_people, 9 to 13 show step_expert, and 14 and up show step_madman. For
     * example, index 10 with gender 0 shows boy_expert, and any other gender shows gril_expert.
     */
    private void showStepCategory(WheelView wheelView, int index, String string) {
        try {
            stepTarget= Integer.valueOf(PickerData.amountOptions.get(index));
        }catch (NumberFormatException e){
            stepTarget= 8000;
        }

        if(index<9){
            step_category_tv.setText(R.string.step_new_people);
            if(QualaZoApplication.currentOwner.getGender()==0){
                step_target_doll_iv.setImageResource(R.drawable.boy_new_people);
            }else{
                step_target_doll_iv.setImageResource(R.drawable.gril_new_people);
            }

        }else if(index<14){
            step_category_tv.setText(R.string.step_expert);
            if(QualaZoApplication.currentOwner.getGender()==0){
                step_target_doll_iv.setImageResource(R.drawable.boy_expert);
            }else{
                step_target_doll_iv.setImageResource(R.drawable.gril_expert);
            }
        }else {
            step_category_tv.setText(R.string.step_madman);
            if(QualaZoApplication.currentOwner.getGender()==0){
                step_target_doll_iv.setImageResource(R.drawable.boy_madman);
            }else{
                step_target_doll_iv.setImageResource(R.drawable.gril_madman);
            }
        }
    }

    private void onCancelClick(View view) {
        finish();
    }
    private void onSaveClick(View view) {
        saveStep();
    }
    private void saveStep() {
        // The device receives the target only when the step notify switch is on. Local storage
        // happens in both cases.
        if(NotifyRemindSettings.loadStepSettings(this).isNotifySwitch()){
            JewelryManager.getInstance().sendStepTarget(stepTarget);
        }
        saveStepTarget();
    }
    private void saveStepTarget() {
        MmkvPrefs.getInt(this, "step_target", 8000);

        // The owner, the preferences and EventBus subscribers are all updated before finish closes
        // the screen.
        QualaZoApplication.currentOwner.setWalkTarget(stepTarget);
        MmkvPrefs.put(this, "step_target", stepTarget);
        org.greenrobot.eventbus.EventBus.getDefault().post(new StepTarget(stepTarget));
        finish();
    }
    private void initData() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopRightString(R.string.done);
        // The wheel lists PickerData.amountOptions and labels them with the steps string.
        setting_step_target_wheelview.setItems(PickerData.amountOptions,5, getString(R.string.steps));
        stepTarget=QualaZoApplication.currentOwner.getWalkTarget();
        // Options are strings, so the target is matched by its decimal text. A target such as 7777
        // with no matching option becomes 8000, and that value is saved if the wheel is never
        // moved.
        if(!PickerData.amountOptions.contains(""+stepTarget)){
            stepTarget=8000;
        }
        setting_step_target_wheelview.setSeletion(PickerData.amountOptions.indexOf(""+stepTarget));
    }

    private void initListener() {
        wheelViewListener = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(WheelView wheelView, int index, String string) {
                showStepCategory(wheelView, index, string);
            }
        };
        setting_step_target_wheelview.setOnWheelViewListener(wheelViewListener);
        // The top-left button closes the screen without saving, and the top-right button saves.
        setTopLeftOnclik(view -> onCancelClick(view));
        setTopRightOnClick(view -> onSaveClick(view));
    }
}
