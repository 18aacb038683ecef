/*
 * Drives the pull-to-zoom header card of the magic screen: a background image with an optional web
 * link, and two flash buttons. binding runs once per holder. It hands the image and its container
 * to the PullZoomRecyclerView, sets click handlers, loads the top image and shows the flash state.
 * Later changes arrive by event: E_HOLDER_TOP_INDEX replaces the image and link through
 * setTopInfo, and E_FLASH_CHANGED reads the flash state again. The change button only posts
 * E_HOLDER_FLASH_CHANGE and does not change anything itself. unBind unregisters events and drops
 * the list and context references.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ease.model.BaseModel;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.activity.BrightPartMusicActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.HomePageIndexInfo;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryUtils;
import ui.holder.ModelViewHolder;

public class CustomMagicPullHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    private boolean isBinding;
    private Context mContext;
    private static int current_type = 1; //默认为angel中更换首图
    @BindView(R.id.custom_pull_holder_bg_rl)
    ConstraintLayout custom_pull_holder_bg_rl;

    @BindView(R.id.custom_pull_bg_iv)
    ImageView custom_pull_bg_iv;
    @BindView(R.id.custom_magic_change_flash)
    LinearLayout custom_magic_change_flash;
    @BindView(R.id.custom_magic_set_flash)
    LinearLayout custom_magic_set_flash;
    @BindView(R.id.custom_magic_flash_iv)
    ImageView custom_magic_flash_iv;
    @BindView(R.id.custom_magic_flash_tv)
    TextView custom_magic_flash_tv;

    /**
     * The list given at creation; binding passes it the header views and unBind clears it.
     */
    private PullZoomRecyclerView mPullZoomRecyclerView;

    /**
     * Records type in the static current_type, whose default of 1 holds until the first create
     * call.
     */
    public static CustomMagicPullHolder create(ViewGroup parent, PullZoomRecyclerView pullZoomRecyclerView, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_magic_pull_holder_layout, parent, false);
        current_type = type;
        return new CustomMagicPullHolder(view, pullZoomRecyclerView);
    }

    public CustomMagicPullHolder(View itemView, PullZoomRecyclerView pullZoomRecyclerView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        mPullZoomRecyclerView = pullZoomRecyclerView;
        InjectUtils.injectOnlyEvent(this);
    }

    @EventInject(eventType = "E_FLASH_CHANGED", runThread = TaskType.UI)
    public void onFlashReceiver(EventData eventData) {
        // The label names the action. While a color setting exists, the icon shows on and the text
        // offers to turn the flash off, and the reverse otherwise. binding repeats this same
        // choice.
        if (AppUtils.hasColorSetting(mContext)) {
            custom_magic_flash_iv.setImageResource(R.drawable.angel_light_on_selector);
            custom_magic_flash_tv.setText(R.string.turn_off_flash);
        } else {
            custom_magic_flash_iv.setImageResource(R.drawable.angel_light_off_selector);
            custom_magic_flash_tv.setText(R.string.turn_on_flash);
        }
    }

    @Override
    public void binding(BaseModel bean) {
        if (isBinding)
            return;
        isBinding = true;
        // The list receives the image as its zoom view and the ConstraintLayout as its header
        // container only at the first binding, not at construction.
        mPullZoomRecyclerView.setZoomView(custom_pull_bg_iv);
        mPullZoomRecyclerView.setHeaderContainer(custom_pull_holder_bg_rl);
        custom_magic_set_flash.setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_flash_set");
            if (JewelryUtils.isCurrentKnownJewelry()) {
                mContext.startActivity(new Intent(mContext, BrightModeActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, BrightPartMusicActivity.class));
            }
        });

        custom_magic_change_flash.setOnClickListener(v -> {
            // Posts with a null payload and leaves the flash views alone; in this holder they
            // change only when E_FLASH_CHANGED arrives.
            EventBus.onPostReceived("E_HOLDER_FLASH_CHANGE", null);
        });

        // The cached image takes precedence over the adapter's shared homePageIndex. If
        // cache_magic_img_new is set, a new HomePageIndexInfo is built from it and the cached jump
        // URL, which may be null. If it is empty or missing, the adapter data is used when
        // present. If neither exists, no image is loaded here.
        String cache_magic_img = DataCache2.get(mContext).getAsString("cache_magic_img_new");
        String cache_jump_url = DataCache2.get(mContext).getAsString("cache_magic_jump_url");
        if (!TextUtils.isEmpty(cache_magic_img)) {
            HomePageIndexInfo homePageIndexInfo = new HomePageIndexInfo();
            homePageIndexInfo.setImg_url_new(cache_magic_img);
            homePageIndexInfo.setJump_url(cache_jump_url);
            setTopInfo(homePageIndexInfo);
        } else {
            HomePageIndexInfo data = CustomCardAdapter.homePageIndex;
            if (data != null) {
                setTopInfo(data);
            }
        }

        if (AppUtils.hasColorSetting(mContext)) {
            custom_magic_flash_iv.setImageResource(R.drawable.angel_light_on_selector);
            custom_magic_flash_tv.setText(R.string.turn_off_flash);
        } else {
            custom_magic_flash_iv.setImageResource(R.drawable.angel_light_off_selector);
            custom_magic_flash_tv.setText(R.string.turn_on_flash);
        }
    }

    /**
     * Loads the image with Glide and shows home_magic_qian_holder_bg if loading fails. It also
     * replaces the click listener, so a tap follows the newest data's link; an empty or null jump
     * URL makes the tap do nothing.
     */
    private void setTopInfo(HomePageIndexInfo data) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.home_magic_qian_holder_bg);
        Glide.with(mContext)
                .load(data.getImg_url_new())
                .apply(options)
                .into(custom_pull_bg_iv);

        custom_pull_bg_iv.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(data.getJump_url())) {
                WebViewActivity.startMovie(mContext, data.getJump_url(), false);
            }
        });
    }

    @EventInject(eventType = "E_HOLDER_TOP_INDEX", runThread = TaskType.UI)
    public void onTopIndexInfoReceiver(EventData eventData) {
        // The payload must be a HomePageIndexInfo, or the cast throws ClassCastException.
        HomePageIndexInfo data = (HomePageIndexInfo) eventData;
        setTopInfo(data);
    }

    @Override
    public void unBind() {
        // Clears the list and context references held since construction.
        InjectUtils.injectUnregisterListenerAll(this);
        mPullZoomRecyclerView = null;
        mContext = null;
    }

    /**
     * Event exceptions are ignored.
     */
    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }
}
