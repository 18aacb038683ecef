/*
 * Shows one greeting card (a picture, a voice recording or a video) with the sender's message,
 * name and a date. It runs in one of four modes chosen by the "from_type" extra: a local preview
 * before sending, an entry from the received list, an entry from the sent list, or a card just
 * delivered. onCreate reads the mode and fills the views, and for audio it prepares a MediaPlayer
 * whose asynchronous preparation is tracked by isPrepared, so playback starts only once it is
 * ready. For a just-delivered card a cover hides everything until ShakeMonitor fires, which runs a
 * Lottie animation, then a white fade, then a content fade, before the cover is removed. onResume,
 * onPause and onDestroy start and stop the jewelry link and tear down players, animations and
 * dialogs, while finishAndGoNext decides where the user goes on leaving.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.ContactsActivityForGift;
import com.qualazo.qualazo.activity.InitInfoActivity;
import com.qualazo.qualazo.activity.JewelrySelectActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.RoundedCornersTransform;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.CommonShareDialog;
import com.qualazo.qualazo.widget.CommonShareType;
import com.qualazo.qualazo.widget.ConfirmDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import common.LocaleUtils;
import image.ImageLoader;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

/**
 * Events arrive through InjectUtils and the EventInject methods. Jewelry connection callbacks
 * arrive through JewelryManager.ConnectListener, which this screen registers only while a
 * just-delivered card is still closed.
 */
public class GiftDataActivity extends BaseActivity implements SubscriberListener, JewelryManager.ConnectListener {
    /**
     * These are values of the "from_type" extra, except ITEM, which is the parcel key. They are
     * compared to fromType with TextUtils.equals, so a null extra matches none of them and falls
     * to the default branches.
     */
    public static final String RECEIVER_LIST = "receiver_list";
    public static final String SEND_LIST = "send_list";
    public static final String ITEM = "item";
    public static final String PREVIEW = "preview";

    /**
     * RECEIVER marks a card just delivered to this user. OPEN_FROM_TYPE is read only in
     * finishAndGoNext. TYPE carries the card kind in preview mode and defaults to 1 when the extra
     * is absent.
     */
    public static final String RECEIVER = "receiver";
    public static final String OPEN_FROM_TYPE = "open_from_type";
    public static final String TYPE = "type";

    /**
     * The cover is shown only in RECEIVER mode. It holds the opening animation, the close button,
     * the prompt text and a white overlay that fades in between the card animation and the
     * content.
     */
    @BindView(R.id.gift_message_cover)
    RelativeLayout mCoverRl;
    @BindView(R.id.card_open_lottie)
    LottieAnimationView mCardOpenLv;
    @BindView(R.id.card_open_close)
    ImageView mCloseIv;
    @BindView(R.id.card_open_tv)
    TextView mCardOpenTv;

    /**
     * This is the whole card body. In RECEIVER mode it is hidden behind the cover and faded in by
     * mAlphaAnimation once the card opens.
     */
    @BindView(R.id.gift_data_all_content)
    LinearLayout mAllContent;
    /**
     * This voice animation replaces mMainIv for audio cards. It loops while sound plays and pauses
     * when playback stops.
     */
    @BindView(R.id.gift_data_lav)
    LottieAnimationView mLottieView;
    @BindView(R.id.gift_data_main_iv)
    ImageView mMainIv;
    @BindView(R.id.gift_data_info_tv)
    TextView mInfoTv;
    @BindView(R.id.gift_data_play_iv)
    ImageView mVoicePlayIv;
    @BindView(R.id.gift_data_year_tv)
    TextView mYearTv;
    @BindView(R.id.gift_data_month_day_tv) TextView mMonthDayTv;
    @BindView(R.id.gift_data_share_tv)
    TextView mShareTv;
    @BindView(R.id.gift_info_content_cl) ConstraintLayout mContentInfo;
    @BindView(R.id.gift_data_info_text) TextView mInfoText;
    @BindView(R.id.gift_data_name_pre) TextView mNamePre;
    @BindView(R.id.gift_data_name_text) TextView mNameTv;
    @BindView(R.id.card_open_white) ImageView mCardOpenWhiteIv;
    /**
     * Only prepareMplayer creates the player, so it stays null for image and video cards, and
     * every use checks for null first.
     */
    private MediaPlayer mPlayer;
    /**
     * This flag tracks whether the player is running, so a tap knows whether to pause or start. It
     * is set true on start and false on pause or completion.
     */
    private boolean isVoicePlaying = false;
    /**
     * The prepared callback of prepareAsync sets this flag. start is only called once it is true,
     * because MediaPlayer cannot start before preparation completes.
     */
    private boolean isPrepared = false;
    /**
     * onCreate reads this mode from the "from_type" extra, and it never changes afterwards.
     */
    private String fromType;
    /**
     * This is the internal card kind: 2 for an image, 3 for audio, 4 for video. In preview mode it
     * comes from the TYPE extra. Otherwise setInfo maps the server type, so server type 5 gives 3.
     * A server type outside setInfo's cases leaves it at 0, so taps do nothing and the share link
     * carries no type.
     */
    private int cardType;
    /**
     * The message text and sender name come from intent extras in preview mode and from the bean
     * in setInfo otherwise. onCreate shows them, and toSend forwards them to the contacts screen.
     */
    private String info;
    private String name;
    /**
     * This bean arrives as the ITEM parcelable in the list and RECEIVER modes. Preview mode never
     * assigns it.
     */
    private GiftMessageBean giftMessageBean;
    private Animator.AnimatorListener mCardAnimatorListener;
    private Animation.AnimationListener mWhitePageAnimListener;
    private AlphaAnimation mWhitePageAnim;
    /**
     * initJewelryShake creates this only in RECEIVER mode. onResume starts it until the card has
     * been opened.
     */
    private ShakeMonitor mShakeMonitor;
    /**
     * This becomes true when the shake event opens the card. After that, onResume no longer
     * re-arms the monitor and jewelry link when the user comes back to the screen.
     */
    private boolean isOpened;
    private Animation.AnimationListener mAlphaAnimListener;
    private AlphaAnimation mAlphaAnimation;
    /**
     * onCreate builds this dialog, and only successCallback shows it, after a share succeeds.
     */
    private ConfirmDialog newUserGiftDialog;
    /**
     * This is built on the first share tap and reused afterwards, so the list of targets is fixed
     * by the locale at that moment.
     */
    private CommonShareDialog commonShareDialog;

