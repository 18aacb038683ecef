/*
 * Binds the together_province_item layout, whose ConstraintLayout root also serves as the
 * container field. The three-argument inflate inflates unattached, optionally adds the root to
 * parent, and calls bind. bind casts the root first, then looks up count, line and name in that
 * order, and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class TogetherProvinceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, not a looked-up child; getRoot and this field return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView provinceCountText;

  /**
   * A plain View found under together_province_line; no subtype is required.
   */
  @NonNull
  public final View provinceLine;

  @NonNull
  public final TextView provinceNameText;

  private TogetherProvinceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView provinceCountText,
      @NonNull View provinceLine, @NonNull TextView provinceNameText) {
    this.rootView = rootView;
    this.container = container;
    this.provinceCountText = provinceCountText;
    this.provinceLine = provinceLine;
    this.provinceNameText = provinceNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TogetherProvinceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.together_province_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TogetherProvinceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // missing-id check runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.together_province_count;
      TextView provinceCountText = ViewBindings.findChildViewById(rootView, id);
      if (provinceCountText == null) {
        break missingId;
      }

      id = R.id.together_province_line;
      View provinceLine = ViewBindings.findChildViewById(rootView, id);
      if (provinceLine == null) {
        break missingId;
      }

      id = R.id.together_province_name;
      TextView provinceNameText = ViewBindings.findChildViewById(rootView, id);
      if (provinceNameText == null) {
        break missingId;
      }

      // container is passed twice, once as the root and once as the field.
      return new TogetherProvinceItemBinding(container, container,
          provinceCountText, provinceLine, provinceNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
