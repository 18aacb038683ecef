/*
 * Constellation card for the home list: it shows a summary text and a rating from a
 * ConstellationIndexBean, blurs a bottom strip against the card's root view, and opens
 * ConstellationActivity with an analytics event when the background image or the setting button is
 * tapped. Data reaches the views either through binding or through an EventBus post of a
 * ConstellationIndexBean, and both paths write the same text, rating and button listener. The
 * constructor registers with the default EventBus and unBind unregisters, so every constructed
 * holder needs unBind. Instances come from create, which also sets the shared blur root.
 */
package com.qualazo.qualazo.holder;

import android.view.LayoutInflater;
import butterknife.ButterKnife;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.widget.BlurProcessor;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import ui.holder.ModelViewHolder;

import common.Logger;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeConstellationHolder extends ModelViewHolder<ConstellationIndexBean> {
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
     * Static, so all instances share it: each create call overwrites it with the newest inflated
     * root, and binding uses whichever root was set last.
     */
    private static ViewGroup blurRootView;
    private boolean eventReceived;
    /**
     * Becomes true once binding gets a non-null model; later binding calls then return at once, so
     * later data reaches the views only through the EventBus handler. A null model leaves it
     * false, so the next call runs setup again.
     */
    private boolean bound;
    private Context context;


    private void changeBg() {
        
    }

    @Override
    public void binding(final ConstellationIndexBean model) {
        if (bound){
            return;
        }
        if (model != null){
            bound = true;
        }
        Logger.log("binding.......");
        home_constellation_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_constellation_click");
                context.startActivity(new Intent(context, ConstellationActivity.class));
            }
        });
        // The blur uses the shared root as its source with a BlurProcessor built from this
        // holder's context, at radius 20.
        bottomBlurView.setupWith(blurRootView, new BlurProcessor(context)).setBlurRadius(20);
        if (model != null) {
            Logger.log("binding.......1");
            home_constellation_info_tv.setText(model.getConstellation().getSummery());
            // getAll() yields a string that is parsed as a float, e.g. "4" gives a rating of 4.0;
            // a value that is not numeric throws NumberFormatException.
            home_constellation_ratingBar.setRating(Float.parseFloat(model.getConstellation().getAll()));
            home_constellation_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_constellation_click");
                    Intent intent = new Intent(context, ConstellationActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(final String event) {
        if ("action_user_gendet_change".equals(event)) {
            changeBg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstellationIndexBean bean) {
        Logger.log("aab HomeConstellationHolder EventBus Post");
        // A null post is ignored; any other bean replaces the text, the rating and the button
        // listener, and ThreadMode.MAIN makes these view updates run on the main thread.
        if (bean == null) return;
        home_constellation_info_tv.setText(bean.getConstellation().getSummery());
        home_constellation_ratingBar.setRating(Float.parseFloat(bean.getConstellation().getAll()));
        home_constellation_setting_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_constellation_click");
                Intent intent = new Intent(context, ConstellationActivity.class);
                context.startActivity(intent);
            }
        });
        eventReceived = true;
    }

    @Override
    public void unBind() {
        // Pairs with the register call in the constructor; without it the EventBus keeps a
        // reference to this holder and keeps delivering beans to it.
        EventBus.getDefault().unregister(this);
    }

    protected HomeConstellationHolder(View itemView) {
        super(itemView);
        // Views are bound before registering, so an event delivered right after registration finds
        // the fields set.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        EventBus.getDefault().register(this);
    }

    public static HomeConstellationHolder create(ViewGroup parent) {
        // attachToRoot is false: the parent supplies layout params but does not get the view as a
        // child.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_constellation_holder_layout, parent, false);
        blurRootView = (ViewGroup) view;
        return new HomeConstellationHolder(view);
    }
}
