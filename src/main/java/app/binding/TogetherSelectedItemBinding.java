/*
 * Binds together_selected_item, a ConstraintLayout with a city TextView and a delete ImageView.
 * Unlike the other bindings here, it offers only the three-argument inflate, so each caller states
 * the parent and whether to attach. bind requires both children and throws a NullPointerException
 * naming the first one missing.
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

import com.qualazo.qualazo.R;

public final class TogetherSelectedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView togetherSelectedCity;

  @NonNull
  public final ImageView togetherSelectedDelete;

  private TogetherSelectedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView togetherSelectedCity, @NonNull ImageView togetherSelectedDelete) {
    this.rootView = rootView;
    this.togetherSelectedCity = togetherSelectedCity;
    this.togetherSelectedDelete = togetherSelectedDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TogetherSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent's LayoutParams apply. With attachToParent false the caller
    // attaches the view later; with true, a non-null parent is required.
    View root = inflater.inflate(R.layout.together_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TogetherSelectedItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in id.
    int id;
    missingId: {
      id = R.id.together_selected_city;
      TextView togetherSelectedCity = ViewBindings.findChildViewById(rootView, id);
      if (togetherSelectedCity == null) {
        break missingId;
      }

      id = R.id.together_selected_delete;
      ImageView togetherSelectedDelete = ViewBindings.findChildViewById(rootView, id);
      if (togetherSelectedDelete == null) {
        break missingId;
      }

      // Both children were found, but the root must still be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new TogetherSelectedItemBinding((ConstraintLayout) rootView, togetherSelectedCity,
          togetherSelectedDelete);
    }
    // For example, a layout lacking together_selected_city gives a message ending in
    // :id/together_selected_city, and the delete view is then not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
