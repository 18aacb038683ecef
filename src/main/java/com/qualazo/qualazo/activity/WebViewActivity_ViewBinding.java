/*
 * Fills WebViewActivity's five @BindView fields from the inflated layout for ButterKnife, and sets
 * them back to null in unbind.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so every bound
    // layout must contain all five ids.
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.web_menu_layout, "field 'menuLayout'", RelativeLayout.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.web_menu_list, "field 'menuListView'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", FrameLayout.class);
    // This is the layout's full-screen frame; fullViewAddView later replaces the field with its
    // own holder.
    target.videoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'videoFullView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLayout = null;
    target.menuListView = null;
    target.mProgressBar = null;
    target.webContainer = null;
    target.videoFullView = null;
  }
}
