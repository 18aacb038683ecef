/*
 * Shows up to three wish bottles on a home page, each an animated Lottie view with a like-count
 * badge that opens that wish's detail screen. At view creation the last saved WishTopInfo is
 * applied at once, then a fresh one is fetched. Each successful response is applied through
 * handleWishHttpData and saved for the next start. handleWishHttpData sets the bottles' positions,
 * visibility, counts and click targets, as well as the more button, the empty hint and the hasWish
 * flag read by the bottom button. Animations play and pause with onShow and onHide and are
 * cancelled in onDestroyView, which also drops the event subscription taken in onCreate.
 */
package com.qualazo.qualazo.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.NotifySettingActivity;
import com.qualazo.qualazo.activity.QianActivity;
import com.qualazo.qualazo.activity.YesNoActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.wish.WishCardGalleryActivity;
import com.qualazo.qualazo.activity.wish.WishDetailInfoActivity;
import com.qualazo.qualazo.activity.wish.WishListActivity;
import com.qualazo.qualazo.bean.WishTopInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.TopLayerLayout;
import com.umeng.analytics.MobclickAgent;
import common.LocaleUtils;

@Deprecated
public class WishFragment extends BaseFragment implements HomeBaseActivity.OnChangeListener, SubscriberListener {

    /**
     * Key under which the last successful WishTopInfo is stored in DataCache2 and read back on the
     * next onCreateView.
     */
    private static final String HTTP_WISH_CACHE = "http_wish_cache";

    @BindView(R.id.wish_notify_top_layout)
    TopLayerLayout mNotifyTopLayout;
    @BindView(R.id.wish_empty_hint_tv)
    TextView mEmptyHint;
    @BindView(R.id.wish_qian_iv)
    ImageView mQianIv;
    @BindView(R.id.wish_more_iv)
    ImageView mBottleMoreIv;
    @BindView(R.id.wish_bottle_big_lv)
    LottieAnimationView mBottleBigLv;
    @BindView(R.id.wish_bottle_big_cl)
    ConstraintLayout mBottleBigCl;
    @BindView(R.id.wish_bottle_big_count_tv)
    TextView mBottomBigCountTv;
    @BindView(R.id.wish_bottle_mid_lv)
    LottieAnimationView mBottleMidLv;
    @BindView(R.id.wish_bottle_mid_cl)
    ConstraintLayout mBottleMidCl;
    @BindView(R.id.wish_bottle_mid_count_tv)
    TextView mBottomMidCountTv;
    @BindView(R.id.wish_bottle_small_lv)
    LottieAnimationView mBottleSmallLv;
    @BindView(R.id.wish_bottle_small_cl)
    ConstraintLayout mBottleSmallCl;
    @BindView(R.id.wish_bottle_small_count_tv)
    TextView mBottomSmallCountTv;

    /**
     * Set only at the end of onCreateView. onShow and onHide do nothing until then, because the
     * bound views and the cache are not ready before that point.
     */
    private boolean isInit = false;
    /**
     * True when the last applied WishTopInfo had more_list equal to "show"; sent as the has_wish
     * extra by the bottom wish button, and false if no data has been applied yet.
     */
    private boolean hasWish = false;
    /**
     * Inflated root, kept so setJewState can find the top layout again when the bound field is
     * null.
     */
    private View view;
    /**
     * Assigned in onCreateView before the first cache read and before getWishTop, whose onNext
     * writes to it.
     */
    private DataCache2 aCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @EventInject methods such as onEventShow; the matching unregister call is
        // in onDestroyView.
        InjectUtils.injectOnlyEvent(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wish, container, false);

        // Must come before any use of the @BindView fields below, which are all null until
        // binding.
        ButterKnife.bind(this, view);

        setJewState();

        ImageView rightIcon = mNotifyTopLayout.getRightIcon();

