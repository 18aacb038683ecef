/*
 * Binds GiftInfoAddActivity's annotated fields and click handling. The constructor assigns each
 * field from the root view and routes clicks on the image, voice icon, Lottie view and delete icon
 * into the activity's onClick switch. The delete icon has no field and is reached only through
 * viewDelete. unbind undoes all of this and may run only once.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class GiftInfoAddActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value there causes a second unbind to throw.
   */
  private GiftInfoAddActivity target;

  /**
   * These four views are kept apart from the activity fields so unbind can detach their listeners
   * after nulling the fields.
   */
  private View viewMainIv;

  private View viewDelete;

  private View viewLottie;

  private View viewVoicePlayIv;

  @UiThread
  public GiftInfoAddActivity_ViewBinding(final GiftInfoAddActivity target, View source) {
    this.target = target;

    View view;
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.top_bar_back_btn, "field 'mBackIv'", ImageView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_right_tv, "field 'mRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gift_add_image_iv, "field 'mMainIv' and method 'onClick'");
    target.mMainIv = Utils.castView(view, R.id.gift_add_image_iv, "field 'mMainIv'", ImageView.class);
    viewMainIv = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.gift_add_name_et, "field 'mNameEt'", EditText.class);
    target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.gift_add_info_et, "field 'mInfoEt'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.gift_add_count_tv, "field 'mCountTv'", TextView.class);
    // Kept as a plain View without a cast, so any widget type under this id is accepted.
    target.mAddInfoRl = Utils.findRequiredView(source, R.id.gift_add_info_rl, "field 'mAddInfoRl'");
    view = Utils.findRequiredView(source, R.id.gift_voice_play_iv, "field 'mVoicePlayIv' and method 'onClick'");
    target.mVoicePlayIv = Utils.castView(view, R.id.gift_voice_play_iv, "field 'mVoicePlayIv'", ImageView.class);
    viewVoicePlayIv = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_add_lav, "field 'mLottieView' and method 'onClick'");
    target.mLottieView = Utils.castView(view, R.id.gift_add_lav, "field 'mLottieView'", LottieAnimationView.class);
    viewLottie = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // Bound for its click only; the activity answers it with the delete confirmation dialog.
    view = Utils.findRequiredView(source, R.id.gift_add_delete_iv, "method 'onClick'");
    viewDelete = view;
    // Like the other listeners, this one captures the activity as target, which unbind releases by
    // clearing it.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftInfoAddActivity target = this.target;
    // Rejects a second call before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mRightTv = null;
    target.mMainIv = null;
    target.mNameEt = null;
    target.mInfoEt = null;
    target.mCountTv = null;
    target.mAddInfoRl = null;
    target.mVoicePlayIv = null;
    target.mLottieView = null;
    target.linearLayout = null;

    // All four listeners are removed so no captured activity reference remains on the views.
    viewMainIv.setOnClickListener(null);
    viewMainIv = null;
    viewVoicePlayIv.setOnClickListener(null);
    viewVoicePlayIv = null;
    viewLottie.setOnClickListener(null);
    viewLottie = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
