/*
 * Wraps the custom_reminder_pull_holder_layout view tree, whose root is a ConstraintLayout, in an
 * object that exposes seven child views: two images, three texts, a nested ConstraintLayout and a
 * plain View. inflate parses the layout against the given parent, optionally adds the result to
 * it, and then defers to bind. bind resolves each child by id and either returns a complete holder
 * or throws. Callers must supply both the parent and the attach flag to inflate.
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

public final class CustomReminderPullHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customPullBgIv;

  @NonNull
  public final ConstraintLayout customPullHolderBgRl;

  @NonNull
  public final TextView customSecretCreateTv;

  @NonNull
  public final ImageView customSecretIcon;

  @NonNull
  public final TextView customSecretInfo;

  @NonNull
  public final TextView customSecretViewTv;

  /**
   * Held as a plain View, so any view type under this id is accepted without a cast failure.
   */
  @NonNull
  public final View viewBottom;

  private CustomReminderPullHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customPullBgIv, @NonNull ConstraintLayout customPullHolderBgRl,
      @NonNull TextView customSecretCreateTv, @NonNull ImageView customSecretIcon,
      @NonNull TextView customSecretInfo, @NonNull TextView customSecretViewTv,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.customPullBgIv = customPullBgIv;
    this.customPullHolderBgRl = customPullHolderBgRl;
    this.customSecretCreateTv = customSecretCreateTv;
    this.customSecretIcon = customSecretIcon;
    this.customSecretInfo = customSecretInfo;
    this.customSecretViewTv = customSecretViewTv;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomReminderPullHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToRoot false keeps the returned value the
    // inflated root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.custom_reminder_pull_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomReminderPullHolderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The ids here use snake_case while the fields use camelCase. Each id is set before its
      // lookup, so the error path names the first view that is missing.
      id = R.id.custom_pull_bg_iv;
      ImageView customPullBgIv = ViewBindings.findChildViewById(rootView, id);
      if (customPullBgIv == null) {
        break missingId;
      }

      id = R.id.custom_pull_holder_bg_rl;
      // The lookup's generic result is cast to ConstraintLayout at this assignment. A view of
      // another type under this id throws ClassCastException instead of taking the missing-view
      // path.
      ConstraintLayout customPullHolderBgRl = ViewBindings.findChildViewById(rootView, id);
      if (customPullHolderBgRl == null) {
        break missingId;
      }

      id = R.id.custom_secret_create_tv;
      TextView customSecretCreateTv = ViewBindings.findChildViewById(rootView, id);
      if (customSecretCreateTv == null) {
        break missingId;
      }

      id = R.id.custom_secret_icon;
      ImageView customSecretIcon = ViewBindings.findChildViewById(rootView, id);
      if (customSecretIcon == null) {
        break missingId;
      }

      id = R.id.custom_secret_info;
      TextView customSecretInfo = ViewBindings.findChildViewById(rootView, id);
      if (customSecretInfo == null) {
        break missingId;
      }

      id = R.id.custom_secret_view_tv;
      TextView customSecretViewTv = ViewBindings.findChildViewById(rootView, id);
      if (customSecretViewTv == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout, separate from the
      // nested one bound just above.
      return new CustomReminderPullHolderBinding((ConstraintLayout) rootView, customPullBgIv,
          customPullHolderBgRl, customSecretCreateTv, customSecretIcon, customSecretInfo,
          customSecretViewTv, viewBottom);
    }
    // Reached only through a break. The message uses the last value of id: a layout lacking
    // view_bottom passes all six earlier lookups and then reports a name ending in id/view_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
