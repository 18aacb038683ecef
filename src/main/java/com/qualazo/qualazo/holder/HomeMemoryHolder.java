/*
 * Home-screen memory card that logs an analytics event and opens MemoryPageActivity when its image
 * or text is tapped. It also sets up a blurred bottom strip. The constructor binds the views and
 * records the item view as the blur root. binding takes the context, wires the shared click
 * listener and attaches the blur.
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

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.memory.MemoryPageActivity;
import com.qualazo.qualazo.widget.BlurRenderer;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMemoryHolder extends ModelViewHolder {
    /**
     * Static, so every constructor overwrites it and each instance's binding blurs against the
     * item view of the most recently constructed holder.
     */
    private static ViewGroup rootGroup;
    private Context mContext;
    @BindView(R.id.memory_holder_setting_tv)
    TextView memory_holder_setting_tv;
    @BindView(R.id.memory_holder_bg_iv)
    ImageView memory_holder_bg_iv;
    @BindView(R.id.bottomBlurView)
    BlurView bottomBlurView;

    private void changeBg() {
    }

    @Override
    public void binding(BaseModel model) {
        // The context comes from the bound image view, since the constructor stores none.
        mContext = memory_holder_bg_iv.getContext();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_memory_insert");

                Intent settingIntent = new Intent(mContext, MemoryPageActivity.class);
                mContext.startActivity(settingIntent);
            }
        };
        // BlurView blurs what rootGroup draws behind it, using a BlurRenderer, at this radius of
        // 20.
        float radius = 20f;
        //高斯模糊
        bottomBlurView.setupWith(rootGroup, new BlurRenderer(mContext))
                .setBlurRadius(radius);
        memory_holder_bg_iv.setOnClickListener(listener);
        memory_holder_setting_tv.setOnClickListener(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String msg) {
        if ("action_user_gendet_change".equals(msg)) {
            changeBg();
        }
    }


    /**
     * Runs the base unBind, unregisters from EventBus and drops the context that the click
     * listener uses.
     */
    @Override
    public void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
        this.mContext = null;
    }

    protected HomeMemoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Assumes the item view is a ViewGroup; the cast throws ClassCastException otherwise.
        rootGroup = (ViewGroup) itemView;
    }
}
