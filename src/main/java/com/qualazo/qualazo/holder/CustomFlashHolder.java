/*
 * Shows a home-screen card for the bright mode setting, with a fixed icon, title and description,
 * plus an on or off status read from AppUtils.hasColorSetting. The card is filled once in binding;
 * after that the status changes only through E_FLASH_CHANGED events. Tapping the card opens
 * BrightModeActivity when JewelryUtils reports a known jewelry, and BrightPartMusicActivity
 * otherwise. unBind undoes the event registration made in the constructor and drops the context.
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
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.activity.BrightPartMusicActivity;
import com.qualazo.qualazo.utils.AppUtils;

import app.jewelry.JewelryUtils;
import ui.holder.ModelViewHolder;

public class CustomFlashHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    private boolean isBinding;
    private Context mContext;
    @BindView(R.id.icon_custom)
    ImageView icon_custom;
    @BindView(R.id.custom_title_tv)
    TextView custom_title_tv;
    @BindView(R.id.custom_status_tv)
    TextView custom_status_tv;
    @BindView(R.id.custom_content_cl)
    View custom_content_cl;
    @BindView(R.id.custom_detail_tv)
    TextView custom_info_tv;

    private static int current_type;

    /**
     * Inflates the card layout without attaching it to parent, and records type in the static
     * current_type before constructing the holder.
     */
    public static CustomFlashHolder create(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_common_holder_layout, parent, false);
        current_type = type;
        return new CustomFlashHolder(view);
    }

    public CustomFlashHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // Paired with injectUnregisterListenerAll in unBind. It runs after ButterKnife.bind, so
        // custom_status_tv is already set when onFlashReceive writes to it.
        InjectUtils.injectOnlyEvent(this);
    }

    @Override
    public void binding(BaseModel bean) {
        // Rebinding the same holder does nothing, so its status stays as last set by binding or by
        // onFlashReceive.
        if (isBinding) return;
        isBinding = true;
        icon_custom.setImageResource(R.drawable.icon_custom_flash);
        custom_title_tv.setText(R.string.homoe_bright_mode);
        custom_info_tv.setText(R.string.custom_holder_flash_info);
        custom_status_tv.setText(AppUtils.hasColorSetting(mContext) ? R.string.notify_on : R.string.notify_off);
        // The listener reads mContext, which unBind sets to null.
        custom_content_cl.setOnClickListener(v -> {
            if (JewelryUtils.isCurrentKnownJewelry()) {
                mContext.startActivity(new Intent(mContext, BrightModeActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, BrightPartMusicActivity.class));
            }
        });
    }


    @EventInject(eventType = "E_FLASH_CHANGED", runThread = TaskType.UI)
    public void onFlashReceive(EventData eventData) {
        // Applies the same on/off choice as binding, reading the current setting again on every
        // event.
        custom_status_tv.setText(AppUtils.hasColorSetting(mContext) ? R.string.notify_on : R.string.notify_off);
    }

    @Override
    public void unBind() {
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }

    /**
     * The reported event exception is ignored.
     */
    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }

}
