/*
 * Drives a settings screen where the user picks the flash color and the light mode used for call
 * alerts on a connected device: a breathing effect or one of several music-light patterns. The
 * launching intent supplies the starting color tag and mode index, and the same intent, updated
 * with the user's choices, is returned as the activity result. selectedIndex is shared by the
 * breathing row, the music list adapter and the color click handler: 0 means breathing, and k
 * above 0 means musicBeans entry k - 1. Each selection first redraws the highlight and then
 * applies the effect to the device, and leaving the screen with a music mode selected stops
 * playback.
 */
package com.qualazo.qualazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.ColorLibraryAdapter;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.MusicBrightBean;
import com.qualazo.qualazo.bean.MusicIndexBean;
import com.qualazo.qualazo.bean.MusicItemBeans;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.FullyLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

/**
 * Change the flash color of call
 */
public class NotifyCallActivity extends BaseActivity {

    @BindView(R.id.notify_setting_color_library_rv)
    RecyclerView colorLibraryRecyclerView;//color library
    @BindView(R.id.make_card_sample_subtitle)
    TextView mMakeCardSampleSubtitle;//label
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;//label
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.notify_bright_type_layout)
    LinearLayout mBrightTypeLayout;
    @BindView(R.id.notify_vibration_layout)
    ViewGroup mNotifyVibrationLayout;//tremble
    @BindView(R.id.long_bright_vibration_tv)
    TextView mLongVibrationTv;
    @BindView(R.id.short_bright_vibration_tv)
    TextView mShortVibrationTv;
    @BindView(R.id.notify_bright_vibration_layout)
    LinearLayout mBrightVibrationLayout;
    @BindView(R.id.notify_bright_music_breath_tv_call)
    TextView mBrightBreathTv;
    @BindView(R.id.notify_bright_music_breath_iv_call)
    ImageView mBrightBreathIv;
    @BindView(R.id.notify_bright_music_breath_layout_call)
    ConstraintLayout mBrightLayout;
    @BindView(R.id.notify_switch_click_fill_view)
    View mNotifySwitchFillView;
    @BindView(R.id.notify_switch_click_item)
    RelativeLayout mNotifySwitchClickItem;
    @BindView(R.id.notify_bright_music_rv)
    RecyclerView mBrightMusicRv;

    /**
     * Built in onCreate; its click listener rewrites the model's flash color and then reapplies
     * the current mode.
     */
    private ColorLibraryAdapter colorAdapter;
    /**
     * Holds the chosen flash color, whose tag comes from the "notify_call_color_tag" extra and is
     * written back under the same key.
     */
    private JewelryNotifyModel notifyModel;
    /**
     * Entries shown by BrightMusicAdapter, which reads their size and select flags directly, so
     * any change shows only after notifyDataSetChanged.
     */
    public ArrayList<MusicBrightBean> musicBeans;
    /**
     * The launching intent, reused as the result intent, so the extras it arrived with stay in the
     * result next to the updated ones.
     */
    private Intent intent;
    private BrightMusicAdapter brightMusicAdapter;
    /**
     * Mode index: 0 is the breathing row and k is musicBeans.get(k - 1). For example, tapping
     * adapter row 2 stores 3.
     */
    private int selectedIndex;

    @OnClick(R.id.notify_bright_music_breath_layout_call)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_bright_music_breath_layout_call:
                // Sets selectedIndex to 0 before applying, because applyNotifyEffect writes
                // selectedIndex into the result.
                updateBrightSelection(0);
                selectedIndex = 0;
                // The same stop event and playMusic(-1, false) pair that onPause sends when
                // leaving with a music mode selected.
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
                JewelryManager.getInstance().playMusic(-1, false);
                applyNotifyEffect(0);
                break;
        }
    }

    /**
     * Sends the current color and mode to the device and stores them as the result, with position
     * following selectedIndex's scheme. When the connection state is anything other than 2, it
     * only shows a toast and returns, so neither the result nor the device changes.
     */
    private void applyNotifyEffect(int position) {
        // 如果手环没有连接
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showResToast(this, R.string.error_jewelry_connect,
                    Toast.LENGTH_SHORT);
            return;
        }

        intent.putExtra("notify_call_color_tag", notifyModel.getFlashColor());
        intent.putExtra(CallRemindSetActivity.notifyMusicTypeKey,selectedIndex);
        setResult(Activity.RESULT_OK, intent);

        // Breathing calls showLightEffect with 6 and the model's color value. A music row instead
        // passes that row's music index and the color value looked up from the tag, then posts the
        // index as E_MUSIC_PLAY_ONCE.
        if (position == 0) {
            JewelryManager.getInstance().showLightEffect(6, notifyModel.getFlashColorValue());
        } else {
            // position - 1 maps back into musicBeans, so position 3 reads musicBeans.get(2).
            int number = musicBeans.get(position - 1).getMusic_index();
            JewelryManager.getInstance().playMusicLight(number, NotifyRemindSettings.getColorValue(notifyModel.getFlashColor()));
            EventBus.onPostReceived("E_MUSIC_PLAY_ONCE", new MusicIndexBean(number));
        }
    }

    /**
     * Clears every select flag, then highlights either the breathing row or a single music entry,
     * and refreshes the list. It leaves selectedIndex alone except in the fallback below.
     */
    private void updateBrightSelection(int position) {
        for (int i = 0; i < musicBeans.size(); i++) {
            MusicBrightBean bean = musicBeans.get(i);
            bean.setSelect(false);
            musicBeans.set(i, bean);
        }

        // The breathing row is not part of the adapter, so it is styled directly through its own
        // views.
        if (position == 0) {
            mBrightBreathTv.setTextColor(getResources().getColor(R.color.color_main));
            mBrightBreathTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBrightBreathIv.setVisibility(View.VISIBLE);
        } else {
            mBrightBreathTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
            mBrightBreathTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBrightBreathIv.setVisibility(View.GONE);
            // An out-of-range saved index, such as 9 with four entries, makes get throw. The catch
            // then selects the first music entry and sets selectedIndex to 1, so later effects and
            // the result match the highlight.
            try {
                MusicBrightBean bean = musicBeans.get(position - 1);
                bean.setSelect(true);
                musicBeans.set(position - 1, bean);
            } catch (Exception e){
                selectedIndex = 1;
                MusicBrightBean bean = musicBeans.get(0);
                bean.setSelect(true);
                musicBeans.set(0, bean);
            }
        }
        brightMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notify_setting);
        ButterKnife.bind(this);

        // BrightMusicPlayService is started only when isCurrentTwo23 or isCurrentTwo32 returns
        // true.
        if (JewelryUtils.isCurrentTwo23() || JewelryUtils.isCurrentTwo32()) {
            startService(new Intent(this, BrightMusicPlayService.class));
        }

        intent = getIntent();

        // Defaults to 0, the breathing mode, when the caller passes no index.
        selectedIndex = getIntent().getIntExtra(CallRemindSetActivity.notifyMusicTypeKey, 0);

        //init
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.jewelry_message_notification_mode);
        // The light-type section is hidden for devices matching isCurrentTwo4Series or
        // isCurrentTwo71To75.
        if (JewelryUtils.isCurrentTwo4Series() || JewelryUtils.isCurrentTwo71To75()) {
            mBrightTypeLayout.setVisibility(View.GONE);
        } else {
            mBrightTypeLayout.setVisibility(View.VISIBLE);
        }
        // This screen shows the breathing row and hides the vibration and switch sections of the
        // shared layout.
        mBrightLayout.setVisibility(View.VISIBLE);
        mNotifyVibrationLayout.setVisibility(View.GONE);
        mNotifySwitchFillView.setVisibility(View.GONE);
        mNotifySwitchClickItem.setVisibility(View.GONE);
        mBrightVibrationLayout.setVisibility(View.GONE);

        mMakeCardSampleSubtitle.setText(R.string.call_remind_dialog_title);
        //音乐
        musicBeans = MusicItemBeans.getMusicBrightBeans();
        // The list and its adapter must exist before updateBrightSelection runs, since it iterates
        // musicBeans and calls notifyDataSetChanged on the adapter.
        mBrightMusicRv.setLayoutManager(new FullyLinearLayoutManager(this));
        brightMusicAdapter = new BrightMusicAdapter();
        mBrightMusicRv.setAdapter(brightMusicAdapter);
        updateBrightSelection(selectedIndex);

        // Built after the initial highlight, which does not read it. applyNotifyEffect is not
        // called here, so opening the screen sends nothing to the device.
        notifyModel = new JewelryNotifyModel(true, getIntent().getStringExtra("notify_call_color_tag"), 0);
        colorLibraryRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        //color selection
        colorAdapter = new ColorLibraryAdapter(notifyModel.getFlashColor(), this, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The clicked view's tag holds the color string. Both the model and the adapter
                // receive it, and then the current mode is replayed with the new color.
                notifyModel.setFlashColor((String) v.getTag());
                colorAdapter.setSelectedColor((String) v.getTag());
                applyNotifyEffect(selectedIndex);
            }
        });
        colorLibraryRecyclerView.setAdapter(colorAdapter);
        //scroll to current select color
        colorLibraryRecyclerView.scrollToPosition(colorAdapter.indexOfColor(notifyModel.getFlashColor()));
    }

    /**
     * Lists musicBeans, where a row at adapter position p stands for mode index p + 1.
     */
    protected class BrightMusicAdapter extends RecyclerView.Adapter<BrightMusicAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.notify_bright_music_layout)
            ConstraintLayout mLayout;
            @BindView(R.id.notify_bright_music_tv)
            TextView mNameTv;
            @BindView(R.id.notify_bright_music_iv)
            ImageView mSelectIv;


            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public int getItemCount() {
            return musicBeans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Selected entries get bold main-color text and a visible check. Other entries get
            // gray normal text and an invisible check that still keeps its space.
            holder.mNameTv.setText(musicBeans.get(position).getName());
            if (musicBeans.get(position).isSelect()) {
                holder.mSelectIv.setVisibility(View.VISIBLE);
                holder.mNameTv.setTextColor(getResources().getColor(R.color.color_main));
                holder.mNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.mSelectIv.setVisibility(View.INVISIBLE);
                holder.mNameTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
                holder.mNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // The listener captures the position from bind time. The first four rows log an
            // analytics event and the rest log nothing; then it highlights, stores selectedIndex
            // and applies the effect, in that order.
            holder.mLayout.setOnClickListener(view -> {
                String event = null;
                switch (position) {
                    case 0:
                        event = "coming_romantic";
                        break;
                    case 1:
                        event = "coming_party";
                        break;
                    case 2:
                        event = "coming_phoneOne";
                        break;
                    case 3:
                        event = "coming_phoneTwo";
                        break;
                    default:
                        break;
                }
                if (event != null) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, event);
                }
                // Because this assignment comes after updateBrightSelection, it overrides the
                // fallback value of 1 that the call may set.
                updateBrightSelection(position + 1);
                selectedIndex = position + 1;
                applyNotifyEffect(selectedIndex);

            });
        }

        @NonNull
        @Override
        public NotifyCallActivity.BrightMusicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_bright_item, parent, false));
        }
    }

    /**
     * Acts only when the activity is finishing and a music mode (selectedIndex above 0) is
     * selected; pausing for any other reason leaves playback untouched.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(isFinishing()){
            if(selectedIndex > 0) {
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP", null);
                JewelryManager.getInstance().playMusic(-1, false);
            }
        }
    }
}
