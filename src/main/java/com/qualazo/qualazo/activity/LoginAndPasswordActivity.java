/*
 * Runs a sign-in screen where the user picks a country code, asks for a text or voice verification
 * code, and logs in with the phone number and that code. Two flags, isMsgHaving and isVoiceHaving,
 * keep text and voice requests from overlapping. The text flag is raised before a captcha check
 * and cleared on failure or when the 60-second countdown ends. The voice flag is raised on server
 * acceptance and reset after 60 seconds or on error. A successful login fills the shared owner
 * profile and preferences through setInfo, starts the chat login, stores the account's devices
 * locally, then hands over to goNext or the set-password screen.
 */
package com.qualazo.qualazo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.LocalHttpJewelryInfo;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DeviceCaptchaController;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.LoadingToast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.chat.IMManager;
import app.jewelry.JewelryManager;

import common.LocaleUtils;
import common.Logger;

import rx.Subscriber;

@Deprecated
public class LoginAndPasswordActivity extends BaseActivity implements SubscriberListener {
    /**
     * Country code digits without a plus sign, first taken from the locale and then replaced by
     * the country picker's result; it is prefixed to the phone in every request, and isPhoneValid
     * checks the number's format only when it equals "86".
     */
    private String country_code_value;

    @BindView(R.id.login_count_down_tv)
    TextView countDownTv;
    @BindView(R.id.login_phone_clear_iv)
    ImageView login_phone_clear_iv;

    @BindView(R.id.login_code_et)
    EditText mCodeEt;
    @BindView(R.id.login_phone_et)
    EditText mPhoneEt;
    @BindView(R.id.login_login_tv)
    TextView mLoginTv;
    @BindView(R.id.login_password_login_tv)
    TextView mLoginPasswordTv;

    @BindView(R.id.login_country_code_tv)
    TextView mCountryCodeTv;

    @BindView(R.id.login_get_voice_tv)
    TextView mVoiceCodeTv;

    @BindView(R.id.parent_view)
    ConstraintLayout parent_view;

    private boolean videoPlayed = false;

    /**
     * True from the moment the captcha starts until captcha failure, a rejected or failed SMS
     * request, or the countdown's onFinish; both code buttons refuse to act while it is set.
     */
    private boolean isMsgHaving;
    /**
     * Set only after the server accepts a voice request, and cleared after 60 seconds or when the
     * request fails.
     */
    private boolean isVoiceHaving;

