/*
 * Attaches one click listener to each of the target activity's two QR code image views, and each
 * listener forwards the tapped view to the target's onClick. unbind removes both listeners and
 * drops the references, and calling it a second time throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackQRCodeActivity_ViewBinding implements Unbinder {
  private FeedbackQRCodeActivity target;

  /**
   * The views are kept so that unbind can remove their listeners later.
   */
  private View viewAfterSalesQrcode;

  private View viewPublicQrcode;

  @UiThread
  public FeedbackQRCodeActivity_ViewBinding(final FeedbackQRCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.help_qrcode_public_iv, "method 'onClick'");
    viewPublicQrcode = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // shows one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_qrcode_after_sales_iv, "method 'onClick'");
    viewAfterSalesQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listeners stops them from calling onClick on the released activity.
    viewPublicQrcode.setOnClickListener(null);
    viewPublicQrcode = null;
    viewAfterSalesQrcode.setOnClickListener(null);
    viewAfterSalesQrcode = null;
  }
}
