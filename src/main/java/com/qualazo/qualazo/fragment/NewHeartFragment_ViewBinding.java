/*
 * Connects a NewHeartFragment to its inflated layout: each view is looked up by resource id, its
 * type is checked, and it is stored in a field of the fragment. Twenty-two clickable views also
 * get a click listener that forwards every tap to the fragment's single onClick(View). The
 * constructor must run on the UI thread, after the layout exists, before the fragment reads any of
 * these fields. unbind() undoes the work once: it clears the fragment's fields and detaches the
 * listeners. A second call to unbind() throws.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.TopLayerLayout;
import com.qualazo.qualazo.widget.VerticalViewPager;

public class NewHeartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind() sets it to null, and that null marks the binding as already
   * cleared.
   */
  private NewHeartFragment target;

  /**
   * The views that carry a listener are kept in their own fields so unbind() can remove those
   * listeners later. Several of them, such as those from notify_menu_setting_iv2 on, have no field
   * in the fragment, so this class holds the only reference to them.
   */
  private View viewHomeQualazoHolderSendTv;

  private View viewHomeQualazoHolderBottomRl;

  private View viewHomeReplyRequestCancel;

  private View viewHomeReplyRequestConfirm;

  private View viewHomeReplyQualazoTv;

  private View viewHomeReplyQualazo;

  private View viewNewHeartIvView;

  private View viewNewHeartNotPairView;

  private View viewNewHeartSingleView;

  private View viewNewHeartIvMessage;

  private View viewNewHeartIvEnter;

  private View viewHeartHeadOther;

  private View viewHeartConnectIcon;

  private View viewHeartConnectInfo;

  private View viewNewHeartWaitlove;

  private View viewNotifyMenuSettingIv2;

  private View viewNewHeartHecome;

  private View viewNotifyMenuSettingIv;

  private View viewNotifyMenuSettingIv1;

  private View viewNewHeartPair;

  private View viewNewHeartSingleQiuqian;

  private View viewNewHeartFragmentTest;

  /**
   * Every lookup is required: if the layout in source has no view with a given id, Utils throws
   * and the description string, e.g. "field 'mViewPager'", names the member in the message. The
   * constructor stops at the first failure, and no listeners are set after that point.
   */
  @UiThread
  public NewHeartFragment_ViewBinding(final NewHeartFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast, stored and
    // given a listener, so each lookup happens only once.
    View view;
    // findRequiredViewAsType combines the lookup with a checked cast. If
    // R.id.new_heart_help_viewpager resolves to something that is not a VerticalViewPager, it
    // fails here with a message naming the field, rather than with a ClassCastException later in
    // the fragment.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.new_heart_help_viewpager, "field 'mViewPager'", VerticalViewPager.class);
    target.mHomeQualazoHolderNopairedInfoTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_holder_nopaired_info_tv, "field 'mHomeQualazoHolderNopairedInfoTv'", TextView.class);
    // The description mentions both the field and 'onClick' because this view serves both;
    // castView then checks that it is a TextView, using its own description.
    view = Utils.findRequiredView(source, R.id.home_qualazo_holder_send_tv, "field 'mHomeQualazoHolderSendTv' and method 'onClick'");
    target.mHomeQualazoHolderSendTv = Utils.castView(view, R.id.home_qualazo_holder_send_tv, "field 'mHomeQualazoHolderSendTv'", TextView.class);
    viewHomeQualazoHolderSendTv = view;
    // Butterknife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled. The enabled flag behind this is shared across its instances, so a
    // second tap on another bound view in the same frame is also ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class calls the same target.onClick(v). The fragment must tell
        // the sources apart from v itself, for example by v.getId(), so a new clickable id needs a
        // matching branch there.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_qualazo_holder_bottom_rl, "field 'mHomeQualazoHolderBottomRl' and method 'onClick'");
    target.mHomeQualazoHolderBottomRl = Utils.castView(view, R.id.home_qualazo_holder_bottom_rl, "field 'mHomeQualazoHolderBottomRl'", FrameLayout.class);
    viewHomeQualazoHolderBottomRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHomeQualazoGetMessageUserIcon = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_user_icon, "field 'mHomeQualazoGetMessageUserIcon'", RoundImageView.class);
    target.mHomeQualazoGetMessageInfoTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_info_tv, "field 'mHomeQualazoGetMessageInfoTv'", TextView.class);
    target.mHomeQualazoGetMessageUserInfoTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_user_info_tv, "field 'mHomeQualazoGetMessageUserInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_reply_request_cancel, "field 'mHomeReplyRequestCancel' and method 'onClick'");
    target.mHomeReplyRequestCancel = Utils.castView(view, R.id.home_reply_request_cancel, "field 'mHomeReplyRequestCancel'", ImageView.class);
    viewHomeReplyRequestCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reply_request_confirm, "field 'mHomeReplyRequestConfirm' and method 'onClick'");
    target.mHomeReplyRequestConfirm = Utils.castView(view, R.id.home_reply_request_confirm, "field 'mHomeReplyRequestConfirm'", ImageView.class);
    viewHomeReplyRequestConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHomeReplyRequestLayout = Utils.findRequiredViewAsType(source, R.id.home_reply_request_layout, "field 'mHomeReplyRequestLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_reply_qualazo_tv, "field 'mHomeReplyQualazoTv' and method 'onClick'");
    target.mHomeReplyQualazoTv = Utils.castView(view, R.id.home_reply_qualazo_tv, "field 'mHomeReplyQualazoTv'", TextView.class);
    viewHomeReplyQualazoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reply_qualazo, "field 'mHomeReplyQualazo' and method 'onClick'");
    target.mHomeReplyQualazo = Utils.castView(view, R.id.home_reply_qualazo, "field 'mHomeReplyQualazo'", ImageView.class);
    viewHomeReplyQualazo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHomeReplyQualazoLayout = Utils.findRequiredViewAsType(source, R.id.home_reply_qualazo_layout, "field 'mHomeReplyQualazoLayout'", LinearLayout.class);
    target.mHomeQualazoHolderGetMessageLl = Utils.findRequiredViewAsType(source, R.id.home_qualazo_holder_get_message_ll, "field 'mHomeQualazoHolderGetMessageLl'", RelativeLayout.class);
    target.mHomeQualazoGetMessageUserLayout = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_user_layout, "field 'mHomeQualazoGetMessageUserLayout'", LinearLayout.class);
    // Bound with findRequiredView and no cast, so mHomeReplyRequestLine in the fragment must be
    // typed as View or a supertype of it.
    target.mHomeReplyRequestLine = Utils.findRequiredView(source, R.id.home_reply_request_line, "field 'mHomeReplyRequestLine'");
    target.mHomeMesgIv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_info_iv, "field 'mHomeMesgIv'", ImageView.class);
    target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.notify_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class);
    view = Utils.findRequiredView(source, R.id.new_heart_iv_view, "field 'imageLayer' and method 'onClick'");
    target.imageLayer = Utils.castView(view, R.id.new_heart_iv_view, "field 'imageLayer'", ImageView.class);
    viewNewHeartIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_not_pair_view, "field 'notPair' and method 'onClick'");
    // Stored with no cast, so any view type at new_heart_not_pair_view is accepted; the same holds
    // for waitLove below.
    target.notPair = view;
    viewNewHeartNotPairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field waitLove is filled from R.id.new_heart_single_view, not from new_heart_waitlove.
    // That id goes to the separate TextView field new_heart_waitlove further down.
    view = Utils.findRequiredView(source, R.id.new_heart_single_view, "field 'waitLove' and method 'onClick'");
    target.waitLove = view;
    viewNewHeartSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_iv_message, "field 'imageMessage' and method 'onClick'");
    target.imageMessage = Utils.castView(view, R.id.new_heart_iv_message, "field 'imageMessage'", ImageView.class);
    viewNewHeartIvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_iv_enter, "field 'imageCenter' and method 'onClick'");
    target.imageCenter = Utils.castView(view, R.id.new_heart_iv_enter, "field 'imageCenter'", ImageView.class);
    viewNewHeartIvEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heart_head_other, "field 'connectHead' and method 'onClick'");
    target.connectHead = Utils.castView(view, R.id.heart_head_other, "field 'connectHead'", RoundImageView.class);
    viewHeartHeadOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heart_connect_icon, "field 'connectIcon' and method 'onClick'");
    target.connectIcon = Utils.castView(view, R.id.heart_connect_icon, "field 'connectIcon'", ImageView.class);
    viewHeartConnectIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heart_connect_info, "field 'connectInfo' and method 'onClick'");
    target.connectInfo = Utils.castView(view, R.id.heart_connect_info, "field 'connectInfo'", TextView.class);
    viewHeartConnectInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_waitlove, "field 'new_heart_waitlove' and method 'onClick'");
    target.new_heart_waitlove = Utils.castView(view, R.id.new_heart_waitlove, "field 'new_heart_waitlove'", TextView.class);
    viewNewHeartWaitlove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are bound only for clicks: no fragment field gets them, and the
    // description names just the method. The fragment can reach them only through the v passed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.notify_menu_setting_iv2, "method 'onClick'");
    viewNotifyMenuSettingIv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_hecome, "method 'onClick'");
    viewNewHeartHecome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_menu_setting_iv, "method 'onClick'");
    viewNotifyMenuSettingIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_menu_setting_iv1, "method 'onClick'");
    viewNotifyMenuSettingIv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_pair, "method 'onClick'");
    viewNewHeartPair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_heart_single_qiuqian, "method 'onClick'");
    viewNewHeartSingleQiuqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding. Adding a clickable view means adding a field here, a lookup and listener block
    // like this one, and the matching setOnClickListener(null) and clear in unbind().
    view = Utils.findRequiredView(source, R.id.new_heart_fragment_test, "method 'onClick'");
    viewNewHeartFragmentTest = view;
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
    // Copied into a local before the field is cleared so the field resets below can still reach
    // the fragment.
    NewHeartFragment target = this.target;
    // Guards against a second call: on that call the stored target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so that even if a later line throws, a retry fails fast
    // instead of resetting half-cleared views again.
    this.target = null;

    // Resetting each field keeps the fragment from holding on to views of a destroyed view
    // hierarchy. Code in the fragment that reads these fields after unbind() sees null.
    target.mViewPager = null;
    target.mHomeQualazoHolderNopairedInfoTv = null;
    target.mHomeQualazoHolderSendTv = null;
    target.mHomeQualazoHolderBottomRl = null;
    target.mHomeQualazoGetMessageUserIcon = null;
    target.mHomeQualazoGetMessageInfoTv = null;
    target.mHomeQualazoGetMessageUserInfoTv = null;
    target.mHomeReplyRequestCancel = null;
    target.mHomeReplyRequestConfirm = null;
    target.mHomeReplyRequestLayout = null;
    target.mHomeReplyQualazoTv = null;
    target.mHomeReplyQualazo = null;
    target.mHomeReplyQualazoLayout = null;
    target.mHomeQualazoHolderGetMessageLl = null;
    target.mHomeQualazoGetMessageUserLayout = null;
    target.mHomeReplyRequestLine = null;
    target.mHomeMesgIv = null;
    target.mNotifyTopLayout = null;
    target.imageLayer = null;
    target.notPair = null;
    target.waitLove = null;
    target.imageMessage = null;
    target.imageCenter = null;
    target.connectHead = null;
    target.connectIcon = null;
    target.connectInfo = null;
    target.new_heart_waitlove = null;

    // Each listener's anonymous class captured the target passed to the constructor. Detaching it
    // breaks the path from a view back to the fragment, and clearing the stored field then drops
    // this binding's own reference to the view.
    viewHomeQualazoHolderSendTv.setOnClickListener(null);
    viewHomeQualazoHolderSendTv = null;
    viewHomeQualazoHolderBottomRl.setOnClickListener(null);
    viewHomeQualazoHolderBottomRl = null;
    viewHomeReplyRequestCancel.setOnClickListener(null);
    viewHomeReplyRequestCancel = null;
    viewHomeReplyRequestConfirm.setOnClickListener(null);
    viewHomeReplyRequestConfirm = null;
    viewHomeReplyQualazoTv.setOnClickListener(null);
    viewHomeReplyQualazoTv = null;
    viewHomeReplyQualazo.setOnClickListener(null);
    viewHomeReplyQualazo = null;
    viewNewHeartIvView.setOnClickListener(null);
    viewNewHeartIvView = null;
    viewNewHeartNotPairView.setOnClickListener(null);
    viewNewHeartNotPairView = null;
    viewNewHeartSingleView.setOnClickListener(null);
    viewNewHeartSingleView = null;
    viewNewHeartIvMessage.setOnClickListener(null);
    viewNewHeartIvMessage = null;
    viewNewHeartIvEnter.setOnClickListener(null);
    viewNewHeartIvEnter = null;
    viewHeartHeadOther.setOnClickListener(null);
    viewHeartHeadOther = null;
    viewHeartConnectIcon.setOnClickListener(null);
    viewHeartConnectIcon = null;
    viewHeartConnectInfo.setOnClickListener(null);
    viewHeartConnectInfo = null;
    viewNewHeartWaitlove.setOnClickListener(null);
    viewNewHeartWaitlove = null;
    viewNotifyMenuSettingIv2.setOnClickListener(null);
    viewNotifyMenuSettingIv2 = null;
    viewNewHeartHecome.setOnClickListener(null);
    viewNewHeartHecome = null;
    viewNotifyMenuSettingIv.setOnClickListener(null);
    viewNotifyMenuSettingIv = null;
    viewNotifyMenuSettingIv1.setOnClickListener(null);
    viewNotifyMenuSettingIv1 = null;
    viewNewHeartPair.setOnClickListener(null);
    viewNewHeartPair = null;
    viewNewHeartSingleQiuqian.setOnClickListener(null);
    viewNewHeartSingleQiuqian = null;
    // Final pair. Each of the 22 views given a listener in the constructor is detached and cleared
    // above, in the same order in which it was bound.
    viewNewHeartFragmentTest.setOnClickListener(null);
    viewNewHeartFragmentTest = null;
  }
}
