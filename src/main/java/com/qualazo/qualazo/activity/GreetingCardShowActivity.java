/*
 * Shows one greeting card passed in the intent: an optional image, audio clip or video, then the
 * card's text, sender and send date, with a share panel below. onCreate reads the card and mode
 * flags, and detectCardType picks the media kind and sets up its views. The media is then loaded
 * at once, or loaded when a sticky Integer progress event reaches 100, and loadCardMedia enables
 * the play control and fills in the text. A card opened outside preview and outside both lists
 * stays behind a front cover until a shake runs playOpenAnimation, which slides the content in.
 * onDestroy releases the audio player, stops scrolling, unregisters from EventBus and clears the
 * single-instance flag.
 */
package com.qualazo.qualazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import image.ImageLoader;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.data.GreetingCardStore;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ShakeDetector;
import com.qualazo.qualazo.utils.ShareUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ViewAnimUtils;
import com.qualazo.qualazo.widget.RoundLoadProgress;
import com.qualazo.qualazo.widget.ScrollBottomScrollView;
import com.qualazo.qualazo.widget.WideImageView;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GreetingCardShowActivity extends BaseActivity {

    /**
     * onClick checks this path and, when no file is there, saves the bundled share image under the
     * same file name, so the name here and the one passed to saveBitmap must stay the same.
     */
    public static final String cardShareImagePath;
    // only one card screen may be open at a time
    private static boolean sInstanceActive;

    static {
        cardShareImagePath = FileUtils2.getImageDir() + File.separator + "card_share_image";
    }

    @BindView(R.id.card_cover_arraw_iv)
    ImageView arrowIv;
    @BindView(R.id.card_show_res_layout)
    FrameLayout cardLayout;
    @BindView(R.id.card_show_res_bg_img)
    WideImageView cardResBGImg;
    @BindView(R.id.card_show_res_shadow)
    ImageView shadowImg;
    @BindView(R.id.card_show_loading_progress)
    RoundLoadProgress cardResControlBtn;
    @BindView(R.id.card_show_text_layout)
    LinearLayout textLayout;
    @BindView(R.id.card_show_text_tv)
    TextView cardTextTv;
    @BindView(R.id.card_show_sender_tv)
    TextView senderTv;

    @BindView(R.id.card_show_date_tv)
    TextView sendDateTv;

    @BindView(R.id.card_show_top_cover_iv)
    ImageView cardTopCoverIv;
    private ShareUtils shareUtils;
    private MediaPlayer audioPlayer;
    private ScalableVideoView videoView;
    private GreetingCard greetingCard;
    private boolean isPreview;
    private boolean isFromSendList;
    private boolean isFromReceiveList;
    /**
     * 0 means no media, 1 image, 2 audio, 3 video, as chosen by detectCardType. The value also
     * picks the type parameter of the share link.
     */
    private int cardType = 0;
    @BindView(R.id.share_icon_weibo)
    ImageView mShareIconWeibo;
    @BindView(R.id.share_icon_qq)
    ImageView mShareIconQq;
    @BindView(R.id.share_icon_qzone)
    ImageView mShareIconQzone;
    @BindView(R.id.share_icon_facebook)
    ImageView mShareIconFacebook;
    @BindView(R.id.share_icon_twitter)
    ImageView mShareIconTwitter;
    @BindView(R.id.share_icon_layout)
    LinearLayout mShareIconLayout;

    @BindView(R.id.share_card_switch)
    TextView mShareCardSwitch;

    @BindView(R.id.share_card_button_ll)
    LinearLayout mShareCardButtonLl;

    @BindView(R.id.show_card_content_layout)
    RelativeLayout mShowCardContentLayout;

    @BindView(R.id.share_content_layout)
    LinearLayout mShareContentLayout;
    /**
     * Display height in pixels, read in onCreate. It is the start offset of the slide-in, so the
     * content begins one full screen above its place.
     */
    int screenHeight = 0;
    @BindView(R.id.activity_greeting_card_show_close)
    TextView mClose;
    @BindView(R.id.card_front_cover)
    RelativeLayout mCardFrontCover;
    @BindView(R.id.card_show_content_sclv)
    ScrollBottomScrollView mCardShowContentSclv;
    /**
     * Makes playOpenAnimation run at most once. onCreate sets it already for cards opened from a
     * list, whose content is shown without animation.
     */
    private AtomicBoolean animationStarted = new AtomicBoolean(false);
    @BindView(R.id.card_show_content_all)
    RelativeLayout cardShowContentAll;

    @BindView(R.id.card_content_layout)
    RelativeLayout mCardContentLayout;
    @BindView(R.id.letter_paper)
    ImageView mPaper;
    private ShakeDetector cardFlipHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_card_show);
        // A second screen closes right away, before views are bound or events are registered.
        if (sInstanceActive) {
            finish();
            return;
        }
        sInstanceActive = true;
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        ButterKnife.bind(this);
        // The extra keys must match the ones the launching screen uses; a missing boolean extra
        // reads as false.
        greetingCard = (GreetingCard) getIntent().getSerializableExtra("exat_greeting_card");
        isPreview = getIntent().getBooleanExtra("exat_is_preview_greeting_card", false);
        isFromSendList = getIntent().getBooleanExtra("exat_from_sendlist", false);
        isFromReceiveList = getIntent().getBooleanExtra("exat_from_receivelist", false);
        // With no card or no card data nothing can be drawn, so the screen closes, card listeners
        // are notified and an error toast is shown.
        if (greetingCard == null || greetingCard.getGreetingCardData() == null) {
            finish();
            GreetingCardStore.notifyCardChanged(this);
            ToastUtils.showShortRes(this, R.string.data_err);
            return;
        }
        initPlaceholder();
        // detectCardType creates audioPlayer or looks up videoView. The sticky progress handler
        // registered below calls loadCardMedia, which uses them, so this call must come first.
        detectCardType();
        // after the card type is known: a download that already ended delivers its sticky 100 here
        org.greenrobot.eventbus.EventBus.getDefault().register(this);


        /*可展开布局初始化*/
        if (!isPreview && !isFromSendList) {
            // Sharing is offered only for received cards, not in preview and not from the sent
            // list.
            setupShareLayout();
        }

        // Outside preview the front cover shows first and the content stays hidden until the open
        // animation. Preview shows the content directly.
        if (!isPreview) {
            mCardFrontCover.setVisibility(View.VISIBLE);
        } else {
            cardShowContentAll.setVisibility(View.VISIBLE);
        }
        // Cards opened from either list skip the animation: the content is visible now and the
        // flag turns playOpenAnimation into a no-op.
        if (isFromReceiveList || isFromSendList) {
            cardShowContentAll.setVisibility(View.VISIBLE);
            animationStarted.compareAndSet(false, true);
        }
        // Shake detection is set up only for a card opened outside preview and outside both lists.
        if (!isPreview && !isFromReceiveList && !isFromSendList) {
            initFlipHelper();
        }


        // Before closing, it clicks the media control. When launched with isFromPre outside
        // preview, it also clears the card's new flag and notifies listeners.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardResControlBtn.performClick();
                if (!isPreview && getIntent().getBooleanExtra("isFromPre", false)) {
                    GreetingCardStore.setCardNew(greetingCard.getGreetingCardId(), false);
                    GreetingCardStore.notifyCardChanged(GreetingCardShowActivity.this);
                }
                finish();
            }
        });


    }

    /**
     * The detector is not repeatable and its listener stops it after the first shake. onResume and
     * onPause start and stop it with the screen.
     */
    private void initFlipHelper() {
        cardFlipHelper = new ShakeDetector(this);
        cardFlipHelper.setRepeatable(false);
        cardFlipHelper.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                playOpenAnimation();
                if (null != cardFlipHelper) {
                    cardFlipHelper.stop();
                }
            }
        });
    }

    /**
     * The letter paper spins two full turns around its centre, moves up 1438 pixels and fades to
     * half opacity over 600 ms, keeping its end state. At 1100 ms, 500 ms after the paper
     * finishes, the content slides down from one screen height above to its place in 300 ms.
     */
    private void playOpenAnimation() {

        // The compare-and-set lets only the first caller through, even if onShake fires again
        // before the detector stops.
        if (!animationStarted.compareAndSet(false, true)) {
            return;
        }
        // With true the children share the set's interpolator. The duration set on the set applies
        // to all three children.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -1438);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        set.setDuration(600);
        set.addAnimation(rotateAnimation);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setFillAfter(true);
        mPaper.startAnimation(set);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation slideInAnimation = new TranslateAnimation(0, 0, -screenHeight, 0);
                slideInAnimation.setFillAfter(true);
                slideInAnimation.setDuration(300);
                slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The content becomes visible only when the slide starts, so it never
                        // appears in its final place first.
                        cardShowContentAll.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                cardShowContentAll.startAnimation(slideInAnimation);
                // After the slide starts, the media control is clicked and, for isFromPre launches
                // outside preview, the new flag is cleared, as in the close handler.
                cardResControlBtn.performClick();
                if (!isPreview && getIntent().getBooleanExtra("isFromPre", false)) {
                    GreetingCardStore.setCardNew(greetingCard.getGreetingCardId(), false);
                    GreetingCardStore.notifyCardChanged(GreetingCardShowActivity.this);
                }
            }
        }, 1100);

    }

    /**
     * Measured height of the share button row from its first layout. It is added to the content
     * height and used as the scroll distance.
     */
    private int shareButtonHeight;
    /**
     * Kept so the interval can cancel itself and so onDestroy can cancel it.
     */
    Subscription scrollSubscription;

    /**
     * Shows the share panel, hides icons by language, sizes the content once layout has settled,
     * and measures and then hides the button row.
     */
    private void setupShareLayout() {
        mShareContentLayout.setVisibility(View.VISIBLE);
        // A Chinese locale keeps Weibo, QQ and Qzone and hides Facebook and Twitter; other locales
        // do the reverse. The WeChat icons stay in both cases.
        if (DisplayUtil.isChinese(this)) {
            mShareIconFacebook.setVisibility(View.GONE);
            mShareIconTwitter.setVisibility(View.GONE);
        } else {
            mShareIconQq.setVisibility(View.GONE);
            mShareIconQzone.setVisibility(View.GONE);
            mShareIconWeibo.setVisibility(View.GONE);
        }
        mShareIconLayout.setBackgroundColor(Color.rgb(238, 238, 238));
        // The first layout pass only registers a second listener, so adjustCardHeight reads sizes
        // from the layout pass after that. Each listener removes itself, so each runs once.
        mShowCardContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mShowCardContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mShowCardContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mShowCardContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        adjustCardHeight();
                    }
                });

            }
        });

        // The row has to be laid out visible once to get a height. Then it is set to GONE and this
        // listener removes itself.
        mShareCardButtonLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareButtonHeight = mShareCardButtonLl.getHeight();
                mShareCardButtonLl.setVisibility(View.GONE);
                mShareCardButtonLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mShareCardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch works once, so the row's height is added only one time.
                mShareCardSwitch.setOnClickListener(null);
                mShareCardButtonLl.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mShowCardContentLayout.getLayoutParams();
                // The content grows by exactly the row height, so the revealed buttons fit under
                // the card.
                layoutParams.height = layoutParams.height + shareButtonHeight;
                mShowCardContentLayout.setLayoutParams(layoutParams);
                // scroll down step by step until the share buttons are visible
                scrollSubscription = Observable.interval(15, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long i) {
                        // Each tick scrolls 5 px, and tick i stops the interval once 5 times i
                        // exceeds the row height. For a height of 120 it stops at i = 25, after 26
                        // ticks and 130 px of scrolling.
                        mCardShowContentSclv.setScrollY(mCardShowContentSclv.getScrollY() + 5);
                        if (shareButtonHeight < 5 * i) {
                            scrollSubscription.unsubscribe();
                        }
                    }
                });
            }
        });
    }

    /**
     * Available height is the screen height minus the status bar and top bar. Example: 1920 - 72 -
     * 144 = 1704. If the content (1200) plus the switch (100) fits, the content is stretched to
     * 1704. Otherwise the share panel is moved below the card and the buttons appear on reaching
     * the bottom. It runs after layout and again after an image card's bitmap is set.
     */
    private void adjustCardHeight() {

        int displayHeight = DisplayUtil.getScreenHeight(getBaseContext()) ;
        int cardContentHeight = mShowCardContentLayout.getMeasuredHeight();
        Logger.log("" +cardContentHeight);
        Logger.log("" +mCardShowContentSclv.getHeight());
        int contentTotalHeight = displayHeight - DisplayUtil.getStatusBarHeight(this) - getTopBar().getMeasuredHeight();

        if (contentTotalHeight > cardContentHeight + mShareCardSwitch.getHeight()) {
            ViewGroup.LayoutParams layoutParams = mShowCardContentLayout.getLayoutParams();
            layoutParams.height = contentTotalHeight;
            mShowCardContentLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareContentLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.card_content_layout);
            // Passing 0 removes the bottom alignment, so the BELOW rule decides the panel's place.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mShareContentLayout.setLayoutParams(layoutParams);
            // Reaching the bottom shows the buttons and turns off the switch, so it cannot add the
            // row height again.
            mCardShowContentSclv.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
                @Override
                public void onScrollBottom() {
                    mShareCardButtonLl.setVisibility(View.VISIBLE);
                    mShareCardSwitch.setOnClickListener(null);
                }
            });
        }
    }

    /**
     * In preview the right button opens contact selection for a result. Outside preview its label
     * is close or save depending on the source list, and either one only finishes.
     */
    @Override
    protected void initTopBar() {


        if (isPreview) {
            setTopBackIcon(R.drawable.back_icon_black);
            setTopTitle(R.string.preview);
            setTopRightString(R.string.select_contact);
            setTopRightOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GreetingCardShowActivity.this, ContactsListActivity.class);
                    // When the card has text, the text block is drawn onto a white bitmap and
                    // saved as make_card_text_preview before the contacts screen starts. The text
                    // block must already have a size.
                    if (!TextUtils.isEmpty(greetingCard.getGreetingCardData().getText())) {
                        Bitmap b = createColorBitmap(textLayout.getWidth(), textLayout.getHeight(), getResources().getColor(R.color.layer_bg_white));
                        Canvas canvas = new Canvas(b);
                        textLayout.draw(canvas);
                        FileUtils2.saveBitmap(b, "make_card_text_preview");
                    }
                    intent.putExtra("exat_greeting_card", greetingCard);
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            if (isFromReceiveList || isFromSendList)
                setTopRightString(R.string.close_card);
            else
                setTopRightString(R.string.save_card);
            setTopRightOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * Video wins over audio, and audio over image. A card with both a video and an image URL is
     * treated as a video card, and one with none stays type 0.
     */
    private void detectCardType() {
        if (!TextUtils.isEmpty(greetingCard.getGreetingCardData().getVedioUrl()))
            cardType = 3;
        else if (!TextUtils.isEmpty(greetingCard.getGreetingCardData().getAudioUrl()))
            cardType = 2;
        else if (!TextUtils.isEmpty(greetingCard.getGreetingCardData().getImageUrl()))
            cardType = 1;
        setupCardByType();
    }

    /**
     * Sets up the media area for cardType: hides it for 0, shows a placeholder for an image, and
     * adds a play control for audio or video. It then loads the media now or waits for the
     * download.
     */
    private void setupCardByType() {
        switch (cardType) {
            case 0:
                cardLayout.setVisibility(View.GONE);
                shadowImg.setVisibility(View.GONE);
                break;
            case 1:
                cardResBGImg.setImageResource(R.color.video_backoud_playable_color);
                cardResBGImg.setRoundRadius(20f);
                cardResControlBtn.setImageResource(R.drawable.image_load_center_view);
                break;
            case 2:
                if (!TextUtils.isEmpty(greetingCard.getGreetingCardData().getAudioPreviewImageUrl())) {
                    cardResBGImg.setRoundRadius(20f);
                    // Preview cards hold local file paths, decoded directly. Sent cards go through
                    // ImageLoader with a transparent placeholder.
                    if (isPreview)
                    {
                        cardResBGImg.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(greetingCard.getGreetingCardData().getAudioPreviewImageUrl())));
                    } else {
                        ImageLoader.display(this, cardResBGImg, greetingCard.getGreetingCardData().getAudioPreviewImageUrl(), new ColorDrawable(Color.TRANSPARENT));
                    }
                } else {
                    cardResBGImg.setImageResource(R.drawable.audio_card_bg);
                }
                // The play drawable is an AnimationDrawable. It is stopped here and runs only
                // while audio plays.
                cardResControlBtn.setImageResource(R.drawable.audio_play_drawable);
                ((AnimationDrawable) cardResControlBtn.getDrawable()).stop();
                audioPlayer = new MediaPlayer();
                cardResControlBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaying starts the player and then seeks back to 0 if it had moved, so
                        // each click plays from the start. The animation stops when playback
                        // completes.
                        audioPlayer.start();
                        if (audioPlayer.getCurrentPosition() != 0) {
                            audioPlayer.seekTo(0);
                        }
                        ((AnimationDrawable) cardResControlBtn.getDrawable()).start();
                        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ((AnimationDrawable) cardResControlBtn.getDrawable()).stop();
                            }
                        });
                    }
                });
                break;
            case 3:
                if (null == videoView)
                    videoView = findViewById(R.id.card_show_video_view);
                // The video area gets a fixed height of 216 dp. The video stays invisible until
                // the control is clicked, with the optional preview image covering it.
                cardLayout.getLayoutParams().height = DisplayUtil.dpToPx(this, 216);
                cardResBGImg.setImageResource(R.color.video_backoud_displayable_color);
                cardResControlBtn.setImageResource(R.drawable.video_play_btn_selector);
                videoView.setVisibility(View.INVISIBLE);

                if (!TextUtils.isEmpty(greetingCard.getGreetingCardData().getVedioPreviewImageUrl())) {
                    cardTopCoverIv.setVisibility(View.VISIBLE);
                    if (isPreview)
                        cardTopCoverIv.setImageBitmap(BitmapFactory.decodeFile(greetingCard.getGreetingCardData().getVedioPreviewImageUrl()));
                    else {
                        ImageLoader.display(this, cardTopCoverIv, greetingCard.getGreetingCardData().getVedioPreviewImageUrl(), new ColorDrawable(Color.TRANSPARENT));
                    }
                }

                cardResControlBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting the video hides the cover, control and background. Completion
                        // brings the control and background back so the video can be played again.
                        videoView.start();
                        cardTopCoverIv.setVisibility(View.GONE);
                        cardResControlBtn.setVisibility(View.GONE);
                        cardResBGImg.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                cardResControlBtn.setVisibility(View.VISIBLE);
                                cardResBGImg.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                break;
        }
        /*在新接收到卡片消息时，立刻展示卡片，在卡片资源下载到完成后，再允许播放*/
        if (!greetingCard.isLoadFinish() && !isPreview) {
            cardResControlBtn.setClickable(false);
            if (cardType == 3)
                try {
                    videoView.setDataSource("");
                } catch (IOException e) {

                }
        } else {
            // Posting to the decor view runs loadCardMedia in a later main-thread pass instead of
            // inside onCreate.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    loadCardMedia();
                }
            });

        }
    }

    /**
     * Preview cards use the URL itself as the file path; other cards map the URL to the downloaded
     * file through GreetingCardStore. Then the control stops showing progress, becomes clickable
     * again and the card text is bound. It runs either from the post in setupCardByType or when
     * progress reaches 100.
     */
    private void loadCardMedia() {
        String filePath;
        switch (cardType) {
            case 0:
                break;
            case 1:
                cardResControlBtn.setVisibility(View.GONE);
                if (isPreview)
                    filePath = greetingCard.getGreetingCardData().getImageUrl();
                else {
                    File imgFile = GreetingCardStore.getCardFile(greetingCard.getGreetingCardData().getImageUrl());
                    filePath = imgFile.getAbsolutePath();
                }
                // The image is decoded against a 320 dp size. The card height is then adjusted
                // again because the bitmap changes the content height.
                cardResBGImg.setImageBitmap(GreetingCardStore.decodeBitmap(filePath, DisplayUtil.dpToPx(this, 320)));
                adjustCardHeight();
                break;
            case 2:
                try {
                    if (isPreview)
                        filePath = greetingCard.getGreetingCardData().getAudioUrl();
                    else {
                        File audioFile = GreetingCardStore.getCardFile(greetingCard.getGreetingCardData().getAudioUrl());
                        filePath = audioFile.getAbsolutePath();
                    }
                    // The audio is opened by file descriptor and prepared synchronously, so the
                    // control can start it right away.
                    FileInputStream fis = new FileInputStream(filePath);
                    audioPlayer.setDataSource(fis.getFD());
                    audioPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Playback starts here only when autoPlay is set and the intent does not mark the
                // card as new.
                if (!getIntent().getBooleanExtra("is_new_card", false) && autoPlay) {
                    cardResControlBtn.performClick();
                }
                break;
            case 3:
                cardResBGImg.setImageResource(R.color.video_backoud_playable_color);
                if (isPreview)
                    filePath = greetingCard.getGreetingCardData().getVedioUrl();
                else {
                    File videoFile = GreetingCardStore.getCardFile(greetingCard.getGreetingCardData().getVedioUrl());
                    filePath = videoFile.getAbsolutePath();
                }
                try {
                    videoView.setDataSource(filePath);
                    videoView.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!getIntent().getBooleanExtra("is_new_card", false) && autoPlay) {
                    cardResControlBtn.performClick();
                }
                break;
        }
        cardResControlBtn.setShowProgress(false);
        cardResControlBtn.setClickable(true);
        bindCardInfo();
    }

    private boolean autoPlay;

    /**
     * Shake detection runs only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (null != cardFlipHelper) {
            cardFlipHelper.start();
        }
    }

    /**
     * Paused audio stops its animation. Paused video gets its control and background back, so a
     * later click restarts playback through the control's listener. The share helper's in-progress
     * flag is reset whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != cardFlipHelper) {
            cardFlipHelper.stop();
        }
        try {
            if (null != audioPlayer && audioPlayer.isPlaying()) {
                audioPlayer.pause();
                ((AnimationDrawable) cardResControlBtn.getDrawable()).stop();
            }
            if (null != videoView && videoView.isPlaying()) {
                cardResControlBtn.setVisibility(View.VISIBLE);
                cardResBGImg.setVisibility(View.VISIBLE);
                videoView.pause();
            }
        } catch (Exception e) {
        }
        if (null != shareUtils)
            shareUtils.shareInProgress = false;
    }

    /**
     * Clearing sInstanceActive here lets the next card screen open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != audioPlayer) {
            try {
                audioPlayer.release();
            } catch (Exception e) {
            }
        }
        if (null != scrollSubscription) {
            scrollSubscription.unsubscribe();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        sInstanceActive = false;
    }

    /**
     * Empty text hides the text block and leaves it out of the fade-in. The date comes from
     * getSendTime, read as seconds and multiplied by 1000. In preview it is today's date.
     */
    private void bindCardInfo() {
        GreetingCard.GreetingCardData data = greetingCard.getGreetingCardData();
        View[] views;
        if (TextUtils.isEmpty(data.getText())) {
            textLayout.setVisibility(View.GONE);
            views = new View[]{senderTv, sendDateTv};
        } else {
            cardTextTv.setText(data.getText());
            views = new View[]{textLayout, senderTv, sendDateTv};
        }
        Calendar calendar = Calendar.getInstance();
        if (!isPreview)
            calendar.setTimeInMillis(greetingCard.getSendTime() * 1000L);

        senderTv.setText(greetingCard.getSenderName());
        // Calendar.MONTH runs from 0 to 11 and indexes the month-name array directly, giving
        // "<month> <day>, <year>".
        sendDateTv.setText(getResources().getStringArray(R.array.month_names_en)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR));

        ViewAnimUtils.animateViews(this, views, 400, R.anim.text_fade_in, null);
    }

    /**
     * Sticky Integer events arrive on the main thread, so a screen that registers after a download
     * ended still gets the last value. The first event switches the control into progress mode and
     * blocks clicks. A value of 100 loads the media, which turns both back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveResLoadProgress(Integer progress) {
        if (!cardResControlBtn.isShowProgress()) {
            cardResControlBtn.setShowProgress(true);
            cardResControlBtn.setClickable(false);
        }
        cardResControlBtn.setProgress(progress);
        if (progress == 100) {
            loadCardMedia();
        }
    }

    /**
     * Back does nothing while the front cover is showing. The close button still works.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mCardFrontCover.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * RESULT_FIRST_USER from the contacts screen is passed on to this screen's caller, and this
     * screen closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_FIRST_USER) {
            setResult(Activity.RESULT_FIRST_USER);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fills width times height pixels with one colour. Creating the bitmap throws if either side
     * is 0. The ARGB_4444 source keeps only 4 bits per channel, and the copy gives the mutable
     * ARGB_8888 bitmap a Canvas needs.
     */
    public Bitmap createColorBitmap(int width, int height, int color) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = color;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }


    /**
     * Every close in this class goes through here. If the home screen is not alive, it opens
     * profile setup when the owner's info is incomplete, or the home screen otherwise. If the home
     * screen is alive, it posts E_FINISH_HOMEACTIVITY on the framework bus.
     */
    @Override
    public void finish() {
        if (!isHomePageAlive() && !UserInfoSettingActivity.isInfoComplete(QualaZoApplication.currentOwner)) {
            Intent intent = new Intent(GreetingCardShowActivity.this, UserInfoSettingActivity.class);
            intent.putExtra("checkstate", false);
            startActivity(intent);
        } else if (!isHomePageAlive()) {
            Intent intent = new Intent(GreetingCardShowActivity.this, HomeActivity.class);
            startActivity(intent);
        } else {
            EventBus.onPostReceived("E_FINISH_HOMEACTIVITY", null);
        }
        super.finish();
    }

    /**
     * Has no body, so its call in onCreate has no effect.
     */
    private void initPlaceholder() {
    }

    /**
     * One handler serves all share icons. It creates ShareUtils on first use and sets title,
     * description, image and link, then calls the platform that matches the icon clicked.
     */
    @OnClick({R.id.share_icon_wechar, R.id.share_icon_wechar_moment, R.id.share_icon_weibo, R.id.share_icon_qq, R.id.share_icon_qzone, R.id.share_icon_facebook, R.id.share_icon_twitter})
    public void onClick(View v) {
        if (null == shareUtils)
            shareUtils = new ShareUtils(this);
        // The bundled share image is written once, and later shares reuse the saved file.
        if (!FileUtils2.exists(cardShareImagePath)) {
            FileUtils2.saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.card_share_abbreviations), "card_share_image");
        }
        shareUtils.setTitle(getString(R.string.card_share_title));
        shareUtils.setDescription(getString(R.string.share_context));
        shareUtils.setImagePath(cardShareImagePath);
        StringBuffer sb = new StringBuffer("http://m.share.example/share/index.php?uid=");
        sb.append(QualaZoApplication.currentOwner.getQualazoId());
        // Type 0 adds no type parameter, so a card without media is shared with only uid, tid and
        // state.
        switch (cardType) {
            case 1:
                sb.append("&type=img");
                break;
            case 2:
                sb.append("&type=audio");
                break;
            case 3:
                sb.append("&type=video");
                break;
        }
        // The state parameter follows the same language check that chose the visible share icons.
        sb.append("&tid=").append(greetingCard.getGreetingCardId()).append("&state=").append(DisplayUtil.isChinese(this) ? "cn" : "en");
        shareUtils.setUrl(sb.toString());
        switch (v.getId()) {
            case R.id.share_icon_wechar:
                shareUtils.shareToWechat(3);
                break;
            case R.id.share_icon_wechar_moment:
                shareUtils.shareToWechatMoment(3);
                break;
            case R.id.share_icon_weibo:
                shareUtils.shareToWeibo(3);
                break;
            case R.id.share_icon_facebook:
                shareUtils.shareToFacebook(3, this);
                break;
            case R.id.share_icon_twitter:
                shareUtils.shareToTwitter(3);
                break;
            case R.id.share_icon_qq:
                shareUtils.shareToQq(3);
                break;
            case R.id.share_icon_qzone:
                shareUtils.shareToQzone(3);
                break;

        }
    }
}
