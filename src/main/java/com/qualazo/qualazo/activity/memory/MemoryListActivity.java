/*
 * Shows the user's memory entries as a paged list that loads more when pulled up from the bottom,
 * and offers buttons that open the screens for adding a text, photo, voice or video memory. List
 * data arrives asynchronously: MemoryController.getList asks for a page, and the result comes back
 * as an event-bus event handled on the UI thread, which either replaces or extends the adapter and
 * then advances page. Unless the intent carries isOpened, an entry cover pulses a hint and waits
 * for a shake, then turns itself away through PageWidget with a swipe the code injects itself.
 * Helpers also fill in-place detail layers for text, photo, audio and video entries, each with its
 * own top bar and a delete action whose result also arrives as an event.
 */
package com.qualazo.qualazo.activity.memory;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.component.bitmap.BitmapUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.FrameAnimator;
import com.qualazo.qualazo.widget.PageWidget;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshBase;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshListView;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;

import image.ImageLoader;
import sz.itguy.wxlikevideo.camera.CameraUtils;

/**
 * One object serves as event subscriber, pull-to-refresh listener, click listener for every button
 * and item-click listener for the list, so every callback shares the fields below.
 */
public class MemoryListActivity extends BaseActivity implements SubscriberListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.memory_list_list)
    public PullToRefreshListView listView;
    @BindView(R.id.activity_memory_list_layout)
    public View layout;
    @BindView(R.id.memory_list_empty)
    public LinearLayout emptyLayout;
    @BindView(R.id.activity_memory_list_empty_iv)
    public ImageView emptyIv;
    @BindView(R.id.activity_memory_list_empty_diary)
    public LinearLayout emptyDiary;
    @BindView(R.id.activity_memory_list_empty_photo)
    public LinearLayout emptyPhoto;
    @BindView(R.id.activity_memory_list_empty_vedio)
    public LinearLayout emptyVedio;
    @BindView(R.id.activity_memory_list_empty_voice)
    public LinearLayout emptyVoice;
    @BindView(R.id.memory_btn_layout)
    public LinearLayout btnLayout;
    @BindView(R.id.memory_btn_close)
    public ImageView btnClose;
    @BindView(R.id.memory_btn_say)
    public LinearLayout btnSay;
    @BindView(R.id.memory_btn_photo)
    public LinearLayout btnPhoto;
    @BindView(R.id.memory_btn_voice)
    public LinearLayout btnVoice;
    @BindView(R.id.memory_btn_vedio)
    public LinearLayout btnVedio;
    @BindView(R.id.memory_btn_bg)
    public TextView btnBg;
    @BindView(R.id.list_say_layout)
    View sayLayout;
    @BindView(R.id.memory_say_tx)
    TextView Saytv;
    @BindView(R.id.list_photo_layout)
    View photoView;
    @BindView(R.id.memory_photo_show_vp)
    public ViewPager vp;
    @BindView(R.id.memory_photo1_show_tv)
    public TextView photoTv;
    @BindView(R.id.list_audio_layout)
    View audioView;
    @BindView(R.id.audio_layout)
    public FrameLayout audioLayout;
    @BindView(R.id.audio_gif)
    public ImageView audioGif;
    @BindView(R.id.memory_photo_show_tv)
    public TextView audioTv;
    @BindView(R.id.list_vedio_layout)
    View vedioView;
    @BindView(R.id.vedio_video_view)
    ScalableVideoView mScalableVideoView;
    @BindView(R.id.vedio_show_tv)
    public TextView vedioTv;
    @BindView(R.id.activity_memory_list_enter_layout)
    public View enterLayout;
    @BindView(R.id.layout_memory_list_enter)
    public View layoutEnter;
    @BindView(R.id.layout_memory_list_enter_diary)
    public View layoutDiary;
    @BindView(R.id.layout_memory_list_enter_picture)
    public View layoutPicture;
    @BindView(R.id.layout_memory_list_enter_voice)
    public View layoutVoice;
    @BindView(R.id.layout_memory_list_enter_vedio)
    public View layoutVedio;
    @BindView(R.id.memory_enter_logo)
    public ImageView logo;
    @BindView(R.id.memory_enter_tap)
    public ImageView tap;
    @BindView(R.id.memory_enter_diary)
    public ImageView diary;
    @BindView(R.id.memory_enter_close)
    public TextView close;
    @BindView(R.id.vedio_play_btn)
    ImageView mVideoPlayBtn;
    @BindView(R.id.make_card_audio_play_btn)
    ImageView mAudioVideoPlayBtn;
    @BindView(R.id.vedio_conver_layer)
    ImageView mMakeCardTopCoverIv;
    @BindView(R.id.page_view)
    public PageWidget pageWidget;
    /**
     * Ordered drawable frames for a frame-by-frame animation; the order of the entries is the
     * playback order.
     */
    public static final int []  successGif = new int[]{
            R.drawable.zpfw_00010,R.drawable.zpfw_00011,R.drawable.zpfw_00012,
            R.drawable.zpfw_00013,R.drawable.zpfw_00014,R.drawable.zpfw_00015,
            R.drawable.zpfw_00016,R.drawable.zpfw_00017,R.drawable.zpfw_00018,
            R.drawable.zpfw_00019,R.drawable.zpfw_00020,R.drawable.zpfw_00021,
            R.drawable.zpfw_00022,R.drawable.zpfw_00023,R.drawable.zpfw_00024,
            R.drawable.zpfw_00025,R.drawable.zpfw_00026,R.drawable.zpfw_00027,
            R.drawable.zpfw_00028,R.drawable.zpfw_00029,R.drawable.zpfw_00030,
            R.drawable.zpfw_00031,R.drawable.zpfw_00032,R.drawable.zpfw_00033,
            R.drawable.zpfw_00034,R.drawable.zpfw_00035,R.drawable.zpfw_00036,
            R.drawable.zpfw_00037,R.drawable.zpfw_00038,R.drawable.zpfw_00039,
            R.drawable.zpfw_00040,R.drawable.zpfw_00041,R.drawable.zpfw_00042,
            R.drawable.zpfw_00043,R.drawable.zpfw_00044,R.drawable.zpfw_00045,
            R.drawable.zpfw_00046,R.drawable.zpfw_00047,R.drawable.zpfw_00048,
            R.drawable.zpfw_00049,R.drawable.zpfw_00050,R.drawable.zpfw_00051,
            R.drawable.zpfw_00052,R.drawable.zpfw_00053,R.drawable.zpfw_00054,
            R.drawable.zpfw_00055,R.drawable.zpfw_00056,R.drawable.zpfw_00057,
            R.drawable.zpfw_00058,R.drawable.zpfw_00059,R.drawable.zpfw_00060,
            R.drawable.zpfw_00061,R.drawable.zpfw_00062,R.drawable.zpfw_00063,
            R.drawable.zpfw_00064,R.drawable.zpfw_00065,R.drawable.zpfw_00066,
            R.drawable.zpfw_00067,R.drawable.zpfw_00068,R.drawable.zpfw_00069,
            R.drawable.zpfw_00070,R.drawable.zpfw_00071,R.drawable.zpfw_00072,
            R.drawable.zpfw_00073,R.drawable.zpfw_00074,R.drawable.zpfw_00075,
            R.drawable.zpfw_00076,R.drawable.zpfw_00077,R.drawable.zpfw_00078,
            R.drawable.zpfw_00079,R.drawable.zpfw_00080,R.drawable.zpfw_00081,
            R.drawable.zpfw_00082,R.drawable.zpfw_00083,R.drawable.zpfw_00084,
            R.drawable.zpfw_00085,R.drawable.zpfw_00086,R.drawable.zpfw_00087,
            R.drawable.zpfw_00088,R.drawable.zpfw_00089};
    /**
     * Created only when the entry cover is shown. After the page turn it is stopped and set to
     * null under the activity's lock, so the null checks in onPause and onResume then skip it.
     */
    private ShakeMonitor mShakeMonitor;
    /**
     * Backs the list. It is replaced on a first-page load and extended on later pages; onRefresh,
     * onItemClick and the flip button read it.
     */
    private MemoryListAdapter adapter;
    private PhotoPagerAdapter imageAdapter;
    /**
     * Index of the next page to request. It is reset to 0 before a full reload and incremented
     * after each successful load, so after the first page arrives it holds 1.
     */
    private int page = 0;
    /**
     * Total number of entries the server reports in the "count" field of a list response.
     * onRefresh compares it with the adapter's count to decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Becomes true after the first successful list load. compareAndSet(true, true) is used as a
     * plain read: it succeeds, changing nothing, only when the flag is already true.
     */
    private AtomicBoolean inited = new AtomicBoolean(false);
    private boolean started = false;
    /**
     * Whether the top bar and caption are visible in the video layer. showOrHideTitle flips this
     * before applying it, so callers that want a fixed result set it to the opposite value first.
     */
    private boolean isShowVedioTitle = true;
    /**
     * Same toggle as the video flag, but for the photo layer's top bar and its "n/total" caption.
     */
    private boolean isShowPhotoTitle = true;
    /**
     * Set by initPhotoView. In single mode the photo layer shows no title or caption, and tapping
     * a photo closes the activity.
     */
    private boolean isSingleMode = false;
    /**
     * Created afresh by each initAudioView call and released in onDestroy. The click handlers that
     * use it assume it already exists.
     */
    private MediaPlayer mPlayer;
    FrameAnimator audioGifAnimator;
    /**
     * Makes the tap hint pulse forever: the end of each alpha animation starts the other one, so
     * the two alternate until the view is hidden or the activity ends.
     */
    private void initAnims() {
        final Animation small = AnimationUtils.loadAnimation(this, R.anim.alaph_to20);
        final Animation big = AnimationUtils.loadAnimation(this, R.anim.alaph_to100);
        small.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tap.startAnimation(big);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        big.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tap.startAnimation(small);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tap.startAnimation(small);
    }
    /**
     * Shows the audio layer with its title and caption at once. The player and the play button are
     * wired up one second later, through the shared handler.
     */
    private void initAudio(final MemoryBean bean) {
        audioView.setVisibility(View.VISIBLE);
        initAudioTitle(bean);
        setAudioContent(bean);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAudioView(bean);
            }
        },1000);
        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
    }
    /**
     * Called from the prepared callback, so a tap on the audio area can only pause a player that
     * was ready. Tapping while nothing is playing does nothing.
     */
    private void initAudioListener(){
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                    mPlayer.pause();
                    audioGifAnimator.stop();
                }
            }
        });
    }
    /**
     * Sets a white top bar for the audio layer. Its back action pauses any playback and stops the
     * voice animation before returning to the list view.
     */
    private void initAudioTitle(final MemoryBean bean) {
        setTopBackIcon(R.drawable.back_icon_white);
        // create_time is read as milliseconds since the epoch and formatted in the device's time
        // zone and default locale.
        setTopTitle(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(bean.create_time)));
        setTopTitleColor(getResources().getColor(R.color.text_color_white_important));
        setTopRightIcon(R.drawable.memory_photo_show_delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeleteDialog(bean);
            }
        });
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                    mPlayer.pause();
                    audioGifAnimator.stop();
                }
                initListTitle();
            }
        });
    }
    /**
     * Builds the voice animation from MemoryAudioActivity's frames, then prepares a new
     * MediaPlayer for the entry's audio_url without blocking.
     */
    private void initAudioView(final MemoryBean bean) {
        try {
            Logger.log("audio_url:"+bean.audio_url);
            Logger.log("uri:"+Uri.parse(bean.audio_url));
            audioGifAnimator = new FrameAnimator(audioGif, MemoryAudioActivity.VOICE_FRAMES, 10, false);
            mPlayer = new MediaPlayer();
            // prepareAsync() returns at once. The play button takes taps, and the pause listener is
            // attached, only once this player is ready; a failure is only printed and leaves the
            // button disabled.
            mAudioVideoPlayBtn.setEnabled(false);
            mPlayer.setDataSource(this, Uri.parse(bean.audio_url));
            mPlayer.setOnPreparedListener(mp -> {
                // Ignores a prepared callback from a player that has since been replaced, so an
                // older player cannot enable the button for the current one.
                if (mp != mPlayer) return;
                mAudioVideoPlayBtn.setEnabled(true);
                initAudioListener();
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Start playback, hide the button and animate. The completion listener, set anew on each
        // start, shows the button again and stops the animation at the end of the clip.
        mAudioVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.start();
                mAudioVideoPlayBtn.setVisibility(View.GONE);
                audioGifAnimator.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                        audioGifAnimator.stop();
                    }
                });
            }
        });
    }
    /**
     * Styles the text in three parts. With content "Hello", "H" gets the big style, "ell" the
     * small one, and the final "o" keeps the TextView's default style. The content needs at least
     * two characters, or the second span range is invalid.
     */
    private void initContent(MemoryBean bean) {
        SpannableString ss = new SpannableString(bean.content);
        ss.setSpan(
                new TextAppearanceSpan(MemoryListActivity.this, R.style.memory_say_text_style_big),
                0,1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new TextAppearanceSpan(MemoryListActivity.this, R.style.memory_say_text_style_small),
                1,bean.content.length()-1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Saytv.setText(ss,TextView.BufferType.SPANNABLE);
    }
    /**
     * Shows the entry's cover image over the video view until playback starts.
     */
    private void  initCover(MemoryBean bean) {
        mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
        ImageLoader.display(this, mMakeCardTopCoverIv, bean.cover_url);
    }
    /**
     * Hides all four detail layers and restores the list's top bar. If the first load has
     * finished, it reloads from page 0 so any change made meanwhile shows up; before that, the
     * load from onCreate is still pending.
     */
    private void initListTitle() {
        sayLayout.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        vedioView.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        initTopBar();
        if(inited.compareAndSet(true, true)) {
            page = 0;
            MemoryController.getInstance().getList(0);
        }
    }
    /**
     * PULL_FROM_END lets only a pull at the bottom of the list trigger onRefresh, which here loads
     * the next page; the labels set on that loading layout read as load-more text.
     */
    private void initListView() {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayout(false, true).setPullLabel(
                getString(R.string.memory_list_load_more));
        listView.getLoadingLayout(false, true).setRefreshingLabel(
                getString(R.string.memory_list_loading));
        listView.getLoadingLayout(false, true).setReleaseLabel(
                getString(R.string.memory_list_load_more));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }
    /**
     * All these views go to the one onClick switch below, so any view added here needs a case
     * there.
     */
    private void initListener() {
        btnBg.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnSay.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnVedio.setOnClickListener(this);
        emptyDiary.setOnClickListener(this);
        emptyPhoto.setOnClickListener(this);
        emptyVoice.setOnClickListener(this);
        emptyVedio.setOnClickListener(this);
        layoutDiary.setOnClickListener(this);
        layoutPicture.setOnClickListener(this);
        layoutVoice.setOnClickListener(this);
        layoutVedio.setOnClickListener(this);
    }
    /**
     * Same white top bar as the other media layers, except in single mode, where it is left
     * unchanged.
     */
    private void initPhotoTitle(final MemoryBean bean) {
        if(isSingleMode) return;
        setTopBackIcon(R.drawable.back_icon_white);
        setTopTitle(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(bean.create_time)));
        setTopTitleColor(getResources().getColor(R.color.text_color_white_important));
        setTopRightIcon(R.drawable.memory_photo_show_delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeleteDialog(bean);
            }
        });
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListTitle();
            }
        });
    }
    /**
     * The mode flag must be stored before initPhotoTitle and setPhotoContent run, because both
     * check it. The caption starts visible and shows the first image's index.
     */
    private void initPhotoView(boolean isSingleMode,MemoryBean bean) {
        isShowPhotoTitle = true;
        this.isSingleMode =  isSingleMode;
        photoView.setVisibility(View.VISIBLE);
        initPhotoTitle(bean);
        initViewPager(bean);
        setPhotoContent(0,bean);
    }
    /**
     * Shows the text layer and sets its black top bar and styled text.
     */
    private void initSay(MemoryBean bean) {
        sayLayout.setVisibility(View.VISIBLE);
        initSayTitle(bean);
        initContent(bean);
    }
    /**
     * Sets up the shake that dismisses the entry cover. Each shake captures the whole screen and
     * the list layout as bitmaps, feeds them to PageWidget, then injects a swipe so the cover
     * seems to turn like a page.
     */
    private void initShakeListener() {
        mShakeMonitor = new ShakeMonitor(this);
        mShakeMonitor.isEnablePhoneShake(false);
        mShakeMonitor.setOnEventListener(eventType -> {
            // Without a network connection a shake only shows a toast, and the cover stays in
            // place.
            if(!NetworkUtils2.isNetworkAvailable(this)) {
                ToastUtils.showShortRes(this, R.string.error_net);
                return;
            }
            int screenWidth = LocaleUtils.getScreenWidth(this);
            int screenHeight = LocaleUtils.getScreenHeight(this);
            // Both captures are cropped to the full display size, and each screen-sized bitmap
            // created here is recycled in the delayed cleanup below.
            Bitmap mScreenBitmap = takeScreenShot(this);
            Bitmap mLayoutBitmap = takeViewShot(this, layout);
            pageWidget.setVisibility(View.VISIBLE);
            pageWidget.setSize(screenWidth, screenHeight);
            Bitmap mFBgBitmap = Bitmap.createBitmap(
                    screenWidth, screenHeight,Bitmap.Config.ARGB_8888);
            Bitmap mBBgBitmap = Bitmap.createBitmap(
                    screenWidth, screenHeight,Bitmap.Config.ARGB_8888);
            Canvas mFCanvas = new Canvas(mFBgBitmap);
            Canvas mBCanvas = new Canvas(mBBgBitmap);
            Rect src = new Rect(0, 0, screenWidth, screenHeight);
            mFCanvas.drawBitmap(mScreenBitmap, src, src, null);
            // Until the first touch, both sides of the page show the screen capture.
            pageWidget.setPages(mFBgBitmap, mFBgBitmap);
            pageWidget.setOnTouchListener((v, event) -> {
                if(v == pageWidget) {
                    // On each press the page is reset, and the front and back bitmaps are redrawn
                    // from the screen and layout captures before the turn is tracked.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pageWidget.reset();
                        pageWidget.onPressStart(event.getX(), event.getY());
                        mFCanvas.drawBitmap(mScreenBitmap, src, src, null);
                        if(pageWidget.isTurning()) {
                            mBCanvas.drawBitmap(mLayoutBitmap, src, src, null);
                        } else {
                            mBCanvas.drawBitmap(mLayoutBitmap, src, src, null);
                        }
                        pageWidget.setPages(mFBgBitmap, mBBgBitmap);
                    }
                    return pageWidget.doTouchEvent(event);
                }
                return false;
            });
            // Inject a short swipe so the page widget turns the cover page away
            mHandler.postDelayed(() -> new Thread(()->{
                // sendPointerSync may not run on the main thread, so the gesture is sent from a
                // new thread; Instrumentation delivers it to this app's own window.
                Instrumentation inst = new Instrumentation();
                long downTime = SystemClock.uptimeMillis();
                long eventTime = downTime;
                // A press near the lower-right corner: 300 px in from the right edge and 400 px up
                // from the bottom of the screen.
                MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN,
                        screenWidth - 300, screenHeight - 400, 0);
                inst.sendPointerSync(event);
                float x = screenWidth - 310;
                float y = screenHeight - 410;
                event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, x, y, 0);
                inst.sendPointerSync(event);
                // Five moves to the same point, 10 ms apart, with event times downTime+0 through
                // downTime+40; the release follows at downTime+40.
                for(int i=0; i<5; i++){
                    eventTime = downTime + i * 10;
                    event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, x, y, 0);
                    inst.sendPointerSync(event);
                }
                eventTime = downTime + 40;
                event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
                inst.sendPointerSync(event);
                // 50 ms after the gesture the widget stops taking touches, so user taps cannot
                // drag the page again.
                mHandler.postDelayed(() -> {pageWidget.setEnabled(false);}, 50);
                // Locks on the activity while stopping and clearing the monitor, because this runs
                // on the worker thread while onPause and onResume use the same field on the UI
                // thread.
                synchronized (MemoryListActivity.this) {
                    if (mShakeMonitor != null) {
                        mShakeMonitor.stop();
                        mShakeMonitor = null;
                    }
                }
                // After 2.5 s, once the turn has had time to finish, the cover is hidden and all
                // four bitmaps are recycled. The isRecycled checks keep recycle from being called
                // twice on the same bitmap.
                mHandler.postDelayed(() -> {
                    enterLayout.setVisibility(View.GONE);
                    Logger.log("adapter.count:" + (adapter != null ? adapter.getCount() : 0));
                    if(adapter != null && adapter.getCount() > 0) {

                    }
                    if (mScreenBitmap != null && !mScreenBitmap.isRecycled()) {
                        mScreenBitmap.recycle();
                    }
                    if (mLayoutBitmap != null && !mLayoutBitmap.isRecycled()) {
                        mLayoutBitmap.recycle();
                    }
                    if (mFBgBitmap != null && !mFBgBitmap.isRecycled()) {
                        mFBgBitmap.recycle();
                    }
                    if (mBBgBitmap != null && !mBBgBitmap.isRecycled()) {
                        mBBgBitmap.recycle();
                    }
                }, 2500);
            }).start(),100);
        });
    }
    /**
     * Shows the video layer. Setting the flag to false and then toggling it leaves the top bar and
     * caption visible, so setVedioContent also shows the caption. The player is set up 200 ms
     * later on a new thread.
     */
    private void initVedio(final MemoryBean bean) {
        vedioView.setVisibility(View.VISIBLE);
        isShowVedioTitle = false;
        showOrHideTitle();
        initVedioTitle(bean);
        initCover(bean);
        setVedioContent(bean);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initVedioView(bean);
                    }
                }).start();
            }
        },200);
    }
    /**
     * White top bar for the video layer; back returns to the list view without pausing the video.
     */
    private void initVedioTitle(final MemoryBean bean) {
        setTopBackIcon(R.drawable.back_icon_white);
        setTopTitle(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(bean.create_time)));
        setTopTitleColor(getResources().getColor(R.color.text_color_white_important));
        setTopRightIcon(R.drawable.memory_photo_show_delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeleteDialog(bean);
            }
        });
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListTitle();
            }
        });
    }
    /**
     * Shows the play button and prepares the video. The tap listener on the video pauses only
     * while it is playing: it brings back the cover and shows the title again by setting the flag
     * to false before toggling.
     */
    private void initVedioView(final MemoryBean bean) {
        try {
            mVideoPlayBtn.setVisibility(View.VISIBLE);
            mScalableVideoView.setDataSource(bean.vedio_url);
            mScalableVideoView.prepare();
            mScalableVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScalableVideoView.isPlaying()) {
                        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                        mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
                        mScalableVideoView.pause();
                        isShowVedioTitle = false;
                        showOrHideTitle();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starting playback hides the cover and the play button. The toggle here flips the current
        // state, which after initVedio hides the title while playing. When the clip ends, the
        // listener shows the button again and forces the title back on.
        mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableVideoView.start();
                mScalableVideoView.setVisibility(View.VISIBLE);
                mMakeCardTopCoverIv.setVisibility(View.GONE);
                mVideoPlayBtn.setVisibility(View.GONE);
                showOrHideTitle();
                mScalableVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mVideoPlayBtn.setVisibility(View.VISIBLE);
                        isShowVedioTitle = false;
                        showOrHideTitle();
                    }
                });
            }
        });
    }
    /**
     * Creates one full-size ImageView per URL in img_url, all up front. Each call also adds one
     * more page listener to vp, which keeps the caption index in step with the page shown.
     */
    private void initViewPager(MemoryBean bean) {
        vp.addOnPageChangeListener(new PhotoPageListener(bean));
        ImageView[] views = new ImageView[bean.img_url.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(this);
            views[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            views[i].setLayoutParams(param);
            // Tapping a photo closes the activity in single mode; otherwise it toggles the top bar
            // and the caption together.
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSingleMode) {
                        finish();
                        return;
                    }
                    showOrHidePhotoTitle();
                }
            });
        }
        imageAdapter = new PhotoPagerAdapter(views, bean);
        vp.setAdapter(imageAdapter);
    }
    /**
     * Picks the Chinese or English artwork for the entry cover, based on LocaleUtils.
     */
    private void initViews() {
        if(LocaleUtils.isChinese(this)) {
            logo.setImageResource(R.drawable.memory_enter_logo_ch);
            tap.setImageResource(R.drawable.memory_enter_tap_ch);
            diary.setImageResource(R.drawable.memory_enter_diary_ch);
        } else {
            logo.setImageResource(R.drawable.memory_enter_logo_en);
            tap.setImageResource(R.drawable.memory_enter_tap_en);
            diary.setImageResource(R.drawable.memory_enter_diary_en);
        }
    }
    /**
     * Shows the add menu and its dimmed background; onCloseClicked hides both, and every add
     * action below calls it after starting its screen.
     */
    private void onAddClicked() {
        btnBg.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
    }
    private void onCloseClicked() {
        btnBg.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
    }
    private void onPhotoClicked() {
        startActivity(new Intent(this, MemoryPhotoSelectActivity.class));
        onCloseClicked();
    }
    private void onSayClicked() {
        startActivity(new Intent(this, MemorySayActivity.class));
        onCloseClicked();
    }
    /**
     * Checks that the default camera can be opened before starting the recorder. If it cannot, a
     * dialog offers this app's system settings page and the menu stays open.
     */
    private void onVedioClicked() {
        Camera camera = CameraUtils.openCamera(CameraUtils.getDefaultCameraId());
        if(camera == null) {
            ContentDialog dialog = new ContentDialog(this);
            dialog.setMessage(R.string.open_camera_error1);
            dialog.setConfirmAction(R.string.immediately_receive,  new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // The probe camera is released before MemoryVedioActivity starts, so that screen can
            // open the camera itself.
            camera.release();
            startActivity(new Intent(this, MemoryVedioActivity.class));
            onCloseClicked();
        }
    }
    /**
     * Starts the voice recorder only if RECORD_AUDIO is already granted; otherwise a dialog points
     * to this app's settings page.
     */
    private void onVoiceClicked() {
        if(!PermissionHelper.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            ContentDialog dialog = new ContentDialog(this);
            dialog.setMessage(R.string.open_audio_error);
            dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startActivity(new Intent(this, MemoryAudioActivity.class));
            onCloseClicked();
        }
    }
    private void setAudioContent(MemoryBean bean) {
        audioTv.setVisibility(View.VISIBLE);
        audioTv.setText(bean.content);

    }
    /**
     * position is 0-based. For a three-image entry at position 0 with content "Trip", the caption
     * reads "1/3  Trip". In single mode the caption is always hidden.
     */
    private void setPhotoContent(int position, MemoryBean bean) {
        if(isSingleMode) {
            photoTv.setVisibility(View.GONE);
            return;
        }
        photoTv.setVisibility(isShowPhotoTitle ? View.VISIBLE : View.GONE);
        String content = (position + 1) + "/" + bean.img_url.length
                + "  " + bean.content;
        photoTv.setText(content);
    }
    private void setVedioContent(MemoryBean bean) {
        vedioTv.setVisibility(isShowVedioTitle ? View.VISIBLE : View.GONE);
        vedioTv.setText(bean.content);
    }
    /**
     * Toggles the photo layer's top bar and caption together, so the two always share one
     * visibility.
     */
    private void showOrHidePhotoTitle() {
        isShowPhotoTitle = !isShowPhotoTitle;
        getTopBar().setVisibility(isShowPhotoTitle?View.VISIBLE:View.GONE);
        photoTv.setVisibility(isShowPhotoTitle ? View.VISIBLE : View.GONE);
    }
    /**
     * Toggles the video layer's top bar and caption together; see the isShowVedioTitle field for
     * how callers force a state.
     */
    private void showOrHideTitle() {
        isShowVedioTitle = !isShowVedioTitle;
        getTopBar().setVisibility(isShowVedioTitle?View.VISIBLE:View.GONE);
        vedioTv.setVisibility(isShowVedioTitle ? View.VISIBLE : View.GONE);
    }
    /**
     * Each detail screen gets the tapped bean under the "M_IMAGES" extra key.
     */
    private void startAudioShowActivity(MemoryBean bean) {
        Intent intent = new Intent(this, MemoryAudioShowActivity.class);
        intent.putExtra("M_IMAGES", bean);
        startActivity(intent);
    }
    private void startImageShowActivity(MemoryBean bean) {
        Intent intent = new Intent(this, MemoryPhotoShowActivity.class);
        // The photo screen also gets M_SINGLE set to false.
        intent.putExtra("M_SINGLE", false);
        intent.putExtra("M_IMAGES", bean);
        startActivity(intent);
    }
    private void startSayShowActivity(MemoryBean bean) {
        Intent intent = new Intent(this, MemorySayShowActivity.class);
        intent.putExtra("M_IMAGES", bean);
        startActivity(intent);
    }
    private void startVedioShowActivity(MemoryBean bean) {
        Intent intent = new Intent(this, MemoryVedioShowActivity.class);
        intent.putExtra("M_IMAGES", bean);
        startActivity(intent);
    }
    /**
     * Captures the window's decor view through its drawing cache. createBitmap crops a copy to the
     * display's width and height, so the cache can be destroyed before returning.
     */
    private static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap screenShot = Bitmap.createBitmap(drawingCache, 0, 0, width, height);
        view.destroyDrawingCache();
        return screenShot;
    }
    /**
     * Same capture as takeScreenShot, but for a single view; it is still cropped to the display
     * size, so the view's cache must be at least that large.
     */
    private static Bitmap takeViewShot(Activity activity, View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        bitmap = Bitmap.createBitmap(drawingCache, 0, 0, width, height);
        view.destroyDrawingCache();
        return bitmap;
    }
    /**
     * Confirming asks MemoryController to delete the bean and closes the dialog. Success or
     * failure arrives later as E_MEMORY_DELETE_SUCCESSED or E_MEMORY_DELETE_FAILED.
     */
    public void getDeleteDialog(final MemoryBean bean) {
        final ContentDialog dialog = new ContentDialog(this);
        dialog.setTitleText("");
        dialog.setMessage(R.string.memory_delete);
        dialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoryController.getInstance().delete(bean);
                dialog.dismiss();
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
    /**
     * The text layer uses a black back icon, black title and plain delete icon, unlike the white
     * icons of the photo, audio and video layers.
     */
    protected void initSayTitle(final MemoryBean bean) {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(bean.create_time)));
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
        setTopRightIcon(R.drawable.delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeleteDialog(bean);
            }
        });
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListTitle();
            }
        });
    }
    /**
     * List-mode top bar: back closes the activity, and the right icon, set directly here after
     * setTopRightGone, switches to another list view.
     */
    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.layer_bg_white);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
        setTopTitle(getString(R.string.memory_list_title1));
        setTopRightGone();
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView rightIv = getTopRightIcon();
        rightIv.setImageResource(R.drawable.memory_list_flip);
        // Posts E_MEMORY_LIST_SWITCH with the loaded entries, the total count, and page and
        // position 0, then closes this screen. Before the first load the adapter is null and the
        // tap does nothing.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) return;
                QualaZoHttpParams params = new QualaZoHttpParams("", "");
                params.putUserDefine("list", adapter.resource);
                params.putUserDefine("count", totalCount);
                params.putUserDefine("page", 0);
                params.putUserDefine("pos", 0);
                EventBus.onPostReceived("E_MEMORY_LIST_SWITCH", params);
                MemoryListActivity.this.finish();
            }
        });
    }
    /**
     * The empty-state tiles, the add menu and the entry cover each offer the same four actions, so
     * several view ids share each handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_memory_list_empty_diary:
                onSayClicked();
                break;
            case R.id.activity_memory_list_empty_photo:
                onPhotoClicked();
                break;
            case R.id.activity_memory_list_empty_voice:
                onVoiceClicked();
                break;
            case R.id.activity_memory_list_empty_vedio:
                onVedioClicked();
                break;
            // Tapping the dimmed background closes the add menu just like its close button.
            case R.id.memory_btn_bg:
            case R.id.memory_btn_close:
                onCloseClicked();
                break;
            case R.id.memory_btn_say:
                onSayClicked();
                break;
            case R.id.memory_btn_photo:
                onPhotoClicked();
                break;
            case R.id.memory_btn_voice:
                onVoiceClicked();
                break;
            case R.id.memory_btn_vedio:
                onVedioClicked();
                break;
            case R.id.memory_enter_close:
                finish();
                break;
            case R.id.layout_memory_list_enter_diary:
                onSayClicked();
                break;
            case R.id.layout_memory_list_enter_picture:
                onPhotoClicked();
                break;
            case R.id.layout_memory_list_enter_voice:
                onVoiceClicked();
                break;
            case R.id.layout_memory_list_enter_vedio:
                onVedioClicked();
                break;
        }
    }
    /**
     * Views are bound before anything touches them, and event handlers are injected before the
     * first getList(0), so its result event finds this subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_list);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        Intent intent = getIntent();
        MemoryController.getInstance().getList(0);

        initListView();
        initListener();
        AppUtils.setLightStatusBar(this, false);
        initViews();
        // isOpened true skips the entry cover, so no shake monitor or hint animation is created
        // and mShakeMonitor stays null.
        if(intent.getBooleanExtra("isOpened", false)) {
            enterLayout.setVisibility(View.GONE);
        } else {
            initShakeListener();
            initAnims();
        }
        JewelryManager.getInstance().showNotConnectedError();
        close.setOnClickListener(this);
    }
    /**
     * The controller's error message is shown as given.
     */
    @EventInject(eventType = "E_MEMORY_DELETE_FAILED", runThread = TaskType.UI)
    public void onDeleteMemoryFailed(EventData data) {
        ToastUtils.showShort(this, ((QualaZoHttpParams) data).errorMsg);
    }
    /**
     * After a delete, returning to list mode also reloads from page 0, because inited is already
     * true by then.
     */
    @EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.UI)
    public void onDeleteMemorySuccessed(EventData data) {
        ToastUtils.showShortRes(this, R.string.memory_delete_success);
        initListTitle();
    }
    /**
     * Unregisters from every event so late results do not reach a destroyed activity, then
     * releases the player; any error from release is printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterListenerAll(this);
        try {
            if(mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Exceptions thrown by this subscriber's event handlers are ignored.
     */
    @Override
    public void onEventException(String eventType, EventData data, Throwable e) {

    }
    /**
     * Ends the pull indicator so a failed load-more does not leave it spinning.
     */
    @EventInject(eventType = "E_MEMORY_GET_LIST_FAILED", runThread = TaskType.UI)
    public void onGetMemoryListFailed(EventData data) {
       listView.onRefreshComplete();
       ToastUtils.showShortRes(this, R.string.error_net);
    }

    /**
     * The result carries the page's entries under "MemoryBeanList" and the server total under
     * "count"; a missing count would make the unboxing throw.
     */
    @EventInject(eventType = "E_MEMORY_GET_LIST_SUCCESSED", runThread = TaskType.UI)
    public void onGetMemoryListSuccessed(EventData data) {
        QualaZoHttpParams params = (QualaZoHttpParams) data;
        ArrayList<MemoryBean> list = (ArrayList<MemoryBean>) params.getUserDefine("MemoryBeanList");
        totalCount = ((Integer) params.getUserDefine("count")).intValue();
        // page is 0 for a first or full reload, which builds a new adapter so old rows are
        // dropped. Any later page is appended. Example: the first load runs with page 0 and leaves
        // page at 1; a pull-up requests page 1, appends it, and leaves page at 2.
        if(adapter != null && page != 0){
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MemoryListAdapter(this, list);
            listView.setAdapter(adapter);
            // An empty first page swaps the list and its entry buttons for the empty-state tiles
            // and the localized paper image; any other first page shows the list again.
            if (page == 0 && (list == null || list.size() == 0)) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                layoutEnter.setVisibility(View.GONE);
                if (LocaleUtils.isChinese(this)) {
                    emptyIv.setImageResource(R.drawable.memory_list_paper_ch);
                } else {
                    emptyIv.setImageResource(R.drawable.memory_list_paper_en);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                layoutEnter.setVisibility(View.VISIBLE);
            }
        }
        // Counts pages received, so the next getList in onRefresh asks for the page after this
        // one.
        page++;
        listView.onRefreshComplete();
        inited.set(true);
        if(!started) {
            started = true;
        }
    }
    /**
     * Hands the whole loaded list, the total, the next page index and the tapped index to the
     * E_MEMORY_LIST_SWITCH subscriber, then closes this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QualaZoHttpParams params = new QualaZoHttpParams("", "");
        params.putUserDefine("list", adapter.resource);
        params.putUserDefine("count", totalCount);
        params.putUserDefine("page", page);
        // The position is shifted down by one, so a tap at position 1 is sent as index 0 in the
        // adapter's list.
        params.putUserDefine("pos", position - 1);
        EventBus.onPostReceived("E_MEMORY_LIST_SWITCH", params);
        MemoryListActivity.this.finish();
    }
    /**
     * Stops listening for shakes and pauses any audio or video, showing its play button again so
     * playback can be resumed by hand.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mShakeMonitor != null) {
            mShakeMonitor.stop();
        }
        try {
            if(mPlayer != null && mPlayer.isPlaying()) {
                mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                mPlayer.pause();
                audioGifAnimator.stop();
            }
            if(mScalableVideoView != null && mScalableVideoView.isPlaying()) {
                mVideoPlayBtn.setVisibility(View.VISIBLE);
                mScalableVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pull-up at the bottom loads the next page. Nothing happens before the first load, since the
     * adapter is still null.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if(adapter == null) return;
        // When every entry is already loaded, say 20 of a total of 20, only a toast is shown; the
        // pull indicator closes after 500 ms instead of at once so it doesn't snap shut
        // mid-gesture.
        if(adapter.getCount() >= totalCount) {
            ToastUtils.showShortRes(this, R.string.memory_list_no);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            },500);
            return;
        }
        MemoryController.getInstance().getList(page);
    }
    /**
     * On return from another screen, such as an add screen, the list reloads from page 0 once the
     * first load has finished. The shake monitor restarts if the cover is still up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(inited.compareAndSet(true, true)) {
            page = 0;
            MemoryController.getInstance().getList(0);
        }
        if(mShakeMonitor != null) {
            mShakeMonitor.start();
        }
        if(LocaleUtils.isChinese(this)) {
            emptyIv.setImageResource(R.drawable.memory_list_paper_ch);
        } else {
            emptyIv.setImageResource(R.drawable.memory_list_paper_en);
        }
    }
    /**
     * A successful save elsewhere closes this screen.
     */
    @EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.UI)
    public void onSaveSuccessed(EventData data) {
        finish();
    }
    /**
     * Keeps the photo caption's "n/total" index in step with the page the user swipes to.
     */
    private class PhotoPageListener implements ViewPager.OnPageChangeListener {
        private MemoryBean bean;
        public PhotoPageListener(MemoryBean bean) {
            this.bean = bean;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPhotoContent(position, bean);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Pages over the pre-made ImageViews in order. Each view is added to the pager when it is
     * first needed and removed when the pager lets it go, and its image is loaded again on each
     * add, with the launcher icon as the placeholder.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private ImageView[] views;
        BitmapUtils bitmapUtils;
        MemoryBean bean;
        public PhotoPagerAdapter(ImageView[] views, MemoryBean bean) {
            this.views = views;
            bitmapUtils = new BitmapUtils(MemoryListActivity.this);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_launcher);
            this.bean = bean;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views[position]);

        }

        @Override
        public int getCount() {
            return views.length;
        }

        /**
         * Returns the view itself as the page key, which is why isViewFromObject can compare by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = views[position];
            ((ViewPager) container).addView(imageView);
            String url = bean.img_url[position];
            bitmapUtils.display(views[position], url);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

    }
}
