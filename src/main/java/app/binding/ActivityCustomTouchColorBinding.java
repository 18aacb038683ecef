/*
 * Holds typed references to the four children of the activity_custom_touch_color layout: a
 * RecyclerView, an ImageView, a ShapeButton and a TextView, all under a LinearLayout root. Both
 * inflate methods build the view tree and pass its root to bind. bind resolves each child by id
 * and builds the holder only when all four are found; otherwise it throws. The references are
 * final public fields, and getRoot returns the root view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

public final class ActivityCustomTouchColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorRecyclerView;

  @NonNull
  public final ImageView ivJewelry;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final TextView tvTip;

  private ActivityCustomTouchColorBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeButton saveBtn, @NonNull RecyclerView colorRecyclerView,
      @NonNull ImageView ivJewelry, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.saveBtn = saveBtn;
    this.colorRecyclerView = colorRecyclerView;
    this.ivJewelry = ivJewelry;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomTouchColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomTouchColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit the parent's type.
    // attachToRoot false makes the call return the inflated view instead of parent, so attaching
    // is done by hand below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_custom_touch_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomTouchColorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The field is named saveBtn but the layout id is btnSave. Each id is assigned before its
      // lookup, so after a break id still names the view that was not found.
      id = R.id.btnSave;
      ShapeButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.colorRecyclerView;
      RecyclerView colorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivJewelry;
      ImageView ivJewelry = ViewBindings.findChildViewById(rootView, id);
      if (ivJewelry == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here, even when every child was found.
      return new ActivityCustomTouchColorBinding((LinearLayout) rootView, saveBtn, colorRecyclerView, ivJewelry, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
