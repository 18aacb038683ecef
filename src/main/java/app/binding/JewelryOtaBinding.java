/*
 * Maps the activity_jewelry_ota layout, a ConstraintLayout root holding one animation view, one
 * image and six text views, onto public final fields. Callers get an instance from inflate, which
 * inflates unattached, optionally adds the root to a given parent, and then calls bind. bind walks
 * the eight ids in order. It either constructs the binding or throws a NullPointerException naming
 * the first view that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

public final class JewelryOtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.animation_view.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView otaDetailText;

  /**
   * Typed as a TextView although its id is ota_know_btn, so only TextView members are available
   * through this field.
   */
  @NonNull
  public final TextView otaKnowButton;

  /**
   * Also a TextView, found under ota_later_btn.
   */
  @NonNull
  public final TextView otaLaterButton;

  @NonNull
  public final ImageView otaMainImage;

  @NonNull
  public final TextView otaNoteInfoText;

  @NonNull
  public final TextView otaProgressText;

  @NonNull
  public final TextView otaTitleText;

  private JewelryOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView otaDetailText,
      @NonNull TextView otaKnowButton, @NonNull TextView otaLaterButton,
      @NonNull ImageView otaMainImage, @NonNull TextView otaNoteInfoText,
      @NonNull TextView otaProgressText, @NonNull TextView otaTitleText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.otaDetailText = otaDetailText;
    this.otaKnowButton = otaKnowButton;
    this.otaLaterButton = otaLaterButton;
    this.otaMainImage = otaMainImage;
    this.otaNoteInfoText = otaNoteInfoText;
    this.otaProgressText = otaProgressText;
    this.otaTitleText = otaTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JewelryOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JewelryOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; with attachToParent true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.activity_jewelry_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JewelryOtaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both animation_view and ota_title_tv are
      // missing, only animation_view appears in the message.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.ota_detail_tv;
      TextView otaDetailText = ViewBindings.findChildViewById(rootView, id);
      if (otaDetailText == null) {
        break missingId;
      }

      id = R.id.ota_know_btn;
      TextView otaKnowButton = ViewBindings.findChildViewById(rootView, id);
      if (otaKnowButton == null) {
        break missingId;
      }

      id = R.id.ota_later_btn;
      TextView otaLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (otaLaterButton == null) {
        break missingId;
      }

      id = R.id.ota_main_iv;
      ImageView otaMainImage = ViewBindings.findChildViewById(rootView, id);
      if (otaMainImage == null) {
        break missingId;
      }

      id = R.id.ota_note_info_tv;
      TextView otaNoteInfoText = ViewBindings.findChildViewById(rootView, id);
      if (otaNoteInfoText == null) {
        break missingId;
      }

      id = R.id.ota_progress_tv;
      TextView otaProgressText = ViewBindings.findChildViewById(rootView, id);
      if (otaProgressText == null) {
        break missingId;
      }

      id = R.id.ota_title_tv;
      TextView otaTitleText = ViewBindings.findChildViewById(rootView, id);
      if (otaTitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new JewelryOtaBinding((ConstraintLayout) rootView, animationView, otaDetailText,
          otaKnowButton, otaLaterButton, otaMainImage, otaNoteInfoText, otaProgressText,
          otaTitleText);
    }
    // id still holds the last id assigned before the break, so the resource name matches the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
