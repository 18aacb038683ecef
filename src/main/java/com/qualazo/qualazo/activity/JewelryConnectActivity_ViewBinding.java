/*
 * Connects the views of a JewelryConnectActivity layout to the activity's fields and sends clicks
 * on four views to its single onClick(View) method. The constructor looks up each view in the
 * given source view, failing fast on a missing id. It keeps the clickable views in private fields
 * so unbind() can later detach their listeners. unbind() is meant to run once after construction,
 * and a second call throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class JewelryConnectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), where null marks the binding as already
   * released.
   */
  private JewelryConnectActivity target;

  /**
   * Kept only so unbind() can remove the listener. The click-hint view is also stored on the
   * activity, while the other three clickable views live only here.
   */
  private View clickHintView;

  private View skipView;

  private View helpBtnView;

  private View connectFailAgainView;

  @UiThread
  public JewelryConnectActivity_ViewBinding(JewelryConnectActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view has another class, so a layout mismatch shows up at bind time rather than at first use.
    target.jewConnectAnim = Utils.findRequiredViewAsType(source, R.id.jewelry_connect_anim, "field 'jewConnectAnim'", ImageView.class);
    target.searchInfoView = Utils.findRequiredViewAsType(source, R.id.jew_con_search_info_view, "field 'searchInfoView'", LinearLayout.class);
    target.searchInfoTv = Utils.findRequiredViewAsType(source, R.id.jew_con_search_info_tv, "field 'searchInfoTv'", TextView.class);
    target.newConnecting = Utils.findRequiredViewAsType(source, R.id.jewelry_connect_new_connectin, "field 'newConnecting'", TextView.class);
    target.connectFailLayout = Utils.findRequiredViewAsType(source, R.id.jewelry_connect_fail_layout, "field 'connectFailLayout'", RelativeLayout.class);
    target.jewConnectContentView = Utils.findRequiredViewAsType(source, R.id.jew_con_content_view_layout, "field 'jewConnectContentView'", ConstraintLayout.class);
    // The view is found once and then cast, so the activity field and the click listener refer to
    // the same instance.
    view = Utils.findRequiredView(source, R.id.jew_con_click_hint_tv, "field 'mClickHint' and method 'onClick'");
    target.mClickHint = Utils.castView(view, R.id.jew_con_click_hint_tv, "field 'mClickHint'", TextView.class);
    clickHintView = view;
    // All four listeners call the same onClick and pass the clicked view, so the handler must tell
    // them apart by v. The debouncing base class lets one of a quick burst of clicks through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jew_con_skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jew_con_view_help_btn, "method 'onClick'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_fail_again, "method 'onClick'");
    connectFailAgainView = view;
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
    JewelryConnectActivity target = this.target;
    // Copying target to a local before nulling the field lets the rest of unbind() clear the
    // activity while a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jewConnectAnim = null;
    target.searchInfoView = null;
    target.searchInfoTv = null;
    target.newConnecting = null;
    target.connectFailLayout = null;
    target.jewConnectContentView = null;
    target.mClickHint = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which reach
    // the activity through target.
    clickHintView.setOnClickListener(null);
    clickHintView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    connectFailAgainView.setOnClickListener(null);
    connectFailAgainView = null;
  }
}
