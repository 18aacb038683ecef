/*
 * Connects the code screen's four views to the activity's fields by resource id and fails if any
 * required view is missing or has the wrong type. Clicks on the countdown label and the voice
 * label both go through debouncing listeners to the activity's onClick. unbind clears the fields
 * and listeners; a second call throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.codeInput.VerificationCodeInput;

public class ForgetPasswordCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ForgetPasswordCodeActivity target;

    /**
     * These are kept only so unbind can remove the click listeners later.
     */
    private View countDownView;
    private View voiceView;

    @UiThread
    public ForgetPasswordCodeActivity_ViewBinding(ForgetPasswordCodeActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message when the view is missing or is
        // not a TextView.
        target.forget_password_number_tv = Utils.findRequiredViewAsType(source, R.id.forget_password_number_tv, "field 'forget_password_number_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.forget_password_count_down_tv, "field 'forget_password_count_down_tv' and method 'onClick'");
        target.forget_password_count_down_tv = Utils.castView(view, R.id.forget_password_count_down_tv, "field 'forget_password_count_down_tv'", TextView.class);
        countDownView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap cannot send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.verificationCodeInput = Utils.findRequiredViewAsType(source, R.id.verificationCodeInput, "field 'verificationCodeInput'", VerificationCodeInput.class);
        view = Utils.findRequiredView(source, R.id.forget_get_voice_tv, "field 'forget_get_voice_tv' and method 'onClick'");
        target.forget_get_voice_tv = Utils.castView(view, R.id.forget_get_voice_tv, "field 'forget_get_voice_tv'", TextView.class);
        voiceView = view;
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
        ForgetPasswordCodeActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forget_password_number_tv = null;
        target.forget_password_count_down_tv = null;
        target.verificationCodeInput = null;
        target.forget_get_voice_tv = null;

        // The listeners are detached so the views no longer hold the activity through the
        // anonymous listener classes.
        countDownView.setOnClickListener(null);
        countDownView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
    }
}
