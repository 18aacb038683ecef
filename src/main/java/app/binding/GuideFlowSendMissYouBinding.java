/*
 * Binds the miss-you guide page: a Lottie animation view and a try-now text inside a LinearLayout
 * root. There is no parent-less inflate overload, so each call supplies a parent and the attach
 * flag. bind resolves the two children in order and throws at the first one absent, naming its id.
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

public final class GuideFlowSendMissYouBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final TextView tryNow;

    private GuideFlowSendMissYouBinding(@NonNull LinearLayout rootView,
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
    public static GuideFlowSendMissYouBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // bind accepts any root that contains both looked-up ids, so it also matches layouts other
        // than this one that define them.
        View root = inflater.inflate(R.layout.page_guide_flow_send_miss_you, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, where parent has to be non-null for this
            // call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideFlowSendMissYouBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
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

            return new GuideFlowSendMissYouBinding((LinearLayout) rootView, lottieView, tryNow);
        }
        // If tvTryNow is missing, id still holds it from the last assignment, so the message names
        // it even though the animation view was already found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
