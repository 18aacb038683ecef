/*
 * Links SetPasswordActivity's annotated fields to views in the layout and sends taps on the five
 * clickable views to its onClick. The constructor looks up each view by id and casts it to the
 * field's type. For each clickable one it also keeps the view, so unbind can remove the listener
 * later. unbind reverses this once: it clears the target, nulls every bound field and detaches
 * each listener.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;
    private View clearPasswordView;
    private View seePasswordView;
    private View clearAgainView;
    private View seeAgainView;
    private View finishView;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view has the wrong type.
     */
    @UiThread
    public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.set_password_clear_iv, "field 'set_password_clear_iv' and method 'onClick'");
        target.set_password_clear_iv = Utils.castView(view, R.id.set_password_clear_iv, "field 'set_password_clear_iv'", ImageView.class);
        this.clearPasswordView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession after one is
        // accepted, then forwards the accepted tap to the activity's shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.set_password_see_iv, "field 'set_password_see_iv' and method 'onClick'");
        target.set_password_see_iv = Utils.castView(view, R.id.set_password_see_iv, "field 'set_password_see_iv'", ImageView.class);
        this.seePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.set_password_again_clear_iv, "field 'set_password_again_clear_iv' and method 'onClick'");
        target.set_password_again_clear_iv = Utils.castView(view, R.id.set_password_again_clear_iv, "field 'set_password_again_clear_iv'", ImageView.class);
        this.clearAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.set_password_again_see_iv, "field 'set_password_again_see_iv' and method 'onClick'");
        target.set_password_again_see_iv = Utils.castView(view, R.id.set_password_again_see_iv, "field 'set_password_again_see_iv'", ImageView.class);
        this.seeAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The two password fields and the hint are bound as fields only; no click listener is
        // attached here.
        target.set_password_et = Utils.findRequiredViewAsType(source, R.id.set_password_et, "field 'set_password_et'", EditText.class);
        target.set_password_again_et = Utils.findRequiredViewAsType(source, R.id.set_password_again_et, "field 'set_password_again_et'", EditText.class);
        target.set_password_hint_tv = Utils.findRequiredViewAsType(source, R.id.set_password_hint_tv, "field 'set_password_hint_tv'", TextView.class);

        // Finish is bound like the icons, both as mFinishTv and as a click source; the text
        // watchers toggle it through setFinishEnabled.
        view = Utils.findRequiredView(source, R.id.set_password_finish_tv, "field 'mFinishTv' and method 'onClick'");
        target.mFinishTv = Utils.castView(view, R.id.set_password_finish_tv, "field 'mFinishTv'", TextView.class);
        this.finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Target is cleared on the first call, so a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        SetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.set_password_clear_iv = null;
        target.set_password_see_iv = null;
        target.set_password_again_clear_iv = null;
        target.set_password_again_see_iv = null;
        target.set_password_et = null;
        target.set_password_again_et = null;
        target.set_password_hint_tv = null;
        target.mFinishTv = null;

        // Each listener captures the activity, so detaching them stops the stored views from
        // keeping references to it.
        this.clearPasswordView.setOnClickListener(null);
        this.clearPasswordView = null;
        this.seePasswordView.setOnClickListener(null);
        this.seePasswordView = null;
        this.clearAgainView.setOnClickListener(null);
        this.clearAgainView = null;
        this.seeAgainView.setOnClickListener(null);
        this.seeAgainView = null;
        this.finishView.setOnClickListener(null);
        this.finishView = null;
    }
}
