/*
 * Wraps the views of the nfc_media_list_item layout, a LinearLayout root with six required
 * children, in one object with a public final field per child. Either inflate overload builds the
 * view tree and hands it to bind, which looks up each child by id and builds the binding only when
 * all six are present. bind can also be called directly on a view that is already inflated. The
 * private constructor sets every field once, so a binding never changes which views it points at.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public final class NfcMediaListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultIcon;

  @NonNull
  public final TextView defaultTv;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final RoundImageView itemIv;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView videoIcon;

  private NfcMediaListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView defaultIcon,
      @NonNull TextView defaultTv, @NonNull TextView infoTv, @NonNull RoundImageView itemIv,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.defaultIcon = defaultIcon;
    this.defaultTv = defaultTv;
    this.infoTv = infoTv;
    this.itemIv = itemIv;
    this.itemLayout = itemLayout;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcMediaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes from XML are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcMediaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; the addView below does
    // any attaching, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.nfc_media_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcMediaListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id names the
    // first missing view. For example, if defaultIcon and defaultTv are found but
    // nfc_media_item_info_tv is not, the message ends with that id's full resource name and the
    // two found views are dropped.
    missingId: {
      id = R.id.nfc_media_item_default_icon;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.nfc_media_item_default_tv;
      TextView defaultTv = ViewBindings.findChildViewById(rootView, id);
      if (defaultTv == null) {
        break missingId;
      }

      id = R.id.nfc_media_item_info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.nfc_media_item_iv;
      RoundImageView itemIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.nfc_media_item_layout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.nfc_media_item_video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // If bind is given a root that is not a LinearLayout, this cast throws ClassCastException
      // even when all six children were found.
      return new NfcMediaListItemBinding((LinearLayout) rootView, defaultIcon, defaultTv, infoTv,
          itemIv, itemLayout, videoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
