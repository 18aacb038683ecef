/*
 * Home-screen card for a water-time reminder whose on or off state is stored through
 * NotifyRemindSettings as a JewelryNotifyModel. binding and the E_HOLDER_WATER_TIME_STATUS event
 * both read the stored switch and pass it to setTextByStatus. setTextByStatus sets the texts and
 * gives the button a listener that flips and saves the switch, then redraws the card. A tap on the
 * background image always opens WaterTimeSettingActivity. The constructor registers with EventBus
 * and InjectUtils, and unBind reverses this and drops the context.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.model.BaseModel;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMagicWaterHolder extends ModelViewHolder implements SubscriberListener {
    /**
     * Package-private so HomeMagicWaterHolder_ViewBinding can assign it during ButterKnife.bind.
     */
    @BindView(R.id.home_water_time_setting_bt)
    TextView home_water_time_setting_bt;
    @BindView(R.id.home_water_time_info_tv)
    TextView home_water_time_info_tv;
    @BindView(R.id.home_water_time_holder_bg_iv)
    ImageView home_water_time_holder_bg_iv;

    private static final String DONT_SHOW_TIPS_TAG = "dont_show_tips_tag";
    private Context mContext;

    public HomeMagicWaterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        EventBus.getDefault().register(this);
        InjectUtils.injectOnlyEvent(this);
        this.mContext = itemView.getContext();
        changeBg();
    }


    private void changeBg() {

    }

    /**
     * Inflates magic_water_holder without attaching it; the container only provides layout params.
     */
    public static HomeMagicWaterHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magic_water_holder, viewGroup, false);
        return new HomeMagicWaterHolder(view);
    }

    //更改按钮的文本内容
    private void setTextByStatus(boolean isOff) {
        // Callers pass the stored notify switch, so true draws the switched-on texts with a button
        // that turns the reminder off.
        if (isOff) {
            home_water_time_info_tv.setText(R.string.home_water_time_holder_info_off);
            home_water_time_setting_bt.setText(R.string.home_call_setting_off);
            home_water_time_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling loads the stored model and changes only its switch, so its other
                    // settings are kept.
                    JewelryNotifyModel waterNotifyModel = NotifyRemindSettings.loadWaterTimeSettings(mContext);
                    waterNotifyModel.setNotifySwitch(false);
                    NotifyRemindSettings.saveWaterTimeSettings(mContext, waterNotifyModel);
                    // Redraws at once so the label and listener flip without waiting for a status
                    // event.
                    setTextByStatus(false);
                }
            });
        } else {
            home_water_time_info_tv.setText(R.string.home_water_time_holder_info_on);
            home_water_time_setting_bt.setText(R.string.home_call_setting_on);
            home_water_time_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enabling saves a new model built from fixed arguments instead of the stored
                    // one, so any previously stored values in it are replaced.
                    JewelryNotifyModel waterNotifyModel = new JewelryNotifyModel(false, "CYAN", 6);
                    waterNotifyModel.setNotifySwitch(true);
                    NotifyRemindSettings.saveWaterTimeSettings(mContext, waterNotifyModel);
                    setTextByStatus(true);

                    // After the switch is saved and the card redrawn, the settings screen is
                    // opened for further setup.
                    Intent homeIntent = new Intent(mContext, WaterTimeSettingActivity.class);
                    mContext.startActivity(homeIntent);
                }
            });
        }
    }

    @EventInject(eventType = "E_HOLDER_WATER_TIME_STATUS", runThread = TaskType.UI)
    public void onPeriodStatus(EventData eventData){
            setTextByStatus(NotifyRemindSettings.loadWaterTimeSettings(mContext).isNotifySwitch());
    }

    /**
     * The model is ignored. Each bind re-reads the stored settings, so a recycled holder shows the
     * current state.
     */
    @Override
    public void binding(BaseModel model) {
        home_water_time_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(mContext, WaterTimeSettingActivity.class);
                mContext.startActivity(homeIntent);
            }
        });
        JewelryNotifyModel waterNotifyModel1 = NotifyRemindSettings.loadWaterTimeSettings(mContext);
        setTextByStatus(waterNotifyModel1.isNotifySwitch());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String msg) {
        if ("action_user_gendet_change".equals(msg)) {
            changeBg();
        }
    }


    /**
     * Also clears mContext, which the click listeners and event handler rely on, so the holder
     * must not be used afterwards.
     */
    @Override
    public void unBind() {
        EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
        this.mContext = null;
    }

    @Override
    public void onEventException(String tag, EventData eventData, Throwable e) {

    }
}
