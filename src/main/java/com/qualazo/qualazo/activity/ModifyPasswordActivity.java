/*
 * Runs a password-change form with old, new and confirm fields. Three text watchers show each
 * field's clear icon only while that field has text, and they enable the finish button only when
 * all three fields are filled. The eye icons switch a field between two input types. Every bound
 * click reaches onClick, which dispatches by view id. The finish button runs submitPasswordChange,
 * which validates the input locally, sends md5WithSalt values of all three fields through
 * ApiClient, and on success stores the new value in MmkvPrefs and closes the screen.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;

import rx.Subscriber;

public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Each input has a clear icon and a see icon. ButterKnife fills all of these fields inside
     * bind, so none of them may be read before onCreate has called ButterKnife.bind.
     */
    @BindView(R.id.modify_password_clear_iv)
    ImageView modify_password_clear_iv;
    @BindView(R.id.modify_password_see_iv)
    ImageView modify_password_see_iv;
    @BindView(R.id.modify_password_again_clear_iv)
    ImageView modify_password_again_clear_iv;
    @BindView(R.id.modify_password_again_see_iv)
    ImageView modify_password_again_see_iv;
    @BindView(R.id.modify_previous_password_clear_iv)
    ImageView modify_previous_password_clear_iv;
    @BindView(R.id.modify_previous_password_see_iv)
    ImageView modify_previous_password_see_iv;
    @BindView(R.id.modify_previous_password_et)
    EditText modify_previous_password_et;
    @BindView(R.id.modify_password_et)
    EditText modify_password_et;
    @BindView(R.id.modify_password_again_et)
    EditText modify_password_again_et;
    @BindView(R.id.modify_password_finish_tv)
    TextView mFinishTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The binding looks up views in the inflated layout, so it must run after setContentView.
        // The watchers added below read the bound fields.
        ButterKnife.bind(this);

        modify_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This field's own text is tested without trimming, while the other two fields are
                // trimmed. For example, with old "a", new "   " and confirm "b", typing the spaces
                // here shows the clear icon and enables finish; submitPasswordChange trims the
                // value later and rejects it.
                if (!TextUtils.isEmpty(s.toString())) {
                    modify_password_clear_iv.setVisibility(View.VISIBLE);
                    setFinishEnabled(!TextUtils.isEmpty(modify_password_again_et.getText().toString().trim())
                           && !TextUtils.isEmpty(modify_previous_password_et.getText().toString().trim()));
                } else {
                    modify_password_clear_iv.setVisibility(View.INVISIBLE);
                    // Emptying any one of the three fields disables finish, whatever the other two
                    // hold.
                    setFinishEnabled(false);
                }



            }
        });

        modify_password_again_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Follows the same rule as the new-password watcher, except that this field is the
                // one tested untrimmed.
                if (!TextUtils.isEmpty(s.toString())) {
                    modify_password_again_clear_iv.setVisibility(View.VISIBLE);
                    setFinishEnabled(!TextUtils.isEmpty(modify_password_et.getText().toString().trim())
                            && !TextUtils.isEmpty(modify_previous_password_et.getText().toString().trim()));
                } else {
                    modify_password_again_clear_iv.setVisibility(View.INVISIBLE);
                    setFinishEnabled(false);
                }


            }
        });

        modify_previous_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Follows the same rule again, with the old-password field tested untrimmed and
                // the new and confirm fields trimmed.
                if (!TextUtils.isEmpty(s.toString())) {
                    modify_previous_password_clear_iv.setVisibility(View.VISIBLE);
                    setFinishEnabled(!TextUtils.isEmpty(modify_password_et.getText().toString().trim())
                            && !TextUtils.isEmpty(modify_password_again_et.getText().toString().trim()));
                } else {
                    modify_previous_password_clear_iv.setVisibility(View.INVISIBLE);
                    setFinishEnabled(false);
                }


            }

        });
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopbarBackground(0);
        setTopBackIcon(R.drawable.back_icon_black);
        // The back arrow closes the screen without sending anything.
        setTopLeftOnclik(view -> finish());
    }

    /**
     * A clear case only sets empty text. The matching watcher then hides that icon and disables
     * finish, so no extra state change is needed here.
     */
    @OnClick({R.id.modify_password_clear_iv, R.id.modify_password_see_iv, R.id.modify_password_again_clear_iv, R.id.modify_password_again_see_iv, R.id.modify_password_finish_tv, R.id.modify_previous_password_clear_iv, R.id.modify_previous_password_see_iv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_password_clear_iv://点击清除输入框
                modify_password_et.setText("");
                break;
            case R.id.modify_password_see_iv://点击查看密码
                onSeeClick(modify_password_et,modify_password_see_iv);
                break;
            case R.id.modify_password_again_clear_iv://点击清除确认输入框
                modify_password_again_et.setText("");
                break;
            case R.id.modify_password_again_see_iv://点击查看确认输入框
                onSeeClick(modify_password_again_et,modify_password_again_see_iv);
                break;
            case R.id.modify_previous_password_clear_iv://点击清除原来密码
                modify_previous_password_et.setText("");
                break;
            case R.id.modify_previous_password_see_iv://点击查看原来密码
                onSeeClick(modify_previous_password_et, modify_previous_password_see_iv);
                break;
            case R.id.modify_password_finish_tv:
                submitPasswordChange();
                break;
        }
    }

    private void submitPasswordChange() {
        // The checks run in a fixed order: old empty, new empty, confirm empty, length, the
        // AppUtils check, then equality. The first failing check shows a toast and returns before
        // any request is made.
        String previousPassword = modify_previous_password_et.getText().toString().trim();
        String password = modify_password_et.getText().toString().trim();
        String passwordAgain = modify_password_again_et.getText().toString().trim();
        if (TextUtils.isEmpty(previousPassword)) {
            ToastUtils.showResToast(this, R.string.set_previous_password_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            // An empty new password reuses the length-error message rather than a separate string.
            ToastUtils.showResToast(this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showResToast(this, R.string.set_password_enter_again, Toast.LENGTH_SHORT);
            return;
        }
        // The bounds are inclusive on the trimmed length: 6 and 16 characters pass, while 5 and 17
        // fail. For example, "abc12" fails here even if the confirm field matches it.
        if(password.length() < 6 || password.length() > 16){
            ToastUtils.showResToast(this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
            return;
        }
        // Passing the 6 to 16 check is not enough; the value must also satisfy
        // AppUtils.isValidPasswordLength, and a failure shows the same message.
        if (!AppUtils.isValidPasswordLength(password)) {
            ToastUtils.showResToast(this, R.string.set_password_error_length, Toast.LENGTH_SHORT);
            return;
        }
        // This check is reached only when the lengths are valid. For example, "abcdef" and
        // "abcdeg" pass every earlier check and stop here.
        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.showResToast(this, R.string.set_password_error_different, Toast.LENGTH_SHORT);
            return;
        }
        // The request carries the md5WithSalt results, not the typed strings. The confirm value is
        // sent as well, even though it was already checked equal to the new one.
        ApiClient.accountApi.
                modifyPassword(AppUtils.md5WithSalt(previousPassword),
                        AppUtils.md5WithSalt(password),
                        AppUtils.md5WithSalt(passwordAgain))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error delivered to the subscriber shows only the generic network
                        // message. The screen stays open with its input intact.
                        ToastUtils.showResToast(ModifyPasswordActivity.this, R.string.error_net, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> accountDataBean) {
                        // An error code of 0 is treated as success.
                        if (accountDataBean.getErrorCode() == 0) {
                            // The stored value is the same md5WithSalt result that was sent as the
                            // new password.
                            MmkvPrefs.put(ModifyPasswordActivity.this, "per_last_encode_password", AppUtils.md5WithSalt(password));
                            ToastUtils.showResToast(ModifyPasswordActivity.this, R.string.modify_password_success, Toast.LENGTH_SHORT);
                            ModifyPasswordActivity.this.finish();
                        } else {
                            // Any other code is turned into display text by ApiException, using
                            // both the code and the server's message.
                            String msg = ApiException.getHttpErrMessage(accountDataBean.getErrorCode(), accountDataBean.getErrorMsg());
                            ToastUtils.showToast(ModifyPasswordActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    /**
     * 查看密码按钮点击事件
     */
    private void onSeeClick(EditText editText, ImageView imageView) {
        // If the current type is anything other than the bare password variation, the field is set
        // to that variation and shows the open-eye icon. Otherwise it is set to text class plus
        // password variation and shows the closed-eye icon.
        if (editText.getInputType() != (InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            imageView.setImageResource(R.drawable.password_eye_open_black);
            editText.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD));
        } else {
            imageView.setImageResource(R.drawable.password_eye_close_black);
            editText.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }
        // After the type change, the cursor is moved to the end of the existing text.
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * The flag is copied straight onto mFinishTv.setEnabled, so its enabled state tracks the three
     * watchers.
     */
    private void setFinishEnabled(boolean isEnable) {
        if (isEnable) {
            mFinishTv.setEnabled(true);
        } else {
            mFinishTv.setEnabled(false);
        }
    }
}
