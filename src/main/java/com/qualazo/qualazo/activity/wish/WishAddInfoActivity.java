/*
 * Lets the user add a text message to a picture, voice recording or video chosen earlier, then
 * uploads the media and saves the wish on the server. The Intent's from_type (2, 3 or 4) picks
 * which local file is shown and uploaded. The top bar's right button starts uploadFile, or
 * uploadVideoCover for videos; these fetch an upload token, send the file to the upload API, and
 * pass the resulting URL to submitWish. submitWish posts the wish, then plays a Lottie save
 * animation whose end opens WishDetailInfoActivity and closes this screen.
 */
package com.qualazo.qualazo.activity.wish;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.WishInfoBean;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import java.io.File;

import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import rx.Subscriber;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class WishAddInfoActivity extends BaseActivity {

    @BindView(R.id.top_bar_back_btn)
    ImageView mBackIv;
    @BindView(R.id.top_bar_title_view)
    TextView mTitleTv;
    @BindView(R.id.top_bar_right_tv)
    TextView mRightTv;
    @BindView(R.id.wish_add_info_cv)
    CardView mAddInfoCv;
    @BindView(R.id.wish_add_info_middle_control)
    ImageView mAddInfoControl;
    @BindView(R.id.wish_add_et)
    EditText mTextEt;
    @BindView(R.id.wish_add_edit_count_tv)
    TextView mCountTv;
    @BindView(R.id.wish_add_iv)
    ImageView mAddIv;
    /**
     * Hidden until a save succeeds; playSaveAnimation loads the animation into it and plays it.
     */
    @BindView(R.id.wish_info_save_lv)
    LottieAnimationView mSaveLv;

    /**
     * Overlay and spinner shown while an upload is in flight; each failure path hides both again,
     * and a successful save hides only the spinner before the animation.
     */
    @BindView(R.id.wish_add_save_bg)
    View saveBg;
    @BindView(R.id.wish_add_save_progress)
    ProgressBar saveProgress;

    /**
     * Created only for from_type 3 and prepared with the recorded audio file in onCreate; for the
     * other types it stays null.
     */
    private MediaPlayer mediaPlayer;

    private String coverPath;
    /**
     * Tracks whether the voice clip is playing so the middle button can toggle between pause and
     * start; onVoiceCompleted resets it.
     */
    private boolean voicePlaying = false;
    /**
     * Blocks a second save while one is pending; it is cleared only on failure, because a
     * successful save ends the activity after the animation.
     */
    private boolean posting = false;

    @OnClick({R.id.top_bar_back_btn, R.id.top_bar_right_tv, R.id.wish_add_iv, R.id.wish_add_info_delete_iv, R.id.wish_add_info_middle_control})
    public void onClick(View view) {
        // Tapping the picture area acts only for videos; for a voice wish the middle control
        // toggles playback instead.
        switch (view.getId()) {
            case R.id.top_bar_back_btn:
                showNotSaveDialog();
                break;
            case R.id.wish_add_info_delete_iv:
                showDeleteDialog();
                break;
            case R.id.wish_add_iv:
                if (fromType == 4) {
                    // The preview gets the video path from the Intent and the cover path; the
                    // third PreviewConfig argument is left null.
                    new PreviewConfig(getIntent().getStringExtra("video_path"), coverPath, null).goPreview(this);
                }
                break;
            case R.id.wish_add_info_middle_control:
                if (fromType == 3) {
                    if (voicePlaying) {
                        mAddInfoControl.setImageResource(R.drawable.wish_add_info_voice_play);
                        mediaPlayer.pause();
                        voicePlaying = false;
                    } else {
                        mAddInfoControl.setImageResource(R.drawable.wish_add_info_voice_pause);
                        mediaPlayer.start();
                        voicePlaying = true;
                        // The completion listener is set each time playback starts; it restores
                        // the play icon and the flag so the next tap starts the clip again.
                        mediaPlayer.setOnCompletionListener(this::onVoiceCompleted);
                    }
                } else if (fromType == 4) {
                    new PreviewConfig(getIntent().getStringExtra("video_path"), coverPath, null).goPreview(this);
                }
                break;
        }
    }

    private void onVoiceCompleted(MediaPlayer mediaPlayer) {
        mAddInfoControl.setImageResource(R.drawable.wish_add_info_voice_play);
        voicePlaying = false;
    }

    /**
     * Discards the draft by closing the dialog and the screen, without posting any event.
     */
    private void onDeleteConfirmed(CommonMiddleDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    /**
     * Unlike a delete, leaving posts E_WISH_POST_BACK with no payload before closing.
     */
    private void onLeaveConfirmed(CommonMiddleDialog dialog, View view) {
        EventBus.onPostReceived("E_WISH_POST_BACK",null);
        dialog.dismiss();
        finish();
    }

    /**
     * Takes the wish type plus at most one media URL per slot; for videos, content carries the
     * cover URL. The typed message is read from the text field and trimmed when the request is
     * built.
     */
    private void submitWish(int type, String image, String audio, String video, String content) {
        // 2 means the jewelry is connected
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showLongRes(this, R.string.wish_add_text_not_connect);
            return;
        }
        // Ignores repeat calls while a save request is still pending.
        if (posting) return;
        posting = true;
        String message = mTextEt.getText().toString().trim();
        ApiClient.wishApi.saveWish(type, image, audio, video, content, message).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<HttpBaseBean<WishInfoBean>>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                      posting = false;
                      saveBg.setVisibility(View.GONE);
                      saveProgress.setVisibility(View.GONE);
                      ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net));
                  }

                  @Override
                  public void onNext(HttpBaseBean<WishInfoBean> wishInfoBeanHttpBaseBean) {
                      if (wishInfoBeanHttpBaseBean.getErrorCode() == 0) {
                          // The keyboard is hidden before the full-screen animation plays; any
                          // failure while hiding it is only logged.
                          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                          if (imm != null) {
                              try {
                                  imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                              }catch (Exception e) {
                                  e.printStackTrace();
                              }
                          }
                          WishInfoBean wishInfoBean = wishInfoBeanHttpBaseBean.getData();
                          playSaveAnimation(wishInfoBean);
                      } else {
                          posting = false;
                          saveBg.setVisibility(View.GONE);
                          saveProgress.setVisibility(View.GONE);
                          ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net));
                      }
                  }
              });
    }

    private void playSaveAnimation(WishInfoBean wishInfoBean) {
        saveProgress.setVisibility(View.GONE);
        mSaveLv.setVisibility(View.VISIBLE);
        // Lottie loads wish_save.json from the app assets and looks up its images in the
        // lottie_wish_save/ folder.
        mSaveLv.setImageAssetsFolder("lottie_wish_save/");
        mSaveLv.setAnimation("wish_save.json");
        mSaveLv.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The detail screen receives the saved bean and a show_share flag;
                // E_WISH_POST_SUCCESSED is posted before this screen finishes.
                startActivity(new Intent(WishAddInfoActivity.this, WishDetailInfoActivity.class)
                        .putExtra("wish_bean", wishInfoBean).putExtra("show_share", true));
                EventBus.onPostReceived("E_WISH_POST_SUCCESSED", null);
                WishAddInfoActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mSaveLv.playAnimation();
        // The jewelry is notified as the animation starts, not when it ends.
        JewelryManager.getInstance().notifyJewelry(6,255);
    }

    private void showDeleteDialog() {
        WishAddInfoActivity act = this;
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.wish_add_delete);
        // Confirming only closes the screen through onDeleteConfirmed; nothing is sent to the
        // server.
        dialog.setConfirmListener(v -> {
            act.onDeleteConfirmed(dialog, v);
        });
        dialog.setCancelText(R.string.give_up);
        dialog.show();
    }

    private void showNotSaveDialog() {
        WishAddInfoActivity act = this;
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.wish_add_cancel);
        dialog.setConfirmListener(v -> {
            act.onLeaveConfirmed(dialog, v);
        });
        dialog.setCancelText(R.string.give_up);
        dialog.show();
    }

    /**
     * Read from the Intent's from_type extra: 2 shows a decoded picture, 3 an audio recording and
     * 4 a video with its cover. The default 0 matches no branch, so the finish button does
     * nothing.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_add_info);
        ButterKnife.bind(this);

        mTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change that pushes the text past 100 characters is cut back to the first 100.
                // setText re-enters this watcher with exactly 100 characters, which passes, and
                // the caret moves to the end. Pasting 120 characters leaves 100 and shows one
                // toast.
                if (s == null || s.length() <= 0) return;
                if (s.length() > 100) {
                    CharSequence ns = s.subSequence(0, 100);
                    mTextEt.setText(ns);
                    ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.wish_out_of_limit));
                    mTextEt.setSelection(100);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mCountTv.setText("0/100");
                } else {
                    // The counter is clamped at 100 to match the truncation above; 37 characters
                    // show as 37/100.
                    int l = s.toString().length();
                    if (l >= 100) {
                        l = 100;
                    }
                    mCountTv.setText(l + "/100");
                }
            }
        });
        mBackIv.setImageResource(R.drawable.back_icon_black);
        mRightTv.setText(getString(R.string.wish_add_text_finish));
        // Each type uploads its file with its own token type: picture 1, voice 2. Videos go
        // through uploadVideoCover, which uploads the cover before the video.
        mRightTv.setOnClickListener(v -> {
            switch (fromType) {
                case 2:
                    uploadFile(WishAddInfoActivity.this, AppConstants.wishDir, null, 1);
                    break;
                case 3:
                    uploadFile(WishAddInfoActivity.this, AppConstants.wishAudioPath, null, 2);
                    break;
                case 4:
                    uploadVideoCover(WishAddInfoActivity.this, getIntent().getStringExtra("cover_path"));
                    break;
            }
        });

        // fromType is set after the click listener is attached; the lambda reads the field at tap
        // time, not here.
        fromType = getIntent().getIntExtra("from_type", 0);
        coverPath = getIntent().getStringExtra("cover_path");
        // The card spans the screen minus 28dp, the sum of the two 14dp margins, with a height of
        // 5/8 of the width. Dividing before multiplying drops the remainder, so a 996 px width
        // gives 124 * 5 = 620 px.
        int displayWidth = AppUtils.getDisplayWidth() - AppUtils.dpToPx(this, 28.0F);
        int height = (displayWidth / 8) * 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayWidth,height);
        lp.setMargins(AppUtils.dpToPx(this,14.0F),0,AppUtils.dpToPx(this,14.0F),0);
        mAddInfoCv.setLayoutParams(lp);
        if (fromType == 2) {
            mAddIv.setImageBitmap(FileUtils2.decodeScaledBitmap(AppConstants.wishDir, 1080, 1920));
            mTextEt.setHint(R.string.wish_add_image_hint);
        }else if(fromType == 3){
            mAddIv.setImageResource(R.drawable.wish_add_info_voice);
            mAddInfoControl.setImageResource(R.drawable.wish_add_info_voice_play);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // The clip is prepared synchronously here so it is ready before the first tap; errors
            // are only logged.
            try {
                mediaPlayer.setDataSource(AppConstants.wishAudioPath);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTextEt.setHint(R.string.wish_add_other_hint);
        }else if(fromType == 4){
            mAddIv.setImageBitmap(FileUtils2.decodeScaledBitmap(coverPath, 1080, 1920));
            mAddInfoControl.setImageResource(R.drawable.wish_add_info_video_play);
            mTextEt.setHint(R.string.wish_add_other_hint);
        }
        JewelryManager.getInstance().showNotConnectedError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the voice player if one was created; any error is only logged.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the screen pauses a playing clip and makes sure the control button is
            // visible.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mAddInfoControl.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uploads one local file and then saves the wish. It requests a token of type putype and sends
     * the file as a multipart "file" part, together with the token's file path and upload token.
     * It then builds a URL from the returned key and calls submitWish for the current fromType.
     * image_single is passed through as the video wish's content, holding the cover URL; the other
     * types pass null.
     */
    public void uploadFile(final Context context, final String filePath, final String image_single, final int putype) {
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showLongRes(this, R.string.wish_add_text_not_connect);
            return;
        }
        // The token request always names the wish category; putype chooses the media kind.
        final String type = "wish";
        ApiClient.greetingCardApi.getQiNiuToken(putype, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                      Toast.makeText(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                  }

                  @Override
                  public void onNext(HttpBaseBean<GetQiNiuToken> getQiNiuTokenHttpBaseBean) {
                      // The overlay and progress appear as soon as a token response arrives,
                      // and are hidden again if its error code is non-zero.
                      saveBg.setVisibility(View.VISIBLE);
                      saveProgress.setVisibility(View.VISIBLE);
                      if (getQiNiuTokenHttpBaseBean.getErrorCode() == 0) {
                          File file = new File(filePath);
                          if (!file.exists()) {
                              ToastUtils.showShortRes(context, R.string.error_net);
                          }
                          // The part carries the file's own name; the token's file path and upload
                          // token go as plain-text fields beside it.
                          RequestBody fileBody = RequestBody.create(
                                MediaType.parse("multipart/form-data"), file);
                          MultipartBody.Part part = MultipartBody.Part
                                .createFormData("file", file.getName(), fileBody);
                          Logger.log("aab getQiNiuTokenHttpBaseBean.getData().getFilePath()) = " + getQiNiuTokenHttpBaseBean.getData().getFilePath());
                          ApiClient.qiniuUploadApi.uploadFile(part, RequestBody
                                .create(null, getQiNiuTokenHttpBaseBean.getData().getFilePath()), RequestBody
                                .create(null, getQiNiuTokenHttpBaseBean.getData().getUpToken())).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<QiNiuResponse>() {
                                    @Override
                                    public void onNext(QiNiuResponse qiNiuResponse) {
                                        String key = qiNiuResponse.getKey();
                                        // The key becomes a full URL under a fixed prefix. A
                                        // picture URL is wrapped in a one-element JSON array
                                        // string; voice and video pass the bare URL in their own
                                        // slot.
                                        switch (fromType) {
                                            case 4:
                                                submitWish(4, null, null, "http://image.example/" + key, image_single);
                                                break;
                                            case 3:
                                                submitWish(3, null, "http://image.example/" + key, null, null);
                                                break;
                                            case 2:
                                                JSONArray array = new JSONArray();
                                                array.put("http://image.example/" + key);
                                                submitWish(2, array.toString(), null, null, null);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    // Upload failures hide the overlay and toast; unlike
                                    // submitWish errors, there is no posting flag to reset here.
                                    @Override
                                    public void onError(Throwable e) {
                                        saveBg.setVisibility(View.GONE);
                                        saveProgress.setVisibility(View.GONE);
                                        ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net));
                                    }
                                });
                      } else {
                          saveBg.setVisibility(View.GONE);
                          saveProgress.setVisibility(View.GONE);
                          ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net));
                      }
                  }
              });
    }

    // Uploads the cover image first, then the video together with the cover URL.
    public void uploadVideoCover(final Context context, final String filePath) {
        // The connection check runs here before the cover upload, and again in uploadFile and
        // submitWish for the later steps.
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showLongRes(this, R.string.wish_add_text_not_connect);
            return;
        }
        final String type = "wish";
        // The cover is uploaded with token type 1, the same as a picture. For a video, the cover
        // upload returns key c, then uploadFile sends video_path with type 3. Its key v leads to
        // submitWish(4, null, null, prefix+v, prefix+c).
        ApiClient.greetingCardApi.getQiNiuToken(1, type).subscribeOn(Schedulers.io())
              .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                      ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net));
                  }

                  @Override
                  public void onNext(HttpBaseBean<GetQiNiuToken> getQiNiuTokenHttpBaseBean) {
                      // The overlay is not shown during the cover upload; uploadFile shows it when
                      // the video's token arrives.
                      if (getQiNiuTokenHttpBaseBean.getErrorCode() == 0) {

                          File file = new File(filePath);
                          if (!file.exists()) {
                              ToastUtils.showShortRes(context, R.string.error_net);
                          }
                          RequestBody fileBody = RequestBody.create(
                                MediaType.parse("multipart/form-data"), file);
                          MultipartBody.Part part = MultipartBody.Part
                                .createFormData("file", file.getName(), fileBody);

                          ApiClient.qiniuUploadApi.uploadFile(part, RequestBody
                                .create(null, getQiNiuTokenHttpBaseBean.getData().getFilePath()), RequestBody
                                .create(null, getQiNiuTokenHttpBaseBean.getData().getUpToken())).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<QiNiuResponse>() {
                                    @Override
                                    public void onNext(QiNiuResponse qiNiuResponse) {
                                        String key = qiNiuResponse.getKey();

                                        // The video comes from the Intent's video_path extra, not
                                        // from filePath, which holds the cover.
                                        uploadFile(WishAddInfoActivity.this, getIntent().getStringExtra("video_path"), "http://image.example/" + key, 3);
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShort(WishAddInfoActivity.this, WishAddInfoActivity.this.getString(R.string.error_net));
                                    }
                                });
                      }
                  }
              });
    }
}
