/*
 * Home-screen card that shows how many custom reminders exist and sends taps either to the
 * reminder list or to the add-reminder screen. The constructor registers the holder with
 * greenrobot EventBus and with InjectUtils' event injection, and unBind undoes both. The card's
 * text and click targets are set only when an E_HOLDER_CHANGE_CUSTOM_NOTIFY event arrives; binding
 * just prepares a font once. A later event replaces the text and listeners left by an earlier one.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.core.content.res.ResourcesCompat;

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
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.widget.CustomTypefaceSpan;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCustomHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {
    /**
     * Assigned by ButterKnife.bind through HomeCustomHolder_ViewBinding, which writes these fields
     * directly, so they cannot be private.
     */
    @BindView(R.id.home_custom_holder_bg_iv)
    ImageView home_custom_holder_bg_iv;
    @BindView(R.id.home_custom_info_tv)
    TextView home_custom_info_tv;
    @BindView(R.id.home_custom_setting_bt)
    TextView home_custom_setting_bt;
    /**
     * Taken from the item view; it resolves strings and fonts and starts activities.
     */
    private Context mContext;

    /**
     * Loaded lazily on the first binding call, not in the constructor.
     */
    private Typeface typefaceGithic;
    private CustomTypefaceSpan tfspan;
    /**
     * Set on the first binding call and never cleared, so the font setup runs once per holder.
     */
    private boolean isBinding;

    /**
     * The view is required to supply the context. The holder joins both event systems here, so it
     * stays registered until unBind is called.
     */
    public HomeCustomHolder(View view) {
        super(view);
        mContext = view.getContext();
        // EventBus throws if this object is already registered, so each instance may register only
        // once.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        InjectUtils.injectOnlyEvent(this);
        changeBg();
    }

    private void changeBg() {

    }

    /**
     * Inflates with attachToRoot false so the container supplies layout params, but the adapter
     * does the attaching.
     */
    public static HomeCustomHolder create(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_custom_holder_layout, container, false);
        return new HomeCustomHolder(view);
    }

    /**
     * Makes the first place where the number's decimal text appears in text bold, 20dp and
     * coloured. For example, with time 12 in "You have 12 reminders", len is 2 and start is 9.
     * text must contain the number, or indexOf gives -1 and setSpan throws.
     */
    private SpannableString setStyle(String text, SpannableString string, int time) {
        int len = ("" + time).length();
        int start = text.indexOf("" + time);


        // With the second argument true, the size 20 is read as density-independent pixels rather
        // than raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        string.setSpan(sizeSpan, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour string is in #AARRGGBB form; the leading ff alpha makes it fully opaque.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd9bd93")), start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;

    }

    /**
     * The model is ignored. After the first call this does nothing, because isBinding stays true.
     */
    @Override
    public void binding(BaseModel model) {
        if (!isBinding) {
            isBinding = true;
            if (typefaceGithic == null) {
                typefaceGithic = ResourcesCompat.getFont(mContext, R.font.gothicb);
            }
            if (tfspan == null) {
                tfspan = new CustomTypefaceSpan(typefaceGithic);
            }
        }

    }

    /**
     * EventBus delivers every posted String here on the main thread. Only the exact action text
     * triggers changeBg, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String msg) {
        if ("action_user_gendet_change".equals(msg)) {
            changeBg();
        }
    }

    /**
     * The event is cast to ConstellationIndexBean, so any other EventData type under this event
     * name throws ClassCastException. A count above zero selects check mode, and zero or less
     * selects add mode.
     */
    @EventInject(eventType = "E_HOLDER_CHANGE_CUSTOM_NOTIFY", runThread = TaskType.UI)
    public void onCustomCount(EventData eventData) {
        int defineNum = ((ConstellationIndexBean) eventData).getDefine_num();
        if (defineNum > 0) {
            home_custom_setting_bt.setText(R.string.home_custom_holder_check);
            // The formatted text must show defineNum as its plain decimal digits so that setStyle
            // can find it. For example, defineNum 3 is styled where "3" first appears.
            String inFoStr = mContext.getString(R.string.home_custom_holder_check_info, defineNum);
            SpannableString spannableString = new SpannableString(inFoStr);
            SpannableString sss = setStyle(inFoStr, spannableString, defineNum);

            home_custom_info_tv.setText(sss);
            // The image and the button get identical listeners, so a tap on either one logs the
            // same analytics event and opens the list.
            home_custom_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_check_memo");
                    Intent intent = new Intent(mContext, CustomNotifyListActivity.class);
                    mContext.startActivity(intent);
                }
            });
            home_custom_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_check_memo");
                    Intent intent = new Intent(mContext, CustomNotifyListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Add mode uses fixed resource text, so no count is styled.
            home_custom_setting_bt.setText(R.string.home_custom_holder_add);
            home_custom_info_tv.setText(R.string.home_custom_holder_add_info);
            home_custom_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_memo");
                    Intent intent = new Intent(mContext, AddCustomNotifyActivity.class);
                    mContext.startActivity(intent);
                }
            });
            home_custom_setting_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_custom_add_memo");
                    Intent intent = new Intent(mContext, AddCustomNotifyActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onEventException(String tag, EventData eventData, Throwable e) {

    }

    /**
     * Reverses both registrations made in the constructor. Until this runs, the buses keep
     * delivering events to this holder.
     */
    @Override
    public void unBind() {
        EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }
}
