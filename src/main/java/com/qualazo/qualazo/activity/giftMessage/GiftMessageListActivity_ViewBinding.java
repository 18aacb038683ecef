/*
 * Connects the gift message list screen to its layout. The constructor finds nine views under the
 * given root by id, checks each one's widget type and stores it in the matching activity field.
 * unbind later sets those fields back to null, and it can succeed only once.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class GiftMessageListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private GiftMessageListActivity target;

  @UiThread
  public GiftMessageListActivity_ViewBinding(GiftMessageListActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted text labels the error Butter Knife raises when the id is
    // absent or the view has another class, so layout changes must keep these ids and types.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.gift_message_list, "field 'mRecycler'", RecyclerView.class);
    target.mCoverRl = Utils.findRequiredViewAsType(source, R.id.gift_message_list_cover, "field 'mCoverRl'", RelativeLayout.class);
    target.mCardOpenWhiteIv = Utils.findRequiredViewAsType(source, R.id.card_open_white, "field 'mCardOpenWhiteIv'", ImageView.class);
    target.mCardOpenLv = Utils.findRequiredViewAsType(source, R.id.card_open_lottie, "field 'mCardOpenLv'", LottieAnimationView.class);
    target.mCardOpenTv = Utils.findRequiredViewAsType(source, R.id.card_open_tv, "field 'mCardOpenTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.card_open_close, "field 'mCloseIv'", ImageView.class);
    target.mAllContent = Utils.findRequiredViewAsType(source, R.id.gift_message_all_content, "field 'mAllContent'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.gift_message_empty_text, "field 'mEmptyTv'", TextView.class);
    target.cardOpenBg = Utils.findRequiredViewAsType(source, R.id.card_open_bg, "field 'cardOpenBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftMessageListActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These resets must stay in step with the constructor's assignments.
    target.mRecycler = null;
    target.mCoverRl = null;
    target.mCardOpenWhiteIv = null;
    target.mCardOpenLv = null;
    target.mCardOpenTv = null;
    target.mCloseIv = null;
    target.mAllContent = null;
    target.mEmptyTv = null;
    target.cardOpenBg = null;
  }
}
