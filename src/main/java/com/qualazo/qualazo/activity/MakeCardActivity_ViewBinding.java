/*
 * Connects a MakeCardActivity to the views of its inflated layout and later undoes that link. The
 * constructor copies seventeen views from the source hierarchy into fields of the target. It then
 * finds fourteen clickable views, keeps each in a private field and routes its clicks to the
 * target's single onClick(View). unbind() reverses both steps in order: it nulls the target's view
 * fields, detaches every click listener and finally drops the target, so a second call throws.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ClipSquareImageView;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Typed on T rather than on MakeCardActivity itself, so an instance of a subclass can be bound
 * while the field assignments below still compile against MakeCardActivity's fields.
 */
public class MakeCardActivity_ViewBinding<T extends MakeCardActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared to null as the very last step of unbind(); a null value is
   * what marks the bindings as already released.
   */
  protected T target;

  /**
   * Each of the fourteen View fields here holds one clickable view found in the constructor, kept
   * only so unbind() can remove its listener without looking the view up again.
   */
  private View makeCardMakeImageIv;

  private View makeCardMakeAudioIv;

  private View makeCardMakeVideoIv;

  private View makeCardCutSquareIv;

  private View makeCardCutHorizontalIv;

  private View makeCardCutVerticalIv;

  private View makeCardCutDeleteIv;

  private View makeCardReadSendCardTv;

  private View makeCardAudioDeleteIv;

  private View makeCardAddCoverIv;

  private View newMakeCardMakeAudioIv;

  private View newMakeCardMakeImageIv;

  private View newMakeCardMakeVideoIv;

  private View newMakeCardReadSendCardTv;

  /**
   * Each required lookup throws when its id is missing from source, and the typed lookups also
   * throw when the view is not the stated class, so a layout that drops or retypes one of these
   * ids fails here at bind time rather than leaving a null field.
   */
  @UiThread
  public MakeCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted string only names the field in the failure message; the lookup itself uses the
    // R.id value alone.
    target.mMakeCardSelectLl = Utils.findRequiredViewAsType(source, R.id.make_card_select_ll, "field 'mMakeCardSelectLl'", LinearLayout.class);
    target.mMakeCardCutIv = Utils.findRequiredViewAsType(source, R.id.make_card_cut_iv, "field 'mMakeCardCutIv'", ClipSquareImageView.class);
    target.mMakeCardCutTypeIv = Utils.findRequiredViewAsType(source, R.id.make_card_cut_type_iv, "field 'mMakeCardCutTypeIv'", ImageView.class);
    target.mMakeCardCutImageRl = Utils.findRequiredViewAsType(source, R.id.make_card_cut_image_rl, "field 'mMakeCardCutImageRl'", RelativeLayout.class);
    target.mMakeCardEditTextEt = Utils.findRequiredViewAsType(source, R.id.make_card_edit_text_et, "field 'mMakeCardEditTextEt'", EditText.class);
    target.mMakeCardSignEt = Utils.findRequiredViewAsType(source, R.id.make_card_sign_et, "field 'mMakeCardSignEt'", EditText.class);
    target.mMakeCardEditTextLengthTv = Utils.findRequiredViewAsType(source, R.id.make_card_edit_text_length_tv, "field 'mMakeCardEditTextLengthTv'", TextView.class);
    target.mMakeCardTopCoverIv = Utils.findRequiredViewAsType(source, R.id.make_card_top_conver_layer, "field 'mMakeCardTopCoverIv'", ImageView.class);
    target.mAudioVideoLayout = Utils.findRequiredViewAsType(source, R.id.make_card_audio_video_preview_layout, "field 'mAudioVideoLayout'", RelativeLayout.class);
    target.mAudioVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.make_card_audio_play_btn, "field 'mAudioVideoPlayBtn'", ImageView.class);
    target.mScalableVideoView = Utils.findRequiredViewAsType(source, R.id.make_card_video_view, "field 'mScalableVideoView'", ScalableVideoView.class);
    target.mMakeCardSampleLayout = Utils.findRequiredViewAsType(source, R.id.make_card_sample_layout, "field 'mMakeCardSampleLayout'", LinearLayout.class);
    target.mMakeCardAudioCoverLine = Utils.findRequiredViewAsType(source, R.id.make_card_audio_cover_line, "field 'mMakeCardAudioCoverLine'", ImageView.class);
    target.mMakeCardAudioCoverTv = Utils.findRequiredViewAsType(source, R.id.make_card_audio_cover_tv, "field 'mMakeCardAudioCoverTv'", TextView.class);
    target.makeCardSampleIv = Utils.findRequiredViewAsType(source, R.id.activity_make_card_t1, "field 'makeCardSampleIv'", ImageView.class);
    // emptyView and parentView are plain View fields, so they use the untyped lookup and need no
    // class check.
    target.emptyView = Utils.findRequiredView(source, R.id.activity_make_card_empty, "field 'emptyView'");
    target.parentView = Utils.findRequiredView(source, R.id.activity_make_card_parent, "field 'parentView'");
    // One local is reused for all fourteen click targets; each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // The description reads "method 'onClick'" because this view has no field on the target; it is
    // found only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.make_card_make_image_iv, "method 'onClick'");
    makeCardMakeImageIv = view;
    // DebouncingOnClickListener forwards to doClick only when the click is not a rapid repeat, so
    // a quick double tap calls target.onClick once; every button calls the same onClick, and v is
    // the only thing that tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_make_audio_iv, "method 'onClick'");
    makeCardMakeAudioIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_make_video_iv, "method 'onClick'");
    makeCardMakeVideoIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_cut_square_iv, "method 'onClick'");
    makeCardCutSquareIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_cut_horizontal_iv, "method 'onClick'");
    makeCardCutHorizontalIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_cut_vertical_iv, "method 'onClick'");
    makeCardCutVerticalIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_cut_delete_iv, "method 'onClick'");
    makeCardCutDeleteIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_read_send_card_tv, "method 'onClick'");
    makeCardReadSendCardTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_audio_delete_iv, "method 'onClick'");
    makeCardAudioDeleteIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_card_add_cover_iv, "method 'onClick'");
    makeCardAddCoverIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four new_make_card_* views are wired exactly like the ten above, to the same onClick,
    // and their lookups are also required, so the layout must contain both sets of ids.
    view = Utils.findRequiredView(source, R.id.new_make_card_make_audio_iv, "method 'onClick'");
    newMakeCardMakeAudioIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_make_card_make_image_iv, "method 'onClick'");
    newMakeCardMakeImageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_make_card_make_video_iv, "method 'onClick'");
    newMakeCardMakeVideoIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_make_card_read_send_card_tv, "method 'onClick'");
    newMakeCardReadSendCardTv = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's view fields means the activity no longer refers to this layout's views
    // after unbinding.
    target.mMakeCardSelectLl = null;
    target.mMakeCardCutIv = null;
    target.mMakeCardCutTypeIv = null;
    target.mMakeCardCutImageRl = null;
    target.mMakeCardEditTextEt = null;
    target.mMakeCardSignEt = null;
    target.mMakeCardEditTextLengthTv = null;
    target.mMakeCardTopCoverIv = null;
    target.mAudioVideoLayout = null;
    target.mAudioVideoPlayBtn = null;
    target.mScalableVideoView = null;
    target.mMakeCardSampleLayout = null;
    target.mMakeCardAudioCoverLine = null;
    target.mMakeCardAudioCoverTv = null;
    target.makeCardSampleIv = null;
    target.emptyView = null;
    target.parentView = null;

    // Each listener is removed before its field is cleared because the anonymous listener captures
    // target; leaving it set would keep the activity reachable through the view.
    makeCardMakeImageIv.setOnClickListener(null);
    makeCardMakeImageIv = null;
    makeCardMakeAudioIv.setOnClickListener(null);
    makeCardMakeAudioIv = null;
    makeCardMakeVideoIv.setOnClickListener(null);
    makeCardMakeVideoIv = null;
    makeCardCutSquareIv.setOnClickListener(null);
    makeCardCutSquareIv = null;
    makeCardCutHorizontalIv.setOnClickListener(null);
    makeCardCutHorizontalIv = null;
    makeCardCutVerticalIv.setOnClickListener(null);
    makeCardCutVerticalIv = null;
    makeCardCutDeleteIv.setOnClickListener(null);
    makeCardCutDeleteIv = null;
    makeCardReadSendCardTv.setOnClickListener(null);
    makeCardReadSendCardTv = null;
    makeCardAudioDeleteIv.setOnClickListener(null);
    makeCardAudioDeleteIv = null;
    makeCardAddCoverIv.setOnClickListener(null);
    makeCardAddCoverIv = null;
    newMakeCardMakeAudioIv.setOnClickListener(null);
    newMakeCardMakeAudioIv = null;
    newMakeCardMakeImageIv.setOnClickListener(null);
    newMakeCardMakeImageIv = null;
    newMakeCardMakeVideoIv.setOnClickListener(null);
    newMakeCardMakeVideoIv = null;
    newMakeCardReadSendCardTv.setOnClickListener(null);
    newMakeCardReadSendCardTv = null;

    // Cleared last so the null check at the top of unbind() throws on any later call.
    this.target = null;
  }
}
