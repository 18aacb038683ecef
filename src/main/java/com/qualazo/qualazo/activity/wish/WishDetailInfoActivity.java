/*
 * Shows a single wish: its text, picture, voice or video content, like count, whether and when it
 * was reached, and a title with the day it was created. The wish either arrives as a serialized
 * bean in the intent or is fetched by id through getInfo. Both paths end in bindWishInfo, which
 * also reruns on every resume after the first. When the intent asks for a cover, the content stays
 * hidden behind a front cover until a shake plays a Lottie opening animation and slides the
 * content in. Delete, reach and share actions go through confirm dialogs, and delete and reach
 * results come back through the two nested RxJava subscribers.
 */
package com.qualazo.qualazo.activity.wish;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.bean.WishInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.SignUtils;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.MiddleInfoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;
import rx.Subscription;

/**
 * wishInfo stays null until the intent bean or a successful network response supplies it, so the
 * handlers below that read it check for null first.
 */
public class WishDetailInfoActivity extends BaseActivity {
    @BindView(R.id.wish_detail_main_cv)
    CardView mMaincv;
    @BindView(R.id.wish_detail_content_tv)
    TextView mContentTv;
    @BindView(R.id.wish_detail_main_iv)
    ImageView mMainIv;
    @BindView(R.id.wish_detail_control_iv)
    ImageView mControlIv;
    @BindView(R.id.wish_detail_done_status)
    ImageView mWishDoneStatusIv;
    @BindView(R.id.wish_detail_done_time_tv)
    TextView mWishDoneTimeTv;
    /**
     * Lottie opening animation on the front cover; onCreate sets its asset folder and JSON, and
     * changeGif plays it.
     */
    @BindView(R.id.wish_detail_cover_lv)
    LottieAnimationView mWishDetailCoverLv;
    @BindView(R.id.wish_detail_like_count_tv)
    TextView mLikeCountTv;
    @BindView(R.id.wish_detail_done_tv)
    TextView mWishDoneTv;
    /**
     * Visible only while the has_cover flow is waiting for a shake; afterGif hides it once the
     * content has slid in.
     */
    @BindView(R.id.wish_detail_card_front_cover)
    RelativeLayout mFrontCover;
    @BindView(R.id.wish_detail_all_content)
    ConstraintLayout mAllContent;
    /**
     * saveBg and mWishDoneLv are shown only while the reach animation plays, then hidden again in
     * its end callback.
     */
    @BindView(R.id.wish_detail_save_bg)
    View saveBg;
    @BindView(R.id.wish_done_lv)
    LottieAnimationView mWishDoneLv;

    private WishInfoBean wishInfo;

    /**
     * Mirrors whether mediaPlayer is started. A control tap toggles it, and onPause, clip
     * completion and rebinding reset it to false.
     */
    private boolean isVoicePlaying = false;
    /**
     * Created only for voice wishes in bindWishInfo. Any previous instance is released before a
     * new one is made, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private ContentDialog shareDialog;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the share prompt is not shown
     * again when the activity is recreated.
     */
    private boolean hasShownShareDialog = false;
    /**
     * Blocks a second tap on the like row from opening the web page twice; onResume clears it so
     * the page can be opened again after returning.
     */
    private boolean isLikeClicked = false;
    private String wishId;

