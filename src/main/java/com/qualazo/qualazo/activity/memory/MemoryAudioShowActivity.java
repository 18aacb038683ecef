/*
 * Shows a saved audio memory. The MemoryBean passed as "M_IMAGES" supplies the text, the creation
 * time used as the title and the audio_url that is played. The player is built one second after
 * onCreate and prepared asynchronously, and the play button and tap-to-pause layout act only once
 * preparation has finished. The delete icon in the top bar opens a confirm dialog that asks
 * MemoryController to delete the memory; the delete events then either close the screen or show
 * the error.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.FrameAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemoryAudioShowActivity extends BaseActivity implements SubscriberListener, View.OnClickListener {
  private MemoryBean memoryBean;
  @BindView(R.id.memory_photo_show_tv)
  public TextView tv;
  @BindView(R.id.audio_layout)
  public FrameLayout layout;
  @BindView(R.id.audio_gif)
  public ImageView audioGif;
  @BindView(R.id.make_card_audio_play_btn)
  ImageView mAudioVideoPlayBtn;
  private MediaPlayer mPlayer;
  /**
   * Set by the prepared listener; the play button ignores taps until it is true, so start is never
   * called on an unprepared player.
   */
  private boolean mPrepared;
  FrameAnimator animator;
  private Dialog dialog1;
  private ContentDialog dialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_memory_audio_show1);
    ButterKnife.bind(this);
    InjectUtils.injectOnlyEvent(this);
    // initData must run first, because the top bar and the content both read memoryBean.
    initData();
    initTopBar2();
    setContent();
    // Player setup is deferred by 1000 ms through mHandler; until then mPlayer is null, which
    // onPause and onDestroy check for.
    mHandler.postDelayed(() -> initVedioView(), 1000);

  }

  private void initVedioView(){
    try {
      animator = new FrameAnimator(audioGif, MemoryAudioActivity.VOICE_FRAMES, 10, false);
      mPlayer = new MediaPlayer();
      // audio_url is parsed as a URI. prepareAsync() returns at once and the source is ready when
      // the prepared listener runs.
      mPlayer.setDataSource(this, Uri.parse(memoryBean.audio_url));
      mPlayer.setOnPreparedListener((player) -> {
        mPrepared = true;
        // The tap-to-pause listener is attached only here, so onClick never runs before mPlayer
        // exists and is prepared.
        layout.setOnClickListener(this);
      });
      mPlayer.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This listener is set outside the try, but it only plays once the player has been prepared.
    mAudioVideoPlayBtn.setOnClickListener((view)->{
      if (!mPrepared) {
        return;
      }
      mPlayer.start();
      mAudioVideoPlayBtn.setVisibility(View.GONE);
      animator.start();
      // Completion shows the play button again and stops the animation, so the clip can be
      // replayed from the start.
      mPlayer.setOnCompletionListener((player)->{
        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
        animator.stop();
      });
    });
  }
  private void setContent(){
    tv.setVisibility(View.VISIBLE);
    tv.setText(memoryBean.content);
  }

  private void initData() {
    memoryBean = (MemoryBean) getIntent().getSerializableExtra("M_IMAGES");
  }

  private void initTopBar2() {
    setTopBackIcon(R.drawable.back_icon_white);
    // create_time is read as milliseconds since the epoch and formatted in the device's default
    // time zone as year-month-day with 24-hour time.
    setTopTitle(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(memoryBean.create_time)));
    setTopTitleColor(getResources().getColor(R.color.text_color_white_important));
    setTopRightIcon(R.drawable.memory_photo_show_delete);
    setTopRightOnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPhotoDialog();
      }
    });
  }

  /**
   * Confirm only requests the delete; the screen closes when E_MEMORY_DELETE_SUCCESSED arrives.
   * Cancel just closes the dialog.
   */
  public void getPhotoDialog() {
    dialog = new ContentDialog(this);
    dialog.setTitleText("");
    dialog.setMessage(R.string.memory_delete);
    dialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MemoryController.getInstance().delete(memoryBean);
      }
    });
    dialog.setCancelAction(R.string.memory_delete_no, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the delete handlers injected in onCreate before the player is released.
    EventBus.unregisterListenerAll(this);
    try {
      if (mPlayer != null) {
        mPlayer.release();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.UI)
  public void onDeleteMemorySuccessed(EventData eventData) {
    // Once the memory is deleted, the confirm dialog and this screen are both closed.
    ToastUtils.showShortRes(this, R.string.memory_delete_success);
    if (dialog != null) {
      dialog.dismiss();
    }
    finish();
  }


  @EventInject(eventType = "E_MEMORY_DELETE_FAILED", runThread = TaskType.UI)
  public void onDeleteMemoryFailed(EventData eventData) {
    // The toast shows the errorMsg carried by the failure event.
    QualaZoHttpParams data = (QualaZoHttpParams) eventData;
    ToastUtils.showShort(this, data.errorMsg);
    if (dialog1 != null) {
      dialog1.dismiss();
    }
  }

  @Override
  public void onEventException(String eventName, EventData data, Throwable e) {
    if (dialog1 != null) {
      dialog1.dismiss();
    }
  }

  @Override
  public void onClick(View v) {
    // Tapping the audio layout pauses playback and brings back the play button; the next play tap
    // resumes from the same point.
    if (mPlayer.isPlaying()) {
      mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
      mPlayer.pause();
      animator.stop();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // mPlayer can still be null here, because onPause may come before the delayed setup has
      // created it.
      if (mPlayer != null && mPlayer.isPlaying()) { //如果音乐正在播放
        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
        mPlayer.pause();
        animator.stop();
      }
    } catch (Exception e) {
    }

  }
}
