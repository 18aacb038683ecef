/*
 * Holds typed references to the views of the fragment_lct_home layout so callers avoid repeated id
 * lookups. inflate builds the view tree from that layout and hands its root to bind. bind looks up
 * twenty required child views by id in a fixed order and, only when every one is found, passes
 * them with the root to the private constructor. A missing id stops the lookup at once and raises
 * an exception naming that id, so a returned binding has every field set. The fields are final, so
 * a binding keeps pointing at the same views for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AudioWaveView;
import com.qualazo.qualazo.widget.AudioWaveformView;
import com.qualazo.qualazo.widget.JewelryFrameView;
import com.qualazo.qualazo.widget.TopLctLayerLayout;

/**
 * Each instance is tied to one view tree and has no setter or reset, so a new tree needs a new
 * instance from bind or inflate.
 */
public final class LctHomeBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot; bind casts the view it is given
   * to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id AddAudioIV, whose spelling differs from the field name, so search the
   * layout by that id when changing this view.
   */
  @NonNull
  public final ImageView addAudioIv;

  @NonNull
  public final AudioWaveView audioWaveView;

  @NonNull
  public final AudioWaveformView audioWaveformView;

  @NonNull
  public final ImageView btnDeleteAudio;

  @NonNull
  public final ImageView btnPlayAudio;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LinearLayout layoutAudioControl;

  @NonNull
  public final LinearLayout layoutAudioPlayer;

  @NonNull
  public final JewelryFrameView layoutJewelryDisplay;

  @NonNull
  public final LinearLayout layoutMediaClickArea;

  /**
   * Found under the id notify_top_black_layout rather than a camel-case id like most fields here.
   */
  @NonNull
  public final TopLctLayerLayout notifyTopBlackLayout;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final CheckBox switchAudioPlaybackPlayer;

  @NonNull
  public final TextView tvAudioDuration;

  @NonNull
  public final TextView tvCast;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadDescription;

  @NonNull
  public final TextView tvUploadTitle;

  /**
   * Private, so bind is the only way to get an instance; it just stores each argument and relies
   * on bind having already checked that none is null.
   */
  private LctHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addAudioIv,
      @NonNull AudioWaveView audioWaveView, @NonNull AudioWaveformView audioWaveformView,
      @NonNull ImageView btnDeleteAudio, @NonNull ImageView btnPlayAudio,
      @NonNull ConstraintLayout contentContainer, @NonNull ImageView ivHelp,
      @NonNull LinearLayout layoutAudioControl, @NonNull LinearLayout layoutAudioPlayer,
      @NonNull JewelryFrameView layoutJewelryDisplay, @NonNull LinearLayout layoutMediaClickArea,
      @NonNull TopLctLayerLayout notifyTopBlackLayout, @NonNull NestedScrollView scrollContainer,
      @NonNull CheckBox switchAudioPlaybackPlayer, @NonNull TextView tvAudioDuration,
      @NonNull TextView tvCast, @NonNull TextView tvGuide, @NonNull TextView tvTitle,
      @NonNull TextView tvUploadDescription, @NonNull TextView tvUploadTitle) {
    this.rootView = rootView;
    this.addAudioIv = addAudioIv;
    this.audioWaveView = audioWaveView;
    this.audioWaveformView = audioWaveformView;
    this.btnDeleteAudio = btnDeleteAudio;
    this.btnPlayAudio = btnPlayAudio;
    this.contentContainer = contentContainer;
    this.ivHelp = ivHelp;
    this.layoutAudioControl = layoutAudioControl;
    this.layoutAudioPlayer = layoutAudioPlayer;
    this.layoutJewelryDisplay = layoutJewelryDisplay;
    this.layoutMediaClickArea = layoutMediaClickArea;
    this.notifyTopBlackLayout = notifyTopBlackLayout;
    this.scrollContainer = scrollContainer;
    this.switchAudioPlaybackPlayer = switchAudioPlaybackPlayer;
    this.tvAudioDuration = tvAudioDuration;
    this.tvCast = tvCast;
    this.tvGuide = tvGuide;
    this.tvTitle = tvTitle;
    this.tvUploadDescription = tvUploadDescription;
    this.tvUploadTitle = tvUploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind, not a copy or wrapper.
    return rootView;
  }

  /**
   * Creates the whole view tree from fragment_lct_home and binds it. When attachToParent is true,
   * parent must not be null, since the root is added to it directly. With a non-null parent and
   * false, the root gets layout parameters suited to that parent but is left for the caller to
   * attach.
   */
  @NonNull
  public static LctHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout's own root; with true,
    // LayoutInflater would return parent instead, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_lct_home, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same tree as attachToRoot true while keeping a handle
      // on the new root.
      parent.addView(root);
    }
    // Binding runs whether or not the root was attached, so both paths yield the same field
    // values.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. Each lookup
   * searches below rootView, and the generic result is cast to the local's type on assignment, so
   * a view with the right id but the wrong class fails with ClassCastException rather than with
   * the missing-id message.
   */
  @NonNull
  public static LctHomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block stands in for twenty nested ifs: every failed lookup breaks out to the
    // error path after it, and only the return at its end skips that path.
    missingId: {
      // Lookups run in field order, and only the first missing id is reported. For example, if
      // both tvCast and tvTitle were absent, the block stops at tvCast with id set to R.id.tvCast,
      // and tvTitle is never searched.
      id = R.id.AddAudioIV;
      ImageView addAudioIv = ViewBindings.findChildViewById(rootView, id);
      if (addAudioIv == null) {
        // Views already found are dropped; no partly filled binding is ever returned.
        break missingId;
      }

      id = R.id.audioWaveView;
      AudioWaveView audioWaveView = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveView == null) {
        break missingId;
      }

      id = R.id.audioWaveformView;
      AudioWaveformView audioWaveformView = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveformView == null) {
        break missingId;
      }

      id = R.id.btnDeleteAudio;
      ImageView btnDeleteAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAudio == null) {
        break missingId;
      }

      id = R.id.btnPlayAudio;
      ImageView btnPlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAudio == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.layoutAudioControl;
      LinearLayout layoutAudioControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioControl == null) {
        break missingId;
      }

      id = R.id.layoutAudioPlayer;
      LinearLayout layoutAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioPlayer == null) {
        break missingId;
      }

      id = R.id.layoutJewelryDisplay;
      JewelryFrameView layoutJewelryDisplay = ViewBindings.findChildViewById(rootView, id);
      if (layoutJewelryDisplay == null) {
        break missingId;
      }

      id = R.id.layoutMediaClickArea;
      LinearLayout layoutMediaClickArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaClickArea == null) {
        break missingId;
      }

      id = R.id.notify_top_black_layout;
      TopLctLayerLayout notifyTopBlackLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyTopBlackLayout == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.switchAudioPlaybackPlayer;
      CheckBox switchAudioPlaybackPlayer = ViewBindings.findChildViewById(rootView, id);
      if (switchAudioPlaybackPlayer == null) {
        break missingId;
      }

      id = R.id.tvAudioDuration;
      TextView tvAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuration == null) {
        break missingId;
      }

      id = R.id.tvCast;
      TextView tvCast = ViewBindings.findChildViewById(rootView, id);
      if (tvCast == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadDescription;
      TextView tvUploadDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadDescription == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout. This cast runs only after all twenty children
      // are found, so a wrong root class fails with ClassCastException and not with the missing-id
      // message.
      return new LctHomeBinding((ConstraintLayout) rootView, addAudioIv, audioWaveView,
          audioWaveformView, btnDeleteAudio, btnPlayAudio, contentContainer, ivHelp,
          layoutAudioControl, layoutAudioPlayer, layoutJewelryDisplay, layoutMediaClickArea,
          notifyTopBlackLayout, scrollContainer, switchAudioPlaybackPlayer, tvAudioDuration, tvCast,
          tvGuide, tvTitle, tvUploadDescription, tvUploadTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view as it is written in resources instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as an unchecked NullPointerException, in keeping with the
    // @NonNull promise on every field, so callers of bind and inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
