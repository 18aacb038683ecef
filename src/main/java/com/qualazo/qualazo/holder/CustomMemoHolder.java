/*
 * Drives a home-screen card for custom memos: it shows an icon, a title and a detail line, and a
 * tap opens either the memo list or the add screen. The memo count comes from the static
 * CustomCardAdapter.constellationIndex when the card is first bound, and afterwards from
 * E_HOLDER_CHANGE_CUSTOM_NOTIFY events. Both paths go through setMemoStatus, which sets the detail
 * text and the hasList flag that the click listener reads. unBind stops event delivery and drops
 * the context.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.qualazo.qualazo.activity.AddCustomNotifyActivity;
import com.qualazo.qualazo.activity.CustomNotifyListActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

public class CustomMemoHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {
    private Context mContext;
    /**
     * Set by the first binding call so later calls return at once; after that the memo count
     * changes only through the event handler.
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
     * True once a count above zero has been shown; the click listener uses it to choose the list
     * screen over the add screen.
     */
    private boolean hasList = false;

    public CustomMemoHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        ButterKnife.bind(CustomMemoHolder.this, itemView);
        // Paired with injectUnregisterListenerAll in unBind, which ends the event registration
        // made here.
        InjectUtils.injectOnlyEvent(this);
        // The listener is set once and reads hasList at tap time, so it follows whatever
        // setMemoStatus last decided.
        custom_content_cl.setOnClickListener(v -> {
            if (hasList) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_check_memo");
                Intent intent = new Intent(mContext, CustomNotifyListActivity.class);
                mContext.startActivity(intent);
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_memo");
                Intent intent = new Intent(mContext, AddCustomNotifyActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sets the fixed icon and title and the add prompt; binding runs it before the count, so a
     * missing count leaves the add prompt in place.
     */
    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_memo);
        custom_title_tv.setText(R.string.home_custom_holder_title);
        custom_detail_tv.setText(R.string.home_custom_holder_add_info);
    }

    public static CustomMemoHolder create(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_common_holder_layout, parent, false);
        return new CustomMemoHolder(view);
    }


    /**
     * A count above zero fills the check_info string with the count and highlights it, e.g. 3
     * gives a message whose "3" is 20dp, bold and in color_main. A count of zero or below shows
     * the add prompt and clears hasList.
     */
    private void setMemoStatus(int define_num) {
        if (define_num > 0) {
            String normalInfo = mContext.getString(R.string.home_custom_holder_check_info, define_num);
            SpannableString spanBuilder = new SpannableString(normalInfo);
            spanBuilder = setStyle(normalInfo, spanBuilder, define_num);
            custom_detail_tv.setText(spanBuilder);
            hasList = true;
        } else {
            custom_detail_tv.setText(R.string.home_custom_holder_add_info);
            hasList = false;
        }
    }

    /**
     * Finds the first occurrence of temperature's decimal digits in city and spans exactly those
     * characters with size, bold and color. For example, 12 covers two characters from its index.
     * A number absent from the text leaves start at -1, and setSpan rejects it with an exception.
     */
    private SpannableString setStyle(String city, SpannableString spanBuilder, int temperature) {
        final int start = city.indexOf("" + temperature);
        int len = ("" + temperature).length();
        AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(20, true);
        spanBuilder.setSpan(bigSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD); //加粗
        spanBuilder.setSpan(styleSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        spanBuilder.setSpan(yellowSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Runs once per holder. The count is read from the adapter's static field; if that is null,
     * the add prompt from bindData stays and hasList stays false.
     */
    @Override
    public void binding(BaseModel data) {
        if (isBinding) {
            return;
        }
        isBinding = true;
        bindData();
        ConstellationIndexBean constellationIndexBean = CustomCardAdapter.constellationIndex;
        if (constellationIndexBean != null) {
            setMemoStatus(constellationIndexBean.getDefine_num());
        }
    }

    /**
     * Failures reported for this holder's event handlers are ignored.
     */
    @Override
    public void onEventException(String key, EventData eventData, Throwable ex) {

    }

    /**
     * Runs on the UI thread because it touches views; the payload must be a ConstellationIndexBean
     * or the cast throws.
     */
    @EventInject(eventType = "E_HOLDER_CHANGE_CUSTOM_NOTIFY",
            runThread = TaskType.UI)
    public void onCustomCount(EventData eventData) {
        setMemoStatus(((ConstellationIndexBean) eventData).getDefine_num());
    }

    /**
     * Unregisters the event handlers and releases the context held since construction.
     */
    @Override
    public void unBind() {
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }
}
