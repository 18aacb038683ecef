/*
 * Collects a gift sender's name and message and shows the attached media, picked by the int extra
 * "from_type": 2 for an image, 3 for audio, 4 for video. In audio mode a MediaPlayer and a looping
 * Lottie animation are prepared in onCreate, start on their own after a delay, and are toggled by
 * taps. They are paused in onPause and released in onDestroy. The preview button hands the trimmed
 * name and message on to GiftDataActivity. Leaving through back or delete goes through a
 * confirmation dialog, and an E_GIFT_SEND_SUCCEED event closes the screen.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.RoundedCornersTransform;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import common.Logger;

public class GiftInfoAddActivity extends BaseActivity implements SubscriberListener {
  
  /**
   * Extra keys under which toPreview passes the message and name to GiftDataActivity.
   */
  public static final String GIFT_SENDER_INFO = "gift_sender_info";
  
  public static final String GIFT_SENDER_NAME = "gift_sender_name";
  @BindView(R.id.top_bar_back_btn)
  ImageView  mBackIv;
  @BindView(R.id.top_bar_right_tv)
  TextView   mRightTv;
  @BindView(R.id.gift_add_image_iv)
  ImageView  mMainIv;
  @BindView(R.id.gift_add_name_et)
  EditText   mNameEt;
  @BindView(R.id.gift_add_info_et)
  EditText   mInfoEt;
  @BindView(R.id.gift_add_count_tv)
  TextView   mCountTv;
  @BindView(R.id.gift_add_info_rl)
  View       mAddInfoRl;
  @BindView(R.id.gift_voice_play_iv)
  ImageView  mVoicePlayIv;
  @BindView(R.id.gift_add_lav)
  LottieAnimationView mLottieView;
  @BindView(R.id.linearLayout)
  LinearLayout linearLayout;
  /**
   * Created only in audio mode (fromType 3). In the other modes it stays null, which onPause and
   * onDestroy check for.
   */
  private MediaPlayer mPlayer;
  private String coverPath;
  private int fromType;
  /**
   * Mirrors whether playback was started by this screen. The tap toggle reads it to decide between
   * pause and start.
   */
  private boolean isVoicePlaying = false;
  
  /**
   * Puts the icon, player and animation into the playing state together. The completion listener
   * returns icon, flag and animation to idle when the track ends.
   */
  private void autoPlaySound() {
    
    mVoicePlayIv.setImageResource(R.drawable.gift_voice_pause);
    mPlayer.start();
    mLottieView.playAnimation();
    isVoicePlaying = true;
    mPlayer.setOnCompletionListener(mp -> {
      mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
      isVoicePlaying = false;
      mLottieView.pauseAnimation();
    });
  }

  private void handlerFinish() {
    showNotSaveDialog();
  }

  /**
   * Renders the counter against the fixed 300-character limit, e.g. 42 gives "42/300".
   */
  private void setEditCount(int count) {
    mCountTv.setText(count + "/300");
  }

  /**
   * Both memory and disk caching are turned off, so a file rewritten at the same path is read
   * again rather than served from cache. The placeholder shows while loading, and the transform is
   * given 40 for its corners.
   */
  private void setImageUrl(String path) {

    RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.gift_placeholder)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE);

    Glide.with(this)
        .load(path)
        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(40)))
        .apply(options)
        .into(mMainIv);

  }

  /**
   * On confirm, E_GIFT_DELETE_INFO is posted with no data before the screen closes, letting
   * subscribers drop the gift info.
   */
  private void showDeleteDialog() {
    CommonMiddleDialog deleteDialog = new CommonMiddleDialog(this);
    deleteDialog.setMessage(R.string.gift_add_info_delete);
    deleteDialog.setCancelText(R.string.cancel);
    deleteDialog.setConfirmListener(v -> {
      deleteDialog.dismiss();
      EventBus.onPostReceived("E_GIFT_DELETE_INFO", null);
      finish();
    });
    deleteDialog.show();
  }

  /**
   * Confirming closes the screen without keeping the entered name or message.
   */
  private void showNotSaveDialog() {
    CommonMiddleDialog deleteDialog = new CommonMiddleDialog(this);
    deleteDialog.setMessage(R.string.gift_add_cancel);
    deleteDialog.setCancelText(R.string.cancel);
    deleteDialog.setConfirmListener(v -> {
      deleteDialog.dismiss();
      finish();
    });
    deleteDialog.show();
  }

  /**
   * A name is required after trimming; an empty one only shows a toast and stays here. The message
   * may be empty. The outgoing "from_type" is the string "preview", while this screen's own mode
   * travels as the int extra "type".
   */
  private void toPreview() {
    String nName = mNameEt.getText().toString().trim();
    if (TextUtils.isEmpty(nName)) {
      ToastUtils.showShortRes(this, R.string.gift_add_info_empty_name);
      return;
    }

    String content = mInfoEt.getText().toString().trim();
    Intent intent = new Intent(this, GiftDataActivity.class);
    intent.putExtra("from_type", "preview");
    intent.putExtra("type", fromType);
    intent.putExtra("video_path", getIntent().getStringExtra("video_path"));
    intent.putExtra("cover_path", coverPath);
    intent.putExtra(GIFT_SENDER_NAME, nName);
    intent.putExtra(GIFT_SENDER_INFO, content);
    startActivity(intent);
  }

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopBackIcon(R.drawable.back_icon_black);
    mRightTv.setText(R.string.preview);
    mRightTv.setTextColor(getResources().getColor(R.color.color_main));
    mRightTv.setOnClickListener(v -> {
      toPreview();
    });
  }
  
  /**
   * super is not called, so back only leaves through the confirmation dialog.
   */
  @Override
  public void onBackPressed() {
    handlerFinish();
  }
  
  /**
   * The image, Lottie view and play icon share one action. In audio mode they toggle playback, in
   * video mode they open the video preview, and in image mode nothing happens.
   */
  @OnClick({
      R.id.gift_add_delete_iv,
      R.id.gift_add_lav,
      R.id.gift_add_image_iv,
      R.id.gift_voice_play_iv
  })
  protected void onClick(View v) {
    switch (v.getId()) {
      case R.id.gift_add_delete_iv:
        showDeleteDialog();
        break;
      case R.id.gift_add_image_iv:
      case R.id.gift_add_lav:
      case R.id.gift_voice_play_iv:
        if (fromType == 3) {
          //音频播放播放
          if (isVoicePlaying) {
            mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
            mPlayer.pause();
            mLottieView.pauseAnimation();
            isVoicePlaying = false;
          } else {
            mVoicePlayIv.setImageResource(R.drawable.gift_voice_pause);
            mPlayer.start();
            mLottieView.playAnimation();
            isVoicePlaying = true;
            mPlayer.setOnCompletionListener(mp -> {
              mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
              isVoicePlaying = false;
              mLottieView.pauseAnimation();
            });
          }
        } else if(fromType == 4) {
          // The recorded video path comes straight from this screen's intent, with coverPath as
          // its cover.
          PreviewConfig previewConfig = new PreviewConfig(getIntent().getStringExtra("video_path"), coverPath,null);
          previewConfig.goPreview(this);
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * Registered by InjectUtils.injectOnlyEvent in onCreate and delivered on the UI thread. The
   * screen simply closes once the gift has been sent.
   */
  @EventInject(eventType = "E_GIFT_SEND_SUCCEED", runThread = TaskType.UI)
  public void sendSucceed(EventData data) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gift_add_info);
    // Binding has to follow setContentView so the annotated fields point at this layout's views
    // before anything below uses them.
    ButterKnife.bind(this);
    InjectUtils.injectOnlyEvent(this);

    // A missing extra falls back to 2, so the screen then behaves as image mode.
    fromType = getIntent().getIntExtra("from_type", 2);
    coverPath = getIntent().getStringExtra("cover_path");
    // Caps the name at 20 characters at input time, so toPreview never sees a longer one.
    mNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    mInfoEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        //假设输入值多余最大量
        if (s != null && s.length() > 0) {
          // For example, pasting text that reaches 320 characters cuts it to the first 300 and
          // puts the cursor at the end. The setText call re-enters this watcher with length 300,
          // which is not above the limit, so it stops there.
          if (s.length() > 300){
            CharSequence newCharSequence = s.subSequence(0, 300);
            mInfoEt.setText(newCharSequence);
            ToastUtils.showShort(GiftInfoAddActivity.this,getString(R.string.wish_out_of_limit));
            //光标指定位置
            mInfoEt.setSelection(300);

          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s == null || TextUtils.isEmpty(s.toString())) {
          setEditCount(0);
        } else {
          int length = s.toString().length();
          // Clamped so the counter never shows more than "300/300" even while the truncation is
          // still pending.
          length = length >= 300? 300 : length;
          setEditCount(length);
        }
      }
    });

    switch (fromType) {
      case 2:
        //图片打开显示
        setImageUrl(AppConstants.giftDir);
        break;
      case 3:
        mMainIv.setVisibility(View.INVISIBLE);
        mVoicePlayIv.setVisibility(View.VISIBLE);
        if (mPlayer == null) {
          mPlayer = new MediaPlayer();
        }
        // A failure to set or prepare the audio file is only printed, and the rest of the audio
        // setup still runs.
        try {
          mPlayer.setDataSource(AppConstants.giftAudioPath);
          mPlayer.prepare();
        } catch (Exception e) {
          e.printStackTrace();
        }

        mLottieView.setImageAssetsFolder("lottie_gift_voice/");
        mLottieView.setAnimation("gift_voice_play.json");
        mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieView.setVisibility(View.VISIBLE);

        // Playback starts 500 ms later through mHandler instead of immediately within onCreate.
        mHandler.postDelayed(() -> autoPlaySound(), 500);
        // In audio mode the play icon is lifted by 25 dp and the text area by 17 dp, with dp2px
        // converting both to pixels.
        mVoicePlayIv.setTranslationY(SizeUtils.dp2px(-25f));
        linearLayout.setTranslationY(SizeUtils.dp2px(-17f));

        break;
      case 4:
        //视频打开显示
        setImageUrl(coverPath);
        mVoicePlayIv.setVisibility(View.VISIBLE);
        linearLayout.setTranslationY( SizeUtils.dp2px(-17f ));
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    if (mLottieView != null)
      mLottieView.cancelAnimation();
    // The completion listener is cleared before stop and release so it cannot fire against views
    // that are being destroyed. Exceptions are printed, and the field is still nulled afterwards.
    if (mPlayer != null) {
      try {
        mPlayer.setOnCompletionListener(null);
        if (mPlayer.isPlaying())
          mPlayer.stop();
        mPlayer.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
      mPlayer = null;
    }
    // Unregisters the event subscription made in onCreate, so sendSucceed cannot reach a destroyed
    // activity.
    InjectUtils.injectUnregisterListenerAll(this);
    super.onDestroy();
  }
  
  @Override
  public void onEventException(String eventName, EventData data, Throwable e) {
  
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Only an active playback is paused. The icon and animation are switched to their idle look,
      // and any exception is logged rather than thrown.
      if (mPlayer != null && mPlayer.isPlaying()) {
        mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
        mLottieView.pauseAnimation();
        mPlayer.pause();
      }
    }catch (Exception e){
      Logger.log("aab e = " + e);
    }
  }
}
