/*
 * Drives a home card for the light effect. The first binding reads the stored "color_value" to
 * pick the setting label and wires the background click: it opens BrightModeActivity for a known
 * jewelry device and BrightPartMusicActivity otherwise. It also attaches the bottom blur and makes
 * the setting label show a connection-error toast. BrightSwitch events on EventBus then update the
 * open flag and the label.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.activity.BrightPartMusicActivity;
import com.qualazo.qualazo.bean.holderBean.BrightSwitch;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.BlurProcessor;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeBrightWithOutPullHolder extends ModelViewHolder<BrightSwitch> {
  @BindView(R.id.home_bright_holder_bg_iv)
  ImageView home_bright_holder_bg_iv;
  /**
   * Static, so every constructor overwrites it with its own item view; the blur set up in binding
   * uses the root of the most recently built holder.
   */
  private static ViewGroup blurRoot;
  @BindView(R.id.home_bright_setting_tv)
  TextView home_bright_setting_tv;
  @BindView(R.id.bottomBlurView)
  BlurView bottomBlurView;

  private Context mContext;
  private boolean isBinding;
  private boolean isOpen;
  protected HomeBrightWithOutPullHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // itemView is cast here, so the root of the card layout must be a ViewGroup.
    blurRoot = (ViewGroup) itemView;
  }



  private void changeBg() {
  }

  @Override
  public void binding(BrightSwitch brightSwitch) {
    if (isBinding) {
      return;
    }
    isBinding = true;
    mContext = home_bright_holder_bg_iv.getContext();
    int colorValue = MmkvPrefs.getInt(mContext, "color_value", 0);
    // A stored value above 0 counts as on; 0, which is the default when nothing is stored, or any
    // value below it counts as off.
    if (colorValue > 0) {
      isOpen = true;
    } else {
      isOpen = false;
    }
    if (isOpen) {
      home_bright_setting_tv.setText(R.string.home_bright_setting_off);
    } else {
      home_bright_setting_tv.setText(R.string.home_bright_setting_on);
    }

    home_bright_holder_bg_iv.setOnClickListener(v -> {

      MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_flash_set");
      if (JewelryUtils.isCurrentKnownJewelry()) {
        mContext.startActivity(new Intent(mContext, BrightModeActivity.class));
      }else{
        mContext.startActivity(new Intent(mContext, BrightPartMusicActivity.class));
      }
    });

    // Blurs the content of blurRoot through BlurProcessor at radius 20.
    bottomBlurView.setupWith(blurRoot,new BlurProcessor(mContext)).setBlurRadius(20);

    // The label only shows a connection-error toast; it does not change the state.
    home_bright_setting_tv.setOnClickListener(v -> ToastUtils.showShortRes(mContext, R.string.error_jewelry_connect));
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBgChange(String event) {
    if ("action_user_gendet_change".equals(event)) {
      changeBg();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BrightSwitch brightSwitch) {
    isOpen = brightSwitch.isOpen();
    if (brightSwitch.isOpen()) {
      home_bright_setting_tv.setText(R.string.home_bright_setting_off);
    } else {
      home_bright_setting_tv.setText(R.string.home_bright_setting_on);
    }

  }



}
