/*
 * Provides typed references to the page_guide_wake_up_how layout: a FrameLayout under the id
 * btnNext, a RoundCornerImageView and a TextView, all beneath a LinearLayout root. Views come
 * either from inflate, which parses the layout against a parent and then calls bind, or from bind
 * called directly on an existing tree. bind returns a holder only when all three ids resolve;
 * otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.qualazo.qualazo.R;

public final class PageGuideWakeUpHowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a FrameLayout despite the button name, so callers get container methods rather than
   * Button ones.
   */
  @NonNull
  public final FrameLayout btnNext;

  @NonNull
  public final RoundCornerImageView ivBraceletProduct;

  @NonNull
  public final TextView tvTip;

  private PageGuideWakeUpHowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnNext,
      @NonNull RoundCornerImageView ivBraceletProduct, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivBraceletProduct = ivBraceletProduct;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageGuideWakeUpHowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot false keeps the inflated root as the
    // result. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.page_guide_wake_up_how, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageGuideWakeUpHowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnNext;
      FrameLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ivBraceletProduct;
      // The generic lookup is cast to RoundCornerImageView here, so a different view type under
      // this id throws ClassCastException instead of reaching the missing-view path.
      RoundCornerImageView ivBraceletProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivBraceletProduct == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; after that, all three children are known to
      // be non-null.
      return new PageGuideWakeUpHowBinding((LinearLayout) rootView, btnNext, ivBraceletProduct,
          tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