    /**
     * onResume uses this to skip the first resume, because onCreate already bound or requested the
     * wish.
     */
    private boolean hasResumed = false;
    /**
     * Non-null only when the intent carried has_cover; onResume starts it and onPause stops it.
     */
    private ShakeMonitor shakeMonitor;
    /**
     * Kept so onDestroy can unsubscribe from the latest detail request.
     */
    private Subscription infoSubscription;


    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
        setTopTitleColor(getResources().getColor(R.color.white));
        setTopRightIcon(R.drawable.icon_wish_delete);
        setTopRigh2tIcon(R.drawable.icon_wish_share);
        // Delete goes through a confirm dialog; deleteWish runs only from that dialog's confirm
        // button.
        setTopRightOnClick(this::onDeleteClick);
        // This reads the shareDialog field, which onCreate builds after the layout is bound. The
        // listener only runs on a later tap.
        getTopRight2Icon().setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_topRight_share");
            shareDialog.show();
        });
    }

    @OnClick({R.id.wish_show_close_cl, R.id.wish_detail_control_iv, R.id.wish_detail_done_tv,
            R.id.wish_detail_like_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wish_show_close_cl:
                finish();
                break;
            case R.id.wish_detail_control_iv:
                if (wishInfo == null) {
                    ToastUtils.showShort(this, getString(R.string.error_net));
                    break;
                }
                // Wish type 3 is voice. The control icon always shows the action the next tap will
                // perform: play while paused, pause while playing.
                if (wishInfo.getWish_type() == 3) {
                    if (isVoicePlaying) {
                        mControlIv.setImageResource(R.drawable.wish_add_info_voice_play);
                        mediaPlayer.pause();
                        isVoicePlaying = false;
                    } else {
                        mControlIv.setImageResource(R.drawable.wish_add_info_voice_pause);
                        mediaPlayer.start();
                        isVoicePlaying = true;
                        // The completion listener is set on every start. When the clip ends it
                        // restores the play icon and clears isVoicePlaying, so the next tap
                        // restarts playback.
                        mediaPlayer.setOnCompletionListener(this::onVoiceCompleted);
                    }
                } else if (wishInfo.getWish_type() == 4) {
                    // video preview is handled by the listener set in bindWishInfo()
                }
                break;
            case R.id.wish_detail_done_tv:
                showFinishDialog();
                break;
            case R.id.wish_detail_like_ll:
                if (!isLikeClicked) {
                    if (wishInfo == null) {
                        ToastUtils.showShort(this, getString(R.string.error_net));
                        return;
                    }
                    isLikeClicked = true;
                    // Opens the web page with a signature built by buildWishPayloadWithSource from
                    // wishId and the wish type. Sharing uses buildWishPayload instead (see
                    // buildShareUrl).
                    WebViewActivity.startMovie(this, "http://api2.wishshare.example/v3/WishShare/index?sign="
                            + SignUtils.buildWishPayloadWithSource(wishId, wishInfo.getWish_type()), false);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before the show_share check near the end of onCreate, so a recreated activity
        // does not prompt again.
        if (savedInstanceState != null) {
            hasShownShareDialog = savedInstanceState.getBoolean("has_show_dialog");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_detail_info);
        ButterKnife.bind(this);
        // With has_cover the content starts hidden and only the shake flow reveals it; otherwise
        // the content shows immediately.
        if (getIntent().getBooleanExtra("has_cover", false)) {
            mFrontCover.setVisibility(View.VISIBLE);
            mAllContent.setVisibility(View.GONE);
            initJewelryShake();
        } else {
            mFrontCover.setVisibility(View.GONE);
            mAllContent.setVisibility(View.VISIBLE);
        }
        // If the intent has no bean, only the id is known and the wish is fetched. Otherwise the
        // id comes from the bean and binding happens at once.
        wishInfo = (WishInfoBean) getIntent().getSerializableExtra("wish_bean");
        if (wishInfo == null) {
            wishId = getIntent().getStringExtra("wish_id");
            getInfo();
        } else {
            wishId = wishInfo.getWish_id();
            bindWishInfo();
        }

        // One share dialog is built per activity and reused by the top-bar share icon and by the
        // prompt's confirm button.
        shareDialog = new ContentDialog(this);
        shareDialog.setSubtitleString(getResources().getString(R.string.wish_share_dialog_title));

        String title = getString(R.string.wish_detail_share_title);
        String content = getString(R.string.wish_detail_share_content);
        View childShareView = getLayoutInflater().inflate(R.layout.common_share_layout_new, null);

        // In a Chinese locale only the friend and WeChat buttons remain usable. In any other
        // locale every share button is hidden or made invisible.
        if (LocaleUtils.isChinese(this)) {
            childShareView.findViewById(R.id.common_share_friend_iv).setOnClickListener(v -> {
                shareToFriend(title, content, v);
            });

            childShareView.findViewById(R.id.common_share_wechat_iv).setOnClickListener(v -> {
                shareToWechat(title, content, v);
            });

            childShareView.findViewById(R.id.common_share_weibo_iv).setVisibility(View.INVISIBLE);
            childShareView.findViewById(R.id.common_share_qq_iv).setVisibility(View.INVISIBLE);
            childShareView.findViewById(R.id.common_share_qzone_iv).setVisibility(View.INVISIBLE);
        } else {
            childShareView.findViewById(R.id.common_share_facebook_iv).setOnClickListener(v -> {
                ToastUtils.showShort(WishDetailInfoActivity.this,"Facebook sharing is not available");
                shareDialog.dismiss();
            });
            childShareView.findViewById(R.id.common_share_facebook_iv).setVisibility(View.GONE);

            childShareView.findViewById(R.id.common_share_friend_iv).setVisibility(View.INVISIBLE);
            childShareView.findViewById(R.id.common_share_wechat_iv).setVisibility(View.INVISIBLE);
            childShareView.findViewById(R.id.common_share_weibo_iv).setVisibility(View.INVISIBLE);
            childShareView.findViewById(R.id.common_share_qq_iv).setVisibility(View.INVISIBLE);
            childShareView.findViewById(R.id.common_share_qzone_iv).setVisibility(View.INVISIBLE);

        }

        shareDialog.setCustomContent(childShareView);
        shareDialog.setConfirmAction(R.string.cancel, v -> {
            shareDialog.dismiss();
        });


        // Shows the prompt only if the caller requested it and it has not already been shown for
        // this activity, including across recreation.
        if (getIntent().getBooleanExtra("show_share", false) && !hasShownShareDialog) {
            showShareDialog();
        }
        mWishDetailCoverLv.setImageAssetsFolder("lottie_wish_item/");
        mWishDetailCoverLv.setAnimation("wish_item_open.json");
    }

    /**
     * Passes the shared title, content, a freshly saved icon image and the share link to
     * ShareHelper.shareToSms, then closes the dialog.
     */
    private void shareToWechat(String title, String content, View v) {
        if (wishInfo == null) {
            ToastUtils.showShort(WishDetailInfoActivity.this, getString(R.string.error_net));
            return;
        }
        ShareHelper.getInstance().shareToSms(title, content, getImagePath(), buildShareUrl());
        shareDialog.dismiss();
    }

    /**
     * Same as shareToWechat, but hands the data to ShareHelper.shareToEmail.
     */
    private void shareToFriend(String title, String content, View v) {
        if (wishInfo == null) {
            ToastUtils.showShort(WishDetailInfoActivity.this, getString(R.string.error_net));
            return;
        }
        ShareHelper.getInstance().shareToEmail(title, content, getImagePath(), buildShareUrl());
        shareDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late detail response from calling bindWishInfo on a destroyed
        // screen.
        if (infoSubscription != null) {
            infoSubscription.unsubscribe();
        }
        // Only voice wishes create a MediaPlayer, so release is attempted only for type 3.
        // Exceptions are logged rather than thrown.
        if (wishInfo != null && wishInfo.getWish_type() == 3) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                Logger.error("e = " + e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here and restarting in onResume limits shake detection to when the screen is in
        // the foreground.
        if (shakeMonitor != null) shakeMonitor.stop();
        // Playback is paused and isVoicePlaying is reset to match.
        if (wishInfo != null && wishInfo.getWish_type() == 3) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // The control icon is made visible and set to play, so the user can resume
                    // from where playback paused.
                    mControlIv.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    mControlIv.setImageResource(R.drawable.wish_add_info_voice_play);
                    isVoicePlaying = false;
                }
            } catch (Exception e) {
                Logger.error("e = " + e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first refetches the wish, so changes made on screens opened from
        // here, such as the like page, show up.
        if (hasResumed) {
            getInfo();
        }
        hasResumed = true;
        isLikeClicked = false;
        if (shakeMonitor != null) shakeMonitor.start();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("has_show_dialog",hasShownShareDialog);
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs a non-null wishInfo; both share callers check for null before calling this.
     */
    private String buildShareUrl() {
        return "http://api2.wishshare.example/v3/WishShare/index?sign=" + SignUtils.buildWishPayload(wishId,
                wishInfo.getWish_type());
    }

    /**
     * Fills every view from wishInfo and may run several times (intent bean, each fetch), so
     * per-type setup must tolerate repeats.
     */
    private void bindWishInfo() {
        if (!TextUtils.isEmpty(wishInfo.getContent())) {
            mContentTv.setText(wishInfo.getContent());
            mContentTv.setVisibility(View.VISIBLE);
        } else {
            mContentTv.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the numeric like count into text for setText.
        mLikeCountTv.setText("" + wishInfo.getLike_count());
        updateReachStatus(wishInfo.getIs_reach());
        switch (wishInfo.getWish_type()) {
            // Text-only wishes get a fixed 200dp-high content box with a 50dp bottom margin, 10dp
            // padding and a card background.
            case 1:// text
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.dpToPx(this, 200f));
                lp.setMargins(0, 0, 0, AppUtils.dpToPx(this, 50f));
                int padding = AppUtils.dpToPx(this, 10f);
                mContentTv.setPadding(padding, padding, padding, padding);
                mContentTv.setLayoutParams(lp);
                mContentTv.setBackgroundResource(R.drawable.shape_wish_detai_text_bg);
                break;
            case 2:// picture
                mMaincv.setVisibility(View.VISIBLE);
                String url = "";
                try {
                    // img_url holds a JSON array string, and only its first entry is shown. An
                    // empty array or an unparsable string throws JSONException, which is caught so
                    // binding continues.
                    JSONArray jsonArray = new JSONArray(wishInfo.getImg_url());
                    url = (String) jsonArray.get(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Glide.with(this).load(url).into(mMainIv);
                break;
            case 3:// voice
                mMaincv.setVisibility(View.VISIBLE);
                // Releasing the old player prevents a leak when a refetch rebinds a voice wish.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                isVoicePlaying = false;
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(this,Uri.parse(wishInfo.getAudio_url()));
                    // prepare is synchronous, so the clip is ready before the first play tap. An
                    // IOException is only printed.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMainIv.setImageResource(R.drawable.wish_add_info_voice);
                mControlIv.setImageResource(R.drawable.wish_add_info_voice_play);
                break;
            case 4:// video
                mMaincv.setVisibility(View.VISIBLE);
                mControlIv.setImageResource(R.drawable.wish_add_info_video_play);
                Glide.with(this).load(wishInfo.getCover_url()).into(mMainIv);
                // This listener replaces the one ButterKnife bound for this view, so video taps go
                // to previewVideo and the empty type-4 branch in onClick is never used.
                mControlIv.setOnClickListener(this::previewVideo);
                break;
            default:
                break;
        }
        // create_time is a string of epoch seconds. It is multiplied by 1000 for the millisecond
        // formatter, so "86400" becomes 86,400,000 ms.
        setTopTitle(DateUtils.formatDay(Long.parseLong(wishInfo.getCreate_time()) * 1000));
    }

    /**
     * Called from the delete dialog's confirm button. The result is handled by WishDeleteObserver,
     * which finishes the screen on success.
     */
    private void deleteWish(View v) {
        ApiClient.wishApi.deleteWish(wishId)
                .compose(ApiClient.applySchedulers())
                .subscribe(new WishDeleteObserver(this));
    }

    private void previewVideo(View v) {
        // Opens the video preview with the video and cover URLs, passing null as the third
        // argument.
        new PreviewConfig(wishInfo.getVedio_url(), wishInfo.getCover_url(), null).goPreview(this);
    }

    /**
     * Stopping the monitor after the first shake makes the opening animation play once instead of
     * restarting on every later shake.
     */
    private void onShake(int values) {
        changeGif();
        if (shakeMonitor!=null)
        shakeMonitor.stop();
    }

    private void afterGif() {
        // The content starts one full display height above its place and slides down to it, moving
        // from -height to 0 over 300 ms.
        int next = AppUtils.getDisplayHeight();
        mAllContent.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0, 0, -next, 0);
        // fillAfter keeps the content at its final position after the animation instead of
        // snapping back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover is hidden only once the content covers the screen, so nothing blank
                // shows during the slide.
                mFrontCover.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAllContent.startAnimation(animation);
    }

    private void onDeleteClick(View v) {
        showDeleteDialog();
    }


    private void onVoiceCompleted(MediaPlayer mp) {
        mControlIv.setImageResource(R.drawable.wish_add_info_voice_play);
        isVoicePlaying = false;
    }

    /**
     * Each call adds another listener to the Lottie view. onShake stops the monitor, so this
     * normally runs once per screen.
     */
    private void changeGif() {
        mWishDetailCoverLv.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                afterGif();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mWishDetailCoverLv.playAnimation();
    }

    /**
     * Decodes a bundled share icon and saves it under a time-stamped name, so each share writes a
     * new file. Whatever FileUtils2.saveBitmap returns is passed to ShareHelper as the image path.
     */
    private String getImagePath() {
        Bitmap bitmap = BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(),
                R.drawable.wish_share_icon_new);
        return FileUtils2.saveBitmap(bitmap, "qualazo_cache_img_" + System.currentTimeMillis());
    }

    private void getInfo() {
        // The subscription is stored so onDestroy can cancel it. Each call overwrites the previous
        // reference.
        infoSubscription = ApiClient.wishApi.getWishDetail(wishId).compose(
                ApiClient.<HttpBaseBean<WishInfoBean>>applySchedulers()).subscribe(new Subscriber<HttpBaseBean<WishInfoBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(WishDetailInfoActivity.this, getString(R.string.error_net));
            }

            @Override
            public void onNext(HttpBaseBean<WishInfoBean> wishInfoBeanHttpBaseBean) {
                // Only error code 0 replaces wishInfo and rebinds. Other codes are dropped
                // silently, leaving the previous data on screen.
                if (wishInfoBeanHttpBaseBean.getErrorCode() == 0) {
                    wishInfo = wishInfoBeanHttpBaseBean.getData();
                    bindWishInfo();
                }
            }
        });
    }

    /**
     * isReach is 0 for an unreached wish. Otherwise it is the reach time in epoch seconds, and the
     * reached badge plus the date replace the done button.
     */
    private void updateReachStatus(long isReach) {
        if (isReach == 0) {
            mWishDoneTv.setVisibility(View.VISIBLE);
            mWishDoneStatusIv.setVisibility(View.GONE);
        } else {
            mWishDoneTv.setVisibility(View.GONE);
            mWishDoneStatusIv.setVisibility(View.VISIBLE);
            mWishDoneTimeTv.setVisibility(View.VISIBLE);

            if (LocaleUtils.isChinese(this)) {
                mWishDoneStatusIv.setImageResource(R.drawable.wish_detail_reach_cn);
            } else {
                mWishDoneStatusIv.setImageResource(R.drawable.wish_detail_reach_en);
            }
            // Seconds are converted to milliseconds for the formatter (86400 becomes 86,400,000),
            // and every dash in the result is replaced by a dot.
            String day = DateUtils.formatDay(isReach * 1000);
            day = day.replaceAll("-", ".");
            mWishDoneTimeTv.setText(day);
        }
    }

    private void showShareDialog() {
        // This local dialog shadows the shareDialog field. onShareConfirmed receives it to dismiss
        // the prompt, then opens the field's share sheet.
        MiddleInfoDialog shareDialog = new MiddleInfoDialog(this);
        shareDialog.setIconResource(R.drawable.wish_share_dialog_icon);
        shareDialog.setTitleText(getString(R.string.wish_share_dialog_text_title));
        shareDialog.setInfoTexts(getString(R.string.wish_share_dialog_text), getString(R.string.wish_share_dialog_text2));
        shareDialog.setConfirmText(getString(R.string.wish_share_dialog_share), v -> onShareConfirmed(shareDialog, v));
        shareDialog.setDenyAction(getString(R.string.wish_share_dialog_close), v -> shareDialog.dismiss());

        shareDialog.show();
        // Set once the prompt is shown, whether or not the user goes on to share.
        hasShownShareDialog = true;
    }

    /**
     * Runs only in the has_cover flow. It calls JewelryManager's showNotConnectedError and routes
     * shake events to onShake, while onResume starts the monitor.
     */
    private void initJewelryShake() {
        shakeMonitor = new ShakeMonitor(this);
        JewelryManager.getInstance().showNotConnectedError();
        shakeMonitor.setOnEventListener(values -> this.onShake(values));
    }

    // click confirm: dismiss the prompt dialog and show the share dialog
    private void onShareConfirmed(MiddleInfoDialog shareDialog, View view) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_Send_Share");
        shareDialog.dismiss();
        this.shareDialog.show();
    }

    /**
     * Confirming calls onFinishConfirmed; the cancel button uses the give-up text.
     */
    private void showFinishDialog() {
        CommonMiddleDialog finishDialog = new CommonMiddleDialog(this);
        finishDialog.setMessage(R.string.wish_detail_finish_dialog);
        finishDialog.setConfirmListener(v -> onFinishConfirmed(finishDialog, v));
        finishDialog.setCancelText(R.string.give_up);
        finishDialog.show();
    }

    private void showDeleteDialog() {
        CommonMiddleDialog deleteDialog = new CommonMiddleDialog(this);
        deleteDialog.setMessage(R.string.wish_detail_delete);
        deleteDialog.setConfirmListener(this::deleteWish);
        deleteDialog.setCancelText(R.string.give_up);
        deleteDialog.show();
    }

    private void onFinishConfirmed(CommonMiddleDialog commonMiddleDialog, View v) {
        commonMiddleDialog.dismiss();
        // Marks the wish reached on the server. WishDoneObserver plays the done animation only
        // when the server returns error code 0.
        ApiClient.wishApi.reachWish(wishId)
                .compose(ApiClient.applySchedulers())
                .subscribe(new WishDoneObserver(this));
    }

    /**
     * Plays a full-screen reach animation over saveBg. The event post and the JewelryManager
     * command run right after playback starts, and the view updates wait for the animation to end.
     */
    private void playDoneAnimation() {
        saveBg.setVisibility(View.VISIBLE);
        mWishDoneLv.setVisibility(View.VISIBLE);
        mWishDoneLv.setImageAssetsFolder("lottie_wish_done/");
        mWishDoneLv.setAnimation("wish_done.json");
        mWishDoneLv.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Current time in seconds matches the server's reach-time format, so the badge and
                // today's date show without refetching.
                updateReachStatus(System.currentTimeMillis() / 1000);
                ToastUtils.showLongRes(WishDetailInfoActivity.this, R.string.wish_detail_finish_toast);

                saveBg.setVisibility(View.GONE);
                mWishDoneLv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mWishDoneLv.playAnimation();
        EventBus.onPostReceived("E_WISH_REACH_SUCCESSED", null);
        JewelryManager.getInstance().sendCommand7(5);

    }


    /**
     * Static so it holds the activity only through this explicit field. It is used only by
     * deleteWish.
     */
    private static class WishDeleteObserver extends Subscriber<HttpBaseBean<Object>> {
        final WishDetailInfoActivity activity;

        public WishDeleteObserver(WishDetailInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
            // Finishes only when the server reports error code 0; errors are ignored in onError and
            // the screen stays open.
            if (objectHttpBaseBean.getErrorCode() == 0) {
                // Broadcasts the deletion before finishing, so other screens listening for this
                // event can update.
                EventBus.onPostReceived("E_WISH_DELETE_SUCCESSED", null);
                activity.finish();
            }
        }
    }

    /**
     * Reach-result subscriber used by onFinishConfirmed. Errors are ignored and the screen stays
     * as it was.
     */
    private static class WishDoneObserver extends Subscriber<HttpBaseBean<Object>> {
        final WishDetailInfoActivity activity;

        public WishDoneObserver(WishDetailInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
            // Only error code 0 triggers the animation and the reached-state update. Any other
            // code leaves the done button visible.
            if (objectHttpBaseBean.getErrorCode() == 0) {
                activity.playDoneAnimation();
            }
        }
    }


}
