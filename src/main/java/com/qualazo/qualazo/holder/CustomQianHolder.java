/*
 * Drives a home-screen card that opens one of two screens depending on locale. On a Chinese locale
 * a tap opens QianActivity carrying from_type; otherwise it opens YesNoActivity. The click
 * listener, icon, title and detail text are all set once, on the first binding call.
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
import com.qualazo.qualazo.activity.QianActivity;
import com.qualazo.qualazo.activity.YesNoActivity;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryUtils;

import common.LocaleUtils;

public class CustomQianHolder extends ModelViewHolder<BaseModel> {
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
    TextView custom_detail_tv;
    private boolean isBound;

    public CustomQianHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        ButterKnife.bind(CustomQianHolder.this, itemView);
    }

    /**
     * Shared by every instance and overwritten by each create call, so all holders send the type
     * given to the latest create. For example, create(p, 1) then create(p, 2) makes both holders
     * send from_type 2.
     */
    private static int fromType = 0;

    public static CustomQianHolder create(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_common_holder_layout, parent, false);
        fromType = type;
        return new CustomQianHolder(view);
    }

    @Override
    public void binding(BaseModel data) {
        if (isBound) return;
        isBound = true;

        custom_title_tv.setText(R.string.yesno_title);
        if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {

            icon_custom.setImageResource(R.drawable.icon_custom_qian);
            custom_content_cl.setOnClickListener(v -> {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "qian_click");
                mContext.startActivity(new Intent(mContext, QianActivity.class).putExtra("from_type", fromType));

            });
        } else {
            // This event is logged when binding runs, not on tap, unlike the Chinese branch, which
            // logs inside its listener.
            MobclickAgent.onEvent(QualaZoApplication.appContext, "yesorno_click");
            icon_custom.setImageResource(R.drawable.icon_custom_qian);
            custom_content_cl.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, YesNoActivity.class));

            });
        }

        // JewelryUtils.isCurrentSupportedSeries chooses the no_vibrate detail string.
        if (JewelryUtils.isCurrentSupportedSeries()) {
            custom_detail_tv.setText(R.string.home_qian_info_no_vibrate);
        } else {
            custom_detail_tv.setText(R.string.home_qian_info);
        }
    }


    @Override
    public void unBind() {
        // Releases the context used to start either activity.
        super.unBind();
        mContext = null;
    }
}
