/*
 * Wires a holder's view fields to views in an inflated item layout and clears them again. The
 * constructor looks up each view by id in the source view and stores it in the matching field of
 * the target holder. unbind nulls those same fields and drops its reference to the holder, so each
 * binding can be unbound only once. The holder's fields are usable only after construction and
 * before unbind.
 */
package com.qualazo.qualazo.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ViewPagerVertical;

/**
 * holder 的bindview
 */
public class QualazoHolder_ViewBinding implements Unbinder {
    private QualazoHolder target;

    public QualazoHolder_ViewBinding(QualazoHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another class; the
        // quoted string names the field in that error.
        target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.home_vp_itme_vvp, "field 'mVerticalViewPager'", ViewPagerVertical.class);
        target.first_send_qualazo_iv = Utils.findRequiredViewAsType(source, R.id.first_send_qualazo_iv, "field 'first_send_qualazo_iv'", ImageView.class);
        target.first_send_qualazo_tv = Utils.findRequiredViewAsType(source, R.id.first_send_qualazo_tv, "field 'first_send_qualazo_tv'", TextView.class);
        // Kept as a plain View, so no type check or cast is applied.
        target.transparent_view = Utils.findRequiredView(source, R.id.transparent_view, "field 'transparent_view'");
        target.qualazo_holder_nopaired_tv = Utils.findRequiredViewAsType(source, R.id.qualazo_holder_nopaired_tv, "field 'qualazo_holder_nopaired_tv'", TextView.class);

    }

    @Override
    public void unbind() {
        QualazoHolder target = this.target;
        // The first unbind nulls the stored target, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerticalViewPager = null;
        target.first_send_qualazo_iv = null;
        target.first_send_qualazo_tv = null;
        target.transparent_view = null;
        target.qualazo_holder_nopaired_tv = null;

    }

}
