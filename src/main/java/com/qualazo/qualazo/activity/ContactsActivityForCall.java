/*
 * Lets the user pick contacts for call reminders and returns them to the caller as
 * CallRemindContact objects. The base class owns the list and the selection; this subclass sets
 * the limit and title, then turns the selection into reminder entries. Submitting rejects an empty
 * pick and any number that is already saved, and otherwise puts the list on the result intent and
 * finishes.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.LocalContactsBean;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;
import java.util.List;

import common.Logger;

import rx.Observable;
import rx.Subscriber;

public class ContactsActivityForCall extends ContactsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller passes how many more contacts may be added; 3 is used when the extra is
        // missing.
        maxSelectCount = getIntent().getIntExtra("allowAddCount", 3);
        limitMessage = getString(R.string.important_contact_exceed);
        mTitleTv.setText(getString(R.string.select_contact));
        // The add section of the base layout is not used on this page.
        mAddCl.setVisibility(View.GONE);
    }

    @Override
    void submitSelection() {
        // 获取新选择的联系人数据
        final ArrayList<CallRemindContact> contacts = new ArrayList<>();
        // Observable.from with no scheduler runs synchronously on the calling thread, so every
        // onNext finishes before onCompleted reads contacts.
        Observable.from(selectedContacts)
                .subscribe(new Subscriber<LocalContactsBean>() {
                    @Override
                    public void onNext(LocalContactsBean bean) {
                        // Each picked contact gets the fixed color "RED" and 0 as its last
                        // constructor value.
                        CallRemindContact callRemindContact = new CallRemindContact(
                                bean.getNumber(), bean.getHeadIconId(), bean.getName(), "RED", 0);
                        contacts.add(callRemindContact);
                    }

                    @Override
                    public void onCompleted() {
                        if (contacts.size() == 0) {
                            ToastUtils.showToast(getBaseContext(), getString(R.string.call_remind_add_contact_0), Toast.LENGTH_LONG);
                            return;
                        }
                        //检查重复
                        //1. get old contacts
                        String preSeveData = MmkvPrefs.getString(getBaseContext(), CallRemindSetActivity.importantContactDataKey, "");
                        // The saved list is stored as JSON under the key CallRemindSetActivity
                        // uses; when nothing usable is stored the result can be null, hence the
                        // check below.
                        ArrayList<CallRemindContact> preContactList = new Gson().fromJson(preSeveData, new TypeToken<List<CallRemindContact>>() {
                        }.getType());
                        if (preContactList != null) {
                            // One matching number rejects the whole selection: with 123 saved,
                            // picking 123 and 456 shows the repeat toast and returns nothing.
                            for (CallRemindContact callRemindContact : preContactList) {
                                for (CallRemindContact callContact : contacts) {
                                    if (callContact.getPhoneNumber().equals(callRemindContact.getPhoneNumber())) {
                                        ToastUtils.showToast(getBaseContext(), getString(R.string.cant_choose_repeated_contact), Toast.LENGTH_LONG);
                                        return;
                                    }
                                }
                            }
                        }
                        // The list is put on the intent that started this activity, which then
                        // comes back with result code 0 under the key "contact".
                        getIntent().putParcelableArrayListExtra("contact", contacts);
                        setResult(0, getIntent());
                        finish();
                    }

                    // An error only logs and shows a toast; the page stays open so the user can
                    // try again.
                    @Override
                    public void onError(Throwable e) {
                        // 处理异常，告知用户或停止流程
                        Logger.d("ContactsActivityForCall", "Contact processing error: " + e.getMessage());
                        ToastUtils.showLong(getBaseContext(), "处理联系人时发生错误");
                    }
                });

    }
}
