/*
 * Shows the contacts list fetched from the safety API and lets the user add contacts (through a
 * picker behind a contacts-permission check), delete them, and notify them by share or SMS. When
 * opened in manager mode, the user can also reorder the list by long-press drag. contactsBeans
 * backs the normal list and editBeans is a working copy shown only in sort mode. Entering sort
 * mode copies the contacts into that copy; saving copies it back and posts the whole list as JSON.
 * Every reply that carries contacts goes through handlerSecurityBeans, which rebuilds the list and
 * decides whether the add and sort controls are visible. isOrder and isChanged track sort mode and
 * unsaved drags, and the back key checks both.
 */
package com.qualazo.qualazo.activity.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.ContactsActivityForEmergency;
import com.qualazo.qualazo.bean.SecurityContactsBean;
import com.qualazo.qualazo.bean.SecurityContactsHttpBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.CommonShareDialog;
import com.qualazo.qualazo.widget.CommonShareType;
import com.qualazo.qualazo.widget.FullyLinearLayoutManager;
import com.qualazo.qualazo.widget.RecyclerItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.Logger;

import rx.Subscriber;

public class SecurityNewListActivity extends BaseActivity implements SubscriberListener {

    private SecurityContactsAdapter securityContactsAdapter;
    private SecurityEditAdapter securityEditAdapter;
    /**
     * Values of the from_type extra, compared with == against current_status; MANAGER_STATUS (2)
     * is also the default when the extra is absent.
     */
    public static int INIT_STATUS = 0;
    public static int ADD_STATUS = 1;
    public static int MANAGER_STATUS = 2;

    /**
     * Set from the from_type extra. Only MANAGER_STATUS gets the back arrow and sort button, while
     * INIT_STATUS and ADD_STATUS show the bottom link.
     */
    private int current_status;

    @BindView(R.id.security_contact_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.security_edit_rv)
    RecyclerView mEditRecyclerView;

    @BindView(R.id.security_list_add_cl)
    ConstraintLayout mAddButtonCl;
    @BindView(R.id.security_add_rl)
    RelativeLayout mAddRl;
    @BindView(R.id.security_edit_ll)
    LinearLayout mEditLl;
    private ImageView mIvBack;
    private TextView mTopRightTv;
    @BindView(R.id.security_list_bottom_tv)
    TextView mBottomTv;

    /**
     * The drag handler reorders only editBeans; contactsBeans takes the new order in saveContacts.
     */
    private ArrayList<SecurityContactsBean> contactsBeans;
    private ArrayList<SecurityContactsBean> editBeans;

    /**
     * isChanged becomes true on the first drag move and is reset on save or discard; isInit lets
     * initTopBar set up the bar only on its first call.
     */
    private boolean isOrder = false;
    private boolean isChanged = false;
    private boolean isInit = true;

