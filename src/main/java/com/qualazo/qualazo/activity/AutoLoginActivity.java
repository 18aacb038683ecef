/*
 * Offers one-tap sign-in with the phone number and encoded password saved from the last login, and
 * shows the saved avatar and user name. The use-current button requires the terms checkbox, then
 * logs in. A successful login saves the login info, starts IM login and fetches the account's
 * jewelry list. That list is stored in the local database, and goNext picks the home screen and
 * posts E_LOGIN_SUCCESS. The other button opens password login instead.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.LocalHttpJewelryInfo;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;
import java.util.List;

import common.Logger;

import app.jewelry.JewelryManager;

import app.binding.AutoLoginBinding;

import app.chat.IMManager;

public class AutoLoginActivity extends BaseActivity {
    private AutoLoginBinding binding;
    /**
     * Both credentials are read once in onCreate and reused unchanged by doLogin.
     */
    private String lastPhone;
    private String lastEncodePassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AutoLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Enlarges the checkbox's touch area so the small box is easier to tap.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(binding.policyCheckbox, 30);
        lastPhone = MmkvPrefs.getString(this, "pref_last_phone", "");
        lastEncodePassword = MmkvPrefs.getString(this, "per_last_encode_password", "");

        // Both values are required; if either is empty, an error is shown and the activity closes,
        // and the return skips the rest of the setup.
        if (lastPhone.isEmpty() || lastEncodePassword.isEmpty()) {
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
            return;
        }

        RequestOptions options = MmkvPrefs.getInt(this, "pref_last_gender", 0) == 0
                ? new RequestOptions().error(R.drawable.default_head_yellow)
                : new RequestOptions().error(R.drawable.default_head_yellow);
        // The stored avatar path is turned into an absolute URL before Glide loads it.
        String avatarUrl = ApiClient.toAbsoluteImageUrl(MmkvPrefs.getString(this, "pref_last_head_icon", ""));

        Glide.with(this)
                .load(avatarUrl)
                .apply(options)
                .into(binding.avatar);
        binding.userName.setText(MmkvPrefs.getString(this, "pref_last_username", ""));

        binding.useCurrent.setOnClickListener(v -> doLogin());
        binding.otherCurrent.setOnClickListener(v -> startActivity(new Intent(AutoLoginActivity.this, PasswordLoginActivity.class)));
        binding.policyText.setText(AppUtils.buildTermsSpannable(this));
        binding.policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void doLogin() {
        if (!binding.policyCheckbox.isChecked()) {
            ToastUtils.showLong(this, getString(R.string.terms_agree_tips));
            return;
        }

        // Seconds since the epoch, truncated to int; for example 12345678 ms becomes 12345. The
        // same value is sent with the request and used to build its signature.
        int time = (int) (System.currentTimeMillis() / 1000);
        showProgressDialog();
        // The progress dialog shown here is dismissed by whichever callback ends the chain.
        launchRequestWithFlexibleError(ApiClient.loginApi.login(
                        lastPhone,
                        time,
                        lastEncodePassword,
                        MmkvPrefs.getString(this, "register_id", ""),
                        ApiClient.buildSignature(time, lastPhone)
                ),
                this::onLoginSuccess,
                this::onLoginError,
                false);
    }

    /**
     * Login info is saved before the jewelry request starts, and the progress dialog stays up
     * until that second request finishes.
     */
    private void onLoginSuccess(LoginInfoBean loginInfoBean) {
        AppUtils.saveLoginInfo(this, loginInfoBean);
        IMManager.loginDefault();
        launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.getMultiJewellery(),
                this::saveJewelriesAndGoNext,
                this::onJewelryFetchError,
                false);
    }

    /**
     * Only hides the progress dialog; the user stays on this screen and can retry.
     */
    private boolean onLoginError(HttpBaseBean error) {
        dismissProgressDialog();
        return false;
    }

    /**
     * A null or empty list skips the database but still reaches goNext. Each element is cast to
     * LocalHttpJewelryInfo, and its creation time in seconds is multiplied by 1000L as a long; for
     * example, 2000000000 seconds times 1000 would overflow an int.
     */
    private void saveJewelriesAndGoNext(List multiJewelleryBeans) {
        dismissProgressDialog();
        if (multiJewelleryBeans != null && !multiJewelleryBeans.isEmpty()) {
            ArrayList<LocalJewelryInfo> infos = new ArrayList<>();
            for (Object bean : multiJewelleryBeans) {
                LocalHttpJewelryInfo item = (LocalHttpJewelryInfo) bean;
                infos.add(new LocalJewelryInfo(item.getMac_address(), item.getDevice_name(), item.getIs_select(), item.getCreate_time() * 1000L));
            }
            LocalJewelryDbHelper.getInstance().addMissingJewelries(infos);
        }
        goNext();
    }

    /**
     * The login has already been saved, but goNext is not called, so the user stays here.
     */
    private boolean onJewelryFetchError(HttpBaseBean error) {
        dismissProgressDialog();
        return false;
    }

    private void goNext() {
        try {
            // With jewelry stored locally, the selected entry's MAC address and name are saved as
            // the paired device, Bluetooth state is initialized and home is started; with none,
            // home is opened and this screen closes.
            if (!LocalJewelryDbHelper.getInstance().getAll().isEmpty()) {
                LocalJewelryInfo jewelryInfo = LocalJewelryDbHelper.getInstance().getSelected();
                MmkvPrefs.put(this, "paired_ble_adress", jewelryInfo.getMac_address());
                MmkvPrefs.put(this, "paired_jewelry_name", jewelryInfo.getName());
                JewelryManager.getInstance().initBluetoothState();
                Logger.log("HomeActivityControl");
                HomeActivityControl.getInstance().startHomeActivity(this);
            } else {
                HomeActivityControl.getInstance().openHomeActivity(this);
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.onPostReceived("E_LOGIN_SUCCESS", null);
        finish();
    }
}
