/*
 * Binds the views of a contact selection layout to fields of a ContactsSelectActivity and routes
 * taps on nine of them to its one onClick method. The constructor finds each view by id in source
 * and writes it to the activity. Where a click is bound, it also attaches a debouncing listener
 * and keeps the view in a View field, so unbind can remove the listener again. It binds the same
 * ids as ContactsBaseActivity_ViewBinding, except that the add area gets a click binding only and
 * the add head view is not bound.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactsSelectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here makes any later unbind call throw.
     */
    private ContactsSelectActivity target;

    /**
     * These View fields hold the clickable views solely so unbind can detach their listeners.
     */
    private View viewInputCl;

    private View viewCityTv;

    private View viewHintBg;

    private View viewSendSuccessBg;

    private View viewSearchClick;

    private View viewSearchCancel;

    private View viewAddCl;

    private View viewInputDone;

    private View viewSelectHelp;

    /**
     * Must be called on the main thread. A missing id or a view of the wrong type throws
     * IllegalStateException, with the description naming the field or method, so layout mismatches
     * surface when the screen binds.
     */
    @UiThread
    public ContactsSelectActivity_ViewBinding(ContactsSelectActivity target, View source) {
        this.target = target;


        // Assigning into the activity requires these fields to be non-private.
        target.mSearchContentCl = Utils.findRequiredViewAsType(source, R.id.contact_search_content_cl, "field 'mSearchContentCl'", ConstraintLayout.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.contact_search_et, "field 'mSearchEt'", EditText.class);
        // The view is fetched once as a plain View for the listener and unbind, then cast to
        // ConstraintLayout for the typed field.
        viewInputCl =
                Utils.findRequiredView(source, R.id.contact_input_cl, "field 'mInputCl' and method 'onClick'");
        target.mInputCl = Utils.castView(viewInputCl, R.id.contact_input_cl, "field 'mInputCl'", ConstraintLayout.class);
        // Debouncing ignores repeat clicks on any view using it until a re-enable posted to the
        // main thread has run, so fast repeated taps call onClick once.
        viewInputCl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The single onClick receives the tapped view to tell the sources apart. The
                // listener holds the constructor's target parameter, so only removing it in unbind
                // releases that reference.
                target.onClick(p0);
            }
        });
        target.mInputEt = Utils.findRequiredViewAsType(source, R.id.contact_input_et, "field 'mInputEt'", EditText.class);
        viewCityTv =
                Utils.findRequiredView(source, R.id.contact_input_city_tv, "field 'mCityTv' and method 'onClick'");
        target.mCityTv = Utils.castView(viewCityTv, R.id.contact_input_city_tv, "field 'mCityTv'", TextView.class);
        viewCityTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.top_bar_back_btn, "field 'mBackIv'", ImageView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_right_tv, "field 'mRightTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_view, "field 'mTitleTv'", TextView.class);
        target.mMainContactList = Utils.findRequiredViewAsType(source, R.id.contact_main_rv, "field 'mMainContactList'", RecyclerView.class);
        target.mSelectList = Utils.findRequiredViewAsType(source, R.id.contact_select_rv, "field 'mSelectList'", RecyclerView.class);
        target.mSendingTv = Utils.findRequiredViewAsType(source, R.id.contact_select_sending_tv, "field 'mSendingTv'", TextView.class);
        target.mCardStoreLv = Utils.findRequiredViewAsType(source, R.id.card_store_lv, "field 'mCardStoreLv'", LottieAnimationView.class);
        viewHintBg =
                Utils.findRequiredView(source, R.id.contact_search_hint_bg, "field 'hintBg' and method 'onClick'");
        // Stored as a plain View, so no cast is done for this field.
        target.hintBg = viewHintBg;
        viewHintBg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewSendSuccessBg =
                Utils.findRequiredView(source, R.id.contacts_send_success_bg, "field 'mSendSuccessBg' and method 'onClick'");
        target.mSendSuccessBg = viewSendSuccessBg;
        viewSendSuccessBg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.contact_empty_text, "field 'mEmptyTv'", TextView.class);
        // Click-only binding: the activity has no field for this view, and the View field here is
        // the sole handle unbind can use.
        viewSearchClick =
                Utils.findRequiredView(source, R.id.contact_search_click_iv, "method 'onClick'");
        viewSearchClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewSearchCancel =
                Utils.findRequiredView(source, R.id.contact_search_cancel_tv, "method 'onClick'");
        viewSearchCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Unlike the base screen's binder, the add area is not stored on the activity; only its
        // click is bound.
        viewAddCl =
                Utils.findRequiredView(source, R.id.contacts_add_cl, "method 'onClick'");
        viewAddCl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewInputDone =
                Utils.findRequiredView(source, R.id.contact_input_done_tv, "method 'onClick'");
        viewInputDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewSelectHelp =
                Utils.findRequiredView(source, R.id.contact_select_help_cl, "method 'onClick'");
        viewSelectHelp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsSelectActivity target = this.target;
        // target is nulled right after this check, so a repeated unbind throws here instead of
        // touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mSearchContentCl = null;
        target.mSearchEt = null;
        target.mInputCl = null;
        target.mInputEt = null;
        target.mCityTv = null;
        target.mBackIv = null;
        target.mRightTv = null;
        target.mTitleTv = null;
        target.mMainContactList = null;
        target.mSelectList = null;
        target.mSendingTv = null;
        target.mCardStoreLv = null;
        target.hintBg = null;
        target.mSendSuccessBg = null;
        target.mEmptyTv = null;

        // Each listener references the activity, so it is removed before the view field is
        // dropped; otherwise the view would keep the activity reachable.
        viewInputCl.setOnClickListener(null);
        viewInputCl = null;
        viewCityTv.setOnClickListener(null);
        viewCityTv = null;
        viewHintBg.setOnClickListener(null);
        viewHintBg = null;
        viewSendSuccessBg.setOnClickListener(null);
        viewSendSuccessBg = null;
        viewSearchClick.setOnClickListener(null);
        viewSearchClick = null;
        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
        viewAddCl.setOnClickListener(null);
        viewAddCl = null;
        viewInputDone.setOnClickListener(null);
        viewInputDone = null;
        viewSelectHelp.setOnClickListener(null);
        viewSelectHelp = null;
    }
}
