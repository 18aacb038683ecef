/*
 * Shows the user's reminder settings for a connected jewelry device: one row each for the main,
 * step, fortune, sedentary and app reminders, plus a call-reminder summary with up to three colour
 * slots. On view creation, refreshNotifyState reads every saved setting through
 * NotifyRemindSettings and MmkvPrefs and paints the rows. Tapping a row opens its settings screen
 * with startActivityForResult, and onActivityResult reloads only the matching row from storage.
 * Device state changes arrive through onChange, sedentary updates arrive as EventBus events, and
 * both reuse the same row painters, which need the views bound and the fragment attached.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import com.qualazo.qualazo.utils.PermissionHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.AppNotificationsActivity;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.activity.NotifySettingActivity;
import com.qualazo.qualazo.activity.VibrationIntensityActivity;
import com.qualazo.qualazo.activity.WebActivity;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Sedentary;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.NotifyUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.PullZoomScrollView;
import com.qualazo.qualazo.widget.TopLayerLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives connection and state changes from HomeActivity through onChange.
 */
public class NotifyFragment extends BaseFragment implements HomeActivity.JewelryChangeListener {

    @BindView(R.id.notify_top_layout)
    TopLayerLayout mNotifyTopLayout;
    @BindView(R.id.notify_scroll_content_layout)
    PullZoomScrollView mNotifyScrollContentLayout;
    /**
     * Each reminder row binds a flash-colour icon (Ico1), a vibration icon (Ico2), an arrow
     * (Ico3), a text view used when the reminder is off, and the clickable container.
     */
    @BindView(R.id.notify_remind_qualazo_light)
    ImageView qualazoIco1;
    @BindView(R.id.notify_remind_qualazo_virbation)
    ImageView qualazoIco2;
    @BindView(R.id.notify_remind_qualazo_arrow)
    ImageView qualazoIco3;
    @BindView(R.id.notify_remind_qualazo_way)
    TextView mNotifyRemindQualazoWay;
    @BindView(R.id.notify_remind_qualazo_rl)
    RelativeLayout mNotifyRemindQualazoRl;
    @BindView(R.id.notify_remind_step_light)
    ImageView stepIco1;
    @BindView(R.id.notify_remind_step_virbation)
    ImageView stepIco2;
    @BindView(R.id.notify_remind_step_arrow)
    ImageView stepIco3;
    @BindView(R.id.notify_remind_step_way)
    TextView mNotifyRemindStepWay;
    @BindView(R.id.notify_remind_step_rl)
    RelativeLayout mNotifyRemindStepRl;
    @BindView(R.id.notify_remind_fortune_light)
    ImageView fortuneIco1;
    @BindView(R.id.notify_remind_fortune_virbation)
    ImageView fortuneIco2;
    @BindView(R.id.notify_remind_fortune_arrow)
    ImageView fortuneIco3;
    @BindView(R.id.notify_remind_fortune_way)
    TextView mNotifyRemindFortuneWay;
    @BindView(R.id.notify_remind_fortune_rl)
    RelativeLayout mNotifyRemindFortuneRl;
    @BindView(R.id.notify_remind_sedentary_light)
    ImageView sedentaryIco1;
    @BindView(R.id.notify_remind_sedentary_virbation)
    ImageView sedentaryIco2;
    @BindView(R.id.notify_remind_sedentary_arrow)
    ImageView sedentaryIco3;
    @BindView(R.id.notify_remind_sedentary_way)
    TextView mNotifyRemindSedentaryWay;
    @BindView(R.id.notify_remind_sedentary_rl)
    RelativeLayout mNotifyRemindSedentaryRl;
    @BindView(R.id.notify_remind_app_light)
    ImageView appIco1;
    @BindView(R.id.notify_remind_app_virbation)
    ImageView appIco2;
    @BindView(R.id.notify_remind_app_arrow)
    ImageView appIco3;
    @BindView(R.id.notify_remind_app_way)
    TextView mNotifyRemindAppWay;
    @BindView(R.id.notify_remind_app_rl)
    RelativeLayout mNotifyRemindAppRl;

