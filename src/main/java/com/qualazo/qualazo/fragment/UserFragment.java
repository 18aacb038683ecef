/*
 * Builds the user page: it binds profile, step, sedentary or calorie, call-alert and app-alert
 * widgets, fills them from MMKV preferences, the step database and the current owner, and sends
 * each row click to a settings or feature screen. The paired jewelry name read from preferences
 * picks the layout. "TWO10" gets the calorie and greeting-card layout, and any other name gets the
 * sedentary and call-alert layout. EventBus delivers step, sedentary and message-badge updates on
 * the main thread between registration in onCreateView and unregistration in onDestroyView.
 * Screens opened for a result report back through onActivityResult, whose request code picks which
 * panel to reload.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import com.qualazo.qualazo.utils.BodyMetrics;

import com.qualazo.qualazo.utils.PermissionHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import image.ImageLoader;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.AboutActivity;
import com.qualazo.qualazo.activity.AppNotificationsActivity;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.activity.GreetingCardListActivity;
import com.qualazo.qualazo.activity.JewelryListActivity;
import com.qualazo.qualazo.activity.MakeCardActivity;
import com.qualazo.qualazo.activity.MeSettingActivity;
import com.qualazo.qualazo.activity.MessageActivity;
import com.qualazo.qualazo.activity.NotifyActivity;
import com.qualazo.qualazo.activity.OpinionFeedbackActivity;
import com.qualazo.qualazo.activity.SOSActivity;
import com.qualazo.qualazo.activity.SedentaryReminderActivity;
import com.qualazo.qualazo.activity.StepCounterActivity;
import com.qualazo.qualazo.activity.UserInfoSettingActivity;
import com.qualazo.qualazo.activity.WebActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.NotifyMessage;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.NotifyUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.ImportantSettingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * The BaseFragment hooks onShow and onHide drive page analytics, the greeting-card fetch and the
 * important-settings prompt, while onCreateView does the one-time layout choice.
 */
public class UserFragment extends BaseFragment {
    @BindView(R.id.setting_head_icon)
    RoundImageView mSettingHeadIcon;
    @BindView(R.id.setting_nick_name_tv)
    TextView mSettingNickNameTv;

    @BindView(R.id.setting_nick_name_tv_mid)
    TextView mSettingNickNameTvMid;
    /**
     * The call-alert row holds up to three pairs of flash-colour and people icons, while callTv
     * shows either the off text or the colour summary in their place.
     */
    @BindView(R.id.call_notify_layout)
    public View callNotifyLayout;
    @BindView(R.id.call_notify_tv)
    public TextView callTv;
    @BindView(R.id.call_notify_ico1)
    public ImageView callNotifyIco1;
    @BindView(R.id.call_notify_peo1)
    public ImageView callPeopleIco1;
    @BindView(R.id.call_notify_ico2)
    public ImageView callNotifyIco2;
    @BindView(R.id.call_notify_peo2)
    public ImageView callPeopleIco2;
    @BindView(R.id.call_notify_ico3)
    public ImageView callNotifyIco3;
    @BindView(R.id.call_notify_peo3)
    public ImageView callPeopleIco3;

    /**
     * In the TWO10 layout this hour pair shows calories and the kcal unit instead of sedentary
     * hours, and the minutes pair is hidden.
     */
    @BindView(R.id.fragment_user_hour)
    TextView userHour;
    @BindView(R.id.fragment_user_hour_title)
    TextView userHourTitle;
    @BindView(R.id.fragment_user_minutes_title)
    TextView userMinutesTitle;
    @BindView(R.id.notify_remind_app_light)
    ImageView appIco1;
    @BindView(R.id.notify_remind_app_virbation)
    ImageView appIco2;
    @BindView(R.id.app_notify_tv)
    TextView appNotifyTv;
    @BindView(R.id.fragment_user_minutes)
    TextView userMinutes;
    @BindView(R.id.fragment_user_step)
    TextView userStep;
    @BindView(R.id.setting_content_layout)
    LinearLayout mSettingContentLayout;
    @BindView(R.id.user_content_scrollview)
    ScrollView mUserContentScrollview;
    @BindView(R.id.fragment_user_call_layout)
    FrameLayout mUserCallLayout;
    @BindView(R.id.fragment_user_sercet_layout)
    FrameLayout mUserSercetLayout;
    @BindView(R.id.fragment_user_sercet_layout_line)
    View mUserSercetLayoutLine;
    @BindView(R.id.sit_view)
    LinearLayout mSitLayout;
    @BindView(R.id.sit_title)
    TextView mSitTitle;
    @BindView(R.id.user_item_message_center_tv)
    TextView mUserItemMessageCenterTv;
    /**
     * Joins colour names in the call summary: a single space for a Chinese locale, comma plus
     * space otherwise; it is set at the top of onCreateView before any panel is filled.
     */
    String separator;
    /**
     * Written only from a greeting-card response with error code zero; it stays false until one
     * arrives, so the card row opens the card maker first.
     */
    private boolean hasGreetingCard;
    private ImportantSettingDialog importantSettingDialog;
    /**
     * Limits the important-settings dialog to once per fragment instance, separate from the stored
     * preference that decides whether to show it at all.
     */
    private boolean importantSettingShown = false;


