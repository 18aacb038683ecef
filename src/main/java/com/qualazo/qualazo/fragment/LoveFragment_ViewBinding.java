/*
 * Connects LoveFragment to its inflated layout using ButterKnife. The constructor looks up each
 * required view by id and stores most of them in the fragment's own fields. On the tappable ones
 * it installs a debouncing listener that forwards every tap to the single target.onClick(View),
 * and the fragment tells the taps apart by the view it receives. Each tappable view is also kept
 * in a private field here, including those the fragment has no field for, so unbind can detach the
 * listeners and null every reference. The constructor must run on the UI thread, and unbind may be
 * called only once afterwards.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.TopLayerLayout;

import eightbitlab.com.blurview.BlurView;

public class LoveFragment_ViewBinding implements Unbinder {

  /**
   * The fragment being bound; unbind sets it to null, which also marks this binding as used up.
   */
  private LoveFragment target;

  /**
   * Each View field here holds a view that was given a click listener and exists so unbind can
   * detach it. There are eighteen in all, and ten of those views are also stored in a fragment
   * field.
   */
  private View backgroundView;

  private View chatView;

  private View unPairedContentView;

  private View unPairedButtonView;

  private View messageSendView;

  private View unPairedSingleView;

  private View singleDetailView;

  private View singleContentView;

  private View singleWannaPairView;

  private View singleBottomInfoView;

  /**
   * From here down the views are bound only for clicks: the fragment has no field for them, so
   * these are the only references through which their listeners can be removed.
   */
  private View homeView;

  private View qualazoView;

  private View infoView;

  private View headView;

  private View requestCancelView;

  private View requestConfirmView;

  private View unPairedTipConnectView;

  private View unPairedTipCloseView;

  /**
   * Main-thread only, since it reads the view tree and sets listeners. target is final so the
   * anonymous listeners can capture it, and that capture is why unbind has to clear them.
   */
  @UiThread
  public LoveFragment_ViewBinding(final LoveFragment target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a listener and, usually, a typed
    // fragment field, because lookup and cast are separate steps for those.
    View view;
    // findRequiredViewAsType throws IllegalStateException quoting the given description if the id
    // is absent or the view has another class. One missing view aborts the whole constructor, with
    // fields bound before it already set.
    target.love_fragment_content_cl = Utils.findRequiredViewAsType(source, R.id.love_fragment_content_cl, "field 'love_fragment_content_cl'", ConstraintLayout.class)
    ;
    target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.love_notify_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class)
    ;
    // The description mentions both the field and onClick, so a missing-view error names every use
    // of the id. Lookup and cast are split so the same untyped view can be cast for the fragment
    // and remembered below.
    view = Utils.findRequiredView(source, R.id.fragment_love_bg_iv, "field 'imageLayer' and method 'onClick'");
    // castView throws IllegalStateException if the view found is not an ImageView.
    target.imageLayer = Utils.castView(view, R.id.fragment_love_bg_iv, "field 'imageLayer'", ImageView.class);
    backgroundView = view;
    // DebouncingOnClickListener disables a flag shared by all such listeners and re-enables it on
    // the next main-thread pass. So a fast double tap, or taps on two bound views at once, reach
    // doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through unchanged; it is the only thing that distinguishes the
        // many sources sharing this one handler.
        target.onClick(v);
      }
    });
    target.qualazoSendTv = Utils.findRequiredViewAsType(source, R.id.love_qualazo_tv, "field 'qualazoSendTv'", TextView.class)
    ;
    target.qualazoHeartIv = Utils.findRequiredViewAsType(source, R.id.love_qualazo_iv, "field 'qualazoHeartIv'", ImageView.class)
    ;
    target.qualazoMessageIv = Utils.findRequiredViewAsType(source, R.id.love_message_send_iv, "field 'qualazoMessageIv'", ImageView.class)
    ;
    target.selfConnectIv = Utils.findRequiredViewAsType(source, R.id.love_self_connect_iv, "field 'selfConnectIv'", ImageView.class)
    ;
    target.otherConnectIv = Utils.findRequiredViewAsType(source, R.id.love_other_connect_iv, "field 'otherConnectIv'", ImageView.class)
    ;
    view = Utils.findRequiredView(source, R.id.love_chat_iv, "field 'loveChatIv' and method 'onClick'");
    target.loveChatIv = Utils.castView(view, R.id.love_chat_iv, "field 'loveChatIv'", ImageView.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.togetherTv = Utils.findRequiredViewAsType(source, R.id.love_together_tv, "field 'togetherTv'", TextView.class)
    ;
    target.twooTv = Utils.findRequiredViewAsType(source, R.id.love_twoo_tv, "field 'twooTv'", TextView.class)
    ;
    target.selfIv = Utils.findRequiredViewAsType(source, R.id.love_self_iv, "field 'selfIv'", RoundImageView.class)
    ;
    target.otherIv = Utils.findRequiredViewAsType(source, R.id.love_other_iv, "field 'otherIv'", RoundImageView.class)
    ;
    // Clickable container; its inner title view bound next is a plain field with no listener of
    // its own.
    view = Utils.findRequiredView(source, R.id.love_unpaired_content_rl, "field 'unPairedView' and method 'onClick'");
    target.unPairedView = Utils.castView(view, R.id.love_unpaired_content_rl, "field 'unPairedView'", RelativeLayout.class);
    unPairedContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.unPairedTitleView = Utils.findRequiredViewAsType(source, R.id.love_unpaired_title_rl, "field 'unPairedTitleView'", RelativeLayout.class)
    ;
    // The button container is clickable as a whole rather than through any child bound here.
    view = Utils.findRequiredView(source, R.id.love_unpaired_button_cl, "field 'unPairedBottomCl' and method 'onClick'");
    target.unPairedBottomCl = Utils.castView(view, R.id.love_unpaired_button_cl, "field 'unPairedBottomCl'", ConstraintLayout.class);
    unPairedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loveMessageCl = Utils.findRequiredViewAsType(source, R.id.love_message_layout, "field 'loveMessageCl'", ConstraintLayout.class)
    ;
    target.loveDefaultLl = Utils.findRequiredViewAsType(source, R.id.love_default_ll, "field 'loveDefaultLl'", LinearLayout.class)
    ;
    target.messageInfoLl = Utils.findRequiredViewAsType(source, R.id.love_message_info_ll, "field 'messageInfoLl'", LinearLayout.class)
    ;
    target.messageHeadIcon = Utils.findRequiredViewAsType(source, R.id.love_message_head_icon, "field 'messageHeadIcon'", ImageView.class)
    ;
    target.messageInfoIv = Utils.findRequiredViewAsType(source, R.id.love_message_info_iv, "field 'messageInfoIv'", ImageView.class)
    ;
    target.messageInfoTv = Utils.findRequiredViewAsType(source, R.id.love_message_info_tv, "field 'messageInfoTv'", TextView.class)
    ;
    // Of the message group views, only this send container takes taps; the head icon, info image
    // and text above are display fields.
    view = Utils.findRequiredView(source, R.id.love_message_send_cl, "field 'messageSendCl' and method 'onClick'");
    target.messageSendCl = Utils.castView(view, R.id.love_message_send_cl, "field 'messageSendCl'", ConstraintLayout.class);
    messageSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Request group display fields; taps are handled only by the cancel and confirm views bound
    // near the end.
    target.requestCl = Utils.findRequiredViewAsType(source, R.id.love_request_layout, "field 'requestCl'", ConstraintLayout.class)
    ;
    target.requestHeadIv = Utils.findRequiredViewAsType(source, R.id.love_request_head_icon, "field 'requestHeadIv'", ImageView.class)
    ;
    target.requestInfoTv = Utils.findRequiredViewAsType(source, R.id.love_request_info_tv, "field 'requestInfoTv'", TextView.class)
    ;
    target.requestInfoLl = Utils.findRequiredViewAsType(source, R.id.love_request_info_ll, "field 'requestInfoLl'", LinearLayout.class)
    ;
    target.requestClickLl = Utils.findRequiredViewAsType(source, R.id.love_request_click_ll, "field 'requestClickLl'", LinearLayout.class)
    ;
    target.unPairedMainIv = Utils.findRequiredViewAsType(source, R.id.love_unpaired_main_iv, "field 'unPairedMainIv'", ImageView.class)
    ;
    target.unPairedTipConnect = Utils.findRequiredViewAsType(source, R.id.love_unpaired_tip_connect, "field 'unPairedTipConnect'", ConstraintLayout.class)
    ;
    // Clickable text in the unpaired area, kept in unPairedSingleView for unbind.
    view = Utils.findRequiredView(source, R.id.love_unpair_single_tv, "field 'unPairedSingleTv' and method 'onClick'");
    target.unPairedSingleTv = Utils.castView(view, R.id.love_unpair_single_tv, "field 'unPairedSingleTv'", TextView.class);
    unPairedSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.love_single_constellation_blurview = Utils.findRequiredViewAsType(source, R.id.love_single_constellation_blurview, "field 'love_single_constellation_blurview'", BlurView.class)
    ;
    // Only this detail blur view takes taps; the constellation and date blur views beside it are
    // bound as plain fields.
    view = Utils.findRequiredView(source, R.id.love_single_detail_blurview, "field 'love_single_detail_blurview' and method 'onClick'");
    target.love_single_detail_blurview = Utils.castView(view, R.id.love_single_detail_blurview, "field 'love_single_detail_blurview'", BlurView.class);
    singleDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.love_single_date_blurview = Utils.findRequiredViewAsType(source, R.id.love_single_date_blurview, "field 'love_single_date_blurview'", BlurView.class)
    ;
    target.pairView = Utils.findRequiredViewAsType(source, R.id.love_pair_content_cl, "field 'pairView'", ConstraintLayout.class)
    ;
    // The single-mode container is clickable, while the pair container bound just before it has no
    // listener.
    view = Utils.findRequiredView(source, R.id.love_single_content_cl, "field 'singleView' and method 'onClick'");
    target.singleView = Utils.castView(view, R.id.love_single_content_cl, "field 'singleView'", ConstraintLayout.class);
    singleContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.love_single_today_date = Utils.findRequiredViewAsType(source, R.id.love_single_today_date, "field 'love_single_today_date'", TextView.class)
    ;
    target.love_single_number_tv = Utils.findRequiredViewAsType(source, R.id.love_single_number_tv, "field 'love_single_number_tv'", TextView.class)
    ;
    target.love_single_color_tv = Utils.findRequiredViewAsType(source, R.id.love_single_color_tv, "field 'love_single_color_tv'", TextView.class)
    ;
    target.love_single_match_tv = Utils.findRequiredViewAsType(source, R.id.love_single_match_tv, "field 'love_single_match_tv'", TextView.class)
    ;
    target.love_single_constellation_icon_iv = Utils.findRequiredViewAsType(source, R.id.love_single_constellation_icon_iv, "field 'love_single_constellation_icon_iv'", ImageView.class)
    ;
    target.love_single_constellation_title_tv = Utils.findRequiredViewAsType(source, R.id.love_single_constellation_title_tv, "field 'love_single_constellation_title_tv'", TextView.class)
    ;
    target.love_single_fortune_ratingBar = Utils.findRequiredViewAsType(source, R.id.love_single_fortune_ratingBar, "field 'love_single_fortune_ratingBar'", RatingBar.class)
    ;
    target.love_single_constellation_detail_tv = Utils.findRequiredViewAsType(source, R.id.love_single_constellation_detail_tv, "field 'love_single_constellation_detail_tv'", TextView.class)
    ;
    target.love_single_color_cl = Utils.findRequiredViewAsType(source, R.id.love_single_color_cl, "field 'love_single_color_cl'", ConstraintLayout.class)
    ;
    target.love_single_bottom_info_tv = Utils.findRequiredViewAsType(source, R.id.love_single_bottom_info_tv, "field 'love_single_bottom_info_tv'", TextView.class)
    ;
    view = Utils.findRequiredView(source, R.id.love_single_wanna_pair, "field 'love_single_wanna_pair' and method 'onClick'");
    target.love_single_wanna_pair = Utils.castView(view, R.id.love_single_wanna_pair, "field 'love_single_wanna_pair'", TextView.class);
    singleWannaPairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_single_bottom_info, "field 'love_single_bottom_info' and method 'onClick'");
    target.love_single_bottom_info = Utils.castView(view, R.id.love_single_bottom_info, "field 'love_single_bottom_info'", ConstraintLayout.class);
    singleBottomInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both animation views are stored without listeners, so unbind only nulls them.
    target.unPairedLottie = Utils.findRequiredViewAsType(source, R.id.love_unpaired_tip_connect_lottie, "field 'unPairedLottie'", LottieAnimationView.class)
    ;
    target.meteorLottie = Utils.findRequiredViewAsType(source, R.id.love_meteor_lav, "field 'meteorLottie'", LottieAnimationView.class)
    ;
    // Description names only the method because no fragment field receives this view, yet a
    // missing id still aborts binding.
    view = Utils.findRequiredView(source, R.id.love_home_iv, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_qualazo_rl, "method 'onClick'");
    qualazoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_fragment_info_iv, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_fragment_head_rl, "method 'onClick'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_request_cancel, "method 'onClick'");
    requestCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_request_confirm, "method 'onClick'");
    requestConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_unpaied_tip_connect_tv, "method 'onClick'");
    unPairedTipConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_unpaied_tip_connect_close_iv, "method 'onClick'");
    unPairedTipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call this method so the listeners are still detached and the fragment fields
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared first, while the fragment's fields are still
    // reachable for nulling below.
    LoveFragment target = this.target;
    // A repeat call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no views once its layout is gone; any fragment code reading
    // these after unbind sees null.
    target.love_fragment_content_cl = null;
    target.mNotifyTopLayout = null;
    target.imageLayer = null;
    target.qualazoSendTv = null;
    target.qualazoHeartIv = null;
    target.qualazoMessageIv = null;
    target.selfConnectIv = null;
    target.otherConnectIv = null;
    target.loveChatIv = null;
    target.togetherTv = null;
    target.twooTv = null;
    target.selfIv = null;
    target.otherIv = null;
    target.unPairedView = null;
    target.unPairedTitleView = null;
    target.unPairedBottomCl = null;
    target.loveMessageCl = null;
    target.loveDefaultLl = null;
    target.messageInfoLl = null;
    target.messageHeadIcon = null;
    target.messageInfoIv = null;
    target.messageInfoTv = null;
    target.messageSendCl = null;
    target.requestCl = null;
    target.requestHeadIv = null;
    target.requestInfoTv = null;
    target.requestInfoLl = null;
    target.requestClickLl = null;
    target.unPairedMainIv = null;
    target.unPairedTipConnect = null;
    target.unPairedSingleTv = null;
    target.love_single_constellation_blurview = null;
    target.love_single_detail_blurview = null;
    target.love_single_date_blurview = null;
    target.pairView = null;
    target.singleView = null;
    target.love_single_today_date = null;
    target.love_single_number_tv = null;
    target.love_single_color_tv = null;
    target.love_single_match_tv = null;
    target.love_single_constellation_icon_iv = null;
    target.love_single_constellation_title_tv = null;
    target.love_single_fortune_ratingBar = null;
    target.love_single_constellation_detail_tv = null;
    target.love_single_color_cl = null;
    target.love_single_bottom_info_tv = null;
    target.love_single_wanna_pair = null;
    target.love_single_bottom_info = null;
    target.unPairedLottie = null;
    target.meteorLottie = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the fragment; a view outliving the binding would otherwise still call its onClick.
    // Every one of these was assigned in the constructor, so none is null here.
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    unPairedContentView.setOnClickListener(null);
    unPairedContentView = null;
    unPairedButtonView.setOnClickListener(null);
    unPairedButtonView = null;
    messageSendView.setOnClickListener(null);
    messageSendView = null;
    unPairedSingleView.setOnClickListener(null);
    unPairedSingleView = null;
    singleDetailView.setOnClickListener(null);
    singleDetailView = null;
    singleContentView.setOnClickListener(null);
    singleContentView = null;
    singleWannaPairView.setOnClickListener(null);
    singleWannaPairView = null;
    singleBottomInfoView.setOnClickListener(null);
    singleBottomInfoView = null;
    // These eight views have no fragment field, so this is the only place their listeners are
    // removed.
    homeView.setOnClickListener(null);
    homeView = null;
    qualazoView.setOnClickListener(null);
    qualazoView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    headView.setOnClickListener(null);
    headView = null;
    requestCancelView.setOnClickListener(null);
    requestCancelView = null;
    requestConfirmView.setOnClickListener(null);
    requestConfirmView = null;
    unPairedTipConnectView.setOnClickListener(null);
    unPairedTipConnectView = null;
    unPairedTipCloseView.setOnClickListener(null);
    unPairedTipCloseView = null;
  }
}
