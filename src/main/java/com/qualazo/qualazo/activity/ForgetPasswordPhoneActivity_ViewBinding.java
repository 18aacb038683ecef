/*
 * Connects the phone screen's country-code label and number field to the activity by resource id
 * and fails if either is missing or has the wrong type. Clicks on the country-code label and the
 * next button go through debouncing listeners to onClick. unbind nulls the fields and detaches
 * both listeners.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class ForgetPasswordPhoneActivity_ViewBinding implements Unbinder {
    private ForgetPasswordPhoneActivity target;

    private View countryCodeView;
    /**
     * The next button has no field in the activity; this reference exists only so unbind can
     * remove its listener.
     */
    private View nextView;

    @UiThread
    public ForgetPasswordPhoneActivity_ViewBinding(ForgetPasswordPhoneActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.password_country_code_tv, "field 'mCountryCodeTv' and method 'onClick'");
        target.mCountryCodeTv = Utils.castView(view, R.id.password_country_code_tv, "field 'mCountryCodeTv'", TextView.class);
        countryCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.password_phone_et = Utils.findRequiredViewAsType(source, R.id.password_phone_et, "field 'password_phone_et'", EditText.class);
        // The view is looked up only to attach the click handler, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.forget_password_next_iv, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordPhoneActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountryCodeTv = null;
        target.password_phone_et = null;

        countryCodeView.setOnClickListener(null);
        countryCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
