/*
 * Shows a pull-to-zoom header whose background image and its container are registered with the
 * given PullZoomRecyclerView, plus two buttons that open the gift message list or the gift
 * gallery. The static current_type is set by create and copied into fromType by the constructor,
 * so a holder must be built through create to carry its own type. The image's click target comes
 * first from cached values chosen by the connected jewelry series, then from
 * CustomCardAdapter.homePageIndex, and later E_HOLDER_TOP_INDEX events can replace it. unBind
 * unregisters the event listener and drops the context, binding and list references.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.binding.CustomReminderPullHolderBinding;
import app.jewelry.JewelryUtils;

import com.ease.model.BaseModel;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.HomePageIndexInfo;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

public class CustomReminderPullHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    /**
     * View binding for the inflated layout; every view this class touches is reached through it.
     */
    private CustomReminderPullHolderBinding binding;
    /** Set only by the ButterKnife CustomReminderPullHolder_ViewBinding; the holder uses binding. */
    androidx.constraintlayout.widget.ConstraintLayout custom_pull_holder_bg_rl;
    android.widget.ImageView custom_pull_bg_iv;
    private Context mContext;
    /**
     * Set on the first binding call so the zoom view, header container and click listeners are
     * attached once per holder, however often the holder is rebound.
     */
    private boolean isItemBinding;
    /**
     * This field is static, so every instance shares it and each create call overwrites it. Each
     * instance copies it into fromType when constructed, and the click handlers read that copy.
     * The value 1 picks the "angel" analytics events; any other value picks the "magic" ones.
     */
    private static int current_type = 1;
    /**
     * Per-instance copy of current_type: 1 picks the "angel" analytics names, any other value the
     * "magic" ones, and it is also sent as the int "from_type" extra to SendGiftGalleryActivity.
     */
    private int fromType;
    private PullZoomRecyclerView mPullZoomRecyclerView;

    public CustomReminderPullHolder(CustomReminderPullHolderBinding itemBinding, PullZoomRecyclerView pullZoomRecyclerView) {
        super(itemBinding.getRoot());
        binding = itemBinding;
        mContext = itemView.getContext();
        mPullZoomRecyclerView = pullZoomRecyclerView;
        fromType = current_type;
        InjectUtils.injectOnlyEvent(this);

    }

    /**
     * The type is stored before the constructor runs, since the constructor is where it gets
     * copied. The layout is inflated with attachToRoot false because the RecyclerView attaches
     * item views itself.
     */
    public static CustomReminderPullHolder create(ViewGroup parent, PullZoomRecyclerView holaderParentView, int type) {
        current_type = type;
        CustomReminderPullHolderBinding itemBinding
                = CustomReminderPullHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CustomReminderPullHolder(itemBinding, holaderParentView);
    }

    /**
     * Exceptions from event delivery are ignored here.
     */
    @Override
    public void onEventException(String eventName, EventData result, Throwable throwable) {
    }

    /**
     * Runs on the UI thread because it sets a click listener. The event object is cast straight to
     * HomePageIndexInfo, so the event must carry that type or the cast throws.
     */
    @EventInject(eventType = "E_HOLDER_TOP_INDEX", runThread = TaskType.UI)
    public void onTopIndexInfoReceiver(EventData e) {
        HomePageIndexInfo homePageIndexInfo = (HomePageIndexInfo) e;
        setTopInfo(homePageIndexInfo);
    }

    /**
     * A listener is set only when the info is non-null and has a non-empty jump URL; otherwise any
     * listener set earlier stays in place. The lambda holds the info object and reads its jump URL
     * when clicked.
     */
    private void setTopInfo(@Nullable HomePageIndexInfo homePageIndexInfo) {
        if (null != homePageIndexInfo && !TextUtils.isEmpty(homePageIndexInfo.getJump_url())) {
            binding.customPullBgIv.setOnClickListener(view -> {
                WebViewActivity.startMovie(mContext, homePageIndexInfo.getJump_url(), false);
            });
        }


    }


    @Override
    public void binding(BaseModel bean) {

        // Because of this return, later bind calls do not re-read the cache; after the first bind
        // only E_HOLDER_TOP_INDEX events change the click target.
        if (isItemBinding) {
            return;
        }
        isItemBinding = true;
        mPullZoomRecyclerView.setZoomView(binding.customPullBgIv);
        mPullZoomRecyclerView.setHeaderContainer(binding.customPullHolderBgRl);
        //查看
        binding.customSecretViewTv.setOnClickListener(view -> {
            if (fromType == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_secret_check");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_check");
            }
            Intent intentDetail = new Intent(mContext, GiftMessageListActivity.class);
            // The list activity gets the String "list_receiver" under "from_type", while the
            // gallery below gets an int under the same key.
            intentDetail.putExtra("from_type", "list_receiver");
            mContext.startActivity(intentDetail);
        });
        //编辑
        binding.customSecretCreateTv.setOnClickListener(view -> {
            if (fromType == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_secret_create");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make");
            }
            Intent intent = new Intent(mContext, SendGiftGalleryActivity.class).putExtra("from_type", fromType);
            mContext.startActivity(intent);
        });
        String cacheContent;
        String cacheJumpUrl;
        // The three cache key pairs are checked in order and the first matching series wins; any
        // other series uses the reminder keys.
        if (JewelryUtils.isCurrentTwo55()) {
            cacheContent = DataCache2.get(mContext).getAsString("cache_lollipop_img");
            cacheJumpUrl = DataCache2.get(mContext).getAsString("cache_lollipop_jump_url");
        } else if (JewelryUtils.isCurrentTwo71To75()) {
            cacheContent = DataCache2.get(mContext).getAsString("cache_magic_img_new");
            cacheJumpUrl = DataCache2.get(mContext).getAsString("cache_magic_jump_url");
        } else {
            cacheContent = DataCache2.get(mContext).getAsString("cache_reminder_img");
            cacheJumpUrl = DataCache2.get(mContext).getAsString("cache_reminder_jump_url");
        }

        // Only the cached image decides the source. With a cached image but an empty jump URL,
        // setTopInfo sets no listener. With no cached image, the adapter's static homePageIndex is
        // used, and setTopInfo accepts null there.
        if (!TextUtils.isEmpty(cacheContent)) {
            HomePageIndexInfo homePageIndexInfo = new HomePageIndexInfo();
            homePageIndexInfo.setImg_url_new(cacheContent);
            homePageIndexInfo.setJump_url(cacheJumpUrl);
            setTopInfo(homePageIndexInfo);
        } else {
            setTopInfo(CustomCardAdapter.homePageIndex);
        }
    }

    @Override
    public void unBind() {
        // Unregister before nulling the fields so no event is delivered to a holder whose binding
        // is gone.
        InjectUtils.injectUnregisterListenerAll(this);
        mPullZoomRecyclerView = null;
        mContext = null;
        binding = null;
    }
}
