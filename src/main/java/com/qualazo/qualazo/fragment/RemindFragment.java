/*
 * Shows a home tab with today's constellation data. An icon and name are derived from the owner's
 * birthday. A rating, lucky number, match, color and short text are fetched from the server, both
 * when the view is created and each time the tab is shown. The top bar gift icon opens either a
 * received-gift list or a gift gallery, depending on a separately fetched greeting card flag.
 * Camera launch runs through event bus messages: a tap posts a permission request, and the
 * permission event starts the camera. A camera-off event then clears the open flag and relaunches
 * if requests came in meanwhile.
 */
package com.qualazo.qualazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BrightMusicActivity;
import com.qualazo.qualazo.activity.CameraActivity;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.QianActivity;
import com.qualazo.qualazo.activity.YesNoActivity;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.bean.ConstellationDataModel;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.LuckyGetInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ReminderTopLayerLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import common.LocaleUtils;
import common.Logger;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class RemindFragment extends BaseFragment implements HomeBaseActivity.OnChangeListener, SubscriberListener {

    @BindView(R.id.reminder_main_bg_iv)
    ImageView mMainBg;
    @BindView(R.id.notify_top_layout)
    ReminderTopLayerLayout mNotifyTopLayout;
    @BindView(R.id.reminder_fortune_ratingBar)
    RatingBar reminder_fortune_ratingBar;
    @BindView(R.id.reminder_number_tv)
    TextView reminder_number_tv;
    @BindView(R.id.reminder_match_tv)
    TextView reminder_match_tv;
    @BindView(R.id.reminder_constellation_title_tv)
    TextView reminder_constellation_title_tv;
    @BindView(R.id.reminder_constellation_detail_tv)
    TextView reminder_constellation_detail_tv;
    @BindView(R.id.reminder_constellation_icon_iv)
    ImageView reminder_constellation_icon_iv;
    private View view;
    private int conIcon;

    private Context mContext;
    private static final String REMIND_HINT_SHOW = "remind_hint_show";
    @BindView(R.id.reminder_color_tv)
    TextView reminder_color_tv;
    @BindView(R.id.reminder_color_cl)
    ConstraintLayout reminder_color_cl;
    @BindView(R.id.reminder_yes_or_no_iv)
    ImageView reminder_yes_or_no_iv;
    /**
     * Set only by getGreetingCardInfo, and false until a reply with error code 0 and
     * is_greetingcard 1 arrives. Until then the gift icon opens the gallery.
     */
    private boolean hasGreetingCardList = false;

    private void getGreetingCardInfo() {
        ApiClient.miscApi.getGreetingCardData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<GreetingCardInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<GreetingCardInfo> httpBaseBean) {
                        // Request errors are ignored, and a non-zero error code leaves the flag
                        // unchanged.
                        if (httpBaseBean.getErrorCode() == 0) {
                            hasGreetingCardList = httpBaseBean.getData().getIs_greetingcard() == 1;
                        }
                    }
                });
    }

    private String constellation_name;
    private boolean dataInit;

    /**
     * These two formatters give month and day with leading zeros, which initData joins as MM/dd;
     * for example, 5 March becomes 03/05. They use the default locale.
     */
    SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MM");
    SimpleDateFormat simpleDateFormatD = new SimpleDateFormat("dd");

    /**
     * The request and the date text do not depend on each other. The date is written right away,
     * while the server fields fill in when the reply arrives.
     */
    private void initData() {
        ApiClient.coupleApi.getConstellationInfo()
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Subscriber<HttpBaseBean<LuckyGetInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<LuckyGetInfoBean> httpBaseBean) {
                        if (httpBaseBean.getErrorCode() == 0) {
                            ConstellationDataModel today = httpBaseBean.getData().getToday();
                            reminder_number_tv.setText(today.getLuck_number());
                            // The overall score arrives as a string, and a value that is not a
                            // number makes parseFloat throw inside onNext.
                            reminder_fortune_ratingBar.setRating(Float.parseFloat(today.getAll()));
                            if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                                reminder_match_tv.setText(today.getMatch_friend());
                                reminder_color_tv.setText(today.getLuck_color());
                                reminder_constellation_detail_tv.setText(today.getShort_info());
                            } else {
                                reminder_match_tv.setText(today.getMatch_friend_en_sort().toUpperCase());
                                reminder_constellation_detail_tv.setText(today.getShort_info_en());
                            }
                        } else {
                            ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_net);
                        }
                    }
                });

        Date date = new Date();
        reminder_today_date.setText(simpleDateFormatM.format(date) + "/" + simpleDateFormatD.format(date));
    }

    @BindView(R.id.reminder_today_date)
    TextView reminder_today_date;

    /**
     * This array holds twelve icons whose order must match the constellation_names_cap string
     * array, because setConInfo indexes it with a position found there.
     */
    private int[] conIconRes = {
            R.drawable.reminder_shuiping_icon,
            R.drawable.reminder_shuangyu_icon,
            R.drawable.reminder_baiyang_icon,
            R.drawable.reminder_jinniu_icon,
            R.drawable.reminder_shuangzi_icon,
            R.drawable.reminder_juxie_icon,
            R.drawable.reminder_shizi_icon,
            R.drawable.reminder_chunv_icon,
            R.drawable.reminder_tiancheng_icon,
            R.drawable.reminder_tianxie_icon,
            R.drawable.reminder_sheshou_icon,
            R.drawable.reminder_mojie_icon
    };


    private void setConInfo() {

        int index = 0;
        if (QualaZoApplication.currentOwner.getBirthday() != null) {
            // Expects a year-month-day string: "1990-07-15" gives month 7 and day 15.
            String[] birthdayParts = QualaZoApplication.currentOwner.getBirthday().split("-");
            int month = Integer.parseInt(birthdayParts[1]);
            int day = Integer.parseInt(birthdayParts[2]);
            constellation_name = LocaleUtils.getConstellationName(QualaZoApplication.appContext, month, day);
            index = Arrays.asList(
                    getResources().getStringArray(R.array.constellation_names_cap))
                    .indexOf(constellation_name);
            // A name not found in the array falls back to the first icon, as does a null birthday.
            if (index < 0)
                index = 0;
        }
        conIcon = conIconRes[index];
        reminder_constellation_icon_iv.setImageResource(conIcon);
        // Without a birthday, constellation_name is not assigned here and keeps its previous
        // value, which is null on the first call.
        reminder_constellation_title_tv.setText(constellation_name);
    }


    public RemindFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reminder, container, false);
        // Views must be bound before setJewState, setConInfo and setTopLayout, which all use the
        // bound fields.
        ButterKnife.bind(this, view);
        mContext = QualaZoApplication.appContext;
        setJewState();

        if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
            reminder_color_cl.setVisibility(View.VISIBLE);
        }

        reminder_color_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        reminder_match_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        setConInfo();
        setTopLayout();

        getGreetingCardInfo();
        initData();
        // Marks the first load as done, so onShow only reloads once the views exist.
        dataInit = true;

        AppUtils.setLightStatusBar(getActivity(),true);

        return view;
    }

    private void setJewState() {
        // Returns without doing anything while no view has been inflated. The null check below
        // re-finds the top layout if its bound field is empty.
        if (view == null)
            return;
        if (mNotifyTopLayout == null) {
            mNotifyTopLayout = view.findViewById(R.id.notify_top_layout);
        }
        mNotifyTopLayout.updateConnectState();
    }

    private void setTopLayout() {
        mNotifyTopLayout.setmRightSetVisible(View.GONE);
        // The target activity is chosen at click time, so a greeting card flag that arrives after
        // setup still takes effect.
        mNotifyTopLayout.setmRightIconListener(view -> {

            Intent intent;
            if (hasGreetingCardList) {
                intent = new Intent(getContext(), GiftMessageListActivity.class);
                intent.putExtra("from_type", "list_receiver");
            } else {
                intent = new Intent(getContext(), SendGiftGalleryActivity.class);
            }
            startActivity(intent);

        });
        mNotifyTopLayout.getmRightIcon().setImageResource(R.drawable.reminder_gift_top);
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.log("aab index = " + MmkvPrefs.getInt(QualaZoApplication.appContext, "color_value", -1));

        // Server data is reloaded on every show after the first view creation, and only while the
        // fragment is attached to an activity.
        if (getActivity() != null && dataInit) {
            initData();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up this fragment's event handling through InjectUtils; onDestroyView calls the
        // matching unregister.
        InjectUtils.injectOnlyEvent(this);
        // The flag is stored before posting, so E_REMIND_HINT is posted only when this check finds
        // the flag unset.
        if (!MmkvPrefs.getBoolean(QualaZoApplication.appContext, REMIND_HINT_SHOW, false)) {
            MmkvPrefs.put(QualaZoApplication.appContext, REMIND_HINT_SHOW, true);
            EventBus.onPostReceived("E_REMIND_HINT", null);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onChange() {
        setJewState();
    }

    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData data) {
        setJewState();
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable throwable) {

    }

    private boolean isClicked = false;

    @OnClick({
            R.id.reminder_light_set_iv,
            R.id.reminder_camera_iv,
            R.id.reminder_constellation_cl,
            R.id.reminder_constellation_info_ll,
            R.id.reminder_yes_or_no_iv,
            R.id.reminder_date_cl,
            R.id.reminder_detail_cl

    })
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.reminder_camera_iv:
                // Taps within 2000 ms of an accepted tap are ignored. The reset is posted on the
                // fragment's view.
                if (isClicked)
                    return;
                isClicked = true;
                if (getView() != null)
                    getView().postDelayed(() -> isClicked = false, 2000);
                //发出请求摄像头，有权限会立即回调HAS
                EventBus.onPostReceived("E_CAMERA_PERMISSION", null);
                break;
            case R.id.reminder_light_set_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "flash_set");
                startActivity(new Intent(mContext, BrightMusicActivity.class));
                break;

            case R.id.reminder_constellation_cl:
            case R.id.reminder_constellation_info_ll:
            case R.id.reminder_detail_cl:
            case R.id.reminder_date_cl:
                startActivity(new Intent(getActivity(), ConstellationActivity.class));
                break;
            case R.id.reminder_yes_or_no_iv:
                // The Chinese locale opens QianActivity, and any other locale opens YesNoActivity.
                if (LocaleUtils.isChinese(QualaZoApplication.appContext))
                    startActivity(new Intent(getActivity(), QianActivity.class));
                else
                    startActivity(new Intent(getActivity(), YesNoActivity.class));

                break;
        }
    }


    /**
     * count tallies permission grants that arrive while the camera is open. cameraOpened is set on
     * launch and cleared by the camera-off event.
     */
    private int count;
    private boolean cameraOpened;

    @EventInject(eventType = "E_CAMERA_PERMISSION_HAS", runThread = TaskType.UI)
    public void onHasCameraPermission(EventData data) {
        // A grant while the camera is open only shows a toast and records one more pending
        // request.
        if (cameraOpened) {
            ToastUtils.showLongRes(getActivity(), R.string.home_camera_loadding);
            count++;
            return;
        } else {
            startCamera();
        }

    }

    /**
     * Resets the pending count before launching, so any number of requests during one camera
     * session lead to at most one relaunch.
     */
    private void startCamera() {
        count = 0;
        cameraOpened = true;
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("from_type", 1);
        startActivity(intent);
    }

    @EventInject(eventType = "E_HOLDER_CAMERA_OFF", runThread = TaskType.UI)
    public void onPeriodInfoReceiverOff(EventData data) {
        cameraOpened = false;
        // Pending requests cause a single relaunch. For example, two grants while the camera is
        // open give count 2; closing then starts the camera once, with count reset to 0.
        if (count > 0) {
            startCamera();
        }
    }

}
