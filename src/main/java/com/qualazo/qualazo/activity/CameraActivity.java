/*
 * Runs a countdown camera screen: a tap on the take button or a shake of the device starts a
 * three-second countdown, then the captured photo can be saved to the gallery or shared, with or
 * without a watermark. The captured bitmap arrives through the camera view's status listener into
 * showImage, which both the save path and the share path read. The isWaterMark flag decides
 * whether a watermark drawable is drawn onto that bitmap first. AnimHandler messages on the main
 * thread drive the countdown, and the isCapturing and isCountDowning flags stop a second trigger
 * from starting a parallel one. onResume and onPause start and stop the shake monitor and the
 * jewelry listener as a pair, and releaseResources tears everything down at most once.
 */
package com.qualazo.qualazo.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.BitmapOverlay;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.JCameraView.JCameraView;
import com.qualazo.qualazo.widget.RenderScriptBlur;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.qualazo.qualazo.widget.FrameAnimator;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import common.Logger;

/**
 * Acts as its own shake listener, event-bus subscriber and jewelry connection listener, so every
 * callback here runs against this activity's fields.
 */
public class CameraActivity extends AppCompatActivity implements ShakeMonitor.OnShakeListener, SubscriberListener, JewelryManager.ConnectListener {

    /**
     * JCameraView
     */
    @BindView(R.id.jcameraview)
    JCameraView jCameraView;
    /**
     * 提示动画
     */
    @BindView(R.id.reminder_hint_lv)
    LottieAnimationView mLottieView;
    /**
     * 计时动画View
     */
    @BindView(R.id.camera_anim_tv)
    TextView camera_anim_tv;
    /**
     * 提示动画
     */
    @BindView(R.id.camera_hint_iv)
    ImageView ivHint;

    /**
     * 控制面板
     */
    @BindView(R.id.face_camera_control_cl)
    ConstraintLayout clControl;
    @BindView(R.id.face_camera_beauty_cl)
    ConstraintLayout clBeauty;
    /**
     * 分享样式页展示图片
     */
    @BindView(R.id.face_camera_done_iv)
    ImageView ivPicShow;
    @BindView(R.id.face_camera_water_mark_select_iv)
    ImageView faceCameraWatermarkSelectIv;
    @BindView(R.id.face_camera_water_mark_qualazo_iv)
    ImageView faceCameraWatermarkIv;
    /**
     * 分享页设置
     */
    @BindView(R.id.camera_share_twitter_iv)
    ImageView shareIconTwitter;
    @BindView(R.id.camera_share_facebook_iv)
    ImageView shareIconFacebook;
    @BindView(R.id.camera_share_qq_iv)
    ImageView shareIconQQ;
    @BindView(R.id.camera_share_qzone_iv)
    ImageView shareIconQzone;
    @BindView(R.id.camera_share_weibo_iv)
    ImageView shareIconWeibo;
    @BindView(R.id.camera_share_title)
    TextView camera_share_title;

