/*
 * Shows a one-time new-user sharing screen. A share button opens a dialog of share targets, and
 * each target sends the same promotional text, a freshly saved image and a link through
 * ShareHelper. A share-success event posted elsewhere shows the gift dialog, which can open a web
 * page. Closing through the top bar or the back button first dismisses whichever dialog is open,
 * and only when none is open asks for confirmation. Confirming opens the home screen, reports the
 * close to the server and finishes. All dialogs are built in onCreate and read by the click
 * handlers, so they must exist before any of those handlers runs.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.HintDialog;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.qualazo.qualazo.widget.TypefaceSpan;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class NewUserBenfitActivity extends BaseActivity implements SubscriberListener {
    @BindView(R.id.benfit_share_text)
    TextView shareText;
    @BindView(R.id.new_benfit_info_tv)
    TextView shareInfoTv;
    private HintDialog imHintDialog;
    private TypefaceSpan tfspan;
    private ConfirmDialog newUserGiftDialog;
    /**
     * Set true once the share button is tapped. It lives only in memory and only decides whether
     * the close analytics event is sent.
     */
    private boolean shared;
    private Typeface typefaceGithic;
    private CustomDialog customShareDialog;
    private CustomDialog customDialog;
    /**
     * Decodes the bundled share image and saves it under a name ending in the current
     * milliseconds, so each share tap writes a new file and returns whatever path FileUtils2 gives
     * back.
     */
    private String getImagePath(){
        Bitmap bitmap = BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(), R.drawable.new_user_benfit_share_icon);
        String img_name = "gemlite_cache_img_"+System.currentTimeMillis();
        String path = FileUtils2.saveBitmap(bitmap, img_name);
        return path;
    }
    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopTitle("新人特权");
        setTopTitleColor(getResources().getColor(R.color.white));
        setTopBackIcon(R.drawable.close_icon_white);
        // The back icon and help icon act on dialog fields that the lambdas read only when tapped,
        // after onCreate has built them.
        setTopLeftOnclik(view -> showNotSaveDialog());
        setTopRightIcon(R.drawable.icon_help_white);
        setTopRightOnClick(view -> imHintDialog.show());
    }

    /**
     * Handles one close step per call. It dismisses the first open dialog in the order gift,
     * share, help, and then returns, so a back press with the share dialog open only closes that
     * dialog. Only when none of the three is showing does the confirmation dialog appear.
     */
    private void showNotSaveDialog() {
        if (newUserGiftDialog.isShowing()) {
            newUserGiftDialog.dismiss();
        } else if(customShareDialog.isShowing()){
            customShareDialog.dismiss();
        }else if (imHintDialog.isShowing()) {
            imHintDialog.dismiss();
        } else {
            // The close event is logged only for users who never tapped share in this activity
            // instance.
            if(!shared){
                MobclickAgent.onEvent(QualaZoApplication.appContext, "newUser_close_click");
            }
            customDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        showNotSaveDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_benfit);
        ButterKnife.bind(this);
        // Registers this activity's @EventInject handlers, such as successCallback; onDestroy
        // unregisters them.
        InjectUtils.injectOnlyEvent(this);

        imHintDialog = new HintDialog(this, view -> {
            imHintDialog.dismiss();
        }, "说明", "1.新注册的用户，每人仅有1次新人特权分享机会，请一定动动手指分享给您的好友", "2.分享后获得150元，可在有赞商城购买兔兔智能珠宝时抵扣使用，不能直接兑换成现金",
                "3.此次活动所有奖品与苹果公司无关，gemlite保留最终解释权");
        // Gift dialog shown after a successful share. Its first button logs a click and opens the
        // lottery page in WebViewActivity; its second button only dismisses it.
        newUserGiftDialog = new ConfirmDialog(this, view -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext,"newUser_share_lucky_click");
            WebViewActivity.startMovie(this, "http://api2.gemlite.example/v3/Luckdraw/index?type=new", false);
            newUserGiftDialog.dismiss();
        }, view -> {
            newUserGiftDialog.dismiss();
        }, AppUtils.highlightNumberBeige("感谢您的分享\n获得 150 元GEMLITE礼包", 150, 20), "立即领取");
        customDialog = new CustomDialog(this);
        customDialog.setMessageText("新人特权仅有一次，关闭之前请确认您已经分享给了好友。");
        customDialog.setTitle(R.string.tips);
        customDialog.setCancelActionText("确认关闭", view -> {
            // On the confirm-close path, the home screen opens and finish runs straight away,
            // without waiting for the request below.
            HomeActivityControl.getInstance().openHomeActivity(this);
            // Report the close to the server; the local share flag is cleared once it completes
            ApiClient.miscApi.shareIndex(2001).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<Object>>() {
                @Override
                public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                }

                @Override
                public void onCompleted() {
                    MmkvPrefs.put(NewUserBenfitActivity.this,"new_user_benfit_share",false);
                }

                // Errors are ignored, so a failed request leaves the stored flag unchanged.
                @Override
                public void onError(Throwable throwable) {
                }
            });
            finish();
        });
        customDialog.setConfirmActionText("继续分享", view -> customDialog.dismiss());
        // Tapping share marks the user as having shared before any target is chosen. This
        // suppresses the close event even if the share dialog is then cancelled.
        shareText.setOnClickListener(view -> {
            shared = true;
            MobclickAgent.onEvent(QualaZoApplication.appContext,"newUser_share_click");
            customShareDialog.show();
        });

        shareInfoTv.setText(AppUtils.highlightNumberBeige("把兔兔的爱和幸运分享给您的好友\n分享成功后双方立得 150 元",150,18));
        customShareDialog = new CustomDialog(this);
        customShareDialog.setTitleText("分享");
        customShareDialog.setSubtitle(AppUtils.highlightNumberBeige("分享给好友，双方各得 150 元",150,16));
        // Each icon in the inflated share layout passes the same text, a newly saved image and the
        // link to a ShareHelper method, then closes the share dialog.
        View shareContent = getLayoutInflater().inflate(R.layout.common_share_layout_new, null);
        shareContent.findViewById(R.id.common_share_friend_iv).setOnClickListener(view ->{
            ShareHelper.getInstance().shareToEmail("手慢无！我帮你节省了150元，让你抢鲜体验兔兔智能珠宝，赶紧领取吧。", "兔兔智能珠宝，每一次兔兔闪光都蕴含一个秘密。",getImagePath(),"http://m.gemlite.example/share/index_new.html");
            customShareDialog.dismiss();
        });
        shareContent.findViewById(R.id.common_share_wechat_iv).setOnClickListener(view -> {
            ShareHelper.getInstance().shareToSms("手慢无！我帮你节省了150元，让你抢鲜体验兔兔智能珠宝，赶紧领取吧。", "兔兔智能珠宝，每一次兔兔闪光都蕴含一个秘密。",getImagePath(),"http://m.gemlite.example/share/index_new.html");
            customShareDialog.dismiss();
        });
        shareContent.findViewById(R.id.common_share_weibo_iv).setOnClickListener(view -> {
            ShareHelper.getInstance().shareToWeiboWithImage(this, "手慢无！我帮你节省了150元，让你抢鲜体验兔兔智能珠宝，赶紧领取吧。",getImagePath(),"http://m.gemlite.example/share/index_new.html");
            customShareDialog.dismiss();
        });
        shareContent.findViewById(R.id.common_share_qq_iv).setOnClickListener(view -> {
            ShareHelper.getInstance().shareToQq("手慢无！我帮你节省了150元，让你抢鲜体验兔兔智能珠宝，赶紧领取吧。", "兔兔智能珠宝，每一次兔兔闪光都蕴含一个秘密。",getImagePath(),"http://m.gemlite.example/share/index_new.html");
            customShareDialog.dismiss();
        });
        shareContent.findViewById(R.id.common_share_qzone_iv).setOnClickListener(view -> {
            ShareHelper.getInstance().shareToWechat("手慢无！我帮你节省了150元，让你抢鲜体验兔兔智能珠宝，赶紧领取吧。", "兔兔智能珠宝，每一次兔兔闪光都蕴含一个秘密。",getImagePath(),"http://m.gemlite.example/share/index_new.html");
            customShareDialog.dismiss();
        });
        customShareDialog.setCustomContent(shareContent);
        customShareDialog.setConfirmAction(R.string.cancel,view -> customShareDialog.dismiss());
        setSpinState(false);
        // getImagePath writes files to storage; the result of this permission check arrives in
        // onRequestPermissionsResult.
        PermissionHelper.checkLegacyStoragePermission(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {
    }

    /**
     * Runs on the UI thread when E_SHARE_SUCCESSED is posted and shows the gift dialog. It is
     * delivered only while the registration made in onCreate is active.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData data) {
        newUserGiftDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result, along with this activity, to PermissionHelper, which
        // handles the denial dialog.
        PermissionHelper.showPermissionDeniedDialog(requestCode,permissions,grantResults,this);
    }
}
