/*
 * Screen that shows the security report contacts fetched from the server, lets the user add
 * contacts through a contacts picker and delete one after a confirmation dialog. Every fetch or
 * delete response goes through handlerSecurityBeans. It loads the new list into newContacts, lets
 * DiffUtil compare that with contacts to notify the inner adapter, then copies it into contacts.
 * The adapter reads contacts directly, so that list is the state shared between the activity and
 * the rows. Returning from the picker triggers a fresh fetch.
 */
package com.qualazo.qualazo.activity.security;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.ContactsActivityForReport;
import com.qualazo.qualazo.bean.SecurityContactsBean;
import com.qualazo.qualazo.bean.SecurityContactsHttpBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import common.LocaleUtils;

import java.util.ArrayList;

import rx.Subscriber;

public class SecurityReportListActivity extends BaseActivity {

    @BindView(R.id.report_tv)
    TextView mReportTv;
    @BindView(R.id.report_rv)
    RecyclerView mReportRv;
    @BindView(R.id.report_add_cl)
    ConstraintLayout mReportAddCl;
    @BindView(R.id.report_iv)
    ImageView mReportIv;
    private CommonMiddleDialog delDialog;
    private SecurityReportAdapter reportAdapter;
    private DiffUtil.Callback diffCallback;
    /**
     * Rows the adapter shows, and the old side of the diff. It is only changed in place after
     * onCreate, so the adapter and the diff callback always read the same list object.
     */
    private ArrayList<SecurityContactsBean> contacts;
    /**
     * Scratch list holding the latest server result, the new side of the diff.
     */
    private ArrayList<SecurityContactsBean> newContacts;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopTitle(R.string.safe_report_title);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> SecurityReportListActivity.this.finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        ButterKnife.bind(this);
        // Picks the Chinese or the non-Chinese banner image by the current locale.
        if (LocaleUtils.isChinese(this)) {
            mReportIv.setImageResource(R.drawable.report_banner);
        } else {
            mReportIv.setImageResource(R.drawable.report_banner_en);
        }
        contacts = new ArrayList<>();
        newContacts = new ArrayList<>();
        mReportRv.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter = new SecurityReportAdapter();
        mReportRv.setAdapter(reportAdapter);
        mReportTv.setText(setStyle());
        // Both sizes and comparisons read contacts against newContacts at the moment calculateDiff
        // runs, so newContacts must be filled before contacts is overwritten.
        diffCallback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return contacts.size();
            }

            @Override
            public int getNewListSize() {
                return newContacts.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // An item counts as the same only if its toString text matches and it sits at the
                // same index. For example, if [A, B] becomes [B], B moved from index 1 to 0, so no
                // pair matches and DiffUtil reports two removals and one insertion rather than a
                // move.
                return TextUtils.equals(contacts.get(oldItemPosition).toString(),
                    newContacts.get(newItemPosition).toString())
                    && oldItemPosition == newItemPosition;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Whatever the bean's toString includes decides whether a matched row is rebound.
                return TextUtils.equals(contacts.get(oldItemPosition).toString(),
                    newContacts.get(newItemPosition).toString());
            }
        };
        // Initial load; the list stays empty until the response arrives.
        getSecurityContacts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches after any returned activity, whatever the request or result code, so additions
        // made in the picker appear here.
        getSecurityContacts();
    }

    @OnClick({R.id.report_add_cl})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_add_cl:
                // When the helper returns false, nothing opens here; the picker is then started
                // from onRequestPermissionsResult.
                if (!PermissionHelper.requestContactsPermission(this)) {
                    return;
                }
                startContactsList();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // -1 is PackageManager.PERMISSION_DENIED, so startContactsList runs once for each entry in
        // grantResults that is not denied.
        for (int result : grantResults) {
            if (result != -1) {
                startContactsList();

            }
        }
        // Called whatever the outcome, with the raw request data.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    private void startContactsList() {
        Intent startScanAddDeviceIntent = new Intent(this, ContactsActivityForReport.class);
        // The current list goes to the picker only when it is non-empty; with no contacts the
        // extra is absent, not an empty list.
        if (contacts != null && contacts.size() > 0) {
            startScanAddDeviceIntent.putExtra("reportContactList", contacts);
        }
        // Request code 100 is not checked on return, because onActivityResult refetches for any
        // code.
        startActivityForResult(startScanAddDeviceIntent, 100);
    }

    private void getSecurityContacts() {

        Subscriber<HttpBaseBean<SecurityContactsHttpBean>> subscriber =
            new Subscriber<HttpBaseBean<SecurityContactsHttpBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    ToastUtils.showShort(SecurityReportListActivity.this, getString(R.string.error_net));
                }

                @Override
                public void onNext(HttpBaseBean<SecurityContactsHttpBean> httpBaseBean) {
                    // Only error code 0 updates the list; other codes are dropped without a
                    // message. Failures that reach onError show the network toast instead.
                    if (httpBaseBean.getErrorCode() == 0) {
                        handlerSecurityBeans(httpBaseBean);
                    }
                }
            };

        ApiClient.safetyApi.getSafetyContacts(2001).compose(ApiClient.applySchedulers()).
            subscribe(subscriber);
    }

    private void handlerSecurityBeans(HttpBaseBean<SecurityContactsHttpBean> httpBaseBean) {
        // A null data object, a null info list or an empty info list all leave newContacts empty,
        // which removes every row.
        newContacts.clear();
        if (httpBaseBean.getData() != null && httpBaseBean.getData().getInfo() != null
            && httpBaseBean.getData().getInfo().size() > 0) {
            newContacts.addAll(httpBaseBean.getData().getInfo());
        }
        // Must run before contacts is overwritten. The callback reads contacts as the old list, so
        // copying first would make both sides equal and dispatch nothing.
        dispatchDiffUpdates();
        contacts.clear();
        contacts.addAll(newContacts);
        // The add area hides only at exactly three contacts: 2 shows it, 3 hides it, and 4 would
        // show it again.
        if (contacts.size() == 3) {
            mReportAddCl.setVisibility(View.GONE);
        } else {
            mReportAddCl.setVisibility(View.VISIBLE);

        }
    }

    private void dispatchDiffUpdates() {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);
        diffResult.dispatchUpdatesTo(reportAdapter);
    }

    /**
     * The parameter is the row's phone number, not a list. The response goes through
     * handlerSecurityBeans like a fetch, so its info list becomes the shown list, and a response
     * with no info empties it.
     */
    private void deleteContact(String contacts) {

        Subscriber<HttpBaseBean<SecurityContactsHttpBean>> subscriber =
            new Subscriber<HttpBaseBean<SecurityContactsHttpBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(SecurityReportListActivity.this, getString(R.string.error_net));
                }

                @Override
                public void onNext(HttpBaseBean<SecurityContactsHttpBean> httpBaseBean) {
                    if (httpBaseBean.getErrorCode() == 0) {
                        handlerSecurityBeans(httpBaseBean);
                    }
                }
            };
        ApiClient.safetyApi.deleteSafetyContact(contacts).compose(ApiClient.applySchedulers()).
            subscribe(subscriber);

    }

    private SpannableString setStyle() {
        String str = getString(R.string.safe_report_hint);
        SpannableString spannableString = new SpannableString(str);
        // Only the first '3' in the hint is styled, and the hint must contain one, since indexOf
        // gives -1 otherwise. AbsoluteSizeSpan with true means 16 density-independent pixels.
        String keyText = "3";
        int start = str.indexOf(keyText);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), start, start + keyText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2e9995")), start, start + keyText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Each call builds a new dialog and stores it in delDialog, which the confirm lambda reads to
     * dismiss it.
     */
    private void showDelDialog(final String contacts) {
        delDialog = new CommonMiddleDialog(this);
        delDialog.setMessage(getString(R.string.safe_contacts_share_content));
        // Confirm dismisses first, then sends the delete. The rows change only when the server
        // answers with error code 0.
        delDialog.setSureButtonRes(R.string.common_confirm, v -> {
            delDialog.dismiss();
            deleteContact(contacts);

        });
        delDialog.setCancelResDismiss(R.string.cancel);
        delDialog.show();
    }

    /**
     * Inner, non-static adapter, so it can read the activity's contacts list and open its delete
     * dialog; it holds no data of its own.
     */
    public class SecurityReportAdapter extends RecyclerView.Adapter<SecurityReportAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // Returns 0 while contacts is still null.
            if (contacts == null) {
                return 0;
            }
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // When name and number are equal, e.g. both "12345", only the middle number view
            // shows. TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(contacts.get(position).getName(), contacts.get(position).getTel())) {
                holder.mPhoneTv.setVisibility(View.GONE);
                holder.mNameTv.setVisibility(View.GONE);
                holder.mPhoneMiddleTv.setVisibility(View.VISIBLE);

            } else {
                holder.mPhoneTv.setVisibility(View.VISIBLE);
                holder.mNameTv.setVisibility(View.VISIBLE);
                holder.mPhoneMiddleTv.setVisibility(View.GONE);

            }
            // All three texts are set whichever views are visible, so a recycled holder never
            // keeps a previous row's text.
            holder.mNameTv.setText(contacts.get(position).getName());
            holder.mPhoneTv.setText(contacts.get(position).getTel());
            holder.mPhoneMiddleTv.setText(contacts.get(position).getTel());

            // The listener captures the position at bind time, and each bind replaces it.
            holder.mDeleteIv.setOnClickListener(view -> onDeleteClick(position, view));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.security_list_report_item,
                viewGroup, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.security_report_delete_iv)
            ImageView mDeleteIv;
            @BindView(R.id.security_report_phone_tv)
            TextView mPhoneTv;
            @BindView(R.id.security_report_name_tv)
            TextView mNameTv;
            @BindView(R.id.security_report_phone_middle_tv)
            TextView mPhoneMiddleTv;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the four fields through the generated ViewHolder binding.
                ButterKnife.bind(this, itemView);
            }
        }

        private void onDeleteClick(int position, View view) {
            // Deletion is keyed by the row's phone number, passed to the dialog and then to
            // deleteContact.
            showDelDialog(contacts.get(position).getTel());

        }
    }
}
