/*
 * Looks up the five child views of one color row by resource id, stores them into the matching
 * fields of a row ViewHolder, and clears those fields again on unbind. The ViewHolder constructor
 * reaches this binding through ButterKnife.bind(this, view).
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class BrightModeActivity$BrightModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the row being bound; unbind sets it to null so a second unbind can be detected.
   */
  private BrightModeActivity.BrightModeAdapter.ViewHolder target;

  @UiThread
  public BrightModeActivity$BrightModeAdapter$ViewHolder_ViewBinding(BrightModeActivity.BrightModeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has a different type,
    // so the row layout and these fields must change together.
    target.mFlashItemIconIv = Utils.findRequiredViewAsType(source, R.id.flash_item_icon_iv, "field 'mFlashItemIconIv'", ImageView.class);
    target.mBrightModeColorName = Utils.findRequiredViewAsType(source, R.id.bright_mode_color_name, "field 'mBrightModeColorName'", TextView.class);
    target.mBrightModeColorInfo = Utils.findRequiredViewAsType(source, R.id.bright_mode_color_info, "field 'mBrightModeColorInfo'", TextView.class);
    target.mBrightModeSelectIv = Utils.findRequiredViewAsType(source, R.id.bright_mode_select_iv, "field 'mBrightModeSelectIv'", ImageView.class);
    // Taken as a plain View because getView only sets its background.
    target.mBrightBg = Utils.findRequiredView(source, R.id.flash_item_bg, "field 'mBrightBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightModeActivity.BrightModeAdapter.ViewHolder target = this.target;
    // A second call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlashItemIconIv = null;
    target.mBrightModeColorName = null;
    target.mBrightModeColorInfo = null;
    target.mBrightModeSelectIv = null;
    target.mBrightBg = null;
  }
}
