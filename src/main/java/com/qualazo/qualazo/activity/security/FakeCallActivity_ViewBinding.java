/*
 * Binds the fake-call screen's views into FakeCallActivity's fields and routes taps on seven of
 * those views to the activity's single onClick, which tells them apart by view id. The constructor
 * does all lookups against the given source view and assigns thirteen activity fields. Each
 * clickable view is also kept in a private field so unbind can detach its listener later. unbind
 * must be called at most once: it nulls the activity fields, removes every listener and drops the
 * stored views.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FakeCallActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value is how a second unbind
   * call is detected and rejected.
   */
  private FakeCallActivity target;

  /**
   * This and the following View fields are kept only so unbind can remove the click listener set
   * on each view.
   */
  private View dangerousTitleView;

  private View embarrassTitleView;

  private View ringAnswerView;

  private View answerCancelView;

  private View infoView;

  private View phoneView;

  private View ringCancelView;

  /**
   * For each clickable view the same steps run in order: look the view up, cast it into the
   * activity field if it has one, remember it here, then attach a debouncing listener that
   * forwards the tap to target.onClick.
   */
  @UiThread
  public FakeCallActivity_ViewBinding(FakeCallActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fake_call_dangerous_title, "field 'mDangerousTitle' and method 'onClick'");
    target.mDangerousTitle = Utils.castView(view, R.id.fake_call_dangerous_title, "field 'mDangerousTitle'", TextView.class);
    dangerousTitleView = view;
    // The debouncing listener filters rapid repeat taps before doClick passes the view to the
    // activity, so onClick can switch on the tapped view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fake_call_embarrass_title, "field 'mEmbarrassTitle' and method 'onClick'");
    target.mEmbarrassTitle = Utils.castView(view, R.id.fake_call_embarrass_title, "field 'mEmbarrassTitle'", TextView.class);
    embarrassTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned to activity fields and get no listener, so nothing is stored
    // for them here.
    target.mMainIv = Utils.findRequiredViewAsType(source, R.id.fake_call_main_iv, "field 'mMainIv'", ImageView.class);
    target.mMainTv = Utils.findRequiredViewAsType(source, R.id.fake_call_tv, "field 'mMainTv'", TextView.class);
    target.mRingViewCl = Utils.findRequiredViewAsType(source, R.id.fake_call_ring_cl, "field 'mRingViewCl'", ConstraintLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.fake_call_ring_time, "field 'mTimeTv'", TextView.class);
    target.mRingCancelCl = Utils.findRequiredViewAsType(source, R.id.fake_call_ring_cancel_cl, "field 'mRingCancelCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fake_call_ring_answer_cl, "field 'mRingAnswerCl' and method 'onClick'");
    target.mRingAnswerCl = Utils.castView(view, R.id.fake_call_ring_answer_cl, "field 'mRingAnswerCl'", ConstraintLayout.class);
    ringAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fake_call_answer_cancel_cl, "field 'mAnswerCancelCl' and method 'onClick'");
    target.mAnswerCancelCl = Utils.castView(view, R.id.fake_call_answer_cancel_cl, "field 'mAnswerCancelCl'", ConstraintLayout.class);
    answerCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRingIconLl = Utils.findRequiredViewAsType(source, R.id.fake_call_ring_icon_ll, "field 'mRingIconLl'", LinearLayout.class);
    target.mAnswerIconLl1 = Utils.findRequiredViewAsType(source, R.id.fake_call_answer_icon_ll1, "field 'mAnswerIconLl1'", LinearLayout.class);
    target.mAnswerIconLl2 = Utils.findRequiredViewAsType(source, R.id.fake_call_answer_icon_ll2, "field 'mAnswerIconLl2'", LinearLayout.class);
    target.mRingName = Utils.findRequiredViewAsType(source, R.id.fake_call_ring_name, "field 'mRingName'", TextView.class);
    // The info, phone and ring-cancel views have no activity field; only their click is bound, so
    // this private field is the only reference kept for them.
    view = Utils.findRequiredView(source, R.id.fake_call_info_cl, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fake_call_phone_iv, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fake_call_ring_cancel_tv, "method 'onClick'");
    ringCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The target is read and cleared before any other work, so a repeated call fails at the null
   * check instead of touching views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    FakeCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDangerousTitle = null;
    target.mEmbarrassTitle = null;
    target.mMainIv = null;
    target.mMainTv = null;
    target.mRingViewCl = null;
    target.mTimeTv = null;
    target.mRingCancelCl = null;
    target.mRingAnswerCl = null;
    target.mAnswerCancelCl = null;
    target.mRingIconLl = null;
    target.mAnswerIconLl1 = null;
    target.mAnswerIconLl2 = null;
    target.mRingName = null;

    // Each listener is removed before the view reference is dropped, so taps on a view that is
    // still on screen no longer reach the unbound activity.
    dangerousTitleView.setOnClickListener(null);
    dangerousTitleView = null;
    embarrassTitleView.setOnClickListener(null);
    embarrassTitleView = null;
    ringAnswerView.setOnClickListener(null);
    ringAnswerView = null;
    answerCancelView.setOnClickListener(null);
    answerCancelView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    ringCancelView.setOnClickListener(null);
    ringCancelView = null;
  }
}
