/*
 * Shows a three-column grid of certification levels, with a header image and a count text that
 * reflect how many levels are unlocked. onCreate builds the grid and dialogs, then gets rank info
 * from the RANK_INFO intent extra or, failing that, from a network request. Either path ends in
 * getData, which fetches the certificate state, sets level, updates the header and text, and
 * redraws the grid. The level field is shared by the grid's click handler and the adapter's
 * convert, so both switch between unlocked and locked behaviour at the same index. A share-success
 * event opens a gift dialog, and onDestroy cancels both requests.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvovo.framework.annotation.EventInject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CertificationBean;
import com.qualazo.qualazo.bean.CertificationInfo;
import com.qualazo.qualazo.bean.RankInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.qualazo.qualazo.widget.CertificationLevelDialog;
import com.qualazo.qualazo.widget.CertificationTargetDialog;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import common.Logger;

import app.binding.ActivityLoveCertificationBinding;

public class LoveCertificationActivity extends BaseActivity implements com.jalvovo.framework.event.SubscriberListener {

    private ActivityLoveCertificationBinding binding;

    /**
     * Built in onCreate; getData also reads its data list to choose the header image.
     */
    CertificationAdapter certificationAdapter;

    /**
     * Stays null until the intent extra or the rank response supplies it; getData reads its
     * consonance count, so it must be set first.
     */
    RankInfoBean rankInfoBean;

    /**
     * Count of unlocked levels, taken from get_sign. Until getData succeeds it is 0, so every item
     * shows its locked image and every tap opens the target dialog.
     */
    private int level = 0;

    private CustomMiddleTextDialog certificationHintDialog;//帮助提示的dialog

    private CertificationTargetDialog certificationTargetDialog;//每个等级的目标dialog

    /**
     * Intent extra key for a parcelable RankInfoBean; when it is present, the rank request is
     * skipped.
     */
    public static final String RANK_INFO = "rank_info";

    /**
     * Recreated each time showNewUserGifDialog runs.
     */
    private ConfirmDialog newUserGiftDialog;

    /**
     * Kept so that onDestroy can unsubscribe, stopping callbacks from touching views after the
     * activity is gone.
     */
    private rx.Subscription rankInfoSubscription;

    private rx.Subscription certificateSubscription;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        binding = ActivityLoveCertificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paired with injectUnregisterListenerAll in onDestroy.
        com.jalvovo.framework.annotation.InjectUtils.injectActivity(this);
        // The same list feeds the adapter and is indexed by the click handler, so positions in
        // both refer to the same level.
        ArrayList<CertificationBean> certificationBeanArrayList = AppConstants.getCertificationLevels();

        // Vertical scrolling is disabled so the grid lays out every row within the page instead of
        // scrolling on its own.
        binding.certificationRv.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {//锁定recyclerview 的滑动
                return false;
            }
        });
        certificationAdapter = new CertificationAdapter(certificationBeanArrayList);
        binding.certificationRv.setAdapter(certificationAdapter);
        certificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // For example, with level 2 a tap on position 1 shows the earned-level dialog, while a
            // tap on position 2 shows that level's target.
            if (position < level) {
                showLevelDialog(certificationBeanArrayList.get(position));
            } else {
                showTargetDialog(certificationBeanArrayList.get(position));
            }
        });

        // Built once and reused by showTargetDialog; the lambda reads the field only on click,
        // after the assignment has completed.
        certificationTargetDialog = new CertificationTargetDialog(this, v -> certificationTargetDialog.dismiss());
        rankInfoBean = getIntent().getParcelableExtra(LoveCertificationActivity.RANK_INFO);
        if (rankInfoBean != null) {
            getData();
        } else {
            // Fallback when no rank info was passed in. A network error shows a toast. A non-zero
            // error code or a missing userinfo is silently ignored, which leaves level at 0.
            rankInfoSubscription = ApiClient.miscApi.getRankInfo(QualaZoApplication.currentOwner.getPairedId(), 100).compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<RankInfoBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShortRes(LoveCertificationActivity.this, R.string.error_net);
                }

                @Override
                public void onNext(HttpBaseBean<RankInfoBean> rankInfoBeanHttpBaseBean) {
                    if (rankInfoBeanHttpBaseBean.getErrorCode() == 0 && rankInfoBeanHttpBaseBean.getData().getUserinfo() != null) {
                        rankInfoBean = rankInfoBeanHttpBaseBean.getData();
                        getData();

                    }
                }
            });
        }

        setTopLeftIcon(R.drawable.back_icon_white);
        setTopLeftOnclik(v -> {
            finish();
        });
        setTopRightIcon(R.drawable.certification_hint);
        setTopRightOnClick(v -> showHintDialog());
        // The help icon is enlarged by 1.2 on both axes.
        getTopRightIcon().setScaleY(1.2f);
        getTopRightIcon().setScaleX(1.2f);


    }


    @Override
    protected void onDestroy() {
        // The requests are cancelled before super.onDestroy, so their onNext cannot update a
        // destroyed screen.
        if (rankInfoSubscription != null) {
            rankInfoSubscription.unsubscribe();
        }
        if (certificateSubscription != null) {
            certificateSubscription.unsubscribe();
        }
        super.onDestroy();
        com.jalvovo.framework.annotation.InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Runs on the UI thread because of runThread, which lets it show a dialog directly.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = com.jalvovo.framework.event.TaskType.UI)
    public void successCallback(com.jalvovo.framework.event.EventData data) {
        showNewUserGifDialog();
    }

    @Override
    public void onEventException(String method, com.jalvovo.framework.event.EventData eventData, Throwable throwable) {

    }

    private void getData() {
        // Sends the consonance count. The response carries get_sign as the level, plus num and
        // target_num, which are used for the progress fraction.
        certificateSubscription = ApiClient.miscApi.getCertificate(rankInfoBean.getConsonance_count()).compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<CertificationInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBaseBean<CertificationInfo> certificationInfoHttpBaseBean) {

                if (certificationInfoHttpBaseBean.getErrorCode() == 0) {
                    level = certificationInfoHttpBaseBean.getData().getGet_sign();
                    // Header choice: level 0 shows the lock image, and 1 to 10 shows the image of
                    // entry level−1 (level 4 uses index 3). Any other value leaves the header
                    // unchanged.
                    if (level == 0) {
                        Glide.with(LoveCertificationActivity.this).load(R.drawable.lelvel_lock_1).into(binding.certificationHead);
                    } else if (level <= 10 && level > 0) {
                        Glide.with(LoveCertificationActivity.this).load(certificationAdapter.getData().get(level - 1).getResImg()).into(binding.certificationHead);
                    }
                    // The level digits are located inside the formatted string so that only they
                    // get coloured; for level 12 the span covers two characters from the first
                    // match.
                    String certificationText = getString(R.string.has_certification, level);
                    String levelText = level + "";
                    int index = certificationText.indexOf(levelText);
                    binding.certificationCount.setText(setStyle(certificationText, index, index + levelText.length()));

                    // Fraction of the way from num to target_num. For example, count 15, num 10
                    // and target 20 give 5/10 = 0.5. It is float division, so equal target and num
                    // give Infinity or NaN rather than an exception. The value is only logged.
                    if (level < 10) {
                        int target = certificationInfoHttpBaseBean.getData().getTarget_num();
                        int count = rankInfoBean.getConsonance_count();
                        int currentCount = certificationInfoHttpBaseBean.getData().getNum();
                        float fraction = (count - currentCount);
                        fraction = fraction / (target - currentCount);
                        Logger.log("aab percent = " + fraction);
                    }

                    // Redraws every item so that convert applies the new level to each position.
                    certificationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A non-static inner class, so convert can read level and pass the activity to Glide.
     */
    protected class CertificationAdapter extends BaseQuickAdapter<CertificationBean, BaseViewHolder> {
        public CertificationAdapter(ArrayList<CertificationBean> certificationBeanArrayList) {
            super(R.layout.certification_item_new, certificationBeanArrayList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CertificationBean item) {
            // No header is added to this adapter, so the layout position equals the index in the
            // level list and can be compared with level.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.certification_content_tv, item.getResName());

            ImageView imageView = helper.getView(R.id.certification_main_iv);
            if (position < level) {
                Glide.with(LoveCertificationActivity.this).load(item.getResImg()).into(imageView);
            } else {
                Glide.with(LoveCertificationActivity.this).load(item.getResLockImg()).into(imageView);
            }
        }
    }

    private void showHintDialog() {
        // The hint dialog is built on the first tap and then reused.
        if (certificationHintDialog != null) {
            certificationHintDialog.show();
        } else {
            certificationHintDialog = new CustomMiddleTextDialog(this);
            LinearLayout hintTitle = (LinearLayout) View.inflate(this, R.layout.certification_hint_title, null);
            certificationHintDialog.setCustomView(hintTitle);
            certificationHintDialog.setInfo(getString(R.string.certification_level_hint_info));
            certificationHintDialog.setConfirmButton(getString(R.string.i_know), v -> certificationHintDialog.dismiss());
            certificationHintDialog.show();
        }
    }

    private void showLevelDialog(CertificationBean certificationBean) {
        // A new dialog is built on every tap on an unlocked level.
        CertificationLevelDialog certificationLevelDialog = new CertificationLevelDialog(this);
        certificationLevelDialog.setLevel(certificationBean.getLevelCount(), certificationBean.getResImg());
        certificationLevelDialog.setLevelTitle(getResources().getString(certificationBean.getResName()));
        certificationLevelDialog.show();
    }

    private void showNewUserGifDialog() {
        // The from_type extra, defaulting to 1, selects which analytics event name is logged
        // before the web page opens and the dialog closes.
        newUserGiftDialog = new ConfirmDialog(this, v -> {
            if (getIntent().getIntExtra("from_type", 1) == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_yesOrNo_lucky_click");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_yesOrNo_lucky_click");
            }
            WebViewActivity.startMovie(this, "http://api.app.example/v3/Luckdraw/index?type=old", false);
            newUserGiftDialog.dismiss();
        }, v -> newUserGiftDialog.dismiss(), AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元兔兔代金券", 88, 20), "立即抽奖");
        newUserGiftDialog.show();
    }

    private void showTargetDialog(CertificationBean certificationBean) {
        // The shared target dialog is refilled with the tapped level's count and name before each
        // show.
        certificationTargetDialog.setCount(certificationBean.getLevelCount());
        certificationTargetDialog.setInfo(getResources().getString(certificationBean.getResName()));
        certificationTargetDialog.show();
    }

    /**
     * If start is −1 because the digits were not found, setSpan throws IndexOutOfBoundsException.
     * The catch then returns an empty string, so the count text goes blank instead of crashing.
     */
    private SpannableString setStyle(String wholeTxt, int start, int end) {
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(wholeTxt);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        // A black bar with light status-bar content, matching the white back and help icons.
        setTopbarBackground(R.color.black);
        EdgeToEdgeUtils.setStatusBarContentDark(this, false);
    }
}
