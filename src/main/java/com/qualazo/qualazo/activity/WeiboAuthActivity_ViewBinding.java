/*
 * Binds WeiboAuthActivity's views for ButterKnife. The constructor finds each required view by id,
 * casts it and assigns it to the target's fields. It also attaches debouncing click listeners that
 * forward to target.onClick for the share checkbox and the auth text. unbind undoes all of this
 * once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeiboAuthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker that bindings were already cleared.
   */
  private WeiboAuthActivity target;

  private View viewAuthTv;

  private View viewShareCheckbox;

  @UiThread
  public WeiboAuthActivity_ViewBinding(final WeiboAuthActivity target, View source) {
    this.target = target;

    View view;
    target.mDefaultCl = Utils.findRequiredViewAsType(source, R.id.weibo_default_cl, "field 'mDefaultCl'", ConstraintLayout.class);
    target.mSuccessCl = Utils.findRequiredViewAsType(source, R.id.weibo_success_ll, "field 'mSuccessCl'", LinearLayout.class);
    // The checkbox is both a field and a click target, so it is found once and then cast. The view
    // is kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.weibo_share_checkbox, "field 'mShareCb' and method 'onClick'");
    target.mShareCb = Utils.castView(view, R.id.weibo_share_checkbox, "field 'mShareCb'", CheckBox.class);
    viewShareCheckbox = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPreviewIv = Utils.findRequiredViewAsType(source, R.id.weibo_preview_iv, "field 'mPreviewIv'", RoundImageView.class);
    target.mPreviewTv = Utils.findRequiredViewAsType(source, R.id.weibo_preview_tv, "field 'mPreviewTv'", TextView.class);
    target.mPreviewDes = Utils.findRequiredViewAsType(source, R.id.weibo_preview_des, "field 'mPreviewDes'", TextView.class);
    // The auth text only has a click handler, so no field is assigned; the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.weibo_auth_tv, "method 'onClick'");
    viewAuthTv = view;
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
    WeiboAuthActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDefaultCl = null;
    target.mSuccessCl = null;
    target.mShareCb = null;
    target.mPreviewIv = null;
    target.mPreviewTv = null;
    target.mPreviewDes = null;

    // Removing the listeners drops their references to target once unbound.
    viewShareCheckbox.setOnClickListener(null);
    viewShareCheckbox = null;
    viewAuthTv.setOnClickListener(null);
    viewAuthTv = null;
  }
}
