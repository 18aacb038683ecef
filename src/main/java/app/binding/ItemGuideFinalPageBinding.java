/*
 * Gives typed access to the button and the Lottie animation view of item_guide_final_page, which
 * has a LinearLayout root. inflate builds the tree and calls bind. bind finds btnGotIt, then
 * lottieView, and returns the holder, or throws an exception naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

/**
 * Holds the views of item_guide_final_page. Every view is required, and a bound instance has none null.
 */
public final class ItemGuideFinalPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnGotIt;

  @NonNull
  public final LottieAnimationView lottieView;

  private ItemGuideFinalPageBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btnGotIt, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideFinalPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideFinalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the parent contributes only layout params. A null parent
    // combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_guide_final_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideFinalPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A return ends this block on success, so the code after it runs only after a break, with id
    // set to the failed lookup.
    missingId: {
      id = R.id.btnGotIt;
      ShapeButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.lottieView;
      // The typed local casts the found view, so a view of another class under lottieView throws
      // ClassCastException instead of the missing-view exception.
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a missing child is reported before a
      // wrong root class.
      return new ItemGuideFinalPageBinding((LinearLayout) rootView, btnGotIt, lottieView);
    }
    // Example: if btnGotIt is missing, lottieView is never searched and the message ends in
    // id/btnGotIt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
