/*
 * Connects a WishListActivity to its layout. The constructor finds and casts the list, cover and
 * content views into the activity's fields, and forwards clicks on the close control to the
 * activity's onClick. unbind clears those fields and removes the close listener, and it throws if
 * the binding was already released.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishListActivity_ViewBinding implements Unbinder {
  private WishListActivity target;

  /**
   * Held only so unbind can remove its click listener; the activity has no field for this view.
   */
  private View closeView;

  @UiThread
  public WishListActivity_ViewBinding(WishListActivity target, View source) {
    this.target = target;

    View view;
    target.mWishList = Utils.findRequiredViewAsType(source, R.id.wish_list_rv, "field 'mWishList'", RecyclerView.class);
    target.cardFontCover = Utils.findRequiredViewAsType(source, R.id.card_front_cover, "field 'cardFontCover'", RelativeLayout.class);
    target.mWishListAllContent = Utils.findRequiredViewAsType(source, R.id.wish_list_all_content, "field 'mWishListAllContent'", RelativeLayout.class);
    target.mWishListCoverLv = Utils.findRequiredViewAsType(source, R.id.wish_list_cover_lv, "field 'mWishListCoverLv'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.wish_show_close_cl, "method 'onClick'");
    closeView = view;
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
    WishListActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWishList = null;
    target.cardFontCover = null;
    target.mWishListAllContent = null;
    target.mWishListCoverLv = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
