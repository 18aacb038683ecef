/*
 * Shows a pull-to-zoom header with today's month/day date, a constellation summary and a star
 * rating, and opens ConstellationActivity when its image or button is tapped. The constructor
 * binds the views through ButterKnife and registers the holder with greenrobot EventBus. binding
 * fills the date and hands the image to the PullZoomRecyclerView, and fills summary and rating
 * when a bean is given. ConstellationIndexBean events posted later overwrite the summary and
 * rating, even after binding has stopped accepting data. unBind must run to end the bus
 * registration and drop the list, context and font references.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.TypefaceSpan;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

import common.Logger;
import common.LocaleUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AngelHomeConstellationPullHolder extends ModelViewHolder<ConstellationIndexBean> {

    @BindView(R.id.home_constellation_ratingBar)
    RatingBar home_constellation_ratingBar;
    @BindView(R.id.home_angel_constellation_info_tv)
    TextView home_constellation_info_tv;
    @BindView(R.id.home_constellation_setting_bt)
    TextView home_constellation_setting_bt;

    @BindView(R.id.home_constellation_holder_bg_rl)
    RelativeLayout mHomeConstellationHolderBgRl;
    @BindView(R.id.home_constellation_holder_bg_iv)
    ImageView home_constellation_holder_bg_iv;
    @BindView(R.id.home_angel_constellation_date)
    TextView home_angel_constellation_date;
    /**
     * Supplied by the constructor; binding gives it the zoom image and header container, and
     * unBind sets it to null.
     */
    private PullZoomRecyclerView pullZoomView;

    private Typeface typeface;
    private TypefaceSpan textFormatter;
    /**
     * Taken from the background image view during binding; the click handlers read it through
     * getContext, so they depend on binding having run and unBind not having cleared it.
     */
    private Context context;

    /**
     * Set once a non-null bean has arrived over the bus.
     */
    private boolean eventReceived;


    /**
     * Registering here must be paired with unBind's unregister, or the bus keeps this holder
     * reachable and keeps delivering events to it.
     */
    protected AngelHomeConstellationPullHolder(View itemView, PullZoomRecyclerView pullZoomView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.pullZoomView = pullZoomView;
        EventBus.getDefault().register(this);
    }

    /**
     * Picks the background by the current owner's gender value; both branches use the same
     * drawable resource.
     */
    private void changeBg() {
        if (QualaZoApplication.currentOwner.getGender() == 0) {
            home_constellation_holder_bg_iv.setImageResource(R.drawable.home_angel_qian_holder_bg);
        } else {
            home_constellation_holder_bg_iv.setImageResource(R.drawable.home_angel_qian_holder_bg);
        }
    }


    /**
     * Becomes true after the first binding with a non-null bean, and then turns every later
     * binding call into a no-op.
     */
    private boolean bound;

    @Override
    public void binding(ConstellationIndexBean Bean) {
        // After a bound bean, a second bean passed here is ignored, so fresh data can only come
        // through onEventMainThread.
        if (bound) {
            return;
        }
        // A null bean leaves the flag false, so a later call with real data can still fill in the
        // text and rating.
        if (Bean != null) {
            bound = true;
        }
        // Zero-padded month and day in the default time zone, e.g. 5 March gives "03" and "05",
        // shown as "03/05".
        SimpleDateFormat sdr = new SimpleDateFormat("MM");
        SimpleDateFormat sdrr = new SimpleDateFormat("dd");
        Date curDate = new Date();
        context = home_constellation_holder_bg_iv.getContext();
        // The font is loaded once and kept until unBind clears it, so repeated binding calls reuse
        // it.
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(context, R.font.britanic);
        }
        if (textFormatter == null) {
            textFormatter = new TypefaceSpan(typeface);
        }
        home_angel_constellation_date.setText(sdr.format(curDate) + "/" +sdrr.format(curDate));
        home_angel_constellation_date.setTypeface(typeface);
        // Lets the pull-zoom list scale this image inside this container when the user pulls the
        // list down.
        pullZoomView.setZoomView(home_constellation_holder_bg_iv);
        pullZoomView.setHeaderContainer(mHomeConstellationHolderBgRl);
        Logger.debug("binding.......");
        home_constellation_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_constellation_click");
                getContext(AngelHomeConstellationPullHolder.this).startActivity( new Intent(getContext(AngelHomeConstellationPullHolder.this), ConstellationActivity.class));
            }
        });
        // Outside Chinese locales the button is widened to 140dp, converted to pixels for the
        // layout params.
        if (!LocaleUtils.isChinese(context)) {
            ViewGroup.LayoutParams layoutParams = home_constellation_setting_bt.getLayoutParams();
            layoutParams.width = LocaleUtils.dp2px(context, 140.0F);
            home_constellation_setting_bt.setLayoutParams(layoutParams);
        }
        if (Bean != null) {
            Logger.debug("binding.......1");
            home_constellation_info_tv.setText(Bean.getConstellation().getSummery());
            // The overall score arrives as a string; Float.parseFloat throws NumberFormatException
            // for non-numeric text and NullPointerException for null.
            home_constellation_ratingBar.setRating(Float.parseFloat(Bean.getConstellation().getAll()));
            home_constellation_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_constellation_click");
                    Intent intent = new Intent(getContext(AngelHomeConstellationPullHolder.this), ConstellationActivity.class);
                    getContext(AngelHomeConstellationPullHolder.this).startActivity(intent);
                }
            });
        }
    }

    /**
     * Static accessor used by the anonymous click listeners; returns null before binding or after
     * unBind.
     */
    static Context getContext(AngelHomeConstellationPullHolder bottomAppViewHolder) {
        return bottomAppViewHolder.context;
    }


    /**
     * Delivered on the main thread, so it can touch views; every other String posted on the bus is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String event) {
        if ("action_user_gendet_change".equals(event)) {
            changeBg();
        }
    }

    /**
     * Bypasses the bound guard, so each non-null bean posted refreshes the summary and rating; the
     * click listener is installed here too because binding may have run with a null bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstellationIndexBean event) {
        if (event == null) {
            return;
        }
        Logger.debug("aab AngelHomeConstellationPullHolder EventBus Receiver");
        home_constellation_info_tv.setText(event.getConstellation().getSummery());
        home_constellation_ratingBar.setRating(Float.parseFloat(event.getConstellation().getAll()));
        home_constellation_setting_bt.invalidate();
        home_constellation_setting_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_constellation_click");
                Intent intent = new Intent(getContext(AngelHomeConstellationPullHolder.this), ConstellationActivity.class);
                getContext(AngelHomeConstellationPullHolder.this).startActivity(intent);
            }
        });
        eventReceived = true;
    }


    /**
     * Only ends the bus registration and drops held references; the ButterKnife view fields stay
     * set.
     */
    @Override
    public void unBind() {
        EventBus.getDefault().unregister(this);
        pullZoomView = null;
        context = null;
        typeface = null;
        textFormatter = null;
    }
}
