/*
 * Lets the user set the flash color and vibration length that the jewelry uses, in two modes
 * chosen by the miss-you and love-you tabs. onCreate binds the views, loads the miss-you values
 * into notifyModel, and builds the color strip and a one-item music list. updateNotifyModeUi then
 * repaints the tab, subtitle, vibration buttons and selected color from the store the current mode
 * uses. Miss-you edits go into notifyModel, while love-you edits go straight to MmkvPrefs keys.
 * saveNowModel sends the active mode's values to the device and persists notifyModel.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jalvovo.framework.event.EventBus;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.ColorLibraryAdapter;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.MusicBrightBean;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;
import com.qualazo.qualazo.widget.CustomTextview;
import com.qualazo.qualazo.widget.FullyLinearLayoutManager;

import java.util.ArrayList;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

public class NotifyQualazoActivity extends BaseActivity {
    @BindView(R.id.notify_qualazo_message_type)
    LinearLayout mChangeLayout;
    @BindView(R.id.notify_miss_you_tv)
    TextView mMissYouTv;
    @BindView(R.id.notify_love_you_tv)
    TextView mLoveYouTv;
    @BindView(R.id.make_card_sample_subtitle)
    TextView mMakeCardSampleSubtitle;
    @BindView(R.id.notify_vibration_layout)
    ViewGroup mNotifyVibrationLayout;
    @BindView(R.id.notify_bright_type_layout)
    LinearLayout mBrightTypeLayout;
    @BindView(R.id.notify_bright_music_breath_layout)
    ConstraintLayout mBreathLayout;
    @BindView(R.id.notify_bright_music_breath_iv)
    ImageView mBrightBreathIv;
    @BindView(R.id.notify_bright_music_breath_tv)
    TextView mBrightBreathTv;
    @BindView(R.id.notify_bright_music_rv)
    RecyclerView mBrightMusicRv;
    @BindView(R.id.notify_bright_vibration_layout)
    LinearLayout mBrightVibrationLayout;
    @BindView(R.id.short_bright_vibration_tv)
    CustomTextview mBrightShortVibrationTv;
    @BindView(R.id.long_bright_vibration_tv)
    CustomTextview mBrightLongVibrationTv;
    @BindView(R.id.notify_bright_music_breath_line)
    View mBreathLine;
    @BindView(R.id.notify_setting_content)
    LinearLayout mNotifySettingContent;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.short_vibration_iv)
    View mShortVibrationIv;
    @BindView(R.id.short_vibration_tv)
    ShapeTextView mShortVibrationTv;
    @BindView(R.id.long_vibration_iv)
    View mLongVibrationIv;
    @BindView(R.id.long_vibration_tv)
    ShapeTextView mLongVibrationTv;
    @BindView(R.id.app_notify_bq)
    LinearLayout bqView;
    @BindView(R.id.app_notify_header_icon_bq1)
    ImageView bqIcon1;
    @BindView(R.id.app_notify_header_icon_bq2)
    ImageView bqIcon2;
    @BindView(R.id.app_notify_header_icon_bq3)
    ImageView bqIcon3;
    @BindView(R.id.app_notify_header_icon_bq4)
    ImageView bqIcon4;
    @BindView(R.id.app_notify_tv)
    TextView bqTv;
    @BindView(R.id.notify_setting_color_library_rv)
    RecyclerView colorLibraryRecyclerView;
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;
    /**
     * Created only in the isCurrentTwo51To54 branch of onCreate. The help icon and the subtitle
     * tap both show it.
     */
    private CustomMiddleTextDialog morseDialog;
    /**
     * Holds the miss-you values and the switch state. Love-you color and vibration are kept in
     * separate MmkvPrefs keys instead.
     */
    private JewelryNotifyModel notifyModel;
    /**
     * True means miss-you mode. It decides where color and vibration edits are stored and which
     * values saveNowModel sends.
     */
    private boolean missYouSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        ButterKnife.bind(this);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.notify_remind_qualazo_title);

        // The playback service starts only for these two device checks. onPause and the breath
        // selection later post a stop event.
        if (JewelryUtils.isCurrentTwo23() || JewelryUtils.isCurrentTwo32()) {
            startService(new Intent(this, BrightMusicPlayService.class));
        }
        mChangeLayout.setVisibility(View.VISIBLE);
        mBrightTypeLayout.setVisibility(View.GONE);
        bqTv.setVisibility(View.VISIBLE);
        bqView.setVisibility(View.VISIBLE);
        // For this device check, three of the expression icons are swapped. bqIcon3 keeps the
        // image set by the layout.
        if(JewelryUtils.isCurrentTwo82Prefix()){
            bqIcon1.setImageResource(R.drawable.expression_sad_pywo);
            bqIcon2.setImageResource(R.drawable.expression_need_you_pywo);
            bqIcon4.setImageResource(R.drawable.expression_sorry_pywo);
        }

        mBreathLayout.setVisibility(View.VISIBLE);
        mBreathLine.setVisibility(View.VISIBLE);
        if (JewelryUtils.isCurrentTwo51To54()) {
            setTopRightIcon(R.drawable.help_icon);
            // The lambda reads morseDialog only when tapped, and by then the next line has created
            // it.
            setTopRightOnClick(v -> morseDialog.show());
            morseDialog = new CustomMiddleTextDialog(this);
            morseDialog.setTitleStyled(getString(R.string.morse_code_title), true);
            morseDialog.setInfo(getString(R.string.morse_code_content));
            morseDialog.setConfirmButton(getString(R.string.i_know), v -> morseDialog.dismiss());

            mMakeCardSampleSubtitle.setText(setStyle());
            mMakeCardSampleSubtitle.setOnClickListener(this::showMorseDialog);
            mNotifyVibrationLayout.setVisibility(View.GONE);
        } else {
            // Outside the Morse variant the subtitle wording depends on isCurrentTwo71To75, and
            // the vibration row starts visible.
            if (JewelryUtils.isCurrentTwo71To75()) {
                mMakeCardSampleSubtitle.setText(R.string.notify_remind_qualazo_set_dialog_title_no_vibration);
            } else {
                mMakeCardSampleSubtitle.setText(R.string.notify_remind_qualazo_set_dialog_title);
            }
            mNotifyVibrationLayout.setVisibility(View.VISIBLE);
        }

        //隐藏震动设置
        if(JewelryUtils.isCurrentTwo71To75()){
            mNotifyVibrationLayout.setVisibility(View.GONE);
        }
        // The list holds a single entry. onMusicItemClick maps its index 0 to stored music type 1.
        musicList = new ArrayList<>();
        musicList.add(new MusicBrightBean(getString(R.string.music_mode), 8, false));
        mBrightMusicRv.setLayoutManager(new FullyLinearLayoutManager(this));
        musicAdapter = new BrightMusicAdapter();
        mBrightMusicRv.setAdapter(musicAdapter);
        // Stored type 0 means the breath row is selected and 1 means the music item is; 1 is the
        // default when nothing is saved. setBrightTypeSelected calls notifyDataSetChanged, so it
        // must run after musicAdapter is assigned above.
        int musicType = MmkvPrefs.getInt(this, "QUALAZO_MUSIC_TYPE", 1);
        setBrightTypeSelected(musicType);
        // When no settings are saved, onCreate stops here. The switch, vibration buttons and color
        // strip then keep their layout defaults, and updateNotifyModeUi is not run.
        notifyModel = NotifyRemindSettings.loadQualazoSettings(this);
        if (notifyModel == null) {
            return;
        }
        mCallSwitchCb.setChecked(notifyModel.isNotifySwitch());
        // The checkbox and its title follow the saved switch state, and the settings block is
        // hidden when the switch is off.
        mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on_setting : R.string.notify_off);
        if (!notifyModel.isNotifySwitch()) {
            mNotifySettingContent.setVisibility(View.GONE);
        }
        // Only 3 and 6 seconds change the buttons: 3 highlights short, 6 highlights long. Any
        // other value leaves them as the layout draws them.
        int vibrationSeconds = notifyModel.getVibrationSeconds();
        switch (vibrationSeconds) {
            case 3:
                setTextColorBtn(false);
                break;
            case 6:
                setTextColorBtn(true);
                break;
        }

        colorLibraryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each color view's tag holds the color string. When connection state is 2, a tap in
        // miss-you mode writes it into notifyModel and in love-you mode saves it under
        // loveYouFlashKey. Either way the strip's selection moves and saveNowModel(false) pushes
        // the active mode's values to the device.
        colorAdapter = new ColorLibraryAdapter(notifyModel.getFlashColor(),this, (v) -> {
            // 2: 首饰已连接
            if (JewelryState.getInstance().getConnectState() == 2) {
                if (missYouSelected) {
                    notifyModel.setFlashColor((String) v.getTag());
                } else {
                    saveFlashColor((String) v.getTag());
                }
                colorAdapter.setSelectedColor((String) v.getTag());
                saveNowModel(false);
            } else {
                ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);

        // Runs last because it reads colorAdapter and notifyModel, which are both set above.
        updateNotifyModeUi();
    }

    /**
     * The selected tab gets the main color at 17sp bold, and the other tab gets the normal color
     * at 15sp on a white background. Then the subtitle, vibration row and selected color are set
     * for the current mode. notifyModel and colorAdapter must already exist.
     */
    private void updateNotifyModeUi() {
        if (missYouSelected) {
            mMissYouTv.setTextColor(getResources().getColor(R.color.color_main));
            mMissYouTv.setBackground(null);
            mMissYouTv.setTextSize(17);
            mMissYouTv.setTypeface(null, Typeface.BOLD);
            mLoveYouTv.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
            mLoveYouTv.setBackgroundColor(ContextCompat.getColor(this, R.color.layer_bg_white));
            mLoveYouTv.setTextSize(15);
            mLoveYouTv.setTypeface(null, Typeface.NORMAL);
            // In the Morse variant, miss-you mode hides the vibration row and skips refreshing the
            // vibration buttons.
            if (JewelryUtils.isCurrentTwo51To54()) {
                mMakeCardSampleSubtitle.setText(setStyle());
                mMakeCardSampleSubtitle.setOnClickListener(this::showMorseDialog);
                mNotifyVibrationLayout.setVisibility(View.GONE);
            } else {
                if(JewelryUtils.isCurrentTwo71To75()){
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_qualazo_set_dialog_title_no_vibration);
                }else{
                    mMakeCardSampleSubtitle.setText(R.string.notify_remind_qualazo_set_dialog_title);
                }
                mNotifyVibrationLayout.setVisibility(View.VISIBLE);
                // Miss-you vibration comes from notifyModel, so 6 seconds highlights the long
                // button.
                int vibrationSeconds = notifyModel.getVibrationSeconds();
                switch (vibrationSeconds) {
                    case 3:
                        setTextColorBtn(false);
                        break;
                    case 6:
                        setTextColorBtn(true);
                        break;
                }
            }

            //隐藏震动设置
            if(JewelryUtils.isCurrentTwo71To75()){
                mNotifyVibrationLayout.setVisibility(View.GONE);
            }
            mBrightTypeLayout.setVisibility(View.GONE);
            // The strip both marks the model's color and scrolls to that color's index so the
            // choice is on screen.
            colorAdapter.setSelectedColor(notifyModel.getFlashColor());
            colorLibraryRecyclerView.scrollToPosition(colorAdapter.indexOfColor(notifyModel.getFlashColor()));
        } else {
            mLoveYouTv.setTextColor(getResources().getColor(R.color.color_main));
            mLoveYouTv.setBackground(null);
            mLoveYouTv.setTextSize(17);
            mLoveYouTv.setTypeface(null, Typeface.BOLD);

            mMissYouTv.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
            mMissYouTv.setBackgroundColor(ContextCompat.getColor(this, R.color.layer_bg_white));
            mMissYouTv.setTextSize(15);
            mMissYouTv.setTypeface(null, Typeface.NORMAL);

            // The row is shown first, then the isCurrentTwo71To75 check below hides it again. That
            // check must stay after this line.
            mNotifyVibrationLayout.setVisibility(View.VISIBLE);
            mBrightTypeLayout.setVisibility(View.GONE);
            //隐藏震动设置
            if (JewelryUtils.isCurrentTwo71To75()) {
                mNotifyVibrationLayout.setVisibility(View.GONE);
                mBrightTypeLayout.setVisibility(View.GONE);
            }
            if(JewelryUtils.isCurrentTwo71To75()){
                mMakeCardSampleSubtitle.setText(R.string.app_notify_love_instructions_no_vibration);
            }else{
                mMakeCardSampleSubtitle.setText(R.string.app_notify_love_instructions);
            }
            // The love-you color is read from its own key, falling back to
            // JewelryUtils.getThemeColor(false) when nothing is saved.
            String savedColor = MmkvPrefs.getString(this, NotifyRemindSettings.loveYouFlashKey, JewelryUtils.getThemeColor(false));
            colorAdapter.setSelectedColor(savedColor);
            colorLibraryRecyclerView.scrollToPosition(colorAdapter.indexOfColor(savedColor));
            // An unset love-you vibration reads as 6, so the long button is highlighted by
            // default.
            int seconds = getSavedVibrationSeconds();
            switch (seconds) {
                case 3:
                    setTextColorBtn(false);
                    break;
                case 6:
                    setTextColorBtn(true);
                    break;
            }
        }
    }

    /**
     * Turns the stored love-you color string into the value sent to the device through
     * getColorValue. "PINK" is used when the key is unset.
     */
    private int getSavedFlashColor() {
        return NotifyRemindSettings.getColorValue(MmkvPrefs.getString(this, NotifyRemindSettings.loveYouFlashKey, "PINK"));
    }

    /**
     * Love-you vibration length in seconds, 6 when unset. Only 3 and 6 are ever written by
     * onClick.
     */
    private int getSavedVibrationSeconds() {
        return MmkvPrefs.getInt(this, NotifyRemindSettings.loveYouVibrationKey, 6);
    }

    /**
     * A single handler serves all listed views and branches on the view id. The long and short
     * buttons of both vibration rows share the same branches.
     */
    @OnClick({R.id.long_bright_vibration_tv, R.id.short_bright_vibration_tv, R.id.notify_switch_click_item, R.id.notify_bright_music_breath_layout, R.id.app_notify_header_bq1, R.id.app_notify_header_bq2, R.id.app_notify_header_bq4, R.id.long_vibration_tv,
            R.id.short_vibration_tv, R.id.notify_miss_you_tv, R.id.notify_love_you_tv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.notify_switch_click_item:
                // The checkbox is toggled first and its new state is copied into the model.
                // saveNowModel(true) then animates the settings block and saves, without sending
                // values to the device.
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                notifyModel.setNotifySwitch(mCallSwitchCb.isChecked());
                saveNowModel(true);
                break;
            case R.id.notify_miss_you_tv:
                // Tapping the tab that is already selected does nothing, so the UI is not
                // repainted needlessly.
                if (!missYouSelected) {
                    missYouSelected = true;
                    updateNotifyModeUi();
                }
                break;
            case R.id.notify_love_you_tv:
                if (missYouSelected) {
                    missYouSelected = false;
                    updateNotifyModeUi();
                }
                break;
            // When connection state is 2, each expression tap sends sendCommand7Alt with 6, 2 or 4
            // for bq1, bq2 and bq4. Otherwise a connection toast is shown.
            case R.id.app_notify_header_bq1:
                if (JewelryState.getInstance().getConnectState() == 2) {
                    JewelryManager.getInstance().sendCommand7Alt(6);
                } else {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.app_notify_header_bq2:
                if (JewelryState.getInstance().getConnectState() == 2) {
                    JewelryManager.getInstance().sendCommand7Alt(2);
                } else {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.app_notify_header_bq4:
                if (JewelryState.getInstance().getConnectState() == 2) {
                    JewelryManager.getInstance().sendCommand7Alt(4);
                } else {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                }
                break;
            // Selecting breath stores type 0, posts the music stop event, calls sendColor(-1,
            // false) and then pushes the current settings. Unlike the color and vibration taps,
            // there is no connection check.
            case R.id.notify_bright_music_breath_layout:
                setBrightTypeSelected(0);
                MmkvPrefs.put(this, "QUALAZO_MUSIC_TYPE", 0);
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
                JewelryManager.getInstance().sendColor(-1, false);
                saveNowModel(false);
                break;
            case R.id.long_bright_vibration_tv:
            case R.id.long_vibration_tv:
                // In miss-you mode only the model changes, while in love-you mode 6 is saved under
                // loveYouVibrationKey. saveNowModel then sends the active mode's values before the
                // buttons are repainted.
                if (JewelryState.getInstance().getConnectState() == 2) {
                  if (missYouSelected){
                      notifyModel.setVibrationSeconds(6);
                  }else {
                      saveVibrationSeconds(6);
                  }
                    saveNowModel(false);
                    setTextColorBtn(true);
                } else {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.short_bright_vibration_tv:
            case R.id.short_vibration_tv:
                if (JewelryState.getInstance().getConnectState() == 2) {
                  if (missYouSelected){
                      notifyModel.setVibrationSeconds(3);
                  }else{
                      saveVibrationSeconds(3);
                  }
                    saveNowModel(false);
                    setTextColorBtn(false);
                } else {
                    ToastUtils.showResToast(this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                }
                break;
        }
}

    private void showMorseDialog(View view) {
        morseDialog.show();
    }

    /**
     * Type 0 highlights the breath row, shows the bright vibration row and clears the music item's
     * selection; type 1 does the reverse. Other values change nothing. musicList and musicAdapter
     * must exist before the first call.
     */
    private void setBrightTypeSelected(int type) {
        switch (type) {
            case 0:
                mBrightBreathTv.setTextColor(getResources().getColor(R.color.color_main));
                mBrightBreathTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mBrightBreathIv.setVisibility(View.VISIBLE);
                musicList.get(0).setSelect(false);
                musicAdapter.notifyDataSetChanged();
                mBrightVibrationLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mBrightBreathTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
                mBrightBreathTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mBrightBreathIv.setVisibility(View.GONE);
                musicList.get(0).setSelect(true);
                musicAdapter.notifyDataSetChanged();
                mBrightVibrationLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when the activity is finishing and the stored type is above 0, meaning music
        // was selected. It then posts the same stop event and sendColor(-1, false) call as the
        // breath selection.
        if (isFinishing() && MmkvPrefs.getInt(this, "QUALAZO_MUSIC_TYPE", 1) > 0) {
            EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
            JewelryManager.getInstance().sendColor(-1, false);
        }
    }

    /**
     * Built in onCreate only after notifyModel has loaded. updateNotifyModeUi and the color tap
     * handler read it.
     */
    private ColorLibraryAdapter colorAdapter;

    private void saveFlashColor(String tag) {
        MmkvPrefs.put(this, NotifyRemindSettings.loveYouFlashKey, tag);
    }

    private void saveVibrationSeconds(int seconds) {
        MmkvPrefs.put(this, NotifyRemindSettings.loveYouVibrationKey, seconds);
    }

    /**
     * With false, the active mode's vibration seconds and color are sent to the device. Miss-you
     * uses sendCommand2 in the Morse variant and notifyJewelry otherwise, and love-you sends the
     * MmkvPrefs values. With true, only the switch title and the open or close animation change.
     * Both paths then persist notifyModel.
     */
    private void saveNowModel(boolean sendCommand) {
        if (!sendCommand) {
            if (missYouSelected) {
                if (JewelryUtils.isCurrentTwo51To54()) {
                    JewelryManager.getInstance().sendCommand2(notifyModel.getVibrationSeconds(), NotifyRemindSettings.getColorValue(notifyModel.getFlashColor()));
                } else {
                    JewelryManager.getInstance().notifyJewelry(notifyModel.getVibrationSeconds(), notifyModel.getFlashColorValue());
                }
            } else {
                JewelryManager.getInstance().notifyJewelry(getSavedVibrationSeconds(), getSavedFlashColor());
            }
        } else {
            mCallSwitchTitleTv.setText(notifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
            Animation loadAnimation = AnimationUtils.loadAnimation(this, notifyModel.isNotifySwitch() ? R.anim.layout_open : R.anim.layout_close);

            // On open, the block is made visible before the animation starts so it can be seen. On
            // close, it is hidden only in onAnimationEnd so the close animation still plays.
            if (notifyModel.isNotifySwitch()) {
                mNotifySettingContent.setVisibility(View.VISIBLE);
            } else {
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mNotifySettingContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            mNotifySettingContent.startAnimation(loadAnimation);
        }
        // notifyModel is saved on every call, even in love-you mode where the change went only to
        // MmkvPrefs.
        NotifyRemindSettings.saveQualazoSettings(this, notifyModel);
    }

    /**
     * Builds the Morse subtitle by styling the phrase notify_remind_qualazo_set_morse inside the
     * longer title string as 14dp, bold and black.
     */
    private SpannableString setStyle() {
        String string = getString(R.string.notify_remind_qualazo_set_morse_dialog_title);
        SpannableString spannableStringBuilder = new SpannableString(string);

        String lightText = getString(R.string.notify_remind_qualazo_set_morse);
        // The phrase must appear in the title string. Otherwise indexOf returns -1 and setSpan
        // rejects the range.
        int start = string.indexOf(lightText);
        int end = start + lightText.length();
        // The true flag makes the 14 count as density-independent pixels rather than raw pixels.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Marks one length as selected in both vibration rows at once, so they agree whichever row is
     * visible. The ShapeTextView row shows a marker view beside the chosen button, and the
     * CustomTextview row uses the selected state and white text.
     */
    private void setTextColorBtn(boolean isLong) {
        if (isLong) {
            mLongVibrationIv.setVisibility(View.VISIBLE);
            mShortVibrationIv.setVisibility(View.GONE);
            // The chosen button gets a white fill and a 1.5dp accent stroke. The other button's
            // fill and stroke share one color.
            mLongVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.WHITE).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFCD2D64")).intoBackground();
            mShortVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB")).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFEBEBEB")).intoBackground();


            mBrightShortVibrationTv.setTextColor(getResources().getColor(R.color.text_color_black_33));
            mBrightShortVibrationTv.setSelected(false);
            mBrightLongVibrationTv.setTextColor(getResources().getColor(R.color.white));
            mBrightLongVibrationTv.setSelected(true);
        } else {
            mLongVibrationIv.setVisibility(View.GONE);
            mShortVibrationIv.setVisibility(View.VISIBLE);

            mShortVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.WHITE).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFCD2D64")).intoBackground();
            mLongVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB")).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFEBEBEB")).intoBackground();


            mBrightShortVibrationTv.setTextColor(getResources().getColor(R.color.white));
            mBrightShortVibrationTv.setSelected(true);
            mBrightLongVibrationTv.setTextColor(getResources().getColor(R.color.text_color_black_33));
            mBrightLongVibrationTv.setSelected(false);
        }
    }

    /**
     * Reads the activity's musicList directly, so setSelect on a list item followed by
     * notifyDataSetChanged is enough to repaint the rows.
     */
    protected class BrightMusicAdapter extends RecyclerView.Adapter<BrightMusicAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_bright_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The separator is hidden in every row.
            holder.mLine.setVisibility(View.GONE);
            holder.mNameTv.setText(musicList.get(position).getName());
            if (musicList.get(position).isSelect()) {
                holder.mNameTv.setTextColor(NotifyQualazoActivity.this.getResources().getColor(R.color.color_main));
                holder.mNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.mSelectIv.setVisibility(View.VISIBLE);
            } else {
                holder.mNameTv.setTextColor(NotifyQualazoActivity.this.getResources().getColor(R.color.text_color_gray_7a));
                holder.mNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.mSelectIv.setVisibility(View.INVISIBLE);
            }
            // The listener keeps the position passed to this bind, so a tap reports the index the
            // row had when it was last bound.
            holder.mLayout.setOnClickListener(v -> onMusicItemClick(position, v));
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        /**
         * Adds one to the row index to get the stored type, so row 0 becomes type 1. It repaints
         * and stores that type, then pushes the current settings without checking the connection.
         */
        private void onMusicItemClick(int index, View v) {
            setBrightTypeSelected(index + 1);
            MmkvPrefs.put(NotifyQualazoActivity.this, "QUALAZO_MUSIC_TYPE", index + 1);
            saveNowModel(false);
        }

        /**
         * Its fields are filled by the ButterKnife.bind call in the constructor. onBindViewHolder
         * can use them only after that call.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.notify_bright_music_layout)
            ConstraintLayout mLayout;
            @BindView(R.id.notify_bright_music_tv)
            TextView mNameTv;
            @BindView(R.id.notify_bright_music_iv)
            ImageView mSelectIv;
            @BindView(R.id.notify_bright_music_view)
            View mLine;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Both are created in onCreate before setBrightTypeSelected first reads them.
     */
    private ArrayList<MusicBrightBean> musicList;
    private BrightMusicAdapter musicAdapter;
}
