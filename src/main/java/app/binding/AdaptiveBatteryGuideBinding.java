/*
 * Binds the adaptive battery guide screen to typed fields: a LinearLayout root holding an icon, a
 * settings link, a description and an included top bar. Both inflate overloads build the layout
 * and pass its root to bind. bind looks up each child by id, wraps the included bar in its own
 * TopBarBinding and throws if any required child is absent. Fields are set once in the private
 * constructor, so a returned binding holds every view or none is created at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class AdaptiveBatteryGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView batteryIcon;

    @NonNull
    public final TextView goToSettings;

    @NonNull
    public final TextView description;

    /**
     * Holds a nested binding for the included top bar rather than a plain view, so the bar's
     * children are reached through topBar.
     */
    @NonNull
    public final TopBarBinding topBar;

    private AdaptiveBatteryGuideBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView batteryIcon, @NonNull TextView goToSettings,
            @NonNull TextView description, @NonNull TopBarBinding topBar) {
        this.rootView = rootView;
        this.batteryIcon = batteryIcon;
        this.goToSettings = goToSettings;
        this.description = description;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdaptiveBatteryGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdaptiveBatteryGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to parent without
        // attaching the view; the explicit addView below does the attaching only when asked.
        View root = inflater.inflate(R.layout.activity_adaptive_battery_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdaptiveBatteryGuideBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            id = R.id.batteryIv;
            ImageView batteryIv = ViewBindings.findChildViewById(rootView, id);
            if (batteryIv == null) {
                break missingId;
            }

            id = R.id.btnGoToSettings;
            TextView btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnGoToSettings == null) {
                break missingId;
            }

            id = R.id.descriptionTv;
            TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTv == null) {
                break missingId;
            }

            id = R.id.qualazo_topbar_layout;
            View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (qualazoTopbarLayout == null) {
                break missingId;
            }
            // The include's root view found above is handed to TopBarBinding.bind, so the bar's
            // own children are resolved there.
            TopBarBinding topBar = TopBarBinding.bind(qualazoTopbarLayout);

            // The root is cast to LinearLayout, so a layout whose root is another type fails here
            // with ClassCastException even when every child exists.
            return new AdaptiveBatteryGuideBinding((LinearLayout) rootView, batteryIv,
                    btnGoToSettings, descriptionTv, topBar);
        }
        // id still holds the last id tried, so if btnGoToSettings is absent the message names that
        // id, and the batteryIv already found is discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
