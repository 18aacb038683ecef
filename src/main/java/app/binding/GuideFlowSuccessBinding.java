/*
 * Binds the guide flow's success page under a LinearLayout root: a try-another ShapeButton, a
 * Lottie success animation and a description text. inflate builds the page and passes its root to
 * bind. bind resolves the three children in a fixed order and throws at the first one absent,
 * naming its id, so a returned binding has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeButton;
import com.qualazo.qualazo.R;

public final class GuideFlowSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view with this id must be a ShapeButton from the shape library, or the typed assignment
     * in bind fails with ClassCastException.
     */
    @NonNull
    public final ShapeButton tryAnother;

    @NonNull
    public final LottieAnimationView success;

    @NonNull
    public final TextView description;

    private GuideFlowSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeButton tryAnother, @NonNull LottieAnimationView success,
            @NonNull TextView description) {
        this.rootView = rootView;
        this.tryAnother = tryAnother;
        this.success = success;
        this.description = description;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideFlowSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; whether the page joins parent is decided by
        // the attach flag just below.
        View root = inflater.inflate(R.layout.page_guide_flow_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideFlowSuccessBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            id = R.id.btnTryAnother;
            ShapeButton tryAnother = ViewBindings.findChildViewById(rootView, id);
            if (tryAnother == null) {
                break missingId;
            }

            id = R.id.lottieSuccess;
            LottieAnimationView success = ViewBindings.findChildViewById(rootView, id);
            if (success == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            return new GuideFlowSuccessBinding((LinearLayout) rootView, tryAnother, success,
                    description);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries the full resource name from getResourceName, so a
        // missing description reports tvDescription.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
