/*
 * Connects ConstellationActivity's pager, date tabs, cursor, lot image and falling view to the
 * layout under source, and undoes that wiring in unbind. The constructor looks up each id in order
 * and assigns the typed view to the activity's field. The four date tabs and the lot image also
 * get a debouncing listener that forwards to the single target.onClick, and those five views are
 * kept in private fields so unbind can detach the listeners. unbind runs once; a second call
 * throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.fallingView.FallingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConstellationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes this null the flag for bindings already cleared.
     */
    private ConstellationActivity target;
    /**
     * The five View fields hold exactly the views given a click listener, so unbind can remove
     * them one by one.
     */
    private View viewDateToday;
    private View viewDateNextday;
    private View viewDateWeek;
    private View viewDateMonth;
    private View viewConsQian;

    /**
     * A missing id or a wrong type throws partway through, leaving earlier fields of target
     * already set.
     */
    @UiThread
    public ConstellationActivity_ViewBinding(final ConstellationActivity target, View source) {
        this.target = target;

        View view;
        // The pager is bound as a field only, with no listener, so it has no private View field.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.cons_content_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.cons_date_today, "field 'dateToday' and method 'onClick'");
        target.dateToday = Utils.castView(view, R.id.cons_date_today, "field 'dateToday'", TextView.class);
        viewDateToday = view;
        // All five listeners call the same target.onClick, which must branch on clickedView's id
        // to know which tab or the lot image was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cons_date_nextday, "field 'dateNextday' and method 'onClick'");
        target.dateNextday = Utils.castView(view, R.id.cons_date_nextday, "field 'dateNextday'", TextView.class);
        viewDateNextday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cons_date_week, "field 'dateWeek' and method 'onClick'");
        target.dateWeek = Utils.castView(view, R.id.cons_date_week, "field 'dateWeek'", TextView.class);
        viewDateWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cons_date_month, "field 'dateMonth' and method 'onClick'");
        target.dateMonth = Utils.castView(view, R.id.cons_date_month, "field 'dateMonth'", TextView.class);
        viewDateMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The cursor and, below, the falling view are field-only bindings, cleared in unbind but
        // never given a listener.
        target.dateCursor = Utils.findRequiredViewAsType(source, R.id.cons_date_cursor, "field 'dateCursor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cons_qian_iv, "field 'ivConsQian' and method 'onClick'");
        target.ivConsQian = Utils.castView(view, R.id.cons_qian_iv, "field 'ivConsQian'", ImageView.class);
        viewConsQian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.fallingView = Utils.findRequiredViewAsType(source, R.id.cons_falling, "field 'fallingView'", FallingView.class);
    }

    /**
     * Copies target to a local, then nulls the field before clearing, so a repeated call fails at
     * the null check rather than running twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        ConstellationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.dateToday = null;
        target.dateNextday = null;
        target.dateWeek = null;
        target.dateMonth = null;
        target.dateCursor = null;
        target.ivConsQian = null;
        target.fallingView = null;

        // Each listener holds the activity through the captured target, so it is detached before
        // the view reference is dropped.
        viewDateToday.setOnClickListener(null);
        viewDateToday = null;
        viewDateNextday.setOnClickListener(null);
        viewDateNextday = null;
        viewDateWeek.setOnClickListener(null);
        viewDateWeek = null;
        viewDateMonth.setOnClickListener(null);
        viewDateMonth = null;
        viewConsQian.setOnClickListener(null);
        viewConsQian = null;
    }
}
