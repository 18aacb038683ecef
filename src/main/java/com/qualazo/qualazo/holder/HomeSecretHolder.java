/*
 * Drives a home-screen card that switches between two states: viewing received gift messages, or
 * making a new one. The framework's injected events E_HOLDER_CHANGE_CARD_YES and
 * E_HOLDER_CHANGE_CARD_NO set the card's two labels and the hasList flag. One shared click
 * listener reads that flag to pick which activity to start. The constructor registers the holder
 * with EventBus and the injection framework, and unBind releases both, so every holder that is
 * created should later be unbound.
 */
package com.qualazo.qualazo.holder;

import common.Logger;

import org.greenrobot.eventbus.EventBus;

import ui.holder.ModelViewHolder;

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
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.widget.ContextBlurAlgorithm;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSecretHolder extends ModelViewHolder<BaseModel> implements SubscriberListener
{
    /**
     * Holds the view inflated by the create() call that made this holder; binding() blurs against
     * it, so create() must run before binding().
     */
    private ViewGroup root;
    private Context mContext;
    /**
     * Starts false, so until a YES event arrives a click opens the gift gallery rather than the
     * message list.
     */
    private boolean hasList;

    @BindView(R.id.homeSecretBlurView)
    BlurView bottomBlurView;
    @BindView(R.id.secret_holder_info_tv)
    TextView secret_holder_info_tv;
    @BindView(R.id.secret_holder_setting_tv)
    TextView secret_holder_setting_tv;
    @BindView(R.id.secret_holder_bg_iv)
    ImageView secret_holder_bg_iv;

    private static final String DONT_SHOW_TIPS_TAG = "dont_show_tips_tag";

    public HomeSecretHolder(View itemView)
    {
        super(itemView);
        // Fills the @BindView fields from itemView; it must run before any of those fields is
        // read.
        ButterKnife.bind(this, itemView);
        // Subscribes onBgChange to every String posted on the default bus; unBind undoes this
        // registration.
        EventBus.getDefault().register(this);
        // Hooks up the @EventInject methods; unBind releases them through
        // injectUnregisterListenerAll.
        InjectUtils.injectOnlyEvent(this);


        // Kept for starting activities from the click listener and for building the blur algorithm
        // in binding().
        mContext = itemView.getContext();

        changeBg();
    }

    public static HomeSecretHolder create(ViewGroup parent)
    {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homesecretholder, parent, false);
        HomeSecretHolder holder = new HomeSecretHolder(convertView);
        // Assigned only after the constructor returns, so root is still null inside the
        // constructor.
        holder.root = (ViewGroup) convertView;
        return holder;
    }

    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Logger.log("hasList:" + hasList);
            // Chooses the branch from the last card event received, defaulting to the
            // make-a-message path.
            if (hasList)
            {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_check");
                Intent intent = new Intent(mContext, GiftMessageListActivity.class);
                // Tags the launch with from_type set to list_receiver for the list activity.
                intent.putExtra("from_type", "list_receiver");
                mContext.startActivity(intent);
            }
            else
            {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make");
                Intent intent = new Intent(mContext, SendGiftGalleryActivity.class);
                mContext.startActivity(intent);
            }

        }
    };

    @Override
    public void binding(BaseModel data)
    {
        // Blurs the content behind the view against root with radius 20; this runs again on every
        // binding, so the setup is rebuilt each time.
        bottomBlurView.setupWith(root).setBlurAlgorithm(new ContextBlurAlgorithm(mContext)).setBlurRadius(20f).setHasFixedTransformationMatrix(true);
        // Both the background image and the setting text share one listener, so they behave
        // identically.
        secret_holder_bg_iv.setOnClickListener(listener);
        secret_holder_setting_tv.setOnClickListener(listener);
    }

    @Override
    public void unBind()
    {
        EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Runs on the UI thread because it updates TextViews directly.
     */
    @EventInject(eventType = "E_HOLDER_CHANGE_CARD_YES", runThread = TaskType.UI)
    public void onCardStateChangeYes(EventData eventData)
    {
        secret_holder_info_tv.setText(R.string.magic_message_card);
        secret_holder_setting_tv.setText(R.string.check_gift_items);
        hasList = true;
    }

    @EventInject(eventType = "E_HOLDER_CHANGE_CARD_NO", runThread = TaskType.UI)
    public void onCardStateChangeNo(EventData eventData)
    {
        secret_holder_info_tv.setText(R.string.no_magic_message);
        secret_holder_setting_tv.setText(R.string.make_a_total_secret);
        hasList = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action)
    {
        // Any other String posted on the bus is ignored.
        if ("action_user_gendet_change".equals(action))
        {
            changeBg();
        }
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable e)
    {

    }

    private void changeBg()
    {
    }
}
