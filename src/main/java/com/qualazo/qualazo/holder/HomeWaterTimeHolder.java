/*
 * Home-screen card for the water reminder. It shows an on or off message and a button that flips
 * the stored switch in NotifyRemindSettings. binding wires the card tap once and renders from the
 * stored switch. Each button tap saves the new switch and re-renders through setTextByStatus,
 * which also replaces the button's listener. The holder is registered with two event systems:
 * EventBus for the gender-change string, and the framework's injected events, where
 * E_HOLDER_WATER_TIME_STATUS re-reads the switch. unBind removes both registrations.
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
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页喝水holder
 */

public class HomeWaterTimeHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    @BindView(R.id.home_water_time_info_tv)
    TextView home_water_time_info_tv;

    @BindView(R.id.home_water_time_setting_bt)
    TextView home_water_time_setting_bt;

    @BindView(R.id.home_water_time_holder_bg_iv)
    ImageView home_water_time_holder_bg_iv;

    private Context mContext;
    private boolean isBinding = false;

    public HomeWaterTimeHolder(View source) {
        super(source);
        mContext = source.getContext();
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, source);
        InjectUtils.injectOnlyEvent(this);
        changeBg();
    }

    private void changeBg() {
    }

    public static HomeWaterTimeHolder create(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_water_time_holder_layout, parent, false);

        return new HomeWaterTimeHolder(view);
    }

    @Override
    public void binding(BaseModel data) {
        // Only the first binding installs the listener and renders; later switch changes come
        // through the buttons or the injected status event.
        if (isBinding) {
            return;
        } else {
            isBinding = true;
        }

        home_water_time_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_hydration_turn_on");
                Intent intent = new Intent(mContext, WaterTimeSettingActivity.class);
                mContext.startActivity(intent);
            }
        });

        setTextByStatus(NotifyRemindSettings.loadWaterTimeSettings(mContext).isNotifySwitch());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action) {
        if ("action_user_gendet_change".equals(action)) {
            changeBg();
        }
    }

    /**
     * isStarting is the stored switch. When it is on, the button offers turning off; when off, it
     * offers turning on. Each tap saves the flipped value and calls this method again, so the
     * label and listener swap together.
     */
    private void setTextByStatus(boolean isStarting) {
        if (isStarting) {
            home_water_time_info_tv.setText(R.string.home_water_time_holder_info_off);
            home_water_time_setting_bt.setText(R.string.home_call_setting_off);
            home_water_time_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_hydration_turn_on");

                    // The model is reloaded from storage and only its switch is changed, so its
                    // other stored fields are written back as they were.
                    JewelryNotifyModel model = NotifyRemindSettings.loadWaterTimeSettings(mContext);
                    model.setNotifySwitch(false);
                    NotifyRemindSettings.saveWaterTimeSettings(mContext, model);
                    setTextByStatus(false);
                }
            });
        } else {
            home_water_time_info_tv.setText(R.string.home_water_time_holder_info_on);
            home_water_time_setting_bt.setText(R.string.home_call_setting_on);
            home_water_time_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JewelryNotifyModel model = NotifyRemindSettings.loadWaterTimeSettings(mContext);
                    model.setNotifySwitch(true);
                    NotifyRemindSettings.saveWaterTimeSettings(mContext, model);
                    setTextByStatus(true);

                    // Turning on saves the new state and redraws the card before opening the
                    // settings screen.
                    Intent intent = new Intent(mContext, WaterTimeSettingActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    /**
     * Re-reads the stored switch on the UI thread whenever this event type is posted, so the card
     * follows changes made on other screens.
     */
    @EventInject(eventType = "E_HOLDER_WATER_TIME_STATUS",
            runThread = TaskType.UI)
    public void onPeriodStatus(EventData data) {
        setTextByStatus(NotifyRemindSettings.loadWaterTimeSettings(mContext).isNotifySwitch());
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable error) {
    }

    /**
     * After this, neither EventBus nor the framework's event system delivers to the holder.
     */
    @Override
    public void unBind() {
        InjectUtils.injectUnregisterListenerAll(this);
        EventBus.getDefault().unregister(this);
    }
}
