/*
 * Binds the three text views of the couple request info screen under a ConstraintLayout root: a
 * cancel action, a phone detail line and a request-again action. Both inflate overloads end in
 * bind. bind resolves the children in declaration order and throws NullPointerException naming the
 * first id it cannot find, so a returned binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class CoupleRequestInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelRequest;

    @NonNull
    public final TextView phoneDetail;

    @NonNull
    public final TextView requestAgain;

    private CoupleRequestInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelRequest, @NonNull TextView phoneDetail,
            @NonNull TextView requestAgain) {
        this.rootView = rootView;
        this.cancelRequest = cancelRequest;
        this.phoneDetail = phoneDetail;
        this.requestAgain = requestAgain;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoupleRequestInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent, so the returned root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoupleRequestInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_couple_request_info, parent, false);
        // parent is dereferenced only when attachToParent is true, so a null parent is accepted
        // when the flag is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoupleRequestInfoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            id = R.id.info_cancel_request_tv;
            TextView cancelRequest = ViewBindings.findChildViewById(rootView, id);
            if (cancelRequest == null) {
                break missingId;
            }

            id = R.id.info_phone_detail_tv;
            TextView phoneDetail = ViewBindings.findChildViewById(rootView, id);
            if (phoneDetail == null) {
                break missingId;
            }

            id = R.id.info_request_again_tv;
            TextView requestAgain = ViewBindings.findChildViewById(rootView, id);
            if (requestAgain == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
            // ClassCastException after all three lookups succeed.
            return new CoupleRequestInfoBinding((ConstraintLayout) rootView, cancelRequest,
                    phoneDetail, requestAgain);
        }
        // For example, if info_phone_detail_tv is absent, id was last set to it before the break.
        // Its resource name ends the message, and the cancel view already found is dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
