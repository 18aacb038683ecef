/*
 * Fills the three @BindView fields of WebActivity from the inflated layout for ButterKnife, and
 * clears them again in unbind.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // names the field in the message.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.web_loadding_img, "field 'loadingView'", ImageView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.web_menu_layout, "field 'menuLayout'", RelativeLayout.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.web_menu_list, "field 'menuListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.menuLayout = null;
    target.menuListView = null;
  }
}
