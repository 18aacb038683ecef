/*
 * Binds the activity_meida_list layout, whose root is a LinearLayout, to its back button, info
 * text and item container. inflate builds the tree and passes the root to bind, which looks the
 * three children up in order. bind either builds the binding or throws naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class MediaListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView infoText;

  /**
   * Declared as LinearLayout, so callers get LinearLayout methods on it without casting.
   */
  @NonNull
  public final LinearLayout itemContainer;

  private MediaListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView infoText, @NonNull LinearLayout itemContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.infoText = infoText;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attachment, so the root's layout_ attributes are not applied
    // at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_meida_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // If, for example, nfc_media_list_info_tv is missing, the block exits with id set to it, the
    // item container is never searched, and the message below names that id.
    missingId: {
      id = R.id.nfc_media_list_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nfc_media_list_info_tv;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.nfc_media_list_item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another class fails with ClassCastException
      // here, after all three lookups succeed.
      return new MediaListBinding((LinearLayout) rootView, backButton, infoText, itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
