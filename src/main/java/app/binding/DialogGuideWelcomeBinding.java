/*
 * Holds typed references to the views of the dialog_guide_welcome layout: a LinearLayout root with
 * a ShapeButton, two ImageViews and two TextViews. Either inflate the layout through inflate,
 * which then calls bind, or call bind on a view that is already inflated. bind looks up each child
 * by id and returns a binding only when all five are found. A missing child ends in a
 * NullPointerException naming its resource, and a root that is not a LinearLayout ends in a
 * ClassCastException.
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

import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

public final class DialogGuideWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnStart;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all five views are found, which keeps each
   * public field non-null.
   */
  private DialogGuideWelcomeBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btnStart,
      @NonNull ImageView closeIv, @NonNull ImageView ivBackground, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.closeIv = closeIv;
    this.ivBackground = ivBackground;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached but still passes parent so its LayoutParams fit the root, and
    // attaching is done by hand below. With attachToParent true, parent must not be null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_guide_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in id.
    int id;
    missingId: {
      id = R.id.btnStart;
      ShapeButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogGuideWelcomeBinding((LinearLayout) rootView, btnStart, closeIv, ivBackground,
          tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
