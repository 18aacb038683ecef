/*
 * Binds views found under a parent view into fields of LoginAndPasswordActivity and routes clicks
 * on six of them to the activity's single onClick method. The constructor does all lookups at once
 * and fails if any required id is absent. unbind undoes this by nulling the activity's fields and
 * detaching the listeners. It can run only once per binding; the target field acts as the "still
 * bound" flag.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginAndPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings were already cleared, which unbind checks before
     * doing anything.
     */
    private LoginAndPasswordActivity target;

    /**
     * These clickable views are kept so that unbind can detach their listeners; the activity's own
     * fields are nulled separately.
     */
    private View countryCodeView;
    private View countDownView;
    private View voiceCodeView;
    private View loginView;
    private View phoneClearView;
    private View passwordLoginView;

    @UiThread
    public LoginAndPasswordActivity_ViewBinding(LoginAndPasswordActivity activity, View parentView) {
        this.target = activity;

        // findRequiredView throws if the id is not under parentView; the description string names
        // the field and method for that error message.
        View view = Utils.findRequiredView(parentView, R.id.login_country_code_tv, "field 'mCountryCodeTv' and method 'onClick'");
        activity.mCountryCodeTv = Utils.castView(view, R.id.login_country_code_tv, "field 'mCountryCodeTv'", TextView.class);
        this.countryCodeView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same activity.onClick, so that method has to tell the
                // views apart by the id of v.
                activity.onClick(v);
            }
        });

        // The edit fields only get looked up and cast; no listener is attached, so no reference to
        // them is kept for unbind.
        activity.mPhoneEt = Utils.findRequiredViewAsType(parentView, R.id.login_phone_et, "field 'mPhoneEt'", EditText.class);
        activity.mCodeEt = Utils.findRequiredViewAsType(parentView, R.id.login_code_et, "field 'mCodeEt'", EditText.class);

        // The view variable is reused for each clickable view, so it is stored in its own field
        // before being reassigned.
        view = Utils.findRequiredView(parentView, R.id.login_count_down_tv, "field 'countDownTv' and method 'onClick'");
        activity.countDownTv = Utils.castView(view, R.id.login_count_down_tv, "field 'countDownTv'", TextView.class);
        this.countDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        view = Utils.findRequiredView(parentView, R.id.login_get_voice_tv, "field 'mVoiceCodeTv' and method 'onClick'");
        activity.mVoiceCodeTv = Utils.castView(view, R.id.login_get_voice_tv, "field 'mVoiceCodeTv'", TextView.class);
        this.voiceCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        view = Utils.findRequiredView(parentView, R.id.login_login_tv, "field 'mLoginTv' and method 'onClick'");
        activity.mLoginTv = Utils.castView(view, R.id.login_login_tv, "field 'mLoginTv'", TextView.class);
        this.loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        view = Utils.findRequiredView(parentView, R.id.login_phone_clear_iv, "field 'login_phone_clear_iv' and method 'onClick'");
        activity.login_phone_clear_iv = Utils.castView(view, R.id.login_phone_clear_iv, "field 'login_phone_clear_iv'", ImageView.class);
        this.phoneClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        view = Utils.findRequiredView(parentView, R.id.login_password_login_tv, "field 'mLoginPasswordTv' and method 'onClick'");
        activity.mLoginPasswordTv = Utils.castView(view, R.id.login_password_login_tv, "field 'mLoginPasswordTv'", TextView.class);
        this.passwordLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        activity.parent_view = Utils.findRequiredViewAsType(parentView, R.id.parent_view, "field 'parent_view'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken because target is cleared next, while the activity's fields still
        // have to be nulled through it.
        LoginAndPasswordActivity activity = this.target;
        if (activity == null) {
            // A second call to unbind lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields stops the activity from holding the views after unbinding.
        activity.mCountryCodeTv = null;
        activity.mPhoneEt = null;
        activity.mCodeEt = null;
        activity.countDownTv = null;
        activity.mVoiceCodeTv = null;
        activity.mLoginTv = null;
        activity.login_phone_clear_iv = null;
        activity.mLoginPasswordTv = null;
        activity.parent_view = null;

        // Each anonymous listener captures the activity, so removing it releases the view's hold
        // on the activity.
        countryCodeView.setOnClickListener(null);
        this.countryCodeView = null;

        countDownView.setOnClickListener(null);
        this.countDownView = null;

        voiceCodeView.setOnClickListener(null);
        this.voiceCodeView = null;

        loginView.setOnClickListener(null);
        this.loginView = null;

        phoneClearView.setOnClickListener(null);
        this.phoneClearView = null;

        passwordLoginView.setOnClickListener(null);
        this.passwordLoginView = null;
    }
}
