/*
 * Wires UserFragment's views into its fields and click handling, and tears that wiring down again.
 * The constructor looks up each view by id in the given root view, casts it where the field needs
 * a concrete type, stores it on the fragment, and gives clickable views a listener that forwards
 * to the fragment's single onClick(View). Each clickable view is also kept in a private field
 * here, because unbind() needs those references to remove the listeners. unbind() clears every
 * fragment field, detaches every listener and then drops the target, so it may be called only once
 * after the constructor.
 */
package com.qualazo.qualazo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

/**
 * The bound type is generic so the field assignments below compile against UserFragment or any
 * subclass instance passed in as target.
 */
public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses a null here to detect a second call.
   */
  protected T target;

  /**
   * Views with click listeners are held here rather than read back from the fragment, since some
   * of them (the app, more, about and setting rows) have no fragment field at all.
   */
  private View headIconView;

  private View nickNameView;

  private View nickNameMidView;

  private View secretLayoutView;

  private View callLayoutView;

  private View appLayoutView;

  private View moreLayoutView;

  private View aboutView;

  private View stepView;

  private View jewelryManageView;

  private View messageCenterView;

  private View helpCenterView;

  private View feedbackView;

  private View settingIconView;

  private View systemSettingView;

  private View visHumanView;

  private View sosView;

  /**
   * Must run on the UI thread because it touches views and sets listeners; every lookup is
   * required, so a layout missing any of these ids fails the whole binding.
   */
  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that findRequiredView throws when
    // the id is absent from source.
    view = Utils.findRequiredView(source, R.id.setting_head_icon, "field 'mSettingHeadIcon' and method 'onClick'");
    // castView reuses the view already found and fails with the field description if it is not a
    // RoundImageView, so a layout change to another widget type breaks binding here.
    target.mSettingHeadIcon = Utils.castView(view, R.id.setting_head_icon, "field 'mSettingHeadIcon'", RoundImageView.class);
    // Kept so unbind() can call setOnClickListener(null) on this exact view.
    headIconView = view;
    // Wrapping the handler in DebouncingOnClickListener filters rapid repeat clicks before doClick
    // runs, so a double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All listeners in this class call the same target.onClick with the clicked view, so the
        // fragment tells the sources apart from v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_nick_name_tv, "field 'mSettingNickNameTv' and method 'onClick'");
    target.mSettingNickNameTv = Utils.castView(view, R.id.setting_nick_name_tv, "field 'mSettingNickNameTv'", TextView.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_nick_name_tv_mid, "field 'mSettingNickNameTvMid' and method 'onClick'");
    target.mSettingNickNameTvMid = Utils.castView(view, R.id.setting_nick_name_tv_mid, "field 'mSettingNickNameTvMid'", TextView.class);
    nickNameMidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one step and gets
    // no listener or binding-side reference.
    target.mUserItemMessageCenterTv = Utils.findRequiredViewAsType(source, R.id.user_item_message_center_tv, "field 'mUserItemMessageCenterTv'", TextView.class);
    target.mSettingContentLayout = Utils.findRequiredViewAsType(source, R.id.setting_content_layout, "field 'mSettingContentLayout'", LinearLayout.class);
    target.mUserContentScrollview = Utils.findRequiredViewAsType(source, R.id.user_content_scrollview, "field 'mUserContentScrollview'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_sercet_layout, "field 'mUserSercetLayout' and method 'onClick'");
    target.mUserSercetLayout = Utils.castView(view, R.id.fragment_user_sercet_layout, "field 'mUserSercetLayout'", FrameLayout.class);
    secretLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider line is stored as a plain View, so no cast is needed and any widget type
    // satisfies it.
    target.mUserSercetLayoutLine = Utils.findRequiredView(source, R.id.fragment_user_sercet_layout_line, "field 'mUserSercetLayoutLine'");
    view = Utils.findRequiredView(source, R.id.fragment_user_call_layout, "field 'mUserCallLayout' and method 'onClick'");
    target.mUserCallLayout = Utils.castView(view, R.id.fragment_user_call_layout, "field 'mUserCallLayout'", FrameLayout.class);
    callLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSitTitle = Utils.findRequiredViewAsType(source, R.id.sit_title, "field 'mSitTitle'", TextView.class);
    target.mSitLayout = Utils.findRequiredViewAsType(source, R.id.sit_view, "field 'mSitLayout'", LinearLayout.class);
    target.callNotifyIco1 = Utils.findRequiredViewAsType(source, R.id.call_notify_ico1, "field 'callNotifyIco1'", ImageView.class);
    target.callNotifyIco2 = Utils.findRequiredViewAsType(source, R.id.call_notify_ico2, "field 'callNotifyIco2'", ImageView.class);
    target.callNotifyIco3 = Utils.findRequiredViewAsType(source, R.id.call_notify_ico3, "field 'callNotifyIco3'", ImageView.class);
    target.callPeopleIco1 = Utils.findRequiredViewAsType(source, R.id.call_notify_peo1, "field 'callPeopleIco1'", ImageView.class);
    target.callPeopleIco2 = Utils.findRequiredViewAsType(source, R.id.call_notify_peo2, "field 'callPeopleIco2'", ImageView.class);
    target.callPeopleIco3 = Utils.findRequiredViewAsType(source, R.id.call_notify_peo3, "field 'callPeopleIco3'", ImageView.class);
    target.callTv = Utils.findRequiredViewAsType(source, R.id.call_notify_tv, "field 'callTv'", TextView.class);
    target.callNotifyLayout = Utils.findRequiredView(source, R.id.call_notify_layout, "field 'callNotifyLayout'");
    target.appIco1 = Utils.findRequiredViewAsType(source, R.id.notify_remind_app_light, "field 'appIco1'", ImageView.class);
    target.appIco2 = Utils.findRequiredViewAsType(source, R.id.notify_remind_app_virbation, "field 'appIco2'", ImageView.class);
    target.appNotifyTv = Utils.findRequiredViewAsType(source, R.id.app_notify_tv, "field 'appNotifyTv'", TextView.class);
    target.userStep = Utils.findRequiredViewAsType(source, R.id.fragment_user_step, "field 'userStep'", TextView.class);
    target.userHour = Utils.findRequiredViewAsType(source, R.id.fragment_user_hour, "field 'userHour'", TextView.class);
    target.userMinutes = Utils.findRequiredViewAsType(source, R.id.fragment_user_minutes, "field 'userMinutes'", TextView.class);
    // visHumanLayout is typed as View on the fragment, so the found view is assigned directly
    // without castView.
    view = Utils.findRequiredView(source, R.id.user_item_vis_human, "field 'visHumanLayout' and method 'onClick'");
    target.visHumanLayout = view;
    visHumanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.visHumanLine = Utils.findRequiredView(source, R.id.user_item_vis_human_line, "field 'visHumanLine'");
    target.userHourTitle = Utils.findRequiredViewAsType(source, R.id.fragment_user_hour_title, "field 'userHourTitle'", TextView.class);
    target.userMinutesTitle = Utils.findRequiredViewAsType(source, R.id.fragment_user_minutes_title, "field 'userMinutesTitle'", TextView.class);
    // This id binds only a click handler; the fragment gets no field for it, and the description
    // says "method" so a missing view is reported as such.
    view = Utils.findRequiredView(source, R.id.fragment_user_app_layout, "method 'onClick'");
    appLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_more_layout, "method 'onClick'");
    moreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_item_about_qualazo, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_view, "method 'onClick'");
    stepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_item_jewelry_manage, "method 'onClick'");
    jewelryManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_item_message_center, "method 'onClick'");
    messageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_item_help_center, "method 'onClick'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_item_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_iv, "method 'onClick'");
    settingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_system_setting_layout, "method 'onClick'");
    systemSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_item_sos_view, "method 'onClick'");
    sosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Annotated CallSuper so any subclass override must still run this cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second call lands here and throws
    // instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every fragment field lets the view tree be released while the fragment object itself
    // lives on.
    target.mSettingHeadIcon = null;
    target.mSettingNickNameTv = null;
    target.mSettingNickNameTvMid = null;
    target.mUserItemMessageCenterTv = null;
    target.mSettingContentLayout = null;
    target.mUserContentScrollview = null;
    target.mUserSercetLayout = null;
    target.mUserSercetLayoutLine = null;
    target.mUserCallLayout = null;
    target.mSitTitle = null;
    target.mSitLayout = null;
    target.callNotifyIco1 = null;
    target.callNotifyIco2 = null;
    target.callNotifyIco3 = null;
    target.callPeopleIco1 = null;
    target.callPeopleIco2 = null;
    target.callPeopleIco3 = null;
    target.callTv = null;
    target.callNotifyLayout = null;
    target.appIco1 = null;
    target.appIco2 = null;
    target.appNotifyTv = null;
    target.userStep = null;
    target.userHour = null;
    target.userMinutes = null;
    target.visHumanLayout = null;
    target.visHumanLine = null;
    target.userHourTitle = null;
    target.userMinutesTitle = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // anonymous listeners that hold the fragment as target.
    headIconView.setOnClickListener(null);
    headIconView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    nickNameMidView.setOnClickListener(null);
    nickNameMidView = null;
    secretLayoutView.setOnClickListener(null);
    secretLayoutView = null;
    callLayoutView.setOnClickListener(null);
    callLayoutView = null;
    visHumanView.setOnClickListener(null);
    visHumanView = null;
    appLayoutView.setOnClickListener(null);
    appLayoutView = null;
    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    stepView.setOnClickListener(null);
    stepView = null;
    jewelryManageView.setOnClickListener(null);
    jewelryManageView = null;
    messageCenterView.setOnClickListener(null);
    messageCenterView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingIconView.setOnClickListener(null);
    settingIconView = null;
    systemSettingView.setOnClickListener(null);
    systemSettingView = null;
    sosView.setOnClickListener(null);
    sosView = null;

    // Done last so the guard above stays passable until all fields and listeners have been
    // cleared.
    this.target = null;
  }
}
