/*
 * Shows a constellation fortune card with a summary text and a star rating. Data arrives two ways:
 * binding reads the shared CustomCardAdapter.constellationIndex once, and later updates come
 * through E_HOLDER_CHANGE_CUSTOM_NOTIFY events. Both paths go through setInfo. Each new holder
 * captures the static type set by create and uses it for the analytics event on tap and as the
 * from_type extra for ConstellationActivity. unBind unregisters the events and drops the context.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

public class CustomFortuneHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    private boolean isBinding;

    /**
     * Static; each instance copies the value set by the preceding create() call when it is
     * constructed.
     */
    private static int current_type;
    private Context mContext;
    @BindView(R.id.custom_fortune_content_rl)
    View custom_fortune_content_rl;
    @BindView(R.id.home_fortune_ratingBar)
    RatingBar home_fortune_ratingBar;
    @BindView(R.id.custom_fortune_status_tv)
    TextView custom_fortune_status_tv;
    @BindView(R.id.custom_fortune_detail_tv)
    TextView custom_fortune_detail_tv;


    /**
     * Sets the static current_type before constructing, so the constructor can read it.
     */
    public static CustomFortuneHolder create(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_fortune_holder_layout, parent, false);
        current_type = type;
        return new CustomFortuneHolder(view);
    }

    public CustomFortuneHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        InjectUtils.injectOnlyEvent(this);
        // current_type is copied here at construction. The value 1 logs the angel event and any other value
        // logs the magic event. The value is also passed on as from_type.
        final int type = current_type;
        custom_fortune_content_rl.setOnClickListener(v -> {
            if (type == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_constellation_click");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_constellation_click");
            }
            mContext.startActivity(new Intent(mContext, ConstellationActivity.class).putExtra("from_type", type));
        });
    }

    /**
     * A null bean leaves the card as it is. An empty summary keeps the text already shown, but the
     * rating is replaced whenever a bean is given. getAll() must hold a decimal string, since
     * Float.parseFloat throws NumberFormatException otherwise; for example "3.5" sets a rating of
     * 3.5.
     */
    private void setInfo(ConstellationIndexBean bean) {
        if (bean == null)
            return;

        if (!TextUtils.isEmpty(bean.getConstellation().getSummery())) {
            custom_fortune_detail_tv.setText(bean.getConstellation().getSummery());
        }
        home_fortune_ratingBar.setRating(Float.parseFloat(bean.getConstellation().getAll()));
    }


    @EventInject(eventType = "E_HOLDER_CHANGE_CUSTOM_NOTIFY", runThread = TaskType.UI)
    public void onFortuneInfo(EventData eventData) {
        // The event payload must be a ConstellationIndexBean; any other type fails the cast with
        // ClassCastException.
        ConstellationIndexBean bean = (ConstellationIndexBean) eventData;
        setInfo(bean);
    }

    /**
     * Receives E_FORTUNE_NOTIFY_CHANGE but changes nothing.
     */
    @EventInject(eventType = "E_FORTUNE_NOTIFY_CHANGE", runThread = TaskType.UI)
    public void onFortuneNotify(EventData eventData) {

    }


    @Override
    public void binding(BaseModel bean) {
        // Only the first binding reads the adapter's data. If that data was still null, setInfo
        // returns at once and the card waits for the change event.
        if (isBinding) return;
        isBinding = true;
        ConstellationIndexBean bean1 = CustomCardAdapter.constellationIndex;
        setInfo(bean1);
    }

    @Override
    public void unBind() {
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }

    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }
}
