/*
 * Drives a home card for the step counter: it shows today's step count, the distance derived from
 * it and the step reminder status. The constructor binds the views, registers with both the
 * framework event system and EventBus, installs the card click and draws a first state from the
 * reminder switch. After that, Step objects posted on EventBus and E_STEP_NOTIFY_CHANGE events
 * refresh the text, while binding fills in the icon and title once. Holders should come from
 * create, which sets the static type each instance copies, and unBind must run to unregister from
 * both buses.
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
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.InitInfoActivity;
import com.qualazo.qualazo.activity.StepSettingActivity;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.utils.BodyMetrics;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import common.LocaleUtils;

import ui.holder.ModelViewHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomStepHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    //当前展示的类型 在添加到卡片时赋值
    private static int current_type;
    //是否初始化成功
    private boolean isBinding;
    /**
     * Taken from the item view and used to start activities, load reminder settings and resolve
     * strings and colors; unBind sets it to null.
     */
    private Context mContext;

    @BindView(R.id.icon_custom)
    ImageView icon_custom;
    @BindView(R.id.custom_title_tv)
    TextView custom_title_tv;
    @BindView(R.id.custom_status_tv)
    TextView custom_status_tv;
    @BindView(R.id.custom_detail_tv)
    TextView custom_detail_tv;
    @BindView(R.id.custom_content_cl)
    View custom_content_cl;


    public CustomStepHolder(View view) {
        super(view);
        mContext = view.getContext();
        ButterKnife.bind(this, view);
        // Registers onStepNotify with the framework and updateStepData with EventBus; unBind
        // undoes both.
        InjectUtils.injectOnlyEvent(this);
        EventBus.getDefault().register(this);

        // Copied here because the static value changes with the next create call; the click lambda
        // keeps this copy.
        final int type = current_type;
        custom_content_cl.setOnClickListener(v -> {
            // Height and weight are read at click time, so body data saved after construction is
            // seen.
            int heightOwner = QualaZoApplication.currentOwner.getHeight();
            int weightOwner = QualaZoApplication.currentOwner.getWeight();
            //没有保存身体信息需要跳转InitInFoActivity
            if (heightOwner == 0 || weightOwner == 0) {
                mContext.startActivity(new Intent(mContext, InitInfoActivity.class).putExtra("init_info", false));
                return;
            }
            // Body data is present, so the step settings screen opens and is told which card type
            // launched it.
            mContext.startActivity(new Intent(mContext, StepSettingActivity.class).putExtra("from_type", type));
        });
        // With the reminder off the card shows the default info; with it on it shows 0 steps and
        // "0" distance until a Step event arrives.
        setStepStatus();
    }

    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_step);
        custom_title_tv.setText(R.string.step_counter);
    }


    public static CustomStepHolder create(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_common_holder_layout, viewGroup, false);
        // current_type is static; each step holder copies it when constructed and passes that
        // type to StepSettingActivity when clicked.
        current_type = type;
        return new CustomStepHolder(view);
    }

    /**
     * 监听步数数据更新
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStepData(Step stepData) {
        //DB数据
        try {
            // A null event falls back to the stored Step row whose id is the calendar time in
            // millis from LocaleUtils.getCalendar(null); a lookup error is printed and leaves
            // stepData null, which then shows as 0 steps.
            if (stepData == null) {
                stepData = DbHelper.getDbUtils().findById(Step.class, LocaleUtils
                        .getCalendar(null).getTimeInMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int step;
        float distance;
        if (stepData == null) {
            step = 0;
        } else {
            step = stepData.getSteps();
        }
        //计算距离
        distance = BodyMetrics.calculateWeightValue(step, true);
        // With the reminder off the card keeps the default text from setStepStatus, so new step
        // data is not shown.
        if (NotifyRemindSettings.loadStepSettings(mContext).isNotifySwitch()) {
            setStepText(step, distance);
        }
    }

    private void setStepStatus() {
        //step提醒总开关
        if (!NotifyRemindSettings.loadStepSettings(mContext).isNotifySwitch()) {
            custom_detail_tv.setText(R.string.step_info_default);
            custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(8, mContext));
        } else {
            setStepText(0, 0);
            custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(8, mContext));
        }
    }

    private void setStepText(int step, float distance) {
        // The ".0" pattern keeps one fraction digit and no leading zero: 1.26 formats as "1.3" and
        // 0.5 as ".5". A zero or negative distance stays "0".
        NumberFormat ddf = new DecimalFormat(".0");
        String disString = "0";
        if (distance > 0) {
            disString = ddf.format(distance);
        }
        String totalString = mContext.getString(R.string.step_info_count, step, disString);
        SpannableString spannableString_step = new SpannableString(totalString);
        // Spans are placed by searching the text: the step number by its first occurrence and the
        // distance by its last. With 0 steps and distance "0", each "0" gets its own highlight.
        int steps_position = totalString.indexOf("" + step);
        int distance_position = totalString.lastIndexOf("" + disString);
        setStyle(totalString, spannableString_step, step, steps_position);
        setStyle(totalString, spannableString_step, distance, distance_position);
        custom_detail_tv.setText(spannableString_step);
    }

    /**
     * 步数
     */
    private SpannableString setStyle(String totalString, SpannableString ss, int step, int steps_position) {
        // 20 dip, since the second argument marks the size as device-independent.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        // Each span covers the step digits; for example, 1234 steps styles four characters
        // starting at steps_position. The exclusive flags keep text inserted at either edge
        // unstyled.
        ss.setSpan(ass, steps_position, steps_position + ("" + step).length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, steps_position, steps_position + ("" + step).length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        ss.setSpan(foregroundColorSpan, steps_position, steps_position + ("" + step).length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 距离
     */
    private SpannableString setStyle(String totalString, SpannableString ss, float distance, int distance_position) {
        // The span length comes from the formatted text, formatted the same way as in
        // setStepText.
        String disString = distance > 0 ? new DecimalFormat(".0").format(distance) : "0";
        // Applies the same three styles as the step overload, over the distance characters; for
        // example, ".5" covers two.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        ss.setSpan(ass, distance_position, distance_position + disString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, distance_position, distance_position + disString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        ss.setSpan(foregroundColorSpan, distance_position, distance_position + disString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Left empty, so errors that the event framework reports for this holder's handlers are not
     * handled here.
     */
    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }

    @EventInject(eventType = "E_STEP_NOTIFY_CHANGE", runThread = TaskType.UI)
    public void onStepNotify(EventData data) {
        // Reads the reminder switch again; turning it on resets the detail to 0 steps until the
        // next Step event.
        setStepStatus();
    }


    @Override
    public void binding(BaseModel baseModel) {
        // The icon and title are set only on the first bind; the detail text stays as the
        // constructor or the latest Step event set it. Later binds change nothing.
        if (isBinding) {
            return;
        }
        isBinding = true;
        bindData();
    }

    /**
     * Undoes the registrations made in the constructor; after this, mContext is null.
     */
    @Override
    public void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }
}
