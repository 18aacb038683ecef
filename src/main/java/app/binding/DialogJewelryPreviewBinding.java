/*
 * Gives typed references to the views of the dialog_jewelry_preview layout, whose root is a
 * ShapeConstraintLayout. The views are a back button, an upload-progress text button, a glow
 * image, a custom JewelryFrameView, a Lottie animation and a tips text. inflate builds the tree
 * and passes its root to bind. bind finds each child in a fixed order, casts it to its declared
 * class and builds the holder only when all six are found. Otherwise it throws an error naming the
 * first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.JewelryFrameView;

public final class DialogJewelryPreviewBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root is a ShapeConstraintLayout rather than a plain ConstraintLayout; bind casts to it, so
   * the layout's root must be that class.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ShapeTextView btnUploadProgress;

  @NonNull
  public final ImageView ivGlowOuter;

  @NonNull
  public final JewelryFrameView jewelryFrameView;

  @NonNull
  public final LottieAnimationView lavUploadProgress;

  @NonNull
  public final TextView tvTips;

  private DialogJewelryPreviewBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ShapeTextView btnUploadProgress,
      @NonNull ImageView ivGlowOuter, @NonNull JewelryFrameView jewelryFrameView,
      @NonNull LottieAnimationView lavUploadProgress, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnUploadProgress = btnUploadProgress;
    this.ivGlowOuter = ivGlowOuter;
    this.jewelryFrameView = jewelryFrameView;
    this.lavUploadProgress = lavUploadProgress;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJewelryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJewelryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a given parent only supplies layout params; attaching happens
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_jewelry_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJewelryPreviewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The field is named btnUploadProgress but the ID is btnUploadProgressButton; renaming
      // either side alone breaks the lookup or the field's callers.
      id = R.id.btnUploadProgressButton;
      // The view must be a ShapeTextView; a plain TextView under this ID would throw
      // ClassCastException here.
      ShapeTextView btnUploadProgress = (ShapeTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnUploadProgress == null) {
        break missingId;
      }

      id = R.id.ivGlowOuter;
      ImageView ivGlowOuter = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivGlowOuter == null) {
        break missingId;
      }

      id = R.id.jewelryFrameView;
      // The custom JewelryFrameView is only located here; it is not configured.
      JewelryFrameView jewelryFrameView = (JewelryFrameView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (jewelryFrameView == null) {
        break missingId;
      }

      id = R.id.lavUploadProgress;
      // The Lottie view is only located here; loading or playing an animation is left to the
      // caller.
      LottieAnimationView lavUploadProgress = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lavUploadProgress == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Built only when all six lookups succeed; the ShapeConstraintLayout cast on the root is the
      // last check.
      return new DialogJewelryPreviewBinding((ShapeConstraintLayout) rootView, btnBack,
          btnUploadProgress, ivGlowOuter, jewelryFrameView, lavUploadProgress, tvTips);
    }
    // id holds the failing ID. If btnBack is found but btnUploadProgressButton is not, the message
    // names btnUploadProgressButton and the remaining four lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
