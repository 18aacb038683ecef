/*
 * Gives typed access to the banner image and the button of item_guide_intro_page, which has a
 * LinearLayout root. inflate builds the tree and calls bind. bind looks up bannerImage, then
 * btnTryYourself, and returns the holder, or throws an exception naming the first id that has no
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

/**
 * Holds the views of item_guide_intro_page. Every view is required, and a bound instance has none null.
 */
public final class ItemGuideIntroPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ShapeButton btnTryYourself;

  private ItemGuideIntroPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerImage, @NonNull ShapeButton btnTryYourself) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.btnTryYourself = btnTryYourself;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideIntroPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideIntroPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with the parent used only for layout params. Attaching
    // happens only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.item_guide_intro_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideIntroPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // On success the return inside the block leaves the method. The code after the block is
    // reached only through a break, with id set to the failed lookup.
    missingId: {
      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.btnTryYourself;
      // Assigning to a ShapeButton local casts the result, so a view of another class under
      // btnTryYourself throws ClassCastException here.
      ShapeButton btnTryYourself = ViewBindings.findChildViewById(rootView, id);
      if (btnTryYourself == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once both children exist.
      return new ItemGuideIntroPageBinding((LinearLayout) rootView, bannerImage, btnTryYourself);
    }
    // Example: if bannerImage is present but btnTryYourself is absent, id was reassigned before
    // the second lookup, so the message ends in id/btnTryYourself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
