/*
 * Binds a guide page made of a Lottie animation and a try-now text under a LinearLayout root. Only
 * the three-argument inflate exists, so callers must state the parent and whether to attach. bind
 * then resolves both children and throws, naming the first one missing.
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
import com.qualazo.qualazo.R;

public final class GuideFlowSendLoveYouBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final TextView tryNow;

    private GuideFlowSendLoveYouBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView lottieView, @NonNull TextView tryNow) {
        this.rootView = rootView;
        this.lottieView = lottieView;
        this.tryNow = tryNow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideFlowSendLoveYouBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; parent still supplies layout params, and
        // addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.page_guide_flow_send_love_you, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideFlowSendLoveYouBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            // Uses the same lottieView and tvTryNow ids as the miss-you page binding; each lookup
            // searches only inside the rootView passed in.
            id = R.id.lottieView;
            LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
            if (lottieView == null) {
                break missingId;
            }

            id = R.id.tvTryNow;
            TextView tryNow = ViewBindings.findChildViewById(rootView, id);
            if (tryNow == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast even when both children exist.
            return new GuideFlowSendLoveYouBinding((LinearLayout) rootView, lottieView, tryNow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