    @BindView(R.id.call_notify_info_tv)
    TextView mCallNotifyInfoTv;
    @BindView(R.id.open_call_notify_tv)
    TextView mOpenCallNotifyTv;

    @BindView(R.id.notify_guide_steps_tv)
    TextView mNotifyGuideStepsTv;

    @BindView(R.id.guide_rl)
    RelativeLayout mGuideRl;

    /**
     * Three call slots: callIco1..3 show each slot's flash colour, and callPeo1..3 show the person
     * or category icon beside it.
     */
    @BindView(R.id.call_notify_ico1)
    ImageView callIco1;
    @BindView(R.id.call_notify_ico2)
    ImageView callIco2;
    @BindView(R.id.call_notify_ico3)
    ImageView callIco3;

    @BindView(R.id.call_notify_peo1)
    ImageView callPeo1;
    @BindView(R.id.call_notify_peo2)
    ImageView callPeo2;
    @BindView(R.id.call_notify_peo3)
    ImageView callPeo3;

    @BindView(R.id.call_notify_icos)
    LinearLayout callIcos;

    /**
     * Joins colour and vibration names in the row texts: a space in Chinese locales, otherwise a
     * comma and space. It is set at the start of refreshNotifyState, before updateCallRemind and
     * updateAppRemind read it.
     */
    private String separator;

