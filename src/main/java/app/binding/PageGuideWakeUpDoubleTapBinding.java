/*
 * Gives typed access to the three children of the page_guide_wake_up_double_tap layout: a
 * ShapeButton, a LottieAnimationView and a TextView under a LinearLayout root. inflate creates the
 * tree and calls bind. bind resolves each child by id in order and throws a NullPointerException
 * that names the first one absent.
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

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

public final class PageGuideWakeUpDoubleTapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnGoTry;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvTouchColorSettings;

  private PageGuideWakeUpDoubleTapBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeButton btnGoTry, @NonNull LottieAnimationView lottieView,
      @NonNull TextView tvTouchColorSettings) {
    this.rootView = rootView;
    this.btnGoTry = btnGoTry;
    this.lottieView = lottieView;
    this.tvTouchColorSettings = tvTouchColorSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageGuideWakeUpDoubleTapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params suited to that container. attachToRoot false
    // returns the inflated root, which bind needs, so attaching is done separately and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.page_guide_wake_up_double_tap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageGuideWakeUpDoubleTapBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Field names match the ids in this layout, and id is set before each lookup so that a break
      // leaves it naming the view that failed.
      id = R.id.btnGoTry;
      ShapeButton btnGoTry = ViewBindings.findChildViewById(rootView, id);
      if (btnGoTry == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // This is the last lookup, so a missing tvTouchColorSettings is reported only after the
      // button and the animation view were both found.
      id = R.id.tvTouchColorSettings;
      TextView tvTouchColorSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchColorSettings == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new PageGuideWakeUpDoubleTapBinding((LinearLayout) rootView, btnGoTry, lottieView,
          tvTouchColorSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
