/*
 * Fills AboutActivity's annotated fields with views looked up by id in source, and clears them
 * again on unbind. Each lookup requires the view to exist with the stated type, or it throws,
 * naming the field in the message. No listeners are set here; the activity attaches them itself in
 * setClickListeners.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.member_activity_rl = Utils.findRequiredViewAsType(source, R.id.member_activity_rl, "field 'member_activity_rl'", RelativeLayout.class);
    target.qualazo_website_rl = Utils.findRequiredViewAsType(source, R.id.qualazo_website_rl, "field 'qualazo_website_rl'", RelativeLayout.class);
    target.version_update_rl = Utils.findRequiredViewAsType(source, R.id.version_update_rl, "field 'version_update_rl'", RelativeLayout.class);
    target.official_wechat_rl = Utils.findRequiredViewAsType(source, R.id.official_wechat_rl, "field 'official_wechat_rl'", RelativeLayout.class);
    // The field is spelled official_weibo_rl but the id is offical_weibo_rl. Any rename must keep
    // this lookup, the annotation and the onClick case on the same id.
    target.official_weibo_rl = Utils.findRequiredViewAsType(source, R.id.offical_weibo_rl, "field 'official_weibo_rl'", RelativeLayout.class);
    target.jewelry_repair_maintenance_rl = Utils.findRequiredViewAsType(source, R.id.jewelry_repair_maintenance_rl, "field 'jewelry_repair_maintenance_rl'", RelativeLayout.class);
    target.help_rl = Utils.findRequiredViewAsType(source, R.id.help_rl, "field 'help_rl'", RelativeLayout.class);
    target.customer_service_phone_rl = Utils.findRequiredViewAsType(source, R.id.customer_service_phone_rl, "field 'customer_service_phone_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // unbind can succeed only once; target is set to null before the fields are cleared, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version_tv = null;
    target.member_activity_rl = null;
    target.qualazo_website_rl = null;
    target.version_update_rl = null;
    target.official_wechat_rl = null;
    target.official_weibo_rl = null;
    target.jewelry_repair_maintenance_rl = null;
    target.help_rl = null;
    target.customer_service_phone_rl = null;
  }
}
