/*
 * Connects GreetingCardShowActivity's view fields to the views found in the source layout, and
 * sends clicks on the seven share icons to the activity's onClick(View). The constructor does all
 * lookups and wiring at once, and unbind undoes them: it nulls every field and detaches every
 * listener. unbind may be called only once, and the target field doubles as the "still bound"
 * flag.
 */
package com.qualazo.qualazo.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundLoadProgress;
import com.qualazo.qualazo.widget.ScrollBottomScrollView;
import com.qualazo.qualazo.widget.WideImageView;

/**
 * Binds the views of GreetingCardShowActivity by id, wires its share icons to onClick, and clears both in unbind.
 */
public class GreetingCardShowActivity_ViewBinding implements Unbinder {
  /**
   * The order here sets the order of shareIcons. The two share_icon_wechar ids have listeners but
   * no matching field in the target.
   */
  private static final int[] SHARE_ICONS = {R.id.share_icon_wechar, R.id.share_icon_wechar_moment, R.id.share_icon_weibo, R.id.share_icon_qq, R.id.share_icon_qzone, R.id.share_icon_facebook, R.id.share_icon_twitter};

  private GreetingCardShowActivity target;
  /**
   * Keeps each share icon so unbind can remove its listener; same length and order as SHARE_ICONS.
   */
  private final View[] shareIcons = new View[SHARE_ICONS.length];

  /**
   * Each required lookup fails at once if its id is missing from the layout or the view has the
   * wrong type, so a layout change surfaces here rather than as a later null field.
   */
  @UiThread
  public GreetingCardShowActivity_ViewBinding(final GreetingCardShowActivity target, View source) {
    this.target = target;

    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.card_cover_arraw_iv, "field 'arrowIv'", ImageView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_show_res_layout, "field 'cardLayout'", FrameLayout.class);
    target.cardResBGImg = Utils.findRequiredViewAsType(source, R.id.card_show_res_bg_img, "field 'cardResBGImg'", WideImageView.class);
    target.shadowImg = Utils.findRequiredViewAsType(source, R.id.card_show_res_shadow, "field 'shadowImg'", ImageView.class);
    target.cardResControlBtn = Utils.findRequiredViewAsType(source, R.id.card_show_loading_progress, "field 'cardResControlBtn'", RoundLoadProgress.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.card_show_text_layout, "field 'textLayout'", LinearLayout.class);
    target.cardTextTv = Utils.findRequiredViewAsType(source, R.id.card_show_text_tv, "field 'cardTextTv'", TextView.class);
    target.senderTv = Utils.findRequiredViewAsType(source, R.id.card_show_sender_tv, "field 'senderTv'", TextView.class);
    target.sendDateTv = Utils.findRequiredViewAsType(source, R.id.card_show_date_tv, "field 'sendDateTv'", TextView.class);
    target.cardTopCoverIv = Utils.findRequiredViewAsType(source, R.id.card_show_top_cover_iv, "field 'cardTopCoverIv'", ImageView.class);
    // These five icons are found again in the loop below; both lookups give the same view, one for
    // the field and one for the listener.
    target.mShareIconWeibo = Utils.findRequiredViewAsType(source, R.id.share_icon_weibo, "field 'mShareIconWeibo'", ImageView.class);
    target.mShareIconQq = Utils.findRequiredViewAsType(source, R.id.share_icon_qq, "field 'mShareIconQq'", ImageView.class);
    target.mShareIconQzone = Utils.findRequiredViewAsType(source, R.id.share_icon_qzone, "field 'mShareIconQzone'", ImageView.class);
    target.mShareIconFacebook = Utils.findRequiredViewAsType(source, R.id.share_icon_facebook, "field 'mShareIconFacebook'", ImageView.class);
    target.mShareIconTwitter = Utils.findRequiredViewAsType(source, R.id.share_icon_twitter, "field 'mShareIconTwitter'", ImageView.class);
    target.mShareIconLayout = Utils.findRequiredViewAsType(source, R.id.share_icon_layout, "field 'mShareIconLayout'", LinearLayout.class);
    target.mShareCardSwitch = Utils.findRequiredViewAsType(source, R.id.share_card_switch, "field 'mShareCardSwitch'", TextView.class);
    target.mShareCardButtonLl = Utils.findRequiredViewAsType(source, R.id.share_card_button_ll, "field 'mShareCardButtonLl'", LinearLayout.class);
    target.mShowCardContentLayout = Utils.findRequiredViewAsType(source, R.id.show_card_content_layout, "field 'mShowCardContentLayout'", RelativeLayout.class);
    target.mShareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'mShareContentLayout'", LinearLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.activity_greeting_card_show_close, "field 'mClose'", TextView.class);
    target.mCardFrontCover = Utils.findRequiredViewAsType(source, R.id.card_front_cover, "field 'mCardFrontCover'", RelativeLayout.class);
    target.mCardShowContentSclv = Utils.findRequiredViewAsType(source, R.id.card_show_content_sclv, "field 'mCardShowContentSclv'", ScrollBottomScrollView.class);
    target.cardShowContentAll = Utils.findRequiredViewAsType(source, R.id.card_show_content_all, "field 'cardShowContentAll'", RelativeLayout.class);
    target.mCardContentLayout = Utils.findRequiredViewAsType(source, R.id.card_content_layout, "field 'mCardContentLayout'", RelativeLayout.class);
    target.mPaper = Utils.findRequiredViewAsType(source, R.id.letter_paper, "field 'mPaper'", ImageView.class);
    // One debounced listener per share icon, all calling onClick(View).
    for (int i = 0; i < SHARE_ICONS.length; i++) {
      shareIcons[i] = Utils.findRequiredView(source, SHARE_ICONS[i], "method 'onClick'");
      // Butterknife's debouncing listener drops a click that comes right after another, so a fast
      // double tap triggers one share.
      shareIcons[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on, so the activity's onClick can tell the icons apart by
          // id.
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetingCardShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before anything else makes a second unbind hit the exception above
    // instead of nulling fields twice.
    this.target = null;

    target.arrowIv = null;
    target.cardLayout = null;
    target.cardResBGImg = null;
    target.shadowImg = null;
    target.cardResControlBtn = null;
    target.textLayout = null;
    target.cardTextTv = null;
    target.senderTv = null;
    target.sendDateTv = null;
    target.cardTopCoverIv = null;
    target.mShareIconWeibo = null;
    target.mShareIconQq = null;
    target.mShareIconQzone = null;
    target.mShareIconFacebook = null;
    target.mShareIconTwitter = null;
    target.mShareIconLayout = null;
    target.mShareCardSwitch = null;
    target.mShareCardButtonLl = null;
    target.mShowCardContentLayout = null;
    target.mShareContentLayout = null;
    target.mClose = null;
    target.mCardFrontCover = null;
    target.mCardShowContentSclv = null;
    target.cardShowContentAll = null;
    target.mCardContentLayout = null;
    target.mPaper = null;

    // The listeners hold the constructor's target parameter, not the field, so nulling this.target
    // alone would leave the activity reachable through each icon; removing the listener breaks
    // that link.
    for (int i = 0; i < shareIcons.length; i++) {
      shareIcons[i].setOnClickListener(null);
      shareIcons[i] = null;
    }
  }
}
