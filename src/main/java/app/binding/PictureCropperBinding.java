/*
 * Binds the activity_picture_cropper layout, a ConstraintLayout root holding a UCropView and an
 * included top bar. bind finds the cropper by id, then finds the bar's root view and passes it to
 * TopBarBinding.bind, which nests a second binding in topbarLayout. inflate creates the tree and
 * delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.yalantis.ucrop.view.UCropView;

public final class PictureCropperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UCropView cropperView;

  /**
   * This is a nested binding, not a single view, so the bar's children are reached through
   * topbarLayout's own fields.
   */
  @NonNull
  public final TopBarBinding topbarLayout;

  private PictureCropperBinding(@NonNull ConstraintLayout rootView, @NonNull UCropView cropperView,
      @NonNull TopBarBinding topbarLayout) {
    this.rootView = rootView;
    this.cropperView = cropperView;
    this.topbarLayout = topbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureCropperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureCropperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.picture_cropper_ucrop;
      UCropView cropperView = ViewBindings.findChildViewById(rootView, id);
      if (cropperView == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      // The bar is fetched as a plain View because only its presence is checked here. Its inner
      // views are resolved by TopBarBinding.bind on the next line, which runs only after this null
      // check passes.
      View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualazoTopbarLayout == null) {
        break missingId;
      }
      TopBarBinding topbarLayout = TopBarBinding.bind(qualazoTopbarLayout);

      return new PictureCropperBinding((ConstraintLayout) rootView, cropperView, topbarLayout);
    }
    // id still holds whichever of picture_cropper_ucrop or qualazo_topbar_layout failed, so the
    // exception names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
