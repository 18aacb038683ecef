/*
 * Binds the dialog_guide_tutorial_flow layout: a close image, a ViewPager2 and an included page
 * that is wrapped in its own SuccessDialogBinding. inflate builds the tree unattached, optionally
 * adds it to a parent, and passes the root to bind. bind checks ivClose, then successPageContent,
 * then viewPager. Only a failure on one of these three ids ends in this class's error path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.qualazo.qualazo.R;

public final class GuideTutorialFlowBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView closeImage;

  /**
   * Nested binding over the view found at R.id.successPageContent; its inner views are reached
   * through it.
   */
  @NonNull
  public final SuccessDialogBinding successPage;

  @NonNull
  public final ViewPager2 viewPager;

  private GuideTutorialFlowBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ImageView closeImage, @NonNull SuccessDialogBinding successPage,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.successPage = successPage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideTutorialFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideTutorialFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_guide_tutorial_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideTutorialFlowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The included page must be found before it can be bound; a missing successPageContent
      // breaks out here, and viewPager is then never checked.
      id = R.id.successPageContent;
      View successPageContent = ViewBindings.findChildViewById(rootView, id);
      if (successPageContent == null) {
        break missingId;
      }
      // Any exception thrown inside SuccessDialogBinding.bind leaves this method directly, before
      // viewPager is looked up.
      SuccessDialogBinding successPage = SuccessDialogBinding.bind(successPageContent);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ShapeLinearLayout root.
      return new GuideTutorialFlowBinding((ShapeLinearLayout) rootView, closeImage, successPage,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
