/*
 * Home-screen help card whose setting label reflects whether the SOS switch is on. The constructor
 * binds the views and registers with EventBus and InjectUtils, and unBind reverses both
 * registrations. binding does nothing; the label changes only when an E_HOLDER_CHANGE_SOS event
 * arrives.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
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
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHelpHolder extends ModelViewHolder implements SubscriberListener {

    private static final String DONT_SHOW_TIPS_TAG = "dont_show_tips_tag";

    /**
     * Filled by ButterKnife.bind via HomeHelpHolder_ViewBinding, so the fields stay
     * package-private.
     */
    @BindView(R.id.help_holder_setting_tv)
    TextView help_holder_setting_tv;
    @BindView(R.id.help_holder_bg_iv)
    ImageView help_holder_bg_iv;
    @BindView(R.id.help_holder_title_tv)
    TextView help_holder_title_tv;
    /**
     * Assigned after registration; the settings lookup in the event handler depends on it.
     */
    private Context mContext;

    public HomeHelpHolder(View itemView) {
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
     * Inflates help_holder without attaching, leaving attachment to the container's adapter.
     */
    public static HomeHelpHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.help_holder, viewGroup, false);
        return new HomeHelpHolder(view);
    }

    @Override
    public void binding(BaseModel model) {
    }

    /**
     * Runs on the main thread for any posted String, but only the matching action string triggers
     * changeBg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String msg) {
        if ("action_user_gendet_change".equals(msg)) {
            changeBg();
        }
    }

    /**
     * The event payload is unused. The event only prompts a re-read of the stored SOS switch,
     * which picks one of two label resources.
     */
    @EventInject(eventType = "E_HOLDER_CHANGE_SOS", runThread = TaskType.UI)
    public void onReceiveChangeMessage(EventData eventData) {
        if (NotifyRemindSettings.isSosSwitchOn(mContext)) {
            help_holder_setting_tv.setText(R.string.home_t12);
        } else {
            help_holder_setting_tv.setText(R.string.home_t11);
        }
    }

    @Override
    public void onEventException(String tag, EventData eventData, Throwable e) {

    }

    /**
     * Removes the holder from both event systems it joined in the constructor.
     */
    @Override
    public void unBind() {
        EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }
}
