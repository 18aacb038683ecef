/*
 * Binds the activity_lct_screen_timeout screen, a ConstraintLayout root with one RecyclerView and
 * an included top bar. inflate produces the view and calls bind, which finds recyclerView first,
 * then the top bar view, and wraps the top bar in a TopBarBinding. A missing view raises a
 * NullPointerException naming its resource. A failure inside the top bar's bind surfaces here
 * unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class LctScreenTimeoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopBarBinding qualazoTopbarLayout;

  private LctScreenTimeoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TopBarBinding qualazoTopbarLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.qualazoTopbarLayout = qualazoTopbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LctScreenTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LctScreenTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lct_screen_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LctScreenTimeoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualazoTopbarLayout == null) {
        break missingId;
      }
      // This checks the top bar's nine children and casts its root to FrameLayout; either failure
      // also ends this bind.
      TopBarBinding binding_qualazoTopbarLayout = TopBarBinding.bind(qualazoTopbarLayout);

      // The cast requires a ConstraintLayout root and runs only after both lookups succeed.
      return new LctScreenTimeoutBinding((ConstraintLayout) rootView, recyclerView,
          binding_qualazoTopbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
