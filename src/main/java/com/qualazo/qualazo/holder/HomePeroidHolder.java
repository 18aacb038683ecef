/*
 * Renders a home card from a PeriodStateBean in one of two modes, chosen by a saved notify switch.
 * With the switch on, the card shows a highlighted date and day message and a state label. With it
 * off, it shows a fixed prompt whose button turns the switch back on and opens
 * PeriodSettingActivity. binding draws only the first model; later data and state changes arrive
 * as bus events (E_HOLDER_PERIOD, E_HOLDER_PERIOD_OFF, E_HOLDER_PERIOD_STATUS) handled on the UI
 * thread. The isOpen field caches the switch and is reloaded from NotifyRemindSettings in binding
 * and onPeriodStatus, while onPeriodInfoReceiver relies on whatever value was cached last.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.PeriodSettingActivity;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/***
 * 首页经期相关holder
 */

public class HomePeroidHolder extends ModelViewHolder<PeriodStateBean> implements SubscriberListener {
    private static final String DONT_SHOW_TIPS_TAG = "dont_show_tips_tag";
    /**
     * Context of the item view, used for strings, settings and starting activities; it is set in
     * the constructor.
     */
    private Context mContext;
    /**
     * Cached copy of the saved notify switch, written by binding, onPeriodStatus and the
     * setting-button handlers, and read by onPeriodInfoReceiver to pick a mode.
     */
    private boolean isOpen;
    private PeriodStateBean periodStateBean;

    @BindView(R.id.home_period_setting_tv)
    TextView home_period_setting_tv;

    @BindView(R.id.home_period_info_tv)
    TextView home_period_info_tv;

    @BindView(R.id.home_period_holder_bg_iv)
    ImageView home_period_holder_bg_iv;

    @BindView(R.id.home_period_change_tv)
    TextView home_period_change_tv;

    @BindView(R.id.home_period_change_tv_invis)
    TextView home_period_change_tv_invis;

    @BindView(R.id.home_period_holder_bottom_rl)
    RelativeLayout home_period_holder_bottom_rl;

    public HomePeroidHolder(View itemView) {
        super(itemView);
        // Views must be bound before anything touches the @BindView fields, including the event
        // handlers registered just below.
        ButterKnife.bind(this, itemView);
        // The holder is registered on two buses: greenrobot's EventBus for onBgChange, and InjectUtils
        // for the @EventInject methods. unBind must undo both.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        InjectUtils.injectOnlyEvent(this);
        mContext = itemView.getContext();
        changeBg();
    }

    private void changeBg() {
    }

    /**
     * Inflates against the parent so layout params apply, but with attachToRoot false, leaving it
     * to the caller to attach the view.
     */
    public static HomePeroidHolder create(ViewGroup vp) {
        View itemView = LayoutInflater.from(vp.getContext()).inflate(R.layout.home_period_holder_layout, vp, false);
        return new HomePeroidHolder(itemView);
    }

