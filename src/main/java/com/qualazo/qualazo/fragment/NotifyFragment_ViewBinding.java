/*
 * Wires a fragment's layout into its fields. The constructor looks up each required child of the
 * root view by resource ID, casts it to the field's declared type and stores it on the target. It
 * also hooks ten views to the target's single onClick through debounced listeners. Those ten views
 * are kept in this object's own fields so that unbind can still reach them to detach the listeners
 * after the target's fields are nulled. The constructor runs first, on the UI thread; unbind then
 * clears everything it set and may run only once.
 */
package com.qualazo.qualazo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomScrollView;
import com.qualazo.qualazo.widget.TopLayerLayout;

/**
 * The type parameter lets a subclass of the fragment reuse this binder, since every binding goes
 * through T's fields and T's onClick.
 */
public class NotifyFragment_ViewBinding<T extends NotifyFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    protected T target;
    /**
     * Each of these ten fields holds a view that a listener was set on. Four of those views have
     * no matching field on the target, so this is the only place unbind can find them.
     */
    private View viewOpenCallNotify;
    private View viewNotifyRemindQualazoRl;
    private View viewNotifyRemindStepRl;
    private View viewNotifyRemindFortuneRl;
    private View viewNotifyRemindSedentaryRl;
    private View viewNotifyRemindAppRl;
    private View viewCallNotifyLayout;
    private View viewNotifyGuideConfirm;
    private View viewNoLongerTipsNotifyGuide;
    private View viewNotifyMenuSetting;

    /**
     * Each required lookup throws if the ID is absent from source or the view has the wrong class.
     * A layout missing any of these IDs therefore fails here, not at first use. The quoted
     * description string only names the field or method in that error message.
     */
    @UiThread
    public NotifyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused scratch reference for views that need both a target field and a listener, or only
        // a listener.
        View view;
        target.mCallNotifyInfoTv = Utils.findRequiredViewAsType(source, R.id.call_notify_info_tv, "field 'mCallNotifyInfoTv'", TextView.class);
        // Found untyped first because the same view is both stored as a TextView on the target and
        // kept below for listener removal. The description names both uses so a lookup error
        // mentions each.
        view = Utils.findRequiredView(source, R.id.open_call_notify_tv, "field 'mOpenCallNotifyTv' and method 'onClick'");
        target.mOpenCallNotifyTv = Utils.castView(view, R.id.open_call_notify_tv, "field 'mOpenCallNotifyTv'", TextView.class);
        // Kept so unbind can clear this listener after target's field is already nulled.
        this.viewOpenCallNotify = view;
        // Every listener forwards to the same target.onClick, so the fragment must tell sources
        // apart by the clicked view, for example by its ID. The debouncing base class ignores a
        // further click until it re-enables itself on the main thread, so a fast double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Cast to the custom scroll view type; a layout that declares a plain ScrollView at this
        // ID would throw here.
        target.mNotifyScrollContentLayout = Utils.findRequiredViewAsType(source, R.id.notify_scroll_content_layout, "field 'mNotifyScrollContentLayout'", PullZoomScrollView.class);
        target.mNotifyRemindQualazoWay = Utils.findRequiredViewAsType(source, R.id.notify_remind_qualazo_way, "field 'mNotifyRemindQualazoWay'", TextView.class);
        // The five remind rows that follow share one pattern. A TextView showing the row's way is
        // bound first, then the RelativeLayout row is bound as both a target field and a click
        // source.
        view = Utils.findRequiredView(source, R.id.notify_remind_qualazo_rl, "field 'mNotifyRemindQualazoRl' and method 'onClick'");
        target.mNotifyRemindQualazoRl = Utils.castView(view, R.id.notify_remind_qualazo_rl, "field 'mNotifyRemindQualazoRl'", RelativeLayout.class);
        this.viewNotifyRemindQualazoRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNotifyRemindStepWay = Utils.findRequiredViewAsType(source, R.id.notify_remind_step_way, "field 'mNotifyRemindStepWay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notify_remind_step_rl, "field 'mNotifyRemindStepRl' and method 'onClick'");
        target.mNotifyRemindStepRl = Utils.castView(view, R.id.notify_remind_step_rl, "field 'mNotifyRemindStepRl'", RelativeLayout.class);
        this.viewNotifyRemindStepRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNotifyRemindFortuneWay = Utils.findRequiredViewAsType(source, R.id.notify_remind_fortune_way, "field 'mNotifyRemindFortuneWay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notify_remind_fortune_rl, "field 'mNotifyRemindFortuneRl' and method 'onClick'");
        target.mNotifyRemindFortuneRl = Utils.castView(view, R.id.notify_remind_fortune_rl, "field 'mNotifyRemindFortuneRl'", RelativeLayout.class);
        this.viewNotifyRemindFortuneRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNotifyRemindSedentaryWay = Utils.findRequiredViewAsType(source, R.id.notify_remind_sedentary_way, "field 'mNotifyRemindSedentaryWay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notify_remind_sedentary_rl, "field 'mNotifyRemindSedentaryRl' and method 'onClick'");
        target.mNotifyRemindSedentaryRl = Utils.castView(view, R.id.notify_remind_sedentary_rl, "field 'mNotifyRemindSedentaryRl'", RelativeLayout.class);
        this.viewNotifyRemindSedentaryRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNotifyRemindAppWay = Utils.findRequiredViewAsType(source, R.id.notify_remind_app_way, "field 'mNotifyRemindAppWay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notify_remind_app_rl, "field 'mNotifyRemindAppRl' and method 'onClick'");
        target.mNotifyRemindAppRl = Utils.castView(view, R.id.notify_remind_app_rl, "field 'mNotifyRemindAppRl'", RelativeLayout.class);
        this.viewNotifyRemindAppRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain field bindings with no listeners. Unbind only nulls the target's fields for these.
        target.mGuideRl = Utils.findRequiredViewAsType(source, R.id.guide_rl, "field 'mGuideRl'", RelativeLayout.class);
        target.mNotifyGuideStepsTv = Utils.findRequiredViewAsType(source, R.id.notify_guide_steps_tv, "field 'mNotifyGuideStepsTv'", TextView.class);
        target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.notify_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class);
        // For each remind row, the IDs ending in _light, _virbation and _arrow bind to the fields
        // numbered 1, 2 and 3 respectively. The same order holds for the app, qualazo, step,
        // fortune and sedentary rows.
        target.appIco1 = Utils.findRequiredViewAsType(source, R.id.notify_remind_app_light, "field 'appIco1'", ImageView.class);
        target.appIco2 = Utils.findRequiredViewAsType(source, R.id.notify_remind_app_virbation, "field 'appIco2'", ImageView.class);
        target.appIco3 = Utils.findRequiredViewAsType(source, R.id.notify_remind_app_arrow, "field 'appIco3'", ImageView.class);
        target.qualazoIco1 = Utils.findRequiredViewAsType(source, R.id.notify_remind_qualazo_light, "field 'qualazoIco1'", ImageView.class);
        target.qualazoIco2 = Utils.findRequiredViewAsType(source, R.id.notify_remind_qualazo_virbation, "field 'qualazoIco2'", ImageView.class);
        target.qualazoIco3 = Utils.findRequiredViewAsType(source, R.id.notify_remind_qualazo_arrow, "field 'qualazoIco3'", ImageView.class);
        target.stepIco1 = Utils.findRequiredViewAsType(source, R.id.notify_remind_step_light, "field 'stepIco1'", ImageView.class);
        target.stepIco2 = Utils.findRequiredViewAsType(source, R.id.notify_remind_step_virbation, "field 'stepIco2'", ImageView.class);
        target.stepIco3 = Utils.findRequiredViewAsType(source, R.id.notify_remind_step_arrow, "field 'stepIco3'", ImageView.class);
        target.fortuneIco1 = Utils.findRequiredViewAsType(source, R.id.notify_remind_fortune_light, "field 'fortuneIco1'", ImageView.class);
        target.fortuneIco2 = Utils.findRequiredViewAsType(source, R.id.notify_remind_fortune_virbation, "field 'fortuneIco2'", ImageView.class);
        target.fortuneIco3 = Utils.findRequiredViewAsType(source, R.id.notify_remind_fortune_arrow, "field 'fortuneIco3'", ImageView.class);
        target.sedentaryIco1 = Utils.findRequiredViewAsType(source, R.id.notify_remind_sedentary_light, "field 'sedentaryIco1'", ImageView.class);
        target.sedentaryIco2 = Utils.findRequiredViewAsType(source, R.id.notify_remind_sedentary_virbation, "field 'sedentaryIco2'", ImageView.class);
        target.sedentaryIco3 = Utils.findRequiredViewAsType(source, R.id.notify_remind_sedentary_arrow, "field 'sedentaryIco3'", ImageView.class);
        // The call icon and portrait IDs map by matching digit, so call_notify_ico2 goes to
        // callIco2 and call_notify_peo3 goes to callPeo3.
        target.callIco1 = Utils.findRequiredViewAsType(source, R.id.call_notify_ico1, "field 'callIco1'", ImageView.class);
        target.callIco2 = Utils.findRequiredViewAsType(source, R.id.call_notify_ico2, "field 'callIco2'", ImageView.class);
        target.callIco3 = Utils.findRequiredViewAsType(source, R.id.call_notify_ico3, "field 'callIco3'", ImageView.class);
        target.callPeo1 = Utils.findRequiredViewAsType(source, R.id.call_notify_peo1, "field 'callPeo1'", ImageView.class);
        target.callPeo2 = Utils.findRequiredViewAsType(source, R.id.call_notify_peo2, "field 'callPeo2'", ImageView.class);
        target.callPeo3 = Utils.findRequiredViewAsType(source, R.id.call_notify_peo3, "field 'callPeo3'", ImageView.class);
        // The container holding the call icons is bound separately from the individual icons.
        target.callIcos = Utils.findRequiredViewAsType(source, R.id.call_notify_icos, "field 'callIcos'", LinearLayout.class);
        // This and the next three click sources bind no field on the target. The description
        // therefore names only the method, and the reference kept here is the sole handle unbind
        // has on them.
        view = Utils.findRequiredView(source, R.id.call_notify_layout, "method 'onClick'");
        this.viewCallNotifyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.notify_guide_confirm_tv, "method 'onClick'");
        this.viewNotifyGuideConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_longer_tips_notify_guide_tv, "method 'onClick'");
        this.viewNoLongerTipsNotifyGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.notify_menu_setting_iv, "method 'onClick'");
        this.viewNotifyMenuSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Subclasses that override this must call through to it. Nulling the target's fields lets the
     * fragment drop views whose layout is gone. Removing the listeners breaks the link from each
     * view back to the target, which every anonymous listener captures.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the null check and all the nulling below act on one snapshot of the
        // field.
        T target = this.target;
        // A second unbind finds target already null and throws this clear error instead of a
        // NullPointerException on the view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field the constructor assigned on the target is reset here, in the same order.
        target.mCallNotifyInfoTv = null;
        target.mOpenCallNotifyTv = null;
        target.mNotifyScrollContentLayout = null;
        target.mNotifyRemindQualazoWay = null;
        target.mNotifyRemindQualazoRl = null;
        target.mNotifyRemindStepWay = null;
        target.mNotifyRemindStepRl = null;
        target.mNotifyRemindFortuneWay = null;
        target.mNotifyRemindFortuneRl = null;
        target.mNotifyRemindSedentaryWay = null;
        target.mNotifyRemindSedentaryRl = null;
        target.mNotifyRemindAppWay = null;
        target.mNotifyRemindAppRl = null;
        target.mGuideRl = null;
        target.mNotifyGuideStepsTv = null;
        target.mNotifyTopLayout = null;
        target.appIco1 = null;
        target.appIco2 = null;
        target.appIco3 = null;
        target.qualazoIco1 = null;
        target.qualazoIco2 = null;
        target.qualazoIco3 = null;
        target.stepIco1 = null;
        target.stepIco2 = null;
        target.stepIco3 = null;
        target.fortuneIco1 = null;
        target.fortuneIco2 = null;
        target.fortuneIco3 = null;
        target.sedentaryIco1 = null;
        target.sedentaryIco2 = null;
        target.sedentaryIco3 = null;
        target.callIco1 = null;
        target.callIco2 = null;
        target.callIco3 = null;
        target.callPeo1 = null;
        target.callPeo2 = null;
        target.callPeo3 = null;
        target.callIcos = null;
        // None of these view fields can be null on the first call after construction finishes,
        // because each required lookup either succeeded or threw. Clearing the listener before
        // dropping the reference is what detaches the captured target from the view.
        this.viewOpenCallNotify.setOnClickListener(null);
        this.viewOpenCallNotify = null;
        this.viewNotifyRemindQualazoRl.setOnClickListener(null);
        this.viewNotifyRemindQualazoRl = null;
        this.viewNotifyRemindStepRl.setOnClickListener(null);
        this.viewNotifyRemindStepRl = null;
        this.viewNotifyRemindFortuneRl.setOnClickListener(null);
        this.viewNotifyRemindFortuneRl = null;
        this.viewNotifyRemindSedentaryRl.setOnClickListener(null);
        this.viewNotifyRemindSedentaryRl = null;
        this.viewNotifyRemindAppRl.setOnClickListener(null);
        this.viewNotifyRemindAppRl = null;
        // Same as above for the four listener-only views, whose only reference is held here.
        this.viewCallNotifyLayout.setOnClickListener(null);
        this.viewCallNotifyLayout = null;
        this.viewNotifyGuideConfirm.setOnClickListener(null);
        this.viewNotifyGuideConfirm = null;
        this.viewNoLongerTipsNotifyGuide.setOnClickListener(null);
        this.viewNoLongerTipsNotifyGuide = null;
        this.viewNotifyMenuSetting.setOnClickListener(null);
        this.viewNotifyMenuSetting = null;
        // Cleared last, so a repeated call trips the check at the top after the work has been done
        // once.
        this.target = null;
    }
}
