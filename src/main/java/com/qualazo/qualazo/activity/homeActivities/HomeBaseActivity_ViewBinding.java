/*
 * Connects a HomeBaseActivity to its inflated layout. The constructor looks up each view by id in
 * the source view, stores it in a field of the target, and wires the four bottom tab views to the
 * target's onClick through a debounced listener. It keeps the target and the tab views so that
 * unbind can later null every field it set and detach those listeners. A second call to unbind
 * throws.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.HomeBottomTabView;

import eightbitlab.com.blurview.BlurView;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class HomeBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Null means the bindings were already released.
   */
  private HomeBaseActivity target;

  /**
   * The tab views are held only so that unbind can remove their click listeners.
   */
  private View bottomTab0View;

  private View bottomTab1View;

  private View bottomTab2View;

  private View bottomTab3View;

  @UiThread
  public HomeBaseActivity_ViewBinding(final HomeBaseActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout has no view with that id, so a layout
    // without a pager, message bar or guide tip still binds.
    target.homeContentViewpager = Utils.findOptionalViewAsType(source, R.id.home_content_viewpager, "field 'homeContentViewpager'", ViewPager.class);
    // The message layout is stored as a plain View with no type check.
    target.messageView = source.findViewById(R.id.message_layout);
    target.messageIv = Utils.findOptionalViewAsType(source, R.id.message_iv, "field 'messageIv'", ImageView.class);
    target.messageClose = Utils.findOptionalViewAsType(source, R.id.message_close, "field 'messageClose'", ImageView.class);
    // Unlike the optional views, each of the four tab ids must exist in the layout, because a
    // listener is attached to the found view directly.
    view = source.findViewById(R.id.home_bottom_tab0);
    target.mBottomTab0 = Utils.castView(view, R.id.home_bottom_tab0, "field 'mBottomTab0'", HomeBottomTabView.class);
    bottomTab0View = view;
    // DebouncedClickListener passes each click on through onSingleClick, and all four tabs forward
    // it to the same target.onClick handler.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    view = source.findViewById(R.id.home_bottom_tab1);
    target.mBottomTab1 = Utils.castView(view, R.id.home_bottom_tab1, "field 'mBottomTab1'", HomeBottomTabView.class);
    bottomTab1View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    view = source.findViewById(R.id.home_bottom_tab2);
    target.mBottomTab2 = Utils.castView(view, R.id.home_bottom_tab2, "field 'mBottomTab2'", HomeBottomTabView.class);
    bottomTab2View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    view = source.findViewById(R.id.home_bottom_tab3);
    target.mBottomTab3 = Utils.castView(view, R.id.home_bottom_tab3, "field 'mBottomTab3'", HomeBottomTabView.class);
    bottomTab3View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    target.mBottomLl = Utils.findOptionalViewAsType(source, R.id.home_bottom_bg_ll, "field 'mBottomLl'", LinearLayout.class);
    target.bottomBlurView = Utils.findOptionalViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
    target.homeGuideBottomTip = Utils.findOptionalViewAsType(source, R.id.home_guide_bottom_tip, "field 'homeGuideBottomTip'", ConstraintLayout.class);
    target.tvGuideTip = Utils.findOptionalViewAsType(source, R.id.tvGuideTip, "field 'tvGuideTip'", TextView.class);
    target.ivCloseTip = Utils.findOptionalViewAsType(source, R.id.ivCloseTip, "field 'ivCloseTip'", ImageView.class);
    target.root = Utils.findOptionalViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBaseActivity target = this.target;
    // The target is cleared right after this check, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeContentViewpager = null;
    target.messageView = null;
    target.messageIv = null;
    target.messageClose = null;
    target.mBottomTab0 = null;
    target.mBottomTab1 = null;
    target.mBottomTab2 = null;
    target.mBottomTab3 = null;
    target.mBottomLl = null;
    target.bottomBlurView = null;
    target.homeGuideBottomTip = null;
    target.tvGuideTip = null;
    target.ivCloseTip = null;
    target.root = null;

    // After the target fields are cleared, the listeners are removed from the kept tab views,
    // which also drops the anonymous listeners holding the activity.
    bottomTab0View.setOnClickListener(null);
    bottomTab0View = null;
    bottomTab1View.setOnClickListener(null);
    bottomTab1View = null;
    bottomTab2View.setOnClickListener(null);
    bottomTab2View = null;
    bottomTab3View.setOnClickListener(null);
    bottomTab3View = null;
  }
}
