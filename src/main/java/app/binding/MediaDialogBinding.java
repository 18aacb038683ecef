/*
 * Gives typed access to the three text views of media_dialog, whose root is a LinearLayout:
 * album_button, camera_button and title. inflate builds the tree and hands it to bind. bind looks
 * the views up in that order and returns the holder, or throws an exception naming the first id
 * with no view.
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

/**
 * Holds the views of media_dialog. Every view is required, and a bound instance has none null.
 */
public final class MediaDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a TextView, not a Button. The lookup casts the album_button view to TextView, as
   * it does for cameraButton.
   */
  @NonNull
  public final TextView albumButton;

  @NonNull
  public final TextView cameraButton;

  @NonNull
  public final TextView title;

  private MediaDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView albumButton, @NonNull TextView cameraButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.albumButton = albumButton;
    this.cameraButton = cameraButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and addView attaches the view once when
    // requested. attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.media_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The block ends in a return, so the code after it runs only after a break, with id set to the
    // failed lookup.
    missingId: {
      id = R.id.album_button;
      TextView albumButton = ViewBindings.findChildViewById(rootView, id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.camera_button;
      TextView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      // Example: if title is the only missing view, the two buttons are found, id is R.id.title at
      // the break, and the message ends in id/title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after every child has been found.
      return new MediaDialogBinding((LinearLayout) rootView, albumButton, cameraButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
