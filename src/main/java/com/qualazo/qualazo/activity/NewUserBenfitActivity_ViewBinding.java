/*
 * Butter Knife binding for NewUserBenfitActivity. The constructor fills the activity's two
 * TextView fields from the source view, and unbind clears them again.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class NewUserBenfitActivity_ViewBinding implements Unbinder {
  private NewUserBenfitActivity target;

  @UiThread
  public NewUserBenfitActivity_ViewBinding(NewUserBenfitActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, and names the field in the
    // message.
    target.shareText = Utils.findRequiredViewAsType(source, R.id.benfit_share_text, "field 'shareText'", TextView.class);
    target.shareInfoTv = Utils.findRequiredViewAsType(source, R.id.new_benfit_info_tv, "field 'shareInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserBenfitActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareText = null;
    target.shareInfoTv = null;
  }
}
