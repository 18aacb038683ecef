/*
 * Binds the permission settings screen under a LinearLayout root: a RecyclerView for the
 * permission list, an included top bar, a help-detail text and a tips text. inflate passes its
 * root to bind. bind resolves the children in a fixed order, wraps the top bar include in its own
 * TopBarBinding, and throws naming the first missing id. The list's adapter and contents are left
 * to callers.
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

public final class SetPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView permissionList;

    /**
     * A nested binding for the included top bar layout; the bar's children are reached through
     * topBar.
     */
    @NonNull
    public final TopBarBinding topBar;

    @NonNull
    public final TextView helpDetail;

    @NonNull
    public final TextView tips;

    private SetPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView permissionList, @NonNull TopBarBinding topBar,
            @NonNull TextView helpDetail, @NonNull TextView tips) {
        this.rootView = rootView;
        this.permissionList = permissionList;
        this.topBar = topBar;
        this.helpDetail = helpDetail;
        this.tips = tips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached and added to parent only if attachToParent is true, so one
        // bind path serves both cases.
        View root = inflater.inflate(R.layout.activity_set_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetPermissionBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            id = R.id.permission_list_rv;
            RecyclerView permissionList = ViewBindings.findChildViewById(rootView, id);
            if (permissionList == null) {
                break missingId;
            }

            id = R.id.qualazo_topbar_layout;
            View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (qualazoTopbarLayout == null) {
                break missingId;
            }
            // The nested binding is built before the two text views are checked. If tvHelpDetail
            // is missing, the TopBarBinding already made is discarded along with the list view.
            TopBarBinding topBar = TopBarBinding.bind(qualazoTopbarLayout);

            id = R.id.tvHelpDetail;
            TextView helpDetail = ViewBindings.findChildViewById(rootView, id);
            if (helpDetail == null) {
                break missingId;
            }

            id = R.id.tvTips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            return new SetPermissionBinding((LinearLayout) rootView, permissionList, topBar,
                    helpDetail, tips);
        }
        // Since id is reassigned before each lookup, the message names the exact view whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
