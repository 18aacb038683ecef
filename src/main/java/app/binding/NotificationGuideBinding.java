/*
 * Binds the activity_notifition_guide screen: an image, a tips text, a to_set text and an embedded
 * top bar. inflate creates the tree and bind resolves each child by ID in order. The top bar is
 * found as a plain View and then wrapped in its own TopBarBinding, so its inner views are reached
 * through topbarBinding instead of direct fields. Any missing child ends bind with an exception
 * naming that ID.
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

public final class NotificationGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationIv;

  @NonNull
  public final TextView toSet;

  /**
   * A nested binding rather than a view; its root is the child found under
   * R.id.qualazo_topbar_layout.
   */
  @NonNull
  public final TopBarBinding topbarBinding;

  @NonNull
  public final TextView tvTips;

  private NotificationGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationIv, @NonNull TextView toSet,
      @NonNull TopBarBinding topbarBinding, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.notificationIv = notificationIv;
    this.toSet = toSet;
    this.topbarBinding = topbarBinding;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the screen root, not the parent, is returned and can be passed to
    // bind.
    View root = inflater.inflate(R.layout.activity_notifition_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first missing ID; later views are not searched
    // once one fails.
    missingId: {
      id = R.id.notificationIv;
      ImageView notificationIv = ViewBindings.findChildViewById(rootView, id);
      if (notificationIv == null) {
        break missingId;
      }

      id = R.id.to_set;
      TextView toSet = ViewBindings.findChildViewById(rootView, id);
      if (toSet == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      View topbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (topbarBinding == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so TopBarBinding.bind is never handed a null
      // view.
      TopBarBinding binding_topbarBinding = TopBarBinding.bind(topbarBinding);

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root for this screen.
      return new NotificationGuideBinding((ConstraintLayout) rootView, notificationIv, toSet,
          binding_topbarBinding, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name of the ID that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
