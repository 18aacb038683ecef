/*
 * Header of the app notification list, with a master notification switch, a short or long
 * vibration choice and a horizontal flash-colour picker. The settings live in one
 * JewelryNotifyModel loaded from NotifyRemindSettings in the constructor; each handler changes
 * that model and then saves it back. Colour and vibration changes are also sent to the jewelry
 * through JewelryManager. Toggling the switch animates the settings panel open or closed and
 * reports the new state through OnSwitchChangedListener. Turning notifications on requires
 * notification-listener access; without it a bus event is posted and nothing changes.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ease.model.BaseModel;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.ColorLibraryAdapter;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

public class AppNotifyListHeader extends ModelViewHolder<BaseModel> {

    @BindView(R.id.long_vibration_tv)
    TextView mLongVibrationTv;
    @BindView(R.id.short_vibration_tv)
    TextView mShortVibrationTv;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.notify_switch_click_item)
    RelativeLayout mNotifySwitchClickItem;
    @BindView(R.id.notify_setting_content)
    LinearLayout mNotifySettingContent;
    @BindView(R.id.make_card_sample_subtitle)
    TextView mMakeCardSampleSubtitle;
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;
    @BindView(R.id.call_switch_info_tv)
    TextView mCallSwitchInfoTv;
    @BindView(R.id.notify_setting_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    /**
     * Optional; checked for null before each call, and binding only reports "off" to it if it was
     * set before binding ran.
     */
    private OnSwitchChangedListener switchListener;
    private Context context;

    /**
     * Single mutable settings object shared by binding, the colour callback, the click handlers
     * and the toggle; loaded once and never reloaded.
     */
    private JewelryNotifyModel model;
    private ColorLibraryAdapter colorAdapter;

    public AppNotifyListHeader(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        model = NotifyRemindSettings.loadAppNotifySettings(itemView.getContext());
    }

    public static AppNotifyListHeader create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_notification_notify_header, parent, false);
        return new AppNotifyListHeader(view);
    }

    /**
     * Sends the model to the jewelry and saves it only when the connect state is 2; otherwise it
     * shows a toast, and the caller's change stays in memory until a later save writes it.
     */
    private void sendNotifySettings() {
        // 2: the jewelry is connected
        if (JewelryState.getInstance().getConnectState() != 2)
            ToastUtils.showResToast(context, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
        else {
            JewelryManager.getInstance().notifyJewelry(model.getVibrationSeconds(), model.getFlashColorValue());
            NotifyRemindSettings.saveAppNotifySettings(context, model);
        }
    }

    /**
     * true highlights the long button in white and dims the short one to black with alpha 0xDE;
     * false does the reverse.
     */
    private void setVibrationHighlight(boolean isVibSong) {
        if (isVibSong) {
            mLongVibrationTv.setTextColor(Color.WHITE);
            mShortVibrationTv.setTextColor(0xDE000000);
        } else {
            mShortVibrationTv.setTextColor(Color.WHITE);
            mLongVibrationTv.setTextColor(0xDE000000);
        }
    }

    /**
     * The parameter is not read; everything shown comes from the model loaded in the constructor.
     */
    @Override
    public void binding(BaseModel Bean) {
        mCallSwitchCb.setChecked(model.isNotifySwitch());
        mCallSwitchTitleTv.setText(model.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        // The extra info line is visible only while the switch is on.
        if (model.isNotifySwitch())
            mCallSwitchInfoTv.setVisibility(View.VISIBLE);
        else
            mCallSwitchInfoTv.setVisibility(View.GONE);
        // With the switch off the panel starts hidden and the listener is told "off"; with it on,
        // the panel's visibility is left as the layout sets it.
        if (!model.isNotifySwitch()) {
            mNotifySettingContent.setVisibility(View.GONE);
            if (switchListener != null)
                switchListener.onSwitchChanged(false);
        }
        mMakeCardSampleSubtitle.setText(R.string.app_notify_instructions);

        // vibration length in seconds: 3 is short, 6 is long
        switch (model.getVibrationSeconds()) {
            // Only 3 and 6 seconds get a selected background; any other stored value leaves both
            // buttons unstyled.
            case 3:
                mShortVibrationTv.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_solid_black_8));
                setVibrationHighlight(false);
                break;
            case 6:
                mLongVibrationTv.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_solid_black_8));
                setVibrationHighlight(true);
                break;
        }
        colorLibraryRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is created on each binding; each colour view's tag holds the colour
        // string, which becomes the model's flash colour and the adapter's selection.
        colorAdapter = new ColorLibraryAdapter(model.getFlashColor(), itemView.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setFlashColor((String) v.getTag());
                colorAdapter.setSelectedColor((String) v.getTag());
                sendNotifySettings();
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
        // Saves even when nothing changed, so the stored settings match the model after every
        // binding.
        NotifyRemindSettings.saveAppNotifySettings(context, model);
    }

    public void setSwitchListener(OnSwitchChangedListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Turning the switch on needs notification-listener access, while turning it off is always
     * allowed. E.g. with the switch off and no access granted, the bus event is posted and the
     * model, views and stored settings stay as they were.
     */
    public void toggleNotifySwitch() {
        if (!AppUtils.isNotificationListenerEnabled() && !model.isNotifySwitch()) {
            EventBus.onPostReceived("E_APP_NOTIFICATION_OPEN", null);
            return;
        }
        model.setNotifySwitch(!model.isNotifySwitch());
        mCallSwitchCb.setChecked(model.isNotifySwitch());
        mCallSwitchTitleTv.setText(model.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
        if (model.isNotifySwitch())
            mCallSwitchInfoTv.setVisibility(View.VISIBLE);
        else
            mCallSwitchInfoTv.setVisibility(View.GONE);
        // Chooses the open or close animation from the state just toggled.
        Animation openAnim = AnimationUtils.loadAnimation(context, model.isNotifySwitch() ? R.anim.layout_open : R.anim.layout_close);
        // When opening, the panel has to be visible before its animation starts; when closing, it
        // stays visible until the animation ends.
        if (model.isNotifySwitch())
            mNotifySettingContent.setVisibility(View.VISIBLE);
        openAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // "Off" is reported as the close animation starts, while "on" waits for the open
                // animation to finish.
                if (!model.isNotifySwitch()) {
                    if (switchListener != null)
                        switchListener.onSwitchChanged(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the panel only after the close animation, so the collapse is seen before
                // it disappears.
                if (!model.isNotifySwitch())
                    mNotifySettingContent.setVisibility(View.GONE);
                else {
                    if (switchListener != null)
                        switchListener.onSwitchChanged(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mNotifySettingContent.startAnimation(openAnim);
        // Saves the toggled state; onClick saves once more after calling this.
        NotifyRemindSettings.saveAppNotifySettings(context, model);
    }

    /**
     * The two vibration buttons store 6 or 3 seconds, move the selected background from the other
     * button and send the setting straight to the jewelry; the switch row calls
     * toggleNotifySwitch. The model is saved after every case.
     */
    @OnClick({R.id.long_vibration_tv, R.id.short_vibration_tv, R.id.notify_switch_click_item})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.long_vibration_tv:
                model.setVibrationSeconds(6);
                mShortVibrationTv.setBackground(null);
                v.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_solid_black_8));
                setVibrationHighlight(true);
                JewelryManager.getInstance().notifyJewelry(model.getVibrationSeconds(), model.getFlashColorValue());
                break;
            case R.id.short_vibration_tv:
                model.setVibrationSeconds(3);
                mLongVibrationTv.setBackground(null);
                v.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_solid_black_8));
                setVibrationHighlight(false);
                JewelryManager.getInstance().notifyJewelry(model.getVibrationSeconds(), model.getFlashColorValue());
                break;
            case R.id.notify_switch_click_item:
                toggleNotifySwitch();
                break;
        }
        NotifyRemindSettings.saveAppNotifySettings(context, model);
    }

    /**
     * Receives true when the panel has finished opening and false when it starts closing or is
     * hidden during binding.
     */
    public interface OnSwitchChangedListener {
        void onSwitchChanged(boolean b);
    }
}
