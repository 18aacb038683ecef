/*
 * Home-screen card for the sedentary reminder. It shows one of three things: a prompt to turn the
 * reminder on, a not-connected message, or the latest sedentary time with its numbers highlighted.
 * binding wires the card tap once and renders with no data; later HomeSedentaryBean posts on
 * EventBus call refreshInfo with the real time. The reminder switch comes from
 * NotifyRemindSettings and the jewelry connection from JewelryState, and both are read fresh on
 * every refresh. Views are bound before EventBus registration, so an event never reaches unbound
 * fields.
 */
package com.qualazo.qualazo.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.SedentaryReminderActivity;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 久坐holder
 */

public class HomeSedentaryHolder extends ModelViewHolder<HomeSedentaryBean> {
    @BindView(R.id.home_sedentary_info_tv)
    TextView home_sedentary_info_tv;

    @BindView(R.id.home_sedentary_setting_steptarget_tv)
    TextView home_sedentary_setting_steptarget_tv;

    @BindView(R.id.home_sedentary_holder_title_tv)
    TextView home_sedentary_holder_title_tv;

    @BindView(R.id.home_sedentary_holder_bg_iv)
    ImageView home_sedentary_holder_bg_iv;

    /**
     * The item view's context, used to start activities, load reminder settings and format
     * strings.
     */
    private Context context;

    /**
     * Callers go through create, which inflates the layout against the parent for its layout
     * params without attaching it.
     */
    protected HomeSedentaryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        EventBus.getDefault().register(this);
    }

    public static HomeSedentaryHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_sedentary_holder_layout, parent, false);
        return new HomeSedentaryHolder(view);
    }

    /**
     * Makes binding run only once per holder, so the tap listener and first render are set up a
     * single time; after that, updates arrive only through EventBus.
     */
    private boolean isBinding = false;

    @Override
    public void binding(HomeSedentaryBean sedentaryBean) {
        if (isBinding) {
            return;
        } else {
            isBinding = true;
        }
        // A card tap opens the reminder screen without the "open" extra that the turn-on button
        // adds.
        home_sedentary_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_sedentary_turn_on");
                context.startActivity(new Intent(context, SedentaryReminderActivity.class));
            }
        });
        // A null bean counts as 0 minutes, so a connected, enabled reminder shows the zero-minute
        // text until a HomeSedentaryBean event arrives.
        refreshInfo(null);
    }

    private void changeBg() {
        if (QualaZoApplication.currentOwner.getGender() == 0)
        {
            home_sedentary_holder_bg_iv.setImageResource(R.drawable.home_sedentary_new_holder_bg);

        } else {
            home_sedentary_holder_bg_iv.setImageResource(R.drawable.home_sedentary_new_holder_bg);
        }
    }

    /**
     * Checks run in order: reminder off gives the turn-on prompt; on but not connected gives the
     * not-connected text; on and connected gives the formatted time. Each call replaces the
     * button's listener, so the button follows the last refresh.
     */
    private void refreshInfo(HomeSedentaryBean sedentaryBean) {
        if(!NotifyRemindSettings.loadSedentarySettings(context).isNotifySwitch()){
            home_sedentary_info_tv.setText(R.string.home_sedentray_holder_nopaired_info);
            home_sedentary_setting_steptarget_tv.setText(R.string.home_call_setting_on);
            home_sedentary_setting_steptarget_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_sedentary_turn_on");
                    Intent intent = new Intent(context, SedentaryReminderActivity.class);
                    intent.putExtra("HomeSedentaryHolder","open");
                    context.startActivity(intent);
                }
            });
            return;
        }

        home_sedentary_setting_steptarget_tv.setText(R.string.home_call_setting_off);
        home_sedentary_setting_steptarget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = 首饰已连接
                if(JewelryState.getInstance().getConnectState()!=2) {
                    ToastUtils.showLongRes(context, R.string.error_jewelry_connect);
                }else{
                    // An empty repeat value is what is sent to the jewelry to switch the reminder
                    // off, and the stored switch is then cleared. The card text is not redrawn
                    // here; it changes on the next refreshInfo.
                    Sedentary sedentary = new Sedentary();
                    sedentary.setRepeatRemind("");
                    JewelryManager.getInstance().sendSedentarySettings(sedentary);
                    MmkvPrefs.put(context,NotifyRemindSettings.sedentarySwitchKey,false);
                }
            }
        });

        // The button already reads turn-off at this point, so a disconnected device still shows
        // it, and tapping it brings up the connection-error toast.
        if(JewelryState.getInstance().getConnectState()!=2){
            home_sedentary_info_tv.setText(R.string.home_sedentray_holder_nopaired_info);
            return;
        }

        // Time is in minutes. For example, 120 gives hour 2 and min 0, so the hour-only text; 45
        // gives hour 0, so the minute-only text; 135 gives hour 2 and min 15, so the
        // hour-and-minute text. The int casts drop any fraction.
        double sedentaryTime = sedentaryBean == null ? 0D : sedentaryBean.getSedentaryTime();
        int hour = (int) (sedentaryTime / 60);
        int min = (int) (sedentaryTime % 60);
        SpannableString sp;
        String infoStr;
        if (hour > 0 && min == 0) {
            infoStr = context.getString(R.string.recent_sedentary_hour, hour);
            sp = new SpannableString(infoStr);
            sp = setStyle(infoStr, sp, hour);
        } else if (hour < 1) {
            infoStr = context.getString(R.string.recent_sedentary, min);
            sp = new SpannableString(infoStr);
            sp = setStyle(infoStr, sp, min);
        } else {
            infoStr = context.getString(R.string.recent_sedentary_hour_min, hour, min);
            sp = new SpannableString(infoStr);
            // Minutes and hours are styled one after the other on the same SpannableString, so
            // both numbers end up highlighted.
            sp = setStyle(infoStr, sp, min);
            sp = setStyle(infoStr, sp, hour);
        }
        home_sedentary_info_tv.setText(sp);

    }

    /**
     * Applies a 20dp size, bold and a fixed color to the first occurrence of value's decimal
     * digits in info, then returns the same sp it changed. For text such as "2 h 15 min" and value
     * 15, start is 4 and length is 2.
     */
    private SpannableString setStyle(String info, SpannableString sp, int value) {
        int valueLength = (value + "").length();
        int start = info.indexOf(value + "");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
        sp.setSpan(span, start, start + valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体加粗
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        sp.setSpan(styleSpan, start, start + valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffd9bd93"));
        sp.setSpan(colorSpan, start, start + valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Every String event on the bus arrives here, but only the gender-change action does anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action) {
        if ("action_user_gendet_change".equals(action)) {
            changeBg();
        }
    }

    /**
     * Delivered on the main thread, so refreshInfo can update views directly; unlike binding, this
     * path passes the real sedentary time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeSedentaryBean sedentaryBean) {
        Logger.debug("sedentartTime :"+sedentaryBean.getSedentaryTime());
        refreshInfo(sedentaryBean);
    }
}
