/*
 * Plays a remote video with a cover image and an optional caption, taken from a PreviewConfig
 * passed in the launching Intent. onCreate reads the config. initData then loads the cover and
 * caption and, when a video path exists, calls preparePlayer. preparePlayer builds an ExoPlayer
 * whose listener swaps the cover and progress bar for the player view once playback is ready.
 * onPause and onResume pause and restart that player, onDestroy releases it, and initTopBar styles
 * the bar from the same config.
 */
package com.qualazo.qualazo.activity.wish;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;

import app.binding.ActivityMediaPrewBinding;

public class MediaPreviewActivity extends BaseActivity {
    /**
     * Set once in onCreate from the Intent extra; initData, preparePlayer and initTopBar
     * dereference it without a null check.
     */
    private PreviewConfig previewConfig;
    private ActivityMediaPrewBinding binding;

    /**
     * Null until preparePlayer runs and again after onDestroy; the lifecycle methods check it, so
     * a config without a video path leaves them as no-ops.
     */
    private ExoPlayer player;
    private PlayerView playerView;

    private void preparePlayer() {
        // Built with the application context rather than the activity; onDestroy is where it is
        // released.
        player = new ExoPlayer.Builder(getApplicationContext()).build();
        playerView = binding.mediaVideoView;
        playerView.setPlayer(player);
        // The stored path goes through toAbsoluteImageUrl before reaching the player, the same
        // conversion used for the cover image.
        MediaItem item = MediaItem.fromUri(ApiClient.toAbsoluteImageUrl(previewConfig.getVideoPath()));
        player.setMediaItem(item);
        // REPEAT_MODE_ONE restarts the same item on completion; without it playback stops after
        // one pass.
        if(previewConfig.isLoopPlay()){
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The cover image stays on screen until the first READY state, so the still
                // picture shows while the video loads; later BUFFERING states only bring back the
                // spinner.
                if (state == Player.STATE_READY) {
                    binding.mediaProgressbar.setVisibility(View.GONE);
                    binding.mediaCoverView.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                }else if(state == Player.STATE_BUFFERING){
                    binding.mediaProgressbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The cover stays visible on error, so the screen falls back to the still image
                // plus a toast.
                binding.mediaProgressbar.setVisibility(View.GONE);
                ToastUtils.showLongRes(getApplicationContext(), R.string.video_play_error);
            }
        });
        // prepare starts loading, and setPlayWhenReady makes playback begin by itself once READY
        // is reached.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void initData(){
        String coverUrl;
        // Falls back to the video path only when the cover path is null; an empty cover path
        // yields an empty URL and skips the image load.
        if(previewConfig.getCoverPath() == null){
            coverUrl = previewConfig.getVideoPath();
        }else {
            coverUrl = previewConfig.getCoverPath();
        }
        if(!TextUtils.isEmpty(coverUrl)){
            Glide.with(this).load(ApiClient.toAbsoluteImageUrl(coverUrl)).into(binding.mediaCoverView);
        }
        if(!TextUtils.isEmpty(previewConfig.getInfo())){
            binding.mediaInfoTv.setVisibility(View.VISIBLE);
            binding.mediaInfoTv.setText(previewConfig.getInfo());
        }
        // With no video path no player is created, so no READY callback will hide the spinner; it
        // is hidden here instead.
        if(!TextUtils.isEmpty(previewConfig.getVideoPath())){
            preparePlayer();
        }else {
            binding.mediaProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
        setTopLeftOnclik(v->{
            finish();
        });
        setTopbarBackground(R.color.black);
        // A title id of 0 means no title; the white text goes with the black bar set just above.
        if(previewConfig.getTitleId()!=0){
            setTopTitle(previewConfig.getTitleId());
            setTopTitleColor(Color.WHITE);
        }
        // The right-hand action appears only when a menu listener exists; a menu icon id of 0
        // selects the text label instead. A tap hands this activity to the listener.
        if(previewConfig.getMenuListener()!=null){
            if(previewConfig.getMenuIcon()!=0) {
                setTopRightIcon(previewConfig.getMenuIcon());
            }else {
                setTopRightString(previewConfig.getMenuTextId());
            }
            setTopRightOnClick(v->{
                previewConfig.getMenuListener().onMenuClick(this);
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMediaPrewBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        AppUtils.setLightStatusBar(this, true);
        // A missing extra ends the activity at once with an error toast, before any view is
        // filled.
        previewConfig = (PreviewConfig) getIntent().getSerializableExtra("extra_preview_config_tag");
        if(previewConfig==null){
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
            return;
        }
        // Failures while filling views or building the player show the same error toast but leave
        // the activity open with whatever was set before the failure.
        try {
            initData();
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongRes(this, R.string.data_error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released, then detached from its view; both fields are nulled so later
        // lifecycle calls find nothing to act on.
        if(player!=null){
            player.release();
            player=null;
        }
        if(playerView!=null){
            playerView.setPlayer(null);
            playerView=null;
        }
        binding = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and playing again in onResume stops the video from running while the screen
        // is not in front; both steps are skipped when no video was loaded.
        if(player != null){
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(player!=null){
            player.play();
        }
    }
}
