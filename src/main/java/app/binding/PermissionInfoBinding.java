/*
 * Binds the fragment_permission_info layout, whose root must be a ConstraintLayout, to its content
 * text, icon and title views. inflate builds the tree from that layout and passes its root to
 * bind. bind looks the three children up in a fixed order and either builds the binding or throws
 * naming the first missing id.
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

public final class PermissionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only way to get an instance; it stores each view as given.
   */
  private PermissionInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentText,
      @NonNull ImageView iconImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root; when attachToParent is
    // true, parent must be non-null, since the root is added to it.
    View root = inflater.inflate(R.layout.fragment_permission_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // If, for example, permission_info_icon_iv is absent, the block exits with id set to it, the
    // title is never searched, and the exception below names that id.
    missingId: {
      id = R.id.permission_info_content_tv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.permission_info_icon_iv;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.permission_info_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, so a wrong root class fails
      // with ClassCastException rather than the missing-id message.
      return new PermissionInfoBinding((ConstraintLayout) rootView, contentText, iconImage,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