    /**
     * Dialogs are kept in fields so their own click listeners can dismiss the same instance.
     */
    private CommonShareDialog commonShareDialog;
    private CommonMiddleDialog delDialog;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        // Later calls reach only super, so listeners and texts are set once.
        if (isInit) {
            isInit = false;
            setTopTitle(R.string.safe_contacts_title);
            mIvBack = getTopLeftImage();
            mTopRightTv = getTopRightTv();
            // Only manager mode gets a back arrow and the sort toggle; other modes hide both.
            if (current_status == MANAGER_STATUS) {

                mIvBack.setVisibility(View.VISIBLE);
                mIvBack.setImageResource(R.drawable.back_icon_black);
                mIvBack.setOnClickListener(v -> {
                    finish();
                });

                mTopRightTv.setText(R.string.safe_emergency_contact_sort);
                mTopRightTv.setTextSize(14);
                mTopRightTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
                mTopRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping while in sort mode clears isOrder first, so setEditStatus takes
                        // its save branch and calls saveContacts. Tapping otherwise enters sort
                        // mode, and setEditStatus copies the current contacts into editBeans.
                        if (isOrder) {
                            MobclickAgent.onEvent(QualaZoApplication.appContext, "emergencyAddress_click_sort");
                            isOrder = false;//保存状态
                            mTopRightTv.setText(R.string.safe_emergency_contact_sort);
                            mTopRightTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
                            mIvBack.setVisibility(View.VISIBLE);
                            setEditStatus();
                        } else {
                            isOrder = true;//编辑状态
                            mTopRightTv.setText(R.string.safe_emergency_contact_save);
                            mTopRightTv.setTextColor(getResources().getColor(R.color.color_main));
                            // The back arrow is hidden in sort mode, so the user leaves through
                            // this button or the back key, which checks isChanged.
                            mIvBack.setVisibility(View.GONE);
                            setEditStatus();
                        }
                    }
                });

                // Stays hidden until handlerSecurityBeans sees at least two contacts.
                mTopRightTv.setVisibility(View.GONE);

            } else {
                mIvBack.setVisibility(View.GONE);
                mTopRightTv.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_list_new);
        // Views must be bound before the adapters and touch helper below use the fields.
        ButterKnife.bind(this);
        // Registers the @EventInject handler imeiUpdateSucceed; onDestroy unregisters it.
        InjectUtils.injectOnlyEvent(this);

        contactsBeans = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        securityContactsAdapter = new SecurityContactsAdapter();
        mRecyclerView.setAdapter(securityContactsAdapter);

        editBeans = new ArrayList<>();
        securityEditAdapter = new SecurityEditAdapter();
        mEditRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mEditRecyclerView.setAdapter(securityEditAdapter);

        // This helper allows drag only: swipe flags are zero, and drags start from the long-press
        // listener below rather than the built-in long press.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Grid layouts may drag in four directions; any other layout manager drags only up
                // and down.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 网格布局管理器
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    // 线性布局存管理器
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 获取拖动的位置
                final int from = viewHolder.getAdapterPosition();
                final int to = target.getAdapterPosition();


                // Swapping neighbours one step at a time moves the item to its target and shifts
                // the items between by one place, which matches notifyItemMoved. Example: [A,B,C]
                // with from 0 and to 2 becomes [B,A,C], then [B,C,A].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(editBeans, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(editBeans, i, i - 1);
                    }
                }
                // Marks the order as dirty, so the back key in sort mode asks before discarding
                // it.
                isChanged = true;
                securityEditAdapter.notifyItemMoved(from, to);
                return true;

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 滑动或者拖动时，更改背景颜色
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Highlights the row while it is held; clearView sets the background back to
                    // transparent when it is dropped.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // 拖拽结束时，恢复背景颜色
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        itemTouchHelper.attachToRecyclerView(mEditRecyclerView);
        // Long press starts the drag by hand, since long-press drag is off in the callback, and
        // vibrates for 70 ms. Plain taps do nothing.
        mEditRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mEditRecyclerView) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);   // 开始拖动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);  // 震动70毫秒
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }
        });

        // The reply fills contactsBeans and sets control visibility through handlerSecurityBeans.
        getSecurityContacts();

        // Without the extra the screen opens in manager mode (2).
        int fromType = getIntent().getIntExtra("from_type", 2);
        current_status = fromType;

        if (fromType == INIT_STATUS || fromType == ADD_STATUS) {
            mBottomTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds rows straight from editBeans by position, so the drag handler only needs to reorder
     * that list and notify.
     */
    public class SecurityEditAdapter extends RecyclerView.Adapter<SecurityEditAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.security_list_edit_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // When name and number are equal, only the centred number view shows. TextUtils.equals
            // also treats two nulls as equal.
            if (TextUtils.equals(editBeans.get(position).getName(), editBeans.get(position).getTel())) {
                holder.mPhoneTv.setVisibility(View.GONE);
                holder.mNameTv.setVisibility(View.GONE);
                holder.mPhoneMiddleTv.setVisibility(View.VISIBLE);
            } else {
                holder.mPhoneTv.setVisibility(View.VISIBLE);
                holder.mNameTv.setVisibility(View.VISIBLE);
                holder.mPhoneMiddleTv.setVisibility(View.GONE);
            }

            holder.mNameTv.setText(editBeans.get(position).getName());
            holder.mPhoneTv.setText(editBeans.get(position).getTel());
            holder.mPhoneMiddleTv.setText(editBeans.get(position).getTel());
        }

        @Override
        public int getItemCount() {
            if (editBeans == null) {
                return 0;
            }
            return editBeans.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.security_edit_phone_tv)
            TextView mPhoneTv;
            @BindView(R.id.security_edit_name_tv)
            TextView mNameTv;
            @BindView(R.id.security_edit_phone_middle_tv)
            TextView mPhoneMiddleTv;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Binds the main list from contactsBeans; each row also carries delete and notify actions.
     */
    public class SecurityContactsAdapter extends RecyclerView.Adapter<SecurityContactsAdapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.security_list_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the first three rows get an ordinal label, matching handlerSecurityBeans, which
            // hides the add button at three contacts.
            if (position == 0) {
                holder.mIndexTv.setText(R.string.safe_emergency_contact_1);
            } else if (position == 1) {
                holder.mIndexTv.setText(R.string.safe_emergency_contact_2);
            } else if (position == 2) {
                holder.mIndexTv.setText(R.string.safe_emergency_contact_3);
            }
            // When name equals number, only the centred number shows; otherwise the separate name
            // and phone views show.
            if (TextUtils.equals(contactsBeans.get(position).getName(), contactsBeans.get(position).getTel())) {
                holder.mPhoneTv.setVisibility(View.GONE);
                holder.mNameTv.setVisibility(View.GONE);
                holder.mPhoneMiddleTv.setVisibility(View.VISIBLE);
            } else {
                holder.mPhoneTv.setVisibility(View.VISIBLE);
                holder.mNameTv.setVisibility(View.VISIBLE);
                holder.mPhoneMiddleTv.setVisibility(View.GONE);
            }

            // The click listeners below capture the position at bind time. It stays current
            // because every change to contactsBeans is followed by notifyDataSetChanged, which
            // rebinds all rows.
            holder.mNameTv.setText(contactsBeans.get(position).getName());
            holder.mPhoneTv.setText(contactsBeans.get(position).getTel());
            holder.mPhoneMiddleTv.setText(contactsBeans.get(position).getTel());
            // 删除
            holder.mDeleteIv.setOnClickListener(view -> onDeleteClick(position, view));
            // 通知
            holder.mNotifyTv.setOnClickListener(view -> onNotifyClick(position, view));
        }

        /**
         * Both row actions look up the contact by position and pass on only its phone number.
         */
        private void onNotifyClick(int position, View view) {
            showShareDialog(contactsBeans.get(position).getTel());
        }

        private void onDeleteClick(int position, View view) {
            showDelDialog(contactsBeans.get(position).getTel());
        }

        @Override
        public int getItemCount() {
            if (contactsBeans == null) {
                return 0;
            }
            return contactsBeans.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.security_item_index_tv)
            TextView mIndexTv;
            @BindView(R.id.security_item_delete_iv)
            ImageView mDeleteIv;
            @BindView(R.id.security_phone_tv)
            TextView mPhoneTv;
            @BindView(R.id.security_name_tv)
            TextView mNameTv;
            @BindView(R.id.security_phone_middle_tv)
            TextView mPhoneMiddleTv;
            @BindView(R.id.security_notify_tv)
            TextView mNotifyTv;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * One handler serves the add button and the bottom link; the switch on the view id picks the
     * action.
     */
    @OnClick({R.id.security_list_add_cl, R.id.security_list_bottom_tv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_list_bottom_tv:
                // Passes the current mode on to the next screen.
                startActivity(new Intent(SecurityNewListActivity.this, EmergencyDocActivity.class).putExtra("from_type", current_status));
                break;
            case R.id.security_list_add_cl:
                // When the helper returns true the picker opens now; otherwise the permission
                // result callback opens it.
                if (PermissionHelper.requestContactsPermission(this)) {
                    startContactsList();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the picker once for each result that is not a denial, whatever the request code;
        // the helper then handles any denial.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_DENIED) {
                startContactsList();
            }
        }
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches after any started activity returns, whatever the code or result, so contacts
        // added in the picker appear.
        getSecurityContacts();
    }

    private void startContactsList() {
        Intent intent = new Intent(this, ContactsActivityForEmergency.class);
        // The current list goes to the picker only when it is non-empty; the request code 100 is
        // not checked on return.
        if (contactsBeans != null && contactsBeans.size() > 0) {
            intent.putExtra("SecurityContactList", contactsBeans);
        }
        startActivityForResult(intent, 100);
    }

    @Override
    public void onEventException(String eventTag, EventData eventData, Throwable exception) {

    }

    /**
     * Runs on the UI thread when E_IMEI_UPDATE_SUCCEED is posted and closes the screen.
     */
    @EventInject(eventType = "E_IMEI_UPDATE_SUCCEED", runThread = TaskType.UI)
    public void imeiUpdateSucceed(EventData event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this finished activity.
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the sort-mode check instead of always closing.
        notifyAndFinish();
    }

    private void notifyAndFinish() {
        // Outside sort mode, back closes the screen. In sort mode after a drag, the user is asked
        // first; with no drag, sort mode ends without a save and the normal list views return.
        if (!isOrder) {
            finish();
        } else {
            if (isChanged) {
                showNotSaveDialog();
            } else {
                isOrder = false;
                mTopRightTv.setText(R.string.safe_emergency_contact_sort);
                mTopRightTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
                mIvBack.setVisibility(View.VISIBLE);
                mAddRl.setVisibility(View.VISIBLE);
                mEditLl.setVisibility(View.GONE);
            }
        }
    }

    private void showNotSaveDialog() {
        // The sure button discards the new order by leaving sort mode without saveContacts, so
        // contactsBeans keeps its old order and the next sort mode copies it again. The cancel
        // button only dismisses, which keeps sort mode and the dragged order.
        CommonMiddleDialog commonMiddleDialog = new CommonMiddleDialog(this);
        commonMiddleDialog.setMessageRes(R.string.custom_order_tips);
        commonMiddleDialog.setDefaultSureButton(view -> {
            commonMiddleDialog.dismiss();
            isOrder = false;//保存状态
            isChanged = false;
            mTopRightTv.setText(R.string.safe_emergency_contact_sort);
            mTopRightTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
            mIvBack.setVisibility(View.VISIBLE);
            mAddRl.setVisibility(View.VISIBLE);
            mEditLl.setVisibility(View.GONE);
        });
        commonMiddleDialog.setCancelResDismiss(R.string.give_up);
        commonMiddleDialog.show();
    }

    private void getSecurityContacts() {
        // Only errorCode 0 updates the list; other codes are ignored, and a request failure shows
        // a network toast.
        ApiClient.safetyApi.getContacts(2001).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<SecurityContactsHttpBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(SecurityNewListActivity.this, getString(R.string.error_net));
            }

            @Override
            public void onNext(HttpBaseBean<SecurityContactsHttpBean> stringHttpBaseBean) {
                if (stringHttpBaseBean.getErrorCode() == 0) {
                    handlerSecurityBeans(stringHttpBaseBean);
                }
            }
        });
    }

    private void handlerSecurityBeans(HttpBaseBean<SecurityContactsHttpBean> stringHttpBaseBean) {
        // The list is cleared before the refill, so a reply with null data or null info empties
        // it.
        contactsBeans.clear();
        if (stringHttpBaseBean.getData() != null && stringHttpBaseBean.getData().getInfo() != null) {
            if (stringHttpBaseBean.getData().getInfo().size() > 0) {
                contactsBeans.addAll(stringHttpBaseBean.getData().getInfo());
            }
        }
        securityContactsAdapter.notifyDataSetChanged();
        // Controls follow the count. With 3, add is hidden and sort shown; with 0 or 1, add is
        // shown and sort hidden, since there is nothing to reorder; with 2, or more than 3, both
        // are shown. Sort visibility changes only in manager mode.
        if (contactsBeans.size() == 3) {
            mAddButtonCl.setVisibility(View.GONE);
            if (current_status == MANAGER_STATUS) {
                mTopRightTv.setVisibility(View.VISIBLE);
            }
        } else if (contactsBeans.size() <= 1) {
            mAddButtonCl.setVisibility(View.VISIBLE);
            if (current_status == MANAGER_STATUS) {
                mTopRightTv.setVisibility(View.GONE);
            }
        } else {
            mAddButtonCl.setVisibility(View.VISIBLE);
            if (current_status == MANAGER_STATUS) {
                mTopRightTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setEditStatus() {
        // Entering sort mode swaps the panels and refills editBeans from contactsBeans; leaving
        // swaps them back and saves.
        if (isOrder) {
            mAddRl.setVisibility(View.GONE);
            mEditLl.setVisibility(View.VISIBLE);
            editBeans.clear();
            editBeans.addAll(contactsBeans);
            securityEditAdapter.notifyDataSetChanged();
        } else {
            mAddRl.setVisibility(View.VISIBLE);
            mEditLl.setVisibility(View.GONE);
            saveContacts();
        }
    }

    private void saveContacts() {
        // The local list takes the new order before the request goes out, and the save is sent
        // even when nothing was dragged. A failed request only shows a toast and leaves the local
        // order as is.
        isChanged = false;
        contactsBeans.clear();
        contactsBeans.addAll(editBeans);
        securityContactsAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        // The whole of editBeans is serialized as one JSON array.
        String jsonString = gson.toJson(editBeans);
        saveSecurityContacts(jsonString);
    }

    private void saveSecurityContacts(String jsonString) {
        Logger.log("aab jsonString = " + jsonString);
        ApiClient.safetyApi.saveContact(jsonString).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(SecurityNewListActivity.this, R.string.error_net);
            }

            @Override
            public void onNext(HttpBaseBean<Object> stringHttpBaseBean) {

            }
        });
    }

    /**
     * The contact is sent to the server by phone number only, and the request runs only after the
     * sure button.
     */
    private void showDelDialog(String phone) {
        delDialog = new CommonMiddleDialog(this);
        delDialog.setMessage(getString(R.string.safe_contacts_share_content));
        delDialog.setSureButtonRes(R.string.common_confirm, view -> {
            delDialog.dismiss();
            delSecurityContact(phone);
        });
        delDialog.setCancelResDismiss(R.string.cancel);
        delDialog.show();
    }

    private void delSecurityContact(String phone) {
        // A successful delete reply carries contacts and is handled like a fetch, rebuilding the
        // list and controls; a non-zero errorCode leaves the list unchanged.
        ApiClient.safetyApi.deleteContact(phone).compose(ApiClient.applySchedulers()).subscribe(new Subscriber<HttpBaseBean<SecurityContactsHttpBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(SecurityNewListActivity.this, getString(R.string.error_net));
            }

            @Override
            public void onNext(HttpBaseBean<SecurityContactsHttpBean> stringHttpBaseBean) {
                if (stringHttpBaseBean.getErrorCode() == 0) {
                    handlerSecurityBeans(stringHttpBaseBean);
                }
            }
        });
    }

    /**
     * Offers two share targets, and each click reads its CommonShareType from the clicked view's
     * tag. The dialog field is set before the dialog shows, so the listener can dismiss it.
     */
    private void showShareDialog(String phone) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "emergency_click_naticy");
        String value = getResources().getString(R.string.safe_contacts_share_text);
        String title = getResources().getString(R.string.safe_contacts_share_title);
        List<CommonShareType> commonShareTypes = new ArrayList<>();
        commonShareTypes.add(CommonShareType.WECHAT);
        commonShareTypes.add(CommonShareType.MESSAGE);
        commonShareDialog = new CommonShareDialog(this, commonShareTypes, view -> {
            CommonShareType shareType = (CommonShareType) view.getTag();
            switch (shareType) {
                case WECHAT:
                    // The WECHAT choice shares only the text, without the contact's number.
                    ShareHelper.getInstance().shareAudio(value);
                    commonShareDialog.dismiss();
                    break;
                case MESSAGE:
                    shareGuardByMessage(phone);
                    commonShareDialog.dismiss();
                    break;
            }
        });
        commonShareDialog.setTitleText(title);
        commonShareDialog.show();
    }

    /**
     * Opens an SMS compose screen addressed to the contact, with the share text prefilled through
     * sms_body. A '+' is put before the stored number, so 12345 becomes smsto:+12345.
     */
    protected void shareGuardByMessage(String phone) {
        String smsBodyStr = this.getString(R.string.safe_contacts_share_text);
        Uri smsToUri = Uri.parse("smsto:+" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", smsBodyStr);
        startActivity(sendIntent);
    }
}
