/*
 * Connects the voice recording screen to its layout. The constructor finds five views under the
 * given root by id, checks each one's widget type and assigns it to the activity's field, and
 * unbind sets those same fields to null. unbind also clears the activity reference kept between
 * the two calls, so a second call throws.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class GiftVoiceAddActivity_ViewBinding implements Unbinder {
  private GiftVoiceAddActivity target;

  @UiThread
  public GiftVoiceAddActivity_ViewBinding(GiftVoiceAddActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes binding fail, naming the quoted field.
    target.mTimeProgressBar = Utils.findRequiredViewAsType(source, R.id.gift_voice_time_pb, "field 'mTimeProgressBar'", MagicProgressBar.class);
    target.mDiscountTimeTv = Utils.findRequiredViewAsType(source, R.id.gift_voice_count_tv, "field 'mDiscountTimeTv'", TextView.class);
    target.mRecordIv = Utils.findRequiredViewAsType(source, R.id.gift_voice_record_iv, "field 'mRecordIv'", ImageView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.gift_voice_hint_tv, "field 'mHintTv'", TextView.class);
    target.mCancelCl = Utils.findRequiredViewAsType(source, R.id.gift_voice_cancel_cl, "field 'mCancelCl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftVoiceAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These resets must stay in step with the five assignments in the constructor.
    target.mTimeProgressBar = null;
    target.mDiscountTimeTv = null;
    target.mRecordIv = null;
    target.mHintTv = null;
    target.mCancelCl = null;
  }
}
