/*
 * Gives typed references to the views of the fragment_custom_magic layout: a pull-zoom recycler
 * view, an empty-state layout and a title text, under a LinearLayout root. inflate builds the tree
 * and passes its root to bind. bind finds each child in order and builds the holder only when all
 * three are present. Otherwise it throws an error naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

public final class FragmentCustomMagicBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullZoomRecyclerView customAngelRecyclerView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView topBarTitleTv;

  private FragmentCustomMagicBinding(@NonNull LinearLayout rootView,
      @NonNull PullZoomRecyclerView customAngelRecyclerView, @NonNull LinearLayout emptyView,
      @NonNull TextView topBarTitleTv) {
    this.rootView = rootView;
    this.customAngelRecyclerView = customAngelRecyclerView;
    this.emptyView = emptyView;
    this.topBarTitleTv = topBarTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate method here, so callers always pass a parent argument (it may be
   * null) and choose whether to attach.
   */
  @NonNull
  public static FragmentCustomMagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout params; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_custom_magic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomMagicBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.custom_angel_fragment_recyclerview;
      // The view must be the custom PullZoomRecyclerView class; a plain RecyclerView under this ID
      // throws ClassCastException.
      PullZoomRecyclerView customAngelRecyclerView = (PullZoomRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (customAngelRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.top_bar_title_tv;
      TextView topBarTitleTv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleTv == null) {
        break missingId;
      }

      // Built only when all three lookups succeed; the root cast to LinearLayout comes last.
      return new FragmentCustomMagicBinding((LinearLayout) rootView, customAngelRecyclerView,
          emptyView, topBarTitleTv);
    }
    // id holds the failing ID. If the recycler view and empty_view are found but top_bar_title_tv
    // is not, the message names top_bar_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
