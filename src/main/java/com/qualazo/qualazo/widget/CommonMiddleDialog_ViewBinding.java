/*
 * Connects each annotated CommonMiddleDialog field to its view in the inflated layout, and clears
 * those fields again. The constructor looks up every id in source. Each lookup fails with an error
 * naming the field when the view is absent or has another type. unbind nulls the same fields and
 * drops the target, so a second unbind throws.
 */
package com.qualazo.qualazo.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

/**
 * 中间对话框
 */
public class CommonMiddleDialog_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it holds the dialog while bound and is null after unbind.
   */
  private CommonMiddleDialog target;

  @UiThread
  public CommonMiddleDialog_ViewBinding(CommonMiddleDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_common_title_tv, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.dialog_common_info_tv, "field 'tvInfo'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.dialog_common_message_tv, "field 'tvMessage'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.dialog_common_cancel_tv, "field 'tvCancel'", TextView.class);
    target.viewHorizontalLine = Utils.findRequiredView(source, R.id.dialog_common_line_view, "field 'viewHorizontalLine'");
    target.viewMiddleLine = Utils.findRequiredView(source, R.id.dialog_common_middle_view, "field 'viewMiddleLine'");
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.dialog_common_sure_tv, "field 'tvSure'", TextView.class);
    target.tvExtraInfo = Utils.findRequiredViewAsType(source, R.id.dialog_common_extra_info_tv, "field 'tvExtraInfo'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.dialog_common_head_iv, "field 'ivHead'", ImageView.class);
    target.viewHead = Utils.findRequiredView(source, R.id.dialog_common_head_view, "field 'viewHead'");
    target.ivIntro = Utils.findRequiredViewAsType(source, R.id.dialog_common_intro_iv, "field 'ivIntro'", ImageView.class);
    target.viewIntro = Utils.findRequiredView(source, R.id.dialog_common_intro_view, "field 'viewIntro'");
    target.customView = Utils.findRequiredViewAsType(source, R.id.dialog_common_custom_fl, "field 'customView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMiddleDialog target = this.target;
    // Guards against a repeated unbind, which has no fields left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a second call fails at the guard
    // above.
    this.target = null;

    target.tvTitle = null;
    target.tvInfo = null;
    target.tvMessage = null;
    target.tvCancel = null;
    target.viewHorizontalLine = null;
    target.viewMiddleLine = null;
    target.tvSure = null;
    target.tvExtraInfo = null;
    target.ivHead = null;
    target.viewHead = null;
    target.ivIntro = null;
    target.viewIntro = null;
    target.customView = null;
  }
}
