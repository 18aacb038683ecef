/*
 * Gives typed references to the views of the activity_media_prew layout. It holds a pinch-zoom
 * image view, an expandable text view, a progress bar, a media3 PlayerView and the included top
 * bar. inflate builds the tree and passes its root to bind. bind finds each child in a fixed
 * order, casts it to its declared class and builds the holder only when every one is present.
 * Otherwise it throws an error naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ExpandableTextView;
import com.qualazo.qualazo.widget.PinchImageView;

public final class ActivityMediaPrewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PinchImageView mediaCoverView;

  @NonNull
  public final ExpandableTextView mediaInfoTv;

  @NonNull
  public final ProgressBar mediaProgressbar;

  @NonNull
  public final PlayerView mediaVideoView;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityMediaPrewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PinchImageView mediaCoverView, @NonNull ExpandableTextView mediaInfoTv,
      @NonNull ProgressBar mediaProgressbar, @NonNull PlayerView mediaVideoView,
      @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.mediaCoverView = mediaCoverView;
    this.mediaInfoTv = mediaInfoTv;
    this.mediaProgressbar = mediaProgressbar;
    this.mediaVideoView = mediaVideoView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPrewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent: the root is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPrewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params because attachToRoot is false; addView
    // attaches it afterwards only if asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_media_prew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPrewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.media_cover_view;
      // The view under media_cover_view must be the custom PinchImageView class; a plain ImageView
      // there would throw ClassCastException, not the missing-view error.
      PinchImageView mediaCoverView = (PinchImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mediaCoverView == null) {
        break missingId;
      }

      id = R.id.media_info_tv;
      // The same holds for media_info_tv, which must be an ExpandableTextView rather than a plain
      // TextView.
      ExpandableTextView mediaInfoTv = (ExpandableTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mediaInfoTv == null) {
        break missingId;
      }

      id = R.id.media_progressbar;
      ProgressBar mediaProgressbar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressbar == null) {
        break missingId;
      }

      id = R.id.media_video_view;
      // The player view is only located and stored here; attaching a player to it is left to the
      // caller.
      PlayerView mediaVideoView = (PlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mediaVideoView == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      View topBarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // The top bar is an included layout, so its views are resolved by binding the found view as
      // its own root.
      TopBarBinding topBar = TopBarBinding.bind(topBarLayout);

      // Built only when all five lookups succeed; the root cast to ConstraintLayout is the last
      // check and throws ClassCastException on a mismatch.
      return new ActivityMediaPrewBinding((ConstraintLayout) rootView, mediaCoverView, mediaInfoTv,
          mediaProgressbar, mediaVideoView, topBar);
    }
    // id keeps the ID that failed. For example, with the first three found and media_video_view
    // absent, the message names media_video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
