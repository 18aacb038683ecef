/*
 * Shows the home-list card for app notification reminders and keeps its status and detail text in
 * step with the stored settings. The views are bound through ButterKnife, and the event listener
 * methods are registered with the framework event bus. Tapping the card logs an analytics event
 * and opens the app notifications screen. setAppStatus rebuilds the status line and the detail
 * line. It runs from the constructor, from the first binding, and whenever the notifications
 * screen reports that it has finished. unBind unregisters the listeners and drops the context.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.AppNotificationsActivity;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import java.util.List;

public class CustomAPPHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {

    /**
     * Static, so each call to create overwrites it for every instance of this holder class.
     */
    private static int current_type;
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
     * Context of the inflated item view, used to start activities and read preferences; unBind
     * sets it to null.
     */
    private Context mContext;

    public CustomAPPHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Must run before any view field is touched, because the fields are only assigned by the
        // binding class; the click listener and setAppStatus below depend on it.
        ButterKnife.bind(this, itemView);
        // Registers the @EventInject method onAPPNotificationNotifi; unBind undoes this with
        // injectUnregisterListenerAll.
        InjectUtils.injectOnlyEvent(this);
        custom_content_cl.setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_app_turn_on");
            mContext.startActivity(new Intent(mContext, AppNotificationsActivity.class));
        });
        // Runs in the constructor and again on the first binding(). The isBinding guard lets
        // binding() run only once per holder.
        setAppStatus();

    }

    /**
     * The default detail text is written first, so setAppStatus only has to replace it when the
     * notify switch is on.
     */
    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_call);
        custom_title_tv.setText(R.string.app_notify_title);
        custom_detail_tv.setText(R.string.app_notify_info_default);
        setAppStatus();
    }

    public static CustomAPPHolder create(ViewGroup parent, int fromType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_common_holder_layout, parent, false);
        current_type = fromType;
        return new CustomAPPHolder(view);
    }

    /**
     * The status line always comes from NotifyRemindSettings. The detail line is the default text
     * while the switch is off; otherwise it is a count of the selected app packages with the
     * number highlighted. For example, a stored JSON list of three package names gives size 3, and
     * setStyle then styles the "3".
     */
    private void setAppStatus() {
        custom_status_tv.setText(NotifyRemindSettings.getNotifyStatusText(6, mContext));
        if (!NotifyRemindSettings.loadAppNotifySettings(mContext).isNotifySwitch()) {
            custom_detail_tv.setText(R.string.app_notify_info_default);
        } else {
            // If the key is absent, the empty-string default goes to Gson, which returns null for
            // empty input; that case and an empty list both leave size at 0.
            List<String> selectedList = new Gson().fromJson(MmkvPrefs.getString(mContext, AppNotificationsActivity.APP_NOTIFY_REMIND_PACKAGES, ""), new TypeToken<List<String>>() {
            }.getType());
            int size = 0;
            if ((selectedList != null) && (selectedList.size() > 0)) {
                size = selectedList.size();
            }
            String text = mContext.getString(R.string.home_custom_holder_check_info, size);
            SpannableString spannableString = new SpannableString(text);
            spannableString = setStyle(text, spannableString, size);
            custom_detail_tv.setText(spannableString);
        }
    }

    /**
     * Styles the first occurrence of the number's decimal digits, covering [index, index +
     * length). For number 12, length is 2, and if the text starts with "12" the spans cover 0..2.
     * The formatted text must contain those digits; otherwise index is -1 and setSpan rejects the
     * range. Digits that also appear earlier in the text would be matched first.
     */
    private SpannableString setStyle(String text, SpannableString spannableString, int number) {
        int length = ("" + number).length();
        int index = text.indexOf("" + number);
        //setSpan()分别控制（字体大小，粗体，字的颜色）
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        spannableString.setSpan(sizeSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main));
        spannableString.setSpan(colorSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void binding(BaseModel model) {
        if (isBinding) return;
        isBinding = true;
        bindData();
    }

    /**
     * Delivered on the UI thread, so it can rewrite the TextViews directly after the notifications
     * screen closes.
     */
    @EventInject(eventType = "E_APP_NOTIFICATION_ACTIVITY_FINISH", runThread = TaskType.UI)
    public void onAPPNotificationNotifi(EventData eventData) {
        setAppStatus();
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable e) {

    }

    @Override
    public void unBind() {
        // Calls the base cleanup first, then stops event delivery before the context is cleared,
        // so a later event cannot reach setAppStatus through this registration.
        super.unBind();
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }
}