    /**
     * Becomes true once onCreateView has bound the views, so onShow does not touch views before
     * they exist.
     */
    private boolean viewCreated = false;

    @BindView(R.id.user_item_vis_human)
    View visHumanLayout;
    @BindView(R.id.user_item_vis_human_line)
    View visHumanLine;


    public UserFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String jewelName;
        if (DisplayUtil.isChinese(QualaZoApplication.appContext)) {
            separator = " ";
        } else {
            separator = ", ";
        }

        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding must come before every update call below, since each one writes to bound views.
        ButterKnife.bind(this, view);
        // Paired with unregistration in onDestroyView; because receiveNewMessage is sticky, an
        // already posted NotifyMessage is delivered during this call.
        EventBus.getDefault().register(this);
        refreshUserProfile();
        // Null arguments make the update methods fall back to stored data: today's step row from
        // the database, and zero sedentary minutes.
        updateStepData(null);
        updataSedentaryTime(null);
        updateCallNotifyView(NotifyRemindSettings.loadCallSettings(getActivity()));
        updateAppNotifyView(NotifyRemindSettings.loadAppNotifySettings(getActivity()));

        // An empty default means no paired jewelry, which takes the else branch below.
        jewelName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        Logger.log("aab jewName = " + jewelName);
        if (jewelName.equals("TWO10")) {
            mSitTitle.setText(getString(R.string.calorie_count));
            userHourTitle.setText(getString(R.string.kcal));
            userHourTitle.setVisibility(View.VISIBLE);
            userHour.setVisibility(View.VISIBLE);
            userMinutes.setVisibility(View.GONE);
            userMinutesTitle.setVisibility(View.GONE);
            mUserCallLayout.setVisibility(View.GONE);
            mUserSercetLayout.setVisibility(View.VISIBLE);
            mUserSercetLayoutLine.setVisibility(View.VISIBLE);

            // A zero height or weight counts as unset and is passed on as -1, sending the user to
            // fill in profile data before the step counter can open; the step_view case in onClick
            // does the same check.
            mSitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "me_step_track_click");
                    int height = QualaZoApplication.currentOwner.getHeight();
                    int weight = QualaZoApplication.currentOwner.getWeight();
                    if (height == 0 || weight == 0) {
                        Intent intent = new Intent(getActivity(), UserInfoSettingActivity.class);
                        intent.putExtra("height", QualaZoApplication.currentOwner.getHeight() == 0 ? -1 : QualaZoApplication.currentOwner.getHeight());
                        intent.putExtra("weight", QualaZoApplication.currentOwner.getWeight() == 0 ? -1 : QualaZoApplication.currentOwner.getWeight());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), StepCounterActivity.class));
                    }
                }
            });
        } else {
            // Any other name shows sedentary hours and minutes and the call-alert row, and hides
            // the greeting-card row and its divider.
            mSitTitle.setText(getString(R.string.me_t3));
            userHourTitle.setText(getString(R.string.me_t4));
            mUserCallLayout.setVisibility(View.VISIBLE);
            mUserSercetLayout.setVisibility(View.GONE);
            mUserSercetLayoutLine.setVisibility(View.GONE);
            userMinutes.setVisibility(View.VISIBLE);
            userMinutesTitle.setVisibility(View.VISIBLE);
            mSitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "me_sedentary_click");
                    startActivity(new Intent(getActivity(), SedentaryReminderActivity.class));
                }
            });
        }

        // Runs on every view creation; onShow repeats it only after viewCreated is set below.
        updateVisHumanLayout(jewelName);

        viewCreated = true;

        return view;
    }

    /**
     * The first button opens the manufacturer settings page but leaves the preference set, so the
     * dialog comes back in a later fragment instance; only the second button stores false and
     * closes it for good.
     */
    private void showImportantSettingDialog() {
        if (importantSettingShown) {
            return;
        }
        importantSettingShown = true;
        importantSettingDialog = new ImportantSettingDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), buildPageUrl());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MmkvPrefs.put(getActivity(), "need_show_important_setting", false);
                importantSettingDialog.dismiss();
            }
        });
        // Outside taps cannot dismiss the dialog, so one of its two buttons must be used.
        importantSettingDialog.setCanceledOnTouchOutside(false);
        importantSettingDialog.show();
    }

    /**
     * Appends a model key chosen by an exact, case-sensitive match on Build.MANUFACTURER, where
     * two manufacturer strings share one key and unlisted ones get "other", then a languages flag.
     * For example, an unlisted maker on a Chinese locale ends the query with
     * model=other&languages=1.
     */
    private String buildPageUrl() {
        StringBuilder url = new StringBuilder("http://m.brand.example/page.php?act=app&model=");
        switch (Build.MANUFACTURER) {
            case "Xiaomi":
                url.append("xiaomi");
                break;
            case "Letv":
                url.append("leshi");
                break;
            case "OPPO":
                url.append("oppo");
                break;
            case "BBK":
            case "vivo":
                url.append("vivo");
                break;
            case "HUAWEI":
                url.append("huawei");
                break;
            case "Meizu":
                url.append("meizu");
                break;
            case "ZTE":
                url.append("zhongxing");
                break;
            case "samsung":
                url.append("samsung");
                break;
            default:
                url.append("other");
                break;

        }
        if (DisplayUtil.isChinese(QualaZoApplication.appContext)) {
            url.append("&languages=1");
        } else {
            url.append("&languages=0");
        }
        return url.toString();
    }

    // 更新来电模式
    private void updateCallNotifyView(JewelryNotifyModel model) {
        // Checks in priority order: switch off, then important contacts, then all callers, then
        // contacts only. The first stored flag that is on wins, and the text built for it is
        // written to callTv at the end.
        String modelTxt = "";
        if (!model.isNotifySwitch()) {
            callNotifyLayout.setVisibility(View.GONE);
            callTv.setVisibility(View.VISIBLE);
            callTv.setText(getString(R.string.index_t3));
            return;
        }
        // The important-contacts list is stored as JSON; Gson returns null for the empty default
        // string, which falls into the same branch as an empty list.
        if (MmkvPrefs.getBoolean(getActivity(), CallRemindSetActivity.importantContactSwitchKey, false)) {
            // 重要联系人
            String contacts = MmkvPrefs.getString(getActivity(), CallRemindSetActivity.importantContactDataKey, "");
            List<CallRemindContact> callRamindContacts = new Gson().fromJson(contacts, new TypeToken<List<CallRemindContact>>() {
            }.getType());

            if (callRamindContacts == null || callRamindContacts.size() == 0) {
                // The resource text has its > characters removed before it is shown as the
                // summary.
                modelTxt = getString(R.string.dont_select_contact).replace(">", "");
                setCallNotifyIconsVisible(false);
                callTv.setVisibility(View.VISIBLE);
                callNotifyLayout.setVisibility(View.GONE);
            } else {
                callTv.setVisibility(View.GONE);
                callNotifyLayout.setVisibility(View.VISIBLE);
                // All icons are hidden and the people icons reset first, so a shorter list leaves
                // no stale icons from an earlier call.
                setCallNotifyIconsVisible(false);
                // Cases fall through: with two contacts, case 2 shows the second pair and
                // continues into case 1 for the first, stopping at its break.
                switch (callRamindContacts.size()) {
                    case 3:
                        callNotifyIco3.setVisibility(View.VISIBLE);
                        callNotifyIco3.setImageResource(NotifyRemindSettings.getColorDrawableRes(callRamindContacts.get(2).getFlashColor()));
                        callPeopleIco3.setVisibility(View.VISIBLE);
                    case 2:
                        callNotifyIco2.setVisibility(View.VISIBLE);
                        callNotifyIco2.setImageResource(NotifyRemindSettings.getColorDrawableRes(callRamindContacts.get(1).getFlashColor()));
                        callPeopleIco2.setVisibility(View.VISIBLE);
                    case 1:
                        callNotifyIco1.setVisibility(View.VISIBLE);
                        callNotifyIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(callRamindContacts.get(0).getFlashColor()));
                        callPeopleIco1.setVisibility(View.VISIBLE);
                        break;
                }
                // With two contacts and separator ", ", colour names A and B build "A, B, ", the
                // trailing separator is trimmed to "A, B", and then a dot and the contact-count
                // text are added.
                for (CallRemindContact contact : callRamindContacts) {
                    String color = contact.getFlashColor();
                    String colorTxt = NotifyUtils.getColorName(getActivity(), color);
                    modelTxt += colorTxt + separator;
                }
                if (modelTxt.endsWith(separator)) {
                    modelTxt = modelTxt.substring(0, modelTxt.length() - separator.length());
                }
                modelTxt += " • " + getString(R.string.notify_remind_call_important_contact_count, callRamindContacts.size());

            }
        } else if (MmkvPrefs.getBoolean(getActivity(), CallRemindSetActivity.allCallSwitchKey, true)) {
            // 全部联系人
            modelTxt += NotifyUtils.getColorName(getActivity(), MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allCallFlashKey, "RED")) + " • " + getString(R.string.call_remind_all);
            // Shows a single icon pair using the stored all-callers flash colour, defaulting to
            // RED, with the all-people image replacing the person reset earlier.
            callTv.setVisibility(View.GONE);
            callNotifyLayout.setVisibility(View.VISIBLE);
            setCallNotifyIconsVisible(false);
            callNotifyIco1.setVisibility(View.VISIBLE);
            callNotifyIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allCallFlashKey, "RED")));
            callPeopleIco1.setVisibility(View.VISIBLE);
            callPeopleIco1.setImageResource(R.drawable.people_all);
        } else if (MmkvPrefs.getBoolean(getActivity(), CallRemindSetActivity.allContactSwitchKey, false)) {
            // 只通话人
            modelTxt += NotifyUtils.getColorName(getActivity(), MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allContactFlashKey, "RED")) + " • " + getString(R.string.call_ramind_contact);
            // Same single-pair layout as the all-callers branch, but it reads the contacts-only
            // colour key and shows the contacts image.
            callTv.setVisibility(View.GONE);
            callNotifyLayout.setVisibility(View.VISIBLE);
            setCallNotifyIconsVisible(false);
            callNotifyIco1.setVisibility(View.VISIBLE);
            callNotifyIco1.setImageResource(NotifyRemindSettings.getColorDrawableRes(MmkvPrefs.getString(getActivity(), CallRemindSetActivity.allContactFlashKey, "RED")));
            callPeopleIco1.setVisibility(View.VISIBLE);
            callPeopleIco1.setImageResource(R.drawable.notify_txl_friend);
        }
        callTv.setText(modelTxt);
    }

    /**
     * Called directly with null at view creation and by EventBus with a posted Step. Null loads
     * today's row, keyed by the day-start time in milliseconds; a failed lookup is only printed,
     * and a missing row counts as zero steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStepData(Step step) {
        if (step == null) {
            try {
                step = DbHelper.getDbUtils().findById(Step.class, DisplayUtil.getDayCalendar((Calendar) null).getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int stepCount = step == null ? 0 : step.getSteps();
        userStep.setText(" " + stepCount + " ");

        // For TWO10 the hour field shows calories from BodyMetrics; a zero result is printed as 0
        // rather than as the float text 0.0.
        String jewelName = MmkvPrefs.getString(getContext(), "paired_jewelry_name", "");
        if (jewelName.equals("TWO10")) {
            float calorie = BodyMetrics.calculateWeightValue(stepCount, true);
            if (calorie == 0) {
                userHour.setText(" 0 ");
            } else {
                userHour.setText(" " + calorie + " ");
            }
        }
    }

    /**
     * Skipped for TWO10, whose hour field holds calories. The minutes are split into hours and a
     * remainder, both truncated: 135.9 gives hour 2 and min 15, while 45 gives hour 0, which hides
     * the hour pair and shows only 45 minutes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSedentaryTime(HomeSedentaryBean sedentaryBean) {
        String jewelName = MmkvPrefs.getString(getContext(), "paired_jewelry_name", "");
        if (jewelName.equals("TWO10")) {
            return;
        }
        double sedentaryTime = 0;
        if (sedentaryBean == null) {
            sedentaryTime = 0;
        } else {
            sedentaryTime = sedentaryBean.getSedentaryTime();
        }
        int hour = (int) (sedentaryTime / 60);
        int min = (int) (sedentaryTime % 60);
        if (hour == 0) {
            userHour.setVisibility(View.GONE);
            userHourTitle.setVisibility(View.GONE);
        } else {
            userHour.setVisibility(View.VISIBLE);
            userHourTitle.setVisibility(View.VISIBLE);
        }
        userHour.setText(" " + hour + " ");
        userMinutes.setText(" " + min + " ");
    }

    /**
     * Passing false hides all six icons. Each people icon is also reset to the single-person
     * image, because the all-callers and contacts-only branches replace the first one.
     */
    private void setCallNotifyIconsVisible(boolean isIndex) {
        int visibility = isIndex ? View.VISIBLE : View.GONE;
        callNotifyIco1.setVisibility(visibility);
        callNotifyIco2.setVisibility(visibility);
        callNotifyIco3.setVisibility(visibility);
        callPeopleIco1.setVisibility(visibility);
        callPeopleIco2.setVisibility(visibility);
        callPeopleIco3.setVisibility(visibility);
        // 全部重置为人头的图
        callPeopleIco1.setImageResource(R.drawable.people_one);
        callPeopleIco2.setImageResource(R.drawable.people_one);
        callPeopleIco3.setImageResource(R.drawable.people_one);
    }

    // 更新应用通知
    private void updateAppNotifyView(JewelryNotifyModel model) {
        // When system notifications are disabled, the stored model is switched off and saved, so
        // the panel and the saved settings both read as off.
        appIco1.setVisibility(View.GONE);
        appIco2.setVisibility(View.GONE);
        appNotifyTv.setVisibility(View.GONE);
        if (!PermissionHelper.areNotificationsEnabled()) {
            model.setNotifySwitch(false);
            NotifyRemindSettings.saveAppNotifySettings(getActivity(), model);
        }

        if (!model.isNotifySwitch()) {
            appIco1.setVisibility(View.GONE);
            appIco2.setVisibility(View.GONE);
            appNotifyTv.setVisibility(View.VISIBLE);
            appNotifyTv.setText(getString(R.string.index_t3));
        } else {
            appIco1.setVisibility(View.VISIBLE);
            appIco2.setVisibility(View.VISIBLE);
            appNotifyTv.setVisibility(View.GONE);
            // The model supplies drawable resource IDs for the flash colour and the vibration
            // style directly.
            appIco1.setImageResource(model.getFlashColorInteger());
            appIco2.setImageResource(model.getVibrationInteger());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the launches in onClick: 2 for call alerts, 6 for app alerts, 7 for
        // the combined settings screen that affects both panels, and 51 for profile settings. The
        // result code is not checked, so each return refreshes even when the screen was cancelled.
        switch (requestCode) {
            // Code 0 moves on to the app-alert screen only once notifications have been enabled.
            case 0:
                if (PermissionHelper.areNotificationsEnabled()) {
                    startActivityForResult(new Intent(getActivity(), AppNotificationsActivity.class), 1);
                }
                break;
            case 2:
                updateCallNotifyView(NotifyRemindSettings.loadCallSettings(getActivity()));
                break;
            case 6:
                updateAppNotifyView(NotifyRemindSettings.loadAppNotifySettings(getActivity()));
                break;
            case 7:
                updateAppNotifyView(NotifyRemindSettings.loadAppNotifySettings(getActivity()));
                updateCallNotifyView(NotifyRemindSettings.loadCallSettings(getActivity()));
                break;
            case 51:
                refreshUserProfile();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matching the registration in onCreateView keeps the fragment from being registered twice
        // when its view is recreated, which EventBus would reject.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both nickname views get the text; a non-empty name of three characters or fewer shows the
     * centred view, and an empty or longer name uses the other one.
     */
    private void refreshUserProfile() {
        mSettingNickNameTv.setText(QualaZoApplication.currentOwner.getNickName());
        mSettingNickNameTvMid.setText(QualaZoApplication.currentOwner.getNickName());
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getNickName()) && QualaZoApplication.currentOwner.getNickName().length() <= 3) {
            mSettingNickNameTv.setVisibility(View.GONE);
            mSettingNickNameTvMid.setVisibility(View.VISIBLE);
        } else {
            mSettingNickNameTv.setVisibility(View.VISIBLE);
            mSettingNickNameTvMid.setVisibility(View.GONE);
        }
        // Returning true from onLoadFailed marks the failure as handled, so the default head image
        // set here stays. Returning false on success lets Glide put the bitmap into the view
        // itself.
        Glide.with(this).asBitmap().load(ImageLoader.getImageUrl(QualaZoApplication.currentOwner.getHeaderUrl())).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                mSettingHeadIcon.setImageResource(R.drawable.default_head_black);
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mSettingHeadIcon);
    }

    /**
     * A single handler covers every listed view ID. The head icon, both nickname views and the
     * settings icon open the profile screen with request code 51, so onActivityResult reloads the
     * profile when it returns.
     */
    @OnClick({R.id.setting_head_icon, R.id.setting_nick_name_tv_mid, R.id.setting_nick_name_tv, R.id.user_setting_iv
            , R.id.fragment_user_app_layout, R.id.fragment_user_more_layout, R.id.step_view, R.id.user_item_vis_human
            , R.id.fragment_system_setting_layout, R.id.fragment_user_call_layout, R.id.fragment_user_sercet_layout
            , R.id.user_item_jewelry_manage, R.id.user_item_message_center, R.id.user_item_sos_view, R.id.user_item_help_center
            , R.id.user_item_feedback, R.id.user_item_about_qualazo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_head_icon:
            case R.id.setting_nick_name_tv:
            case R.id.setting_nick_name_tv_mid:
            case R.id.user_setting_iv:
                startActivityForResult(new Intent(getActivity(), MeSettingActivity.class), 51);
                break;
            case R.id.fragment_user_app_layout:
                // 应用通知
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_app_notify_click");
                startActivityForResult(new Intent(getActivity(), AppNotificationsActivity.class), 6);
                break;
            case R.id.fragment_user_more_layout:
                // 配套设置
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_jewlery_set_click");
                startActivityForResult(new Intent(getActivity(), NotifyActivity.class), 7);
                break;
            case R.id.fragment_system_setting_layout:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_mobile_set_click");
                WebActivity.start(getActivity(), buildPageUrl());
                break;
            case R.id.user_item_vis_human:
                // Every extra is a string, with gender and id turned into text by prefixing an
                // empty string; the target screen is found by an action string rather than by
                // class.
                Bundle bundle = new Bundle();
                if (DisplayUtil.isChinese(QualaZoApplication.appContext)) {
                    bundle.putString("language", "zh_cn");
                } else {
                    bundle.putString("language", "en");
                }
                bundle.putString("userGender", "" + QualaZoApplication.currentOwner.getGender());
                Logger.log("QualaZoApplication.currentOwner.getGender() = " + QualaZoApplication.currentOwner.getGender());
                bundle.putString("userNickname", "" + QualaZoApplication.currentOwner.getNickName());
                bundle.putString("userId", "" + QualaZoApplication.currentOwner.getQualazoId());
                Logger.log("QualaZoApplication.currentOwner.getQualazoId() = " + QualaZoApplication.currentOwner.getQualazoId());
                bundle.putString("isLocalService", "true");
                Intent helplyintent = new Intent("com.qihuankeji.tutu.unityplayeractivity");
                helplyintent.putExtras(bundle);
                startActivity(helplyintent);
                break;

            case R.id.fragment_user_call_layout:
                // 来电提醒
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_phone_click");
                startActivityForResult(new Intent(getActivity(), CallRemindSetActivity.class), 2);
                break;
            case R.id.step_view:
                // 计步器
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_step_track_click");
                int height = QualaZoApplication.currentOwner.getHeight();
                int weight = QualaZoApplication.currentOwner.getWeight();
                // Same unset-profile check as the TWO10 row listener in onCreateView, with zero
                // values sent as -1.
                if (height == 0 || weight == 0) {
                    Intent intent = new Intent(getActivity(), UserInfoSettingActivity.class);
                    intent.putExtra("height", QualaZoApplication.currentOwner.getHeight() == 0 ? -1 : QualaZoApplication.currentOwner.getHeight());
                    intent.putExtra("weight", QualaZoApplication.currentOwner.getWeight() == 0 ? -1 : QualaZoApplication.currentOwner.getWeight());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StepCounterActivity.class));
                }

                break;
            case R.id.fragment_user_sercet_layout:
                Logger.log("hasList:" + hasGreetingCard);
                Intent greetingCardIntent;
                // The list screen is chosen only after loadGreetingCardState has reported a card;
                // otherwise the card maker opens.
                if (hasGreetingCard) {
                    greetingCardIntent = new Intent(getActivity(), GreetingCardListActivity.class);
                    greetingCardIntent.putExtra("extra_card_list_type", 0);
                    greetingCardIntent.putExtra("hasList", hasGreetingCard);
                } else {
                    greetingCardIntent = new Intent(getActivity(), MakeCardActivity.class);
                }
                getActivity().startActivity(greetingCardIntent);
                break;
            case R.id.user_item_jewelry_manage:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_jewlery_list_click");
                startActivity(new Intent(getActivity(), JewelryListActivity.class));
                break;
            case R.id.user_item_message_center:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.user_item_sos_view:
                // SOS
                getActivity().startActivity(new Intent(getActivity(), SOSActivity.class));
                break;
            case R.id.user_item_help_center:
                // 帮助中心
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_help_click");
                WebViewActivity.startMovie(getActivity(), ApiClient.getHelpUrl(1), false);
                break;
            case R.id.user_item_feedback:
                // 意见反馈
                startActivity(new Intent(getActivity(), OpinionFeedbackActivity.class));
                break;
            case R.id.user_item_about_qualazo:
                // 关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }

    /**
     * As a sticky subscriber it gets the last posted NotifyMessage on registration, so the badge
     * is correct even if the message arrived before this view existed. The red point is set as the
     * end drawable beside the message icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveNewMessage(NotifyMessage msg) {
        if (msg.isNew()) {
            mUserItemMessageCenterTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.message_icon, 0, R.drawable.red_point_icon, 0);
        } else {
            mUserItemMessageCenterTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.message_icon, 0, 0, 0);
        }
    }

    @Override
    public void onShow() {
        MobclickAgent.onPageStart("Me_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_me");

        String jewName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        if (TextUtils.equals(jewName, "TWO10")) {
            loadGreetingCardState();
        }

        if (viewCreated) {
            updateVisHumanLayout(jewName);
        }

        // 重要设置

        if (MmkvPrefs.getBoolean(QualaZoApplication.appContext, "need_show_important_setting", true)) {
            showImportantSettingDialog();
        }
    }

    /**
     * Both branches set the vis-human row and its divider to GONE; the views must be bound, hence
     * the viewCreated guard in onShow.
     */
    private void updateVisHumanLayout(String jewelryName) {
        if (TextUtils.equals(jewelryName, "TWO01")) {
            visHumanLayout.setVisibility(View.GONE);
            visHumanLine.setVisibility(View.GONE);
        } else {
            visHumanLayout.setVisibility(View.GONE);
            visHumanLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHide() {
        super.onHide();
        MobclickAgent.onPageEnd("Me_Page");
    }

    /**
     * The request runs on an IO thread and its result is handled on the main thread, so
     * hasGreetingCard is written on the same thread the click handler reads it. An error, or a
     * non-zero error code, leaves the previous value.
     */
    private void loadGreetingCardState() {
        ApiClient.miscApi.getGreetingCardData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleCardInfo((HttpBaseBean<GreetingCardInfo>) o);
                    }

                    private void handleCardInfo(HttpBaseBean<GreetingCardInfo> baseBean) {
                        // Only is_greetingcard equal to 1 counts as having a card; any other value
                        // clears the flag.
                        if (baseBean.getErrorCode() == 0) {
                            if (baseBean.getData().getIs_greetingcard() == 1) {
                                hasGreetingCard = true;
                            } else {
                                hasGreetingCard = false;
                            }
                        }
                    }
                });
    }
}
