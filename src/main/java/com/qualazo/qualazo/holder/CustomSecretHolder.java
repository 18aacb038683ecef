/*
 * Shows one secret-message card whose single tap target either opens the received gift message
 * list or opens the gift gallery for creating one. The choice rests on hasList, which is first set
 * from CustomCardAdapter.flagEnabled on the first bind and afterwards by E_HOLDER_CHANGE_CARD_YES
 * and E_HOLDER_CHANGE_CARD_NO events; each of these paths also changes the detail text. create
 * stores the type in a static field that the constructor captures for the analytics names and the
 * "from_type" extra.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryUtils;

import common.Logger;

import ui.holder.ModelViewHolder;

public class CustomSecretHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    private Context mContext;

    /**
     * Guards binding so the adapter flag is read only on the first call; later state comes from
     * events.
     */
    private boolean isBinding;
    @BindView(R.id.custom_secret_content_rl)
    RelativeLayout custom_secret_content_rl;
    @BindView(R.id.custom_secret_status_tv)
    TextView custom_secret_status_tv;
    @BindView(R.id.custom_secret_detail_tv)
    TextView custom_secret_detail_tv;
    /**
     * Read by the click handler at click time, so it must change together with the detail text, as
     * showHasList does.
     */
    private boolean hasList = false;
    /**
     * Shared by all instances, and the last create call wins; left at its default 0 it selects the
     * "magic" analytics names.
     */
    private static int current_type;

    /**
     * ButterKnife.bind must come before the listener is set, because custom_secret_content_rl is
     * null until then. The event registration made here is undone in unBind.
     */
    public CustomSecretHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        InjectUtils.injectOnlyEvent(this);

        // The handler reads hasList when clicked, so later events change the target without
        // setting a new listener. current_type is copied here, at construction.
        final int type = current_type;
        custom_secret_content_rl.setOnClickListener(view -> {
            Logger.debug("hasList:" + hasList);
            if (hasList) {
                if (type == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_secret_check");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_check");
                }
                Intent intentDetail = new Intent(mContext, GiftMessageListActivity.class);
                intentDetail.putExtra("from_type", "list_receiver");
                mContext.startActivity(intentDetail);
            } else {
                if (type == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_secret_create");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make");
                }
                // The captured int type goes out as "from_type", unlike the String extra in the
                // other branch.
                Intent intent = new Intent(mContext, SendGiftGalleryActivity.class).putExtra("from_type", type);
                mContext.startActivity(intent);
            }

        });
    }

    /**
     * current_type is assigned after inflation but before the constructor, which is the only order
     * that matters for the copy.
     */
    public static CustomSecretHolder create(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_secret_holder_layout, parent, false);
        current_type = type;
        return new CustomSecretHolder(view);
    }

    /**
     * Sets the text and the flag in one place, so the displayed text and the click target agree.
     * With a list, the supported series gets its own string resource.
     */
    private void showHasList(boolean hasList) {
        if (hasList) {
            if (JewelryUtils.isCurrentSupportedSeries()) {
                custom_secret_detail_tv.setText(R.string.custom_secret_info_has_no_vibrate);
            } else {
                custom_secret_detail_tv.setText(R.string.custom_secret_info_has);
            }
            this.hasList = true;
        } else {
            custom_secret_detail_tv.setText(R.string.custom_secret_info_default);
            this.hasList = false;
        }

    }

    @Override
    public void binding(BaseModel bean) {

        if (isBinding) {
            return;
        }
        isBinding = true;

        // CustomCardAdapter.flagEnabled is static and read only here, on the first bind.
        if (CustomCardAdapter.flagEnabled) {
            showHasList(true);
        } else {
            showHasList(false);
        }
    }

    @Override
    public void onEventException(String eventName, EventData result, Throwable throwable) {

    }

    @Override
    public void unBind() {
        // The superclass cleanup runs first, then the event listeners registered in the
        // constructor are removed.
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }

    /**
     * Runs on the UI thread because it changes view text; it switches the card to the create path.
     */
    @EventInject(eventType = "E_HOLDER_CHANGE_CARD_NO", runThread = TaskType.UI)
    public void onCardStateChangeNo(EventData e) {
        showHasList(false);
    }

    /**
     * Switches the card to the list path on the UI thread.
     */
    @EventInject(eventType = "E_HOLDER_CHANGE_CARD_YES", runThread = TaskType.UI)
    public void onCardStateChangeYes(EventData e) {
        showHasList(true);
    }
}
