/*
 * Drives a screen where picking a light effect, and for most effects a music track, writes both
 * choices to MmkvPrefs and sends them to the jewelry through JewelryManager, while posting play
 * events on the EventBus. The state shared across methods is the "color_value" and "music_value"
 * prefs: onItemClick and onMusicItemClick write them, playMusicAndBright reads and decodes them,
 * and the delayed timer task and onPause read them again to decide whether to switch the light
 * off. Tracks are chosen in a card that slides in from the right and slides out on a backdrop tap
 * or a back press. Tapping the flash switch only posts an event, and the switch views are
 * refreshed when E_FLASH_CHANGED comes back.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.BrightMusicAdapter;
import com.qualazo.qualazo.adapter.BrightMusicSelectAdapter;
import com.qualazo.qualazo.bean.BrightMusicBean;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.HintDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import common.Logger;

import app.jewelry.JewelryManager;

public class BrightMusicActivity extends BaseActivity implements BrightMusicAdapter.OnItemClickListener, BrightMusicSelectAdapter.OnMusicItemClickListener, SubscriberListener {


    @BindView(R.id.bright_music_rv)
    RecyclerView mRecyclerView;
    private BrightMusicAdapter brightMusicAdapter;
    @BindView(R.id.bright_banner_lv)
    LottieAnimationView mBannerLv;
    @BindView(R.id.bright_music_select_cl)
    ConstraintLayout mMusicSelectCl;
    @BindView(R.id.bright_music_cv)
    CardView mMusicCv;
    @BindView(R.id.bright_music_select_rv)
    RecyclerView mRecyclerMusicSelectView;
    @BindView(R.id.bright_music_info_tv)
    TextView mInfoTv;
    @BindView(R.id.bottom_switch_layout)
    ViewGroup switchLayout;
    @BindView(R.id.flash_switch_title_tv)
    TextView switchTv;
    @BindView(R.id.flash_switch_cb)
    TextView switchCb;
    private BrightMusicSelectAdapter brightMusicSelectAdapter;
    private HintDialog imHintDialog;
    /**
     * Pref key that the reminder dialog's cancel button sets so the dialog stops appearing; it is
     * read and written through the application context.
     */
    private static final String REMIND_BRIGHT_SHOW = "remind_bright_show";
    private String IS_TOUCH_BRIGHT_HINT_SHOW = "IS_TOUCH_BRIGHT_HINT_SHOW";

    /**
     * Pref key recording that the one-paragraph hint has already been shown automatically once.
     */
    private String IS_CLICK_BRIGHT_HINT_SHOW = "IS_CLICK_BRIGHT_HINT_SHOW";

    /**
     * Tells onBackPressed whether to slide the music card out instead of finishing; it changes
     * when a slide animation starts, not when it ends.
     */
    private boolean musicSelectViewVisable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bright_music);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        brightMusicAdapter = new BrightMusicAdapter(this);
        brightMusicAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(brightMusicAdapter);
        // The stored track index preselects one of the eight entries below, because isSelectItem
        // compares it with the list position; a value outside 0..7 leaves no entry selected.
        int musicValue = MmkvPrefs.getInt(this, "music_value", 0);
        musicValue = Math.abs(musicValue);
        ArrayList<BrightMusicBean> musicBeans = new ArrayList<>();

        // List order is the track index sent to the device, except that playMusicAndBright swaps 6
        // and 7 before sending.
        musicBeans.add(new BrightMusicBean(R.string.bright_music_default, isSelectItem(0, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_film, isSelectItem(1, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_bass, isSelectItem(2, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_popular, isSelectItem(3, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_pure, isSelectItem(4, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_vocal, isSelectItem(5, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_birthday, isSelectItem(6, musicValue)));
        musicBeans.add(new BrightMusicBean(R.string.bright_music_electronic, isSelectItem(7, musicValue)));
        brightMusicSelectAdapter = new BrightMusicSelectAdapter(this, musicBeans);
        brightMusicSelectAdapter.setOnMusicItemClickListener(this);
        mRecyclerMusicSelectView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerMusicSelectView.setAdapter(brightMusicSelectAdapter);
        // Started here and started again in serviceDestory whenever E_MUSIC_PLAY_DESTROY arrives.
        startService(new Intent(this, BrightMusicPlayService.class));

        // Any paired name other than "TWO55" gets the three-paragraph music hint, plus the
        // reminder dialog until its cancel button is pressed; "TWO55" gets a one-paragraph hint
        // that opens by itself only on the first visit.
        if (!TextUtils.equals(MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", ""), "TWO55")) {
            imHintDialog = new HintDialog(this, view -> imHintDialog.dismiss(), getResources().getString(R.string.flash_hint_title),
                    getResources().getString(R.string.flash_music_hint_paragraph1),
                    getResources().getString(R.string.flash_music_hint_paragraph2),
                    getResources().getString(R.string.flash_music_hint_paragraph3));
            Logger.log("aab MmkvPrefs.getBoolean(QualaZoApplication.appContext, REMIND_BRIGHT_SHOW, false) = " + MmkvPrefs.getBoolean(QualaZoApplication.appContext, REMIND_BRIGHT_SHOW, false));
            if (!MmkvPrefs.getBoolean(QualaZoApplication.appContext, REMIND_BRIGHT_SHOW, false)) {
                showUseDialog();
            }
        } else {
            imHintDialog = new HintDialog(this, view -> imHintDialog.dismiss(), getResources().getString(R.string.flash_hint_title),
                    getResources().getString(R.string.flash_hint_paragraph1), null);
            if (!MmkvPrefs.getBoolean(this, IS_CLICK_BRIGHT_HINT_SHOW, false)) {
                // The flag is written before show, so the hint is not shown automatically again
                // even if the screen is left while the dialog is open.
                MmkvPrefs.put(this, IS_CLICK_BRIGHT_HINT_SHOW, true);
                imHintDialog.show();
            }
        }
        mBannerLv.setImageAssetsFolder("flash_set_image/");
        mBannerLv.setAnimation("flash_set.json");

        // Both switch views start from the saved flash setting; later changes arrive through
        // onFlashReceive.
        switchCb.setSelected(AppUtils.hasColorSetting(this));
        switchTv.setText(AppUtils.hasColorSetting(this) ? R.string.turn_on_flash : R.string.turn_off_flash);
        // The tap only posts a request, and the switch views are updated only when E_FLASH_CHANGED
        // is handled.
        switchLayout.setOnClickListener(v -> EventBus.onPostReceived("E_HOLDER_FLASH_CHANGE", null));

    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_write);
        setTopRightIcon(R.drawable.bright_music_info);
        // imHintDialog is looked up when the icon is tapped, so whichever hint onCreate built is
        // the one shown.
        setTopRightOnClick((View v) -> imHintDialog.show());
        getTopTitleView().setTextColor(getResources().getColor(R.color.text_color_white));
        setTopTitle(getString(R.string.bright_mode));
        super.initTopBar();
    }

    /**
     * Only the cancel button persists REMIND_BRIGHT_SHOW; the close button just dismisses, so the
     * dialog returns on the next visit, and outside taps cannot dismiss it at all.
     */
    private void showUseDialog() {
        final CommonMiddleDialog fullDialog = new CommonMiddleDialog(this);
        fullDialog.setInfoRes(R.string.reminder_set_info);
        fullDialog.setImage(R.drawable.reminder_touch_camera);
        fullDialog.setTitle(R.string.reminder_set_title);
        fullDialog.setCanceledOnTouchOutside(false);
        fullDialog.setPositiveButton(R.string.reminder_dialog_close, view -> fullDialog.dismiss());
        fullDialog.setNegativeButton(R.string.reminder_dialog_cancel, view -> {
            MmkvPrefs.put(QualaZoApplication.appContext, REMIND_BRIGHT_SHOW, true);
            fullDialog.dismiss();
        });
        fullDialog.show();
    }

    @OnClick({R.id.bright_music_cv, R.id.bright_music_select_cl})
    protected void onClick(View view) {
        // Only the backdrop closes the panel; taps on the card also reach this method but fall to
        // default, so they leave it open.
        switch (view.getId()) {
            case R.id.bright_music_select_cl:
                goneMusicSelectView();
                break;
            default:
                break;
        }
    }

    private boolean isSelectItem(int position, int musicValue) {
        return position == musicValue;
    }

    /**
     * Slides the card 280dp to the right over 400ms; fillAfter holds it off-screen until
     * onAnimationEnd hides both the card and the backdrop.
     */
    private void goneMusicSelectView() {
        musicSelectViewVisable = false;
        int xToDelta = AppUtils.dpToPx(BrightMusicActivity.this, 280);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, xToDelta, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMusicSelectCl.setVisibility(View.GONE);
                mMusicCv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMusicCv.startAnimation(translateAnimation);
    }

    /**
     * Makes the backdrop and card visible before the slide-in from 280dp, and refreshes the list
     * so the highlighted track matches any selectMusic call made since it was last drawn.
     */
    private void showMusicSelectView() {
        musicSelectViewVisable = true;
        mMusicSelectCl.setVisibility(View.VISIBLE);
        brightMusicSelectAdapter.notifyDataSetChanged();
        mMusicCv.setVisibility(View.VISIBLE);
        int xFromDelta = AppUtils.dpToPx(BrightMusicActivity.this, 280);
        TranslateAnimation translateAnimation = new TranslateAnimation(xFromDelta, 0, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMusicCv.startAnimation(translateAnimation);
    }

    /**
     * Saves the chosen effect and applies it at once, then either resets the track for effect 0,
     * which is always sent with track 0, or opens the track picker for any other effect.
     */
    @Override
    public void onItemClick(int position) {

        // the stored color value is negative while the flash is off
        if (!AppUtils.hasColorSetting(this)) {
            // Position 3 stores -4 with the flash off and 4 with it on; the +1 lets effect 0 still
            // carry a sign (-1 or 1).
            MmkvPrefs.put(this, "color_value", -position - 1);
        } else {
            MmkvPrefs.put(this, "color_value", position + 1);
        }

        playMusicAndBright();
        // playMusicAndBright has already run with the old music_value, but for effect 0 it sends
        // track 0 regardless.
        if (position == 0) {
            MmkvPrefs.put(this, "music_value", 0);
            brightMusicSelectAdapter.selectMusic(0);
        } else {
            showMusicSelectView();
        }

    }


    /**
     * Decodes both prefs and sends one command, sendLightColor when the flash setting is on and
     * sendLightColorPlain when it is off, each with a track index and a color from
     * getFlashColorValue.
     */
    private void playMusicAndBright() {
        int musicValue = MmkvPrefs.getInt(this, "music_value", 0);
        // The default of -1 decodes to index 0, the same as effect 0.
        int colorValue = MmkvPrefs.getInt(this, "color_value", -1);
        // Reverses the sign and +1 applied in onItemClick: both -4 and 4 give index 3.
        colorValue = Math.abs(colorValue) - 1;
        boolean isFlashOpen = AppUtils.hasColorSetting(BrightMusicActivity.this);
        // Index 0 always sends track 0 and clears the playing indicator; any other index sends the
        // stored track and posts a play event.
        if (colorValue > 0) {
            brightMusicAdapter.setMusicPlaying(musicValue > 0);
            // Stored tracks 6 and 7 are exchanged before sending, so list entry 6 goes out as 7
            // and entry 7 goes out as 6.
            if (musicValue == 6) {
                musicValue = 7;
            } else if (musicValue == 7) {
                musicValue = 6;
            }

            if (isFlashOpen) {
                JewelryManager.getInstance().sendLightColor(musicValue, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
                EventBus.onPostReceived("E_MUSIC_PLAY_PLAY", null);
            } else {
                JewelryManager.getInstance().sendLightColorPlain(musicValue, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
                EventBus.onPostReceived("E_MUSIC_PLAY_START", null);
            }
        } else {
            if (isFlashOpen) {
                JewelryManager.getInstance().sendLightColor(0, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
            } else {
                JewelryManager.getInstance().sendLightColorPlain(0, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
            }
            brightMusicAdapter.setMusicPlaying(false);
        }
        // With the flash off, effect 0 or an effect with no track arms a check that may turn the
        // light off after 7.5 seconds.
        if ((colorValue == 0 || musicValue == 0) && !isFlashOpen)
            setTimer(colorValue, 7500L);
    }

    /**
     * Indices 0..9 map to color names; any other index gives null, which is passed on to
     * NotifyRemindSettings.getColorValue.
     */
    private String getFlashColorValue(int index) {
        switch (index) {
            case 0:
                return "COLORFUL";
            case 1:
                return "PINK";
            case 2:
                return "RED";
            case 3:
                return "ORANGE";
            case 4:
                return "YELLOW";
            case 5:
                return "GREEN";
            case 6:
                return "CYAN";
            case 7:
                return "BLUE";
            case 8:
                return "PURPLE";
            case 9:
                return "WHITE";
            default:
                return null;
        }
    }

    /**
     * Stores the track picked in the sliding list and sends it again with the current effect; the
     * panel stays open.
     */
    @Override
    public void onMusicItemClick(int position) {
        MmkvPrefs.put(this, "music_value", position);
        playMusicAndBright();
    }

    /**
     * Shared with the Timer's own thread, where the task runs; isTiming is cleared only when the
     * task actually turns the light off.
     */
    TimerTask timerTask;
    Timer timer = new Timer();
    boolean isTiming = false;

    // after the delay, turns the light off if neither music nor flash is active
    private void setTimer(final int colorValue, long time) {
        // A cancelled Timer cannot schedule again, so a pending check is dropped by replacing the
        // whole Timer.
        if (isTiming) {
            timer.cancel();
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Both prefs at or below zero means no track and the flash-off encoding; the task
                // then rewrites color_value as -colorValue - 1 (index 0 becomes -1) and sends the
                // off command.
                if (MmkvPrefs.getInt(BrightMusicActivity.this, "music_value", 0) <= 0 && MmkvPrefs.getInt(BrightMusicActivity.this, "color_value", -1) <= 0) {
                    isTiming = false;
                    MmkvPrefs.put(BrightMusicActivity.this, "color_value", -colorValue - 1);
                    JewelryManager.getInstance().sendLightColorSimple(-1);
                }
            }
        };
        timer.schedule(timerTask, time);
        isTiming = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the not-connected error is checked each time.
        JewelryManager.getInstance().showNotConnectedError();
    }

    @Override
    public void onBackPressed() {
        if (musicSelectViewVisable) {
            goneMusicSelectView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending check and the Timer so the task cannot touch the prefs or the device
        // after the screen is gone; event listeners are unregistered before super.onDestroy.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        isTiming = false;
        InjectUtils.injectUnregisterListenerAll(this);
        super.onDestroy();
    }

    @EventInject(eventType = "E_FLASH_CHANGED", runThread = TaskType.UI)
    public void onFlashReceive(EventData eventData) {
        boolean isFlashOpen = AppUtils.hasColorSetting(BrightMusicActivity.this);
        switchCb.setSelected(isFlashOpen);
        switchTv.setText(isFlashOpen ? R.string.turn_on_flash : R.string.turn_off_flash);
        // Here the playing indicator follows the flash setting, not the stored track.
        brightMusicAdapter.setMusicPlaying(isFlashOpen);
        // The snackbar action sets dont_show_tips_tag, after which turning the flash on shows no
        // snackbar.
        if (isFlashOpen && !MmkvPrefs.getBoolean(this, "dont_show_tips_tag", false))
            SnackbarUtils.show(mRecyclerView, R.string.bright_open_during, R.string.no_longer_tips_notify_guide, view -> MmkvPrefs.put(BrightMusicActivity.this, "dont_show_tips_tag", true));
    }

    @EventInject(eventType = "E_MUSIC_PLAY_END", runThread = TaskType.UI)
    public void musicPlayEnd(EventData eventData) {
        // Only the indicator is cleared; the stored music_value is kept.
        brightMusicAdapter.setMusicPlaying(false);
    }

    @EventInject(eventType = "E_MUSIC_PLAY_DESTROY", runThread = TaskType.UI)
    public void serviceDestory(EventData eventData) {
        startService(new Intent(this, BrightMusicPlayService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Acts only when the screen is really closing: a positive color_value (flash on) leaves
        // light and music running; otherwise the timer is cancelled, the light is turned off and
        // any track is stopped.
        if (isFinishing()) {
            int colorValue = MmkvPrefs.getInt(this, "color_value", -1);
            if (colorValue > 0) return;
            // timer is still non-null here because onPause runs before onDestroy sets it to null.
            timer.cancel();
            JewelryManager.getInstance().sendLightColorSimple(-1);
            int musicValue = MmkvPrefs.getInt(this, "music_value", 0);
            if (musicValue > 0) {
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
            }
        }
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {

    }
}
