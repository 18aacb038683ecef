/*
 * Runs phone-number registration. The user picks a country code, asks for a verification code by
 * SMS or voice call after a device captcha check, and then submits phone, code and password. The
 * country code plus the phone form the full number used in every request. Two busy flags are set
 * around each code request and its 60-second countdown, and they keep SMS and voice requests from
 * overlapping. A successful register call saves the login data, logs into chat, imports the
 * account's jewellery list into the local database and opens the initial-info screen; a
 * login-success event also closes this screen.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.LocalHttpJewelryInfo;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DeviceCaptchaController;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.SimpleTextWatcher;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.LoadingToast;
import com.umeng.analytics.MobclickAgent;

import app.binding.RegisterActivityBinding;
import app.chat.IMManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.LocaleUtils;
import common.Logger;

import rx.Subscriber;

/**
 * Implements SubscriberListener so the event framework can call back into the activity; exceptions
 * from event handling are ignored.
 */
public class RegisterActivity extends BaseActivity implements SubscriberListener {
    private RegisterActivityBinding binding;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set just before the captcha check for a voice code. It stays set until the check or request
     * fails, the server refuses, or the voice countdown ends. While it is set, both code buttons
     * refuse to start a new request.
     */
    private boolean isVoiceHaving;
    /**
     * Set when the SMS request starts. It is cleared on a failed captcha, a network error, a
     * refused request, or the end of the SMS countdown. While it is set, both code buttons refuse
     * to start a new request.
     */
    private boolean isMsgHaving;
    /**
     * One loading toast shared by the register request and the SMS request, created lazily by
     * whichever starts first.
     */
    private LoadingToast loadingDialog;
    /**
     * Dialing code shown with a leading + but stored and sent without it; it is prefixed to the
     * phone in every request and decides which phone check isPhoneValid applies.
     */
    private String countryCodeValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RegisterActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Widens the policy checkbox's touch area by 30 so it is easier to hit.
        ClickUtils.expandClickArea(binding.policyCheckbox,30);
        // Registers the @EventInject handlers such as verifySuccess; onDestroy removes them again.
        InjectUtils.injectOnlyEvent(this);
        // Uses the country code saved under country_code, which this screen writes after a
        // successful registration, and falls back to the device locale's country.
        countryCodeValue = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", LocaleUtils.getCountryCode(this));
        binding.countryCodeTv.setText("+" + countryCodeValue);
        initView();
    }




    private void initView() {
        setSpinState(false);
        // A phone number passed in by the launching screen is prefilled.
        String lastPhone = getIntent().getStringExtra("pref_last_phone");
        if (lastPhone != null) {
            binding.phoneEt.setText(lastPhone);
        }

        // Each watcher shows its field's clear icon only while the field has text; the password
        // watcher also shows or hides the eye toggle.
        binding.phoneEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    binding.phoneClearIv.setVisibility(View.VISIBLE);
                } else {
                    binding.phoneClearIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.codeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    binding.codeClearIv.setVisibility(View.VISIBLE);

                } else {
                    binding.codeClearIv.setVisibility(View.INVISIBLE);

                }
            }
        });

        binding.passwordEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    binding.pwdClearIv.setVisibility(View.VISIBLE);
                    binding.passwordSeeIv.setVisibility(View.VISIBLE);

                } else {
                    binding.pwdClearIv.setVisibility(View.INVISIBLE);
                    binding.passwordSeeIv.setVisibility(View.INVISIBLE);
                }
            }
        });


        // The code field's keyboard action submits only for action id 1024 or IME_NULL; any other
        // action returns false and is left to the system.
        binding.codeEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != 1024
                    && actionId != EditorInfo.IME_NULL) {
                return false;
            }
            doRegister();
            return true;
        });
        binding.countryCodeTv.setOnClickListener(v -> {
            // Request code 0; the chosen country comes back through onActivityResult.
            startActivityForResult(new Intent(RegisterActivity.this, CountryCodeListActivity.class), 0);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });

        binding.phoneClearIv.setOnClickListener(v -> binding.phoneEt.setText(""));
        binding.pwdClearIv.setOnClickListener(v -> binding.passwordEt.setText(""));
        binding.codeClearIv.setOnClickListener(v -> binding.codeEt.setText(""));
        binding.registerTv.setOnClickListener(v -> doRegister());
        binding.getVoiceTv.setOnClickListener(v -> getVoiceCode());
        binding.countDownTv.setOnClickListener(v -> getMsgCode());
        binding.passwordSeeIv.setOnClickListener(v -> hideOrShowPassword());

        // The terms text carries clickable spans, and LinkMovementMethod is what lets them receive
        // taps.
        binding.policyTv.setText(AppUtils.buildTermsSpannable(this));
        binding.policyTv.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Validates in a fixed order and stops at the first failure with its own toast: empty phone,
     * phone format, empty code, four-digit code, empty password, password length, then the policy
     * checkbox. Only after all of these pass is the register request sent.
     */
    private void doRegister() {
        KeyboardUtils.hideSoftInput(this);
        MobclickAgent.onEvent(QualaZoApplication.appContext, "login_clickCodeLogin");
        String phone = binding.phoneEt.getText().toString();
        String vercode = binding.codeEt.getText().toString();
        String encodePassword = binding.passwordEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortRes(RegisterActivity.this, R.string.error_invalid_phone);
            return;
        } else if (!isPhoneValid(phone)) {
            ToastUtils.showShortRes(RegisterActivity.this, R.string.error_incorrect_phone);
            return;
        } else if (TextUtils.isEmpty(vercode)) {
            ToastUtils.showShortRes(RegisterActivity.this, R.string.verification_code);
            return;
        } else if (!isVerCodeValid(vercode)) {
            ToastUtils.showShortRes(RegisterActivity.this, R.string.error_incorrect_vercode);
            return;
        } else if (TextUtils.isEmpty(encodePassword)) {
            ToastUtils.showResToast(RegisterActivity.this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
            return;
        } else if (!AppUtils.isValidPasswordLength(encodePassword)) {
            ToastUtils.showResToast(RegisterActivity.this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
            return;
        }

        if (!binding.policyCheckbox.isChecked()) {
            ToastUtils.showLong(RegisterActivity.this, getString(R.string.terms_agree_tips));
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.registerTv.getWindowToken(), 0);
        // Registration id read from prefs; it is an empty string when none is stored.
        String regId = MmkvPrefs.getString(RegisterActivity.this, "register_id", "");
        Logger.d("registerId = " + regId);
        // Seconds since the epoch; the same value is sent as the timestamp and used in the
        // signature.
        int time = (int) (System.currentTimeMillis() / 1000);

        // The full number is country code plus phone, e.g. "86" + "13812345678" gives
        // "8613812345678". The password is sent only as AppUtils.md5WithSalt of the typed text.
        ApiClient.loginApi.register(countryCodeValue + phone, time, AppUtils.md5WithSalt(encodePassword), ApiClient.buildSignature(time, countryCodeValue + phone), vercode, regId, "0").compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<LoginInfoBean>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after every normal response, including one the server rejected, so
                        // the button and loading toast are always restored.
                        binding.registerTv.setClickable(true);
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.cancelToast();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error shows a generic network message and restores the
                        // button and loading state.
                        ToastUtils.showShortRes(RegisterActivity.this, R.string.error_net);
                        binding.registerTv.setClickable(true);

                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.cancelToast();
                        }
                    }

                    // Runs before the request goes out. It disables the register button so
                    // repeated taps do nothing, and shows the shared loading toast.
                    @Override
                    public void onStart() {
                        super.onStart();
                        binding.registerTv.setClickable(false);
                        if (null == loadingDialog) {
                            loadingDialog = new LoadingToast(RegisterActivity.this);
                        }
                        loadingDialog.show();

                    }

                    @Override
                    public void onNext(HttpBaseBean<LoginInfoBean> bean) {
                        // errorCode 0 means success; any other code shows the server message as
                        // mapped by ApiClient.getErrorMessage.
                        if (bean.getErrorCode() == 0) {
                            // Stores the same salted hash that was sent, and the country code
                            // used, so onCreate picks this code next time.
                            MmkvPrefs.put(RegisterActivity.this, "per_last_encode_password", AppUtils.md5WithSalt(encodePassword));
                            MmkvPrefs.put(RegisterActivity.this, "country_code", countryCodeValue);

                            AppUtils.saveLoginInfo(RegisterActivity.this, bean.getData());
                            IMManager.loginDefault();

                            // The screen moves on only after this follow-up fetch ends, because
                            // both onNext and onError call goNext.
                            ApiClient.multiJewelleryApi.getMultiJewellery().compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<List<LocalHttpJewelryInfo>>>() {
                                @Override
                                public void onCompleted() {
                                    binding.registerTv.setClickable(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShortRes(RegisterActivity.this, R.string.error_net);
                                    binding.registerTv.setClickable(true);
                                    goNext();
                                }

                                @Override
                                public void onNext(HttpBaseBean<List<LocalHttpJewelryInfo>> listHttpBaseBean) {
                                    // Imports only when the call succeeded and returned at least
                                    // one item; an empty or failed list still proceeds to goNext.
                                    if (listHttpBaseBean.getErrorCode() == 0 && null != listHttpBaseBean.getData() && listHttpBaseBean.getData().size() > 0) {
                                        Logger.d("listHttpBaseBean.getData().size() = " + listHttpBaseBean.getData().size());
                                        for (LocalHttpJewelryInfo info : listHttpBaseBean.getData()) {
                                            Logger.d("info = " + info);
                                            // create_time is in seconds; multiplying by 1000L
                                            // converts it to milliseconds in long arithmetic, e.g.
                                            // 3 becomes 3000.
                                            LocalJewelryDbHelper.getInstance().addJewelry(new LocalJewelryInfo(info.getMac_address(),
                                                    info.getDevice_name(), info.getIs_select(), info.getCreate_time() * 1000L));
                                        }
                                        // Only logs the selected entry; a DbException here is
                                        // logged and does not stop navigation.
                                        try {
                                            Logger.d("jewleryInfo = " + LocalJewelryDbHelper.getInstance().getSelected().toString());
                                        } catch (DbException e1) {
                                            Logger.e("e = " + e1, e1);
                                        }
                                    }
                                    goNext();
                                }
                            });
                        } else {
                            ToastUtils.showShort(RegisterActivity.this, ApiClient.getErrorMessage(RegisterActivity.this, bean.getErrorMsg()));
                        }

                    }
                });

    }

    /**
     * Opens InitInfoActivity with init_info set to true, then finishes so Back does not return to
     * registration.
     */
    private void goNext() {
        startActivity(new Intent(RegisterActivity.this, InitInfoActivity.class).putExtra("init_info", true));
        finish();
    }


    /**
     * Checks run in order: voice busy, SMS busy, empty phone, phone format. The request then
     * passes through AppUtils.confirmZeroPrefixPhone, whose callback runs the "reg" device
     * captcha. Only a captcha result of 0 sends the SMS request, using the returned token and
     * extra value.
     */
    private void getMsgCode() {
        if (isVoiceHaving) {
            ToastUtils.showLongRes(RegisterActivity.this, R.string.voice_is_having);
            return;
        }
        if (isMsgHaving) {
            ToastUtils.showLongRes(RegisterActivity.this, R.string.verification_too_ofen);
            return;
        }
        String phone = binding.phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongRes(RegisterActivity.this, R.string.error_invalid_phone);
            return;
        }
        if (!isPhoneValid(phone)) {
            ToastUtils.showLongRes(RegisterActivity.this, R.string.error_incorrect_phone);
            return;
        }
        AppUtils.confirmZeroPrefixPhone(this, countryCodeValue, phone, () -> {
            DeviceCaptchaController.getInstance().verify(RegisterActivity.this, "reg", countryCodeValue + phone, countryCodeValue, (code, token, extra) -> {
                if (code == 0) {
                    requestSms(countryCodeValue + phone, token,extra);
                } else {
                    // A captcha failure clears the SMS flag; every failure code except -10001 also
                    // shows a toast.
                    isMsgHaving = false;
                    if (code != -10001) {
                        ToastUtils.showLongRes(this, R.string.verification_failed);
                    }
                }
            });
        });
    }

    private void requestSms(String phone, String newToken,String ticket) {
        int time = (int) (System.currentTimeMillis() / 1000);
        // The signature is md5 of the seconds timestamp, the full phone and a fixed suffix joined
        // by '+'. With a null token both token slots are null; with a "TWO" token the second slot
        // is an empty string.
        String signSrc = time + "+" + phone + "+YOUR_SIGN_SALT";
        // a token starting with "TWO" goes into the first slot, any other into the second
        ApiClient.loginApi.getSmsCode(phone, time, "reg", AppUtils.md5(signSrc),newToken != null && newToken.startsWith("TWO")?newToken:null,newToken != null && newToken.startsWith("TWO")?"":newToken,ticket).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<String>>() {
            @Override
            public void onCompleted() {
                // Hides the loading toast once the response has been handled.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.cancelToast();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error clears the flag so the user can ask again.
                ToastUtils.showShortRes(RegisterActivity.this, R.string.error_net);
                isMsgHaving = false;
            }

            @Override
            public void onNext(HttpBaseBean<String> bean) {
                // 0 is a normal send: start the SMS countdown and move focus to the code field.
                if (bean.getErrorCode() == 0) {
                    startCountdown(false);
                    etGetFocus();
                    ToastUtils.showLongRes(RegisterActivity.this, R.string.vercode_has_send);
                } else if (bean.getErrorCode()==800){
                    String msg=bean.getErrorMsg();
                    ToastUtils.showLong(RegisterActivity.this,msg);
                    String code = AppUtils.extractVerificationCode(msg);
                    if (code!=null&&!TextUtils.isEmpty(code)){
                        binding.codeEt.setText(code);
                    }
                    etGetFocus();
                    startCountdown(false);
                }else {
                    // Any other code shows ApiException's message and clears the flag so the user
                    // can retry at once.
                    String message = ApiException.getHttpErrMessage(bean.getErrorCode(), bean.getErrorMsg());
                    ToastUtils.showLong(RegisterActivity.this, message);
                    isMsgHaving = false;
                }
            }

            @Override
            public void onStart() {
                // Sets the SMS flag before the request is made, so taps during the request are
                // refused; it also shows the shared loading toast.
                isMsgHaving = true;
                super.onStart();
                if (null == loadingDialog) {
                    loadingDialog = new LoadingToast(RegisterActivity.this);
                }

                loadingDialog.show();
            }
        });
    }
    /**
     * Makes the code field focusable in both modes before requesting focus, so the request can
     * take effect.
     */
    private void etGetFocus(){
        binding.codeEt.setFocusable(true);
        binding.codeEt.setFocusableInTouchMode(true);
        binding.codeEt.requestFocus();
    }
    /**
     * Follows the same pattern as requestSms but signs with ApiClient.buildSignature, passes the
     * token unchanged and shows no loading toast.
     */
    private void requestVoiceSms(String phone, String newToken,String ticket) {
        int time = (int) (System.currentTimeMillis() / 1000);
        ApiClient.loginApi.getVoiceSmsCode(phone, time, ApiClient.buildSignature(time, phone),newToken,ticket).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(RegisterActivity.this, R.string.error_net);
                isVoiceHaving = false;
            }

            @Override
            public void onNext(HttpBaseBean<String> bean) {
                if (bean.getErrorCode() == 0) {
                    // Success keeps the voice flag set until the voice countdown finishes.
                    isVoiceHaving = true;
                    ToastUtils.showLongRes(RegisterActivity.this, R.string.vercode_voice_send);
                    startCountdown(true);
                } else {
                    isVoiceHaving = false;
                    // A failure shows the server message, or a network error when that message is
                    // null or empty.
                    if (bean.getErrorMsg() != null && !bean.getErrorMsg().isEmpty()) {
                        ToastUtils.showToast(RegisterActivity.this, bean.getErrorMsg(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.error_net), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Runs the same checks as getMsgCode, with its own messages. isVoiceHaving is set before the
     * captcha, so a second tap during the captcha is refused; it is cleared again if the captcha
     * fails.
     */
    private void getVoiceCode() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "login_clickGetVoive");
        if (isVoiceHaving) {
            ToastUtils.showResToast(RegisterActivity.this, R.string.verification_too_ofen, Toast.LENGTH_SHORT);
            return;
        }
        if (isMsgHaving) {
            ToastUtils.showResToast(RegisterActivity.this, R.string.msg_is_having, Toast.LENGTH_SHORT);
            return;
        }
        String phone = binding.phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortRes(RegisterActivity.this, R.string.error_invalid_phone);
            return;
        }
        if (!isPhoneValid(phone)) {
            ToastUtils.showShortRes(RegisterActivity.this, R.string.error_incorrect_phone);
            return;
        }
        AppUtils.confirmZeroPrefixPhone(this, countryCodeValue, phone, () -> {
            isVoiceHaving = true;
            DeviceCaptchaController.getInstance().verify(RegisterActivity.this, "reg", countryCodeValue + phone, countryCodeValue, (code, token, extra) -> {
                if (code == 0) {
                    requestVoiceSms(countryCodeValue + phone, token,extra);
                } else {
                    isVoiceHaving = false;
                    if (code != -10001) {
                        ToastUtils.showLongRes(this, R.string.verification_failed);
                    }
                }
            });
        });
    }

    /**
     * Only country code 86 is checked: 1 followed by exactly 10 digits, so 13812345678 passes and
     * 2381234567 fails. Any other country accepts the text as entered, and callers check for
     * emptiness first.
     */
    private boolean isPhoneValid(String phone) {
        if (countryCodeValue.equals("86")) {
            Matcher registerPhone = Pattern.compile("^1\\d{10}$").matcher(phone);
            return registerPhone.matches();
        }
        return true;
    }

    /**
     * Exactly four digits: 1234 passes, while 123 or 12a4 fail.
     */
    private boolean isVerCodeValid(String verCode) {
        Matcher vercode = Pattern.compile("^\\d{4}$").matcher(verCode);
        return vercode.matches();
    }

    /**
     * Switches passwordEt between two input types and swaps the eye icon to match.
     */
    private void hideOrShowPassword() {
        if (binding.passwordEt.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            binding.passwordSeeIv.setImageResource(R.drawable.password_eye_open_black);
            binding.passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            binding.passwordSeeIv.setImageResource(R.drawable.password_eye_close_black);
            binding.passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (binding.passwordEt.getText() != null) {
            // Puts the cursor back after the last character once the input type has changed.
            binding.passwordEt.setSelection(binding.passwordEt.getText().length());
        }
    }

    /**
     * Counts 60 seconds down in one-second ticks on either the voice button or the SMS button. On
     * finish it restores that button's text and clears that channel's busy flag, which is what
     * allows a new request.
     */
    protected void startCountdown(final boolean isVoice) {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                if (isVoice) {
                    binding.getVoiceTv.setText(getString(R.string.voice_code));
                    isVoiceHaving = false;
                } else {
                    binding.countDownTv.setText(getString(R.string.get_verification_code));
                    isMsgHaving = false;
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {

                if (isVoice) {
                    // Shows the whole seconds left, e.g. 42 500 ms remaining gives 42 followed by
                    // the_second_can_repeat.
                    binding.getVoiceTv.setText(millisUntilFinished / 1000 + getString(R.string.the_second_can_repeat));
                } else {
                    binding.countDownTv.setText(millisUntilFinished / 1000 + getString(R.string.the_second_can_repeat));
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 with data updates the country code, which later requests and
        // validation then use.
        if (resultCode == 0 && data != null) {
            countryCodeValue = data.getStringExtra("country_code");
            binding.countryCodeTv.setText("+" + countryCodeValue);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes this screen when the event framework posts E_LOGIN_SUCCESS, running the handler on
     * the UI thread.
     */
    @EventInject(eventType = "E_LOGIN_SUCCESS", runThread = TaskType.UI)
    public void verifySuccess(EventData data) {
        finish();
    }


    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending countdown so its callbacks stop updating views after destruction.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Removes the event registrations made in onCreate.
        InjectUtils.injectUnregisterListenerAll(this);
    }

}
