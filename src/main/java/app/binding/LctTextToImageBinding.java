/*
 * Binds the activity_lct_text_to_image screen: a ConstraintLayout root with an input field, a
 * preview card and a palette group. It also holds three FrameLayouts, three ring ShapeViews, three
 * round-corner swatches, and close and done controls. bind looks up each child in a fixed order
 * and, once all are found, builds the binding with the root passed twice, as rootView and as
 * rootContainer. Lookups stop at the first missing id and throw a NullPointerException naming it.
 * inflate overloads differ only in how the new root is placed in a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.qualazo.qualazo.R;

public final class LctTextToImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bg1;

  @NonNull
  public final FrameLayout bg2;

  @NonNull
  public final FrameLayout bg3;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ShapeConstraintLayout cvPreview;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ShapeConstraintLayout paletteGroup;

  @NonNull
  public final ShapeView ring1;

  @NonNull
  public final ShapeView ring2;

  @NonNull
  public final ShapeView ring3;

  /**
   * Same object as rootView, reachable as a public field with the ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RoundCornerImageView swatch1;

  @NonNull
  public final RoundCornerImageView swatch2;

  @NonNull
  public final RoundCornerImageView swatch3;

  @NonNull
  public final ShapeTextView tvDone;

  /**
   * Private constructor. bind is the only caller and passes the same root for rootView and
   * rootContainer.
   */
  private LctTextToImageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bg1,
      @NonNull FrameLayout bg2, @NonNull FrameLayout bg3, @NonNull ImageView btnClose,
      @NonNull ShapeConstraintLayout cvPreview, @NonNull EditText etInput,
      @NonNull ShapeConstraintLayout paletteGroup, @NonNull ShapeView ring1, @NonNull ShapeView ring2,
      @NonNull ShapeView ring3, @NonNull ConstraintLayout rootContainer,
      @NonNull RoundCornerImageView swatch1, @NonNull RoundCornerImageView swatch2,
      @NonNull RoundCornerImageView swatch3, @NonNull ShapeTextView tvDone) {
    this.rootView = rootView;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.btnClose = btnClose;
    this.cvPreview = cvPreview;
    this.etInput = etInput;
    this.paletteGroup = paletteGroup;
    this.ring1 = ring1;
    this.ring2 = ring2;
    this.ring3 = ring3;
    this.rootContainer = rootContainer;
    this.swatch1 = swatch1;
    this.swatch2 = swatch2;
    this.swatch3 = swatch3;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LctTextToImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LctTextToImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes LayoutParams. The addView below attaches
    // on request, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_lct_text_to_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LctTextToImageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in id.
    int id;
    missingId: {
      id = R.id.bg1;
      FrameLayout bg1 = ViewBindings.findChildViewById(rootView, id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg2;
      FrameLayout bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.bg3;
      FrameLayout bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cvPreview;
      // The lookup result is cast to the declared type on assignment. A view with this id but
      // another type throws ClassCastException instead of breaking out.
      ShapeConstraintLayout cvPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.paletteGroup;
      ShapeConstraintLayout paletteGroup = ViewBindings.findChildViewById(rootView, id);
      if (paletteGroup == null) {
        break missingId;
      }

      id = R.id.ring1;
      ShapeView ring1 = ViewBindings.findChildViewById(rootView, id);
      if (ring1 == null) {
        break missingId;
      }

      id = R.id.ring2;
      ShapeView ring2 = ViewBindings.findChildViewById(rootView, id);
      if (ring2 == null) {
        break missingId;
      }

      id = R.id.ring3;
      ShapeView ring3 = ViewBindings.findChildViewById(rootView, id);
      if (ring3 == null) {
        break missingId;
      }

      // rootContainer is the root itself, not found by lookup. This cast runs before the swatch
      // lookups, so a root that is not a ConstraintLayout throws ClassCastException here even if
      // swatch1 is also missing.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.swatch1;
      RoundCornerImageView swatch1 = ViewBindings.findChildViewById(rootView, id);
      if (swatch1 == null) {
        break missingId;
      }

      id = R.id.swatch2;
      RoundCornerImageView swatch2 = ViewBindings.findChildViewById(rootView, id);
      if (swatch2 == null) {
        break missingId;
      }

      id = R.id.swatch3;
      RoundCornerImageView swatch3 = ViewBindings.findChildViewById(rootView, id);
      if (swatch3 == null) {
        break missingId;
      }

      id = R.id.tvDone;
      ShapeTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // rootContainer fills both the rootView and the rootContainer slots, so getRoot() and
      // rootContainer return the same object.
      return new LctTextToImageBinding(rootContainer, bg1, bg2, bg3, btnClose,
          cvPreview, etInput, paletteGroup, ring1, ring2, ring3, rootContainer, swatch1, swatch2,
          swatch3, tvDone);
    }
    // Example: if etInput and swatch2 are both absent, etInput is checked first, so the message
    // ends in :id/etInput and swatch2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