    /**
     * Errors raised by injected event handlers are ignored here.
     */
    @Override
    public void onEventException(String eventType, EventData eventData, Throwable exception) {

    }

    /**
     * Starts voice playback without a tap, after the delay posted from onCreate or from the
     * card-opening sequence. If the player is still preparing, it installs a prepared listener
     * that sets the flag and calls this method again, so playback begins as soon as preparation
     * ends. That listener replaces the one set in prepareMplayer. With no player, nothing happens.
     */
    private void autoPlaySound() {
        // This runs from a delayed post, so the screen may already be closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (mPlayer != null) {
            if (!isPrepared) {
                mPlayer.setOnPreparedListener(mp -> {
                    isPrepared = true;
                    autoPlaySound();
                });
                return;
            }
            // The icon shows pause while sound plays and play while it is stopped.
            mVoicePlayIv.setImageResource(R.drawable.gift_voice_pause);
            mPlayer.start();
            mLottieView.playAnimation();
            isVoicePlaying = true;
            // On completion, the icon, the flag and the animation return to the stopped state, so
            // the next tap starts playback again. The activity check comes first because
            // completion can fire after the screen starts finishing.
            mPlayer.setOnCompletionListener(mp -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
                isVoicePlaying = false;
                if (mLottieView != null) {
                    mLottieView.pauseAnimation();
                }
            });
        }
    }

    /**
     * The animation, the main image and the play icon share one action, which depends on cardType.
     * For image cards (2) and unknown kinds nothing happens.
     */
    @OnClick({R.id.gift_data_lav, R.id.gift_data_main_iv, R.id.gift_data_play_iv, R.id.gift_data_share_tv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_data_lav:
            case R.id.gift_data_play_iv:
            case R.id.gift_data_main_iv:
                if (cardType == 3) {
                    // Taps that arrive before preparation finishes are ignored, not queued.
                    if (mPlayer != null && isPrepared) {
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
                            // The completion listener is installed again on every start, with the
                            // same reset that autoPlaySound uses.
                            mPlayer.setOnCompletionListener(mp -> {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }

                                mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
                                isVoicePlaying = false;
                                if (mLottieView != null) {
                                    mLottieView.pauseAnimation();
                                }
                            });
                        }
                    }
                } else if (cardType == 4) {
                    // Preview mode plays the local video and cover files passed in by the caller.
                    // The other modes turn the bean's relative video and cover paths into full
                    // URLs with ImageLoader.getFullUrl.
                    if (TextUtils.equals(fromType, PREVIEW)) {
                        new PreviewConfig(getIntent().getStringExtra("video_path"), getIntent().getStringExtra("cover_path"), null).goPreview(this);
                    } else {
                        new PreviewConfig(ImageLoader.getFullUrl(giftMessageBean.getGreetingCardData().getVedioUrl()), ImageLoader.getFullUrl(giftMessageBean.getGreetingCardData().getVedioPreviewImageUrl()), null).goPreview(this);
                    }
                }
                break;
            case R.id.gift_data_share_tv:
                showShareDialog();
                break;
        }
    }

    /**
     * 分享对话框
     */
    private void showShareDialog() {
        // The dialog is built once, and later taps just show it again.
        if (commonShareDialog == null) {

            // Chinese locales get five targets and a title with a number highlighted by
            // highlightNumberRed. Other locales get three targets and the plain title string.
            if (LocaleUtils.isChinese(this)) {
                List<CommonShareType> list = new ArrayList<>();
                list.add(CommonShareType.FRIENDS);
                list.add(CommonShareType.WECHAT);
                list.add(CommonShareType.WEIBO);
                list.add(CommonShareType.QZONE);
                list.add(CommonShareType.QQ);
                commonShareDialog = new CommonShareDialog(this, list, v -> {
                    // The clicked view's tag is cast to CommonShareType to pick the ShareHelper
                    // call. Every call takes the title from getShareTitle, the image from
                    // getGreetingPath and the link from getPath, and most also take
                    // getShareContent. Because getGreetingPath runs at tap time, its image file is
                    // written then.
                    switch ((CommonShareType) v.getTag()) {
                        case QQ:
                            ShareHelper.getInstance().shareToQq(getShareTitle(), getShareContent(), getGreetingPath(),
                                    getPath());
                            break;
                        case QZONE:
                            ShareHelper.getInstance().shareToQzone(getShareTitle(), getShareContent(), getGreetingPath(), getPath());
                            break;
                        case WECHAT:
                            ShareHelper.getInstance().shareToWechat(getShareTitle(), getShareContent(), getGreetingPath(),
                                    getPath());
                            break;
                        case WEIBO:
                            ShareHelper.getInstance().shareToWeiboWithImage(this, getShareTitle(), getGreetingPath(), getPath());
                            break;
                        case FRIENDS:
                            ShareHelper.getInstance().shareToMoments(getShareTitle(), getShareContent(), getGreetingPath(),
                                    getPath());
                            break;
                    }
                });
                commonShareDialog.setTitleText(AppUtils.highlightNumberRed(getResources().getString(R.string.share_text_head_info), 88, 17));
            } else {
                List<CommonShareType> list = new ArrayList<>();
                list.add(CommonShareType.TWITTER);
                list.add(CommonShareType.FRIENDS);
                list.add(CommonShareType.WECHAT);
                commonShareDialog = new CommonShareDialog(this, list, v -> {
                    switch ((CommonShareType) v.getTag()) {
                        case WECHAT:
                            ShareHelper.getInstance().shareToWechat(getShareTitle(), getShareContent(), getGreetingPath(),
                                    getPath());
                            break;
                        case TWITTER:
                            ShareHelper.getInstance().shareToTwitter(getShareTitle(), getGreetingPath(), getPath());
                            break;
                        case FRIENDS:
                            ShareHelper.getInstance().shareToMoments(getShareTitle(), getShareContent(), getGreetingPath(), getPath());
                            break;
                    }
                });
                commonShareDialog.setTitleText(getResources().getString(R.string.share_text_head_info));
            }
        }

        commonShareDialog.show();
    }

    /**
     * 打开贺卡动画
     */
    private void openCardAnim() {
        // Runs the opening sequence as three chained steps. When the Lottie card animation ends,
        // the white overlay becomes visible and fades in over 1000 ms. When that fade ends, the
        // content becomes visible and fades in over another 1000 ms. When the content fade ends,
        // the cover is hidden and, for audio cards, autoPlaySound is scheduled 500 ms later, about
        // 2500 ms after the card animation finishes. setFillAfter keeps both faded views opaque
        // afterwards.
        mWhitePageAnim = new AlphaAnimation(0f, 1f);
        mWhitePageAnim.setFillAfter(true);
        mWhitePageAnim.setDuration(1000);
        mAlphaAnimation = new AlphaAnimation(0f, 1f);
        mAlphaAnimation.setFillAfter(true);
        mAlphaAnimation.setDuration(1000);
        mCardAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each step checks the activity first, because an animation can end after the
                // screen has started finishing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                mCardOpenWhiteIv.setVisibility(View.VISIBLE);
                mCardOpenWhiteIv.startAnimation(mWhitePageAnim);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // The listeners are kept in fields so that onDestroy can detach them and cancel the
        // animations.
        mCardOpenLv.addAnimatorListener(mCardAnimatorListener);
        mWhitePageAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                mAllContent.setVisibility(View.VISIBLE);
                mAllContent.startAnimation(mAlphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        mWhitePageAnim.setAnimationListener(mWhitePageAnimListener);
        mAlphaAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                mCoverRl.setVisibility(View.GONE);
                if (cardType == 3) {
                    mHandler.postDelayed(() -> autoPlaySound(), 500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        mAlphaAnimation.setAnimationListener(mAlphaAnimListener);
        // Playback starts only after every listener is attached, so no end event is missed.
        mCardOpenLv.playAnimation();
    }

    /**
     * Maps the server card type onto cardType and fills the main view. Types 2 and 3 load the
     * image, types 4 and 5 prepare the voice player from the full audio URL, and types 8 and 9
     * load the video cover and show the play icon. Any other type leaves the main view as laid out
     * and cardType unchanged.
     */
    private void setInfo() {
        info = giftMessageBean.getGreetingCardData().getSenderInfo();   // the senders hand the message in as senderInfo
        name = giftMessageBean.getSenderName();

        int type = giftMessageBean.getGreetingCardType();
        if (type == 2 || type == 3) {
            cardType = 2;
            setImageUrl(giftMessageBean.getGreetingCardData().getImageUrl(), mMainIv);
            // Image cards hide the play icon, and the video branch shows it as a play cue.
            mVoicePlayIv.setVisibility(View.GONE);
        } else if (type == 4 || type == 5) {
            cardType = 3;
            prepareMplayer(Uri.parse(ImageLoader
                    .getFullUrl(giftMessageBean.getGreetingCardData().getAudioUrl
                            ())), null);
        } else if (type == 8 || type == 9) {
            cardType = 4;
            setImageUrl(giftMessageBean.getGreetingCardData().getVedioPreviewImageUrl(), mMainIv);
            mVoicePlayIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the local file path when one is given and the Uri otherwise. Preview mode passes a path
     * with a null Uri, and the list modes pass a Uri with a null path. It also swaps the main
     * image for the looping voice animation and shifts the play icon down by 10 dp and the message
     * text by 20 dp.
     */
    private void prepareMplayer(Uri uri, String path) {
        mPlayer = new MediaPlayer();
        mLottieView.setImageAssetsFolder("lottie_gift_voice/");
        mLottieView.setAnimation("gift_voice_play.json");
        mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieView.setVisibility(View.VISIBLE);
        mMainIv.setVisibility(View.INVISIBLE);
        try {
            if (TextUtils.isEmpty(path)) {
                mPlayer.setDataSource(this, uri);
            } else {
                mPlayer.setDataSource(path);
            }
            // prepareAsync returns at once. The flag flips later, in the player's prepared
            // callback, which both the tap handler and autoPlaySound check.
            mPlayer.setOnPreparedListener(mp -> isPrepared = true);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These view changes run whether or not the data source was set.
        mVoicePlayIv.setVisibility(View.VISIBLE);
        mVoicePlayIv.setTranslationY(SizeUtils.dp2px(10));
        mInfoTv.setTranslationY(SizeUtils.dp2px(20));
    }

    /**
     * Builds the prompt text with two phrases emphasized. Each phrase is found with indexOf, and
     * its span runs from that index to the index plus the phrase length, so a 4-character phrase
     * found at index 10 covers 10 to 14. Both phrases get an 18 dp size, bold weight and the same
     * colour.
     */
    private SpannableString setStyle() {
        String text = getString(R.string.receive_card_info);
        SpannableString spannableString = new SpannableString(text);
        String gestureText = "敲击2下";
        int start = text.indexOf(gestureText);
        int end = start + gestureText.length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a6f64")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = text.indexOf("情书");
        end = start + "情书".length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a6f64")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Applies the same emphasis as setStyle to the touch prompt string, using its own gesture
     * phrase.
     */
    private SpannableString setStyleTouch() {
        String text = getString(R.string.receive_card_info_touch);
        SpannableString spannableString = new SpannableString(text);
        String gestureText = "手指触摸兔兔正面";
        int start = text.indexOf(gestureText);
        int end = start + gestureText.length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a6f64")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = text.indexOf("情书");
        end = start + "情书".length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a6f64")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Applies the same emphasis again to the prompt for devices without vibration, with its own
     * gesture phrase.
     */
    private SpannableString setStyleTouchNoVibrate() {
        String text = getString(R.string.receive_card_info_touch_no_vibrate);
        SpannableString spannableString = new SpannableString(text);
        String gestureText = "手指轻触兔兔1秒";
        int start = text.indexOf(gestureText);
        int end = start + gestureText.length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a6f64")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = text.indexOf("情书");
        end = start + "情书".length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a6f64")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Shows the year in one view and the month name plus the day in the other. Calendar.MONTH is
     * zero-based, so January reads element 0 of month_names_en and December reads element 11,
     * which means the array must hold twelve names in calendar order.
     */
    private void setDateTvs(Calendar calendar) {
        mYearTv.setText("" + calendar.get(Calendar.YEAR));
        mMonthDayTv.setText(getResources().getStringArray(R.array.month_names_en)[calendar.get(Calendar.MONTH)] + AppUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Loads a relative server path, made full by ImageLoader.getFullUrl, into the view with a
     * RoundedCornersTransform of 40, showing the placeholder until the image arrives.
     */
    private void setImageUrl(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gift_placeholder);
        Glide.with(this)
                .load(ImageLoader.getFullUrl(url))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(40)))
                .apply(options)
                .into(imageView);
    }

    /**
     * Does the same rounded, placeholder-backed load for an already decoded Bitmap, which preview
     * mode uses for its local files.
     */
    private void setImageUrl(Bitmap bitmap, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gift_placeholder);
        Glide.with(this)
                .load(bitmap)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(40)))
                .apply(options)
                .into(imageView);
    }

    /**
     * Every mode except RECEIVER gets a back icon wired to finishAndGoNext. RECEIVER instead has
     * the cover's close button and a right-hand save button, and both also call finishAndGoNext.
     * Preview mode adds a select-contact button.
     */
    @Override
    protected void initTopBar() {
        if (!TextUtils.equals(fromType, RECEIVER)) {
            setTopBackIcon(R.drawable.back_icon_black);
            setTopLeftOnclik(v -> finishAndGoNext());
        }
        if (TextUtils.equals(fromType, PREVIEW)) {
            setTopRightString(getString(R.string.select_contact), getResources().getColor(R.color.color_main));
            setTopRightOnClick(v -> {
                // toSend runs immediately only when requestContactsPermission returns true.
                // Otherwise the answer arrives in onRequestPermissionsResult, whose code 8 branch
                // opens the same screen with the same extras.
                if (PermissionHelper.requestContactsPermission(GiftDataActivity.this)) {
                    toSend();
                }
            });
        } else if (TextUtils.equals(fromType, RECEIVER)) {
            setTopRightString(getString(R.string.save_card), getResources().getColor(R.color.color_main));
            setTopRightOnClick(v -> finishAndGoNext());
        }
    }

    /**
     * Opens the contacts picker with everything needed to send the previewed card: the kind, the
     * local video and cover paths taken from this screen's own intent, and the sender name and
     * message.
     */
    private void toSend() {
        Intent intent = new Intent(GiftDataActivity.this, ContactsActivityForGift.class);
        intent.putExtra("type", cardType);
        intent.putExtra("video_path", getIntent().getStringExtra("video_path"));
        intent.putExtra("cover_path", getIntent().getStringExtra("cover_path"));
        intent.putExtra("gift_sender_name", name);
        intent.putExtra("gift_sender_info", info);
        startActivity(intent);
    }

    /**
     * Reads the mode and fills the card. Each branch sets cardType, info and name before the
     * shared code further down shows the message and name and builds the share-reward dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_data);
        // Views must be bound before any of them is used. Event injection registers the
        // EventInject handlers, and onDestroy unregisters them.
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);

        fromType = getIntent().getStringExtra("from_type");

        AppUtils.setLightStatusBar(this, false);
        Calendar calendar = Calendar.getInstance();
        // Preview mode shows today's date and reads content from local files. Image cards decode
        // AppConstants.giftDir with 960 and 720 passed to decodeScaledBitmap, audio cards play
        // AppConstants.giftAudioPath, and video cards decode the cover_path extra with 720 and
        // 1280.
        if (TextUtils.equals(fromType, PREVIEW)) {
            setDateTvs(calendar);
            cardType = getIntent().getIntExtra(TYPE, 1);
            info = getIntent().getStringExtra("gift_sender_info");
            name = getIntent().getStringExtra("gift_sender_name");
            if (cardType == 2) {
                setImageUrl(FileUtils2.decodeScaledBitmap(AppConstants.giftDir, 960, 720), mMainIv);
                mVoicePlayIv.setVisibility(View.GONE);
            } else if (cardType == 3) {
                prepareMplayer(null, AppConstants.giftAudioPath);
            } else if (cardType == 4) {
                setImageUrl(FileUtils2.decodeScaledBitmap(getIntent().getStringExtra("cover_path"), 720, 1280), mMainIv);
                mVoicePlayIv.setVisibility(View.VISIBLE);
            }

        } else if (TextUtils.equals(fromType, RECEIVER_LIST)) {
            giftMessageBean = getIntent().getParcelableExtra(ITEM);
            // Bean times are in seconds. Multiplying by the long literal 1000L keeps the
            // arithmetic in long, so 1,700,000,000 seconds becomes 1,700,000,000,000 milliseconds
            // without int overflow.
            calendar.setTime(new Date(giftMessageBean.getReceiveTime() * 1000L));
            setDateTvs(calendar);
            setInfo();

            showShareButton(false);
            // Audio cards in the list modes start playing 500 ms after creation, and autoPlaySound
            // waits longer if preparation is still running.
            if (cardType == 3) {
                mHandler.postDelayed(() -> autoPlaySound(), 500);
            }
        } else if (TextUtils.equals(fromType, SEND_LIST)) {
            giftMessageBean = getIntent().getParcelableExtra(ITEM);
            calendar.setTime(new Date(giftMessageBean.getSendTime() * 1000L));
            setDateTvs(calendar);

            setInfo();
            showShareButton(false);
            if (cardType == 3) {
                mHandler.postDelayed(() -> autoPlaySound(), 500);
            }
        } else if (TextUtils.equals(fromType, RECEIVER)) {
            // A just-delivered card starts hidden behind the cover, and its content appears only
            // through openCardAnim.
            mCoverRl.setVisibility(View.VISIBLE);
            mAllContent.setVisibility(View.GONE);

            // The prompt depends on the paired jewelry name stored in MmkvPrefs. With no name, the
            // no-jewelry text is shown. Otherwise the series checks in JewelryUtils choose one of
            // five prompts.
            String jewelryName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
            if (TextUtils.isEmpty(jewelryName)) {
                mCardOpenTv.setText(R.string.receive_card_no_jewelry);
            } else {
                if (JewelryUtils.isTwo80Series(jewelryName)) {
                    mCardOpenTv.setText(R.string.receive_card_info2_touch_sm);
                } else if (JewelryUtils.isSupportedSeries(jewelryName)) {

                    if (JewelryUtils.isCurrentTwo33To35()) {
                        mCardOpenTv.setText(R.string.open_love_msg_33);
                    } else if (JewelryUtils.isCurrentTwo90Series()) {
                        mCardOpenTv.setText(R.string.love_letter_cover_guide);
                    } else {
                        mCardOpenTv.setText(R.string.receive_card_info2_touch);
                    }
                } else {
                    mCardOpenTv.setText(R.string.receive_card_info2);
                }
            }
            mCloseIv.setOnClickListener(v -> finishAndGoNext());
            // This only sets up the shake listener. onResume starts the monitor itself.
            initJewelryShake();
            giftMessageBean = getIntent().getParcelableExtra(ITEM);
            // This mode dates the card with the current time, not with a field from the bean.
            setDateTvs(calendar);
            setInfo();
            showShareButton(false);
            // The card is reported to the server as soon as the screen is created, before the user
            // opens the cover.
            confirmGift();
        }

        // A null or empty message hides both the label and the text but keeps their space
        // (INVISIBLE). Otherwise the text scrolls inside its view.
        if (TextUtils.isEmpty(info)) {
            mInfoText.setVisibility(View.INVISIBLE);
            mInfoTv.setVisibility(View.INVISIBLE);
        } else {
            mInfoTv.setText(info);
            mInfoTv.setMovementMethod(new ScrollingMovementMethod());
        }

        // Names longer than 7 characters get a different layout. The prefix is pinned to the
        // parent's end just above the name, and the name is stretched from the date background to
        // the prefix's end and aligned to the end. An 8-character name takes this path, while a
        // 7-character name keeps the layout from the XML.
        if (!TextUtils.isEmpty(name) && name.length() > 7) {
            ConstraintLayout.LayoutParams namePreLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            namePreLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            namePreLayoutParams.bottomToTop = R.id.gift_data_name_text;
            namePreLayoutParams.setMargins(0, 0, AppUtils.dpToPx(this, 18), AppUtils.dpToPx(this, 5));
            mNamePre.setLayoutParams(namePreLayoutParams);
            ConstraintLayout nameParent = (ConstraintLayout) mNameTv.getParent();
            ConstraintSet properties = new ConstraintSet();
            // The set is cloned from the current parent, so applying it changes only the name's
            // start and end links.
            properties.clone(nameParent);
            properties.clear(mNameTv.getId(), ConstraintSet.START);
            properties.clear(mNameTv.getId(), ConstraintSet.END);
            properties.connect(mNameTv.getId(), ConstraintSet.START, R.id.gift_data_date_bg_iv, ConstraintSet.END, 0);
            properties.connect(mNameTv.getId(), ConstraintSet.END, R.id.gift_data_name_pre, ConstraintSet.END, 0);
            properties.setMargin(mNameTv.getId(), ConstraintSet.START, SizeUtils.dp2px(10));
            properties.applyTo(nameParent);
            mNameTv.setGravity(Gravity.END);
        }
        mNameTv.setText(name);

        // The dialog's first click handler holds the activity only through a weak reference and
        // checks that it is still alive before opening the page. This way the dialog does not keep
        // a finished activity reachable.
        final WeakReference<GiftDataActivity> activityRef = new WeakReference<GiftDataActivity>(GiftDataActivity.this);
        // The first handler opens the reward page in WebViewActivity and then dismisses the
        // dialog, while the second handler only dismisses it. successCallback shows the dialog
        // later.
        newUserGiftDialog = new ConfirmDialog(this.getApplicationContext(), v -> {
            GiftDataActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                //打开活动
                WebViewActivity.startMovie(activity, "http://api2.gift.example/v3/Luckdraw/index?type=old", false);
                if (newUserGiftDialog != null) {
                    newUserGiftDialog.dismiss();
                }
            }
        }, view -> {
            if (newUserGiftDialog != null) {
                newUserGiftDialog.dismiss();
            }

        }, AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元兔兔代金券", 88, 20), "立即抽奖");

    }

    /**
     * Arms the opening trigger for RECEIVER mode. When the monitor reports an event (its count is
     * not used), the card animation starts, isOpened is set, the jewelry bonded command is turned
     * off, this screen stops listening for connections and the monitor stops, so the card opens
     * only once.
     */
    private void initJewelryShake() {
        mShakeMonitor = new ShakeMonitor(this);
        JewelryManager.getInstance().showNotConnectedError();
        mShakeMonitor.setOnEventListener(count -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            openCardAnim();
            isOpened = true;
            JewelryManager.getInstance().sendCommand10Bonded(false);
            JewelryManager.getInstance().setConnectListener(null);
            if (mShakeMonitor != null) {
                mShakeMonitor.stop();
            }
        });
    }

    /**
     * 完成礼物
     */
    private void confirmGift() {
        // Sends the owner's id, the owner's phone and the card id to checkGreetingCard, using the
        // schedulers from ApiClient.applySchedulers. All three observer handlers are empty, so the
        // screen behaves the same on success and on error.
        ApiClient.greetingCardApi.checkGreetingCard(QualaZoApplication.currentOwner.getQualazoId(), QualaZoApplication.currentOwner.getPhone(), giftMessageBean.getGreetingCardId())
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean httpBaseBean) {

                    }
                });
    }

    /**
     * Sets a top margin, given in dp, on a view whose parent is a ConstraintLayout, which the cast
     * requires.
     */
    private void setTopMargin(View view, float dp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = SizeUtils.dp2px(dp);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    private void showShareButton(boolean show) {
    }

    /**
     * When isCurrentTwo4Series matches, the safe_ variant of the share text is used, and
     * getShareTitle below makes the same choice for the title.
     */
    private String getShareContent() {
        if (JewelryUtils.isCurrentTwo4Series()) {
            return getString(R.string.safe_share_context);
        } else {
            return getString(R.string.share_context);
        }

    }

    private String getShareTitle() {
        if (JewelryUtils.isCurrentTwo4Series()) {
            return getString(R.string.safe_card_share_title);
        } else {
            return getString(R.string.card_share_title);
        }

    }

    /**
     * Builds the share link from the owner's id, the card kind, the card id and a language flag.
     * For an audio card in a Chinese locale, the query reads uid=<id>&type=audio&tid=<card
     * id>&state=cn. A cardType outside 2 to 4 leaves out the type parameter.
     */
    private String getPath() {
        StringBuffer buffer = new StringBuffer("http://m.share.example/share/index.php?uid=");
        buffer.append(QualaZoApplication.currentOwner.getQualazoId());
        switch (cardType) {
            case 2:
                buffer.append("&type=img");
                break;
            case 3:
                buffer.append("&type=audio");
                break;
            case 4:
                buffer.append("&type=video");
                break;
        }
        buffer.append("&tid=").append(giftMessageBean.getGreetingCardId())
                .append("&state=").append(LocaleUtils.isChinese(this) ? "cn" : "en");
        return buffer.toString();
    }

    /**
     * Returns a local image file for sharing. When isCurrentTwo4Series matches, it decodes
     * icon_share_temp and writes it through FileUtils2.saveBitmap on every call. Otherwise it
     * writes card_share_abbreviations as a quality-100 JPEG to AppConstants.greetingSharePath, but
     * only when that file is missing, and returns that path.
     */
    private String getGreetingPath() {
        if (JewelryUtils.isCurrentTwo4Series()) {
            Bitmap bitmap = BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(),
                    R.drawable.icon_share_temp);
            return FileUtils2.saveBitmap(bitmap, "qualazo_cache_img_share_logo");
        } else {
            File file = new File(AppConstants.greetingSharePath);
            if (!file.exists()) {
                try {
                    BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(), R.drawable.card_share_abbreviations).compress(Bitmap.CompressFormat.JPEG, 100,
                            new FileOutputStream(new File(AppConstants.greetingSharePath)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return file.getPath();
        }
    }

    /**
     * Decides where leaving leads. The list and preview modes just finish, and RECEIVER first
     * returns RESULT_OK to the caller. Any other mode routes onward before finishing. When opened
     * from login, an existing owner goes home (and on to the jewelry picker if no jewelry is
     * paired), while a new owner goes to InitInfoActivity. When opened from elsewhere, only a
     * missing jewelry pairing opens the picker.
     */
    private void finishAndGoNext() {
        if (TextUtils.equals(fromType, RECEIVER_LIST) || TextUtils.equals(fromType, SEND_LIST)) {
            finish();
        } else if (TextUtils.equals(fromType, PREVIEW)) {
            finish();
        } else if (TextUtils.equals(fromType, RECEIVER)) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            String jewelryName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
            if (TextUtils.equals(getIntent().getStringExtra(OPEN_FROM_TYPE), "login")) {
                if (QualaZoApplication.isExistingOwner(QualaZoApplication.currentOwner)) {
                    HomeActivityControl.getInstance().openHomeActivity(this);
                    if (TextUtils.isEmpty(jewelryName)) {
                        startActivity(new Intent(this, JewelrySelectActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, InitInfoActivity.class).putExtra("init_info", true));
                }
            } else {
                if (TextUtils.isEmpty(jewelryName)) {
                    startActivity(new Intent(this, JewelrySelectActivity.class));
                }
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The same routing as the back icon runs first, then super, so back and close lead to the
        // same next screen.
        finishAndGoNext();
        super.onBackPressed();
    }

    /**
     * Tears everything down in order. Animations are cancelled and their listeners detached first,
     * so no end callback starts the next step on a dying screen. Then the player is released, the
     * shake monitor stopped, the jewelry link turned off, the dialogs dismissed, the Glide request
     * on the main image cleared, and the event handlers unregistered before super runs.
     */
    @Override
    protected void onDestroy() {
        if (mCardOpenLv != null) {
            mCardOpenLv.cancelAnimation();
            if (mCardAnimatorListener != null) {
                mCardOpenLv.removeAnimatorListener(mCardAnimatorListener);
                mCardAnimatorListener = null;
            }
            mCardOpenLv.removeAllAnimatorListeners();
        }
        if (mWhitePageAnim != null) {
            mWhitePageAnim.cancel();
            mWhitePageAnim.setAnimationListener(null);
            mWhitePageAnim = null;
        }
        mWhitePageAnimListener = null;
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
            mAlphaAnimation.setAnimationListener(null);
            mAlphaAnimation = null;
        }
        mAlphaAnimListener = null;

        if (mCardOpenWhiteIv != null) {
            mCardOpenWhiteIv.clearAnimation();
        }

        if (mAllContent != null) {
            mAllContent.clearAnimation();
        }

        if (mLottieView != null) {
            mLottieView.cancelAnimation();
            mLottieView.removeAllAnimatorListeners();
        }
        // The completion listener is cleared before stopping, so it cannot fire during teardown.
        // Failures in stop or release are logged, and the field is set to null either way.
        if (mPlayer != null) {
            try {
                mPlayer.setOnCompletionListener(null);
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
        }
        if (mShakeMonitor != null) {
            mShakeMonitor.stop();
            mShakeMonitor.setOnEventListener(null);
            mShakeMonitor = null;
        }
        // These two jewelry calls run in every mode, not only RECEIVER.
        JewelryManager.getInstance().setConnectListener(null);
        JewelryManager.getInstance().sendCommand10Bonded(false);

        if (newUserGiftDialog != null) {
            try {
                if (newUserGiftDialog.isShowing()) {
                    newUserGiftDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            newUserGiftDialog = null;
        }

        if (commonShareDialog != null) {
            try {
                if(commonShareDialog.isShowing()){
                    commonShareDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            commonShareDialog = null;

        }
        try {
            Glide.with(getApplicationContext()).clear(mMainIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InjectUtils.injectUnregisterListenerAll(this);
        super.onDestroy();
    }

    /**
     * Leaving the screen stops the opening trigger in RECEIVER mode, even if the card is already
     * open, and pauses any playing voice, resetting its icon and animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (TextUtils.equals(fromType, RECEIVER)) {
            if (mShakeMonitor != null) {
                mShakeMonitor.stop();
            }
            JewelryManager.getInstance().sendCommand10Bonded(false);
            JewelryManager.getInstance().setConnectListener(null);
        }
        // Any exception while pausing the player is swallowed.
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mVoicePlayIv.setImageResource(R.drawable.gift_voice_play);
                mLottieView.pauseAnimation();
                mPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Re-arms the trigger only while a just-delivered card is still closed: the monitor restarts,
     * the bonded command is turned on, and this screen listens for jewelry connections. onPause
     * undoes each of these steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals(fromType, RECEIVER) && !isOpened) {
            if (mShakeMonitor != null) {
                mShakeMonitor.start();
            }
            JewelryManager.getInstance().sendCommand10Bonded(true);
            JewelryManager.getInstance().setConnectListener(this);
        }
    }

    /**
     * After a jewelry connection succeeds, the bonded command is sent again 2000 ms later. Both
     * the callback and the delayed task first check that the screen is still alive.
     */
    @Override
    public void onConnectSuccessd() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        mHandler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            JewelryManager.getInstance().sendCommand10Bonded(true);
        }, 2000);
    }

    /**
     * Closes the screen when the send flow posts its success event, which runs on the UI thread.
     */
    @EventInject(eventType = "E_GIFT_SEND_SUCCEED", runThread = TaskType.UI)
    public void sendSucceed(EventData data) {
        finish();
    }

    /**
     * Counts the request as granted only when results exist and none is PERMISSION_DENIED, so an
     * empty array from a cancelled request counts as denied. A grant for code 8 opens the contacts
     * picker with the same extras as toSend and returns. Every other outcome, including a grant
     * for any other code, goes to showPermissionDeniedDialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            switch (requestCode) {
                case 8:
                    Intent intent = new Intent(GiftDataActivity.this, ContactsActivityForGift.class);
                    intent.putExtra("type", cardType);
                    intent.putExtra("video_path", getIntent().getStringExtra("video_path"));
                    intent.putExtra("cover_path", getIntent().getStringExtra("cover_path"));
                    intent.putExtra("gift_sender_name", name);
                    intent.putExtra("gift_sender_info", info);
                    startActivity(intent);
                    return;
            }
        }
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    /**
     * A share-success event shows the reward dialog built in onCreate, unless the screen is
     * closing.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData data) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (newUserGiftDialog != null) {
            newUserGiftDialog.show();
        }
    }
}
