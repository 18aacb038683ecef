/*
 * Wraps an inflated love_manage_item layout and keeps typed references to its round image and
 * three text views. Either inflate overload builds the tree and hands its root to bind. bind finds
 * the four children by ID, in a fixed order, before the private constructor stores them. A missing
 * child stops the lookup and raises an exception carrying that child's resource name, so no
 * half-filled binding is ever returned.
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

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public final class LoveManageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loveManageItemInfoTv;

  @NonNull
  public final RoundImageView loveManageItemIv;

  @NonNull
  public final TextView loveManageItemNameTv;

  @NonNull
  public final TextView loveManageItemStatusTv;

  private LoveManageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loveManageItemInfoTv, @NonNull RoundImageView loveManageItemIv,
      @NonNull TextView loveManageItemNameTv, @NonNull TextView loveManageItemStatusTv) {
    this.rootView = rootView;
    this.loveManageItemInfoTv = loveManageItemInfoTv;
    this.loveManageItemIv = loveManageItemIv;
    this.loveManageItemNameTv = loveManageItemNameTv;
    this.loveManageItemStatusTv = loveManageItemStatusTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a free-standing view: no parent is given, so no parent layout params
   * are applied and nothing is attached.
   */
  @NonNull
  public static LoveManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoveManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root; adding it to parent
    // happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.love_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoveManageItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for all failures; each check that finds null jumps
    // past the constructor call straight to the error path below.
    missingId: {
      id = R.id.love_manage_item_info_tv;
      TextView loveManageItemInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (loveManageItemInfoTv == null) {
        break missingId;
      }

      id = R.id.love_manage_item_iv;
      // The lookup result is typed by the variable, so the view with this ID must be a
      // RoundImageView or the assignment fails with ClassCastException.
      RoundImageView loveManageItemIv = ViewBindings.findChildViewById(rootView, id);
      if (loveManageItemIv == null) {
        break missingId;
      }

      id = R.id.love_manage_item_name_tv;
      TextView loveManageItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (loveManageItemNameTv == null) {
        break missingId;
      }

      id = R.id.love_manage_item_status_tv;
      TextView loveManageItemStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (loveManageItemStatusTv == null) {
        break missingId;
      }

      return new LoveManageItemBinding((ConstraintLayout) rootView, loveManageItemInfoTv,
          loveManageItemIv, loveManageItemNameTv, loveManageItemStatusTv);
    }
    // Only reached by a break, with id still holding the last ID assigned, which is the one that
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
