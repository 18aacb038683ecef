/*
 * Shows a home card with an info text, a button and a background image. binding attaches a click
 * listener to the image that opens WaterTimeSettingActivity. A greenrobot subscriber method reacts
 * to "action_user_gendet_change" by calling changeBg.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeQianHolder extends ModelViewHolder<BaseModel> {
    /**
     * Taken from the clicked view on each click, not at construction.
     */
    private Context context;

    @BindView(R.id.home_constellation_info_tv)
    TextView home_constellation_info_tv;

    @BindView(R.id.home_constellation_setting_bt)
    TextView home_constellation_setting_bt;

    @BindView(R.id.home_constellation_holder_bg_iv)
    ImageView home_constellation_holder_bg_iv;

    protected HomeQianHolder() {
        super(null);
    }

    private void changeBg() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action) {
        if ("action_user_gendet_change".equals(action)) {
            changeBg();
        }
    }

    /**
     * Set on the first binding call and never reset, so the click listener is attached once and
     * later models are ignored.
     */
    private boolean bound;

    @Override
    public void binding(BaseModel model) {
        if (bound) {
            return;
        }
        bound = true;

        home_constellation_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context = view.getContext();
                Intent intent = new Intent(context, WaterTimeSettingActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
