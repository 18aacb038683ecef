/*
 * Gives typed references to the four views of the dialog_inside_pic_black layout: a close icon, a
 * title and two option text views, under a LinearLayout root. inflate builds the tree and passes
 * its root to bind. bind finds each child in a fixed order and builds the holder only when all
 * four are present. Otherwise it throws an error naming the first absent ID.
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

import com.qualazo.qualazo.R;

public final class DialogInsidePicBlackBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView picAlbumTv;

  @NonNull
  public final TextView picCameraTv;

  private DialogInsidePicBlackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogClose, @NonNull TextView dialogTitle, @NonNull TextView picAlbumTv,
      @NonNull TextView picCameraTv) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogTitle = dialogTitle;
    this.picAlbumTv = picAlbumTv;
    this.picCameraTv = picCameraTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsidePicBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root has no parent-derived layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsidePicBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout params; addView runs only when
    // attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_inside_pic_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsidePicBlackBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookup order sets which ID is reported when several are absent; dialog_close is checked
      // first.
      id = R.id.dialog_close;
      ImageView dialogClose = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      TextView dialogTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.pic_album_tv;
      TextView picAlbumTv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (picAlbumTv == null) {
        break missingId;
      }

      id = R.id.pic_camera_tv;
      TextView picCameraTv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (picCameraTv == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogInsidePicBlackBinding((LinearLayout) rootView, dialogClose, dialogTitle,
          picAlbumTv, picCameraTv);
    }
    // id holds the ID that failed. If dialog_close and dialog_title_tv are found but pic_album_tv
    // is not, the message names pic_album_tv, and pic_camera_tv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
