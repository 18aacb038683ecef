/*
 * Lets the user link a Weibo account to the safety feature, unlink it, and turn sharing on or off.
 * onCreate reads the saved token, expiry and share flag from MMKV preferences and picks the panel
 * to show. It also offers to re-authorize when the saved expiry falls within expireWindow seconds.
 * authorize uses the SDK's SSO handler when the Weibo app is installed and the web flow otherwise.
 * AuthListener saves a valid token and passes it to uploadToken, whose success refreshes the
 * panels, the top-bar unbind action and the checkbox. The token field is the state every view
 * decision depends on: an empty token means no account is bound.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.SafeTypeBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import common.Logger;
import image.ImageLoader;
import rx.Observer;

public class WeiboAuthActivity extends BaseActivity {

    private TextView topRightTv;
    private CommonMiddleDialog unbindDialog;

    /**
     * Mirrors the checkbox and the "weibo_share" preference. It is flipped on each click before
     * the server is told, and a new binding resets it to true.
     */
    private boolean shareChecked;
    /**
     * An empty string means unbound. refreshPanels and updateUnbindVisibility both branch on it,
     * and TextUtils.isEmpty also treats null as empty.
     */
    private String token;
    /**
     * Epoch seconds, as AuthListener stores it (milliseconds divided by 1000). A value of 0 means
     * no expiry is known, which skips the expiry prompt.
     */
    private long expireTime;

    @BindView(R.id.weibo_default_cl)
    ConstraintLayout mDefaultCl;

    @BindView(R.id.weibo_success_ll)
    LinearLayout mSuccessCl;

    @BindView(R.id.weibo_share_checkbox)
    CheckBox mShareCb;

    @BindView(R.id.weibo_preview_iv)
    RoundImageView mPreviewIv;

    @BindView(R.id.weibo_preview_tv)
    TextView mPreviewTv;

    @BindView(R.id.weibo_preview_des)
    TextView mPreviewDes;

    /**
     * 微博授权
     */
    private WeiboAuth weiboAuth;

    /**
     * sso 登录授权类
     */
    private SsoHandler ssoHandler;

    /**
     * 访问令牌
     */
    private Oauth2AccessToken accessToken;

    /**
     * Built only in onCreate, and only when a saved token is close to expiry.
     */
    private CommonMiddleDialog expireDialog;

    // Seconds before the token expires from which re-authorization is offered
    private long expireWindow = 7 * 24 * 60 * 60L;


    /**
     * The top-right text works as the unbind button. It opens a confirmation dialog and is hidden
     * while token is empty.
     */
    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.safe_emergency_set_weibo);
        topRightTv = getTopRightTv();
        topRightTv.setText(R.string.safe_weibo_unbind);
        topRightTv.setOnClickListener((v) -> showUnbindDialog());
        updateUnbindVisibility();
    }

    private void updateUnbindVisibility() {
        if (TextUtils.isEmpty(token)) {
            topRightTv.setVisibility(View.GONE);
        } else {
            topRightTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo);
        ButterKnife.bind(this);
        // The scope string lists the permissions requested. The SSO handler wraps this same
        // WeiboAuth, so both flows share the key, redirect and scope.
        weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://www.jewelry.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, weiboAuth);
        // Defaults to true when the preference has never been written.
        shareChecked = MmkvPrefs.getBoolean(this, "weibo_share", true);
        mShareCb.setChecked(shareChecked);

        token = MmkvPrefs.getString(this, "weibo_token", "");
        // With a token this also starts the loadPreview request, before the expiry check runs.
        refreshPanels();

        expireTime = MmkvPrefs.getLong(this, "weibo_expire_time", 0L);
        // expireWindow is 604800 seconds (7 days). A token that expires in 3 days gives 259200 <
        // 604800, so the dialog shows. An expired token gives a negative difference and also shows
        // it.
        if (!TextUtils.isEmpty(token) && expireTime > 0 && (expireTime - System.currentTimeMillis() / 1000) < expireWindow) {
            expireDialog = new CommonMiddleDialog(this);
            expireDialog.setMessageRes(R.string.safe_weibo_expire);
            // Confirming reruns authorization; the new token then overwrites the saved one through
            // AuthListener.
            expireDialog.setSureButtonRes(R.string.safe_weibo_expire_sure, (v) -> {
                authorize();
                expireDialog.dismiss();
            });
            expireDialog.setCancelResDismiss(R.string.cancel);
            expireDialog.show();
        }
    }

    /**
     * Chooses the flow from whether the Weibo package is installed. Either way the result comes
     * back to a new AuthListener.
     */
    private void authorize() {
        if (AppUtils.isPackageInstalled(this, "com.sina.weibo")) {
            ssoHandler.authorize(new AuthListener());
        } else {
            weiboAuth.anthorize(new AuthListener());
        }
    }

    private void showUnbindDialog() {
        // Created lazily on first use and reused afterwards.
        if (unbindDialog == null) {
            unbindDialog = new CommonMiddleDialog(this);
            unbindDialog.setMessageRes(R.string.safe_weibo_cancel_bind);
            unbindDialog.setDefaultSureButton((v) -> onUnbindConfirmed(v));
            unbindDialog.setCancelResDismiss(R.string.cancel);
        }
        unbindDialog.show();
    }

    /**
     * Clears the in-memory token before the request, so that a successful uploadToken shows the
     * default panel and hides the unbind action. The empty token and zero expiry tell the server
     * to unbind.
     */
    private void onUnbindConfirmed(View v) {
        token = "";
        uploadToken("", true, 0);
        unbindDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO flow returns its result through the activity result. Forwarding it lets
        // SsoHandler call AuthListener; without this call SSO authorization never completes.
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Both ids reach this method through the click listeners set in the binding class.
     */
    @OnClick({R.id.weibo_auth_tv, R.id.weibo_share_checkbox})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.weibo_auth_tv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "guard_weibo_sync_on");
                authorize();
                break;
            case R.id.weibo_share_checkbox:
                // Flips the field instead of reading the checkbox. The preference is written only
                // after the server replies.
                shareChecked = !shareChecked;
                uploadShareSetting(shareChecked);
                break;
        }
    }

    private void uploadShareSetting(boolean checked) {
        ApiClient.safetyApi.setWeibo("set", checked ? 1 : 0)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                        // Stores the value that was requested. On error nothing is written and the
                        // field keeps its flipped value.
                        MmkvPrefs.put(WeiboAuthActivity.this, "weibo_share", checked);
                        mShareCb.setChecked(shareChecked);
                    }
                });
    }

    /**
     * Receives the outcome of both the SSO flow and the web flow.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The session check on the parsed bundle decides whether the bind proceeds.
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                MmkvPrefs.put(WeiboAuthActivity.this, "weibo_token", accessToken.getToken());
                // Stored in seconds so that onCreate can compare it with currentTimeMillis / 1000.
                MmkvPrefs.put(WeiboAuthActivity.this, "weibo_expire_time", accessToken.getExpiresTime() / 1000);
                MmkvPrefs.put(WeiboAuthActivity.this, "weibo_share", true);
                shareChecked = true;
                token = accessToken.getToken();
                // needToast false marks this call as a bind; if the request fails, the saved token
                // is rolled back.
                uploadToken(accessToken.getToken(), false, accessToken.getExpiresTime() / 1000);

            } else {
                // For an invalid session, the bundle's "code" value is added to the failure
                // message when present.
                String code = values.getString("code");
                String message = getString(R.string.connect_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(WeiboAuthActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(WeiboAuthActivity.this, R.string.cancel,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(WeiboAuthActivity.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * Shared by bind and unbind. needToast true means unbind (empty token, expiry 0); false means
     * bind (new token, expiry in seconds). The panels and checkbox update only on a successful
     * reply.
     */
    private void uploadToken(String token, boolean needToast, long expireTime) {
        ApiClient.safetyApi.setWeiboToken("token", token, expireTime, 1).compose(ApiClient.applySchedulers()).subscribe(new Observer<HttpBaseBean<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An unbind failure only shows a toast. The preference keeps the old token, while
                // the field was already cleared.
                if (needToast) {
                    ToastUtils.showShortRes(WeiboAuthActivity.this, R.string.safe_weibo_unbind_fail);
                } else {
                    // A bind failure removes the saved token and clears the field. The expiry and
                    // share preferences written in onComplete stay.
                    MmkvPrefs.remove(WeiboAuthActivity.this, "weibo_token");
                    WeiboAuthActivity.this.token = "";
                    ToastUtils.showShortRes(WeiboAuthActivity.this, R.string.connect_failed);
                }
            }

            @Override
            public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                // Only error code 0 counts as success; any other code leaves the screen unchanged.
                if (objectHttpBaseBean.getErrorCode() == 0) {
                    if (needToast) {
                        // On unbind, the saved token is removed only after the server accepts.
                        MmkvPrefs.remove(WeiboAuthActivity.this, "weibo_token");
                    }
                    refreshPanels();
                    updateUnbindVisibility();
                    mShareCb.setChecked(shareChecked);
                    if (needToast) {
                        ToastUtils.showShortRes(WeiboAuthActivity.this, R.string.safe_weibo_unbind_success);
                    }
                }
            }
        });
    }

    /**
     * Each call with a token also fires a new preview request.
     */
    private void refreshPanels() {
        if (TextUtils.isEmpty(token)) {
            mDefaultCl.setVisibility(View.VISIBLE);
            mSuccessCl.setVisibility(View.GONE);
        } else {
            mDefaultCl.setVisibility(View.GONE);
            mSuccessCl.setVisibility(View.VISIBLE);
            loadPreview();
        }
    }

    private void loadPreview() {
        // Fetches the safety index entry with the fixed id 2001. It supplies the preview's text,
        // nickname and avatar.
        ApiClient.safetyApi.getSafeIndex(2001).compose(ApiClient.applySchedulers()).subscribe(new Observer<HttpBaseBean<SafeTypeBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.error("aab e = " + e);
                ToastUtils.showShort(WeiboAuthActivity.this, getString(R.string.error_net));
            }

            @Override
            public void onNext(HttpBaseBean<SafeTypeBean> objectHttpBaseBean) {
                if (objectHttpBaseBean.getErrorCode() == 0) {
                    // The content passes through highlightLinks so its markers are coloured.
                    mPreviewDes.setText(highlightLinks(objectHttpBaseBean.getData().getWeibo_content()));
                    mPreviewTv.setText(objectHttpBaseBean.getData().getWeibo_nickname());
                    RequestOptions options;
                    if (QualaZoApplication.currentOwner.getGender() == 0) {
                        options = new RequestOptions().error(R.drawable.default_head_yellow);
                    } else {
                        options = new RequestOptions().error(R.drawable.default_head_yellow);
                    }
                    // The avatar URL is built by ImageLoader.buildUrl. If loading fails, the
                    // default head drawable is shown.
                    Glide.with(WeiboAuthActivity.this).load(ImageLoader.buildUrl(objectHttpBaseBean.getData().getWeibo_profile()))
                            .apply(options)
                            .into(mPreviewIv);
                }
            }
        });
    }

    /**
     * A marker missing from sourceText is left uncoloured. Only the first occurrence of each
     * marker is coloured.
     */
    private SpannableString highlightLinks(String sourceText) {
        // Example: for "hi @JewelryBrand", indexOf returns 3 and the marker is 13 characters long,
        // so characters 3 to 16 are coloured. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge uncoloured.
        SpannableString spannableString = new SpannableString(sourceText);
        int accountStart = sourceText.indexOf("@JewelryBrand");
        int hyperTextStart = sourceText.indexOf("网页链接");
        if (accountStart >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507daf")), accountStart, accountStart + "@JewelryBrand".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (hyperTextStart >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507daf")), hyperTextStart, hyperTextStart + "网页链接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
