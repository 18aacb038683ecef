/*
 * Builds the holder for activity_lct_virtual_intro. inflate creates the view tree and passes it to
 * bind, which looks up btn_continue under the root and either returns the holder or throws an
 * exception that names the missing id.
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
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

/**
 * Holds the views of activity_lct_virtual_intro. Every view is required, and a bound instance has none null.
 */
public final class ActivityLctVirtualIntroBinding implements ViewBinding {
  /**
   * This is the top view of the layout. bind casts the view it is given to ConstraintLayout, so a
   * root of any other class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView btnContinue;

  private ActivityLctVirtualIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeTextView btnContinue) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLctVirtualIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLctVirtualIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies layout params.
    // addView does the attaching below. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_lct_virtual_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLctVirtualIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue;
      ShapeTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      return new ActivityLctVirtualIntroBinding((ConstraintLayout) rootView, btnContinue);
    }
    // getResourceName returns the full resource name, so a missing button gives a message ending
    // in id/btn_continue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
