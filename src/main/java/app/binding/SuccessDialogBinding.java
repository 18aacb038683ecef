/*
 * Wraps a success dialog layout with typed references to its button and animation view. There is
 * no inflate method, so the caller inflates the layout and passes its root to bind, which finds
 * both children or throws and names the missing one.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

public final class SuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnIKnow;

  @NonNull
  public final LottieAnimationView lottieSuccess;

  /**
   * Only bind creates instances, so both child arguments have already been checked for null.
   */
  private SuccessDialogBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btnIKnow,
      @NonNull LottieAnimationView lottieSuccess) {
    this.rootView = rootView;
    this.btnIKnow = btnIKnow;
    this.lottieSuccess = lottieSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The value found under the btnIKonw id is stored in the btnIKnow field.
      id = R.id.btnIKonw;
      ShapeButton btnIKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnIKnow == null) {
        break missingId;
      }

      id = R.id.lottieSuccess;
      LottieAnimationView lottieSuccess = ViewBindings.findChildViewById(rootView, id);
      if (lottieSuccess == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown once both children have
      // been found.
      return new SuccessDialogBinding((LinearLayout) rootView, btnIKnow, lottieSuccess);
    }
    // id still holds whichever of the two lookups broke out, and that id is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
