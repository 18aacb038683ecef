/*
 * Runs the paired-couple home page: both avatars with their connection icons, a styled counter
 * fetched from the server, a pulsing heart, a card for incoming messages, an emoji send dialog and
 * a user-chosen background image. The two flags isShowing and isPaused gate network refreshes and
 * animations. onShow and onResume restart the work, and onHide and onPause stop it. onCreateView
 * binds the views, loads saved state and calls initQualazoHolder, which builds the sender and
 * dialog helper that sendQualazo and getEmojList depend on. Events are registered in onCreate and
 * unregistered in onDestroy, and emoji lists are cached as JSON in DataCache2.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.ShareHelper;

import com.qualazo.qualazo.utils.ViewAnimUtils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConnectInfoActivity;
import com.qualazo.qualazo.activity.LoveSpacePinkActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.bean.BQItemDataBean;
import com.qualazo.qualazo.bean.CertificationBean;
import com.qualazo.qualazo.bean.LoveQualazoInfo;
import com.qualazo.qualazo.bean.OnlineStatueEventData;
import com.qualazo.qualazo.bean.TogetherInfo;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.data.QualazoSender;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.newConrtoller.UpdatePictureController;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.LovePairHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.brararel.view.pag.AxxPagView;
import com.qualazo.qualazo.widget.CertificationShareDialog;
import com.qualazo.qualazo.widget.CertificationLevelDialog;
import com.qualazo.qualazo.widget.ConfirmDialog2;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.BqCustomDialogHelper;
import com.qualazo.qualazo.widget.TopLayerLayout;
import com.qualazo.qualazo.widget.TypefaceSpan;
import com.umeng.analytics.MobclickAgent;

import app.chat.IMManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import common.Logger;
import image.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class LovePairedFragment extends BaseFragment implements SubscriberListener {
    @BindView(R.id.love_self_iv)
    ImageView selfIv;
    @BindView(R.id.love_other_iv)
    ImageView otherIv;
    @BindView(R.id.love_self_connect_iv)
    ImageView selfConnectIv;
    @BindView(R.id.love_other_connect_iv)
    ImageView otherConnectIv;
    @BindView(R.id.love_together_tv)
    TextView togetherTv;
    @BindView(R.id.love_twoo_tv)
    TextView twooTv;
    @BindView(R.id.love_qualazo_iv)
    ImageView qualazoHeartIv;
    @BindView(R.id.love_qualazo_tv)
    TextView qualazoSendTv;
    @BindView(R.id.love_chat_iv)
    ImageView loveChatIv;
    @BindView(R.id.love_message_layout_v2)
    ConstraintLayout loveMessageClV2;
    @BindView(R.id.love_message_info_iv_v2)
    ImageView messageInfoIvV2;
    @BindView(R.id.love_message_head_icon_v2)
    ImageView messageHeadIconV2;
    @BindView(R.id.love_message_info_tv_v2)
    TextView messageInfoTvV2;
    @BindView(R.id.pag_bq)
    AxxPagView pagBq;
    @BindView(R.id.love_message_date_tv)
    TextView messageInfoDataTv;
    @BindView(R.id.love_notify_top_layout)
    TopLayerLayout mNotifyTopLayout;
    @BindView(R.id.fragment_love_bg_iv)
    ImageView imageLayer;
    @BindView(R.id.love_pair_content_cl)
    View love_pair_content_cl;
    /**
     * Taken from mNotifyTopLayout in onCreateView and reused by refreshUI as the change-background
     * button.
     */
    private ImageView helpImageIcon;
    private ImageView changeImageIcon;
    /**
     * Holds the last successful getTogetherInfo payload from refreshQualazoCount; cleared in
     * onDestroy.
     */
    private TogetherInfo togetherInfo;
    public static final String IS_QUALAZO_HINT_SHOWED = "is_qualazo_hint_showed";
    public static final String IS_QUALAZO_HINT_SHOULD_SHOW = "is_qualazo_hint_should_showed";
    /**
     * Created in initQualazoHolder, and lazily again in sendQualazo if it is still null.
     */
    private QualazoSender qualazoLogic;
    /**
     * Both font objects are built on first use by setTextSpan and then reused for every later
     * counter update.
     */
    private Typeface typefaceGithic = null;
    private TypefaceSpan tfspan = null;
    private boolean isSettingDialogShowing = false;
    private ConfirmDialog2 settingDialog;
    /**
     * Set in onCreate and nulled in onDestroy; keys read or written here are "emoji_list",
     * "partner_gender" and "notification_message".
     */
    private DataCache2 aCache;
    private CertificationLevelDialog certificationLevelDialog;
    private CertificationShareDialog certificationShareDialog;
    /**
     * Built in initQualazoHolder; sendQualazo and getEmojList both call setBqItems and
     * showBqDialog on it, so it must exist before the send area is tapped.
     */
    private BqCustomDialogHelper sendBQDialogController;

    /**
     * Main-thread handler for the 3-second text resets; onDestroy clears its queue and nulls it,
     * and the posting code skips the delay when it is null.
     */
    private Handler mHandler;

    /**
     * Starts at 0 and is set by initLoveQualazoInfo; used when loading the partner avatar and the
     * message-card avatar.
     */
    private int partner_gender;
    /**
     * Background decodes are capped at 1080x1920 before centerCrop, so a large photo is not
     * decoded at full size.
     */
    private static final int BG_MAX_WIDTH = 1080;
    private static final int BG_MAX_HEIGHT = 1920;

    private ContentDialog changeBgDialog;

    /**
     * True while this page is the visible one. It is set in onCreateView unless the stored jewelry
     * name or current model matches the checks there, set again in onShow, and cleared in onHide.
     */
    private boolean isShowing = false;
    private boolean isPaused = false;
    /**
     * Kept so sendQualazo and receiveQualazoMessageV2 can tell whether the emoji dialog is already
     * on screen.
     */
    private ContentDialog sendQualazoDialog;
    private Context mContext;
    private ObjectAnimator heartAnimator;

    /**
     * Always dismisses the picker first. A null URI resets to the default drawable. A "file" URI
     * is uploaded and then loaded with caches disabled, so a file rewritten at the same path is
     * decoded afresh. Any other scheme is loaded with normal caching and is not uploaded here.
     */
    public void changeBackgroundImage(Uri uriPhoto) {
        if (null != changeBgDialog && changeBgDialog.isShowing()) {
            changeBgDialog.dismiss();
        }
        if (uriPhoto == null) {
            loadBackgroundImage(R.drawable.new_heart_pair_bg);
            return;
        }
        if ("file".equalsIgnoreCase(uriPhoto.getScheme())) {
            UpdatePictureController.getInstance().uploadPairBackgroundPictures(QualaZoApplication.appContext, uriPhoto.getPath());
            loadBackgroundImage(new File(uriPhoto.getPath()), true);
        } else {
            loadBackgroundImage(uriPhoto);
        }
    }

    /**
     * Builds a new options object on each call, so the cache settings that
     * loadBackgroundImage(File, true) adds apply only to that one load.
     */
    private RequestOptions getBackgroundRequestOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.new_heart_pair_bg)
                .error(R.drawable.new_heart_pair_bg)
                .override(BG_MAX_WIDTH, BG_MAX_HEIGHT)
                .centerCrop();
    }

    private void loadBackgroundImage(File file) {
        loadBackgroundImage(file, false);
    }

    /**
     * Glide.with(this) needs an attached fragment, so the load is silently skipped when the
     * fragment is detached or has no context.
     */
    private void loadBackgroundImage(File file, boolean disableCache) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        RequestOptions options = getBackgroundRequestOptions();
        if (disableCache) {
            options = options.skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(this)
                .load(file)
                .apply(options)
                .into(imageLayer);
    }

    private void loadBackgroundImage(Uri uri) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        Glide.with(this)
                .load(uri)
                .apply(getBackgroundRequestOptions())
                .into(imageLayer);
    }

    private void loadBackgroundImage(int resourceId) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        Glide.with(this)
                .load(resourceId)
                .apply(getBackgroundRequestOptions())
                .into(imageLayer);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death.
     */
    public LovePairedFragment() {

    }

    public static LovePairedFragment newInstance() {
        return new LovePairedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event registration here is paired with injectUnregisterListenerAll at the end of
        // onDestroy.
        aCache = DataCache2.get(QualaZoApplication.appContext);
        InjectUtils.injectOnlyEvent(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love, container, false);
        ButterKnife.bind(this, view);
        // 使用 EdgeToEdge 工具类处理底部 insets
        EdgeToEdgeUtils.setupBottomInsetsForLoveHomeAct(love_pair_content_cl);
        // If the stored name is "TWO10" or either JewelryUtils model check passes, isShowing stays
        // false. In that case refreshQualazoCount returns early and the status bar is left alone
        // until onShow sets the flag.
        String isTwo10SeriesJewelry = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");

        if (!(TextUtils.equals(isTwo10SeriesJewelry, "TWO10") || JewelryUtils.isCurrentTwo55() || JewelryUtils.isCurrentTwo24Or31())) {
            isShowing = true;
        }
        mContext = getContext();
        // Must run before refreshUI, which dereferences helpImageIcon without a null check.
        helpImageIcon = mNotifyTopLayout.getRightIcon();
        changeImageIcon = mNotifyTopLayout.getmRight2Icon();
        refreshUI();
        File file = new File(AppConstants.pairBackgroundPath);
        //file.length()>10时表示，图片大小超过10B，证明已经保存下来了过了背景图
        if (file.exists() && PermissionHelper.checkStoragePermission(getActivity()) && file.length() > 10) {
            loadBackgroundImage(file);
        }
        // Creates sendBQDialogController and mHandler; a tap on the send area before this runs
        // would reach a null helper.
        initQualazoHolder();
        // Does nothing if onPause has already set isPaused, and it will not start a second
        // animator over a running one.
        startHeartAnimation();
        String partner_head_url = MmkvPrefs.getString(QualaZoApplication.appContext, "paried_person_head_url", "");
        ImageLoader.loadAvatar(getContext(), selfIv, QualaZoApplication.currentOwner.getHeaderUrl(), QualaZoApplication.currentOwner.getGender());
        // At this point partner_gender is still the int default of 0. initLoveQualazoInfo sets the
        // real value and reloads this avatar.
        ImageLoader.loadAvatar(getContext(), otherIv, partner_head_url, partner_gender);
        return view;
    }


    private void refreshUI() {
        helpImageIcon.setVisibility(View.VISIBLE);
        helpImageIcon.setImageResource(R.drawable.love_fragment_bg_icon);

        // Every tap goes through changeMainBg, which records an analytics event and opens the
        // background options.
        helpImageIcon.setOnClickListener(v -> changeMainBg());
        if (isShowing) {
            AppUtils.setLightStatusBar(getActivity(), true);
        }
    }

    /**
     * changeBgDialog is assigned before show() because the reset callback dismisses it. That
     * callback first tells the server to clear the background with an empty value. Only on a
     * successful response does it restore the default drawable and delete the locally saved file.
     */
    private void changeMainBg() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "love_pair_top_change_image");
        changeBgDialog = LovePairHelper.getInstance().showBackgroundOptions(getContext(), view2 -> {
            launchRequest(ApiClient.miscApi.updateQualazoBg(""), owner -> {
                loadBackgroundImage(R.drawable.new_heart_pair_bg);
                File file = new File(AppConstants.pairBackgroundPath);
                if (file.exists()) {
                    file.delete();
                }
                changeBgDialog.dismiss();
            });
        });
        changeBgDialog.show();
    }

    /**
     * Captures the view into a bitmap and saves it under a name that includes the current
     * millisecond time, so repeated captures do not overwrite each other; returns the saved path.
     */
    private String getPath(View view) {
        return FileUtils2.saveBitmap(ShareHelper.captureView(view), "qualazo_cache_img_" + System.currentTimeMillis());
    }

    /**
     * Returns early when paused or hidden. Otherwise it fetches together info for the paired id
     * and applies the result on the schedulers from applySchedulers. Error code 0 updates the
     * counter text, stores the count in MmkvPrefs and keeps the data. Any other code shows 0. A
     * transport error is only logged and leaves the text unchanged.
     */
    private void refreshQualazoCount() {
        if (isPaused || !isShowing) {
            return;
        }
        ApiClient.miscApi.getTogetherInfo(QualaZoApplication.currentOwner.getPairedId())
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Subscriber<HttpBaseBean<TogetherInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("refresh error.", e);
                    }

                    @Override
                    public void onNext(HttpBaseBean<TogetherInfo> member) {
                        if (member.getErrorCode() == 0) {
                            if (QualaZoApplication.session != null) {
                                QualaZoApplication.session.setAvatar(member.getData().getTogether_data() + "");
                            }
                            int consonance_count = member.getData().getConsonance_count();
                            twooTv.setText(setTextSpan(R.string.love_collect, consonance_count));
                            MmkvPrefs.put(getContext(), "paried_qualazo_count", consonance_count);
                            togetherInfo = member.getData();
                            // get_sign is used as a 1-based index into the certification levels,
                            // e.g. 3 shows element 2, and 0 or less shows no dialog.
                            int gotLevel = togetherInfo.getGet_sign();
                            if (gotLevel > 0) {
                                showLevelDialog(AppConstants.getCertificationLevels().get(gotLevel - 1));
                            }
                        } else {
                            twooTv.setText(setTextSpan(R.string.love_collect, 0));
                        }
                    }
                });
    }


    /**
     * Scales the heart 1 to 1.1 and back over 1200 ms with ease-in-out, repeating without end
     * until stopAllAnimations cancels it.
     */
    private void startHeartAnimation() {
        if (qualazoHeartIv == null || isPaused) {
            return;
        }
        if (heartAnimator != null && heartAnimator.isRunning()) {
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);

        heartAnimator = ObjectAnimator.ofPropertyValuesHolder(qualazoHeartIv, scaleX, scaleY);
        heartAnimator.setDuration(1200);
        heartAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        heartAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heartAnimator.start();
    }

    /**
     * Cancelling can leave the heart mid-pulse, for example at 1.05, so the scale is forced back
     * to 1. Also stops the PAG view and the top layout's connecting animation.
     */
    private void stopAllAnimations() {
        if (heartAnimator != null) {
            heartAnimator.cancel();
        }
        if (qualazoHeartIv != null) {
            qualazoHeartIv.clearAnimation();
            qualazoHeartIv.setScaleX(1f);
            qualazoHeartIv.setScaleY(1f);
        }
        if (pagBq != null) {
            pagBq.stop();
        }
        if (mNotifyTopLayout != null) {
            mNotifyTopLayout.pauseConnectingAnimation();
        }
    }

    /**
     * Both avatars and the home icon open LoveSpacePinkActivity and differ only in the analytics
     * event. The send area and background first slide out a visible message card. The chat icon
     * clears the shared unread flag and resets its own icon.
     */
    @OnClick({R.id.love_fragment_info_iv, R.id.love_chat_iv, R.id.love_other_iv, R.id.love_self_iv, R.id.fragment_love_bg_iv,
            R.id.love_qualazo_rl, R.id.love_home_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.love_other_iv:
            case R.id.love_self_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "love_click_conpleHeaderImage");
                startActivity(new Intent(getActivity(), LoveSpacePinkActivity.class));
                break;
            case R.id.love_home_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "love_pair_cozone");
                startActivity(new Intent(getActivity(), LoveSpacePinkActivity.class));
                break;
            case R.id.love_qualazo_rl:
                if (loveMessageClV2.getVisibility() == View.VISIBLE) {
                    animAndGoneMessage();
                }
                sendQualazo();
                break;
            case R.id.fragment_love_bg_iv:
                if (loveMessageClV2.getVisibility() == View.VISIBLE) {
                    animAndGoneMessage();
                }
                break;
            case R.id.love_fragment_info_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "love_click_conNum");
                startActivity(new Intent(getActivity(), ConnectInfoActivity.class));
                break;
            case R.id.love_chat_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "love_pair_im");
                IMManager.openPairedChat();
                HomeBaseActivity.hasUnread = false;
                loveChatIv.setImageResource(R.drawable.love_fragment_talk_icon);
                break;
        }
    }

    /**
     * Maps a few fixed content codes to large drawables; null, empty or any unlisted code falls
     * back to bq_qualazo_big.
     */
    private int switchBQByContent(String content) {
        if (content == null || content.length() == 0) {
            return R.drawable.bq_qualazo_big;
        }
        if (content.equals("1001")) {
            return R.drawable.bq_miss_big;
        } else if (content.equals("1002")) {
            return R.drawable.bq_kiss_big;
        } else if (content.equals("1003")) {
            return R.drawable.bq_pain_big;
        } else if (content.equals("1004")) {
            return R.drawable.bq_sorry_big;
        } else if (content.equals("1006")) {
            return R.drawable.bq_hurt_big;
        } else if (content.equals("1009")) {
            return R.drawable.bq_love_big;
        } else {
            return R.drawable.bq_qualazo_big;
        }
    }

    private int switchBQByContentV2(String content) {
        return AppUtils.getEmojiDrawable(content);
    }


    /**
     * Ignores messages without a bean, and messages that arrive before the card view exists. The
     * empty-content default is written back to the bean only; notifyContent keeps the value read
     * before it. The card is always filled in, but the PAG animation, the slide-in and dismissal
     * of an open send dialog happen only while resumed and visible.
     */
    public void receiveQualazoMessageV2(QualazoMessage qualazoMessage) {
        if (qualazoMessage.getMessageBean() != null) {
            if (loveMessageClV2 == null) {
                return;
            }
            String notifyContent = qualazoMessage.getMessageBean().getContent();
            if (TextUtils.isEmpty(notifyContent)) {
                qualazoMessage.getMessageBean().setContent("1000");
            }
            loveMessageClV2.setVisibility(View.VISIBLE);
            loveMessageClV2.setAlpha(1);
            refreshMessageLayout(true);

            ImageLoader.loadAvatar(QualaZoApplication.appContext, messageHeadIconV2, qualazoMessage.getMessageBean().getPicUrl(), partner_gender);
            Glide.with(this).load(switchBQByContentV2(notifyContent)).into(messageInfoIvV2);
            messageInfoTvV2.setText(qualazoMessage.getMessageBean().getNotify_content());
            messageInfoDataTv.setText(DateUtils.formatRelativeTime(getContext(), qualazoMessage.getMessageBean().getSendTime()));
            if (!isPaused && isShowing) {
                pagBq.setPagFile(AppUtils.getPagPath(notifyContent));
                pagBq.play();
                View[] views2 = {loveMessageClV2};
                ViewAnimUtils.animateViews(mContext, views2, 100, R.anim.home_message_in, null);
                if (null != sendQualazoDialog && sendQualazoDialog.isShowing()) {
                    sendQualazoDialog.dismiss();
                }
            }
            // Drops the stored notification so it is not shown again, then refreshes the counter,
            // which itself returns early when paused or hidden.
            aCache.remove("notification_message");
            refreshQualazoCount();
        }
    }

    /**
     * Plays the slide-out animation and hides the card only in onAnimationEnd, so it stays visible
     * while the animation runs.
     */
    private void animAndGoneMessage() {
        View[] views = new View[1];

        if (loveMessageClV2.getVisibility() == View.VISIBLE) {
            views[0] = loveMessageClV2;
        }
        ViewAnimUtils.animateViews(mContext, views, 100, R.anim.home_message_out, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshMessageLayout(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * true forces the card visible; false hides it only if it is currently visible.
     */
    private void refreshMessageLayout(boolean isOpen) {
        if (isOpen) {
            loveMessageClV2.setVisibility(View.VISIBLE);
        } else {
            if (loveMessageClV2.getVisibility() == View.VISIBLE) {
                loveMessageClV2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Checks run in order. An open dialog makes the call a no-op, and a lost network shows a
     * toast. A cached emoji list is used only if it has exactly 5 entries; for example, 4 cached
     * entries cause the cache entry to be removed and the list fetched again.
     */
    public void sendQualazo() {
        if (qualazoLogic == null) {
            qualazoLogic = new QualazoSender(mContext);
        }

        if (null != sendQualazoDialog && sendQualazoDialog.isShowing()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.error_net), Toast.LENGTH_SHORT);
            return;
        }
        String jsonEmoji = aCache.getAsString("emoji_list");
        if (!TextUtils.isEmpty(jsonEmoji)) {
            Type listType = new TypeToken<ArrayList<BQItemDataBean>>() {
            }.getType();
            ArrayList<BQItemDataBean> sendBqData = new Gson().fromJson(jsonEmoji, listType);
            if (sendBqData.size() != 5) {
                aCache.remove("emoji_list");
                getEmojList();
            } else {
                sendBQDialogController.setBqItems(sendBqData);
                sendQualazoDialog = sendBQDialogController.showBqDialog(true);
            }
        } else {
            getEmojList();
        }
    }

    /**
     * Rebuilds the sender, the dialog helper and the handler whenever the jewelry read-version
     * event arrives on the UI thread.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_READ_VERSION", runThread = TaskType.UI)
    public void jewrlyReadVersion(EventData eventData) {
        initQualazoHolder();
    }


    /**
     * Uses AppUtils.getDefaultEmojiList when the server returns null or an empty list, shows the
     * dialog immediately, and then caches the list for the next sendQualazo.
     */
    private void getEmojList() {
        launchRequest(ApiClient.miscApi.getEmojiList(QualaZoApplication.lastTag), bqItemDataBeans -> {
            if (null == bqItemDataBeans || bqItemDataBeans.isEmpty()) {
                bqItemDataBeans = AppUtils.getDefaultEmojiList();
            }
            // Notify colours are converted before the list is cached. The cached copy is therefore
            // already converted and is used as-is in sendQualazo. The default list has none.
            for (BQItemDataBean bqDataBean : bqItemDataBeans) {
                if (bqDataBean.getNotify_color() != null) bqDataBean.setNotify_color(NotifyRemindSettings.colorNameFromHex(bqDataBean.getNotify_color()));
            }
            sendBQDialogController.setBqItems(bqItemDataBeans);
            sendQualazoDialog = sendBQDialogController.showBqDialog(true);

            aCache.put("emoji_list", new Gson().toJson(bqItemDataBeans));
        });
    }


    /**
     * Always refreshes the counter. If the message card is showing, it is slid away; otherwise the
     * send label reads "success" for 3 seconds and is then restored, unless the view is gone by
     * then.
     */
    public void qualazoSendSuccess(QualazoMessage qualazoMessage) {
        refreshQualazoCount();
        if (loveMessageClV2 != null && loveMessageClV2.getVisibility() == View.VISIBLE) {
            animAndGoneMessage();
        } else if (qualazoSendTv != null) {
            qualazoSendTv.setText(R.string.send_success);
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (qualazoSendTv != null) {
                        qualazoSendTv.setText(R.string.home_qualazo_holder_send_qualazo_bt_text);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Creates a new handler, sender and dialog helper on every call, replacing earlier ones. The
     * callback leaves success empty. On error it shows the message in a long toast and swaps the
     * label to the failed text, restoring it 3 seconds later.
     */
    private void initQualazoHolder() {
        mHandler = new Handler(Looper.getMainLooper());
        qualazoLogic = new QualazoSender(mContext);
        sendBQDialogController = new BqCustomDialogHelper(mContext, qualazoLogic);
        qualazoLogic.setCallback(new QualazoSender.SendCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String message) {
                ToastUtils.showLong(mContext, message);
                TextView sendQualazoTv = qualazoSendTv;
                if (null != sendQualazoTv) {
                    sendQualazoTv.setText(R.string.home_totowo_holder_send_qualazo_failed);
                    if (null != mHandler) {
                        mHandler.postDelayed(() -> {
                            resetSendText();
                        }, 3000);
                    }
                }
            }

            private void resetSendText() {
                TextView sendQualazoTv = qualazoSendTv;
                if (null != sendQualazoTv) {
                    sendQualazoTv.setText(R.string.home_qualazo_holder_send_qualazo_bt_text);
                }
            }
        });
    }

    /**
     * Reuses one dialog instance across level-ups and returns silently when the fragment has no
     * context.
     */
    private void showLevelDialog(CertificationBean bean) {
        if (getContext() == null) {
            return;
        }
        if (certificationLevelDialog == null) {
            certificationLevelDialog = new CertificationLevelDialog(getContext());
        }
        certificationLevelDialog.setSource("home");
        certificationLevelDialog.setLevel(bean.getLevelCount(), bean.getResImg());
        certificationLevelDialog.setLevelTitle(getResources().getString(bean.getResName()));
        certificationLevelDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isPaused flag is checked by refreshQualazoCount, startHeartAnimation and
        // receiveQualazoMessageV2.
        isPaused = true;
        stopAllAnimations();
    }

    /**
     * Clears the pause flag in all cases, but restarts the animation and refreshes the counter,
     * connection state and jewelry icon only while the page is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (isShowing) {
            startHeartAnimation();
            refreshQualazoCount();
            MemoryController.getInstance().checkConnectState();
            refreshJewState();
        }
    }

    /**
     * Marks the page visible and starts page analytics. It restarts the heart only when not
     * paused, and picks the chat icon from the shared unread flag set elsewhere.
     */
    @Override
    public void onShow() {
        super.onShow();
        isShowing = true;
        MobclickAgent.onPageStart("Love_Page");

        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_love");
        if (getActivity() != null) {
            AppUtils.setLightStatusBar(getActivity(), true);
            if (!isPaused) {
                startHeartAnimation();
            }

            if (loveChatIv != null) {
                if (!HomeBaseActivity.hasUnread) {
                    loveChatIv.setImageResource(R.drawable.love_fragment_talk_icon);
                } else {
                    loveChatIv.setImageResource(R.drawable.love_fragment_talk_unread_icon);
                }
            }
        }
    }


    /**
     * Switches the chat icon to the unread version; ignored before the view is bound.
     */
    public void receiveImMessage() {
        if (loveChatIv == null) {
            return;
        }
        loveChatIv.setImageResource(R.drawable.love_fragment_talk_unread_icon);
    }

    /**
     * Runs only while resumed and attached. A connect state of exactly 2 selects the connected
     * icon, and any other value shows the unconnected one.
     */
    public void refreshJewState() {
        if (!isResumed() || getActivity() == null) {
            return;
        }
        if (mNotifyTopLayout != null) {
            mNotifyTopLayout.updateState();
        }
        if (JewelryState.getInstance().getConnectState() == 2) {
            Glide.with(this).load(R.drawable.love_connect_icon).into(selfConnectIv);
        } else {
            Glide.with(this).load(R.drawable.love_un_connect_icon).into(selfConnectIv);
        }
    }

    /**
     * Clears isShowing before the activity check, so the flag is updated even when detached;
     * animations stop only when attached.
     */
    @Override
    public void onHide() {
        super.onHide();
        isShowing = false;
        if (getActivity() == null) {
            return;
        }
        stopAllAnimations();
    }

    /**
     * Stops animations and drops the animator, handler callbacks, dialogs and cached objects.
     * Event listeners are unregistered last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopAllAnimations();

        if (heartAnimator != null) {
            heartAnimator.removeAllListeners();
            heartAnimator = null;
        }

        if (sendBQDialogController != null) {
            sendBQDialogController = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Any exception from dismissing the setting dialog is printed and ignored, and the field
        // is cleared afterwards.
        if (settingDialog != null && settingDialog.isShowing()) {
            try {
                settingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingDialog = null;
        }

        // 清理大对象
        tfspan = null;
        typefaceGithic = null;
        togetherInfo = null;
        aCache = null;

        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Formats the string with the number and then styles the first occurrence of those digits as
     * 14dp, black and Gothic bold. For a format like "Got %s" and 12, the text is "Got 12" and the
     * spans cover indices 4 to 6. indexOf searches the whole string, so matching digits earlier in
     * the template would receive the style instead.
     */
    private CharSequence setTextSpan(int textId, int param) {
        if (typefaceGithic == null) {
            typefaceGithic = ResourcesCompat.getFont(mContext, R.font.gothicb);
        }
        if (tfspan == null) {
            tfspan = new TypefaceSpan(typefaceGithic);
        }
        SpannableString spanString = new SpannableString(mContext.getString(textId, param + ""));
        int startIndex = spanString.toString().indexOf(param + "");
        spanString.setSpan(new AbsoluteSizeSpan(14, true), startIndex, startIndex + (param + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndex, startIndex + (param + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(tfspan, startIndex, startIndex + (param + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    protected void initLoveQualazoInfo(LoveQualazoInfo info) {
        // An empty target_connect shows the partner as unconnected; any non-empty value shows
        // connected.
        if (TextUtils.isEmpty(info.getTarget_connect())) {
            otherConnectIv.setImageResource(R.drawable.love_un_connect_icon);
        } else {
            otherConnectIv.setImageResource(R.drawable.love_connect_icon);
        }

        // Uses the cached partner gender when present; otherwise it takes 1 minus the owner's
        // gender, so owner 1 gives 0 and owner 0 gives 1. A non-numeric cached value makes
        // parseInt throw.
        partner_gender = TextUtils.isEmpty(aCache.getAsString("partner_gender")) ?
                1 - QualaZoApplication.currentOwner.getGender() : Integer.parseInt(aCache.getAsString("partner_gender"));
        ImageLoader.loadAvatar(getContext(), selfIv, QualaZoApplication.currentOwner.getHeaderUrl(), QualaZoApplication.currentOwner.getGender());
        ImageLoader.loadAvatar(getContext(), otherIv, info.getHead(), partner_gender);
        refreshQualazoCount();
    }

    /**
     * Exceptions thrown by the injected event handlers arrive here and are dropped.
     */
    @Override
    public void onEventException(String eventType, EventData eventData, Throwable tx) {

    }

    /**
     * Updates the partner connection icon only while resumed and attached. The event data is cast
     * directly to OnlineStatueEventData, and an empty firmware type means unconnected.
     */
    @EventInject(eventType = "E_ONLINE_STATUE_CHANGE", runThread = TaskType.UI)
    public void onReceiveOnlineStatue(EventData eventData) {
        if (this.isResumed() && getActivity() != null) {
            OnlineStatueEventData onlineStatueEventData = (OnlineStatueEventData) eventData;
            if (TextUtils.isEmpty(onlineStatueEventData.getTarget_firmware_type())) {
                otherConnectIv.setImageResource(R.drawable.love_un_connect_icon);
            } else {
                otherConnectIv.setImageResource(R.drawable.love_connect_icon);
            }
        }
    }
}
