/*
 * Binds LovePairedFragment's views from a source view: each required id is looked up, checked
 * against its expected type and stored in a field on the target. Seven views get a debounced click
 * listener that forwards to target.onClick, and the binding keeps those views. unbind reverses
 * this by clearing the target's fields and removing the listeners. It can run only once per
 * binding, since a second call throws. Both the constructor and unbind must run on the UI thread.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.brararel.view.pag.AxxPagView;
import com.qualazo.qualazo.widget.TopLayerLayout;

public class LovePairedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-unbound marker.
   */
  private LovePairedFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners. love_home_iv, love_qualazo_rl
   * and love_fragment_info_iv are bound for clicks only and get no field on the target.
   */
  private View viewLoveHome;

  private View viewLoveChat;

  private View viewLoveSelf;

  private View viewFragmentLoveBg;

  private View viewLoveFragmentInfo;

  private View viewLoveOther;

  private View viewLoveQualazo;

  /**
   * findRequiredView throws when an id is missing from source, using the quoted description to
   * name the field or method that needed it.
   */
  @UiThread
  public LovePairedFragment_ViewBinding(final LovePairedFragment target, View source) {
    this.target = target;

    target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.love_notify_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class);
    View view;
    // This view is both the imageLayer field and a click source, so the same View is cast for the
    // field and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.fragment_love_bg_iv, "field 'imageLayer' and method 'onClick'");
    target.imageLayer = Utils.castView(view, R.id.fragment_love_bg_iv, "field 'imageLayer'", ImageView.class);
    viewFragmentLoveBg = view;
    // Each listener captures the final target parameter, not this.target, so it keeps working
    // independently of the field and holds the fragment until it is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qualazoSendTv = Utils.findRequiredViewAsType(source, R.id.love_qualazo_tv, "field 'qualazoSendTv'", TextView.class);
    target.qualazoHeartIv = Utils.findRequiredViewAsType(source, R.id.love_qualazo_iv, "field 'qualazoHeartIv'", ImageView.class);
    target.selfConnectIv = Utils.findRequiredViewAsType(source, R.id.love_self_connect_iv, "field 'selfConnectIv'", ImageView.class);
    target.otherConnectIv = Utils.findRequiredViewAsType(source, R.id.love_other_connect_iv, "field 'otherConnectIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.love_chat_iv, "field 'loveChatIv' and method 'onClick'");
    target.loveChatIv = Utils.castView(view, R.id.love_chat_iv, "field 'loveChatIv'", ImageView.class);
    viewLoveChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.togetherTv = Utils.findRequiredViewAsType(source, R.id.love_together_tv, "field 'togetherTv'", TextView.class);
    target.twooTv = Utils.findRequiredViewAsType(source, R.id.love_twoo_tv, "field 'twooTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.love_self_iv, "field 'selfIv' and method 'onClick'");
    target.selfIv = Utils.castView(view, R.id.love_self_iv, "field 'selfIv'", ImageView.class);
    viewLoveSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_other_iv, "field 'otherIv' and method 'onClick'");
    target.otherIv = Utils.castView(view, R.id.love_other_iv, "field 'otherIv'", ImageView.class);
    viewLoveOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loveMessageClV2 = Utils.findRequiredViewAsType(source, R.id.love_message_layout_v2, "field 'loveMessageClV2'", ConstraintLayout.class);
    target.pagBq = Utils.findRequiredViewAsType(source, R.id.pag_bq, "field 'pagBq'", AxxPagView.class);
    target.messageHeadIconV2 = Utils.findRequiredViewAsType(source, R.id.love_message_head_icon_v2, "field 'messageHeadIconV2'", ImageView.class);
    target.messageInfoIvV2 = Utils.findRequiredViewAsType(source, R.id.love_message_info_iv_v2, "field 'messageInfoIvV2'", ImageView.class);
    target.messageInfoTvV2 = Utils.findRequiredViewAsType(source, R.id.love_message_info_tv_v2, "field 'messageInfoTvV2'", TextView.class);
    target.messageInfoDataTv = Utils.findRequiredViewAsType(source, R.id.love_message_date_tv, "field 'messageInfoDataTv'", TextView.class);
    // Bound as a plain View, so no type cast is checked for this field.
    target.love_pair_content_cl = Utils.findRequiredView(source, R.id.love_pair_content_cl, "field 'love_pair_content_cl'");
    // The next three ids are looked up for their clicks only, so no cast is done.
    view = Utils.findRequiredView(source, R.id.love_home_iv, "method 'onClick'");
    viewLoveHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_qualazo_rl, "method 'onClick'");
    viewLoveQualazo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_fragment_info_iv, "method 'onClick'");
    viewLoveFragmentInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * target is captured and this.target is nulled before any other work, so a repeated call fails
   * fast instead of clearing fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    LovePairedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its layout is gone.
    target.mNotifyTopLayout = null;
    target.imageLayer = null;
    target.qualazoSendTv = null;
    target.qualazoHeartIv = null;
    target.selfConnectIv = null;
    target.otherConnectIv = null;
    target.loveChatIv = null;
    target.togetherTv = null;
    target.twooTv = null;
    target.selfIv = null;
    target.otherIv = null;
    target.loveMessageClV2 = null;
    target.pagBq = null;
    target.messageHeadIconV2 = null;
    target.messageInfoIvV2 = null;
    target.messageInfoTvV2 = null;
    target.messageInfoDataTv = null;
    target.love_pair_content_cl = null;

    // Removing each listener drops the view's reference to the fragment through the captured
    // target, and nulling the field releases the view from this binding.
    viewFragmentLoveBg.setOnClickListener(null);
    viewFragmentLoveBg = null;
    viewLoveChat.setOnClickListener(null);
    viewLoveChat = null;
    viewLoveSelf.setOnClickListener(null);
    viewLoveSelf = null;
    viewLoveOther.setOnClickListener(null);
    viewLoveOther = null;
    viewLoveHome.setOnClickListener(null);
    viewLoveHome = null;
    viewLoveQualazo.setOnClickListener(null);
    viewLoveQualazo = null;
    viewLoveFragmentInfo.setOnClickListener(null);
    viewLoveFragmentInfo = null;
  }
}
