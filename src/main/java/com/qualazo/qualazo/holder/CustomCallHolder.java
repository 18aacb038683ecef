/*
 * Shows the home-list card for incoming-call reminders. The constructor registers with the
 * greenrobot EventBus and reads the call settings. It also fills the detail and status lines and
 * makes a tap open CallRemindSetActivity. binding only sets the icon and title. Later changes
 * arrive as CallSwitch events, which recompute the detail and status text. unBind unregisters from
 * the bus and drops the context.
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
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.CallSwitch;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomCallHolder extends ModelViewHolder<BaseModel> {
    /**
     * Static, so each call to create overwrites it for every instance.
     */
    private static int currentType;
    private Context mContext;
    private boolean isBinding;

    @BindView(R.id.icon_custom)
    ImageView icon_custom;

    @BindView(R.id.custom_title_tv)
    TextView custom_title_tv;

    @BindView(R.id.custom_status_tv)
    TextView custom_call_status_tv;

    @BindView(R.id.custom_content_cl)
    View custom_call_content_rl;

    @BindView(R.id.custom_detail_tv)
    TextView custom_call_detail_tv;
    /**
     * Last known switch state, taken from the saved call settings and then from each CallSwitch
     * event.
     */
    private boolean notifySwitchOn = false;
    private JewelryNotifyModel notifyModel;

    public CustomCallHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // Registers from the moment the holder is built, so CallSwitch events reach
        // onEventMainThread even before binding; unBind unregisters.
        EventBus.getDefault().register(this);
        // Uses the application context, so reading the settings does not depend on this holder's
        // view.
        notifyModel = NotifyRemindSettings.loadCallSettings(QualaZoApplication.appContext);
        notifySwitchOn = notifyModel.isNotifySwitch();
        updateDetail(notifySwitchOn);
        custom_call_status_tv.setText(getStatusText());
        custom_call_content_rl.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CallRemindSetActivity.class);
            mContext.startActivity(intent);
        });
    }

    public static CustomCallHolder create(ViewGroup parent, int fromType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_common_holder_layout, parent, false);
        currentType = fromType;
        return new CustomCallHolder(view);
    }

    /**
     * Detail and status are not set here because the constructor already wrote them.
     */
    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_call);
        custom_title_tv.setText(R.string.home_call_holder_title);
    }

    /**
     * Picks the detail text. When the switch is on and isCurrentTwo71To75 holds, it also stores
     * the important-contact switch as true and stops. Otherwise, the stored important-contact flag
     * wins over the all-contact flag. For example: switch on, a different jewelry, important false
     * and all-contact true gives home_call_holder_contact_info. When the switch is off, the text
     * depends only on isCurrentSupportedSeries.
     */
    private void updateDetail(boolean on) {
        if (on) {
            if (JewelryUtils.isCurrentTwo71To75()){
                MmkvPrefs.put(mContext,
                        CallRemindSetActivity.importantContactSwitchKey, true);
                custom_call_detail_tv.setText(R.string.home_call_holder_info_no_vibrate);
                return;
            }

            if (MmkvPrefs.getBoolean(mContext, CallRemindSetActivity.importantContactSwitchKey, false)) {
                custom_call_detail_tv.setText(R.string.home_call_holder_important_info);
            } else {
                if (MmkvPrefs.getBoolean(mContext, CallRemindSetActivity.allContactSwitchKey, false)) {
                    custom_call_detail_tv.setText(R.string.home_call_holder_contact_info);
                } else {
                    custom_call_detail_tv.setText(R.string.home_call_holder_all_info);
                }
            }
        } else {
            if (JewelryUtils.isCurrentSupportedSeries()){
                custom_call_detail_tv.setText(R.string.home_call_holder_info_no_vibrate);
            }else {
                custom_call_detail_tv.setText(R.string.home_call_holder_info);
            }
        }
    }

    @Override
    public void binding(BaseModel model) {
        if (isBinding) return;
        isBinding = true;
        bindData();
    }

    /**
     * Turns the resource id from NotifyRemindSettings into text; it needs mContext, so it only
     * works before unBind.
     */
    public String getStatusText() {
        return mContext.getString(NotifyRemindSettings.getNotifyStatusText(4, mContext));
    }

    /**
     * MAIN delivery lets the handler update the TextViews directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallSwitch call) {
        notifySwitchOn = call.isOpen();
        updateDetail(notifySwitchOn);
        custom_call_status_tv.setText(getStatusText());
    }


    @Override
    public void unBind() {
        super.unBind();
        // Without this, the bus would keep a reference to the holder after it is unbound.
        EventBus.getDefault().unregister(this);
        mContext = null;
    }
}
