/*
 * Previews a just-recorded audio clip before it is stored as a memory. The clip at
 * MemoryAudioActivity.AUDIO_FILE_PATH is loaded into a MediaPlayer and plays when the play button
 * is tapped, with a frame animation running; the user can add text whose length is shown against
 * 100. Saving is a two-stage chain driven by bus events: uploadResources sends the file, the
 * upload-success handler builds a MemoryBean and asks MemoryController to save it, and the
 * save-success handler plays the success animation and opens MemoryPageActivity. Deleting returns
 * to MemoryAudioActivity with the typed text. Event handlers are registered in onCreate and
 * removed in onDestroy.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.component.http.HttpParams;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.StringUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.newConrtoller.UpdatePictureController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.FrameAnimator;
import com.qualazo.qualazo.widget.LoadingDialog;

import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

public class MemoryAudioActivity2 extends BaseActivity implements View.OnClickListener, SubscriberListener {
  @BindView(R.id.make_card_audio_play_btn)
  ImageView mAudioVideoPlayBtn;
  @BindView(R.id.make_card_top_conver_layer)
  ImageView mMakeCardTopCoverIv;
  @BindView(R.id.make_card_audio_delete_iv)
  ImageView mDelete;
  @BindView(R.id.memory_vedio_add_edit)
  EditText mEdit;
  @BindView(R.id.memory_vedio_add_edit_num)
  TextView num;
  @BindView(R.id.memory_vedio_add_save)
  TextView save;
  @BindView(R.id.audio_gif)
  ImageView audioGif;
  @BindView(R.id.memory_save_gif)
  ImageView saveGif;
  @BindView(R.id.memory_save_bg)
  View saveBg;
  /**
   * Created in init and prepared synchronously on the recorded file, paused in onPause while
   * playing, and released in onDestroy.
   */
  private MediaPlayer mPlayer;
  /**
   * Animates audioGif with MemoryAudioActivity.VOICE_FRAMES while playback runs; it starts on play
   * and stops on completion or pause.
   */
  FrameAnimator animator;
  /**
   * Loading dialog shown while uploading and saving; the failure, save-success and exception
   * handlers dismiss it when it exists.
   */
  private Dialog dialog;
  private ContentDialog contentDialog;

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopBackIcon(R.drawable.back_icon_black);
    setTopTitle(R.string.memory_audio_title);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_memory_audio2);
    // Views must be bound before init and initListener touch them; injectOnlyEvent registers the
    // @EventInject handlers below with the event bus.
    ButterKnife.bind(this);
    InjectUtils.injectOnlyEvent(this);
    init();
    initListener();
  }

  /**
   * Hands the typed text back under the same "M_CONTENT" key that init reads, so the text survives
   * a trip to the recorder and back; finish drops this preview from the back stack.
   */
  private void goBack() {
    Intent intent = new Intent(MemoryAudioActivity2.this, MemoryAudioActivity.class);
    intent.putExtra("M_CONTENT",mEdit.getText().toString());
    startActivity(intent);
    finish();
  }

  private void init() {
    animator = new FrameAnimator(audioGif, MemoryAudioActivity.VOICE_FRAMES, 10, false);
    String mContent = getIntent().getStringExtra("M_CONTENT");
    mEdit.setText(mContent);
    // The extra is null when the recorder passed no text, and the counter then keeps its layout
    // value. With "hello" it reads "5/100".
    if (mContent != null){
      num.setText(mContent.length() + "/100");
    }
    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
    mMakeCardTopCoverIv.setVisibility(View.VISIBLE);

    if (mPlayer == null) {
      mPlayer = new MediaPlayer();
    }

    // prepare() blocks until the local file is ready, so the play button can start playback at
    // once; a failure is only printed.
    try {
      mPlayer.setDataSource(MemoryAudioActivity.AUDIO_FILE_PATH);
      mPlayer.prepare();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mAudioVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Playing hides the cover and the play button; the completion listener below shows both
        // again and stops the animation, so the same clip can be replayed.
        mMakeCardTopCoverIv.setVisibility(View.GONE);
        mAudioVideoPlayBtn.setVisibility(View.GONE);
        mPlayer.start();
        animator.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
            mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
            animator.stop();
          }
        });
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Only the delete icon and the save text are registered with this listener, in initListener.
    switch (v.getId()) {
      case R.id.make_card_audio_delete_iv://删除
        getDeleteDialog();
        break;
      case R.id.memory_vedio_add_save://保存
        Logger.log("log.save");
        uploadResources();
        break;
    }
  }
  private void initListener(){
    mDelete.setOnClickListener(this);
    // The watcher is added after init has already set the text, which is why init fills the
    // counter itself; from then on every edit recomputes it from the whole field, e.g. 12
    // characters gives "12/100".
    mEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String text = mEdit.getText().toString();
        num.setText(text.length() + "/100");
      }
    });
    save.setOnClickListener(this);
  }

  /**
   * Shows the save overlay and a success animation on saveGif, notifies the jewelry through
   * JewelryManager, then after 3200 ms opens MemoryPageActivity with isOpened=true and finishes
   * the given activity.
   */
  private void showSuccessAnim(Activity activity, MemoryBean memoryBean) {
    saveBg.setVisibility(View.VISIBLE);
    saveGif.setVisibility(View.VISIBLE);
    new FrameAnimator(saveGif, MemoryListActivity.successGif, 20, true);
    JewelryManager.getInstance().notifyJewelry(6, 255);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(MemoryAudioActivity2.this, MemoryPageActivity.class);
        intent.putExtra("isOpened", true);
        startActivity(intent);
        activity.finish();
      }
    }, 3200);

  }

  /**
   * Starts the save chain. It stops with a toast unless the connect state is 2. Otherwise it
   * disables save so a second tap cannot start a parallel upload, shows the loading dialog and
   * uploads the recorded file. The outcome arrives only as E_MEMORY_RESOURCE_UPLOAD_* events.
   */
  private void uploadResources() {
    // 2: jewelry connected
    if (JewelryState.getInstance().getConnectState() != 2) {
      ToastUtils.showShortRes(MemoryAudioActivity2.this, R.string.memory_connect_not);
      return;
    }
    JewelryManager.getInstance().showNotConnectedError();
    Logger.log("log.uploadResources");
    save.setClickable(false);
    dialog = new LoadingDialog(this, getString(R.string.memory_store_in));
    dialog.show();
    UpdatePictureController
        .getInstance()
        .uploadMemoryRes(this, MemoryAudioActivity.AUDIO_FILE_PATH, 2, "memory");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes every handler injected in onCreate, so no upload or save event reaches a destroyed
    // activity.
    EventBus.unregisterListenerAll(this);
    try {
      if (mPlayer != null) {
        mPlayer.release();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Confirm returns to the recorder through goBack, keeping the text; cancel only closes the
   * dialog.
   */
  public void getDeleteDialog(){
    contentDialog = new ContentDialog(this);
    contentDialog.setTitleText("");
    contentDialog.setMessage(R.string.memory_delete);
    contentDialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goBack();
      }
    });
    contentDialog.setCancelAction(R.string.memory_delete_no, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        contentDialog.dismiss();
      }
    });
    contentDialog.show();
  }

  /**
   * The upload event carries the uploaded file's address under the "url" key. It becomes audio_url
   * of a new MemoryBean together with the current text, and saving that bean produces the
   * E_MEMORY_SAVE_* events.
   */
  @EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_SUCCESSED", runThread = TaskType
      .UI)
  public void onUploadResourceSuccessed(EventData eventData) {
    HttpParams data = (HttpParams) eventData;
    String audioUrl = (String) data.getUserDefine("url");
    MemoryBean memoryBean = new MemoryBean();
    memoryBean.memory_type = 3;
    memoryBean.content = mEdit.getText().toString();
    memoryBean.audio_url = audioUrl;
    MemoryController.getInstance().save(memoryBean);
  }

  @EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_FAILED", runThread = TaskType
      .UI)
  public void onUploadResourceFailed(EventData eventData) {
    ToastUtils.showShortRes(MemoryAudioActivity2.this, R.string.error_net);
    // Re-enabling save lets the user retry after a failed upload.
    save.setClickable(true);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @EventInject(eventType = "E_MEMORY_SAVE_FAILED", runThread = TaskType.UI)
  public void onSaveFailed(EventData eventData) {
    QualaZoHttpParams data = (QualaZoHttpParams) eventData;
    // Falls back to the generic network message when the event carries no error text.
    if (StringUtils.isEmpty(data.errorMsg)) {
      data.errorMsg = getString(R.string.error_net);
    }
    ToastUtils.showShort(this, data.errorMsg);
    // Save is re-enabled here too, so a failed save can be retried.
    save.setClickable(true);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.UI)
  public void onSaveSuccessed(EventData eventData) {
    if (dialog != null) {
      dialog.dismiss();
    }
    QualaZoHttpParams data = (QualaZoHttpParams) eventData;
    // The saved bean is read back from the "M_IMAGES" user-defined value before the success
    // animation.
    MemoryBean memoryBean = (MemoryBean) data.getUserDefine("M_IMAGES");
    showSuccessAnim(this, memoryBean);
  }

  @Override
  public void onEventException(String eventName, EventData data, Throwable e) {
    // An exception in a handler closes the loading dialog but leaves the save button as it was.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Pausing on leave keeps audio from playing behind another screen; the play button
      // reappears, and a later tap resumes from the paused point.
      if (mPlayer != null && mPlayer.isPlaying()) { //如果音乐正在播放
        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
        mPlayer.pause();
        animator.stop();
      }
    } catch (Exception e) {
    }

  }
}
