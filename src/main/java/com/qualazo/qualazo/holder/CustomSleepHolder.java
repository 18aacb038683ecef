/*
 * Shows the sleep card: a tap logs an analytics event and opens SleepStatisticActivity. The detail
 * text changes only when an E_HOLDER_SLEEP_TIME event delivers a SleepTodayGetBean. Its total
 * sleep is taken as minutes and split into hours and minutes, and the numbers are enlarged, bolded
 * and coloured. Event registration happens in the constructor and is undone in unBind; binding
 * itself only sets a one-time flag.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.qualazo.qualazo.activity.SleepStatisticActivity;
import com.qualazo.qualazo.bean.SleepTodayGetBean;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

public class CustomSleepHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    private Context mContext;

    /**
     * Set on the first binding call; binding does nothing else, so rebinding leaves the text from
     * the last event.
     */
    private boolean isBinding;
    @BindView(R.id.custom_sleep_content_rl)
    RelativeLayout custom_sleep_content_rl;

    @BindView(R.id.custom_sleep_detail_tv)
    TextView custom_sleep_detail_tv;


    /**
     * The views must be bound before the listener is set. The registration for the sleep-time
     * event made here is removed in unBind.
     */
    public CustomSleepHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        InjectUtils.injectOnlyEvent(this);

        custom_sleep_content_rl.setOnClickListener(view -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "morSleep_click_seeRecords");
            Intent intent = new Intent(mContext, SleepStatisticActivity.class);
            mContext.startActivity(intent);
        });
    }

    /**
     * Inflates the sleep layout without attaching it, since the RecyclerView attaches item views.
     */
    public static CustomSleepHolder create(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_sleep_holder_layout, parent, false);
        return new CustomSleepHolder(view);
    }




    @Override
    public void binding(BaseModel bean) {

        if (isBinding) {
            return;
        }
        isBinding = true;

    }

    /**
     * Exceptions from event delivery are ignored.
     */
    @Override
    public void onEventException(String eventName, EventData result, Throwable throwable) {

    }

    /**
     * Styles the last occurrence of num, so the minute span lands after the hour span when both
     * numbers are equal. num must occur in str, or the start index is -1.
     */
    private SpannableString setLastStyle(String str, SpannableString style, int num) {

        int length = ("" + num).length();
        int start = str.lastIndexOf("" + num);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        style.setSpan(sizeSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), start, start + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan;
        foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        style.setSpan(foregroundColorSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;

    }

    /**
     * Styles the first occurrence of num at 20dip, bold, in color_main; num must occur in str.
     */
    private SpannableString setStyle(String str, SpannableString style, int num) {

        int length = ("" + num).length();
        int start = str.indexOf("" + num);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        style.setSpan(sizeSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), start, start + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan;
        foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        style.setSpan(foregroundColorSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Zero or negative totals return early and leave the previous text. For example, 480 gives 8 h
     * 0 min and takes the hour string; 30 gives the minute string; 445 gives 7 h 25 min and takes
     * the combined string.
     */
    private void updataSedentaryTime(int sedentaryTime) {
        if (sedentaryTime <= 0) {
            return;
        }
        int hour = sedentaryTime / 60;
        int minute = sedentaryTime % 60;
        SpannableString spannable;
        if (hour > 0 && minute == 0) {
            String str = mContext.getString(R.string.sleep_today_hour, hour);
            spannable = setStyle(str, new SpannableString(str), hour);
        } else if (hour < 1) {
            String str = mContext.getString(R.string.sleep_today_min, (int) minute);
            spannable = setStyle(str, new SpannableString(str), minute);
        } else {
            String str = mContext.getString(R.string.sleep_today_hour_min, hour, minute);
            spannable = setLastStyle(str, setStyle(str, new SpannableString(str), hour), minute);
        }
        custom_sleep_detail_tv.setText(spannable);
    }

    @Override
    public void unBind() {
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }

    /**
     * Runs on the UI thread because it sets view text. The event is cast directly to
     * SleepTodayGetBean, so the event must carry that type.
     */
    @EventInject(eventType = "E_HOLDER_SLEEP_TIME", runThread = TaskType.UI)
    public void onReceverSleepTime(EventData e) {
        SleepTodayGetBean sleepTodayGetBean = (SleepTodayGetBean) e;
        updataSedentaryTime(sleepTodayGetBean.getTotal_sleep());

    }

}
