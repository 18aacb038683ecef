/*
 * Drives the home card for the water-time reminder. The constructor binds the views, registers
 * this holder for framework events and sets the card click, which logs an analytics event and
 * opens WaterTimeSettingActivity; it also draws the text from the saved reminder switch. The first
 * binding adds the icon and title and redraws, and each E_HOLDER_WATER_TIME_STATUS event redraws
 * from freshly loaded settings. unBind unregisters the framework events and drops the context.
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
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

public class CustomWaterHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    /**
     * The item view's context, used to open the settings screen and load settings; unBind sets it
     * to null.
     */
    private Context mContext;
    private boolean isBinding;

    @BindView(R.id.icon_custom)
    ImageView icon_custom;
    @BindView(R.id.custom_title_tv)
    TextView custom_title_tv;
    @BindView(R.id.custom_status_tv)
    TextView custom_status_tv;
    @BindView(R.id.custom_detail_tv)
    TextView custom_detail_tv;
    @BindView(R.id.custom_content_cl)
    View custom_content_cl;

    public CustomWaterHolder(View view) {
        super(view);
        mContext = view.getContext();
        ButterKnife.bind(this, view);
        InjectUtils.injectOnlyEvent(this);
        custom_content_cl.setOnClickListener(view1 -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_hydration_turn_on");
            Intent intent = new Intent(mContext, WaterTimeSettingActivity.class);
            mContext.startActivity(intent);
        });
        // Sets the first text before any binding, read from the stored water-time settings.
        setTextByStatus(NotifyRemindSettings.loadWaterTimeSettings(mContext).isNotifySwitch());
    }

    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_call);
        custom_title_tv.setText(R.string.water_time_reminder);
        setTextByStatus(NotifyRemindSettings.loadWaterTimeSettings(mContext).isNotifySwitch());
    }


    /**
     * Inflates the shared card layout without attaching it; the parent supplies only the context
     * and the layout params.
     */
    public static CustomWaterHolder create(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_common_holder_layout, viewGroup, false);
        return new CustomWaterHolder(view);
    }


    /**
     * The switch picks the detail string: on shows home_water_time_holder_info_off and off shows
     * home_water_time_holder_info_on. The status line is set either way.
     */
    private void setTextByStatus(boolean open) {
        if (open) {
            custom_detail_tv.setText(R.string.home_water_time_holder_info_off);
        } else {
            custom_detail_tv.setText(R.string.home_water_time_holder_info_on);
        }
        custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(7, mContext));
    }

    @EventInject(eventType = "E_HOLDER_WATER_TIME_STATUS", runThread = TaskType.UI)
    public void onWaterStatus(EventData data) {
        // The settings are loaded again rather than read from the event data.
        setTextByStatus(NotifyRemindSettings.loadWaterTimeSettings(mContext).isNotifySwitch());
    }

    @Override
    public void binding(BaseModel baseModel) {
        // Only the first bind draws; later binds keep whatever text events have set.
        if (isBinding) {
            return;
        }
        isBinding = true;
        bindData();
    }

    @Override
    public void unBind() {
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }

    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }
}
