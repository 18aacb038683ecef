/*
 * Wraps the wake-up try guide page, which exposes no child views and only its LinearLayout root.
 * inflate creates the page and hands the root to bind, which checks it for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualazo.qualazo.R;

public final class WakeUpTryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WakeUpTryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate form; a true attachToParent needs a non-null parent, since addView is called
   * on it.
   */
  @NonNull
  public static WakeUpTryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_guide_wake_up_try, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WakeUpTryBinding bind(@NonNull View rootView) {
    // Without child lookups, nothing else would touch rootView, and casting null succeeds, so this
    // check is what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, otherwise ClassCastException is thrown.
    return new WakeUpTryBinding((LinearLayout) rootView);
  }
}
