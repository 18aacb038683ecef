/*
 * Screen for setting an account password, either as a step after login or when opened from
 * elsewhere. fromLogin is read from the "from_type" extra in onCreate. It decides whether the top
 * bar offers a server-side skip or a plain back button, whether the hint is shown, and whether
 * goNext opens JewelrySelectActivity before finishing. Two text watchers keep Finish enabled only
 * while both fields hold text. Finish runs submitNewPassword, which validates locally, sends
 * salted MD5 hashes of both entries with the current owner's phone, and on a zero error code saves
 * the hash and moves on.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class SetPasswordActivity extends BaseActivity {
    /**
     * True only when the launching intent carries "from_type" equal to "login"; it is set in
     * onCreate.
     */
    private boolean fromLogin = false;
    @BindView(R.id.set_password_again_clear_iv)
    ImageView set_password_again_clear_iv;
    @BindView(R.id.set_password_again_et)
    EditText set_password_again_et;
    @BindView(R.id.set_password_again_see_iv)
    ImageView set_password_again_see_iv;
    @BindView(R.id.set_password_clear_iv)
    ImageView set_password_clear_iv;
    @BindView(R.id.set_password_et)
    EditText set_password_et;
    @BindView(R.id.set_password_hint_tv)
    TextView set_password_hint_tv;
    @BindView(R.id.set_password_see_iv)
    ImageView set_password_see_iv;
    @BindView(R.id.set_password_finish_tv)
    TextView mFinishTv;

    /**
     * Checks run in a fixed order, and the first failure shows one toast. An empty first field
     * reports a length error and an empty second field reports a mismatch. After that come the
     * length rules in AppUtils, then the equality check. Both entries are trimmed first, so "
     * abc123 " is sent as "abc123".
     */
    private void submitNewPassword() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "login_setPwd_clickDone");
        String pwd = this.set_password_et.getText().toString().trim();
        String pwdAgain = this.set_password_again_et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showResToast(this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.showResToast(this, R.string.set_password_error_different, Toast.LENGTH_SHORT);
        } else if (!AppUtils.isValidPasswordLength(pwd)) {
            ToastUtils.showResToast(this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
        } else if (!TextUtils.equals(pwd, pwdAgain)) {
            ToastUtils.showResToast(this, R.string.set_password_error_different, Toast.LENGTH_SHORT);
        } else {
            // Network errors show a toast, while a reply with a non-zero error code leaves the
            // screen as it is, with no message.
            ApiClient.accountApi.setPassword(QualaZoApplication.currentOwner.getPhone(), AppUtils.md5WithSalt(pwd), AppUtils.md5WithSalt(pwdAgain)).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<Object>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showResToast(SetPasswordActivity.this, R.string.error_net, Toast.LENGTH_SHORT);
                }

                @Override
                public void onNext(HttpBaseBean<Object> httpBaseBean) {
                    if (httpBaseBean.getErrorCode() == 0) {
                        // Only the salted hash is kept locally, under "per_last_encode_password";
                        // the plain text is not stored.
                        MmkvPrefs.put(SetPasswordActivity.this, "per_last_encode_password", AppUtils.md5WithSalt(pwd));
                        ToastUtils.showResToast(SetPasswordActivity.this, R.string.set_password_success, Toast.LENGTH_SHORT);
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // password was set.
                        SetPasswordActivity.this.setResult(RESULT_OK);
                        SetPasswordActivity.this.goNext();
                    }
                }
            });
        }
    }

    /**
     * Any input type other than 128, including the field's starting type, switches to 128 with the
     * open-eye icon, and 128 switches back to 129. The caret is then moved to the end of the text
     * so that it stays there after the type change.
     */
    private void togglePasswordVisibility(EditText passwordEditText, ImageView visibilityToggle) {
        // 128: visible password text, 129: hidden password text
        if (passwordEditText.getInputType() != 128) {
            visibilityToggle.setImageResource(R.drawable.password_eye_open_black);
            passwordEditText.setInputType(128);
        } else {
            visibilityToggle.setImageResource(R.drawable.password_eye_close_black);
            passwordEditText.setInputType(129);
        }
        if (passwordEditText.getText() != null) {
            passwordEditText.setSelection(passwordEditText.getText().length());
        }
    }

    /**
     * Only toggles the Finish view; the text watchers decide when it is called and with which
     * value.
     */
    private void setFinishEnabled(boolean enabled) {
        if (enabled) {
            this.mFinishTv.setEnabled(true);
        } else {
            this.mFinishTv.setEnabled(false);
        }
    }

    /**
     * After login it continues to JewelrySelectActivity with the same "from_type"; in every case
     * this screen then closes.
     */
    private void goNext() {
        if (this.fromLogin) {
            startActivity(new Intent(this, JewelrySelectActivity.class).putExtra("from_type", "login"));
        }
        finish();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        // The branch reads fromLogin, so it depends on that flag already being set when the top
        // bar is built.
        if (this.fromLogin) {
            setTopRightString(R.string.skip);
            setTopRightOnClick(v -> {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "login_setPwd_clickSkip");
                // For the skip request, only a zero error code continues through goNext, and
                // network errors show a toast.
                ApiClient.accountApi.skipPassword(2001).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showResToast(SetPasswordActivity.this, R.string.error_net, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> httpBaseBean) {
                        if (httpBaseBean.getErrorCode() == 0) {
                            SetPasswordActivity.this.goNext();
                        }
                    }
                });
            });
            return;
        }
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPasswordActivity.this.finish();
            }
        });
    }

    /**
     * One handler for all five clickable views, chosen by id. Clear buttons empty their own field,
     * eye buttons toggle that field's visibility, and finish submits.
     */
    @OnClick({R.id.set_password_finish_tv, R.id.set_password_again_see_iv, R.id.set_password_clear_iv, R.id.set_password_again_clear_iv, R.id.set_password_see_iv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_clear_iv:
                this.set_password_et.setText("");
                return;
            case R.id.set_password_again_clear_iv:
                this.set_password_again_et.setText("");
                return;
            case R.id.set_password_finish_tv:
                submitNewPassword();
                return;
            case R.id.set_password_see_iv:
                togglePasswordVisibility(this.set_password_et, this.set_password_see_iv);
                return;
            case R.id.set_password_again_see_iv:
                togglePasswordVisibility(this.set_password_again_et, this.set_password_again_see_iv);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        // A missing or different "from_type" counts as not from login, and the hint text is then
        // hidden.
        this.fromLogin = TextUtils.equals(getIntent().getStringExtra("from_type"), "login");
        if (!this.fromLogin) {
            this.set_password_hint_tv.setVisibility(View.GONE);
        }
        this.set_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This field counts as filled when its raw text is non-empty, but the other field
                // is checked after trimming. Typing only spaces here can therefore enable Finish,
                // and submitNewPassword then rejects it once trimmed.
                if (!TextUtils.isEmpty(s.toString())) {
                    SetPasswordActivity.this.set_password_clear_iv.setVisibility(View.VISIBLE);
                    SetPasswordActivity.this.setFinishEnabled(!TextUtils.isEmpty(SetPasswordActivity.this.set_password_again_et.getText().toString().trim()));
                    return;
                }
                // Emptying this field hides its clear icon and always disables Finish.
                SetPasswordActivity.this.set_password_clear_iv.setVisibility(View.INVISIBLE);
                SetPasswordActivity.this.setFinishEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        this.set_password_again_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the first watcher with the two fields swapped: raw text here, the
                // trimmed first field there.
                if (!TextUtils.isEmpty(s.toString())) {
                    SetPasswordActivity.this.set_password_again_clear_iv.setVisibility(View.VISIBLE);
                    SetPasswordActivity.this.setFinishEnabled(!TextUtils.isEmpty(SetPasswordActivity.this.set_password_et.getText().toString().trim()));
                    return;
                }
                SetPasswordActivity.this.set_password_again_clear_iv.setVisibility(View.INVISIBLE);
                SetPasswordActivity.this.setFinishEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }
}
