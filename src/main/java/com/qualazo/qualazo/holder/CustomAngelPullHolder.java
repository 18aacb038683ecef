/*
 * Serves as the pull-to-zoom header of the home list. On its first binding, the background image
 * becomes the zoom view and the container becomes the header of the PullZoomRecyclerView. The
 * banner image is loaded with Glide, and tapping it opens a web page when a jump URL exists. The
 * banner data comes from DataCache2 when it is cached, otherwise from
 * CustomCardAdapter.homePageIndex, and it is replaced later by E_HOLDER_TOP_INDEX events. The
 * colour button opens one of two activities depending on the current jewelry. The light button
 * posts E_HOLDER_FLASH_CHANGE, and its icon is refreshed on E_FLASH_CHANGED.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryUtils;

public class CustomAngelPullHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {
    /**
     * Static, so each call to create overwrites it for every instance.
     */
    private static int current_type = 1;
    private Context mContext;
    private boolean isBinding;

    @BindView(R.id.custom_pull_holder_bg_rl)
    ConstraintLayout custom_pull_holder_bg_rl;

    @BindView(R.id.custom_pull_bg_iv)
    ImageView custom_pull_bg_iv;

    @BindView(R.id.custom_color_set_iv)
    ImageView custom_color_set_iv;

    @BindView(R.id.custom_light_iv)
    ImageView custom_light_iv;

    /**
     * List passed in at construction; binding hands it the zoom and header views, and unBind sets
     * it to null.
     */
    private PullZoomRecyclerView mPullZoomRecyclerView;

    public CustomAngelPullHolder(View itemView, PullZoomRecyclerView pullZoomRecyclerView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        this.mPullZoomRecyclerView = pullZoomRecyclerView;
        // Registers onFlashReceiver and onTopIndexInfoReceiver for framework events until unBind.
        InjectUtils.injectOnlyEvent(this);
    }

    public static CustomAngelPullHolder create(ViewGroup parent, PullZoomRecyclerView pullZoomRecyclerView, int fromType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_angel_pull_holder_layout, parent, false);
        current_type = fromType;
        return new CustomAngelPullHolder(view, pullZoomRecyclerView);
    }


    private void setTopInfo(HomePageIndexInfo homePageIndex) {
        // If the image load fails, the bundled header drawable is shown instead.
        RequestOptions errorOptions = new RequestOptions()
                .error(R.drawable.home_angel_qian_holder_bg);

        Glide.with(mContext)
                .load(homePageIndex.getImg_url())
                .apply(errorOptions)
                .into(custom_pull_bg_iv);
        // Each call replaces the listener, so a tap always uses the most recent info. An empty or
        // null jump URL makes the tap do nothing.
        custom_pull_bg_iv.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(homePageIndex.getJump_url())) {
                WebViewActivity.startMovie(mContext, homePageIndex.getJump_url(), false);
            }
        });
    }


    @Override
    public void binding(BaseModel model) {
        // The once-only guard stops a rebind from re-registering the zoom views and reloading the
        // banner.
        if (isBinding)
            return;
        isBinding = true;
        // The PullZoomRecyclerView needs both the view to scale and its container before a pull
        // can zoom.
        mPullZoomRecyclerView.setZoomView(custom_pull_bg_iv);
        mPullZoomRecyclerView.setHeaderContainer(custom_pull_holder_bg_rl);

        custom_color_set_iv.setOnClickListener(view -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_flash_set");
            if (JewelryUtils.isCurrentKnownJewelry()) {
                mContext.startActivity(new Intent(mContext, BrightModeActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, BrightPartMusicActivity.class));
            }

        });

        custom_light_iv.setOnClickListener(view -> {
            // Only posts a request, with a null payload; the icon changes later, when
            // E_FLASH_CHANGED arrives.
            EventBus.onPostReceived("E_HOLDER_FLASH_CHANGE", null);
        });

        // Cached values take priority over the adapter's static field. jump_url may be null here,
        // and setTopInfo's isEmpty check handles that.
        String img_url = DataCache2.get(mContext).getAsString("cache_angel_img");
        String jump_url = DataCache2.get(mContext).getAsString("cache_angel_jump_url");
        if (!TextUtils.isEmpty(img_url)) {
            HomePageIndexInfo homePageIndex = new HomePageIndexInfo();
            homePageIndex.setImg_url(img_url);
            homePageIndex.setJump_url(jump_url);
            setTopInfo(homePageIndex);
        } else if (CustomCardAdapter.homePageIndex != null) {
            setTopInfo(CustomCardAdapter.homePageIndex);
        }
        // Same icon rule as onFlashReceiver, applied once at bind time.
        if (AppUtils.hasColorSetting(mContext)) {
            custom_light_iv.setImageResource(R.drawable.custom_pull_light_on_selector);
        } else {
            custom_light_iv.setImageResource(R.drawable.custom_pull_light_off_selector);
        }
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable e) {

    }

    @EventInject(eventType = "E_FLASH_CHANGED", runThread = TaskType.UI)
    public void onFlashReceiver(EventData eventData) {
        if (AppUtils.hasColorSetting(mContext)) {
            custom_light_iv.setImageResource(R.drawable.custom_pull_light_on_selector);
        } else {
            custom_light_iv.setImageResource(R.drawable.custom_pull_light_off_selector);
        }
    }

    @EventInject(eventType = "E_HOLDER_TOP_INDEX", runThread = TaskType.UI)
    public void onTopIndexInfoReceiver(EventData eventData) {
        // The posted payload must be a HomePageIndexInfo; any other EventData fails this cast.
        HomePageIndexInfo homePageIndexInfo = (HomePageIndexInfo) eventData;
        setTopInfo(homePageIndexInfo);
    }

    @Override
    public void unBind() {
        // Stops event delivery, then drops the list and context references.
        InjectUtils.injectUnregisterListenerAll(this);
        this.mPullZoomRecyclerView = null;
        mContext = null;
    }
}
