/*
 * Binds a dialog layout to typed fields: a LinearLayout root holding six LinearLayout entries,
 * each found by its own id. Unlike the other bindings here it has no inflate methods, so the
 * caller inflates the layout and passes the root to bind. The root is exposed twice, through
 * getRoot and as container. bind throws, naming the first of the six ids it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class HeartBqDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as the root view, not a child looked up by id.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout kiss;

    @NonNull
    public final LinearLayout love;

    @NonNull
    public final LinearLayout pain;

    @NonNull
    public final LinearLayout sad;

    @NonNull
    public final LinearLayout sorry;

    @NonNull
    public final LinearLayout qualazo;

    private HeartBqDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull LinearLayout kiss, @NonNull LinearLayout love, @NonNull LinearLayout pain,
            @NonNull LinearLayout sad, @NonNull LinearLayout sorry,
            @NonNull LinearLayout qualazo) {
        this.rootView = rootView;
        this.container = container;
        this.kiss = kiss;
        this.love = love;
        this.pain = pain;
        this.sad = sad;
        this.sorry = sorry;
        this.qualazo = qualazo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeartBqDialogBinding bind(@NonNull View rootView) {
        // Stops at the first missing view so that its id can be reported.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException before the missing-id checks run.
            LinearLayout container = (LinearLayout) rootView;

            // Lookups run kiss, love, pain, sad, sorry and then the_heart_bq_dialog_qualazo. With
            // love and sad both absent, only the love id is reported.
            id = R.id.the_heart_bq_dialog_kiss;
            LinearLayout kiss = ViewBindings.findChildViewById(rootView, id);
            if (kiss == null) {
                break missingId;
            }

            id = R.id.the_heart_bq_dialog_love;
            LinearLayout love = ViewBindings.findChildViewById(rootView, id);
            if (love == null) {
                break missingId;
            }

            id = R.id.the_heart_bq_dialog_pain;
            LinearLayout pain = ViewBindings.findChildViewById(rootView, id);
            if (pain == null) {
                break missingId;
            }

            id = R.id.the_heart_bq_dialog_sad;
            LinearLayout sad = ViewBindings.findChildViewById(rootView, id);
            if (sad == null) {
                break missingId;
            }

            id = R.id.the_heart_bq_dialog_sorry;
            LinearLayout sorry = ViewBindings.findChildViewById(rootView, id);
            if (sorry == null) {
                break missingId;
            }

            id = R.id.the_heart_bq_dialog_qualazo;
            LinearLayout qualazo = ViewBindings.findChildViewById(rootView, id);
            if (qualazo == null) {
                break missingId;
            }

            // rootView is cast again here; both casts yield the same instance, which is stored in
            // both rootView and container.
            return new HeartBqDialogBinding((LinearLayout) rootView, container, kiss, love, pain,
                    sad, sorry, qualazo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
