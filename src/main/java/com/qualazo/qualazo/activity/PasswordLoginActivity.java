/*
 * Password sign-in screen that checks the phone number and password the user types, sends a salted
 * password hash with a timestamp signature to the login API, and on success saves the session and
 * fetches the account's jewelry list before opening the home screen. onCreate builds the views,
 * restores the country code and an optional prefilled phone, then wires the listeners in
 * initListener. doLogin runs the input checks and starts the request; onLoginSuccess chains the
 * jewelry request; saveJewelryListAndGoNext and goNext store the list and choose how home is
 * opened. The countryCode field is shared by the label, phone validation, the request and saved
 * preferences.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.LocalHttpJewelryInfo;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.SimpleTextWatcher;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CountryCodeSelectDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import app.binding.PasswordLoginBinding;

import app.chat.IMManager;

public class PasswordLoginActivity extends BaseActivity {
    /**
     * Dialing code without the plus sign, such as "86"; read from the "country_code" preference
     * with the device locale as fallback, and replaced whenever the user picks another code.
     */
    private String countryCode;
    /**
     * Set in onCreate and set to null in onDestroy, so it is only usable between those two calls.
     */
    private PasswordLoginBinding binding;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PasswordLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ClickUtils.expandClickArea(binding.passwordPolicyCheckbox, 30);
        // The same "country_code" key is written by the code picker and again after a successful
        // login, so the last used code comes back on the next launch.
        countryCode = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", LocaleUtils.getCountryCode(this));
        setCountryCode();
        // When the caller passes a "phoneNumber" extra, the field is prefilled with it and the
        // cursor is placed after its last character.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (!TextUtils.isEmpty(phoneNumber)) {
            binding.passwordPhoneEt.setText(phoneNumber);
            binding.passwordPhoneEt.setSelection(phoneNumber.length());
        }
        // The phone clear icon appears only while the field has text; INVISIBLE rather than GONE
        // keeps its layout space so the field does not shift.
        binding.passwordPhoneEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    binding.passwordPhoneClearIv.setVisibility(View.VISIBLE);
                } else {
                    binding.passwordPhoneClearIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The password clear icon and the show/hide icon are toggled together, so both are hidden
        // whenever the password is empty.
        binding.passwordCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    binding.passwordClearIv.setVisibility(View.VISIBLE);
                    binding.passwordSeeIv.setVisibility(View.VISIBLE);
                } else {
                    binding.passwordClearIv.setVisibility(View.INVISIBLE);
                    binding.passwordSeeIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.passwordPolicyTv.setText(AppUtils.buildTermsSpannable(this));
        binding.passwordPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
        RequestOptions options;
        // The error option gives the avatar a placeholder image if the stored head icon fails to
        // load.
        int sex = MmkvPrefs.getInt(this, "pref_last_gender", 0);
        if (sex == 0) {
            options = new RequestOptions().error(R.drawable.default_head_yellow);
        } else {
            options = new RequestOptions().error(R.drawable.default_head_yellow);
        }
        // The quick-return avatar is shown only when both a saved encoded password and a saved
        // phone exist; an empty head icon URL hides it again, though the load is still issued.
        if (MmkvPrefs.getString(this, "per_last_encode_password", null) == null || MmkvPrefs.getString(this, "pref_last_phone", null) == null) {
            binding.autoHeadIconRiv.setVisibility(View.GONE);
        } else {
            binding.autoHeadIconRiv.setVisibility(View.VISIBLE);
            String headicon = ApiClient.toAbsoluteImageUrl(MmkvPrefs.getString(this, "pref_last_head_icon", ""));
            if (TextUtils.isEmpty(headicon)) {
                binding.autoHeadIconRiv.setVisibility(View.GONE);
            }
            Glide.with(this).load(headicon).apply(options).into(binding.autoHeadIconRiv);
        }
        initListener();
    }

    private void initListener() {
        // Tapping the avatar closes this screen and returns to the screen below it.
        binding.autoHeadIconRiv.setOnClickListener(v -> finish());
        binding.passwordCountryCodeTv.setOnClickListener(v -> {
            // The picker callback updates the field and the label, then saves the code at once, so
            // the choice persists even if login is never attempted.
            CountryCodeSelectDialog dialog = new CountryCodeSelectDialog(PasswordLoginActivity.this, (code, item) -> {
                countryCode = code;
                setCountryCode();
                MmkvPrefs.put(QualaZoApplication.appContext, "country_code", code);
            });
            dialog.show();
        });
        binding.passwordPhoneClearIv.setOnClickListener(v -> binding.passwordPhoneEt.setText(""));
        // Debouncing drops rapid repeat taps, so a burst of taps sends one login request.
        ClickUtils.applySingleDebouncing(binding.passwordLoginTv, view -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "login_clickPwdLogin");
            doLogin();
        });
        binding.passwordLoginRegisterTv.setOnClickListener(v -> {
            Intent intent = new Intent(PasswordLoginActivity.this, RegisterActivity.class);
            // The current phone text is handed to registration under the "pref_last_phone" key.
            intent.putExtra("pref_last_phone", binding.passwordPhoneEt.getText().toString());
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });
        binding.passwordClearIv.setOnClickListener(v -> binding.passwordCodeEt.setText(""));
        binding.passwordSeeIv.setOnClickListener(v -> hideOrShowPassword());
        binding.passwordForgetTv.setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "Login_clickForgetPwd");
            Intent intent = new Intent(PasswordLoginActivity.this, ForgetPasswordPhoneActivity.class);
            intent.putExtra("phoneNumber", binding.passwordPhoneEt.getText().toString());
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });
    }

    /**
     * Checks run in this order and the first failure shows its toast and returns: empty phone,
     * phone format, empty password, password length, then terms accepted. For example, with code
     * "86" the ten-digit phone "1381234567" stops at the format check before the password is
     * looked at.
     */
    private void doLogin() {
        String phone = binding.passwordPhoneEt.getText().toString();
        String code = binding.passwordCodeEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortRes(this, R.string.error_invalid_phone);
            return;
        }
        if (!isPhoneValid(phone)) {
            ToastUtils.showShortRes(this, R.string.error_incorrect_phone);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortRes(this, R.string.error_invalid_password);
            return;
        }
        if (!AppUtils.isValidPasswordLength(code)) {
            ToastUtils.showResToast(this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
            return;
        }
        if (!binding.passwordPolicyCheckbox.isChecked()) {
            String toastText = getString(R.string.terms_agree_tips);
            ToastUtils.showShort(this, toastText);
            KeyboardUtils.hideSoftInput(this);
            // The keyboard is hidden first so the shaking policy row is in view.
            shakeView(binding.llPolicy);
            return;
        }
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(binding.passwordLoginTv.getWindowToken(), 0);
        final String registerIdFinal = MmkvPrefs.getString(this, "register_id", "");
        Logger.debug("registerId = " + registerIdFinal);
        // Seconds since the epoch, cast to int; the same value goes into the request and into the
        // signature so the two match. The full number is the code followed by the phone, e.g. "86"
        // + "13812345678" gives "8613812345678".
        int time = (int) (System.currentTimeMillis() / 1000);
        showProgressDialog();
        // The plain password is captured for the success callback, which stores only its salted
        // hash; the progress dialog stays up until a callback dismisses it.
        launchRequestWithFlexibleError(ApiClient.loginApi.login(countryCode + phone, time, AppUtils.md5WithSalt(code), registerIdFinal, ApiClient.buildSignature(time, countryCode + phone)),
                info -> onLoginSuccess(code, info),
                this::handleLoginFailure,
                false);
    }

    /**
     * Any input type other than 128, including the one the field starts with, switches to 128 with
     * the open-eye icon; the selection is then moved after the last character.
     */
    private void hideOrShowPassword() {
        // 128: visible password, 129: hidden password
        if (binding.passwordCodeEt.getInputType() == 128) {
            binding.passwordSeeIv.setImageResource(R.drawable.password_eye_close_black);
            binding.passwordCodeEt.setInputType(129);
        } else {
            binding.passwordSeeIv.setImageResource(R.drawable.password_eye_open_black);
            binding.passwordCodeEt.setInputType(128);
        }
        if (binding.passwordCodeEt.getText() != null) {
            binding.passwordCodeEt.setSelection(binding.passwordCodeEt.getText().length());
        }
    }

    private void shakeView(View view) {
        // translationX steps between 0 and 20 pixels over 300 ms and ends at 0, so the view comes
        // back to where it started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, 0f, 20f, 0f, 20f, 20, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Stores the same salted hash that was sent, saves the country code and login info, starts the
     * chat login, then requests the jewelry list while the progress dialog is still shown.
     */
    private void onLoginSuccess(String password, LoginInfoBean info) {
        MmkvPrefs.put(this, "per_last_encode_password", AppUtils.md5WithSalt(password));
        MmkvPrefs.put(this, "country_code", countryCode);
        AppUtils.saveLoginInfo(this, info);
        IMManager.loginDefault();
        launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.getMultiJewellery(),
                this::saveJewelryListAndGoNext,
                this::handleRequestFailure,
                false);
    }

    /**
     * Always dismisses the dialog first; returns true only for code 703 after showing its own
     * message, and false for every other code.
     */
    private boolean handleLoginFailure(HttpBaseBean e) {
        dismissProgressDialog();
        // 703: the account has no password set yet
        if (e.getErrorCode() == 703) {
            ToastUtils.showShortRes(this, R.string.no_password_yet);
            return true;
        }
        return false;
    }

    /**
     * Dismisses the dialog and returns false; goNext is not reached, so the user stays on this
     * screen.
     */
    private boolean handleRequestFailure(HttpBaseBean e) {
        dismissProgressDialog();
        return false;
    }

    /**
     * A null or empty list skips the database write but still calls goNext. Each server entry is
     * mapped to a local record with create_time scaled by 1000L, e.g. 5 becomes 5000, and the long
     * literal makes the product long before it is passed on.
     */
    private void saveJewelryListAndGoNext(List<LocalHttpJewelryInfo> jewelryList) {
        dismissProgressDialog();
        if (jewelryList != null && !jewelryList.isEmpty()) {
            List<LocalJewelryInfo> localJewelryInfos = new ArrayList<>();
            for (LocalHttpJewelryInfo j : jewelryList) {
                localJewelryInfos.add(new LocalJewelryInfo(
                        j.getMac_address(),
                        j.getDevice_name(),
                        j.getIs_select(),
                        j.getCreate_time() * 1000L));
            }
            LocalJewelryDbHelper.getInstance().addMissingJewelries(localJewelryInfos);
        }
        goNext();
    }

    /**
     * If the local database holds any jewelry, the selected entry's address and name are saved,
     * the connect state is set to 1, Bluetooth state is initialised and home is started; with
     * none, openHomeActivity is used instead. After that branch, or after a DbException, the login
     * event is posted, AutoLoginActivity is finished and this screen is finished.
     */
    private void goNext() {
        try {
            if (!LocalJewelryDbHelper.getInstance().getAll().isEmpty()) {
                LocalJewelryInfo selected = LocalJewelryDbHelper.getInstance().getSelected();
                MmkvPrefs.put(this, "paired_ble_adress", selected.getMac_address());
                MmkvPrefs.put(this, "paired_jewelry_name", selected.getName());
                JewelryState.getInstance().setConnectState(1);
                JewelryManager.getInstance().initBluetoothState();
                Logger.debug("HomeActivityControl");
                HomeActivityControl.getInstance().startHomeActivity(this);
            } else {
                HomeActivityControl.getInstance().openHomeActivity(this);
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.onPostReceived("E_LOGIN_SUCCESS", null);
        ActivityUtils.finishActivity(AutoLoginActivity.class);
        finish();
    }

    private void setCountryCode() {
        binding.passwordCountryCodeTv.setText("+" + countryCode);
    }

    /**
     * Only code "86" gets a format check: exactly 11 digits starting with 1, so "13812345678"
     * passes and "23812345678" fails. Every other code accepts any phone, and emptiness is checked
     * before this is called.
     */
    private boolean isPhoneValid(String phone) {
        if (countryCode.equals("86")) {
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(phone);
            return m.matches();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
