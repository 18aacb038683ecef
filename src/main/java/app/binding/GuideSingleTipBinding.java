/*
 * Gives typed access to the eight required child views of the dialog_guide_single_tip layout,
 * whose root is a ShapeLinearLayout. Callers go through inflate, which always builds the tree
 * unattached, optionally adds it to the parent, and then calls bind. bind resolves the ids one
 * after another and throws on the first one it cannot find, naming it. A returned instance
 * therefore has every field non-null.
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

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.qualazo.qualazo.R;

public final class GuideSingleTipBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeButton gotItButton;

  /**
   * Found under R.id.ivBanner. The layout must declare this rounded-corner image class there, or
   * the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundCornerImageView bannerImage;

  @NonNull
  public final ImageView closeImage;

  /**
   * Filled from R.id.lottieView.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView bottomLinkText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Filled from R.id.tvOverlayText.
   */
  @NonNull
  public final TextView overlayText;

  @NonNull
  public final TextView titleText;

  private GuideSingleTipBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeButton gotItButton, @NonNull RoundCornerImageView bannerImage,
      @NonNull ImageView closeImage, @NonNull LottieAnimationView animationView,
      @NonNull TextView bottomLinkText, @NonNull TextView descriptionText,
      @NonNull TextView overlayText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.gotItButton = gotItButton;
    this.bannerImage = bannerImage;
    this.closeImage = closeImage;
    this.animationView = animationView;
    this.bottomLinkText = bottomLinkText;
    this.descriptionText = descriptionText;
    this.overlayText = overlayText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideSingleTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideSingleTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching is done by hand below so that bind always
    // receives the layout's own root, not the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_guide_single_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideSingleTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order, so when several views are missing only the first is
      // reported: btnGotIt before ivBanner, ivBanner before ivClose, and so on down to tvTitle.
      id = R.id.btnGotIt;
      ShapeButton gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      RoundCornerImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tvBottomLink;
      TextView bottomLinkText = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinkText == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvOverlayText;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must really be a ShapeLinearLayout; otherwise this cast throws after all eight
      // lookups pass.
      return new GuideSingleTipBinding((ShapeLinearLayout) rootView, gotItButton, bannerImage,
          closeImage, animationView, bottomLinkText, descriptionText, overlayText, titleText);
    }
    // The message carries the resource name, not the number, of the id left in place by the last
    // assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
