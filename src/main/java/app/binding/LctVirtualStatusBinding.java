/*
 * Gives typed access to the three views of the lct_virtual_status layout, which has a
 * ConstraintLayout root: btn_contact, tv_help and tv_title. inflate builds the tree and passes it
 * to bind. bind finds the views in that order and returns a holder with all of them, or throws an
 * exception naming the first id not found.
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
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

/**
 * Holds the views of lct_virtual_status. Every view is required, and a bound instance has none null.
 */
public final class LctVirtualStatusBinding implements ViewBinding {
  /**
   * This is the layout's top view. bind casts it to ConstraintLayout, so any other root class
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView btnContact;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTitle;

  private LctVirtualStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeTextView btnContact, @NonNull TextView tvHelp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContact = btnContact;
    this.tvHelp = tvHelp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LctVirtualStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until a container adds the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LctVirtualStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only lends layout params. addView below does the
    // attaching, and a null parent with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.lct_virtual_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LctVirtualStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A return ends this block on success, so falling through to the code after it means a break
    // happened, with id naming the view that failed.
    missingId: {
      id = R.id.btn_contact;
      ShapeTextView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      // Example: if tv_help is missing, btn_contact was found, tv_title is never searched, and the
      // message ends in id/tv_help.
      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found.
      return new LctVirtualStatusBinding((ConstraintLayout) rootView, btnContact, tvHelp, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
