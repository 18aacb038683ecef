/*
 * Copies views from the inflated layout into FootPrintSelectActivity's fields and sends clicks on
 * four views to its onClick. The constructor does every lookup and listener setup; unbind undoes
 * both. The constructor must run once on the UI thread after the layout exists. Unbind may be
 * called only once, and afterwards the activity's bound fields are null.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FootPrintSelectActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity whose fields are filled. Unbind sets it to null, which is how a second
     * unbind is detected.
     */
    private FootPrintSelectActivity target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners.
     */
    private View backView;

    private View saveView;

    private View chinaView;

    private View otherView;

    @UiThread
    public FootPrintSelectActivity_ViewBinding(final FootPrintSelectActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is missing or the view has
        // the wrong type. A broken layout edit therefore fails at bind time instead of as a later
        // null.
        target.mSelectedRv = Utils.findRequiredViewAsType(source, R.id.foot_print_selected_rv, "field 'mSelectedRv'", RecyclerView.class);
        target.mProvinceRv = Utils.findRequiredViewAsType(source, R.id.foot_print_province_rv, "field 'mProvinceRv'", RecyclerView.class);
        target.mCityRv = Utils.findRequiredViewAsType(source, R.id.foot_print_city_rv, "field 'mCityRv'", RecyclerView.class);
        target.mChinaTv = Utils.findRequiredViewAsType(source, R.id.foot_print_China_tv, "field 'mChinaTv'", TextView.class);
        target.mChinaLine = Utils.findRequiredView(source, R.id.foot_print_China_line, "field 'mChinaLine'");
        target.mOtherTv = Utils.findRequiredViewAsType(source, R.id.foot_print_other_tv, "field 'mOtherTv'", TextView.class);
        target.mOtherLine = Utils.findRequiredView(source, R.id.foot_print_other_line, "field 'mOtherLine'");
        target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
        view = Utils.findRequiredView(source, R.id.foot_print_back_iv, "method 'onClick'");
        backView = view;
        // The debouncing listener drops a repeat click that arrives before it re-enables, so a
        // quick double tap reaches onClick once. All four views share the one onClick, which tells
        // them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.foot_print_save_tv, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.foot_print_China, "method 'onClick'");
        chinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.foot_print_other, "method 'onClick'");
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FootPrintSelectActivity target = this.target;
        // A second unbind throws here instead of clearing state that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from reaching views of a layout it no longer owns.
        target.mSelectedRv = null;
        target.mProvinceRv = null;
        target.mCityRv = null;
        target.mChinaTv = null;
        target.mChinaLine = null;
        target.mOtherTv = null;
        target.mOtherLine = null;
        target.topBar = null;

        // Removing each listener drops the anonymous class's reference to the activity, so a view
        // that outlives the activity does not keep it alive.
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        chinaView.setOnClickListener(null);
        chinaView = null;
        otherView.setOnClickListener(null);
        otherView = null;
    }
}
