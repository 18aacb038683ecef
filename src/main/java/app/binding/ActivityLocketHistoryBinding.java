/*
 * Gives typed references to the views of the activity_locket_history layout, so callers never look
 * them up by ID themselves. Both inflate methods build the view tree and pass its root to bind.
 * bind resolves each child once, stops at the first absent ID and only then builds the immutable
 * holder. The top bar is an included layout, so its own binding is built from the view found under
 * the top-bar ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;

public final class ActivityLocketHistoryBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityLocketHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView historyList,
      @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.historyList = historyList;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocketHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to build LayoutParams
    // from, so the root comes back detached and without parent-derived params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocketHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent here only supplies layout params and attaching
    // is done by hand below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_locket_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocketHistoryBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView historyList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      View topBarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      TopBarBinding topBar = TopBarBinding.bind(topBarLayout);

      // The root cast runs only after every child is found, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new ActivityLocketHistoryBinding((ConstraintLayout) rootView, layoutEmpty,
          historyList, topBar);
    }
    // id still holds the last ID tried. If layout_empty is found but rv_history is not, the
    // message names rv_history in getResourceName's package:id/rv_history form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
