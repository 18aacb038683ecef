/*
 * Wraps the audio preview and upload dialog layout with typed references to its waveform view,
 * back and play buttons, re-upload and upload buttons, wave container and title. Callers get an
 * instance from inflate or bind. inflate builds the view tree and passes its root to bind. bind
 * looks up each required child and returns a filled binding, or throws and names the first child
 * it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AudioWaveformView;

/**
 * Every field is final and set once by the private constructor, so a binding never changes after
 * bind returns it.
 */
public final class AudioPreviewUploadDialogBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final AudioWaveformView audioWaveformView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ShapeTextView btnReUpload;

  @NonNull
  public final ShapeTextView btnUploadToLocket;

  @NonNull
  public final ShapeConstraintLayout layoutWaveContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build one, and only after every lookup has succeeded.
   */
  private AudioPreviewUploadDialogBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AudioWaveformView audioWaveformView, @NonNull ImageView btnBack,
      @NonNull ImageView btnPlay, @NonNull ShapeTextView btnReUpload,
      @NonNull ShapeTextView btnUploadToLocket,
      @NonNull ShapeConstraintLayout layoutWaveContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.audioWaveformView = audioWaveformView;
    this.btnBack = btnBack;
    this.btnPlay = btnPlay;
    this.btnReUpload = btnReUpload;
    this.btnUploadToLocket = btnUploadToLocket;
    this.layoutWaveContainer = layoutWaveContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPreviewUploadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPreviewUploadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done below, so the inflater returns the
    // inflated layout itself rather than the parent; parent is still passed so its layout params
    // are generated for the root.
    View root = inflater.inflate(R.layout.dialog_audio_preview_upload, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPreviewUploadDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first null breaks out; if both btnPlay and tvTitle are
    // missing, only btnPlay's id is reported.
    missingId: {
      id = R.id.audioWaveformView;
      AudioWaveformView audioWaveformView = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveformView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnReUpload;
      ShapeTextView btnReUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnReUpload == null) {
        break missingId;
      }

      id = R.id.btnUploadToLocket;
      ShapeTextView btnUploadToLocket = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadToLocket == null) {
        break missingId;
      }

      id = R.id.layoutWaveContainer;
      ShapeConstraintLayout layoutWaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaveContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout's root must be a ShapeConstraintLayout; any other root type throws
      // ClassCastException here, after all seven children were found.
      return new AudioPreviewUploadDialogBinding((ShapeConstraintLayout) rootView, audioWaveformView,
          btnBack, btnPlay, btnReUpload, btnUploadToLocket, layoutWaveContainer, tvTitle);
    }
    // Reached only through break, when id still holds the failed lookup's id, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
