/*
 * Binds the video crop screen to typed fields under a ConstraintLayout root. The fields are a
 * media3 PlayerView, a custom crop overlay, a loading overlay with a progress bar and text, a trim
 * container with its hint, a general hint and an included top bar. inflate builds the layout and
 * hands the root to bind. bind checks nine children in a fixed order, wraps the top bar include in
 * a TopBarBinding, and throws at the first missing id. All fields are final and set together in
 * the constructor, so holders of a binding never see a partly filled one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.VideoCropOverlayView;

public final class SimpleVideoCropBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the app's VideoCropOverlayView, so the view with id cropOverlay must be that class
     * or bind throws ClassCastException at the assignment.
     */
    @NonNull
    public final VideoCropOverlayView cropOverlay;

    @NonNull
    public final FrameLayout loadingOverlay;

    /**
     * The PlayerView is bound only as a view; nothing here attaches a player to it.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * A nested binding for the included top bar, resolved through the include's id rather than
     * stored as a plain view.
     */
    @NonNull
    public final TopBarBinding topBar;

    @NonNull
    public final LinearLayout trimContainer;

    @NonNull
    public final TextView hint;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final TextView trimHint;

    private SimpleVideoCropBinding(@NonNull ConstraintLayout rootView,
            @NonNull VideoCropOverlayView cropOverlay, @NonNull FrameLayout loadingOverlay,
            @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
            @NonNull TopBarBinding topBar, @NonNull LinearLayout trimContainer,
            @NonNull TextView hint, @NonNull TextView loadingText, @NonNull TextView trimHint) {
        this.rootView = rootView;
        this.cropOverlay = cropOverlay;
        this.loadingOverlay = loadingOverlay;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.topBar = topBar;
        this.trimContainer = trimContainer;
        this.hint = hint;
        this.loadingText = loadingText;
        this.trimHint = trimHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach, returning an unattached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleVideoCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attachment to the explicit addView below, which runs only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_simple_video_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleVideoCropBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            id = R.id.cropOverlay;
            VideoCropOverlayView cropOverlay = ViewBindings.findChildViewById(rootView, id);
            if (cropOverlay == null) {
                break missingId;
            }

            id = R.id.loadingOverlay;
            FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The top bar is looked up fifth. If trimContainer or a later text view is missing,
            // the TopBarBinding created just below is discarded with the rest.
            id = R.id.qualazo_topbar_layout;
            View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (qualazoTopbarLayout == null) {
                break missingId;
            }
            TopBarBinding topBar = TopBarBinding.bind(qualazoTopbarLayout);

            id = R.id.trimContainer;
            LinearLayout trimContainer = ViewBindings.findChildViewById(rootView, id);
            if (trimContainer == null) {
                break missingId;
            }

            id = R.id.tvHint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.tvLoadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.tvTrimHint;
            TextView trimHint = ViewBindings.findChildViewById(rootView, id);
            if (trimHint == null) {
                break missingId;
            }

            // Reached only after all nine lookups return non-null; a root that is not a
            // ConstraintLayout fails this cast.
            return new SimpleVideoCropBinding((ConstraintLayout) rootView, cropOverlay,
                    loadingOverlay, playerView, progressBar, topBar, trimContainer, hint,
                    loadingText, trimHint);
        }
        // For example, a layout without tvLoadingText leaves id at that value. The message then
        // ends with its resource name, and the six views and the top bar found before it are
        // dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