    /**
     * Set when the setup guide is made visible, so the next onChange is swallowed instead of
     * rebuilding the rows.
     */
    boolean guideShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify, container, false);
        // Binding must happen before refreshNotifyState, because every painter writes to the bound
        // views.
        ButterKnife.bind(this, view);
        Logger.debug("notifyFragment, onCreateView");
        refreshNotifyState();
        mNotifyTopLayout.setBuringLayerView(mNotifyScrollContentLayout);
        mNotifyTopLayout.setJewState(QualaZoApplication.jewInfo);
        // Paired with unregister in onDestroyView, so sedentary events are only delivered while
        // the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Repaints every row from saved settings, decides whether to show the setup guide, and
     * attaches the scroll listener that drives the top layer.
     */
    private void refreshNotifyState() {
        if (DisplayUtil.isChineseLanguage(QualaZoApplication.appContext)) {
            separator = " ";
        } else {
            separator = ", ";
        }
        FragmentActivity activity = getActivity();
        // The call row goes first, and the app row goes last, since updateAppRemind may also write
        // a corrected setting back.
        updateCallRemind(NotifyRemindSettings.loadCallSettings(getActivity()));
        updateRemindItem(mNotifyRemindQualazoWay, qualazoIco1, qualazoIco2, qualazoIco3, NotifyRemindSettings.loadQualazoSettings(activity));

        updateRemindItem(mNotifyRemindStepWay, stepIco1, stepIco2, stepIco3, NotifyRemindSettings.loadStepSettings(activity));
        updateRemindItem(mNotifyRemindFortuneWay, fortuneIco1, fortuneIco2, fortuneIco3, NotifyRemindSettings.loadFortuneSettings(activity));
        updateRemindItem(mNotifyRemindSedentaryWay, sedentaryIco1, sedentaryIco2, sedentaryIco3, NotifyRemindSettings.loadSedentarySettings(activity));
        updateAppRemind(NotifyRemindSettings.loadAppNotifySettings(getActivity()));

        // The guide only appears in Chinese locales, and only until
        // "need_guide_setting_notify_remind" is stored as false. The preference defaults to true,
        // so first runs show it.
        if (DisplayUtil.isChineseLanguage(getActivity()) && MmkvPrefs.getBoolean(getActivity(), "need_guide_setting_notify_remind", true)) {
            mGuideRl.setVisibility(View.VISIBLE);
            guideShown = true;
        } else {
            mGuideRl.setVisibility(View.GONE);
        }

        mNotifyScrollContentLayout.setOnScrollListener(new PullZoomScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ScrollView scrollView, int state) {
                // Once scrolling settles at the very top, the layer is reset. Offsets during
                // scrolling are passed straight to the top layout.
                if (state == PullZoomScrollView.SCROLL_STATE_IDLE && scrollView.getScrollY() == 0) {
                    mNotifyTopLayout.resetLayer();
                }
            }

            @Override
            public void onScrolled(ScrollView scrollView, boolean byTouch, int x, int y, int oldx, int oldy) {
                mNotifyTopLayout.onScrollOffsetChanged(y);
            }
        });
    }


    /**
     * Paints one reminder row. When on, it shows the colour and vibration icons from the model's
     * drawable ids plus the arrow, and hides the text. When off, it hides the icons and shows the
     * off label in the important text colour.
     */
    private void updateRemindItem(TextView itemWayTV, ImageView itemColorIco, ImageView itemVirbationIco, ImageView itemArrowIco, JewelryNotifyModel model) {
        // All icons start hidden, so a row that was on before ends in a consistent state whichever
        // branch runs.
        itemColorIco.setVisibility(View.GONE);
        itemVirbationIco.setVisibility(View.GONE);
        itemArrowIco.setVisibility(View.GONE);
        if (model.isNotifySwitch()) {
            itemColorIco.setVisibility(View.VISIBLE);
            itemVirbationIco.setVisibility(View.VISIBLE);
            itemArrowIco.setVisibility(View.VISIBLE);
            itemWayTV.setVisibility(View.GONE);
            itemColorIco.setImageResource(model.getFlashColorInteger());
            itemVirbationIco.setImageResource(model.getVibrationInteger());
        } else {
            itemColorIco.setVisibility(View.GONE);
            itemVirbationIco.setVisibility(View.GONE);
            itemArrowIco.setVisibility(View.GONE);
            itemWayTV.setVisibility(View.VISIBLE);
            itemWayTV.setTextColor(getResources().getColor(R.color.text_color_black_important));
            itemWayTV.setText(R.string.notify_off);
        }
    }


    /**
     * Builds the call summary in priority order: the important-contact list when its switch is on,
     * then all calls (switch defaults to true), then all contacts (defaults to false). If none
     * applies, the text stays empty.
     */
    private void updateCallRemind(JewelryNotifyModel model) {
        String text = "";

        if (!model.isNotifySwitch()) {//全局通知为关闭
            //显示“打开通知”
            mOpenCallNotifyTv.setVisibility(View.VISIBLE);
            mCallNotifyInfoTv.setVisibility(View.GONE);
            setCallIconsVisible(false);
        } else {
            mOpenCallNotifyTv.setVisibility(View.GONE);
            mCallNotifyInfoTv.setVisibility(View.VISIBLE);

            // The contact list is stored as JSON under the activity's data key. An empty stored
            // string makes Gson return null, which is handled like an empty list.
            if (MmkvPrefs.getBoolean(getActivity(), CallRemindSetActivity.importantContactSwitchKey, false)) {
                String value = MmkvPrefs.getString(getActivity(), CallRemindSetActivity.importantContactDataKey, "");
                List<CallRemindContact> list = new Gson().fromJson(value, new TypeToken<List<CallRemindContact>>() {
                }.getType());
                if (list == null || list.size() == 0) {
                    text = getString(R.string.dont_select_contact);
                    setCallIconsVisible(false);
                    mCallNotifyInfoTv.setVisibility(View.VISIBLE);
                    callIcos.setVisibility(View.GONE);
                } else {
                    mCallNotifyInfoTv.setVisibility(View.GONE);
                    callIcos.setVisibility(View.VISIBLE);
                    // Clearing the slots first also restores the person icons that the all-call
                    // and all-contact branches replace.
                    setCallIconsVisible(false);
                    // falls through so that the first list.size() slots get shown
                    switch (list.size()) {
                        case 3:
                            callIco3.setVisibility(View.VISIBLE);
                            callIco3.setImageResource(NotifyRemindSettings.getColorDrawableRes(list.get(2).getFlashColor()));
                            callPeo3.setVisibility(View.VISIBLE);
                        case 2:
                            callIco2.setVisibility(View.VISIBLE);
                            callIco2.setImageResource(NotifyRemindSettings.getColorDrawableRes(list.get(1).getFlashColor()));
                            callPeo2.setVisibility(View.VISIBLE);
                        case 1:
                            callIco1.setVisibility(View.VISIBLE);
                            callIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(list.get(0).getFlashColor()));
                            callPeo1.setVisibility(View.VISIBLE);
                            break;
                    }
                    // With colour names A and B and separator ", ", the loop yields "A, B, ". The
                    // trailing separator is cut once to give "A, B", and the count label and ">"
                    // are then appended after " • ".
                    for (CallRemindContact item : list) {
                        text += NotifyUtils.getColorName(getActivity(), item.getFlashColor()) + separator;
                    }
                    if (text.endsWith(separator)) {
                        text = text.substring(0, text.length() - separator.length());
                    }
                    text += " • " + getString(R.string.notify_remind_call_important_contact_count, list.size()) + ">";
                }
            } else if (MmkvPrefs.getBoolean(getActivity(), CallRemindSetActivity.allCallSwitchKey, true)) {
                // The flash colour defaults to "RED" when nothing is stored. The same key is read
                // again below for the icon, so text and icon agree.
                text = NotifyUtils.getColorName(getActivity(), MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allCallFlashKey, "RED")) + " • "
                        + getString(R.string.call_remind_all) + ">";
                mCallNotifyInfoTv.setVisibility(View.GONE);
                callIcos.setVisibility(View.VISIBLE);
                // This call must come before callPeo1's image is set, because it resets all person
                // icons to the default.
                setCallIconsVisible(false);
                callIco1.setVisibility(View.VISIBLE);
                callIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allCallFlashKey, "RED")));
                callPeo1.setVisibility(View.VISIBLE);
                callPeo1.setImageResource(R.drawable.notify_all_phone);

            } else if (MmkvPrefs.getBoolean(getActivity(), CallRemindSetActivity.allContactSwitchKey, false)) {
                text = NotifyUtils.getColorName(getActivity(), MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allContactFlashKey, "RED")) + " • "
                        + getString(R.string.call_ramind_contact) + ">";
                mCallNotifyInfoTv.setVisibility(View.GONE);
                callIcos.setVisibility(View.VISIBLE);
                setCallIconsVisible(false);
                callIco1.setVisibility(View.VISIBLE);
                callIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allContactFlashKey, "RED")));
                callPeo1.setVisibility(View.VISIBLE);
                callPeo1.setImageResource(R.drawable.notify_txl_friend);
            }
            // The text is set even in branches that have just hidden the info view.
            mCallNotifyInfoTv.setText(text);
        }

    }

    /**
     * Shows or hides all six call slot views together, and always resets the three person icons to
     * the default image, whichever way visibility goes.
     */
    private void setCallIconsVisible(boolean visible) {
        int v;
        if (visible) v = View.VISIBLE;
        else v = View.GONE;
        callIco1.setVisibility(v);
        callIco2.setVisibility(v);
        callIco3.setVisibility(v);
        callPeo1.setVisibility(v);
        callPeo2.setVisibility(v);
        callPeo3.setVisibility(v);

        callPeo1.setImageResource(R.drawable.remind_people);
        callPeo2.setImageResource(R.drawable.remind_people);
        callPeo3.setImageResource(R.drawable.remind_people);

    }

    /**
     * Paints the app-notification row. If the system has notifications disabled for the app, it
     * first forces the saved switch off and persists that, so the stored setting follows the
     * system state.
     */
    private void updateAppRemind(JewelryNotifyModel model) {
        appIco1.setVisibility(View.GONE);
        appIco2.setVisibility(View.GONE);
        appIco3.setVisibility(View.GONE);

        // This check runs on every repaint, so re-enabling notifications in system settings does
        // not turn the switch back on by itself.
        if (!PermissionHelper.areNotificationsEnabled()) {
            model.setNotifySwitch(false);
            NotifyRemindSettings.saveAppNotifySettings(getActivity(), model);
        }

        if (!model.isNotifySwitch()) {
            mNotifyRemindAppWay.setTextColor(getResources().getColor(R.color.text_color_black_important));
            mNotifyRemindAppWay.setText(R.string.notify_off);
            appIco1.setVisibility(View.GONE);
            appIco2.setVisibility(View.GONE);
            appIco3.setVisibility(View.GONE);
            mNotifyRemindAppWay.setVisibility(View.VISIBLE);
        } else {
            mNotifyRemindAppWay.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
            // Chinese locales get colour plus separator plus vibration in the label, others get
            // the colour alone. The label is then hidden while the icons show the same settings.
            if (DisplayUtil.isChineseLanguage(getActivity())) {
                mNotifyRemindAppWay.setText(model.getFlashColorString(getActivity()) + separator + model.getVibrationString(getActivity()));
            } else {
                mNotifyRemindAppWay.setText(model.getFlashColorString(getActivity()));
            }
            appIco1.setVisibility(View.VISIBLE);
            appIco2.setVisibility(View.VISIBLE);
            appIco3.setVisibility(View.VISIBLE);
            mNotifyRemindAppWay.setVisibility(View.GONE);

            appIco1.setImageResource(model.getFlashColorInteger());
            appIco2.setImageResource(model.getVibrationInteger());


        }
    }


    /**
     * Runs when the tab becomes visible. It warns if the device is disconnected, or if the stored
     * firmware version starts with "V3.", and then refreshes the device state shown in the top
     * layout.
     */
    @Override
    public void onShow() {
        super.onShow();
        // The fragment may be detached when shown, and every step below needs the activity.
        if (getActivity() == null)
            return;
        if (!JewelryManager.getInstance().isConnected()) {
            ToastUtils.showLongRes(getActivity(), R.string.error_jewelry_connect);
        } else if (MmkvPrefs.getString(getActivity(), "extra_ble_data_tag_firmware_ver", "").startsWith("V3.")) {
            ToastUtils.showShortRes(getActivity(), R.string.error_jewelry_connect_ota);
        }
        // Null until onCreateView has bound the views, so the top layout is only refreshed once it
        // exists.
        if (mNotifyTopLayout != null) {
            JewelryManager.getInstance().refreshState();
            mNotifyTopLayout.setJewState(QualaZoApplication.jewInfo);
        }
    }

    /**
     * Request codes match those used in onClick: 1 main, 2 call, 3 step, 4 fortune, 5 sedentary, 6
     * app. The result code is ignored, and each row is reloaded from storage whatever the screen
     * returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 0 moves on to the app-notification screen, under code 1, only once system
            // notifications are enabled. Otherwise it does nothing.
            case 0:
                if (PermissionHelper.areNotificationsEnabled()) {
                    startActivityForResult(new Intent(getActivity(), AppNotificationsActivity.class), 1);
                }
                break;
            case 1:
                updateRemindItem(mNotifyRemindQualazoWay, qualazoIco1, qualazoIco2, qualazoIco3, NotifyRemindSettings.loadQualazoSettings(getActivity()));
                break;
            case 2:
                updateCallRemind(NotifyRemindSettings.loadCallSettings(getActivity()));
                break;
            case 3:
                updateRemindItem(mNotifyRemindStepWay, stepIco1, stepIco2, stepIco3, NotifyRemindSettings.loadStepSettings(getActivity()));
                break;
            case 4:
                updateRemindItem(mNotifyRemindFortuneWay, fortuneIco1, fortuneIco2, fortuneIco3, NotifyRemindSettings.loadFortuneSettings(getActivity()));
                break;
            case 5:
                updateRemindItem(mNotifyRemindSedentaryWay, sedentaryIco1, sedentaryIco2, sedentaryIco3, NotifyRemindSettings.loadSedentarySettings(getActivity()));
                break;
            case 6:
                updateAppRemind(NotifyRemindSettings.loadAppNotifySettings(getActivity()));
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All row containers and guide buttons share one handler, which dispatches on the view id.
     */
    @OnClick({R.id.notify_remind_qualazo_rl, R.id.notify_remind_step_rl, R.id.notify_remind_fortune_rl,
            R.id.notify_remind_sedentary_rl, R.id.notify_remind_app_rl, R.id.open_call_notify_tv,
            R.id.notify_guide_confirm_tv, R.id.no_longer_tips_notify_guide_tv, R.id.call_notify_layout, R.id.notify_menu_setting_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_notify_layout:
            case R.id.open_call_notify_tv:
                startActivityForResult(new Intent(getActivity(), CallRemindSetActivity.class), 2);
                break;
            case R.id.notify_remind_app_rl:
                startActivityForResult(new Intent(getActivity(), AppNotificationsActivity.class), 6);
                break;
            case R.id.notify_remind_qualazo_rl:
                // The "notify_type_tag" extra tells the shared settings screen which reminder to
                // edit. Its values (0, 3, 4, 2) differ from the request codes, so the two must be
                // changed together.
                startActivityForResult(new Intent(getActivity(), NotifySettingActivity.class).putExtra("notify_type_tag", 0), 1);
                break;
            case R.id.notify_remind_step_rl:
                startActivityForResult(new Intent(getActivity(), NotifySettingActivity.class).putExtra("notify_type_tag", 3), 3);
                break;
            case R.id.notify_remind_fortune_rl:
                startActivityForResult(new Intent(getActivity(), NotifySettingActivity.class).putExtra("notify_type_tag", 4), 4);
                break;
            case R.id.notify_remind_sedentary_rl:
                startActivityForResult(new Intent(getActivity(), NotifySettingActivity.class).putExtra("notify_type_tag", 2), 5);
                break;
            // Confirming opens the guide page but does not store anything, so the guide can appear
            // again on the next refresh.
            case R.id.notify_guide_confirm_tv:
                WebActivity.start(getActivity(), buildGuideUrl());
                mGuideRl.setVisibility(View.GONE);
                break;
            case R.id.no_longer_tips_notify_guide_tv:
                // Storing false here is what stops refreshNotifyState from showing the guide
                // again.
                MmkvPrefs.put(getActivity(), "need_guide_setting_notify_remind", false);
                mGuideRl.setVisibility(View.GONE);
                break;
            case R.id.notify_menu_setting_iv:
                startActivity(new Intent(getActivity(), VibrationIntensityActivity.class));
                break;
        }
    }

    /**
     * Chooses the guide page by appending a model tag to a fixed base address. Build.MANUFACTURER
     * is matched exactly and case-sensitively, two manufacturer strings share one tag, and any
     * unlisted manufacturer gets "other".
     */
    private String buildGuideUrl() {
        StringBuilder guideUrlBuilder = new StringBuilder("http://m.brand.example/page.php?act=app&model=");
        switch (Build.MANUFACTURER) {
            case "Xiaomi":
                guideUrlBuilder.append("xiaomi");
                break;
            case "OPPO":
                guideUrlBuilder.append("oppo");
                break;
            case "Letv":
                guideUrlBuilder.append("leshi");
                break;
            case "HUAWEI":
                guideUrlBuilder.append("huawei");
                break;
            case "samsung":
                guideUrlBuilder.append("samsung");
                break;
            case "vivo":
            case "BBK":
                guideUrlBuilder.append("vivo");
                break;
            default:
                guideUrlBuilder.append("other");
                break;
        }
        return guideUrlBuilder.toString();
    }

    /**
     * Always updates the top layout with the new device info when it exists, before deciding
     * whether to repaint the rows.
     */
    @Override
    public void onChange(JewelryInfo info) {
        if (mNotifyTopLayout != null) {
            mNotifyTopLayout.setJewState(info);
        }
        Logger.debug("notifyFragment, onChange");
        // The first change after the guide was shown only clears the flag and returns, so rows and
        // guide are not rebuilt that time. Later changes go on to the check below.
        if (guideShown) {
            guideShown = false;
            return;
        }
        // Rows are only rebuilt when the reported connect state is 0, and only while the fragment
        // is attached with its views bound, since every row reads preferences through the activity.
        if (getActivity() != null && mNotifyTopLayout != null && info.getConnectState() == 0)
            refreshNotifyState();
    }


    /**
     * Delivered on the main thread, so the row can be updated directly. The event's contents are
     * ignored, and the row reloads its settings from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSedData(Sedentary sedentary) {
        // A sedentary event can arrive while the fragment is detached, and loading settings needs
        // the activity.
        if (getActivity() != null)
            updateRemindItem(mNotifyRemindSedentaryWay, sedentaryIco1, sedentaryIco2, sedentaryIco3, NotifyRemindSettings.loadSedentarySettings(getActivity()));
    }
}
