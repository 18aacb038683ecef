/*
 * Wires the views of a home list holder to the target's fields and click handling, and undoes that
 * wiring in unbind. The constructor looks up each view by resource id inside the given source
 * view. ButterKnife's Utils lookups fail with an exception naming the field when a required view
 * is absent or has the wrong type. Seven of the views also send their clicks to target.onClick
 * through a DebouncingOnClickListener, and those views are kept in private fields so unbind can
 * detach the listeners. unbind clears every target field, removes those listeners and drops the
 * target, so a second call throws.
 */
package com.qualazo.qualazo.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.TimeLineImageView;

public class HomeQualazoHolder_ViewBinding<T extends HomeQualazoHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind sets it to null; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Each of these seven fields keeps one clickable view, only so that unbind can remove its click
   * listener later.
   */
  private View bgIvView;

  private View sendTvView;

  private View bottomRlView;

  private View replyRequestCancelView;

  private View replyRequestConfirmView;

  private View replyQualazoTvView;

  private View replyQualazoView;

  /**
   * Must run on the UI thread. Every view here is required, so one missing id stops the whole
   * constructor with an exception.
   */
  @UiThread
  public HomeQualazoHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message. The view is fetched untyped first so
    // that the same instance can be cast into the field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.home_qualazo_holder_bg_iv, "field 'mHomeQualazoHolderBgIv' and method 'onClick'");
    target.mHomeQualazoHolderBgIv = Utils.castView(view, R.id.home_qualazo_holder_bg_iv, "field 'mHomeQualazoHolderBgIv'", TimeLineImageView.class);
    bgIvView = view;
    // ButterKnife's debouncing listener ignores further clicks until the click in progress has
    // finished its frame, so rapid taps on any bound view don't stack up onClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call the same onClick, so the target has to tell them apart by
        // the id of the view passed in.
        target.onClick(p0);
      }
    });
    // Views without a click handler are not stored here, because unbind only needs to clear their
    // target field.
    target.mHomeQualazoHolderBgRl = Utils.findRequiredViewAsType(source, R.id.home_qualazo_holder_bg_rl, "field 'mHomeQualazoHolderBgRl'", RelativeLayout.class);
    target.mHomeQualazoHolderNopairedInfoTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_holder_nopaired_info_tv, "field 'mHomeQualazoHolderNopairedInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_qualazo_holder_send_tv, "field 'mHomeQualazoHolderSendTv' and method 'onClick'");
    target.mHomeQualazoHolderSendTv = Utils.castView(view, R.id.home_qualazo_holder_send_tv, "field 'mHomeQualazoHolderSendTv'", TextView.class);
    sendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_qualazo_holder_bottom_rl, "field 'mHomeQualazoHolderBottomRl' and method 'onClick'");
    target.mHomeQualazoHolderBottomRl = Utils.castView(view, R.id.home_qualazo_holder_bottom_rl, "field 'mHomeQualazoHolderBottomRl'", RelativeLayout.class);
    bottomRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHomeQualazoGetMessageUserIcon = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_user_icon, "field 'mHomeQualazoGetMessageUserIcon'", RoundImageView.class);
    target.mHomeQualazoGetMessageInfoTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_info_tv, "field 'mHomeQualazoGetMessageInfoTv'", TextView.class);
    target.mHomeQualazoGetMessageUserInfoTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_user_info_tv, "field 'mHomeQualazoGetMessageUserInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_reply_request_cancel, "field 'mHomeReplyRequestCancel' and method 'onClick'");
    target.mHomeReplyRequestCancel = Utils.castView(view, R.id.home_reply_request_cancel, "field 'mHomeReplyRequestCancel'", ImageView.class);
    replyRequestCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reply_request_confirm, "field 'mHomeReplyRequestConfirm' and method 'onClick'");
    target.mHomeReplyRequestConfirm = Utils.castView(view, R.id.home_reply_request_confirm, "field 'mHomeReplyRequestConfirm'", ImageView.class);
    replyRequestConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHomeReplyRequestLayout = Utils.findRequiredViewAsType(source, R.id.home_reply_request_layout, "field 'mHomeReplyRequestLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_reply_qualazo_tv, "field 'mHomeReplyQualazoTv' and method 'onClick'");
    target.mHomeReplyQualazoTv = Utils.castView(view, R.id.home_reply_qualazo_tv, "field 'mHomeReplyQualazoTv'", TextView.class);
    replyQualazoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reply_qualazo, "field 'mHomeReplyQualazo' and method 'onClick'");
    target.mHomeReplyQualazo = Utils.castView(view, R.id.home_reply_qualazo, "field 'mHomeReplyQualazo'", ImageView.class);
    replyQualazoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHomeReplyQualazoLayout = Utils.findRequiredViewAsType(source, R.id.home_reply_qualazo_layout, "field 'mHomeReplyQualazoLayout'", LinearLayout.class);
    target.mHomeQualazoHolderGetMessageLl = Utils.findRequiredViewAsType(source, R.id.home_qualazo_holder_get_message_ll, "field 'mHomeQualazoHolderGetMessageLl'", RelativeLayout.class);
    target.mHomeQualazoHolderTitleTv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_holder_title_tv, "field 'mHomeQualazoHolderTitleTv'", TextView.class);
    target.mHomeQualazoGetMessageUserLayout = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_user_layout, "field 'mHomeQualazoGetMessageUserLayout'", LinearLayout.class);
    // Uses no type check, so any view type with this id is accepted.
    target.mHomeReplyRequestLine = Utils.findRequiredView(source, R.id.home_reply_request_line, "field 'mHomeReplyRequestLine'");
    // The field name does not follow the id: home_qualazo_get_message_info_iv is bound to
    // mHomeMesgIv.
    target.mHomeMesgIv = Utils.findRequiredViewAsType(source, R.id.home_qualazo_get_message_info_iv, "field 'mHomeMesgIv'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it, or the fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target reference is already gone by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the holder release its view references once it is unbound.
    target.mHomeQualazoHolderBgIv = null;
    target.mHomeQualazoHolderBgRl = null;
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
    target.mHomeQualazoHolderTitleTv = null;
    target.mHomeQualazoGetMessageUserLayout = null;
    target.mHomeReplyRequestLine = null;
    target.mHomeMesgIv = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener, before the stored view itself is dropped.
    bgIvView.setOnClickListener(null);
    bgIvView = null;
    sendTvView.setOnClickListener(null);
    sendTvView = null;
    bottomRlView.setOnClickListener(null);
    bottomRlView = null;
    replyRequestCancelView.setOnClickListener(null);
    replyRequestCancelView = null;
    replyRequestConfirmView.setOnClickListener(null);
    replyRequestConfirmView = null;
    replyQualazoTvView.setOnClickListener(null);
    replyQualazoTvView = null;
    replyQualazoView.setOnClickListener(null);
    replyQualazoView = null;

    // Cleared last, so that the next unbind call hits the guard above.
    this.target = null;
  }
}
