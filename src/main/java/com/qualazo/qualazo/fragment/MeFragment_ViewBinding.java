/*
 * Binds the views of a MeFragment layout into the fragment's fields, sends their clicks to the
 * fragment, and undoes both in unbind. The constructor looks up each required id in the source
 * view. Where the fragment field has a specific widget type, it casts the view to that type. It
 * then attaches a debouncing listener that calls target.onClick, so the fragment tells clicks
 * apart by view id. Each clickable view is also kept in a private field here, because unbind must
 * reach those same views to detach their listeners after the fragment's references are cleared.
 * The constructor is marked for the UI thread, and unbind can succeed only once.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, and that null is what makes a
   * second unbind call throw.
   */
  private MeFragment target;

  /**
   * This and the following private View fields each hold one clickable view so that unbind can
   * remove its listener. They are private and are read nowhere else in this class.
   */
  private View settingHeadIconView;

  private View settingNickNameView;

  private View payView;

  private View feedbackView;

  private View languageSettingView;

  private View testView;

  private View notifyView;

  private View disclaimerView;

  private View loveStoriesView;

  private View settingLayoutView;

  private View policyView;

  private View jewelryManageView;

  private View messageCenterView;

  private View helpCenterView;

  private View termsOfServiceView;

  private View jewelryStoreView;

  private View appVersionView;

  private View contentView;

  private View editHeadView;

  /**
   * Every lookup goes through Utils.findRequiredView, which throws if the id is absent from
   * source. A layout missing any of these views therefore fails here rather than later through a
   * null field. The description string only feeds that error message.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The head icon is both a field and a click target. The view is looked up once, cast to
    // RoundImageView for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.setting_head_icon, "field 'mSettingHeadIcon' and method 'onClick'");
    target.mSettingHeadIcon = Utils.castView(view, R.id.setting_head_icon, "field 'mSettingHeadIcon'", RoundImageView.class);
    settingHeadIconView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a rapid
    // double tap reaches onClick once. Every listener in this constructor forwards to
    // target.onClick with the clicked view, which must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_nick_name_tv, "field 'mSettingNickNameTv' and method 'onClick'");
    target.mSettingNickNameTv = Utils.castView(view, R.id.setting_nick_name_tv, "field 'mSettingNickNameTv'", TextView.class);
    settingNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four text views get no click handling. findRequiredViewAsType looks up and casts in
    // one step, and no binding field is kept for them.
    target.mUserItemMessageCenterTv = Utils.findRequiredViewAsType(source, R.id.user_item_message_center_tv, "field 'mUserItemMessageCenterTv'", TextView.class);
    target.mJewelryTv = Utils.findRequiredViewAsType(source, R.id.user_item_jewelry_manage_tv, "field 'mJewelryTv'", TextView.class);
    target.mAppVersionTv = Utils.findRequiredViewAsType(source, R.id.user_app_version_tv, "field 'mAppVersionTv'", TextView.class);
    target.mStoreTv = Utils.findRequiredViewAsType(source, R.id.user_item_jewelry_store_tv, "field 'mStoreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_item_pay, "field 'mPayLayout' and method 'onClick'");
    target.mPayLayout = Utils.castView(view, R.id.user_item_pay, "field 'mPayLayout'", FrameLayout.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_feedback, "field 'mFeedBack' and method 'onClick'");
    target.mFeedBack = Utils.castView(view, R.id.me_item_feedback, "field 'mFeedBack'", FrameLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // meSet is a field only, with no listener, so unbind just nulls it.
    target.meSet = Utils.findRequiredViewAsType(source, R.id.me_set, "field 'meSet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_item_language_setting, "field 'languageSetting' and method 'onClick'");
    target.languageSetting = Utils.castView(view, R.id.user_item_language_setting, "field 'languageSetting'", FrameLayout.class);
    languageSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // meRoot is stored as a plain View with no cast, so any widget type under that id satisfies
    // it.
    target.meRoot = Utils.findRequiredView(source, R.id.meRoot, "field 'meRoot'");
    view = Utils.findRequiredView(source, R.id.me_item_test, "field 'meTest' and method 'onClick'");
    target.meTest = Utils.castView(view, R.id.me_item_test, "field 'meTest'", FrameLayout.class);
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_notify_layout, "field 'mNotifyLayout' and method 'onClick'");
    // mNotifyLayout receives the uncast View, so the fragment field's declared type must accept a
    // View.
    target.mNotifyLayout = view;
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_disclaimer, "field 'mDisclaimerLayout' and method 'onClick'");
    target.mDisclaimerLayout = Utils.castView(view, R.id.me_item_disclaimer, "field 'mDisclaimerLayout'", FrameLayout.class);
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_item_love_stories, "field 'mLoveStoriesLayout' and method 'onClick'");
    target.mLoveStoriesLayout = Utils.castView(view, R.id.me_item_love_stories, "field 'mLoveStoriesLayout'", FrameLayout.class);
    loveStoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views are click targets only and the fragment has no field for them. The
    // chained assignment keeps the view in this binding for unbind and in the local for
    // setOnClickListener.
    settingLayoutView = view = Utils.findRequiredView(source, R.id.fragment_me_setting_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    policyView = view = Utils.findRequiredView(source, R.id.me_item_policy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    jewelryManageView = view = Utils.findRequiredView(source, R.id.user_item_jewelry_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    messageCenterView = view = Utils.findRequiredView(source, R.id.user_item_message_center, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    helpCenterView = view = Utils.findRequiredView(source, R.id.user_item_help_center, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    termsOfServiceView = view = Utils.findRequiredView(source, R.id.me_item_terms_of_service, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    jewelryStoreView = view = Utils.findRequiredView(source, R.id.user_item_jewelry_store, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    appVersionView = view = Utils.findRequiredView(source, R.id.user_item_app_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_view, "method 'onClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_head, "method 'onClick'");
    editHeadView = view;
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
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each fragment field set in the constructor, dropping the fragment's references to the
    // view hierarchy. Fragment code that reads these fields after unbind gets null.
    target.mSettingHeadIcon = null;
    target.mSettingNickNameTv = null;
    target.mUserItemMessageCenterTv = null;
    target.mJewelryTv = null;
    target.mAppVersionTv = null;
    target.mStoreTv = null;
    target.mPayLayout = null;
    target.mFeedBack = null;
    target.meSet = null;
    target.languageSetting = null;
    target.meRoot = null;
    target.meTest = null;
    target.mNotifyLayout = null;
    target.mDisclaimerLayout = null;
    target.mLoveStoriesLayout = null;

    // The constructor assigned all nineteen listener fields, so none is null on the first call.
    // Each listener captures the fragment as target, so detaching them stops the views from
    // keeping the fragment reachable.
    settingHeadIconView.setOnClickListener(null);
    settingHeadIconView = null;
    settingNickNameView.setOnClickListener(null);
    settingNickNameView = null;
    payView.setOnClickListener(null);
    payView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    languageSettingView.setOnClickListener(null);
    languageSettingView = null;
    testView.setOnClickListener(null);
    testView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
    loveStoriesView.setOnClickListener(null);
    loveStoriesView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    jewelryManageView.setOnClickListener(null);
    jewelryManageView = null;
    messageCenterView.setOnClickListener(null);
    messageCenterView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    termsOfServiceView.setOnClickListener(null);
    termsOfServiceView = null;
    jewelryStoreView.setOnClickListener(null);
    jewelryStoreView = null;
    appVersionView.setOnClickListener(null);
    appVersionView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    editHeadView.setOnClickListener(null);
    editHeadView = null;
  }
}
