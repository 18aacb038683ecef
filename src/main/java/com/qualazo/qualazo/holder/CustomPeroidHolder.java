/*
 * Drives a home-screen card for period reminders: an icon, a title, a status line and a detail
 * line whose numbers are enlarged, bolded and tinted. Two pieces of state decide the text. isOpen
 * mirrors the reminder switch saved in NotifyRemindSettings. periodStateBean starts from the
 * static CustomCardAdapter.periodState and is replaced by E_HOLDER_PERIOD events. Every redraw
 * goes through setInfo, which picks a message by the bean's state code and hands digit positions
 * to setStyle; a tap opens PeriodSettingActivity.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.qualazo.qualazo.activity.PeriodSettingActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryUtils;

import common.Logger;

public class CustomPeroidHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {
    private Context mContext;
    /**
     * Makes binding run once per holder; later text changes arrive only through the three event
     * handlers.
     */
    private boolean isBinding;

    @BindView(R.id.icon_custom)
    ImageView icon_custom;
    @BindView(R.id.custom_title_tv)
    TextView custom_title_tv;
    @BindView(R.id.custom_status_tv)
    TextView custom_status_tv;
    @BindView(R.id.custom_content_cl)
    View custom_content_cl;
    @BindView(R.id.custom_detail_tv)
    TextView custom_detail_tv;

    /**
     * While false, setInfo shows the default text whatever the bean holds.
     */
    private boolean isOpen = false;
    /**
     * Kept when E_HOLDER_PERIOD_OFF clears the text, so E_HOLDER_PERIOD_STATUS can draw it again.
     */
    private PeriodStateBean periodStateBean;

    public CustomPeroidHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        ButterKnife.bind(CustomPeroidHolder.this, itemView);
        InjectUtils.injectOnlyEvent(this);

        custom_content_cl.setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_menstruation_click");
            mContext.startActivity(new Intent(mContext, PeriodSettingActivity.class));
        });
    }


    /**
     * Formats one of two messages and highlights its three numbers, searching in the order the
     * arguments are formatted. With before true the order is month, day, days. The day search
     * starts one past the month match, so equal values such as month 3 and day 3 land on separate
     * characters, and days is taken from its last occurrence. With before false the delay message
     * is searched in the order days, month, day. A number that is not found yields -1, which the
     * four-argument setStyle catches.
     */
    private SpannableString changeColor(int month, int day, int days, boolean before) {
        if (before) {
            String normalInfo = mContext.getString(R.string.home_period_before, month, day, days);
            int start1 = normalInfo.indexOf(month + "");
            int start2 = normalInfo.indexOf(day + "", start1 + 1);
            int start3 = normalInfo.lastIndexOf(days + "");
            SpannableString spanBuilder = new SpannableString(normalInfo);
            spanBuilder = setStyle(normalInfo, spanBuilder, month, start1);
            spanBuilder = setStyle(normalInfo, spanBuilder, day, start2);
            spanBuilder = setStyle(normalInfo, spanBuilder, days, start3);
            return spanBuilder;
        } else {
            String normalInfo = mContext.getString(R.string.home_period_delay, days, month, day);
            int start1 = normalInfo.indexOf(days + "");
            int start2 = normalInfo.indexOf(month + "", start1 + 1);
            int start3 = normalInfo.lastIndexOf(day + "");
            SpannableString spanBuilder = new SpannableString(normalInfo);
            spanBuilder = setStyle(normalInfo, spanBuilder, month, start2);
            spanBuilder = setStyle(normalInfo, spanBuilder, day, start3);
            spanBuilder = setStyle(normalInfo, spanBuilder, days, start1);
            return spanBuilder;
        }
    }

    public static CustomPeroidHolder create(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_common_holder_layout, parent, false);
        return new CustomPeroidHolder(view);
    }

    /**
     * Default detail text when the switch is off or no state is known;
     * JewelryUtils.isCurrentTwo71To75 selects the no_vibrate string.
     */
    private void setDefaultText() {
        if (JewelryUtils.isCurrentTwo71To75()) {
            custom_detail_tv.setText(R.string.home_period_info_text_no_vibrate);
            return;
        }
        custom_detail_tv.setText(R.string.home_period_info_text);
    }

    /**
     * Always refreshes the status line first. The time must hold the month at indices 5–6 and the
     * day from index 8 to the end, as in yyyy-MM-dd; e.g. a time ending "-03-07" parses to month 3
     * and day 7, and a shorter string makes substring throw. States "SY" and "HY" both use the
     * delay message, "D" shows only the day count, and any other state uses the before message.
     */
    private void setInfo(PeriodStateBean bean) {
        custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(2, mContext));
        if (isOpen && bean != null) {
            Logger.log("aab periodStateBean.getState() = " + bean.getState());
            String month = bean.getTime().substring(5, 7);
            String day = bean.getTime().substring(8, bean.getTime().length());
            if (TextUtils.equals("SY", bean.getState())) {
                custom_detail_tv.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day),
                        bean.getDay(), false));
            } else if (TextUtils.equals("HY", bean.getState())) {
                custom_detail_tv.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day),
                        bean.getDay(), false));
            } else if (TextUtils.equals("D", bean.getState())) {
                // This message holds only the day count, so the three-argument setStyle finds it
                // by its first occurrence.
                String normalInfo = mContext.getString(R.string.home_period_delay_set, bean.getDay());
                SpannableString spanBuilder = new SpannableString(normalInfo);
                spanBuilder = setStyle(normalInfo, spanBuilder, bean.getDay());
                custom_detail_tv.setText(spanBuilder);
            } else {
                custom_detail_tv.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day),
                        bean.getDay(), true));
            }
        } else {
            setDefaultText();
        }
    }

    /**
     * Turns the saved reminder switch on, writes it back, syncs isOpen from the saved model and
     * opens the settings screen with isChangePeriod set to true.
     */
    private void setOnAndOpen() {
        JewelryNotifyModel jewelryNotifyModel = NotifyRemindSettings.loadPeriodSettings(mContext);
        jewelryNotifyModel.setNotifySwitch(true);
        NotifyRemindSettings.savePeriodSettings(mContext, jewelryNotifyModel);
        isOpen = jewelryNotifyModel.isNotifySwitch();
        MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_menstruation_click");
        mContext.startActivity(new Intent(mContext, PeriodSettingActivity.class).putExtra("isChangePeriod", true));
    }

    /**
     * Spans from start for as many characters as the number has digits, e.g. 28 at start 10 covers
     * indices 10–11. An exception from setSpan, such as for a start of -1, is printed, and the
     * string is returned with the spans set before the failure.
     */
    private SpannableString setStyle(String city, SpannableString spanBuilder, int temperature, int start) {
        try {
            int len = (temperature + "").length();
            AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(20, true);
            spanBuilder.setSpan(bigSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD); //加粗
            spanBuilder.setSpan(styleSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
            spanBuilder.setSpan(yellowSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            return spanBuilder;
        }
    }

    /**
     * Reads the switch and the adapter's static period state before drawing, so setInfo sees both;
     * a null static state gives the default text.
     */
    @Override
    public void binding(BaseModel data) {
        if (isBinding) return;
        isBinding = true;
        periodStateBean = CustomCardAdapter.periodState;
        isOpen = NotifyRemindSettings.loadPeriodSettings(mContext).isNotifySwitch();
        setInfo(periodStateBean);
        icon_custom.setImageResource(R.drawable.icon_custom_peroid);
        custom_title_tv.setText(R.string.period_notification);
    }

    @Override
    public void onEventException(String key, EventData eventData, Throwable ex) {

    }

    /**
     * Replaces the stored state and redraws on the UI thread; the payload must be a
     * PeriodStateBean or the cast throws.
     */
    @EventInject(eventType = "E_HOLDER_PERIOD",
            runThread = TaskType.UI)
    public void onPeriodInfoReceiver(EventData eventData) {
        periodStateBean = ((PeriodStateBean) eventData);
        setInfo(periodStateBean);
    }

    /**
     * Shows the default text without discarding periodStateBean.
     */
    @EventInject(eventType = "E_HOLDER_PERIOD_OFF",
            runThread = TaskType.UI)
    public void onPeriodInfoReceiverOff(EventData eventData) {

        setInfo(null);
    }

    /**
     * Re-reads the switch from settings and redraws with the stored state, so turning reminders
     * back on restores the last known message.
     */
    @EventInject(eventType = "E_HOLDER_PERIOD_STATUS",
            runThread = TaskType.UI)
    public void onPeriodStatus(EventData eventData) {
        isOpen = NotifyRemindSettings.loadPeriodSettings(mContext).isNotifySwitch();
        setInfo(periodStateBean);
    }

    /**
     * Unregisters the event handlers and releases the context.
     */
    @Override
    public void unBind() {
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }

    /**
     * Same styling as the four-argument version, but it locates the number by its first occurrence
     * and has no exception handling. A missing number therefore lets setSpan's exception propagate
     * to the caller.
     */
    private SpannableString setStyle(String city, SpannableString spanBuilder, int temperature) {
        final int start = city.indexOf(temperature + "");
        int len = (temperature + "").length();
        AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(20, true);
        spanBuilder.setSpan(bigSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD); //加粗
        spanBuilder.setSpan(styleSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        spanBuilder.setSpan(yellowSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }
}
