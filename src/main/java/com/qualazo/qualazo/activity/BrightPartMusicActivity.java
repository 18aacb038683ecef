/*
 * Drives a screen where the user picks a light colour row and, for non-zero rows, a music part. It
 * sends both to the jewelry through JewelryManager and signals a music play service through
 * EventBus events. Two MMKV preferences hold the shared state. "color_value" stores the colour row
 * as row+1, positive when the colour setting is on and negative when it is off. "music_part_value"
 * stores the chosen music row. Both list callbacks write a preference first and then call
 * playMusicAndBright, which re-reads them. When colour or music is off outside bright mode, a
 * java.util.Timer schedules a delayed switch-off that rechecks the preferences when it fires.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.qualazo.qualazo.adapter.BrightMusicAdapter;
import com.qualazo.qualazo.adapter.BrightMusicSelectAdapter;
import com.qualazo.qualazo.bean.BrightMusicBean;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.HintDialog;

import app.jewelry.JewelryManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BrightPartMusicActivity extends BaseActivity implements BrightMusicAdapter.OnItemClickListener,
        BrightMusicSelectAdapter.OnMusicItemClickListener, SubscriberListener {
    private static final String REMIND_BRIGHT_SHOW = "remind_bright_show";
    private String IS_TOUCH_BRIGHT_HINT_SHOW = "IS_TOUCH_BRIGHT_HINT_SHOW";
    private String IS_CLICK_BRIGHT_HINT_SHOW = "IS_CLICK_BRIGHT_HINT_SHOW";
    private BrightMusicAdapter brightMusicAdapter;
    @BindView(R.id.bright_music_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.bright_banner_lv)
    LottieAnimationView mBannerLv;
    @BindView(R.id.bright_music_select_cl)
    ConstraintLayout mMusicSelectCl;
    @BindView(R.id.bright_music_cv)
    CardView mMusicCv;
    /**
     * Turns false as soon as the hide animation starts, so a second back press during the
     * slide-out finishes the activity.
     */
    private boolean musicSelectViewVisable = false;
    @BindView(R.id.bright_music_select_rv)
    RecyclerView mRecyclerMusicSelectView;
    private BrightMusicSelectAdapter brightMusicSelectAdapter;

    @BindView(R.id.bright_music_info_tv)
    TextView mInfoTv;

    @BindView(R.id.flash_switch_title_tv)
    TextView switchTv;
    @BindView(R.id.flash_switch_cb)
    TextView switchCb;
    /**
     * Snapshot of whether "color_value" was positive when the activity was created. It picks
     * between sendLightColor and sendLightColorPlain and the matching service event, and is not
     * refreshed when the flash setting changes later.
     */
    private boolean brightMode;

    private HintDialog imHintDialog;

    /**
     * A cancelled java.util.Timer cannot schedule again, so setTimer replaces it after cancelling;
     * onDestroy sets it to null.
     */
    Timer timer = new Timer();
    /**
     * True from scheduling until the task fires with both preferences off; setTimer reads it to
     * decide whether an earlier timer must be cancelled.
     */
    boolean isTiming = false;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_write);
        setTopRightIcon(R.drawable.bright_music_info);
        // The lambda reads imHintDialog at tap time, after onCreate has assigned it.
        setTopRightOnClick(v -> imHintDialog.show());
        getTopTitleView().setTextColor(getResources().getColor(R.color.text_color_white));
        setTopTitle(this.getString(R.string.homoe_bright_mode));
        setTopbarBackground(R.color.transparent);
        super.initTopBar();
    }

    /**
     * ButterKnife routes all three ids to this handler through the generated binding class.
     */
    @OnClick({R.id.bright_music_select_cl, R.id.bright_music_cv, R.id.bottom_switch_layout})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bright_music_select_cl:
                //空白处点击
                goneMusicSelectView();
                break;
            // The card has a bound click listener, but a click on it does nothing here.
            case R.id.bright_music_cv:
                break;
            case R.id.bottom_switch_layout:
                // The switch views are not changed here; onFlashReceiver refreshes them when an
                // E_FLASH_CHANGED event arrives.
                EventBus.onPostReceived("E_HOLDER_FLASH_CHANGE", null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bright_music);
        // Binding must come first, since every @BindView field is null until then and is used
        // below.
        ButterKnife.bind(this);
        // Registers the @EventInject handlers below; onDestroy unregisters them.
        InjectUtils.injectOnlyEvent(this);
        // A default of -1 gives false, the same as a colour stored while the setting was off.
        brightMode = MmkvPrefs.getInt(this, "color_value", -1) > 0;
        brightMusicAdapter = new BrightMusicAdapter(this);
        brightMusicAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(brightMusicAdapter);
        AppUtils.setLightStatusBar(this, true);

        // abs lets a negative stored value still match its row; only rows 0 and 1 exist, so any
        // other value leaves both unchecked.
        int musicValue = Math.abs(MmkvPrefs.getInt(this, "music_part_value", 0));
        ArrayList<BrightMusicBean> brightMusicBeans = new ArrayList<>();
        brightMusicBeans.add(new BrightMusicBean(R.string.bright_music_default, musicValue == 0));
        brightMusicBeans.add(new BrightMusicBean(R.string.bright_music_birthday, 1 == musicValue));
        brightMusicSelectAdapter = new BrightMusicSelectAdapter(this, brightMusicBeans);
        brightMusicSelectAdapter.setOnMusicItemClickListener(this);
        mRecyclerMusicSelectView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerMusicSelectView.setAdapter(brightMusicSelectAdapter);

        // Started before any selection; serviceDestory starts it again when it reports
        // E_MUSIC_PLAY_DESTROY.
        startService(new Intent(BrightPartMusicActivity.this, BrightMusicPlayService.class));

        imHintDialog = new HintDialog(this, view -> imHintDialog.dismiss(),
                getResources().getString(R.string.flash_hint_title),
                getResources().getString(R.string.flash_hint_paragraph1), null);
        //首次进入显示弹窗
        if (!MmkvPrefs.getBoolean(this, IS_CLICK_BRIGHT_HINT_SHOW, false)) {
            // The flag is stored before showing, so the dialog opens by itself only once; the
            // top-bar icon can reopen it.
            MmkvPrefs.put(this, IS_CLICK_BRIGHT_HINT_SHOW, true);
            imHintDialog.show();
        }

        mBannerLv.setImageAssetsFolder("flash_set_image/");
        mBannerLv.setAnimation("flash_set.json");
        // onFlashReceiver applies the same two updates when the setting changes.
        switchCb.setSelected(AppUtils.hasColorSetting(this));
        switchTv.setText(AppUtils.hasColorSetting(this) ? R.string.turn_on_flash : R.string.turn_off_flash);
    }

    /**
     * i is the tapped colour row, stored as i+1 when the colour setting is on and -i-1 when off,
     * so row 2 gives 3 or -3. Row 0 stores 1 or -1, and both decode to colorValue 0 in
     * playMusicAndBright.
     */
    @Override
    public void onItemClick(int i) {
        if (!AppUtils.hasColorSetting(this)) {
            MmkvPrefs.put(BrightPartMusicActivity.this, "color_value", -i - 1);
        } else {
            MmkvPrefs.put(BrightPartMusicActivity.this, "color_value", i + 1);
        }
        playMusicAndBright();
        // Any non-zero colour row opens the music panel; row 0 leaves it closed.
        if (i != 0) {
            showMusicSelectView();
        } else {
            //灯光色选择为none,音乐跟着已选择的选中,而且音乐颜色值为none
            MmkvPrefs.put(BrightPartMusicActivity.this, "music_part_value", 0);
            brightMusicSelectAdapter.selectMusic(0);
        }
    }

    @Override
    public void onMusicItemClick(int i) {
        // i is the music row: 0 for the default entry and 1 for the birthday entry, as built in
        // onCreate.
        MmkvPrefs.put(BrightPartMusicActivity.this, "music_part_value", i);
        playMusicAndBright();
    }

    /**
     * Re-reads both preferences, sends colour and music part to the jewelry, and tells the play
     * service to start. Decoding example: a color_value of 3 or -3 gives colorValue 2, which is
     * sent as "RED".
     */
    private void playMusicAndBright() {
        int musicPart = MmkvPrefs.getInt(BrightPartMusicActivity.this, "music_part_value", 0);
        // The default -1 decodes to 0, the same as row 0, so an unset preference takes the
        // no-colour branch.
        int colorValue = Math.abs(MmkvPrefs.getInt(BrightPartMusicActivity.this, "color_value", -1)) - 1;
        if (colorValue > 0) {
            // The indicator shows only when a music part above zero is selected.
            brightMusicAdapter.setMusicPlaying(musicPart > 0);
            // Music row 1 is sent to the jewelry as part 7; the changed value also feeds the
            // switch-off check below.
            if (musicPart == 1)
                musicPart = 7;
            if (brightMode) {
                JewelryManager.getInstance().sendLightColor(musicPart, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
                //发给服务 启动音乐
                EventBus.onPostReceived("E_MUSIC_PLAY_PLAY_PART", null);
            } else {
                JewelryManager.getInstance().sendLightColorPlain(musicPart, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
                //发给服务 启动音乐
                EventBus.onPostReceived("E_MUSIC_PLAY_START_PART", null);
            }
        } else {
            // colorValue is exactly 0 here, so the part is forced to 0 and the colour name passed
            // is "COLORFUL".
            if (brightMode) {
                JewelryManager.getInstance().sendLightColor(0, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
            } else {
                JewelryManager.getInstance().sendLightColorPlain(0, NotifyRemindSettings.getColorValue(getFlashColorValue(colorValue)));
            }
            brightMusicAdapter.setMusicPlaying(false);
        }
        //延时关灯
        if ((colorValue == 0 || musicPart == 0) && !brightMode) {
            setTimer(colorValue, 7500);
        }
    }

    /**
     * At most one switch-off is pending, because a new call cancels the earlier timer. colorValue
     * is used only to write the off-state value back.
     */
    private void setTimer(int colorValue, long delay) {
        if (isTiming) {
            // A cancelled java.util.Timer rejects new tasks, hence the replacement.
            timer.cancel();
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread after the delay and acts only if both preferences
                // still read as off. A selection made meanwhile that turns either value positive
                // skips the switch-off and leaves isTiming true.
                if (MmkvPrefs.getInt(BrightPartMusicActivity.this, "music_part_value", 0) <= 0
                        && MmkvPrefs.getInt(BrightPartMusicActivity.this, "color_value", -1) <= 0) {
                    isTiming = false;
                    // Stores the row as a negative value, e.g. colorValue 2 becomes -3. The row is
                    // kept while it is marked off.
                    MmkvPrefs.put(BrightPartMusicActivity.this, "color_value", -colorValue - 1);
                    // The same call onPause makes when the screen closes with the colour off.
                    JewelryManager.getInstance().sendLightColorSimple(-1);
                }
            }
        };
        timer.schedule(timerTask, delay);
        // Set after scheduling, so the next call cancels this task if it has not fired yet.
        isTiming = true;
    }

    /**
     * Maps a decoded colour row from 0 to 9 to the name passed to
     * NotifyRemindSettings.getColorValue; any other row gives null.
     */
    private String getFlashColorValue(int color) {
        switch (color) {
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
     * Shows the backdrop and card at once, then slides the card in from 280 dp to the right over
     * 500 ms; fill-after holds it at its end position.
     */
    private void showMusicSelectView() {
        musicSelectViewVisable = true;
        mMusicSelectCl.setVisibility(View.VISIBLE);
        // Rebinds the music rows so they reflect the current selection before the panel appears.
        brightMusicSelectAdapter.notifyDataSetChanged();
        mMusicCv.setVisibility(View.VISIBLE);
        int musicCvWidth = AppUtils.dpToPx(this, 280);
        TranslateAnimation showAnimation = new TranslateAnimation(musicCvWidth, 0, 0, 0);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mMusicCv.startAnimation(showAnimation);
    }

    /**
     * Slides the card 280 dp right over 400 ms and hides both views only when the animation ends,
     * so the card stays visible while it moves.
     */
    private void goneMusicSelectView() {
        musicSelectViewVisable = false;
        int musicCvWidth = AppUtils.dpToPx(this, 280);
        TranslateAnimation hideAnimation = new TranslateAnimation(0, musicCvWidth, 0, 0);
        hideAnimation.setFillAfter(true);
        hideAnimation.setDuration(400);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mMusicCv.startAnimation(hideAnimation);
    }

    @EventInject(eventType = "E_MUSIC_PLAY_END", runThread = TaskType.UI)
    public void musicPlayEnd(EventData e) {
        // Runs on the UI thread for an E_MUSIC_PLAY_END event and only clears the list's playing
        // indicator.
        brightMusicAdapter.setMusicPlaying(false);
    }

    @Override
    public void onBackPressed() {
        // While the panel counts as shown, back closes it instead of leaving.
        if (musicSelectViewVisable) {
            goneMusicSelectView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // onPause may already have cancelled the timer; a repeated cancel has no effect, and purge
        // drops cancelled tasks.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        isTiming = false;
        InjectUtils.injectUnregisterListenerAll(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when leaving for good with the colour off: it drops any pending switch-off, sends
        // the switch-off at once, and stops music if a part is selected.
        if (isFinishing() && MmkvPrefs.getInt(BrightPartMusicActivity.this, "color_value", -1) <= 0) {
            timer.cancel();
            JewelryManager.getInstance().sendLightColorSimple(-1);
            if (MmkvPrefs.getInt(BrightPartMusicActivity.this, "music_part_value", 0) > 0) {
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JewelryManager.getInstance().showNotConnectedError();
    }

    @Override
    public void onEventException(String key, EventData e, Throwable ex) {

    }

    @EventInject(eventType = "E_MUSIC_PLAY_DESTROY", runThread = TaskType.UI)
    public void serviceDestory(EventData e) {
        // Restarts the play service whenever it reports being destroyed, as long as this screen is
        // registered for events.
        startService(new Intent(BrightPartMusicActivity.this, BrightMusicPlayService.class));
    }

    @EventInject(eventType = "E_FLASH_CHANGED", runThread = TaskType.UI)
    public void onFlashReceiver(EventData e) {
        // hasColorSetting also decides the sign onItemClick uses when it stores color_value.
        boolean isSetColor = AppUtils.hasColorSetting(this);
        switchCb.setSelected(isSetColor);
        switchTv.setText(isSetColor ? R.string.turn_on_flash : R.string.turn_off_flash);
        // The indicator follows the flash setting here, not the selected music part.
        brightMusicAdapter.setMusicPlaying(isSetColor);
        if (isSetColor) {
            if (!MmkvPrefs.getBoolean(BrightPartMusicActivity.this, "dont_show_tips_tag", false)) {
                // The snackbar action stores "dont_show_tips_tag", so the tip stops appearing once
                // the user taps it.
                SnackbarUtils.show(mRecyclerView,
                        R.string.bright_open_during, R.string.no_longer_tips_notify_guide, v ->
                                MmkvPrefs.put(BrightPartMusicActivity.this, "dont_show_tips_tag", true));
            }
        }
    }
}