    /**
     * Draws the switch-on mode for bean: the setting button offers turning reminders off, the info
     * line gets highlighted numbers, and the state label is chosen by the bean's state string.
     */
    private void setInfo(final PeriodStateBean bean){
        home_period_setting_tv.setText(R.string.home_call_setting_off);
        home_period_setting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is saved first. The card is then rewritten into the same off layout
                // used elsewhere, and this listener is replaced by one that calls setOnAndOpen, so
                // the button toggles instead of repeating the off action.
                JewelryNotifyModel notifyRemindSettings = NotifyRemindSettings.loadPeriodSettings(mContext);
                notifyRemindSettings.setNotifySwitch(false);
                NotifyRemindSettings.savePeriodSettings(mContext, notifyRemindSettings);
                isOpen = notifyRemindSettings.isNotifySwitch();
                home_period_setting_tv.setText(R.string.home_call_setting_on);
                home_period_info_tv.setText(R.string.home_period_info_text);
                home_period_change_tv.setVisibility(View.GONE);
                home_period_change_tv_invis.setVisibility(View.GONE);

                home_period_setting_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOnAndOpen();
                    }
                });
            }
        });

        final PeriodStateBean stateBean = bean;
        // getTime() must be shaped like YYYY-MM-DD. Characters 5–6 are the month and everything
        // from 8 on is the day, so "xxxx-04-07" gives "04" and "07", which Integer.valueOf turns
        // into 4 and 7.
        String month = stateBean.getTime().substring(5, 7);
        String day = stateBean.getTime().substring(8);
        // Only exact state codes select a branch; any other value, including null, falls to the
        // last branch, since TextUtils.equals accepts null.
        if (TextUtils.equals("SY", stateBean.getState())) {
            //延迟 显示其时间差
            home_period_change_tv.setText(mContext.getString(R.string.period_delay));
            home_period_change_tv_invis.setText(mContext.getString(R.string.period_delay));
            home_period_info_tv.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day), stateBean.getDay(), false));
            home_period_change_tv.setVisibility(View.VISIBLE);
            // The twin label holds the same text and stays INVISIBLE rather than GONE, so it keeps
            // taking layout space.
            home_period_change_tv_invis.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals("HY", stateBean.getState())) {
            //显示 延迟
            home_period_change_tv.setText(mContext.getString(R.string.period_delay));
            home_period_change_tv_invis.setText(mContext.getString(R.string.period_delay));
            home_period_info_tv.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day), stateBean.getDay(), false));
            // "HY" builds the same delay message as "SY" but hides both labels, leaving no state
            // label to click.
            home_period_change_tv.setVisibility(View.GONE);
            home_period_change_tv_invis.setVisibility(View.GONE);
        } else if (TextUtils.equals("D", stateBean.getState())) {
            //已开始 显示第几天
            home_period_change_tv.setText(mContext.getString(R.string.period_started));
            home_period_change_tv_invis.setText(mContext.getString(R.string.period_started));
            // The day count is formatted into the string resource, and the first occurrence of
            // that number is then highlighted.
            String info = mContext.getString(R.string.home_period_delay_set, stateBean.getDay());
            SpannableString spannableString = new SpannableString(info);
            spannableString = setStyle(info, spannableString, stateBean.getDay());
            home_period_info_tv.setText(spannableString);
            home_period_change_tv.setVisibility(View.VISIBLE);
            home_period_change_tv_invis.setVisibility(View.INVISIBLE);
        } else {
            //提前 显示其时间差
            home_period_change_tv.setText(mContext.getString(R.string.period_early));
            home_period_change_tv_invis.setText(mContext.getString(R.string.period_early));
            // Passing true selects the early wording in changeColor, whose argument order differs
            // from the delay wording.
            home_period_info_tv.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day), stateBean.getDay(), true));
            home_period_change_tv.setVisibility(View.VISIBLE);
            home_period_change_tv_invis.setVisibility(View.INVISIBLE);
        }

        // stateBean is final, so this listener reads the bean captured at this setInfo call, not a
        // later periodStateBean.
        home_period_change_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is chosen by state, and "SY" and "HY" share one event name.
                if (TextUtils.equals("SY", stateBean.getState()) || TextUtils.equals("HY", stateBean.getState())) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext,"angel_menstruation_delay");
                } else if (TextUtils.equals("D", stateBean.getState())) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext,"angel_menstruation_comed");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext,"angel_menstruation_early");
                }

              if (stateBean != null) {
                // Only "SY" calls the delay API. It runs on the io scheduler with results
                // delivered on the main thread, where only a failure produces visible feedback, a
                // network-error toast.
                if (TextUtils.equals(stateBean.getState(), "SY"))
                  ApiClient.periodApi.delayPeriod()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<HttpBaseBean<PeriodBean>>() {
                        @Override
                        public void onNext(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                          ToastUtils.showShortRes(mContext, R.string.error_net);
                        }
                      });
              }
                // Posted right after subscribing and for every state, so listeners get
                // E_HOLDER_PERIOD_CHANGE with null data without waiting for any request to finish.
                EventBus.onPostReceived("E_HOLDER_PERIOD_CHANGE", null);
            }
        });
    }

    /**
     * Saves the switch as on, refreshes isOpen, logs the click event and opens
     * PeriodSettingActivity with isChangePeriod true; the card itself is not redrawn here.
     */
    private void setOnAndOpen(){
        JewelryNotifyModel notifyRemindSettings = NotifyRemindSettings.loadPeriodSettings(mContext);
        notifyRemindSettings.setNotifySwitch(true);
        NotifyRemindSettings.savePeriodSettings(mContext, notifyRemindSettings);
        isOpen = notifyRemindSettings.isNotifySwitch();

        MobclickAgent.onEvent(QualaZoApplication.appContext,"angel_menstruation_click");

        Intent intent = new Intent(mContext, PeriodSettingActivity.class);
        intent.putExtra("isChangePeriod",true);
        mContext.startActivity(intent);
    }

    /**
     * Formats one of two sentences and highlights the three numbers in it. isState true uses
     * home_period_before with (month, day, count); false uses home_period_delay with (count,
     * month, day). Each number is found by text search, so every number must appear in the
     * formatted sentence, because a -1 index would make setSpan throw.
     */
    private SpannableString changeColor(int start_month, int start_day, int day, boolean isState) {

        String sentence;
        if (isState) {
            //提前
            sentence = mContext.getString(R.string.home_period_before, start_month, start_day,day);
            // Searching for the day after the month's position keeps the two apart. For month 4,
            // day 7 and count 3, index1 is the first "4", index2 is the first "7" after it, and
            // index3 is the last "3".
            int index1 = sentence.indexOf("" + start_month);
            int index2 = sentence.indexOf("" + start_day, index1 + 1);
            int index3 = sentence.lastIndexOf(""+day);
            SpannableString spannableString = new SpannableString(sentence);
            spannableString = setStyle(sentence, spannableString, start_month, index1);
            spannableString = setStyle(sentence, spannableString, start_day, index2);
            spannableString = setStyle(sentence, spannableString, day, index3);
            return spannableString;
        } else {
            //延迟
            sentence = mContext.getString(R.string.home_period_delay, day, start_month, start_day);
            // In the delay order the count comes first, so the month is searched after it and the
            // day is taken from the end.
            int index1 = sentence.indexOf("" + day);
            int index2 = sentence.indexOf("" + start_month, index1 + 1);
            int index3 = sentence.lastIndexOf("" + start_day);
            SpannableString spannableString = new SpannableString(sentence);
            spannableString = setStyle(sentence, spannableString, start_month, index2);
            spannableString = setStyle(sentence, spannableString, start_day, index3);
            spannableString = setStyle(sentence, spannableString, day, index1);
            return spannableString;
        }
    }

    /**
     * Applies size, bold and color spans over the decimal digits of day starting at index1, so day
     * 12 at index 5 covers 5 to 7. The same SpannableString is changed in place and returned.
     */
    private SpannableString setStyle(String text, SpannableString spannable, int day, int index1) {
        int index2 = index1 + ("" + day).length();
        // With dip set to true, 20 is measured in density-independent pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styling from spreading onto text inserted at either
        // edge.
        spannable.setSpan(sizeSpan, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd9bd93")), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action) {
        // Only this action string triggers a change; any other string posted on the default bus is
        // ignored.
        if ("action_user_gendet_change".equals(action)) {
            changeBg();
        }
    }

    @EventInject(eventType = "E_HOLDER_PERIOD_STATUS", runThread = TaskType.UI)
    public void onPeriodStatus(EventData eventData){
        JewelryNotifyModel notifyRemindSettings = NotifyRemindSettings.loadPeriodSettings(mContext);
        isOpen = notifyRemindSettings.isNotifySwitch();
    }

    @EventInject(eventType = "E_HOLDER_PERIOD", runThread = TaskType.UI)
    public void onPeriodInfoReceiver(EventData e){

        // The cast requires the posted EventData to be a PeriodStateBean; any other type throws
        // ClassCastException.
        periodStateBean = (PeriodStateBean) e;
        // Uses the last cached isOpen without reloading settings.
        if (isOpen) {
            setInfo(periodStateBean);
        } else {
            //免打扰
            home_period_setting_tv.setText(R.string.home_call_setting_on);
            home_period_info_tv.setText(R.string.home_period_info_text);
            home_period_change_tv.setVisibility(View.GONE);
            home_period_change_tv_invis.setVisibility(View.GONE);
            home_period_setting_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnAndOpen();
                }
            });
        }
    }

    @EventInject(eventType = "E_HOLDER_PERIOD_OFF", runThread = TaskType.UI)
    public void onPeriodInfoReceiverOff(EventData e){
        //免打扰
        home_period_setting_tv.setText(R.string.home_call_setting_on);
        home_period_info_tv.setText(R.string.home_period_info_text);
        home_period_change_tv.setVisibility(View.GONE);
        home_period_change_tv_invis.setVisibility(View.GONE);
        home_period_setting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnAndOpen();
            }
        });
    }

    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {
    }

    @Override
    public void unBind() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Set on the first binding call and never cleared, so this holder draws its model only once;
     * later data reaches it through E_HOLDER_PERIOD.
     */
    private boolean isBinding;

    @Override
    public void binding(PeriodStateBean model) {
        if (isBinding) {
            return;
        }
        isBinding = true;

        // Reloads the saved switch so the first draw reflects stored settings.
        JewelryNotifyModel notifyRemindSettings = NotifyRemindSettings.loadPeriodSettings(mContext);
        isOpen = notifyRemindSettings.isNotifySwitch();

        if (isOpen) {
            // A null model leaves the switch-on views as they are in the layout.
            if (model != null)
                setInfo(model);
        } else {
            //免打扰
            home_period_setting_tv.setText(R.string.home_call_setting_on);
            home_period_info_tv.setText(R.string.home_period_info_text);
            home_period_change_tv.setVisibility(View.GONE);
            home_period_change_tv_invis.setVisibility(View.GONE);
            home_period_setting_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnAndOpen();
                }
            });
        }

        // The background image and the bottom bar both log the same event and open
        // PeriodSettingActivity without the isChangePeriod extra.
        home_period_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext,"angel_menstruation_click");
                mContext.startActivity(new Intent(mContext, PeriodSettingActivity.class));
            }
        });

        home_period_holder_bottom_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext,"angel_menstruation_click");
                mContext.startActivity(new Intent(mContext, PeriodSettingActivity.class));
            }
        });

    }

    /**
     * Highlights only the first occurrence of day in text, with the same spans as the
     * four-argument overload.
     */
    private SpannableString setStyle(String text, SpannableString spannable, int day) {
        String num = "" + day;
        int numSize = num.length();

        // If day's digits are absent, index1 is -1 and setSpan throws. For day 5 whose first "5"
        // is at index 3, the spans cover 3 to 4.
        int index1 = text.indexOf("" + day);
        int index2 = index1 + numSize;
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        spannable.setSpan(sizeSpan, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd9bd93")), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
