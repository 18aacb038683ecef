/*
 * Shows a daily reminder page for a connected jewelry device: today's date, lucky number, color
 * and match from a constellation web call, and a constellation icon chosen from the owner's
 * birthday. It also offers a flash toggle for the device. A flash tap sends a write through
 * JewelryManager; only the onWriteSuccessed callback flips isOpen, stores the signed "color_value"
 * and, through ImageChangeHandler, switches the flash icon and text. Camera taps post a permission
 * event, and the permission and camera-off events from the event bus decide when CameraActivity
 * starts. onShow refreshes data only after onCreateView has bound the views, which the dataInit
 * flag ensures.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.bean.ConstellationDataModel;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.LuckyGetInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ReminderTopLayerLayout;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
@SuppressWarnings("all")
public class LollipopFragment extends BaseFragment implements HomeBaseActivity.OnChangeListener,
        SubscriberListener, JewelryManager.WriteListener {
    /**
     * Preference key marking that the light hint event has already been posted once; see onCreate.
     */
    private static final String LOLLIPOP_HINT_SHOW = "lollipop_hint_show";

  //顶部
  @BindView(R.id.notify_top_layout)
  ReminderTopLayerLayout mNotifyTopLayout;
  @BindView(R.id.reminder_today_date)
  TextView reminder_today_date;
  @BindView(R.id.reminder_number_tv)
  TextView reminder_number_tv;

  //幸运物
  @BindView(R.id.reminder_color_cl)
  ConstraintLayout reminder_color_cl;
  @BindView(R.id.reminder_color_tv)
  TextView reminder_color_tv;
  @BindView(R.id.reminder_match_tv)
  TextView reminder_match_tv;

  //星座
  @BindView(R.id.reminder_constellation_icon_iv)
  ImageView reminder_constellation_icon_iv;
  @BindView(R.id.reminder_constellation_title_tv)
  TextView reminder_constellation_title_tv;
  @BindView(R.id.reminder_fortune_ratingBar)
  RatingBar reminder_fortune_ratingBar;
  @BindView(R.id.reminder_constellation_detail_tv)
  TextView reminder_constellation_detail_tv;
  @BindView(R.id.lollipop_color_iv)
  ImageView mFlashIv;
  @BindView(R.id.lollipop_color_tv)
  TextView mFlashTv;
  @BindView(R.id.reminder_main_bg_iv)
  ImageView mMainBg;
  private View view;
  /**
   * Set from the greeting card call and read when the top right icon is tapped. It stays false
   * until that call succeeds with the flag, so a failed call opens the send gallery.
   */
  private boolean hasGreetingCardList = false;


  /**
   * The month and day formatters are joined into "MM/dd" text, so March 25 shows as "03/25".
   */
  SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MM");
  SimpleDateFormat simpleDateFormatD = new SimpleDateFormat("dd");

  private String constellation_name;
  /**
   * Mirrors whether the device flash is on. onCreateView reads it from "color_value", and
   * onWriteSuccessed is the only place that flips it.
   */
  private boolean isOpen = false;
  /**
   * Palette index used by the last flashChange, reused by onWriteSuccessed to store the new state.
   */
  private int finalIndex;
  /**
   * Counts camera requests made while the camera was already open; a positive count makes the
   * camera-off event reopen it.
   */
  private int count;
  public static final String IS_OPEN = "is_open";
  private Context      mContext;
  private int conIcon;
  /**
   * Indexed by position in the constellation_names_cap string array, so its order must match that
   * array.
   */
  private int[] conIconRes = { R.drawable.reminder_shuiping_icon, R.drawable.reminder_shuangyu_icon,
          R.drawable.reminder_baiyang_icon, R.drawable.reminder_jinniu_icon,
          R.drawable.reminder_shuangzi_icon, R.drawable.reminder_juxie_icon,
          R.drawable.reminder_shizi_icon, R.drawable.reminder_chunv_icon,
          R.drawable.reminder_tiancheng_icon, R.drawable.reminder_tianxie_icon,
          R.drawable.reminder_sheshou_icon, R.drawable.reminder_mojie_icon };

  /**
   * Set at the end of onCreateView so that onShow does not touch views before they are bound.
   */
  private boolean dataInit;
  /**
   * Kept by onShow and onHide; write results that arrive while the page is hidden change no state.
   */
  private boolean isShowing = false;

  /**
   * A Handler built with no looper argument binds to the looper of the thread that constructs the
   * fragment, so icon and text updates sent from onWriteSuccessed run on that thread.
   */
  private ImageChangeHandler imageChangeHandler = new ImageChangeHandler();

  private void flashChange() {
    // Stops with a toast unless JewelryState reports connect state 2. Nothing is written, and
    // isOpen stays as it is.
    if (JewelryState.getInstance().getConnectState() != 2) {
      ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_jewelry_connect);
      return;
    }

    int colorValue = MmkvPrefs.getInt(mContext, "color_value", 1);
    int musicValue = MmkvPrefs.getInt(mContext, "music_value", 0);

    // "color_value" stores the palette index plus one, with the sign marking on (positive) or off
    // (negative). For example, -4 or 4 gives finalIndex 3, which is ORANGE. With nothing stored,
    // the default 1 gives index 0 (COLORFUL), as does the 0 that the safety tab stores.
    finalIndex = Math.max(Math.abs(colorValue) - 1, 0);
    // isOpen is not changed here; the write result reaches onWriteSuccessed, which flips it.
    if (!isOpen) {
      MobclickAgent.onEvent(QualaZoApplication.appContext, "open_flash");
      // A color other than COLORFUL combined with a nonzero stored music value gives a music
      // flash, and the music play event is posted. Index 0 always uses a plain flash.
      if (finalIndex != 0 && musicValue != 0) {
        JewelryManager.getInstance().setMusicFlash(musicValue,
                NotifyRemindSettings.getColorValue(getFlashColorValue(finalIndex)),
                true);
        EventBus.onPostReceived("E_MUSIC_PLAY_PLAY", null);
      } else {
        JewelryManager.getInstance().setFlash(
                NotifyRemindSettings.getColorValue(getFlashColorValue(finalIndex)),
                true);
      }

    } else {
      if (finalIndex != 0 && musicValue != 0) {
        // The off path sends a color of -1, for both the music flash and the plain flash.
        JewelryManager.getInstance().setMusicFlash(musicValue, -1, true);
        EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
      } else {
        JewelryManager.getInstance().setFlash(-1, true);
      }

    }

  }

  /**
   * Maps a palette index from 0 to 9 to a color name for NotifyRemindSettings; any other index
   * leaves the value null.
   */
  private String getFlashColorValue(int index) {
    String value = null;
    switch (index) {
      case 0:
        value = "COLORFUL";
        break;
      case 1:
        value = "PINK";
        break;
      case 2:
        value = "RED";
        break;
      case 3:
        value = "ORANGE";
        break;
      case 4:
        value = "YELLOW";
        break;
      case 5:
        value = "GREEN";
        break;
      case 6:
        value = "CYAN";
        break;
      case 7:
        value = "BLUE";
        break;
      case 8:
        value = "PURPLE";
        break;
      case 9:
        value = "WHITE";
        break;

    }
    return value;
  }

  private void getGreetingCardInfo() {
    // Runs the request on the IO scheduler and delivers the result on the main thread, where the
    // top icon's listener reads the flag.
    ApiClient
            .miscApi
            .getGreetingCardData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new rx.Observer<HttpBaseBean<GreetingCardInfo>>() {


              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(HttpBaseBean<GreetingCardInfo> greetingCardInfoHttpBaseBean) {
                // Only a zero error code updates the flag; other codes and errors keep its last
                // value.
                if (greetingCardInfoHttpBaseBean.getErrorCode() == 0) {
                  hasGreetingCardList = greetingCardInfoHttpBaseBean.getData().getIs_greetingcard() == 1;
                }
              }

              @Override
              public void onCompleted() {

              }
            });

  }

  /**
   * Fetches today's constellation data and fills the number, rating, match and detail views. The
   * date text is set at once, without waiting for the response.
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
              public void onNext(HttpBaseBean<LuckyGetInfoBean> luckyGetInfoBeanHttpBaseBean) {
                if (luckyGetInfoBeanHttpBaseBean.getErrorCode() == 0) {
                  ConstellationDataModel mCData = luckyGetInfoBeanHttpBaseBean.getData().getToday();
                  reminder_number_tv.setText(mCData.getLuck_number());
                  // The "all" field is parsed as a float for the rating bar, so "4" gives four
                  // stars.
                  reminder_fortune_ratingBar.setRating(Float.parseFloat(mCData.getAll()));
                  if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    reminder_match_tv.setText(mCData.getMatch_friend());
                    reminder_color_tv.setText(mCData.getLuck_color());
                    reminder_constellation_detail_tv.setText(mCData.getShort_info());
                  } else {
                    reminder_match_tv.setText(mCData.getMatch_friend_en_sort().toUpperCase());
                    reminder_constellation_detail_tv.setText(mCData.getShort_info_en());
                  }
                } else {
                  ToastUtils.showLongRes(QualaZoApplication.appContext, R.string.error_net);
                }
              }
            });
    final Date date = new Date();
    reminder_today_date.setText(simpleDateFormatM.format(date) + "/" + simpleDateFormatD.format(date));


  }

  private void setConInfo() {
      if (QualaZoApplication.currentOwner.getBirthday() != null) {
          // The birthday is split on "-", and its second and third parts are read as month and
          // day, so "1990-03-25" gives month 3 and day 25.
          String[] birthdayTime = QualaZoApplication.currentOwner.getBirthday().split("-");
          final int month = Integer.parseInt(birthdayTime[1]);
          final int day = Integer.parseInt(birthdayTime[2]);
          constellation_name = LocaleUtils.getConstellationName(QualaZoApplication.appContext, month, day);
          final String[] conList = getResources().getStringArray(R.array.constellation_names_cap);
          int index = Arrays.asList(conList).indexOf(constellation_name);
          // A name that is not found in the array falls back to the first icon.
          if (index < 0) {
              index = 0;
          }
          conIcon = conIconRes[index];
      } else {
          conIcon = conIconRes[0];
      }
      reminder_constellation_icon_iv.setImageResource(conIcon);
      reminder_constellation_title_tv.setText(constellation_name);

  }

  private void setJewState() {
    // Called from onChange and the show event, which can arrive before onCreateView has inflated
    // the view.
    if (view == null)
      return;
    if (mNotifyTopLayout == null) {
      // Falls back to a direct lookup when the bound field is not set.
      mNotifyTopLayout = view.findViewById(R.id.notify_top_layout);
    }
    mNotifyTopLayout.updateConnectState();
  }

  private void setTopLayout() {
    // Hides the right settings icon and the second icon. The right icon then opens a gift screen
    // chosen by hasGreetingCardList at tap time.
    mNotifyTopLayout.setmRightSetVisible(View.GONE);
    mNotifyTopLayout.setRight2IconVisible(View.GONE);
    mNotifyTopLayout.setmRightIconListener(v -> {
      Intent intent;
      if (hasGreetingCardList) {
        intent = new Intent(getContext(), GiftMessageListActivity.class);
        intent.putExtra("from_type", "list_receiver");
      } else {
        intent = new Intent(getContext(), SendGiftGalleryActivity.class);
      }
      startActivity(intent);
    });
    mNotifyTopLayout.getmRightIcon().setImageResource(R.drawable.lollipop_gift_message);
  }

  @Override
  public void onChange() {
    setJewState();
  }

  @OnClick({ R.id.lollipop_color_iv, R.id.reminder_constellation_info_ll,
          R.id.reminder_camera_iv, R.id.reminder_date_cl, R.id.reminder_constellation_cl,
          R.id.reminder_light_set_iv, R.id.reminder_detail_cl })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.lollipop_color_iv:
        flashChange();
        break;


      case R.id.reminder_light_set_iv:
        MobclickAgent.onEvent(QualaZoApplication.appContext, "flash_set");
        // Passes the current flash state so the settings screen starts from it.
        startActivity(new Intent(mContext, BrightMusicActivity.class)
                .putExtra(IS_OPEN, isOpen));
        break;
      // Four regions of the constellation card all open the same detail screen.
      case R.id.reminder_constellation_cl:
      case R.id.reminder_date_cl:
      case R.id.reminder_detail_cl:
      case R.id.reminder_constellation_info_ll:
        startActivity(new Intent(getActivity(), ConstellationActivity.class));
        break;
      case R.id.reminder_camera_iv:
        // Taps within two seconds of the last accepted tap are ignored. The reset is only
        // scheduled while the fragment has a view.
        if (isClicked) {
          break;
        }
        isClicked = true;
        if (getView() != null) {
          getView().postDelayed(() -> {
            isClicked = false;
          }, 2000);
        }
        // The camera does not start here; it starts in onHasCameraPermission when the permission
        // event comes back.
        EventBus.onPostReceived("E_CAMERA_PERMISSION", null);
        break;
      default:
        break;

    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    InjectUtils.injectOnlyEvent(this);
      // The flag is stored before posting, so the hint event goes out only on the first creation
      // for this stored preference.
      if (!MmkvPrefs.getBoolean(QualaZoApplication.appContext, LOLLIPOP_HINT_SHOW, false)) {
          MmkvPrefs.put(QualaZoApplication.appContext, LOLLIPOP_HINT_SHOW, true);
          EventBus.onPostReceived("E_REMIND_HINT_LIGHT", null);
      }
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_lollipop, container, false);
    ButterKnife.bind(this, view);
    // mContext is the application context, so the preference reads and the service start below do
    // not depend on the hosting activity.
    mContext = QualaZoApplication.appContext;
    setJewState();
    // The music play service is started only when either of these JewelryUtils checks holds.
    if (JewelryUtils.isCurrentTwo23() || JewelryUtils.isCurrentTwo32()) {
      mContext.startService(new Intent(mContext, BrightMusicPlayService.class));
    }
    if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
      reminder_color_cl.setVisibility(View.VISIBLE);
    }

    reminder_color_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    reminder_match_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    setConInfo();
    setTopLayout();

    getGreetingCardInfo();
    initData();


    // The default of -1 makes a missing value read as off, while 0 or a positive value reads as
    // on. For example, 4 is on with ORANGE and -4 is off.
    int colorIndex = MmkvPrefs.getInt(mContext, "color_value", -1);
    if (colorIndex < 0) {
      isOpen = false;
      mFlashIv.setImageResource(R.drawable.lollipop_light_off);
      mFlashTv.setText(R.string.turn_on_flash);
    } else {
      isOpen = true;
      mNotifyTopLayout.setmRight2Icon(R.drawable.remind_light_on_selector);
      mFlashIv.setImageResource(R.drawable.lollipop_light_on);
      mFlashTv.setText(R.string.turn_off_flash);

    }

    // Registers for the write results that flashChange triggers; onDestroyView clears this
    // listener again.
    JewelryManager.getInstance().setWriteListener(this);
    dataInit = true;
    EdgeToEdgeUtils.setStatusBarContentDark(getActivity(), true);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters the event handlers injected in onCreate and drops the write listener, so no
    // callback reaches this fragment after its view is gone.
    InjectUtils.injectUnregisterListenerAll(this);
    JewelryManager.getInstance().setWriteListener(null);
  }

  @Override
  public void onEventException(String eventType, EventData eventData, Throwable e) {

  }

  @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
  public void onEventShow(EventData eventData) {
    setJewState();
  }

  private boolean isClicked = false;
  private boolean cameraOpened;

  @EventInject(eventType = "E_CAMERA_PERMISSION_HAS", runThread = TaskType.UI)
  public void onHasCameraPermission(EventData eventData) {
    // While the camera is already open, a repeated request shows a loading toast and is counted
    // instead of opening a second CameraActivity.
    if (cameraOpened) {
      ToastUtils.showShortRes(getActivity(), R.string.home_camera_loadding);
      count++;
    } else {
      startCamera();
    }
  }

  private void startCamera() {
    // Clears the pending count and marks the camera as open until the camera-off event arrives.
    count = 0;
    cameraOpened = true;
    startActivity(new Intent(getActivity(), CameraActivity.class).putExtra("from_type", 1));
  }

  @Override
  public void onHide() {
    super.onHide();
    isShowing = false;
  }

  @EventInject(eventType = "E_HOLDER_CAMERA_OFF", runThread = TaskType.UI)
  public void onPeriodInfoReceiverOff(EventData eventData) {
    // Once the camera closes, any request made while it was open starts it again.
    cameraOpened = false;
    if (count > 0)
      startCamera();
  }

  @Override
  public void onShow() {
    super.onShow();
    isShowing = true;
    Logger.log("aab index = " + MmkvPrefs.getInt(QualaZoApplication.appContext, "color_value", -1));

    // Refreshes the constellation data each time the page is shown, but only after onCreateView
    // has bound the views.
    if (getActivity() != null && dataInit) {

      initData();
    }
  }

  private class ImageChangeHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A what of 0 means off; any other value shows the on state.
      if (msg.what == 0) {// off
        mFlashIv.setImageResource(R.drawable.lollipop_light_off);
        mFlashTv.setText(R.string.turn_on_flash);

      } else {// on
        mFlashIv.setImageResource(R.drawable.lollipop_light_on);
        mFlashTv.setText(R.string.turn_off_flash);

      }
    }
  }

  @Override
  public void onWriteSuccessed() {
    if (isShowing) {
      // The stored value keeps the sign rule that flashChange and onCreateView read. For example,
      // finalIndex 3 is saved as -4 when turning off and as 4 when turning on.
      if (isOpen) {// 开启状态下
        isOpen = false;
        imageChangeHandler.sendEmptyMessage(0);
        MmkvPrefs.put(mContext, "color_value", -finalIndex - 1);

      } else {
        isOpen = true;
        imageChangeHandler.sendEmptyMessage(1);
        MmkvPrefs.put(mContext, "color_value", finalIndex + 1);
        // The snackbar action sets "dont_show_tips_tag", which stops this tip from showing on
        // later turn-ons.
        if (!MmkvPrefs.getBoolean(mContext, "dont_show_tips_tag", false)) {
          SnackbarUtils.show(mMainBg, R.string.bright_open_during,
                  R.string.no_longer_tips_notify_guide, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      MmkvPrefs.put(mContext, "dont_show_tips_tag", true);
                    }
                  });
        }

      }
    }

  }


}
