/*
 * Drives the home card for incoming-call reminders. The constructor binds the views, registers on
 * EventBus and loads the call reminder settings once into notifyModel. The first binding sets two
 * listeners: the background click logs an event and opens CallRemindSetActivity, and the setting
 * button flips the reminder, saves it and relabels itself. CallSwitch events keep the open flag
 * and the label in step with changes made elsewhere; unBind unregisters and drops the context.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCallHolder extends ModelViewHolder<BaseModel> {

  private boolean isBinding;

  @BindView(R.id.home_call_setting_bt)
  TextView home_call_setting_bt;
  @BindView(R.id.home_call_holder_bg_iv)
  ImageView home_call_holder_bg_iv;


  private Context mContext;
  /**
   * The current switch state shown on the button; it is set by the button and by CallSwitch
   * events.
   */
  private boolean open;
  private JewelryNotifyModel notifyModel;

  protected HomeCallHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    EventBus.getDefault().register(this);
    notifyModel = NotifyRemindSettings.loadCallSettings(QualaZoApplication.appContext);
  }


  private void changeBg() {
  }


  @Override
  public void binding(BaseModel phoneNotifySettingsBeen) {
    // Refreshed on every bind, before the early return, so the listeners set once read the latest
    // context at click time.
    mContext = home_call_holder_bg_iv.getContext();
    if (isBinding) {
      return;
    }
    isBinding = true;
    home_call_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_phone_turn_on");
        Intent intent = new Intent(mContext, CallRemindSetActivity.class);
        mContext.startActivity(intent);
      }
    });
    home_call_setting_bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When open, the reminder is turned off in place; when closed, it is turned on and the
        // settings screen also opens. In both cases the model is saved, the flag flipped and the
        // label redrawn.
        if (open){
          notifyModel.setNotifySwitch(false);
        }else {
          notifyModel.setNotifySwitch(true);
          MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_phone_turn_on");
          Intent intent = new Intent(mContext, CallRemindSetActivity.class);
          mContext.startActivity(intent);
        }
        NotifyRemindSettings.saveCallSettings(QualaZoApplication.appContext,notifyModel);
        open = !open;
        updateSettingText(open);

      }
    });

  }

  private void updateSettingText(boolean open) {
    // When open the button shows the "off" label, and when closed the "on" label.
    if (open){
      home_call_setting_bt.setText(QualaZoApplication.appContext.getText(R.string.home_call_setting_off));
    }else{
      home_call_setting_bt.setText(QualaZoApplication.appContext.getText(R.string.home_call_setting_on));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBgChange(String event) {
    if ("action_user_gendet_change".equals(event)) {
      changeBg();
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CallSwitch cs) {
    // Takes the state from the event; notifyModel is not touched, so within this class it changes
    // only through the button.
    open = cs.isOpen();
    updateSettingText(open);

  }

  @Override
  public void unBind() {
    super.unBind();
    EventBus.getDefault().unregister(this);
    mContext = null;
  }
}
