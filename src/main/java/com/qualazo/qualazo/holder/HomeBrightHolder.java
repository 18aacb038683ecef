/*
 * Shows the home-screen card that toggles the jewelry light and opens the light mode screen.
 * bindSwitch runs once per holder. It reads the saved "color_value" to decide whether the light is
 * on and hooks up the header zoom, the blur and the click handlers. A toggle click sends a color
 * or -1 to JewelryManager, and on a confirmed write BleToggleCallback flips brightOn, saves the
 * signed color index and posts the label change through BrightHandler. EventBus events keep the
 * label in step with changes made elsewhere and refresh the header image.
 */
package com.qualazo.qualazo.holder;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.holder.BaseHolder;
import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.bean.holderBean.BrightSwitch;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.BlurRenderer;
import common.Logger;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeBrightHolder extends BaseHolder {
    /**
     * Static and set by inflate2 just before the constructor runs; bindSwitch uses it as the blur
     * source, so a holder built without inflate2 gets whatever container inflate2 stored last.
     */
    private static ViewGroup holderContainer;
    private Context context;
    @BindView(R.id.home_bright_setting_tv)
    TextView home_bright_setting_tv;
    @BindView(R.id.home_bright_holder_bg_iv)
    ImageView home_bright_holder_bg_iv;
    @BindView(R.id.home_bright_holder_bottom_rl)
    View home_bright_holder_bottom_rl;
    @BindView(R.id.home_bright_holder_bg_rl)
    RelativeLayout mHomeQualazoHolderBgRl;
    private PullZoomRecyclerView recyclerView;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the holder.
     */
    private BrightHandler handler = new BrightHandler();
    private boolean initialized;
    private boolean brightOn;
    /**
     * 1-based index into BrightModeActivity's color list, set on each toggle click and saved by
     * the write callback with a sign that encodes on or off.
     */
    private int colorIndex;
    @BindView(R.id.bottomBlurView)
    BlurView bottomBlurView;

    /**
     * Assumes the adapter always passes a BrightSwitch here; any other model type fails the cast.
     */
    @Override
    public void binding(BaseModel data) {
        bindSwitch((BrightSwitch) data);
    }

    /**
     * Installed right before each sendColor, so the state flip happens only after the device
     * confirms the write.
     */
    private class BleToggleCallback implements JewelryManager.WriteListener {
        @Override
        public void onWriteSuccessed() {
            if (brightOn) {
                brightOn = false;
                Logger.log("BleWrapper isOpen = false");
                handler.sendEmptyMessage(0);
                // Stores the index negated, e.g. colorIndex 3 is saved as -3, which reads as off
                // at startup yet still lets the next click recover color 3.
                MmkvPrefs.put(context, "color_value", -colorIndex);
            } else {
                brightOn = true;
                Logger.log("BleWrapper isOpen = true");
                handler.sendEmptyMessage(1);
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_flash_turn_on");
                MmkvPrefs.put(context, "color_value", colorIndex);
                // The snackbar appears after every switch-on until its action sets
                // dont_show_tips_tag.
                if (!MmkvPrefs.getBoolean(context, "dont_show_tips_tag", false)) {
                    SnackbarUtils.show(home_bright_holder_bottom_rl, R.string.bright_open_during, R.string.no_longer_tips_notify_guide, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MmkvPrefs.put(context, "dont_show_tips_tag", true);
                        }
                    });
                }
            }
        }

        /**
         * On failure nothing changes, so brightOn, the label and the stored value keep their
         * previous state.
         */
        public void onFailure(String error) {
        }
    }

    private class BrightHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 follows a switch-off and shows the "on" label as the next action; any other
            // value shows the "off" label.
            if (msg.what == 0) {
                home_bright_setting_tv.setText(R.string.home_bright_setting_on);
            } else {
                home_bright_setting_tv.setText(R.string.home_bright_setting_off);
            }
        }
    }

    public HomeBrightHolder(View itemView, PullZoomRecyclerView recyclerView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Registering here makes the two Subscribe methods below live for as long as EventBus
        // holds this holder.
        EventBus.getDefault().register(this);
        this.context = itemView.getContext();
        this.recyclerView = recyclerView;
        updateBackground();
    }

    public static HomeBrightHolder inflate2(ViewGroup parent,PullZoomRecyclerView recyclerView) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_bright_holder_layout, parent, false);
        // Assigned before construction because the constructor and bindSwitch depend on it being
        // this holder's root view.
        holderContainer = (ViewGroup) view;
        return new HomeBrightHolder(view, recyclerView);
    }

    public void bindSwitch(BrightSwitch bs) {
        // Guards against repeated binding by the adapter, which would otherwise add the zoom, blur
        // and listeners again.
        if (initialized) {
            return;
        }
        initialized = true;
        recyclerView.setZoomView(home_bright_holder_bg_iv);
        recyclerView.setHeaderContainer(mHomeQualazoHolderBgRl);
        // Only a positive value means on; a missing key (default 0) or a negative remembered color
        // both start as off.
        brightOn = MmkvPrefs.getInt(context, "color_value", 0) > 0;
        if (brightOn) {
            home_bright_setting_tv.setText(R.string.home_bright_setting_off);
        } else {
            home_bright_setting_tv.setText(R.string.home_bright_setting_on);
        }
        home_bright_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_flash_set");
                context.startActivity(new Intent(context, BrightModeActivity.class));
            }
        });

        // Blurs the content of holderContainer behind the bottom bar at radius 10 and keeps
        // redrawing as that content changes.
        bottomBlurView.setupWith(holderContainer).setBlurAlgorithm(new BlurRenderer(context)).setBlurRadius(10.0F).setBlurAutoUpdate(true);

        home_bright_setting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the click only shows a toast; state and storage are left
                // untouched.
                if (!JewelryManager.getInstance().isConnected()) {
                    ToastUtils.showShortRes(QualaZoApplication.appContext,R.string.error_jewelry_connect);
                    return;
                }
                // A negative stored value marks the last chosen color while the light is off
                int colorValue = MmkvPrefs.getInt(context, "color_value", 1);
                if (colorValue < 0) {
                    colorValue = -colorValue;
                }
                // Example: stored -3 becomes colorValue 3, and when the light is off it sends the
                // palette entry at index 2; with no stored value the default 1 selects the first
                // entry.
                colorIndex = colorValue;
                if (!brightOn) {
                    JewelryManager.getInstance().setWriteListener(new BleToggleCallback()); JewelryManager.getInstance().sendColor(NotifyRemindSettings.getColorValue(BrightModeActivity.BrightModeColor.colors.get(colorValue - 1).getKey()), true);
                } else {
                    // When the light is on, -1 is sent instead of a palette color, and the
                    // callback then saves the negated index.
                    JewelryManager.getInstance().setWriteListener(new BleToggleCallback()); JewelryManager.getInstance().sendColor(-1, true);
                }
            }
        });
    }

    /**
     * Lets other screens set brightOn and the label directly, without a device write through this
     * holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrightSwitch bs) {
        brightOn = bs.isOpen();
        if (bs.isOpen()) {
            home_bright_setting_tv.setText(R.string.home_bright_setting_off);
        } else {
            home_bright_setting_tv.setText(R.string.home_bright_setting_on);
        }
    }

    /**
     * Receives every String posted on the default bus and acts only on the gender-change tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String tag) {
        if ("action_user_gendet_change".equals(tag)) {
            updateBackground();
        }
    }

    /**
     * Called from the constructor and again on each gender-change event.
     */
    private void updateBackground() {
        if(QualaZoApplication.currentOwner.getGender()==0){
            home_bright_holder_bg_iv.setImageResource(R.drawable.home_bright_holder_bg);
        }else{
            home_bright_holder_bg_iv.setImageResource(R.drawable.home_bright_holder_bg);
        }
    }
}
