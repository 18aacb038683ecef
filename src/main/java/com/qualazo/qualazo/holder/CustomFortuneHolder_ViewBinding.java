/*
 * Binds the four views of a CustomFortuneHolder by id under the given root and clears them again
 * in unbind, which may run once per binding.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CustomFortuneHolder_ViewBinding implements Unbinder {
  private CustomFortuneHolder target;

  @UiThread
  public CustomFortuneHolder_ViewBinding(CustomFortuneHolder target, View source) {
    this.target = target;

    // The content row is kept as a plain View, since the holder only sets its click listener.
    target.custom_fortune_content_rl = Utils.findRequiredView(source, R.id.custom_fortune_content_rl, "field 'custom_fortune_content_rl'");
    // Each lookup fails with the quoted field text when the id is absent or the view is not of the
    // requested type.
    target.home_fortune_ratingBar = Utils.findRequiredViewAsType(source, R.id.home_fortune_ratingBar, "field 'home_fortune_ratingBar'", RatingBar.class);
    target.custom_fortune_status_tv = Utils.findRequiredViewAsType(source, R.id.custom_fortune_status_tv, "field 'custom_fortune_status_tv'", TextView.class);
    target.custom_fortune_detail_tv = Utils.findRequiredViewAsType(source, R.id.custom_fortune_detail_tv, "field 'custom_fortune_detail_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFortuneHolder target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_fortune_content_rl = null;
    target.home_fortune_ratingBar = null;
    target.custom_fortune_status_tv = null;
    target.custom_fortune_detail_tv = null;
  }
}
