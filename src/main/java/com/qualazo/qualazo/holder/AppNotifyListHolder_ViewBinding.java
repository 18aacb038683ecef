/*
 * Binds the icon, name and checkbox fields of AppNotifyListHolder by id, each via
 * Utils.findRequiredViewAsType, which throws if a view is missing or of the wrong type. unbind
 * clears the three fields and throws on a second call.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class AppNotifyListHolder_ViewBinding implements Unbinder {
  private AppNotifyListHolder target;

  @UiThread public AppNotifyListHolder_ViewBinding(AppNotifyListHolder target, View source) {
    this.target = target;

    // The string names the field in the exception message when lookup or type check fails.
    target.mNotifyAppIconIv = Utils.findRequiredViewAsType(source, R.id.notify_app_icon_iv, "field 'mNotifyAppIconIv'", ImageView.class);
    target.mNotifyAppName = Utils.findRequiredViewAsType(source, R.id.notify_app_name, "field 'mNotifyAppName'", TextView.class);
    target.mNotifyAppSwitchCb = Utils.findRequiredViewAsType(source, R.id.notify_app_switch_cb, "field 'mNotifyAppSwitchCb'", CheckBox.class);
  }

  @Override @CallSuper public void unbind() {
    AppNotifyListHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotifyAppIconIv = null;
    target.mNotifyAppName = null;
    target.mNotifyAppSwitchCb = null;
  }
}
