/*
 * Binds LoveManageActivity's list, pair text, pair layout and two images. It routes clicks on the
 * pair text and the icon container to the activity's onClick. Both clickable views are kept here
 * so unbind can detach their listeners as well as null the activity's fields.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class LoveManageActivity_ViewBinding implements Unbinder {
  private LoveManageActivity target;

  /**
   * The icon container has no matching activity field and is held only so unbind can remove its
   * click listener.
   */
  private View iconView;

  private View pairView;

  @UiThread
  public LoveManageActivity_ViewBinding(LoveManageActivity target, View source) {
    this.target = target;

    target.mMangeRv = Utils.findRequiredViewAsType(source, R.id.love_manage_rv, "field 'mMangeRv'", RecyclerView.class);
    View view;
    // The pair text is both a field and a click source, so it is found once as a plain View, then
    // cast for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.love_manage_pair_tv, "field 'mPairTv' and method 'onClick'");
    target.mPairTv = Utils.castView(view, R.id.love_manage_pair_tv, "field 'mPairTv'", TextView.class);
    pairView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself. Both
    // views call the same onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPairLL = Utils.findRequiredViewAsType(source, R.id.love_manage_pair_ll, "field 'mPairLL'", LinearLayout.class);
    target.otherIv = Utils.findRequiredViewAsType(source, R.id.love_manage_other, "field 'otherIv'", ImageView.class);
    target.selfIv = Utils.findRequiredViewAsType(source, R.id.love_manage_me, "field 'selfIv'", ImageView.class);
    iconView = Utils.findRequiredView(source, R.id.love_manage_icon_cl, "method 'onClick'");
    iconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMangeRv = null;
    target.mPairTv = null;
    target.mPairLL = null;
    target.otherIv = null;
    target.selfIv = null;

    // Removing the listeners keeps the views from calling into the released activity.
    pairView.setOnClickListener(null);
    pairView = null;

    iconView.setOnClickListener(null);
    iconView = null;
  }
}
