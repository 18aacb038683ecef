/*
 * Binds the together_city_item layout, a LinearLayout root holding one required TextView. Only the
 * three-argument inflate exists, so callers always supply a parent argument, which may be null.
 * Inflation is unattached, and bind either returns the binding or throws naming together_city.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class TogetherCityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView togetherCityText;

  private TogetherCityItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView togetherCityText) {
    this.rootView = rootView;
    this.togetherCityText = togetherCityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TogetherCityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; a non-null parent still lends its layout params to the root.
    View root = inflater.inflate(R.layout.together_city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TogetherCityItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.together_city;
      TextView togetherCityText = ViewBindings.findChildViewById(rootView, id);
      if (togetherCityText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new TogetherCityItemBinding((LinearLayout) rootView, togetherCityText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
