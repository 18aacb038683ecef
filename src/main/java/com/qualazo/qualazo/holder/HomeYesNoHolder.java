/*
 * Home-screen card that opens YesNoActivity when its background or its setting text is tapped. It
 * carries no data: binding does nothing, and the gender-change event reaches an empty background
 * hook. ButterKnife.bind in the constructor sets the view fields and also attaches the @OnClick
 * handler.
 */
package com.qualazo.qualazo.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.YesNoActivity;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeYesNoHolder extends ModelViewHolder<BaseModel> {

    @BindView(R.id.home_yesno_holder_bg_iv)
    ImageView home_yesno_holder_bg_iv;

    @BindView(R.id.home_yesno_holder_title_text)
    TextView home_yesno_holder_title_text;

    @BindView(R.id.home_yesno_setting_tv)
    TextView home_yesno_setting_tv;

    private Context context;

    /**
     * Views and click handlers are bound before EventBus registration; the item view's context is
     * kept for starting the activity.
     */
    protected HomeYesNoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        EventBus.getDefault().register(this);
    }

    public static HomeYesNoHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_yesno_holder_layout, parent, false);
        return new HomeYesNoHolder(view);
    }

    @Override
    public void binding(BaseModel baseModel) {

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
     * Both ids share one handler, which ButterKnife attaches during bind; any other id falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.home_yesno_holder_bg_iv, R.id.home_yesno_setting_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_yesno_holder_bg_iv:
            case R.id.home_yesno_setting_tv:
                context.startActivity(new Intent(context, YesNoActivity.class));
                break;
        }
    }
}
