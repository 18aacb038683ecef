/*
 * Shows the sedentary-reminder card: a fixed icon and title, a status text, and a detail line that
 * shows either a fixed info string or the recent sedentary time. It registers with the default
 * EventBus in the constructor and unregisters in unBind, and each HomeSedentaryBean posted there
 * refreshes the status and the detail. The time appears only when the sedentary switch is on and
 * JewelryState reports connect state 2; its number parts are enlarged, bolded and coloured. create
 * stores the type statically before construction, and a tap logs an analytics event and opens
 * SedentaryReminderActivity.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.SedentaryReminderActivity;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryState;

import common.Logger;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.holder.ModelViewHolder;

public class CustomSedentaryHolder extends ModelViewHolder<BaseModel> {

    private Context mContext;

    /**
     * Makes bindData run once per holder.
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
     * Static and shared, so the last create call wins; each holder copies it when constructed.
     * The value 1 picks the "angel" analytics event.
     */
    private static int currentType;

    public CustomSedentaryHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        EventBus.getDefault().register(this);

        final int type = currentType;
        custom_content_cl.setOnClickListener(view -> {
            if(type == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_sedentary_turn_on");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sedentary_turn_on");
            }
            Intent intent = new Intent(mContext, SedentaryReminderActivity.class);
            mContext.startActivity(intent);
        });
        custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(5, mContext));
        refreshStatus(null);
    }

    public static CustomSedentaryHolder create(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_common_holder_layout, parent, false);
        currentType = type;
        return new CustomSedentaryHolder(view);
    }

    /**
     * Only fixed resources are set here; the dynamic texts come from the constructor and from
     * events.
     */
    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_sedentary);
        custom_title_tv.setText(R.string.sedentary_reminder);
    }

    @Override
    public void binding(BaseModel bean) {

        if (isBinding) {
            return;
        }
        isBinding = true;
        // bindData leaves the detail text that the constructor or the latest event set.
        bindData();

    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which these view updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeSedentaryBean homeSedentaryBean) {

        Logger.info("sedentartTime :"+homeSedentaryBean.getSedentaryTime());
        refreshStatus(homeSedentaryBean);
        custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(5, mContext));

    }

    /**
     * With the switch off, or with any connect state other than 2, the detail shows the same info
     * string; only switch on plus state 2 reaches the time formatting.
     */
    private void refreshStatus(HomeSedentaryBean homeSedentaryBean) {
        if (!(NotifyRemindSettings.loadSedentarySettings(mContext)).isNotifySwitch()) {
            custom_detail_tv.setText(R.string.home_sedentray_holder_nopaired_info);
            custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(5, mContext));
        } else {
            custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(5, mContext));
            if (JewelryState.getInstance().getConnectState() != 2) {
                custom_detail_tv.setText(R.string.home_sedentray_holder_nopaired_info);
            } else {
                // The value is treated as minutes, and a fractional part is dropped by the int
                // casts. For example, 90.5 gives hour 1 and minute 30.
                double sedentaryTime = homeSedentaryBean == null ? 0 : homeSedentaryBean.getSedentaryTime();
                int hour = (int) (sedentaryTime / 60);
                int minute = (int) (sedentaryTime % 60);
                SpannableString spannable;
                // Branches are checked in order. 120 gives 2 h 0 min and takes the hour-only
                // string; 45 gives 0 h and takes the minute string; 135 gives 2 h 15 min and takes
                // the combined string.
                if (hour > 0 && minute == 0) {
                    String str = mContext.getString(R.string.recent_sedentary_hour, hour);
                    spannable = setStyle(str, new SpannableString(str), hour);
                } else if (hour < 1) {
                    String str = mContext.getString(R.string.recent_sedentary, (int) minute);
                    spannable = setStyle(str, new SpannableString(str), minute);
                } else {
                    String str = mContext.getString(R.string.recent_sedentary_hour_min, hour, minute);
                    // setStyle styles the first occurrence of the hour digits and setLastStyle the
                    // last occurrence of the minute digits, so with 1 h 1 min the two spans fall
                    // on different "1"s.
                    spannable = setLastStyle(str, setStyle(str, new SpannableString(str), hour), minute);
                }
                custom_detail_tv.setText(spannable);
            }
        }
    }

    /**
     * Styles the last occurrence of num in str at 20dip, bold, in color_main. num must occur in
     * str, or the start index is -1.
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
     * Same styling as setLastStyle but on the first occurrence; here too num must occur in str.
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
     * Unregistering stops EventBus from delivering to this holder after it has released its
     * context.
     */
    @Override
    public void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
        mContext = null;

    }
}
