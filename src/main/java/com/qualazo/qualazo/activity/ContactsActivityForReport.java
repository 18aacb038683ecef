/*
 * Lets the user add emergency report contacts on top of the ones already saved, up to three in
 * total. Saved contacts arrive in the "reportContactList" extra, are passed to setSafeContacts,
 * and reduce maxSelectCount. On submit they are sent again, together with the new picks, as one
 * JSON list to safetyApi.saveSafetyContact.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LocalContactsBean;
import com.qualazo.qualazo.bean.SecurityContactsBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ContactsActivityForReport extends ContactsBaseActivity {

    /**
     * Count of contacts passed in; it stays 0 when the extra is absent or empty.
     */
    private int reportContactCount;
    private ArrayList<SecurityContactsBean> reportContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportContacts = new ArrayList<SecurityContactsBean>();
        if (getIntent().getParcelableArrayListExtra("reportContactList") != null
                && getIntent().getParcelableArrayListExtra("reportContactList") != null) {
            reportContacts.addAll(getIntent().getParcelableArrayListExtra("reportContactList"));
        }
        limitMessage = getString(R.string.safe_contacts_report_count);
        mTitleTv.setText(getString(R.string.safe_contacts_report_title));
        if (reportContacts.size() > 0) {
            reportContactCount = reportContacts.size();
            List<LocalContactsBean> reportLocal = new ArrayList<>();
            for (SecurityContactsBean contact : reportContacts) {
                // Each saved contact keeps its name and tel; the initial is left empty.
                LocalContactsBean data = new LocalContactsBean(contact.getName(), contact.getTel(), "", 0);
                reportLocal.add(data);
            }
            setSafeContacts(reportLocal);
        }
        // Example: two saved contacts leave room for 3 - 2 = 1 more pick; with none saved, three
        // may be picked.
        maxSelectCount = 3 - reportContactCount;
    }

    @Override
    void submitSelection() {
        if (selectedContacts.size() == 0) {
            ToastUtils.showShortRes(this, R.string.safe_emergency_add_empty_toast);
            return;
        }

        // Saved contacts are listed first and the new selections follow, all as name and tel
        // pairs.
        List<SecurityContactsBean> securityContactsBeans = new ArrayList<>();
        if (reportContactCount != 0) {
            for (SecurityContactsBean contact : reportContacts) {
                SecurityContactsBean data = new SecurityContactsBean(contact.getName(), contact.getTel());
                securityContactsBeans.add(data);
            }
        }
        for (LocalContactsBean item : selectedContacts) {
            SecurityContactsBean data = new SecurityContactsBean(item.getName(), item.getNumber());
            securityContactsBeans.add(data);
        }

        Gson gson = new Gson();
        saveSecurityContacts(gson.toJson(securityContactsBeans));
    }

    /**
     * Any response delivered to onNext closes the screen. An error shows the network toast and
     * leaves the screen open.
     */
    private void saveSecurityContacts(String contactsJson) {
        ApiClient.safetyApi.saveSafetyContact(contactsJson)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(ContactsActivityForReport.this, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                        finish();
                    }
                });
    }
}
