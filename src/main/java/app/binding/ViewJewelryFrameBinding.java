/*
 * Gives typed references to the views of the view_jewelry_frame layout, whose root is a
 * ConstraintLayout. The views are an ImageSwitcher, a frame image, a Lottie animation and a media3
 * PlayerView. inflate builds the tree and passes its root to bind. bind finds each child in a
 * fixed order and builds the holder only when all four are present. Otherwise it throws an error
 * naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

public final class ViewJewelryFrameBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final ImageView jewelryFrame;

  @NonNull
  public final LottieAnimationView lottieAiGenerating;

  @NonNull
  public final PlayerView playerViewContent;

  private ViewJewelryFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageSwitcher imageSwitcher, @NonNull ImageView jewelryFrame,
      @NonNull LottieAnimationView lottieAiGenerating, @NonNull PlayerView playerViewContent) {
    this.rootView = rootView;
    this.imageSwitcher = imageSwitcher;
    this.jewelryFrame = jewelryFrame;
    this.lottieAiGenerating = lottieAiGenerating;
    this.playerViewContent = playerViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate method here, so callers always supply a parent argument (possibly null) and
   * decide whether to attach.
   */
  @NonNull
  public static ViewJewelryFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout params; addView runs only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_jewelry_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJewelryFrameBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // The ImageSwitcher is only located here; its view factory and animations are left to the
      // caller.
      id = R.id.imageSwitcher;
      ImageSwitcher imageSwitcher = (ImageSwitcher) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = R.id.ivJewelryFrame;
      // The field is named jewelryFrame but the ID is ivJewelryFrame, so renaming either alone
      // breaks the lookup or its callers.
      ImageView jewelryFrame = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (jewelryFrame == null) {
        break missingId;
      }

      id = R.id.lottieAiGenerating;
      LottieAnimationView lottieAiGenerating = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lottieAiGenerating == null) {
        break missingId;
      }

      id = R.id.playerViewContent;
      PlayerView playerViewContent = (PlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playerViewContent == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the root must be a ConstraintLayout or the cast
      // throws.
      return new ViewJewelryFrameBinding((ConstraintLayout) rootView, imageSwitcher, jewelryFrame,
          lottieAiGenerating, playerViewContent);
    }
    // id keeps the failing ID. If imageSwitcher and ivJewelryFrame are found but
    // lottieAiGenerating is not, the message names lottieAiGenerating and playerViewContent is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
