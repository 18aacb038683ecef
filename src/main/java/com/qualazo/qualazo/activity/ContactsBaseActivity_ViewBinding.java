/*
 * Binds the views of a contacts screen layout to fields of a ContactsBaseActivity and sends taps
 * on nine of them to the activity's single onClick method. The constructor finds each view by
 * resource id inside source and stores it on the activity. For clickable views it also attaches a
 * debouncing listener and keeps the view in a View field here, so that unbind can detach that
 * listener later. The constructor must run before the activity reads any bound field, and unbind
 * may run only once, after which every field it set is null again.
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

/**
 * Implements Butter Knife's Unbinder so the owner can release every binding below through one
 * unbind call.
 */
public class ContactsBaseActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set by the constructor and nulled by unbind; a null here is how a
     * repeated unbind is detected.
     */
    private ContactsBaseActivity target;

    /**
     * Kept only so unbind can clear this view's click listener; the other View fields below exist
     * for the same reason.
     */
    private View viewInputCl;

    private View viewCityTv;

    private View viewSearchCancel;

    private View viewHintBg;

    private View viewSendSuccessBg;

    private View viewSelectHelp;

    private View viewSearchClick;

    private View viewInputDone;

    private View viewAddCl;

    /**
     * Runs on the main thread, where view lookups and listener changes belong. Each required
     * lookup throws IllegalStateException when its id is absent from source, and castView throws
     * when the view has another type. The description string names the field or method in that
     * message, so a layout missing any of these ids fails here instead of later with a null.
     */
    @UiThread
    public ContactsBaseActivity_ViewBinding(ContactsBaseActivity target, View source) {
        this.target = target;


        // Writes go straight into the activity's fields, so none of them may be private.
        target.mSearchContentCl = Utils.findRequiredViewAsType(source, R.id.contact_search_content_cl, "field 'mSearchContentCl'", ConstraintLayout.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.contact_search_et, "field 'mSearchEt'", EditText.class);
        // A view bound both as a field and for clicks is looked up once as a plain View, kept for
        // unbind, and only then cast for the typed field.
        viewInputCl =
                Utils.findRequiredView(source, R.id.contact_input_cl, "field 'mInputCl' and method 'onClick'");
        target.mInputCl = Utils.castView(viewInputCl, R.id.contact_input_cl, "field 'mInputCl'", ConstraintLayout.class);
        // The debouncing base ignores further clicks, on any view using it, until a re-enable
        // posted to the main thread runs, so a quick double tap reaches onClick once.
        viewInputCl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same onClick with the tapped view, which is how the
                // activity tells the bound views apart. It captures the constructor's target
                // parameter, not the field, so nulling the field in unbind does not drop this
                // reference.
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
        // Assigned as a plain View, so no cast and no type check take place for this field.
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
        viewAddCl =
                Utils.findRequiredView(source, R.id.contacts_add_cl, "field 'mAddCl' and method 'onClick'");
        target.mAddCl = Utils.castView(viewAddCl, R.id.contacts_add_cl, "field 'mAddCl'", ConstraintLayout.class);
        viewAddCl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Also bound as a plain View, so any view type at this id is accepted.
        target.mAddHeadView = Utils.findRequiredView(source, R.id.contacts_add_head_view, "field 'mAddHeadView'");
        // Bound for clicks only: the activity gets no field for this view, and the View field here
        // is its only reference.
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
        ContactsBaseActivity target = this.target;
        // this.target is read into a local and then cleared, so a second call finds null and
        // throws instead of clearing twice.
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
        target.mAddCl = null;
        target.mAddHeadView = null;

        // Listeners are removed because each one captured the activity; left in place, they would
        // keep it reachable from these views.
        viewInputCl.setOnClickListener(null);
        viewInputCl = null;
        viewCityTv.setOnClickListener(null);
        viewCityTv = null;
        viewHintBg.setOnClickListener(null);
        viewHintBg = null;
        viewSendSuccessBg.setOnClickListener(null);
        viewSendSuccessBg = null;
        viewAddCl.setOnClickListener(null);
        viewAddCl = null;
        viewSearchClick.setOnClickListener(null);
        viewSearchClick = null;
        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
        viewInputDone.setOnClickListener(null);
        viewInputDone = null;
        viewSelectHelp.setOnClickListener(null);
        viewSelectHelp = null;
    }
}