        rightIcon.setImageResource(R.drawable.white_setting);
        rightIcon.setVisibility(View.VISIBLE);
        // Records an analytics event, then opens notification settings with notify_type_tag 7.
        rightIcon.setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "lucky_topRight_wishAlertModel");
            startActivity(new Intent(getActivity(), NotifySettingActivity.class)
                    .putExtra("notify_type_tag", 7));
        });

        aCache = DataCache2.get(getActivity());

        // Outside Chinese locales this icon shows the yes-or-no image, matching the YesNoActivity
        // branch in onClick.
        if(!LocaleUtils.isChinese(getActivity())){
            mQianIv.setImageResource(R.drawable.icon_wish_yes_or_no);
        }

        // Applies the saved data so the bottles appear before the network answers. Any exception
        // thrown while reading or applying it is caught and printed, so creation continues to the
        // fetch below.
        try {
            WishTopInfo top = (WishTopInfo) aCache.getAsObject(HTTP_WISH_CACHE);
            handleWishHttpData(top);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWishTop();

        initWishLottie();

        isInit = true;

        return view;
    }

    /**
     * Called at creation and on every onShow. Applies and caches the data only when the response's
     * error code is 0, so other codes are ignored without a message. A failed request shows a
     * short network error toast instead.
     */
    private void getWishTop() {
        ApiClient.wishApi
                .getWishTop()
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Subscriber<HttpBaseBean<WishTopInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(getActivity(), R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<WishTopInfo> wishTopInfoHttpBaseBean) {
                        if (wishTopInfoHttpBaseBean.getErrorCode() == 0) {
                            handleWishHttpData(wishTopInfoHttpBaseBean.getData());
                            // Saved after it is applied, so a later onCreateView starts from this
                            // response.
                            aCache.put(HTTP_WISH_CACHE, wishTopInfoHttpBaseBean.getData());
                        }
                    }
                });
    }

    /**
     * Lays out and fills the bottles from one WishTopInfo; info must not be null, since its fields
     * are read right away. When more is "show", the more button opens WishListActivity and the big
     * and mid bottles take fixed positions. Otherwise the more button is hidden and the positions
     * depend on how many wishes there are.
     */
    private void handleWishHttpData(WishTopInfo info) {

        if (TextUtils.equals(info.getMore(), "show")) {
            mBottleMoreIv.setVisibility(View.VISIBLE);
            mBottleMoreIv.setOnClickListener(v -> startActivity(new Intent(getActivity(), WishListActivity.class)));

            // Big bottle is 122dp by 125dp, centred between the parent edges with a slight left
            // bias of 0.48 and sitting 14dp above the parent bottom.
            ConstraintLayout.LayoutParams paramsBig = new ConstraintLayout.LayoutParams(AppUtils.dpToPx(QualaZoApplication.appContext, 122),
                    AppUtils.dpToPx(QualaZoApplication.appContext, 125));
            paramsBig.horizontalBias = 0.48f;
            paramsBig.startToStart = ConstraintSet.PARENT_ID;
            paramsBig.endToEnd = ConstraintSet.PARENT_ID;
            paramsBig.bottomToBottom = ConstraintSet.PARENT_ID;
            paramsBig.bottomMargin = AppUtils.dpToPx(QualaZoApplication.appContext, 14);
            mBottleBigCl.setLayoutParams(paramsBig);

            // Mid bottle is the same size, anchored to the parent start with a 20dp left margin
            // and placed 40% of the way down between top and bottom.
            ConstraintLayout.LayoutParams paramsMid = new ConstraintLayout.LayoutParams(AppUtils.dpToPx(QualaZoApplication.appContext, 122),
                    AppUtils.dpToPx(QualaZoApplication.appContext, 125));
            paramsMid.startToStart = ConstraintSet.PARENT_ID;
            paramsMid.leftMargin = AppUtils.dpToPx(QualaZoApplication.appContext, 20);
            paramsMid.topToTop = ConstraintSet.PARENT_ID;
            paramsMid.bottomToBottom = ConstraintSet.PARENT_ID;
            paramsMid.verticalBias = 0.40f;
            mBottleMidCl.setLayoutParams(paramsMid);
        } else {
            mBottleMoreIv.setAnimation(null);
            mBottleMoreIv.setVisibility(View.GONE);

            // One wish keeps the big bottle centred but raises it to 36dp above the bottom, and
            // the mid bottle keeps its current params. Counts other than one or two, including
            // three, leave both bottles' params as they already are.
            if (info.getInfo() != null && info.getInfo().size() == 1) {
                ConstraintLayout.LayoutParams paramsBig = new ConstraintLayout.LayoutParams(AppUtils.dpToPx(QualaZoApplication.appContext, 122),
                        AppUtils.dpToPx(QualaZoApplication.appContext, 125));
                paramsBig.horizontalBias = 0.48f;
                paramsBig.startToStart = ConstraintSet.PARENT_ID;
                paramsBig.endToEnd = ConstraintSet.PARENT_ID;
                paramsBig.bottomToBottom = ConstraintSet.PARENT_ID;
                paramsBig.bottomMargin = AppUtils.dpToPx(QualaZoApplication.appContext, 36);
                mBottleBigCl.setLayoutParams(paramsBig);
            } else if (info.getInfo() != null && info.getInfo().size() == 2) {
                ConstraintLayout.LayoutParams paramsBig = new ConstraintLayout.LayoutParams(AppUtils.dpToPx(QualaZoApplication.appContext, 122),
                        AppUtils.dpToPx(QualaZoApplication.appContext, 125));
                paramsBig.horizontalBias = 0.72f;
                paramsBig.startToStart = ConstraintSet.PARENT_ID;
                paramsBig.endToEnd = ConstraintSet.PARENT_ID;
                paramsBig.bottomToBottom = ConstraintSet.PARENT_ID;
                paramsBig.bottomMargin = AppUtils.dpToPx(QualaZoApplication.appContext, 43);
                mBottleBigCl.setLayoutParams(paramsBig);

                ConstraintLayout.LayoutParams paramsMid = new ConstraintLayout.LayoutParams(AppUtils.dpToPx(QualaZoApplication.appContext, 122),
                        AppUtils.dpToPx(QualaZoApplication.appContext, 125));
                paramsMid.startToStart = ConstraintSet.PARENT_ID;
                paramsMid.leftMargin = AppUtils.dpToPx(QualaZoApplication.appContext, 40);
                paramsMid.topToTop = ConstraintSet.PARENT_ID;
                paramsMid.bottomToBottom = ConstraintSet.PARENT_ID;
                paramsMid.verticalBias = 0.41f;
                mBottleMidCl.setLayoutParams(paramsMid);
            }
        }

        if (TextUtils.equals(info.getMore_list(), "show")) {
            hasWish = true;
        } else {
            hasWish = false;
        }

        // The hint shows only when isEmptyList holds, so a "show" more value hides it even with no
        // wishes.
        if (isEmptyList(info)) {
            mEmptyHint.setVisibility(View.VISIBLE);
        } else {
            mEmptyHint.setVisibility(View.GONE);
        }

        // Wish i fills bottle i in the order big, mid, small. Each shown bottle starts its
        // animation, gets its like count and opens that wish on click, while unused bottles are
        // hidden and paused. A list of four or more matches no case and leaves the bottles as they
        // were. A null or empty list takes the else branch and hides all three.
        if (info.getInfo() != null && info.getInfo().size() > 0) {
            switch (info.getInfo().size()) {
                case 1:
                    showBottleAndAnim(mBottleBigCl, mBottleBigLv);
                    hideBottleAndAnim(mBottleMidCl, mBottleMidLv);
                    hideBottleAndAnim(mBottleSmallCl, mBottleSmallLv);
                    setBottleCount(mBottomBigCountTv, info.getInfo().get(0).getLike_count());
                    // The lambda captures this call's info, so a click opens the id from the data
                    // that set the listener, until a later call replaces it.
                    mBottleBigCl.setOnClickListener(v -> startWishDetail(info.getInfo().get(0).getWish_id()));
                    break;
                case 2:
                    showBottleAndAnim(mBottleBigCl, mBottleBigLv);
                    showBottleAndAnim(mBottleMidCl, mBottleMidLv);
                    hideBottleAndAnim(mBottleSmallCl, mBottleSmallLv);
                    setBottleCount(mBottomBigCountTv, info.getInfo().get(0).getLike_count());
                    mBottleBigCl.setOnClickListener(v -> startWishDetail(info.getInfo().get(0).getWish_id()));
                    setBottleCount(mBottomMidCountTv, info.getInfo().get(1).getLike_count());
                    mBottleMidCl.setOnClickListener(v -> startWishDetail(info.getInfo().get(1).getWish_id()));
                    break;
                case 3:
                    showBottleAndAnim(mBottleBigCl, mBottleBigLv);
                    showBottleAndAnim(mBottleMidCl, mBottleMidLv);
                    showBottleAndAnim(mBottleSmallCl, mBottleSmallLv);
                    setBottleCount(mBottomBigCountTv, info.getInfo().get(0).getLike_count());
                    mBottleBigCl.setOnClickListener(v -> startWishDetail(info.getInfo().get(0).getWish_id()));
                    setBottleCount(mBottomMidCountTv, info.getInfo().get(1).getLike_count());
                    mBottleMidCl.setOnClickListener(v -> startWishDetail(info.getInfo().get(1).getWish_id()));
                    setBottleCount(mBottomSmallCountTv, info.getInfo().get(2).getLike_count());
                    mBottleSmallCl.setOnClickListener(v -> startWishDetail(info.getInfo().get(2).getWish_id()));
                    break;
            }
        } else {
            hideBottleAndAnim(mBottleBigCl, mBottleBigLv);
            hideBottleAndAnim(mBottleMidCl, mBottleMidLv);
            hideBottleAndAnim(mBottleSmallCl, mBottleSmallLv);
        }
    }

    /**
     * Loads each bottle's animation and image folder from assets and makes it loop forever;
     * playback itself starts in showBottleAndAnim or playAllAnim.
     */
    private void initWishLottie() {
        mBottleBigLv.setImageAssetsFolder("lottie_bottle_big/");
        mBottleBigLv.setAnimation("wish_bottle_big.json");
        mBottleBigLv.setRepeatCount(ValueAnimator.INFINITE);

        mBottleMidLv.setImageAssetsFolder("lottie_bottle_mid/");
        mBottleMidLv.setAnimation("wish_bottle_mid.json");
        mBottleMidLv.setRepeatCount(ValueAnimator.INFINITE);

        mBottleSmallLv.setImageAssetsFolder("lottie_bottle_small/");
        mBottleSmallLv.setAnimation("wish_bottle_small.json");
        mBottleSmallLv.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Only bottles that are currently visible are paused here; hidden ones were already paused
     * when they were hidden.
     */
    private void pauseAllAnim() {
        pauseSingleAnim(mBottleBigCl, mBottleBigLv);
        pauseSingleAnim(mBottleMidCl, mBottleMidLv);
        pauseSingleAnim(mBottleSmallCl, mBottleSmallLv);
    }

    /**
     * Only visible bottles resume, so bottles hidden by handleWishHttpData stay paused.
     */
    private void playAllAnim() {
        playSingleAnim(mBottleBigCl, mBottleBigLv);
        playSingleAnim(mBottleMidCl, mBottleMidLv);
        playSingleAnim(mBottleSmallCl, mBottleSmallLv);
    }

    private void pauseSingleAnim(ConstraintLayout cl, LottieAnimationView lv) {
        if (cl.getVisibility() == View.VISIBLE) {
            lv.pauseAnimation();
        }
    }

    private void playSingleAnim(ConstraintLayout cl, LottieAnimationView lv) {
        if (cl.getVisibility() == View.VISIBLE) {
            lv.playAnimation();
        }
    }

    /**
     * Pausing along with hiding keeps a hidden bottle's animation from running, and lets
     * playSingleAnim skip it later.
     */
    private void hideBottleAndAnim(ConstraintLayout bottlecl, LottieAnimationView bottlelv) {
        bottlecl.setVisibility(View.GONE);
        bottlelv.pauseAnimation();
    }

    private void showBottleAndAnim(ConstraintLayout bottlecl, LottieAnimationView bottlelv) {
        bottlecl.setVisibility(View.VISIBLE);
        bottlelv.playAnimation();
    }

    /**
     * Counts of 100 or more show as "99+" at 12sp, and smaller values as plain digits at 14sp. For
     * example, 150 gives "99+" and 42 gives "42". Negative counts take the second branch and show
     * as they are.
     */
    private void setBottleCount(TextView countTv, int count) {
        if (count >= 100) {
            countTv.setText("99+");
            countTv.setTextSize(12);
            countTv.setVisibility(View.VISIBLE);
        } else {
            countTv.setText("" + count);
            countTv.setTextSize(14);
            countTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the wish's detail screen with its id and has_cover set to true.
     */
    private void startWishDetail(String wish_id) {
        startActivity(new Intent(getActivity(), WishDetailInfoActivity.class)
                .putExtra("wish_id", wish_id)
                .putExtra("has_cover", true));
    }

    /**
     * Refreshes the top layout's state. Returns early before onCreateView has inflated the view,
     * and looks the layout up from the root again when the bound field is null.
     */
    private void setJewState() {
        if (view == null) return;
        if (mNotifyTopLayout == null) {
            mNotifyTopLayout = view.findViewById(R.id.wish_notify_top_layout);
        }
        mNotifyTopLayout.updateState();
    }

    /**
     * True only when more is not "show" and the wish list is null or empty. For example, any other
     * more value with an empty list gives true, while "show" gives false even with no wishes.
     */
    private boolean isEmptyList(WishTopInfo info) {
        if (TextUtils.equals(info.getMore(), "show")) {
            return false;
        } else {
            if (info.getInfo() == null || info.getInfo().size() <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Each time the page is shown after creation, fetches fresh data and resumes the visible
     * animations.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (isInit) {
            getWishTop();
            playAllAnim();
        }
    }

    /**
     * Pauses the visible animations while the page is hidden; they resume in onShow.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (isInit) {
            pauseAllAnim();
        }
    }

    /**
     * Change notifications from HomeBaseActivity are ignored here.
     */
    @Override
    public void onChange() {
    }

    /**
     * Cancels all three animations while the views are still bound, then unregisters the event
     * listeners taken in onCreate before the base class tears down.
     */
    @Override
    public void onDestroyView() {
        if (mBottleBigLv != null) {
            mBottleBigLv.cancelAnimation();
        }
        if (mBottleMidLv != null) {
            mBottleMidLv.cancelAnimation();
        }
        if (mBottleSmallLv != null) {
            mBottleSmallLv.cancelAnimation();
        }
        InjectUtils.injectUnregisterListenerAll(this);
        super.onDestroyView();
    }

    /**
     * Runs on the UI thread for each E_HOMEACTIVITY_ONSHOW event to refresh the top layout state.
     */
    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData eventData) {
        setJewState();
    }

    /**
     * Exceptions raised while delivering an event are ignored.
     */
    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {
    }

    /**
     * Handles the three click-bound views, each recording an analytics event before opening its
     * screen. The qian icon opens QianActivity in Chinese locales and YesNoActivity otherwise,
     * matching the icon chosen in onCreateView.
     */
    @OnClick({R.id.wish_bottom_wish, R.id.wish_qian_iv, R.id.wish_constellation_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wish_bottom_wish:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "lucky_to_wish");
                startActivity(new Intent(getActivity(), WishCardGalleryActivity.class)
                        .putExtra("has_wish", hasWish));
                break;
            case R.id.wish_qian_iv:
                if(LocaleUtils.isChinese(QualaZoApplication.appContext)){
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "lucky_to_Divination");
                    startActivity(new Intent(getActivity(), QianActivity.class));
                }else{
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "lucky_to_yesOrNO");
                    startActivity(new Intent(getActivity(), YesNoActivity.class));
                }
                break;
            case R.id.wish_constellation_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "lucky_to_Shaking");
                startActivity(new Intent(getActivity(), ConstellationActivity.class));
                break;
        }
    }
}
