/*
 * Binds the activity_lct_brightness screen: a ConstraintLayout root with brightness and timeout
 * cards, a brightness SeekBar with min and max icons, timeout label and value texts, a title, an
 * arrow icon and an included top bar. bind looks up the ten children by id in field order and
 * stops at the first one that is absent. The top bar is found as a plain View and then handed to
 * TopBarBinding.bind, so this binding holds a nested binding and also depends on the top bar's own
 * children. Only a fully built binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qualazo.qualazo.R;

public final class LctBrightnessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout cardBrightness;

  @NonNull
  public final ShapeConstraintLayout cardTimeout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBrightnessMax;

  @NonNull
  public final ImageView ivBrightnessMin;

  @NonNull
  public final SeekBar seekbarBrightness;

  /**
   * Nested binding for the included top bar, built by TopBarBinding.bind from the view with id
   * qualazo_topbar_layout instead of a raw view reference.
   */
  @NonNull
  public final TopBarBinding qualazoTopbarLayout;

  @NonNull
  public final TextView tvTimeoutLabel;

  @NonNull
  public final TextView tvTimeoutValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, once every child and the top bar's children are found.
   */
  private LctBrightnessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout cardBrightness, @NonNull ShapeConstraintLayout cardTimeout,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBrightnessMax,
      @NonNull ImageView ivBrightnessMin, @NonNull SeekBar seekbarBrightness,
      @NonNull TopBarBinding qualazoTopbarLayout, @NonNull TextView tvTimeoutLabel,
      @NonNull TextView tvTimeoutValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardBrightness = cardBrightness;
    this.cardTimeout = cardTimeout;
    this.ivArrow = ivArrow;
    this.ivBrightnessMax = ivBrightnessMax;
    this.ivBrightnessMin = ivBrightnessMin;
    this.seekbarBrightness = seekbarBrightness;
    this.qualazoTopbarLayout = qualazoTopbarLayout;
    this.tvTimeoutLabel = tvTimeoutLabel;
    this.tvTimeoutValue = tvTimeoutValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LctBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LctBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only provides LayoutParams. The addView below then attaches
    // it, which fails with a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lct_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LctBrightnessBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in id.
    int id;
    missingId: {
      id = R.id.card_brightness;
      ShapeConstraintLayout cardBrightness = ViewBindings.findChildViewById(rootView, id);
      if (cardBrightness == null) {
        break missingId;
      }

      id = R.id.card_timeout;
      ShapeConstraintLayout cardTimeout = ViewBindings.findChildViewById(rootView, id);
      if (cardTimeout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_brightness_max;
      ImageView ivBrightnessMax = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessMax == null) {
        break missingId;
      }

      id = R.id.iv_brightness_min;
      ImageView ivBrightnessMin = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessMin == null) {
        break missingId;
      }

      id = R.id.seekbar_brightness;
      SeekBar seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrightness == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      // Typed as View because only its children are used here; TopBarBinding.bind casts it to
      // FrameLayout itself.
      View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualazoTopbarLayout == null) {
        break missingId;
      }
      // Any exception from TopBarBinding.bind propagates from here, so the remaining lookups are
      // skipped. For example, if top_bar_search_et is missing from the included bar, the
      // NullPointerException names that top-bar id, and a missing tv_title on this screen goes
      // unreported until that is fixed.
      TopBarBinding binding_qualazoTopbarLayout = TopBarBinding.bind(qualazoTopbarLayout);

      id = R.id.tv_timeout_label;
      TextView tvTimeoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeoutLabel == null) {
        break missingId;
      }

      id = R.id.tv_timeout_value;
      TextView tvTimeoutValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeoutValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LctBrightnessBinding((ConstraintLayout) rootView, cardBrightness, cardTimeout,
          ivArrow, ivBrightnessMax, ivBrightnessMin, seekbarBrightness, binding_qualazoTopbarLayout,
          tvTimeoutLabel, tvTimeoutValue, tvTitle);
    }
    // Resolves id to a name of the form package:id/entry. For example, a missing
    // seekbar_brightness gives a message ending in :id/seekbar_brightness, because id was set by
    // the last step before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