    /**
     * 模糊控件
     */
    @BindView(R.id.backgroundBlurView)
    BlurView backgroundBlurView;
    /**
     * Seconds left in the running countdown. AnimHandler decrements it once per message and puts
     * it back to 3 at zero, so changing it mid-countdown alters how many digits are shown.
     */
    private int countDownTime = 3;
    /**
     * Set when the first countdown message is queued and cleared at capture time. The switch,
     * close and flash buttons are ignored while it is true.
     */
    private boolean isCountDowning = false;
    /**
     * True between onResume and onPause. The countdown only takes a picture if it is still true,
     * so leaving the screen mid-countdown skips the capture.
     */
    private boolean isStarted = false;
    /**
     * isShareShow tracks whether the blurred share panel is up, so back closes it first.
     * isWaterMark picks the overlay for save and share and is set back to true whenever the
     * preview layout returns.
     */
    private boolean isShareShow = false, isWaterMark = true;
    private AnimHandler animHandler;
    /**
     * true 自拍，false ，后置
     */
    private boolean isFrontCamera = true;
    /**
     * Mirrors the last value passed to setFlashModeOn. Only changeFlash toggles it.
     */
    private boolean IsFlashOn = false;
    private ShakeMonitor shakeMonitor;
    /**
     * The last captured bitmap, set in onPictureTaken. It is null until the first capture arrives.
     */
    private Bitmap showImage;
    /**
     * Builds the name passed to saveBitmapToSystem, which places it in the relative path under
     * Pictures.
     */
    private static final String PHOTO_PREFIX = "acme_camera_";
    /**
     * Prefix of the cache files written for sharing, followed by the current millis, so every
     * share tap writes a new file.
     */
    private static final String imgCachePre = "acme_cache_img_";
    /**
     * Preference key set to true when the reminder dialog's cancel button is pressed.
     */
    private static final String REMIND_CAMERA_SHOW = "remind_camera_show";
    /**
     * Loaded once in onCreate and restarted on the countdown text for each digit.
     */
    private Animation translateAnimation;
    /**
     * Result slot for saveBitmapToSystem. It is reset to false at the start of each call and read
     * by the save button right after the call returns.
     */
    private boolean saveSucceeded;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.face_camera_flash_iv)
    ImageView face_camera_flash_iv;
    /**
     * Background thread whose looper backs previewHandler. Both are created in onCreate and both
     * are nulled in releaseResources.
     */
    private HandlerThread previewHandlerThread;
    private Handler previewHandler;
    //提示动画资源
    public static final int[] tipGif = new int[]{
            R.drawable.qj_00000,
            R.drawable.qj_00001,
            R.drawable.qj_00002,
            R.drawable.qj_00003,
            R.drawable.qj_00004,
            R.drawable.qj_00005,
            R.drawable.qj_00006,
            R.drawable.qj_00007,
            R.drawable.qj_00008,
            R.drawable.qj_00009,
            R.drawable.qj_00010,
            R.drawable.qj_00011,
            R.drawable.qj_00012,
            R.drawable.qj_00013,
            R.drawable.qj_00014,
            R.drawable.qj_00015,
            R.drawable.qj_00016,
            R.drawable.qj_00017,
            R.drawable.qj_00018,
            R.drawable.qj_00019,
            R.drawable.qj_00020,
            R.drawable.qj_00021,
            R.drawable.qj_00022,
            R.drawable.qj_00023,
            R.drawable.qj_00024,
            R.drawable.qj_00025,
            R.drawable.qj_00026,
            R.drawable.qj_00027,
            R.drawable.qj_00028,
            R.drawable.qj_00029,
            R.drawable.qj_00030,
            R.drawable.qj_00031,
            R.drawable.qj_00032,
            R.drawable.qj_00033,
            R.drawable.qj_00034,
            R.drawable.qj_00035,
            R.drawable.qj_00036,
            R.drawable.qj_00037,
            R.drawable.qj_00038,
            R.drawable.qj_00039,
            R.drawable.qj_00040,
            R.drawable.qj_00041,
            R.drawable.qj_00042,
            R.drawable.qj_00043,
            R.drawable.qj_00044,
            R.drawable.qj_00045,
            R.drawable.qj_00046,
            R.drawable.qj_00047,
            R.drawable.qj_00048,
            R.drawable.qj_00049,


    };

    /**
     * Created only when the jewelry is connected and the guide-toast case does not apply. It hides
     * the hint image 2500 ms later.
     */
    private GifStopHandler gifStopHandler;

    /**
     * Holds the activity weakly and does nothing once it is collected. Otherwise, any message
     * hides the hint image.
     */
    private class GifStopHandler extends Handler {
        private final WeakReference<CameraActivity> activityRef;

        public GifStopHandler(CameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = activityRef.get();
            if (activity == null) return;
            ivHint.setVisibility(View.GONE);
        }
    }


    ///<editor-fold desc="确认拍照 样式页面">

    private void checkAndSetShakeState() {
        // The monitor and its listener are created once. Later onResume calls only start it again
        // after onPause stopped it.
        if (shakeMonitor == null) {
            shakeMonitor = new ShakeMonitor(this);
            shakeMonitor.setOnEventListener(this);
        }
        shakeMonitor.start();
    }

    /**
     * Back steps out one layer at a time: share panel, then the capture or confirm state (back to
     * the live preview), then the normal activity back.
     */
    @Override
    public void onBackPressed() {
        if (isShareShow) {
            backgroundBlurView.setVisibility(View.GONE);
            clControl.setVisibility(View.VISIBLE);
            isShareShow = false;
        } else if (jCameraView.isCapturing) {
            showControl(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A single handler for all bound buttons, dispatched on the view id.
     */
    @OnClick({
            R.id.face_camera_share_tv, R.id.face_camera_back_tv, R.id.face_camera_change_iv,
            R.id.face_camera_close_iv, R.id.face_camera_flash_iv,

            R.id.face_camera_share_dialog_cancel,
            R.id.camera_share_wechat_iv, R.id.camera_share_friend_iv, R.id.camera_share_qq_iv,
            R.id.camera_share_qzone_iv, R.id.camera_share_weibo_iv, R.id.camera_share_twitter_iv,

            R.id.face_camera_save_iv, R.id.face_camera_take_iv,
            R.id.face_camera_watermark_cl
    })
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            // Goes through startCountDownAnim, so a tap and a shake share the same guards against
            // overlapping countdowns.
            case R.id.face_camera_take_iv:
                startCountDownAnim();

                break;
            case R.id.face_camera_share_tv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "camera_share");
                // A missing from_type extra counts as 1. Only the analytics event name differs
                // between the two branches.
                if (getIntent().getIntExtra("from_type", 1) == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_camera_click");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_camera_click");
                }
                // The blur view covers the root and the control panel hides. Cancel and back
                // reverse both steps and the flag.
                isShareShow = true;
                backgroundBlurView.setVisibility(View.VISIBLE);
                clControl.setVisibility(View.GONE);
                break;
            // Drops the current photo: returns to the preview layout and clears the confirm image.
            case R.id.face_camera_back_tv:
                showControl(false);
                ivPicShow.setImageDrawable(null);
                break;
            case R.id.face_camera_change_iv:
                // The camera switch, close and flash buttons all return early during a countdown
                // so the capture is not disturbed.
                if (isCountDowning) return;
                changeCameraFront();
                break;
            case R.id.face_camera_close_iv:
                if (isCountDowning) return;

                finish();
                break;
            case R.id.face_camera_flash_iv:
                if (isCountDowning) return;

                changeFlash();
                break;
            case R.id.face_camera_share_dialog_cancel:
                isShareShow = false;
                backgroundBlurView.setVisibility(View.GONE);
                clControl.setVisibility(View.VISIBLE);
                break;
            // Each share button first writes a fresh file through getWaterMarkPath, then hands
            // that path to ShareHelper.
            case R.id.camera_share_wechat_iv:
                ShareHelper.getInstance().shareImage(getWaterMarkPath());
                break;
            case R.id.camera_share_friend_iv:
                ShareHelper.getInstance().shareVideo(getWaterMarkPath());

                break;
            case R.id.camera_share_qq_iv:
                ShareHelper.getInstance().shareText(getWaterMarkPath());

                break;
            case R.id.camera_share_qzone_iv:
                ShareHelper.getInstance().shareImageText(getWaterMarkPath(), "");

                break;
            case R.id.camera_share_weibo_iv:
                ShareHelper.getInstance().shareToWeibo(CameraActivity.this, getWaterMarkPath(), "");
                break;
            case R.id.camera_share_twitter_iv:
                ShareHelper.getInstance().shareLink(getWaterMarkPath(), "");
                break;


            case R.id.face_camera_save_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "camera_save");
                // The name has the form acme_camera_<millis>.jpg. It is passed as the fileName
                // argument, which saveBitmapToSystem puts into the relative path, not the display
                // name.
                String photoName = PHOTO_PREFIX + System.currentTimeMillis() + ".jpg";
                // With the watermark on, the watermark drawable is decoded and drawn onto
                // showImage at offsets 20, 20 before saving. Otherwise the raw bitmap is saved.
                if (isWaterMark) {
                    saveBitmapToSystem(BitmapOverlay
                            .overlayBitmapDp(this, showImage, BitmapFactory
                                    .decodeResource(getResources(), R.drawable.watermark_src), 20, 20), photoName);
                } else {
                    saveBitmapToSystem(showImage, photoName);
                }

                // saveBitmapToSystem runs synchronously, so the flag is final here. On failure no
                // toast is shown, but the screen still returns to the preview.
                if (saveSucceeded) {
                    ToastUtils.showShort(this, getString(R.string.camera_save_success));
                }

                showControl(false);
                ivPicShow.setImageDrawable(null);
                break;
            // Toggles the flag and the on-screen watermark preview together, so the confirm screen
            // matches what save and share produce.
            case R.id.face_camera_watermark_cl:

                if (isWaterMark) {
                    isWaterMark = false;
                    faceCameraWatermarkIv.setVisibility(View.GONE);
                    faceCameraWatermarkSelectIv.setImageResource(R.drawable.watermark_un_press);

                } else {
                    isWaterMark = true;
                    faceCameraWatermarkIv.setVisibility(View.VISIBLE);
                    faceCameraWatermarkSelectIv.setImageResource(R.drawable.watermark_press);

                }
                break;
            default:
                break;

        }
    }


    /**
     * Writes the bitmap as a PNG through MediaStore in two phases. First a pending row is inserted
     * with an expiry one day ahead. Then the stream is written and the pending flag and expiry are
     * cleared. The display name comes from the current time (winetalk_yyyyMMdd-HHmmss.png). The
     * fileName argument becomes the folder under Pictures.
     */
    public void saveBitmapToSystem(Bitmap sourceBitmap, String fileName) {
        saveSucceeded = false;
        Context aContext = QualaZoApplication.appContext;
        /*存储的时刻*/
        long currentTimeMillis = System.currentTimeMillis();
        /*文件名*/
        String displayName =
                String.format("winetalk_%s.png", new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(currentTimeMillis)));
        ContentValues aContentValues = new ContentValues();
        aContentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures"
                + File.separator
                + fileName);
        aContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        aContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, so millis are divided by 1000.
        aContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTimeMillis / 1000);
        aContentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTimeMillis / 1000);
        // If the row is left pending because the write never completes, this expiry lets the
        // system drop it after a day.
        aContentValues.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (currentTimeMillis + DateUtils.DAY_IN_MILLIS) / 1000);
        // A pending row stays hidden from other apps until IS_PENDING is cleared below.
        aContentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

        ContentResolver aContentResolver = aContext.getContentResolver();

        Uri uri =
                aContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , aContentValues);
        // Every failure, including a failed compress turned into an IOException, lands in the
        // catch, so saveSucceeded stays false.
        try {
            try (OutputStream aOutputStream = aContentResolver.openOutputStream(uri)) {
                // The PNG quality value of 100 has no effect because PNG is lossless. compress
                // returns false instead of throwing, which is why the result is checked.
                if (!sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, aOutputStream)) {
                    throw new IOException("Failed to compress");
                }
            }
            // The values object is reused. Clearing it leaves only the pending flag and the expiry
            // in the update.
            aContentValues.clear();
            aContentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            aContentValues.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
            aContentResolver.update(uri, aContentValues, null, null);
            saveSucceeded = true;
        } catch (Exception e) {
            // The delete overload that takes a Bundle exists only from API 30. Below that, a
            // failed row stays pending until its expiry.
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                aContentResolver.delete(uri, null);
            }
            e.printStackTrace();
        }
    }


    /**
     * The flag flips before the switch. The flash button is shown only for the back camera.
     */
    private void changeCameraFront() {
        isFrontCamera = !isFrontCamera;
        jCameraView.switchCamera();
        if (isFrontCamera) {

            face_camera_flash_iv.setVisibility(View.GONE);
        } else {
            face_camera_flash_iv.setVisibility(View.VISIBLE);
        }

    }


    /**
     * After each toggle the icon shows the opposite action (flash on shows the off icon), and a
     * toast names the new state.
     */
    private void changeFlash() {
        if (!IsFlashOn) {
            IsFlashOn = true;
            jCameraView.setFlashModeOn(true);
            face_camera_flash_iv.setImageResource(R.drawable.face_camera_flash_off);
            ToastUtils.showShort(this, getResources().getString(R.string.camera_flash_on));
        } else {
            IsFlashOn = false;
            jCameraView.setFlashModeOn(false);
            face_camera_flash_iv.setImageResource(R.drawable.face_camera_flash_on);
            ToastUtils.showShort(this, getResources().getString(R.string.camera_flash_off));
        }

    }

    /**
     * Makes releaseResources run at most once. onPause calls it when the activity is finishing,
     * and onDestroy calls it again.
     */
    private boolean isDestroyed = false;

    private void releaseResources() {
        if (isDestroyed) {
            return;
        }
        // If the back camera is active, switches back to the front camera before stopping.
        if (!isFrontCamera) {
        jCameraView.switchCamera();}

        // Posts a camera-off event to the event bus, then unregisters this activity's injected
        // listeners.
        EventBus.onPostReceived("E_HOLDER_CAMERA_OFF", null);
        InjectUtils.injectUnregisterListenerAll(this);
        if (jCameraView != null) {
            jCameraView.stopCamera();
        }
        if (previewHandler != null) {
            previewHandler.removeCallbacksAndMessages(null);
            previewHandler = null;
        }
        if (previewHandlerThread != null) {
            // quitSafely lets messages already due run before the looper stops. Pending delayed
            // posts were removed just above.
            previewHandlerThread.quitSafely();
            previewHandlerThread = null;
        }
        isDestroyed = true;
    }

    private void setupEdgeToEdgeForCamera() {
    }

    /**
     * Sets immersive-sticky full-screen flags. This runs from onResume because the system can
     * clear these flags while the activity is away.
     */
    private void fullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Returns the path of a newly written cache file named imgCachePre plus millis. It holds the
     * watermarked bitmap when isWaterMark is set, otherwise showImage as is.
     */
    private String getWaterMarkPath() {
        return isWaterMark ? FileUtils2
                .saveBitmap(BitmapOverlay
                                .overlayBitmapDp(this, showImage, BitmapFactory
                                        .decodeResource(getResources(), R.drawable.watermark_src), 20,
                                        20),
                        imgCachePre + System.currentTimeMillis()) : FileUtils2
                .saveBitmap(showImage, imgCachePre + System.currentTimeMillis());
    }

    /**
     * true shows the confirm layout: photo, save and share controls, beauty panel hidden. false
     * resets the camera view, restores the capture layout and turns the watermark back on.
     */
    private void showControl(boolean show) {
        if (show) {
            ivPicShow.setVisibility(View.VISIBLE);
            clControl.setVisibility(View.VISIBLE);
            clBeauty.setVisibility(View.GONE);
        } else {
            jCameraView.resetState();
            ivPicShow.setVisibility(View.GONE);
            clControl.setVisibility(View.GONE);
            clBeauty.setVisibility(View.VISIBLE);
            isWaterMark = true;
            faceCameraWatermarkIv.setVisibility(View.VISIBLE);
            faceCameraWatermarkSelectIv.setImageResource(R.drawable.watermark_press);

        }
    }
    ///</editor-fold>

    private ConfirmDialog newUserGiftDialog;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 使用EdgeToEdgeUtils进行边到边显示，确保全屏体验
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        
        // ButterKnife.bind must follow setContentView and come before any bound view is used
        // below.
        setContentView(R.layout.activity_qualazo_camera);

        ButterKnife.bind(this);

        // Locale decides which share icons stay visible: one set of three is hidden for
        // non-Chinese locales and another two for Chinese.
        if (!LocaleUtils.isChinese(CameraActivity.this)) {
            shareIconQQ.setVisibility(View.GONE);
            shareIconQzone.setVisibility(View.GONE);
            shareIconWeibo.setVisibility(View.GONE);
        } else {
            shareIconFacebook.setVisibility(View.GONE);
            shareIconTwitter.setVisibility(View.GONE);
        }

        // Blurs the whole root view, radius 25, behind the share panel.
        backgroundBlurView.setupWith(root, new RenderScriptBlur(this))
                .setBlurRadius(25f);

        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_tran);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Any connect state other than 2 only shows an error toast. With state 2, the check below
        // picks either a guide toast or the frame-animated hint plus a tap hint toast.
        int jewelryState = JewelryState.getInstance().getConnectState();
        if (jewelryState != 2) {
            ToastUtils.showLongRes(this, R.string.error_jewelry_connect);
        } else {
            if (JewelryUtils.isCurrentTwo33To35()) {
                ToastUtils.showLongRes(this, R.string.came_guide_33);
            } else {
                ivHint.setVisibility(View.VISIBLE);
                gifStopHandler = new GifStopHandler(this);
                // Hides the hint 2500 ms after it appears. The FrameAnimator plays the tipGif
                // frames on the same image meanwhile.
                gifStopHandler.sendEmptyMessageDelayed(0, 2500);
                new FrameAnimator(ivHint, tipGif, 20, true);
                ToastUtils.showLongRes(this, R.string.camera_click_hint);
            }
        }

        // 初始化自定义粉色提示框
        newUserGiftDialog = new ConfirmDialog(this,
                v -> {
                    //抽奖
                    if (getIntent().getIntExtra("from_type", 1) == 1) {
                        // Logs one of two analytics events by from_type, opens the web page and
                        // dismisses the dialog. The other button only dismisses.
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_camera_lucky_click");
                    } else {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_camera_lucky_click");
                    }
                    WebViewActivity.startMovie(this, "http://api2.example/v3/Luckdraw/index?type=old", false);

                    newUserGiftDialog.dismiss();
                },
                v -> {


                    newUserGiftDialog.dismiss();
                },
                AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元Acme代金券", 88, 20),
                "立即抽奖");
        // Only for Chinese locales, the share title is styled with AppUtils.highlightNumberBeige.
        if (LocaleUtils.isChinese(CameraActivity.this)) {
            camera_share_title.setText(AppUtils.highlightNumberBeige(getResources().getString(R.string.share_text_head_info_camera), 88, 16));
        }

        // A Handler subclass built with no looper argument binds to the creating thread's looper,
        // here the main thread, so its messages may touch views.
        animHandler = new AnimHandler(this);
        jCameraView.setFeatures(257);
        jCameraView.setTip("");
        // Stores the bitmap and shows it. AnimHandler has already called showControl(true), so the
        // photo fills the confirm view when this callback arrives.
        jCameraView.setJCameraStatusChange(new JCameraView.StatusChangeListener() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {
                Logger.debug("aab bitmap = " + bitmap);
                showImage = bitmap;
                ivPicShow.setImageBitmap(showImage);
            }


        });

        // The background thread is used only for the delayed bonded command in onConnectSuccessd.
        previewHandlerThread = new HandlerThread("Preview");
        previewHandlerThread.start();
        previewHandler = new Handler(previewHandlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases after super.onDestroy. The isDestroyed guard skips it if onPause already
        // released.
        releaseResources();
    }

    /**
     * The event id is ignored. Any event starts the countdown through the same guards as the take
     * button.
     */
    @Override
    public void onEvent(int eventId) {
        startCountDownAnim();
    }

    @Override
    public void onEventException(String tag, EventData data, Throwable e) {

    }

    /**
     * Only a trigger that finds the camera view not capturing starts a countdown. It sets
     * isCapturing, queues the first countdown message and marks isCountDowning. While isCapturing
     * stays true, further taps and shakes are ignored.
     */
    private void startCountDownAnim() {
        if (!jCameraView.isCapturing) {
            jCameraView.isCapturing = true;
            if (!isCountDowning) {
                animHandler.sendEmptyMessage(0);
                isCountDowning = !isCountDowning;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shake monitor and clears isStarted, so a running countdown ends without
        // capture. Then it turns the bonded command off and removes the jewelry listener before
        // stopping the camera.
        if (shakeMonitor != null) shakeMonitor.stop();
        isStarted = false;
        JewelryManager.getInstance().sendCommand10Bonded(false);
        JewelryManager.getInstance().setConnectListener(null);
        jCameraView.stopCamera();

        if (isFinishing()) {
            releaseResources();
        }
    }


    /**
     * Mirrors onPause: full-screen flags, isStarted, shake monitor, jewelry listener and bonded
     * command on, in that order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fullScreen();
        isStarted = true;
        checkAndSetShakeState();
        JewelryManager.getInstance().showNotConnectedError();
        JewelryManager.getInstance().setConnectListener(this);
        JewelryManager.getInstance().sendCommand10Bonded(true);
    }

    /**
     * After a reconnect, the bonded command is sent again 2000 ms later on the background handler.
     */
    @Override
    public void onConnectSuccessd() {
        previewHandler.postDelayed(() -> JewelryManager.getInstance().sendCommand10Bonded(true), 2 * 1000);
    }

    /**
     * Each message shows one digit and queues the next one a second later. With countDownTime at
     * 3, it shows 3, 2 and 1 at one-second steps. The fourth message sees 0, resets to 3 and
     * captures, about three seconds after the first.
     */
    private class AnimHandler extends Handler {
        private final WeakReference<CameraActivity> activityRef;

        private AnimHandler(CameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = activityRef.get();
            if (activity == null) return;

            if (countDownTime > 0) {

                camera_anim_tv.setVisibility(View.VISIBLE);
                camera_anim_tv.setText(countDownTime + "");

                camera_anim_tv.startAnimation(translateAnimation);

                countDownTime--;
                animHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // The reset happens before capture so the next countdown starts from 3 again, even
                // when the capture is skipped.
                countDownTime = 3;

                // If the activity paused during the countdown, no picture is taken, but the
                // countdown flag and text are still cleared.
                if (isStarted) {
                    jCameraView.takePicture();
                    showControl(true);
                }

                isCountDowning = false;
                camera_anim_tv.setText("");
                camera_anim_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds and shows the camera reminder dialog, which cannot be dismissed by an outside touch.
     * The close button only dismisses it, while cancel also stores REMIND_CAMERA_SHOW as true.
     */
    private void showUseDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessageRes(R.string.reminder_camera_info);
        dialog.setIntroImage(R.drawable.reminder_touch_camera);
        dialog.setTitle(R.string.reminder_camera_title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSureButtonRes(R.string.reminder_dialog_close, v -> dialog.dismiss());
        dialog.setCancelRes(R.string.reminder_dialog_cancel, v -> {
            MmkvPrefs.put(QualaZoApplication.appContext, REMIND_CAMERA_SHOW, true);
            dialog.dismiss();
        });
        dialog.show();
    }
}
