/*
 * Connects the controls of a call-reminder settings screen to fields and handlers of the activity
 * passed in. The constructor looks up each view by id in the source view and throws if an id is
 * missing or the view has an unexpected class. Eight clickable views send taps through debouncing
 * listeners to the activity's shared onClick, and three checkboxes send state changes to
 * onCheckedChange. The views that carry listeners are also kept in this object's own fields,
 * because unbind needs them to detach those listeners. unbind may run only once: it nulls the
 * activity's fields, removes the listeners and throws on any later call.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CallRemindSetActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and a null value marks the
   * binding as already cleared.
   */
  private CallRemindSetActivity target;

  /**
   * Held only so unbind can remove the listener attached in the constructor; each of the other
   * View fields below serves the same purpose for one control.
   */
  private View allCallRemindTypeIvView;

  private View allNotifyCbView;

  private View allCallFlView;

  private View contactCallRemindTypeIvView;

  private View contactNotifyCbView;

  private View allContactFlView;

  private View importantNotifyCbView;

  private View importantContactFlView;

  private View importantContactFl2View;

  private View callRemindAddImportantContactClOnlyView;

  private View notifySwitchClickItemView;

  /**
   * Runs on the UI thread, as the views are touched. Every lookup throws at once if its id is
   * absent from source, and the quoted description becomes part of that error, naming the field
   * and method that needed it. The order of lookups does not matter, but each listener view must
   * be stored before the next lookup reuses the local variable.
   */
  @UiThread
  public CallRemindSetActivity_ViewBinding(CallRemindSetActivity target, View source) {
    this.target = target;

    View view;
    // The raw view is looked up first and cast afterwards, so the same instance can be stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.all_call_ramind_type_iv, "field 'mAllCallRemindTypeIv' and method 'onClick'");
    target.mAllCallRemindTypeIv = Utils.castView(view, R.id.all_call_ramind_type_iv, "field 'mAllCallRemindTypeIv'", ImageView.class);
    allCallRemindTypeIvView = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks, so a quick double tap
    // reaches the activity's handler once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same onClick, so the activity must tell them apart
        // by the view it receives, for example by comparing its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_notify_cb, "field 'mAllNotifyCb' and method 'onCheckedChange'");
    target.mAllNotifyCb = Utils.castView(view, R.id.all_notify_cb, "field 'mAllNotifyCb'", CheckBox.class);
    allNotifyCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Android also fires this when code calls setChecked with a different value, not only when
        // the user taps. Any state the activity sets on these checkboxes will therefore reach
        // onCheckedChange as well.
        target.onCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_call_fl, "field 'mAllCallFl' and method 'onClick'");
    target.mAllCallFl = Utils.castView(view, R.id.all_call_fl, "field 'mAllCallFl'", FrameLayout.class);
    allCallFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cantact_call_ramind_type_iv, "field 'mContactCallRemindTypeIv' and method 'onClick'");
    target.mContactCallRemindTypeIv = Utils.castView(view, R.id.cantact_call_ramind_type_iv, "field 'mContactCallRemindTypeIv'", ImageView.class);
    contactCallRemindTypeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_notify_cb, "field 'mContactNotifyCb' and method 'onCheckedChange'");
    target.mContactNotifyCb = Utils.castView(view, R.id.contact_notify_cb, "field 'mContactNotifyCb'", CheckBox.class);
    contactNotifyCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_contact_fl, "field 'mAllContactFl' and method 'onClick'");
    target.mAllContactFl = Utils.castView(view, R.id.all_contact_fl, "field 'mAllContactFl'", FrameLayout.class);
    allContactFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.important_notify_cb, "field 'mImportantNotifyCb' and method 'onCheckedChange'");
    target.mImportantNotifyCb = Utils.castView(view, R.id.important_notify_cb, "field 'mImportantNotifyCb'", CheckBox.class);
    importantNotifyCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.important_contact_fl, "field 'mImportantContactFl' and method 'onClick'");
    target.mImportantContactFl = Utils.castView(view, R.id.important_contact_fl, "field 'mImportantContactFl'", LinearLayout.class);
    importantContactFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id is assigned as a plain View with no cast, so any view class in the layout is
    // accepted for this field.
    view = Utils.findRequiredView(source, R.id.important_contact_fl_2, "field 'important_contact_fl_2' and method 'onClick'");
    target.important_contact_fl_2 = view;
    importantContactFl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_remind_add_important_contact_only_cl, "field 'mCallRemindAddImportantContactClOnly' and method 'onClick'");
    target.mCallRemindAddImportantContactClOnly = Utils.castView(view, R.id.call_remind_add_important_contact_only_cl, "field 'mCallRemindAddImportantContactClOnly'", ConstraintLayout.class);
    callRemindAddImportantContactClOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field, with no listener, are found and cast in one step. For these,
    // unbind just nulls the activity's field.
    target.mImportantCallRemindContactLl = Utils.findRequiredViewAsType(source, R.id.important_call_ramind_contact_ll, "field 'mImportantCallRemindContactLl'", LinearLayout.class);
    target.mMakeCardSampleSubtitle = Utils.findRequiredViewAsType(source, R.id.make_card_sample_subtitle, "field 'mMakeCardSampleSubtitle'", TextView.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem' and method 'onClick'");
    target.mNotifySwitchClickItem = Utils.castView(view, R.id.notify_switch_click_item, "field 'mNotifySwitchClickItem'", RelativeLayout.class);
    notifySwitchClickItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCallSettingContent = Utils.findRequiredViewAsType(source, R.id.call_setting_content, "field 'mCallSettingContent'", LinearLayout.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mCallSwitchInfoTv = Utils.findRequiredViewAsType(source, R.id.call_switch_info_tv, "field 'mCallSwitchInfoTv'", TextView.class);
  }

  /**
   * Tears down in two passes: first the activity's fields, then the listeners and the stored
   * views. The target check comes first so that a second call fails before touching anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    CallRemindSetActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the rest is what makes any later unbind call throw.
    this.target = null;

    // After this point, activity code that reads any of these fields gets null, so it must not
    // touch them once unbinding has happened.
    target.mAllCallRemindTypeIv = null;
    target.mAllNotifyCb = null;
    target.mAllCallFl = null;
    target.mContactCallRemindTypeIv = null;
    target.mContactNotifyCb = null;
    target.mAllContactFl = null;
    target.mImportantNotifyCb = null;
    target.mImportantContactFl = null;
    target.important_contact_fl_2 = null;
    target.mCallRemindAddImportantContactClOnly = null;
    target.mImportantCallRemindContactLl = null;
    target.mMakeCardSampleSubtitle = null;
    target.mCallSwitchCb = null;
    target.mNotifySwitchClickItem = null;
    target.mCallSettingContent = null;
    target.mCallSwitchTitleTv = null;
    target.mCallSwitchInfoTv = null;

    // Each anonymous listener holds a reference to the target, so it is removed before the view is
    // dropped. The stored field is the only reference this object keeps for reaching that view
    // again.
    allCallRemindTypeIvView.setOnClickListener(null);
    allCallRemindTypeIvView = null;
    ((CompoundButton) allNotifyCbView).setOnCheckedChangeListener(null);
    allNotifyCbView = null;
    allCallFlView.setOnClickListener(null);
    allCallFlView = null;
    contactCallRemindTypeIvView.setOnClickListener(null);
    contactCallRemindTypeIvView = null;
    ((CompoundButton) contactNotifyCbView).setOnCheckedChangeListener(null);
    contactNotifyCbView = null;
    allContactFlView.setOnClickListener(null);
    allContactFlView = null;
    ((CompoundButton) importantNotifyCbView).setOnCheckedChangeListener(null);
    importantNotifyCbView = null;
    importantContactFlView.setOnClickListener(null);
    importantContactFlView = null;
    importantContactFl2View.setOnClickListener(null);
    importantContactFl2View = null;
    callRemindAddImportantContactClOnlyView.setOnClickListener(null);
    callRemindAddImportantContactClOnlyView = null;
    notifySwitchClickItemView.setOnClickListener(null);
    notifySwitchClickItemView = null;
  }
}
