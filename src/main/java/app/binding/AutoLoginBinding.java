/*
 * Binds the auto-login screen's views to typed fields under a ConstraintLayout root: a round
 * avatar, a user name, a logo, a border image, two text actions, and a policy checkbox with its
 * text. Both inflate overloads end in bind. bind checks the eight children in a fixed order and
 * either returns a fully populated binding or throws, naming the first id it could not find.
 * Callers read the public fields afterwards; nothing here sets listeners, text or checkbox state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public final class AutoLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the app's RoundImageView, so the view with this id must be that class or a
     * subclass, or the typed assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final RoundImageView avatar;

    @NonNull
    public final TextView otherCurrent;

    @NonNull
    public final TextView useCurrent;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final CheckBox policyCheckbox;

    @NonNull
    public final TextView policyText;

    @NonNull
    public final TextView userName;

    @NonNull
    public final ImageView border;

    private AutoLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull RoundImageView avatar, @NonNull TextView otherCurrent,
            @NonNull TextView useCurrent, @NonNull ImageView logo,
            @NonNull CheckBox policyCheckbox, @NonNull TextView policyText,
            @NonNull TextView userName, @NonNull ImageView border) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.otherCurrent = otherCurrent;
        this.useCurrent = useCurrent;
        this.logo = logo;
        this.policyCheckbox = policyCheckbox;
        this.policyText = policyText;
        this.userName = userName;
        this.border = border;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false still uses parent for layout params; the view is added by hand
        // below only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_auto_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoLoginBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            // The lookup order here fixes which id is reported when several are missing. With both
            // the avatar and the border absent, only auto_head_icon_riv appears in the message.
            id = R.id.auto_head_icon_riv;
            RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.auto_login_other_current_tv;
            TextView otherCurrent = ViewBindings.findChildViewById(rootView, id);
            if (otherCurrent == null) {
                break missingId;
            }

            id = R.id.auto_login_use_current_tv;
            TextView useCurrent = ViewBindings.findChildViewById(rootView, id);
            if (useCurrent == null) {
                break missingId;
            }

            id = R.id.auto_logo_iv;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.auto_policy_checkbox;
            CheckBox policyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (policyCheckbox == null) {
                break missingId;
            }

            id = R.id.auto_policy_tv;
            TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }

            id = R.id.auto_user_name_tv;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.border;
            ImageView border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null; the cast requires the layout
            // root to be a ConstraintLayout.
            return new AutoLoginBinding((ConstraintLayout) rootView, avatar, otherCurrent,
                    useCurrent, logo, policyCheckbox, policyText, userName, border);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
