/*
 * Looks up the login screen's views by id in the given root view and stores them in the activity's
 * fields, failing if a required view is missing. The verification-code button is also wired so a
 * click calls getVerCode through a debouncing listener, and that view is kept so unbind can remove
 * the listener. unbind clears every field and the listener and may run only once.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.FullScreenVideoView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the verification-code button.
   */
  private View getVerCodeView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.login_phone_number_et, "field 'mPhoneView'", EditText.class);
    target.mVerCodeView = Utils.findRequiredViewAsType(source, R.id.login_verification_code_et, "field 'mVerCodeView'", EditText.class);
    View view;
    // The same view serves as the mGetVerCodeBtn field, cast to TextView, and as the click source.
    view = Utils.findRequiredView(source, R.id.login_get_verification_code_btn, "field 'mGetVerCodeBtn' and method 'getVerCode'");
    target.mGetVerCodeBtn = Utils.castView(view, R.id.login_get_verification_code_btn, "field 'mGetVerCodeBtn'", TextView.class);
    getVerCodeView = view;
    // DebouncingOnClickListener drops clicks that follow too soon after one another, so rapid taps
    // call getVerCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerCode(p0);
      }
    });
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_do_login_button, "field 'mLoginBtn'", TextView.class);
    target.login_cn_ll = Utils.findRequiredViewAsType(source, R.id.login_cn_ll, "field 'login_cn_ll'", LinearLayout.class);
    target.country_code_tv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'country_code_tv'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.login_video, "field 'videoView'", FullScreenVideoView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_login_sv, "field 'scrollView'", ScrollView.class);
    // viewMain is stored as a plain View with no cast.
    target.viewMain = Utils.findRequiredView(source, R.id.activity_login_main_view, "field 'viewMain'");
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.activity_login_voice, "field 'voiceBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPhoneView = null;
    target.mVerCodeView = null;
    target.mGetVerCodeBtn = null;
    target.mLoginBtn = null;
    target.login_cn_ll = null;
    target.country_code_tv = null;
    target.videoView = null;
    target.scrollView = null;
    target.viewMain = null;
    target.voiceBtn = null;

    getVerCodeView.setOnClickListener(null);
    getVerCodeView = null;

    this.target = null;
  }
}
