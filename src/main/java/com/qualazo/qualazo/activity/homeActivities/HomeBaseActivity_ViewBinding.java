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
import butterknife.support.ViewFinder;

/**
 * Binds HomeBaseActivity's views from a source view and wires the four bottom tabs to
 * target.onClick. unbind undoes both.
 */
public class HomeBaseActivity_ViewBinding implements Unbinder {
  private HomeBaseActivity target;

  private View bottomTab0View;

  private View bottomTab1View;

  private View bottomTab2View;

  private View bottomTab3View;

  @UiThread
  public HomeBaseActivity_ViewBinding(final HomeBaseActivity target, View source) {
    this.target = target;

    View view;
    target.homeContentViewpager = ViewFinder.findViewAsType(source, R.id.home_content_viewpager, "field 'homeContentViewpager'", ViewPager.class);
    target.messageView = ViewFinder.findView(source, R.id.message_layout, "field 'messageView'");
    target.messageIv = ViewFinder.findViewAsType(source, R.id.message_iv, "field 'messageIv'", ImageView.class);
    target.messageClose = ViewFinder.findViewAsType(source, R.id.message_close, "field 'messageClose'", ImageView.class);
    // Each tab view is also kept in its own field so unbind can still clear its click listener
    // after the target's fields are nulled.
    view = ViewFinder.findView(source, R.id.home_bottom_tab0, "field 'mBottomTab0' and method 'onClick'");
    target.mBottomTab0 = ViewFinder.castView(view, R.id.home_bottom_tab0, "field 'mBottomTab0'", HomeBottomTabView.class);
    bottomTab0View = view;
    // All four tabs share target.onClick, so that method has to tell them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    view = ViewFinder.findView(source, R.id.home_bottom_tab1, "field 'mBottomTab1' and method 'onClick'");
    target.mBottomTab1 = ViewFinder.castView(view, R.id.home_bottom_tab1, "field 'mBottomTab1'", HomeBottomTabView.class);
    bottomTab1View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    view = ViewFinder.findView(source, R.id.home_bottom_tab2, "field 'mBottomTab2' and method 'onClick'");
    target.mBottomTab2 = ViewFinder.castView(view, R.id.home_bottom_tab2, "field 'mBottomTab2'", HomeBottomTabView.class);
    bottomTab2View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    view = ViewFinder.findView(source, R.id.home_bottom_tab3, "field 'mBottomTab3' and method 'onClick'");
    target.mBottomTab3 = ViewFinder.castView(view, R.id.home_bottom_tab3, "field 'mBottomTab3'", HomeBottomTabView.class);
    bottomTab3View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View source) {
        target.onClick(source);
      }
    });
    target.mBottomLl = ViewFinder.findViewAsType(source, R.id.home_bottom_bg_ll, "field 'mBottomLl'", LinearLayout.class);
    target.bottomBlurView = ViewFinder.findViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
    target.homeGuideBottomTip = ViewFinder.findViewAsType(source, R.id.home_guide_bottom_tip, "field 'homeGuideBottomTip'", ConstraintLayout.class);
    target.tvGuideTip = ViewFinder.findViewAsType(source, R.id.tvGuideTip, "field 'tvGuideTip'", TextView.class);
    target.ivCloseTip = ViewFinder.findViewAsType(source, R.id.ivCloseTip, "field 'ivCloseTip'", ImageView.class);
    target.root = ViewFinder.findViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBaseActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees this binding as already released.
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

    // Each anonymous listener captures target, so removing the listeners keeps the views from
    // holding on to the activity.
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
