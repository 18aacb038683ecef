/*
 * Binds PasswordLoginActivity's views with ButterKnife. The constructor finds each required view
 * by id in source, casts it, and stores it in the activity's matching field. Clickable views also
 * get a debounced listener that forwards to the activity's single onClick, which must tell the
 * views apart by the View it receives. unbind reverses this: it clears the fields and removes the
 * listeners, and a second call fails.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here is how unbind detects that it has
     * already run.
     */
    private PasswordLoginActivity target;

    /**
     * Each of these keeps a clickable view so unbind can remove its listener later. The two
     * EditText fields have no click handler and so get no entry here.
     */
    private View countryCodeView;
    private View loginView;
    private View seeView;
    private View phoneClearView;
    private View clearView;
    private View backView;
    private View forgetView;

    @UiThread
    public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description text only shows up in the exception thrown when the id is missing from
        // source. Lookup and cast are split because the same view is both stored in a field and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.password_country_code_tv, "field 'mCountryCodeTv' and method 'onClick'");
        target.mCountryCodeTv = Utils.castView(view, R.id.password_country_code_tv, "field 'mCountryCodeTv'", TextView.class);
        countryCodeView = view;
        // Clicks go through DebouncingOnClickListener, so doClick is overridden rather than onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step.
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.password_phone_et, "field 'mPhoneEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.password_code_et, "field 'mCodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.password_login_tv, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.password_login_tv, "field 'mLoginTv'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.password_see_iv, "field 'mSeeIv' and method 'onClick'");
        target.mSeeIv = Utils.castView(view, R.id.password_see_iv, "field 'mSeeIv'", ImageView.class);
        seeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.password_phone_clear_iv, "field 'password_phone_clear_iv' and method 'onClick'");
        target.password_phone_clear_iv = Utils.castView(view, R.id.password_phone_clear_iv, "field 'password_phone_clear_iv'", ImageView.class);
        phoneClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.password_clear_iv, "field 'password_clear_iv' and method 'onClick'");
        target.password_clear_iv = Utils.castView(view, R.id.password_clear_iv, "field 'password_clear_iv'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.password_login_back_tv, "field 'mPasswordBackTv' and method 'onClick'");
        target.mPasswordBackTv = Utils.castView(view, R.id.password_login_back_tv, "field 'mPasswordBackTv'", TextView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The forget-password view has no field on the target, so forgetView is the only reference
        // to it. Its clicks still reach the same onClick as the other views.
        view = Utils.findRequiredView(source, R.id.password_forget_tv, "method 'onClick'");
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared first, so any later call sees null
        // and throws instead of clearing twice.
        PasswordLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.mCountryCodeTv = null;
        target.mPhoneEt = null;
        target.mCodeEt = null;
        target.mLoginTv = null;
        target.mSeeIv = null;
        target.password_phone_clear_iv = null;
        target.password_clear_iv = null;
        target.mPasswordBackTv = null;

        // Listeners are removed through the kept views rather than the target's fields, because
        // those fields are already null and forgetView never had one.
        countryCodeView.setOnClickListener(null);
        countryCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        seeView.setOnClickListener(null);
        seeView = null;
        phoneClearView.setOnClickListener(null);
        phoneClearView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
    }
}
