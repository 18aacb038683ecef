/*
 * Shows the user's couple-pairing relationships fetched from the server and lets them add, answer,
 * cancel, break or delete each one. onCreate binds the views, attaches CoupleAdapter, adds a
 * header row and starts loadCoupleList, which asynchronously clears and refills the activity's
 * contacts list, the same list the adapter reads. Each row's text and button action depend on its
 * coupleShip value (1 to 4); the button handlers call CouplePairing and then either reload the
 * list, update the row in place, or open LoveSpacePinkActivity and finish. The activity is
 * registered on EventBus only between onResume and onPause, so state messages reach it only while
 * it is in the foreground.
 */
package com.qualazo.qualazo.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.LoadingToast;
import com.umeng.analytics.MobclickAgent;

import http.HttpUtils2;
import http.RequestParams;

import java.util.ArrayList;

import app.jewelry.JewelryUtils;

import image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheHeartManageActivity extends BaseActivity{

    /**
     * These three fields are filled by ButterKnife.bind in onCreate and must not be used before
     * that call.
     */
    @BindView(R.id.the_heart_manage_list)
    ListView coupleListView;
    @BindView(R.id.heart_manage_no_view_top)
    View emptyViewTop;
    @BindView(R.id.heart_manage_no_view_center)
    LinearLayout emptyViewCenter;
    /**
     * Renders the contacts field below; it keeps no list of its own.
     */
    CoupleAdapter adapter;
    /**
     * Backing list shared by loadCoupleList, deleteCouple and the adapter; it stays null until the
     * first addContact call, and the adapter then reports a count of zero.
     */
    ArrayList<ContactsBean> contacts;
    /**
     * Created on first use by setLoading(true) and reused afterwards.
     */
    LoadingToast loadingDialog;
    private LinearLayout chooseLayout;
    /**
     * Pairing helper used by every row action; it is created in onCreate before the first row can
     * be shown.
     */
    private CouplePairing dataManager;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.choose_from_contacts_title);
    }

    /**
     * Any returning result reloads the list, whatever the request or result code, so requests sent
     * from the contacts picker (request code 100) show up on return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadCoupleList();
    }

    /**
     * ButterKnife.bind must run before the list view is used, and dataManager must exist before
     * any row button can be tapped; loadCoupleList only starts a request, so rows appear later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_heart_manage);
        ButterKnife.bind(this);
        adapter = new CoupleAdapter();
        coupleListView.setAdapter(adapter);
        // Long-click positions count the header row added in refreshCouple as position 0.
        coupleListView.setOnItemLongClickListener((parent, view, position, id) -> onCoupleItemLongClick(parent, view, position, id));
        dataManager = new CouplePairing(this);
        loadCoupleList();
        // Adds the header row that holds the add-from-contacts entry.
        refreshCouple();
        cancelNotifications();
        // The empty-state view opens the same contacts picker as the header.
        emptyViewCenter.setOnClickListener(v -> openAddressBook());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is brought back with a new intent, the list is fetched again.
        loadCoupleList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; events posted while the screen is paused are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * State "2" opens LoveSpacePinkActivity and closes this screen, and any other state just
     * reloads. Deleting a paired row posts "4" while this activity is registered, so that delete
     * also triggers a reload here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChange(QualazoMessage message) {
        String qualazoState = message.getQualazoState();
        if (qualazoState.equals("2")) {
            startActivity(new Intent(this, LoveSpacePinkActivity.class));
            finish();
        } else loadCoupleList();
    }

    /**
     * Records an analytics event, then returns without opening the picker when
     * requestContactsPermission returns false; nothing calls this method again after permission is
     * granted, so the user has to tap again.
     */
    private void openAddressBook() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "love_wantpair_click_addressbook");
        if (!PermissionHelper.requestContactsPermission(this)) {
            return;
        }

        Intent intent = new Intent(this, TheHeartChooseActivity.class);
        startActivityForResult(intent, 100);
    }

    private void cancelNotifications() {
        // Removes any notifications still shown under these three ids when the screen opens.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(4097);
        notificationManager.cancel(4096);
        notificationManager.cancel(4098);
    }

    /**
     * Posts the row's talkId. On success the bean is removed from the local list with no reload;
     * if it was the paired row (coupleShip 3), the stored pairing info is cleared and state "4" is
     * broadcast. Failures are handled only by HttpResultSubscriber2's default behaviour.
     */
    private void deleteCouple(final ContactsBean bean) {
        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("talkId", bean.getTalkId());
        HttpUtils2.post("http://api.example/v2/couple/DeleteCouple", params, new HttpResultSubscriber2<String>() {
            @Override
            public void onSuccess2(String s) {
                super.onSuccess2(s);

                if (adapter != null) {
                    adapter.removeContact(bean);
                }

                if (bean.getCoupleShip() == 3) {
                    CouplePairing.clearPairedInfo(TheHeartManageActivity.this);

                    //通知订阅者更新状态
                    EventBus.getDefault().post(new QualazoMessage("4", null));
                }
                ToastUtils.showLongRes(TheHeartManageActivity.this, R.string.delete_success);
            }
        });
    }

    /**
     * Requests page 1 with perpage 1000 and replaces the list with the response. An empty body
     * shows the empty-state views. A body of "[]" counts as non-empty here, so the list stays
     * visible with only its header.
     */
    private void loadCoupleList() {
        RequestParams params = ApiClient.buildCommonParams(true);
        params.putInt("page", 1);
        params.putInt("perpage", 1000);
        HttpUtils2.get("http://api.example/v2/couple/GetListCouple", params, new HttpResultSubscriber2<String>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showLongRes(TheHeartManageActivity.this, R.string.error_net);
                setLoading(false);
            }

            @Override
            public void onSuccess2(String s) {
                super.onSuccess2(s);

                if (TextUtils.isEmpty(s)) { //能够空列表
                    emptyViewTop.setVisibility(View.VISIBLE);
                    emptyViewCenter.setVisibility(View.VISIBLE);
                    coupleListView.setVisibility(View.GONE);
                } else {
                    emptyViewTop.setVisibility(View.GONE);
                    emptyViewCenter.setVisibility(View.GONE);
                    coupleListView.setVisibility(View.VISIBLE);
                }
                // Clearing before parsing makes each load replace the rows instead of appending to
                // them.
                if (adapter != null) {
                    adapter.clearContacts();
                }
                setLoading(false);

                if (!TextUtils.isEmpty(s)) {
                    // If parsing fails, jsonArray stays null and the list is left cleared.
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);

                            if (object != null) {
                                // Only coupleShip values 1 to 4 produce a row. A missing key gives
                                // 0 from optInt, so an entry like {"coupleShip":0} is skipped.
                                int coupleShip = object.optInt("coupleShip");
                                ContactsBean contact = null;

                                if (coupleShip == 1) {
                                    contact = new ContactsBean();
                                    contact.setCoupleShip(1);
                                } else if (coupleShip == 3) {
                                    contact = new ContactsBean();
                                    contact.setCoupleShip(3);
                                    // Saves the paired row's talkId on the current owner;
                                    // onApartClick later reads it back from there.
                                    QualaZoApplication.currentOwner.setPairedId(object.optString("talkId"));
                                } else if (coupleShip == 4) {
                                    contact = new ContactsBean();
                                    contact.setCoupleShip(4);
                                } else if (coupleShip == 2) {
                                    contact = new ContactsBean();
                                    contact.setCoupleShip(2);
                                }


                                if (contact != null) {
                                    contact.setTalkId(object.optString("talkId"));
                                    // Without a userinfo object the row keeps only its state and
                                    // talkId, so it shows the default avatar.
                                    JSONObject userInfo = object.optJSONObject("userinfo");
                                    if (userInfo != null) {
                                        contact.setHeadUrl(userInfo.optString("head_portrait"));
                                        contact.setName(userInfo.optString("nick_name"));
                                        contact.setSpecific_id(userInfo.optString("qualazo_id"));
                                        contact.setPhoneNumber(userInfo.optString("mobilephone"));
                                    }
                                    if (adapter != null) {
                                        adapter.addContact(contact);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the header, uses the alternate hint text when JewelryUtils reports the matching
     * device type, and makes the header's choose area open the contacts picker. Each call adds
     * another header, so it runs once, from onCreate.
     */
    private void refreshCouple() {
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_the_heart_manager_list_header, null);
        coupleListView.addHeaderView(headView);
        chooseLayout = headView.findViewById(R.id.the_heart_manage_choose_layout);
        TextView hintInfo = headView.findViewById(R.id.the_heart_pair_hint);
        boolean typeIsTwo10Or33To35 = JewelryUtils.isCurrentTwo10Or33To35();
        if (typeIsTwo10Or33To35) {
            hintInfo.setText(R.string.love_unpair_clause1_info_no_vibrate);
        }
        chooseLayout.setOnClickListener(v -> onHeaderClick(v));
    }

    private void onHeaderClick(View v) {
        openAddressBook();
    }

    /**
     * Subtracts one for the header: position 3 maps to contacts index 2. Returning true consumes
     * the long click for every position, the header included.
     */
    private boolean onCoupleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            showDeleteDialog(contacts.get(position - 1));
        }
        return true;
    }

    /**
     * Only a successful send shows the confirmation dialog and reloads the list; a failed send
     * changes nothing on screen.
     */
    private void onSendResult(boolean sendSuccess) {
        if (sendSuccess) {
            CommonMiddleDialog dialog = new CommonMiddleDialog(this);
            dialog.setMessageRes(R.string.send_success);
            dialog.setDefaultSureButton(v -> dialog.dismiss());
            dialog.show();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadCoupleList();
        }
    }

    private void onDeleteConfirmed(ContactsBean bean, CommonMiddleDialog dialog, View v) {
        deleteCouple(bean);
        dialog.dismiss();
    }

    /**
     * A null bean is ignored; the result comes back through onSendResult.
     */
    private void sendPairRequest(ContactsBean bean) {
        if (bean != null) {
            dataManager.sendCoupleRequest(bean, success -> onSendResult(success));
        }
    }

    /**
     * Confirm deletes the row and then dismisses the dialog; cancel only dismisses it.
     */
    private void showDeleteDialog(final ContactsBean bean) {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessageRes(R.string.delete_coule_item_prompt);
        dialog.setSureButtonRes(R.string.confirm, v -> onDeleteConfirmed(bean, dialog, v));
        dialog.setCancelResDismiss(R.string.cancel);
        dialog.show();
    }

    /**
     * Hiding does nothing if the toast was never created or is not showing.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            if (loadingDialog == null) loadingDialog = new LoadingToast(this);
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancelToast();
        }
    }

    /**
     * The ListView offsets positions past its header before calling this adapter, so position 0
     * here is contacts.get(0).
     */
    class CoupleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: the child views are looked up once per inflated row and then reused
            // from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(TheHeartManageActivity.this).inflate(R.layout.couple_list_item, null);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.couple_item_icon);
                holder.nameView = convertView.findViewById(R.id.couple_item_name);
                holder.stateInfoView = convertView.findViewById(R.id.couple_item_state_info);
                holder.actionButton = convertView.findViewById(R.id.couple_item_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContactsBean bean = contacts.get(position);
            if (!TextUtils.isEmpty(bean.getHeadUrl())) {
                ImageLoader.loadUrl(TheHeartManageActivity.this, holder.icon, bean.getHeadUrl());
            } else {
                ImageLoader.loadResource(TheHeartManageActivity.this, holder.icon, R.drawable.default_head_yellow);
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.nameView.setText(bean.getName());
            } else {
                holder.nameView.setText(bean.getPhoneNumber());
            }
            // The color is reset on every bind because a recycled view may still carry the golden
            // color from a paired row.
            holder.stateInfoView.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
            // The button carries its own bean, so the click handlers read the row that is
            // currently bound, not one captured when the view was created.
            holder.actionButton.setTag(bean);

            final int coupleShip = bean.getCoupleShip();

            // coupleShip selects the label and the button action: 2 is an incoming request to
            // accept, 3 paired, 4 formerly paired, and 1 an outgoing request awaiting a reply.
            if (coupleShip == 2) { //想要与你配对的人
                holder.stateInfoView.setText(R.string.want_pair);
                holder.actionButton.setText(R.string.agree);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactsBean contactsBean = (ContactsBean) v.getTag();
                        if (contactsBean != null) {
                            dataManager.replyRequest(contactsBean.getTalkId(), new CouplePairing.PairCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    // An accepted request leaves this screen; a failed one reloads
                                    // the list to show the server's current state.
                                    if (success) {
                                        Intent intent = new Intent(TheHeartManageActivity.this, LoveSpacePinkActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        loadCoupleList();
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (coupleShip == 3) {
                holder.stateInfoView.setText(R.string.paired);
                holder.stateInfoView.setTextColor(getResources().getColor(R.color.text_color_golden));
                holder.actionButton.setText(R.string.apart_paired);
                // Breaking a pair goes through the dialog in onApartClick.
                holder.actionButton.setOnClickListener(v -> onApartClick(v));
            } else if (coupleShip == 4) {
                holder.stateInfoView.setText(R.string.once_paired);
                holder.actionButton.setText(R.string.request_again);
                // Re-sends a pairing request through sendPairRequest.
                holder.actionButton.setOnClickListener(v -> onRequestAgainClick(v));
            } else if (coupleShip == 1) {
                holder.stateInfoView.setText(R.string.wait_reply);
                holder.actionButton.setText(R.string.cancel_request);

                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactsBean contactsBean = (ContactsBean) v.getTag();
                        dataManager.cancelRequest(contactsBean, new CouplePairing.PairCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // Reloads whether or not the cancel succeeded.
                                loadCoupleList();
                            }
                        });
                    }
                });
            }

            return convertView;
        }

        /**
         * The dialog uses the owner's stored paired id, not the row's talkId. On success the row
         * is switched to state 4 in place, with no reload, so the button becomes request-again.
         */
        private void onApartClick(View v) {
            dataManager.showApartDialog(QualaZoApplication.currentOwner.getPairedId(), new CouplePairing.PairCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        ContactsBean contactsBean = (ContactsBean) v.getTag();
                        if (contactsBean != null) {
                            contactsBean.setCoupleShip(4);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

        private void onRequestAgainClick(View v) {
            ContactsBean bean = (ContactsBean) v.getTag();
            sendPairRequest(bean);
        }

        public void addContact(ContactsBean contact) {
            // The backing list is created on first add, and a null contact is ignored. Each add
            // calls notifyDataSetChanged.
            if (contacts == null) contacts = new ArrayList<>();
            if (contact != null) {
                contacts.add(contact);
                notifyDataSetChanged();
            }
        }

        public void clearContacts() {
            // Does nothing if no row has been added yet.
            if (contacts != null) {
                contacts.clear();
                notifyDataSetChanged();
            }
        }

        public void removeContact(ContactsBean bean) {
            if (contacts != null && bean != null) {
                // List.remove drops the first element that ContactsBean.equals matches to bean.
                contacts.remove(bean);
                notifyDataSetChanged();
            }
        }

        class ViewHolder {
            ImageView icon;
            TextView nameView;
            TextView stateInfoView;
            TextView actionButton;
        }
    }
}
