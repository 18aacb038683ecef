/*
 * Binds the views of the dialog_crop_result layout to typed fields, so callers can reach them
 * without doing their own lookups. Both inflate overloads build the view tree and hand its root to
 * bind. bind looks up the seven required children by id in a fixed order, then either builds the
 * instance or throws on the first one that is missing. All fields are final and set once by the
 * private constructor, so an instance can only come from bind.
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
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

public final class CropResultBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnAiGenerate;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ShapeTextView btnPreview;

  /**
   * Filled from R.id.lottieAiGen, whose name differs from this field's.
   */
  @NonNull
  public final LottieAnimationView aiGenAnimation;

  @NonNull
  public final PlayerView playerView;

  /**
   * Filled from R.id.rv_images.
   */
  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final TextView hintText;

  private CropResultBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull FrameLayout btnAiGenerate, @NonNull ImageView btnClose,
      @NonNull ShapeTextView btnPreview, @NonNull LottieAnimationView aiGenAnimation,
      @NonNull PlayerView playerView, @NonNull RecyclerView imagesRecyclerView,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.btnAiGenerate = btnAiGenerate;
    this.btnClose = btnClose;
    this.btnPreview = btnPreview;
    this.aiGenAnimation = aiGenAnimation;
    this.playerView = playerView;
    this.imagesRecyclerView = imagesRecyclerView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; passing parent only lets its layout params apply to the root.
    // A true attachToParent with a null parent fails at addView, so callers must not combine them.
    View root = inflater.inflate(R.layout.dialog_crop_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnAiGenerate;
      FrameLayout btnAiGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnAiGenerate == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      ShapeTextView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.lottieAiGen;
      LottieAnimationView aiGenAnimation = ViewBindings.findChildViewById(rootView, id);
      if (aiGenAnimation == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView imagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ShapeConstraintLayout; any other root type throws
      // ClassCastException, but only after all seven lookups have succeeded.
      return new CropResultBinding((ShapeConstraintLayout) rootView, btnAiGenerate, btnClose,
          btnPreview, aiGenAnimation, playerView, imagesRecyclerView, hintText);
    }
    // Reached only through a break, so id still holds the view that failed. For example, if
    // btnClose is absent, the message ends with the full resource name of btnClose and tvHint and
    // the rest are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
