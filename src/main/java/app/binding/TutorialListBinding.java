/*
 * Wraps the tutorial list screen layout with typed references to its list and its main title and
 * subtitle texts. inflate creates the tree and passes the root to bind. bind finds the three
 * children in order and either returns the binding or throws a NullPointerException naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class TutorialListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTutorialList;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Private, so the only path in is bind, after all three lookups have returned non-null views.
   */
  private TutorialListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTutorialList, @NonNull TextView tvMainTitle,
      @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.rvTutorialList = rvTutorialList;
    this.tvMainTitle = tvMainTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialListBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form that inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's top view; when asked, it is attached by hand
    // just below.
    View root = inflater.inflate(R.layout.activity_guide_tutorial_list, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order is rvTutorialList, tvMainTitle, tvSubtitle; if the list and the subtitle are both
    // missing, only rvTutorialList is named.
    missingId: {
      id = R.id.rvTutorialList;
      RecyclerView rvTutorialList = ViewBindings.findChildViewById(rootView, id);
      if (rvTutorialList == null) {
        break missingId;
      }

      id = R.id.tvMainTitle;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException.
      return new TutorialListBinding((LinearLayout) rootView, rvTutorialList, tvMainTitle,
          tvSubtitle);
    }
    // Reached only by break; id is the failed lookup's id, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
