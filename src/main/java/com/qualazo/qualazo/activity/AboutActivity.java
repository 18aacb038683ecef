/*
 * Builds an about screen where each row opens something: a web page, a server update check, a
 * dialer or message composer, or a copied account id with a prompt to open another app. onCreate
 * binds the views, hides rows that depend on locale, and routes every row tap through one onClick
 * that switches on the view id. The update row asks the server over RxJava, picks Chinese or
 * English text by locale, and passes the result through showUpdateDialog. That method rebuilds an
 * AppUpdateBean for AppUpdateDialog. LocaleUtils.isChinese is checked again at each use, so it
 * picks row visibility, URLs and the contact action independently.
 */
package com.qualazo.qualazo.activity;

import java.util.Collections;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.AppUpdateBean;
import com.qualazo.qualazo.widget.AppUpdateDialog;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;

import common.Logger;

import common.LocaleUtils;

import rx.Subscriber;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.qualazo_website_rl)
    RelativeLayout qualazo_website_rl;
    @BindView(R.id.version_update_rl)
    RelativeLayout version_update_rl;
    @BindView(R.id.official_wechat_rl)
    RelativeLayout official_wechat_rl;
    @BindView(R.id.offical_weibo_rl)
    RelativeLayout official_weibo_rl;
    @BindView(R.id.jewelry_repair_maintenance_rl)
    RelativeLayout jewelry_repair_maintenance_rl;
    @BindView(R.id.help_rl)
    RelativeLayout help_rl;
    @BindView(R.id.customer_service_phone_rl)
    RelativeLayout customer_service_phone_rl;
    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.member_activity_rl)
    RelativeLayout member_activity_rl;

    /**
     * All eight rows get this activity as listener, even the two that initData may hide, since a
     * hidden row just can't be tapped. This must run after ButterKnife.bind, because the fields
     * are null before that.
     */
    private void setClickListeners(){
        version_update_rl.setOnClickListener(this);
        member_activity_rl.setOnClickListener(this);
        official_wechat_rl.setOnClickListener(this);
        official_weibo_rl.setOnClickListener(this);
        jewelry_repair_maintenance_rl.setOnClickListener(this);
        help_rl.setOnClickListener(this);
        customer_service_phone_rl.setOnClickListener(this);
        qualazo_website_rl.setOnClickListener(this);
    }

    /**
     * Reuses one dialog in two stages. If the target package is installed, the positive button
     * launches its main launcher activity and dismisses. Otherwise the cancel button is hidden and
     * the positive button is replaced by one that only dismisses, so a second tap closes the
     * dialog.
     */
    private void showWechatAttentionDialog(){
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(R.string.attention_wechat);
        dialog.setNegativeButtonText(R.string.cancel);
        dialog.setPositiveButton(R.string.attention, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.isAppInstalled(AboutActivity.this, "com.tencent.mm")) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on
                    // top of this activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                } else {
                    dialog.setNegativeButtonVisibility(View.GONE);
                    dialog.setPositiveButton(R.string.i_know, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Static entry that takes the activity explicitly and forwards to the private instance method.
     * The anonymous Subscriber passes AboutActivity.this.
     */
    static void showUpdateDialog(AboutActivity context,String content, final String url,
                                               final String version_no, final long apk_size,
                                               boolean is_forceupdate){
        context.showUpdatePrompt(content,url,version_no,apk_size,is_forceupdate);
    }

    // The update is offered in the app's update dialog, as the home's check offers it.
    private void showUpdatePrompt(final String content, final String url, final String version_no,
                                  final long apk_size, boolean is_forceupdate) {
        // Packs the plain values back into a bean. The force flag becomes 1 for true and 0 for
        // false, and app_market is set to an empty, non-null list.
        AppUpdateBean bean = new AppUpdateBean();
        bean.setTxt(content);
        bean.setUrl(url);
        bean.setLastest_version(version_no);
        bean.setPackage_size(apk_size);
        bean.setIs_force_update(is_forceupdate ? 1 : 0);
        bean.setApp_market(Collections.<String>emptyList());
        new AppUpdateDialog(this, bean, () -> { }).show();
    }

    /**
     * Runs once in onCreate. Outside a Chinese locale, the account and member rows are hidden for
     * the life of this screen.
     */
    private void initData(){
        if(!LocaleUtils.isChinese(this)){
            official_wechat_rl.setVisibility(View.GONE);
            member_activity_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initData();
        setClickListeners();
        // The version name is appended to a fixed prefix; for example, "2.3.1" is shown as
        // "Version 2.3.1".
        version_tv.setText("Version " + LocaleUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()){
            // In a Chinese locale this opens help page 1, the same page as the help row. Other
            // locales get the fixed site URL instead, and both go through startWithToken with
            // true.
            case R.id.qualazo_website_rl: {
                String url = ApiClient.getHelpUrl(1);
                if (!LocaleUtils.isChinese(this)) {
                    url = "http://www.shop.example/";
                }
                WebActivity.startWithToken(this, url, true);
                break;
            }
            case R.id.version_update_rl:
                // The request passes the app channel. Only a delivered response gives feedback:
                // onCompleted and onError take no action.
                ApiClient.miscApi.checkAppUpdate(LocaleUtils.getChannel(this))
                        .compose(ApiClient.<HttpBaseBean<AppUpdateBean>>applySchedulers())
                        .subscribe(new Subscriber<HttpBaseBean<AppUpdateBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(HttpBaseBean<AppUpdateBean> bean) {
                                // An error code of 0 is the only success. Any other code shows the
                                // error_net toast. On success, need_update false shows
                                // no_need_update, and true opens the update dialog.
                                if (bean.getErrorCode() == 0) {
                                    AppUpdateBean appUpdateBean = bean.getData();
                                    if (appUpdateBean.isNeed_update()) {
                                        String needUpdateMessage;
                                        // The message text follows the locale, txt for Chinese and
                                        // en_txt for others. Force update is only true when the
                                        // flag equals exactly 1, so a value such as 2 counts as
                                        // not forced.
                                        if (LocaleUtils.isChinese(AboutActivity.this)) {
                                            needUpdateMessage = appUpdateBean.getTxt();
                                        } else {
                                            needUpdateMessage = appUpdateBean.getEn_txt();
                                        }
                                        showUpdateDialog(AboutActivity.this, needUpdateMessage,
                                                appUpdateBean.getUrl(), appUpdateBean.getLastest_version(),
                                                appUpdateBean.getPackage_size(), appUpdateBean.getIs_force_update() == 1);
                                    } else {
                                        ToastUtils.showLongRes(AboutActivity.this, R.string.no_need_update);
                                    }
                                } else {
                                    ToastUtils.showResToast(AboutActivity.this, R.string.error_net, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                break;
            case R.id.official_wechat_rl:
                // The account number is copied to the clipboard before the dialog opens, so it is
                // already there whichever button the user presses.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(getString(R.string.official_wewhat_number));
                showWechatAttentionDialog();
                break;
            case R.id.offical_weibo_rl:
                WebActivity.start(AboutActivity.this, getString(R.string.official_weibo_http));
                break;
            case R.id.jewelry_repair_maintenance_rl:
                Intent intent2maintenance = new Intent();
                Bundle bundle = new Bundle();
                intent2maintenance.putExtra(" ",bundle);
                // Opens the maintain page through WebViewActivity.startMovie with the false flag;
                // the intent and bundle built above are not passed to it.
                WebViewActivity.startMovie(AboutActivity.this, "1#maintain", false);
                break;
            case R.id.help_rl:
                Logger.log("aab HttpHelper.HOSTURL_WEB_HELP = 1");
                // Page number 1 matches the website row's Chinese-locale URL.
                String url = ApiClient.getHelpUrl(1);
                WebViewActivity.startMovie(this, url, false);
                break;
            case R.id.customer_service_phone_rl:
                String action;
                // A Chinese locale opens the dialer, and other locales use ACTION_SENDTO. The same
                // string resource is parsed as the URI in both cases, so its value must be a URI
                // the chosen action accepts.
                if (LocaleUtils.isChinese(this)) {
                    action = Intent.ACTION_DIAL;
                } else {
                    action = Intent.ACTION_SENDTO;
                }
                // If no installed app handles the intent, the exception is caught and printed, and
                // the tap does nothing visible.
                try {
                    Intent phoneIntent = new Intent(action, Uri
                                .parse(getString(R.string.customer_service_phone_number)));
                    startActivity(phoneIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.member_activity_rl:
                // Opens the survey page with WebActivity.start, which takes no token flag, unlike
                // the website row.
                WebActivity.start(this, "http://api.shop.example/v2/survey");
                break;
        }

    }
}