    /**
     * Created lazily on first use and reused by both the SMS request and the login call; each
     * closes it on completion or error.
     */
    private LoadingToast loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_password);

        ButterKnife.bind(this);
        // Registers annotated event methods such as verifySuccess; onDestroy undoes this with
        // injectUnregisterListenerAll.
        InjectUtils.injectOnlyEvent(this);
        country_code_value = LocaleUtils.getCountryCode(LoginAndPasswordActivity.this);
        mCountryCodeTv.setText("+" + country_code_value);
        // Shows the clear icon only while the phone field has text; INVISIBLE rather than GONE
        // keeps its layout space.
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    login_phone_clear_iv.setVisibility(View.VISIBLE);
                } else {
                    login_phone_clear_iv.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Editor action ids 1024 and 0 submit the login and consume the action; any other id
        // returns false so the default handling still runs.
        mCodeEt.setOnEditorActionListener((v, id, event) -> {
            if (id == 1024 || id == 0) {
                doLogin();
                return true;
            } else {
                return false;
            }
        });
        setSpinState(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 0 with non-null data replaces the country code; the request code
        // is not consulted.
        if (resultCode == 0 && data != null) {
            country_code_value = data.getStringExtra("country_code");
            mCountryCodeTv.setText("+" + country_code_value);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Holds the timer from the most recent startCountdown call so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to countDownTv after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        InjectUtils.injectUnregisterListenerAll(this);

    }

    /**
     * One handler serves six views, chosen by view id.
     */
    @OnClick({R.id.login_count_down_tv, R.id.login_country_code_tv,
            R.id.login_login_tv, R.id.login_phone_clear_iv,
            R.id.login_password_login_tv, R.id.login_get_voice_tv})
    protected void onClick(View view) {
        switch (view.getId()) {

            case R.id.login_get_voice_tv:

                getVoiceCode();
                break;

            case R.id.login_count_down_tv:
                getMsgCode();
                break;

            case R.id.login_login_tv:
                doLogin();//点击登录
                break;

            // The typed phone is forwarded to the password screen only when it is non-empty.
            case R.id.login_password_login_tv:
                String phone = mPhoneEt.getText().toString();

                Intent intent = new Intent(this, PasswordLoginActivity.class);
                if (!TextUtils.isEmpty(phone)) {
                    intent.putExtra("phoneNumber", phone);
                }
                startActivity(intent);
                break;

            case R.id.login_country_code_tv:
                // Request code 0 here pairs with onActivityResult, which reads the "country_code"
                // extra.
                startActivityForResult(new Intent(LoginAndPasswordActivity.this,
                        CountryCodeListActivity.class), 0);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;

            case R.id.login_phone_clear_iv:
                mPhoneEt.setText("");
                break;
        }
    }

    /**
     * Checks run in a fixed order: a pending voice request blocks first, then a pending text
     * request, then an empty phone, then a bad format; only after all pass does the zero-prefix
     * confirmation and captcha run.
     */
    private void getMsgCode() {
        if (isVoiceHaving) {
            ToastUtils.showLongRes(this, R.string.voice_is_having);
            return;
        }
        if (isMsgHaving) {
            ToastUtils.showLongRes(this, R.string.verification_too_ofen);
            return;
        }

        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongRes(this, R.string.error_invalid_phone);
            return;
        }
        if (!isPhoneValid(phone)) {
            ToastUtils.showLongRes(this, R.string.error_incorrect_phone);
            return;
        }
        
        // 验证手机号是否符合要求
        AppUtils.confirmZeroPrefixPhone(this, country_code_value, phone,
            () -> {
                // The flag is set before the captcha, so taps made during the captcha are
                // rejected; the failure branch below, requestSms errors, or the countdown clear
                // it.
                isMsgHaving = true;
                DeviceCaptchaController.getInstance().verify(LoginAndPasswordActivity.this, 
                    "pwd", country_code_value + phone, country_code_value,
                    (resultCode, appTicket, appRandStr) -> {
                        // On captcha result 0 the ticket and random string go to requestSms with
                        // the full number, e.g. "86" and "13800000000" become "8613800000000"; any
                        // other result clears the flag, and -10001 alone skips the failure toast.
                        if (resultCode == 0) {
                            requestSms(country_code_value + phone, appTicket, appRandStr);
                        } else {
                            isMsgHaving = false;
                            if (resultCode != -10001) {
                                ToastUtils.showLongRes(LoginAndPasswordActivity.this, R.string.verification_failed);
                            }
                        }
                    });
            });
    }

    /**
     * Counts down 60 seconds in one-second ticks; a tick at 42000 ms shows "42" followed by the
     * suffix text, and onFinish restores the label and clears isMsgHaving so getMsgCode can run
     * again.
     */
    protected void startCountdown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTv.setText(String.valueOf(millisUntilFinished / 1000)
                        + getString(R.string.the_second_can_repeat));
            }

            @Override
            public void onFinish() {
                countDownTv.setText(getString(R.string.get_verification_code));
                isMsgHaving = false;
            }
        };
        countDownTimer.start();
    }

    /**
     * Uses the same checks as getMsgCode, but tests the two flags in the opposite order, skips the
     * captcha and uses short toasts; the analytics event is logged on every tap, including
     * rejected ones.
     */
    private void getVoiceCode() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "login_clickGetVoive");
        if (isVoiceHaving) {
            ToastUtils.showResToast(this, R.string.verification_too_ofen, Toast.LENGTH_SHORT);
            return;
        }

        if (isMsgHaving) {
            ToastUtils.showResToast(this, R.string.msg_is_having, Toast.LENGTH_SHORT);
            return;
        }

        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortRes(this, R.string.error_invalid_phone);
            return;
        }

        if (!isPhoneValid(phone)) {
            ToastUtils.showShortRes(this, R.string.error_incorrect_phone);
            return;
        }

        // The phone becomes the full number, and the signature is the MD5 of that number followed
        // by a fixed suffix, e.g. "8613800000000" plus the suffix.
        phone = country_code_value + phone;
        String md5String = phone + "+YOUR_VOICE_SIGN_SALT";
        ApiClient.accountApi.getVoiceSms(phone, AppUtils.md5(md5String))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(LoginAndPasswordActivity.this, R.string.error_net);
                        isVoiceHaving = false;
                    }

                    @Override
                    public void onNext(HttpBaseBean<String> body) {
                        // The flag is raised only once the server accepts, and a reset is posted
                        // on mHandler for 60 seconds later; a rejection with an empty or null
                        // message falls back to the generic network text.
                        if (body.getErrorCode() == 0) {
                            isVoiceHaving = true;
                            ToastUtils.showLongRes(LoginAndPasswordActivity.this, R.string.vercode_voice_send);
                            mHandler.postDelayed(this::resetVoiceHaving, 60 * 1000);
                        } else {
                            isVoiceHaving = false;
                            if (body.getErrorMsg() == null || body.getErrorMsg().length() == 0) {
                                ToastUtils.showToast(LoginAndPasswordActivity.this,
                                        getString(R.string.error_net), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(LoginAndPasswordActivity.this,
                                        body.getErrorMsg(), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    // Declared on the subscriber, but it writes the activity's flag when the
                    // delayed post fires.
                    private void resetVoiceHaving() {
                        isVoiceHaving = false;
                    }
                });

    }

    /**
     * 请求短信验证码
     */
    private void requestSms(String phone, String appTicket, String appRandStr) {
        // 拆分appTicket：TWO开头放到twotoken，非TWO开头放到app_ticket
        String twotoken = null;
        String finalAppTicket = "";
        
        // Exactly one of the two fields carries the ticket; a null ticket takes the else branch,
        // so finalAppTicket becomes null rather than "".
        if (appTicket != null && appTicket.startsWith("TWO")) {
            twotoken = appTicket;  // TWO开头放到twotoken
        } else {
            finalAppTicket = appTicket;  // 其他放到app_ticket
        }

        // The timestamp is whole seconds as an int, and the signed text is timestamp, "+", number,
        // then a fixed suffix; for timestamp 1000 and number 8613800000000 it begins
        // "1000+8613800000000".
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String signString = timestamp + "+" + phone + "+YOUR_SMS_SIGN_SALT";
        
        ApiClient.loginApi.getSmsCode(phone, 
            timestamp,
            "",
            AppUtils.md5(signString),
            twotoken,
            finalAppTicket,
            appRandStr)
            .compose(ApiClient.applySchedulers())
            .subscribe(new Subscriber<HttpBaseBean<String>>() {
                // Runs at subscription, before any response, showing the shared loading dialog and
                // creating it if needed.
                @Override
                public void onStart() {
                    super.onStart();
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingToast(LoginAndPasswordActivity.this);
                    }
                    loadingDialog.show();
                }

                // Only closes the dialog; on success isMsgHaving stays true, and clearing it is
                // left to the countdown.
                @Override
                public void onCompleted() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancelToast();
                    }
                }

                @Override
                public void onNext(HttpBaseBean<String> body) {

                    // Codes 0 and 800 both start the countdown and focus the code field; 800 also
                    // shows the server message and fills in a code when AppUtils can extract one.
                    if (body.getErrorCode() == 0) {
                        // 发送成功
                        startCountdown();
                        etGetFocus();
                        ToastUtils.showLongRes(LoginAndPasswordActivity.this, R.string.vercode_has_send);
                    } else if (body.getErrorCode() == 800) {
                        String errorMsg = body.getErrorMsg();
                        ToastUtils.showLong(LoginAndPasswordActivity.this, errorMsg);
                        
                        // 提取验证码并填入输入框
                        String code = AppUtils.extractVerificationCode(errorMsg);
                        if (!TextUtils.isEmpty(code)) {
                            mCodeEt.setText(code);
                        }
                        
                        etGetFocus();
                        // 开始倒计时
                        startCountdown();
                    } else {
                        // 其他错误统一处理
                        String errorMsg = ApiException.getHttpErrMessage(
                            body.getErrorCode(), body.getErrorMsg());
                        // Any other code clears the text flag so the user can retry at once, while
                        // onCompleted still closes the dialog.
                        ToastUtils.showLong(LoginAndPasswordActivity.this, errorMsg);
                        isMsgHaving = false;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An RxJava subscriber gets onError instead of onCompleted, so this path must
                    // clear the flag and close the dialog itself.
                    ToastUtils.showShortRes(LoginAndPasswordActivity.this, R.string.error_net);
                    isMsgHaving = false;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancelToast();
                    }
                }
            });
    }

    /**
     * Checks, in order, an empty phone, the phone format, an empty code and a four-digit code,
     * then hides the keyboard and sends the login.
     */
    private void doLogin() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "login_clickCodeLogin");
        String phone = mPhoneEt.getText().toString();
        String code = mCodeEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortRes(this, R.string.error_invalid_phone);
            return;
        }

        if (!isPhoneValid(phone)) {
            ToastUtils.showShortRes(this, R.string.error_incorrect_phone);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortRes(this, R.string.verification_code);
            return;
        }

        if (!isVerCodeValid(code)) {
            ToastUtils.showShortRes(this, R.string.error_incorrect_vercode);
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginTv.getWindowToken(), 0);
        
        // The push registration id is read from preferences and defaults to "" when it was never
        // stored.
        String registerId = MmkvPrefs.getString(this, "register_id", "");
        Logger.debug("registerId = " + registerId);

        // The signed text is code, "+", full number, then a fixed suffix; code "1234" with "86"
        // and "13800000000" gives "1234+8613800000000" followed by the suffix.
        String md5String = code + "+" + country_code_value + phone + "+YOUR_LOGIN_SIGN_SALT";
        ApiClient.accountApi.loginBySms(country_code_value + phone,
                code,
                registerId,
                AppUtils.md5(md5String),
                "")
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<LoginInfoBean>>() {

                    // The login button stays unclickable while the request is in flight;
                    // onCompleted or onError makes it clickable again.
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoginTv.setClickable(false);
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingToast(LoginAndPasswordActivity.this);
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onCompleted() {

                        mLoginTv.setClickable(true);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancelToast();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(LoginAndPasswordActivity.this, R.string.error_net);
                        mLoginTv.setClickable(true);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancelToast();
                        }
                    }

                    @Override
                    public void onNext(HttpBaseBean<LoginInfoBean> listHttpBaseBean) {
                        // setInfo runs first, so the owner profile and stored token are in place
                        // before the chat login and the device request are issued.
                        if (listHttpBaseBean.getErrorCode() == 0) {
                            setInfo(listHttpBaseBean.getData());
                            IMManager.loginDefault();
                            ApiClient.multiJewelleryApi.getMultiJewellery()
                                    .compose(ApiClient.applySchedulers())
                                    .subscribe(new Subscriber<HttpBaseBean<List<LocalHttpJewelryInfo>>>() {//多设备信息
                                        @Override
                                        public void onCompleted() {
                                            mLoginTv.setClickable(true);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showShortRes(LoginAndPasswordActivity.this, R.string.error_net);
                                            mLoginTv.setClickable(true);
                                        }

                                        @Override
                                        public void onNext(HttpBaseBean<List<LocalHttpJewelryInfo>> jewelryListBean) {
                                            if (jewelryListBean.getErrorCode() == 0) {
                                                if (jewelryListBean.getData() != null && jewelryListBean.getData().size() > 0) {
                                                    Logger.debug("listHttpBaseBean.getData().size() = " + jewelryListBean.getData().size());

                                                    for (LocalHttpJewelryInfo info : jewelryListBean.getData()) {
                                                        Logger.debug("info = " + info);
                                                        // Create time is multiplied by 1000L; the long
                                                        // literal makes the product a long, so large values
                                                        // cannot overflow int.
                                                        LocalJewelryInfo jewleryInfo = new LocalJewelryInfo(
                                                                info.getMac_address(),
                                                                info.getDevice_name(),
                                                                info.getIs_select(),
                                                                info.getCreate_time() * 1000L);
                                                        LocalJewelryDbHelper.getInstance().addJewelry(jewleryInfo);
                                                    }
                                                    // Reads the selected device only to log it; a
                                                    // DbException is logged and does not stop
                                                    // navigation.
                                                    try {
                                                        Logger.debug("jewleryInfo = " + LocalJewelryDbHelper.getInstance().getSelected().toString());
                                                    } catch (DbException e) {
                                                        Logger.debug("e = " + e);
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Navigation happens in onNext whatever the device
                                            // response held, even a nonzero code or an empty list;
                                            // pwd_frame 0 leads to goNext, and any other value
                                            // opens the set-password screen marked "login".
                                            if (listHttpBaseBean.getData().getPwd_frame() == 0) {
                                                goNext();
                                            } else {

                                                startActivity(new Intent(LoginAndPasswordActivity.this, SetPasswordActivity.class).putExtra("from_type", "login"));
                                                finish();
                                            }
                                        }
                                    });
                        } else if (listHttpBaseBean.getErrorCode() == 108) {
                            // Error code 108 shows the incorrect-code message, and any other
                            // nonzero code shows the generic network error.
                            ToastUtils.showShortRes(LoginAndPasswordActivity.this, R.string.error_incorrect_vercode);
                        } else {
                            ToastUtils.showShortRes(LoginAndPasswordActivity.this, R.string.error_net);
                        }
                    }
                });
    }


    /**
     * Copies the login response into QualaZoApplication.currentOwner and persists selected fields
     * in MmkvPrefs; the phone and token are kept both in memory and in preferences.
     */
    private void setInfo(LoginInfoBean data) {
        AppUtils.setLoginState(true);
        QualaZoApplication.currentOwner.setNew(data.getIs_new_user() == 1);
        QualaZoApplication.currentOwner.setQualazoId(data.getQualazo_id());
        QualaZoApplication.currentOwner.setToken(data.getToken());
        QualaZoApplication.currentOwner.setPhone(data.getMobilephone());

        MmkvPrefs.put(QualaZoApplication.appContext, "user_phone", data.getMobilephone());
        MmkvPrefs.put(QualaZoApplication.appContext, "token", data.getToken());
        QualaZoApplication.currentOwner.setNickName(data.getNick_name());
        QualaZoApplication.currentOwner.setCity(data.getCity());
        QualaZoApplication.currentOwner.setGender(Integer.valueOf(data.getSex()));
        // Maps "S" to 1, "F" to 2, "M" to 3 and "SEC" to 0; any other value leaves the owner's
        // previous love status unchanged.
        switch (data.getLove_status()) {
            case ("S"):
                QualaZoApplication.currentOwner.setLoveStatus(1);
                break;
            case ("F"):
                QualaZoApplication.currentOwner.setLoveStatus(2);
                break;
            case ("M"):
                QualaZoApplication.currentOwner.setLoveStatus(3);
                break;
            case ("SEC"):
                QualaZoApplication.currentOwner.setLoveStatus(0);
                break;
            default:
                break;

        }
        QualaZoApplication.currentOwner.setHeaderUrl(data.getHead_portrait());
        // An empty height or weight string becomes 0; otherwise the string is parsed as an
        // integer.
        int height = TextUtils.isEmpty(data.getHeight()) ? 0 : Integer.valueOf(data.getHeight());
        QualaZoApplication.currentOwner.setHeight(height);

        int weight = TextUtils.isEmpty(data.getWeight()) ? 0 : Integer.valueOf(data.getWeight());
        QualaZoApplication.currentOwner.setWeight(weight);

        // A missing birthday, or one whose year starts "0000", is replaced by a fixed default
        // date.
        if (TextUtils.isEmpty(data.getBirthday()) || data.getBirthday().startsWith("0000")) {
            QualaZoApplication.currentOwner.setBirthday("1985-06-15");
        } else {
            QualaZoApplication.currentOwner.setBirthday(data.getBirthday());
        }

        // An empty or zero walk goal becomes 8000: "0" parses to 0 and is replaced, while "10000"
        // stays 10000; the result goes to both the owner and "step_target".
        int target = TextUtils.isEmpty(data.getWalk_goal()) ? 8000 : Integer.valueOf(data.getWalk_goal());
        if (target == 0) {
            target = 8000;
        }
        QualaZoApplication.currentOwner.setWalkTarget(target);
        
        MmkvPrefs.put(this, "step_target", target);

        // The IMEI is written only when present, so an earlier stored value survives an empty one.
        if (!TextUtils.isEmpty(data.getImei())) {
            MmkvPrefs.put(this, "safe_jewlery_imei", data.getImei());
        }

        // Sends one language tag, "cn" or "en", with an empty alias; only result 0 records success
        // under "jpush_anlas_ok".
        HashSet<String> tags = new HashSet<>(2);
        tags.add(LocaleUtils.isChinese(this) ? "cn" : "en");
        JPushInterface.setAliasAndTags(getApplicationContext(), "", tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Logger.info("Jpush alias " + s + " set state: " + i);
                if (i == 0) {
                    MmkvPrefs.put(getApplicationContext(), "jpush_anlas_ok", true);
                }
            }
        });

        // Stores the country code used for this login.
        MmkvPrefs.put(this, "country_code", country_code_value);
        // The share flag is written only when is_share is 1 and is never cleared here.
        if (data.getIs_share() == 1) {

            MmkvPrefs.put(this, "new_user_benfit_share", true);
        }
        // Removes four pairing keys; goNext writes paired_ble_adress and paired_jewelry_name back
        // from the selected local device when one exists.
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_first_connect");
        MmkvPrefs.remove(QualaZoApplication.appContext, "qualazo_device_info");
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_jewelry_name");
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_ble_adress");
    }


    /**
     * Runs on the UI thread when E_LOGIN_SUCCESS is posted and closes this screen; the
     * registration from onCreate makes this method reachable.
     */
    @EventInject(eventType = "E_LOGIN_SUCCESS", runThread = TaskType.UI)
    public void verifySuccess(EventData eventData) {

        finish();
    }

    /**
     * Exceptions raised while delivering events are ignored.
     */
    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }

    /**
     * Only code "86" is checked, requiring 1 followed by ten digits, so "13800000000" passes and
     * "23800000000" fails; any other country accepts every string, and callers reject empty input
     * first.
     */
    private boolean isPhoneValid(String phone) {
        if (country_code_value.equals("86")) {
            Pattern phonePattern = Pattern.compile("^1\\d{10}$");
            return phonePattern.matcher(phone).matches();
        } else {
            return true;
        }
    }

    /**
     * Requires exactly four digits: "1234" passes, while "12345" and "12a4" fail.
     */
    private boolean isVerCodeValid(String verCode) {
        Pattern compile = Pattern.compile("^\\d{4}$");
        return compile.matcher(verCode).matches();
    }


    /**
     * With at least one local device, saves the selected device's address and name, initialises
     * the Bluetooth state and opens home; otherwise it opens device selection marked "login".
     */
    private void goNext() {

        try {
            if (LocalJewelryDbHelper.getInstance().getAll().size() > 0) {

                LocalJewelryInfo jewleryInfo = LocalJewelryDbHelper.getInstance().getSelected();
                MmkvPrefs.put(this, "paired_ble_adress", jewleryInfo.getMac_address());
                MmkvPrefs.put(this, "paired_jewelry_name", jewleryInfo.getName());
                JewelryManager.getInstance().initBluetoothState();

                Logger.debug("HomeActivityControl");
                HomeActivityControl.getInstance().startHomeActivity(LoginAndPasswordActivity.this);

            } else {

                startActivity(new Intent(this, JewelrySelectActivity.class).putExtra("from_type", "login"));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // finish runs on every path, including after a DbException.
        finish();
    }


    /**
     * Makes the code field focusable and focused after a code is sent, so typing lands there.
     */
    private void etGetFocus() {
        mCodeEt.setFocusable(true);
        mCodeEt.setFocusableInTouchMode(true);
        mCodeEt.requestFocus();
    }
}
