/*
 * Pull-to-zoom variant of the constellation card: on first binding it hands its background image
 * and background layout to a PullZoomRecyclerView as zoom view and header container, then shows
 * the summary text and rating and wires taps to open ConstellationActivity with an analytics
 * event. The constructor sets the shared blur root to this item view, stores the list, and
 * registers with the default EventBus; a posted ConstellationIndexBean updates the same views as
 * binding. unBind unregisters and drops the list, the context and the shared blur root, so binding
 * must not run after unBind.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.BlurProcessor;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import ui.holder.ModelViewHolder;

import common.Logger;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeConstellationPullHolder extends ModelViewHolder<ConstellationIndexBean> {
    @BindView(R.id.home_constellation_ratingBar)
    RatingBar home_constellation_ratingBar;
    @BindView(R.id.home_constellation_info_tv)
    TextView home_constellation_info_tv;
    @BindView(R.id.home_constellation_setting_bt)
    TextView home_constellation_setting_bt;
    @BindView(R.id.home_constellation_holder_bg_iv)
    ImageView home_constellation_holder_bg_iv;
    @BindView(R.id.bottomBlurView)
    BlurView bottomBlurView;
    /**
     * Static, so it is shared by all instances; the newest constructor call sets it and any
     * instance's unBind clears it for all of them.
     */
    private static ViewGroup blurRootView;
    @BindView(R.id.home_constellation_holder_bg_rl)
    RelativeLayout mHomeConstellationHolderBgRl;
    private boolean eventReceived;
    /**
     * Becomes true once binding gets a non-null model; later binding calls then return before any
     * setup, so the zoom view, header and listeners are configured once. A null model leaves it
     * false.
     */
    private boolean bound;
    /**
     * List that zooms this card's header; supplied by the constructor and set to null by unBind.
     */
    private PullZoomRecyclerView recyclerView;
    private Context context;


    private void changeBg() {

    }

    @Override
    public void binding(final ConstellationIndexBean model) {
        if(bound){
            return;
        }
        if(model!=null){
            bound=true;
        }
        // The image is the view that zooms and the RelativeLayout is its header container; both
        // come from the binding, so the views must be bound before this runs.
        recyclerView.setZoomView(home_constellation_holder_bg_iv);
        recyclerView.setHeaderContainer(mHomeConstellationHolderBgRl);
        Logger.log("binding.......");
        home_constellation_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(QualaZoApplication.appContext,"magic_constellation_click");
                context.startActivity(new Intent(context, ConstellationActivity.class));
            }
        });
        // The blur uses the shared root as its source, at radius 20.
        bottomBlurView.setupWith(blurRootView,new BlurProcessor(context)).setBlurRadius(20);
        if (model != null){
            Logger.log("binding.......1");
            home_constellation_info_tv.setText(model.getConstellation().getSummery());
            // getAll() is parsed as a float, e.g. "3.5" gives 3.5; a value that is not numeric
            // throws NumberFormatException.
            home_constellation_ratingBar.setRating(Float.parseFloat(model.getConstellation().getAll()));
            home_constellation_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext,"magic_constellation_click");
                    Intent intent = new Intent(context, ConstellationActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(final String event){
        if ("action_user_gendet_change".equals(event)){
            changeBg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstellationIndexBean bean) {
        // A null post is ignored; otherwise the text, the rating and the button listener are
        // replaced on the main thread.
        if (bean == null) return;
        home_constellation_info_tv.setText(bean.getConstellation().getSummery());
        home_constellation_ratingBar.setRating(Float.parseFloat(bean.getConstellation().getAll()));
        home_constellation_setting_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(QualaZoApplication.appContext,"magic_constellation_click");
                Intent intent = new Intent(context, ConstellationActivity.class);
                context.startActivity(intent);
            }
        });
       eventReceived=true;

    }

    @Override
    public void unBind() {
        // Unregistering first stops further beans from reaching views whose context is about to be
        // cleared.
        EventBus.getDefault().unregister(this);
        recyclerView = null;
        context = null;
        // Clearing the static field affects every instance, not only this one.
        blurRootView=null;
    }

    protected HomeConstellationPullHolder(View itemView, PullZoomRecyclerView recyclerView) {
        super(itemView);
        // Views are bound before registering, so an event delivered after registration finds the
        // fields set.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        blurRootView = (ViewGroup) itemView;
        this.recyclerView = recyclerView;
        EventBus.getDefault().register(this);
    }

}
