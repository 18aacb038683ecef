/*
 * Lets the user add emergency contacts to those already saved and uploads the combined list,
 * closing the page once the server answers. The existing contacts arrive in the intent, and their
 * count limits how many more may be chosen, up to three in all. Submitting builds one list of
 * existing plus newly picked contacts, sends it as JSON, and finishes only on a successful
 * response.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LocalContactsBean;
import com.qualazo.qualazo.bean.SecurityContactsBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Emergency Contact Selection Page
 */

public class ContactsActivityForEmergency extends ContactsBaseActivity {
    /**
     * Contacts already saved, copied from the intent; starts empty when the extra is missing.
     */
    private ArrayList<SecurityContactsBean> securityContacts;
    /**
     * Count of existing contacts; stays 0 when none were passed in.
     */
    private int initialCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        securityContacts = new ArrayList<>();
        if (getIntent().getParcelableArrayListExtra("SecurityContactList") != null) {
            if (getIntent().getParcelableArrayListExtra("SecurityContactList") != null) {
                securityContacts.addAll(getIntent().getParcelableArrayListExtra("SecurityContactList"));
            }
        }
        limitMessage = getString(R.string.safe_contacts_add_over_count);
        mTitleTv.setText(getString(R.string.safe_contacts_add_title));
        if (securityContacts.size() > 0) {
            initialCount = securityContacts.size();
        }
        // With a total of three, 2 existing contacts leave 1 more selectable and none existing
        // leaves 3.
        maxSelectCount = 3 - initialCount;
    }
    @Override
    void submitSelection() {
        // At least one new contact is required; the existing ones alone are not resent.
        if (selectedContacts.size() == 0) {
            ToastUtils.showShortRes(this, R.string.safe_emergency_add_empty_toast);
            return;
        }
        List<SecurityContactsBean> securityContactsTemp = new ArrayList<>();
        // Existing contacts come first, followed by the new picks in selection order.
        if (initialCount != 0) {
            for (SecurityContactsBean securityContactsBean : securityContacts) {
                securityContactsTemp.add(new SecurityContactsBean(securityContactsBean.getName(), securityContactsBean.getTel()));
            }
        }
        for (LocalContactsBean localContactsBean : selectedContacts) {
            securityContactsTemp.add(new SecurityContactsBean(localContactsBean.getName(), localContactsBean.getNumber()));
        }
        // The full combined list is sent, not just the newly picked contacts.
        saveSecurityContacts(new Gson().toJson(securityContactsTemp));
    }
    private void saveSecurityContacts(String contactsJson) {
        // applySchedulers from ApiClient sets the threads for the request and its callbacks; the
        // result is not kept, so nothing cancels it if the page closes first.
        ApiClient.safetyApi.saveContact(contactsJson).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // On a network error the page stays open with the selection intact, so the user
                // can submit again.
                ToastUtils.showShortRes(ContactsActivityForEmergency.this, R.string.error_net);
            }
            @Override
            public void onNext(HttpBaseBean<Object> holderBean) {
                // The page finishes on the first response without checking its contents.
                finish();
            }
        });
    }
}
