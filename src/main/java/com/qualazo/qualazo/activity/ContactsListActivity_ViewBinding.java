/*
 * Binds sixteen views of a contact list layout to fields of a ContactsListActivity by resource id,
 * and clears those fields again on unbind. No click handling is wired here, so the binder keeps no
 * views of its own and its only state is the activity reference. The constructor must run before
 * the activity reads any of these fields, and unbind may run once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.KeyboardLayout;

import butterknife.internal.Utils;

public class ContactsListActivity_ViewBinding implements Unbinder {
    private ContactsListActivity target;

    /**
     * Each lookup throws IllegalStateException when its id is missing from source or the view has
     * another type, with the description string naming the field concerned.
     */
    @UiThread
    public ContactsListActivity_ViewBinding(ContactsListActivity target, View source) {
        this.target = target;


        target.mListView = Utils.findRequiredViewAsType(source, R.id.the_heart_choose_listview, "field 'mListView'", ListView.class);
        // noFilterLayer, line and saveBg are taken as plain View, so no type check applies to
        // them.
        target.noFilterLayer = Utils.findRequiredView(source, R.id.the_heart_choose_no_filter_layer, "field 'noFilterLayer'");
        target.filterNoResultTv = Utils.findRequiredViewAsType(source, R.id.the_heart_choose_filter_no_result_tv, "field 'filterNoResultTv'", TextView.class);
        target.chooseScrollView = Utils.findRequiredViewAsType(source, R.id.contacts_choose_scroll_view, "field 'chooseScrollView'", HorizontalScrollView.class);
        target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.contacts_choose_layout, "field 'chooseLayout'", LinearLayout.class);
        target.line = Utils.findRequiredView(source, R.id.manually_add_contacts_line, "field 'line'");
        target.manuallyAddCl = Utils.findRequiredViewAsType(source, R.id.manually_add_contacts_cl, "field 'manuallyAddCl'", ConstraintLayout.class);
        target.manuallyAddTv = Utils.findRequiredViewAsType(source, R.id.manually_add_contacts_tv, "field 'manuallyAddTv'", TextView.class);
        target.manuallyAddIv = Utils.findRequiredViewAsType(source, R.id.manually_add_contacts_question_cl, "field 'manuallyAddIv'", ConstraintLayout.class);
        target.addContactLayout = Utils.findRequiredViewAsType(source, R.id.add_contact_layout, "field 'addContactLayout'", RelativeLayout.class);
        target.addContactCodeTv = Utils.findRequiredViewAsType(source, R.id.add_contact_country_code, "field 'addContactCodeTv'", TextView.class);
        target.addContactEt = Utils.findRequiredViewAsType(source, R.id.add_contact_et, "field 'addContactEt'", EditText.class);
        target.addContactOkTv = Utils.findRequiredViewAsType(source, R.id.add_contact_ok, "field 'addContactOkTv'", TextView.class);
        // The typed lookup checks against the project's KeyboardLayout class, so the view at this
        // id must be that widget or a subclass of it.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.conent_layout, "field 'contentLayout'", KeyboardLayout.class);
        target.mCardStoreLv = Utils.findRequiredViewAsType(source, R.id.card_store_lv, "field 'mCardStoreLv'", LottieAnimationView.class);
        target.saveBg = Utils.findRequiredView(source, R.id.memory_save_bg, "field 'saveBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsListActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws here rather than running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Only the activity's fields need clearing, because no listeners were attached.
        target.mListView = null;
        target.noFilterLayer = null;
        target.filterNoResultTv = null;
        target.chooseScrollView = null;
        target.chooseLayout = null;
        target.line = null;
        target.manuallyAddCl = null;
        target.manuallyAddTv = null;
        target.manuallyAddIv = null;
        target.addContactLayout = null;
        target.addContactCodeTv = null;
        target.addContactEt = null;
        target.addContactOkTv = null;
        target.contentLayout = null;
        target.mCardStoreLv = null;
        target.saveBg = null;
    }
}
