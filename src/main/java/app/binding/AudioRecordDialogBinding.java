/*
 * Wraps the audio recording dialog layout with typed references to its wave view, close and record
 * buttons, circular progress view, record button container, hint, time and title texts, and cancel
 * hint area. inflate creates the view tree and hands the root to bind. bind resolves all nine
 * children in turn and throws a NullPointerException naming the first one that is missing. No
 * instance exists unless every lookup succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AudioWaveView;
import com.qualazo.qualazo.widget.CircularProgressView;

/**
 * Holds the root and nine child views. Every field is final, so one binding always refers to the
 * same view tree.
 */
public final class AudioRecordDialogBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final AudioWaveView audioWaveView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final CircularProgressView circularProgress;

  @NonNull
  public final FrameLayout layoutRecordButton;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewCancelHint;

  /**
   * Only bind calls this, so every argument has already been checked for null before it gets here.
   */
  private AudioRecordDialogBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AudioWaveView audioWaveView, @NonNull ImageView btnClose,
      @NonNull ImageView btnRecord, @NonNull CircularProgressView circularProgress,
      @NonNull FrameLayout layoutRecordButton, @NonNull TextView tvHint, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout viewCancelHint) {
    this.rootView = rootView;
    this.audioWaveView = audioWaveView;
    this.btnClose = btnClose;
    this.btnRecord = btnRecord;
    this.circularProgress = circularProgress;
    this.layoutRecordButton = layoutRecordButton;
    this.tvHint = tvHint;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewCancelHint = viewCancelHint;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching, so the root has no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view; attaching, if
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.dialog_audio_record, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRecordDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Nine lookups in fixed order; a break skips all later ones. With btnRecord and tvTime both
    // absent, the message names btnRecord only, because it is checked third and tvTime seventh.
    missingId: {
      id = R.id.audioWaveView;
      AudioWaveView audioWaveView = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      CircularProgressView circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.layoutRecordButton;
      FrameLayout layoutRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordButton == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewCancelHint;
      ConstraintLayout viewCancelHint = ViewBindings.findChildViewById(rootView, id);
      if (viewCancelHint == null) {
        break missingId;
      }

      // The cast needs a ShapeConstraintLayout root; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new AudioRecordDialogBinding((ShapeConstraintLayout) rootView, audioWaveView, btnClose,
          btnRecord, circularProgress, layoutRecordButton, tvHint, tvTime, tvTitle,
          viewCancelHint);
    }
    // id keeps the value of the lookup that broke out, so getResourceName gives the full resource
    // name of that missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
