/*
 * Lets the user pick receivers from the phone's contacts or type a number, then uploads the card's
 * media and sends a greeting card to them. A CursorLoader queries the contacts provider, and
 * onLoadFinished turns each cursor into header and contact rows grouped by initial. Row taps and
 * the manual input panel both go through addSelectedContact, which fills the horizontal selected
 * strip. The confirm button calls dispatchSend, which picks an upload path from the "type" extra.
 * The upload subscribers call back through the static entry points into sendGreetingCard, whose
 * success animation opens the gift message list and finishes this screen.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalvovo.framework.event.EventBus;
import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.bean.GiftMessageCard;
import com.qualazo.qualazo.bean.GiftMessageReceiverInfo;
import com.qualazo.qualazo.bean.LocalContactsBean;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.bean.holderBean.SendGreetingCardResponse;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.StringHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.BaseHeaderAdapter;

import common.LocaleUtils;
import common.Logger;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.ContactItem;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.DividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

/**
 * The activity is its own loader callback, so each initLoader or restartLoader with id 0 calls
 * back into onCreateLoader and onLoadFinished here.
 */
public class ContactsSelectActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Dialling prefix without "+", put in front of typed numbers. It starts from the saved
     * "country_code" preference and is replaced by the country picker's result.
     */
    private String countryCode;
    /**
     * Row count of the last cursor turned into rows. buildContactList ignores any cursor with the
     * same count.
     */
    private int cursorCount;
    /**
     * Backing list of the main adapter, mixing header rows (type 1) and contact rows (type 2). It
     * is cleared and refilled in place, so the adapter keeps the same list instance.
     */
    private List<ContactItem<LocalContactsBean>> contactItems;
    /**
     * Each initial, in cursor order, added at the moment its header row is created.
     */
    private List<String> sortKeys;
    private BaseHeaderAdapter<ContactItem<LocalContactsBean>> contactAdapter;
    /**
     * Index in contactItems of each header row, appended together with sortKeys.
     */
    private List<Integer> headerPositions;

    @BindView(R.id.contact_main_rv)
    RecyclerView mMainContactList;

    @BindView(R.id.contact_search_hint_bg)
    View hintBg;

    @BindView(R.id.contact_input_cl)
    ConstraintLayout mInputCl;
    @BindView(R.id.contact_search_content_cl)
    ConstraintLayout mSearchContentCl;

    @BindView(R.id.contact_search_et)
    EditText mSearchEt;
    @BindView(R.id.contact_input_et)
    EditText mInputEt;
    @BindView(R.id.contact_empty_text)
    TextView mEmptyTv;
    @BindView(R.id.top_bar_back_btn)
    ImageView mBackIv;
    @BindView(R.id.top_bar_title_view)
    TextView mTitleTv;
    @BindView(R.id.top_bar_right_tv)
    TextView mRightTv;
    /**
     * Shows the sending status and the no-receiver message. It is package-private so the upload
     * subscribers can hide it when a step fails.
     */
    @BindView(R.id.contact_select_sending_tv)
    TextView mSendingTv;
    @BindView(R.id.contact_input_city_tv)
    TextView mCityTv;
    @BindView(R.id.contact_select_rv)
    RecyclerView mSelectList;
    /**
     * Overlay shown while sending. It is tinted on success, and hidden on failure by this class
     * and by the upload subscribers.
     */
    @BindView(R.id.contacts_send_success_bg)
    View mSendSuccessBg;
    @BindView(R.id.card_store_lv)
    LottieAnimationView mCardStoreLv;

    /**
     * Receivers in the order they were added, with at most one entry per number. sendGreetingCard
     * reads this list to build the receiver JSON.
     */
    private List<LocalContactsBean> selectedContacts;
    private SelectedContactsAdapter selectedAdapter;

    /**
     * Search text read by onCreateLoader. Null or empty means the full phone list.
     */
    private String currentFilter;
    /**
     * Initial of the previous row while building, so a header is added only when the initial
     * changes.
     */
    private String lastSortKey;

    /**
     * Copy of the "type" extra, set by dispatchSend. UploadResponseSubscriber reads it later to
     * choose which card argument gets the uploaded key.
     */
    private int sendType;
    /**
     * Created on the first failure and reused for every later one.
     */
    private CommonMiddleDialog failDialog;

    /**
     * Shows selectedContacts horizontally with a delete icon per entry. It reads the outer list
     * directly, so every change to that list needs a notifyDataSetChanged call.
     */
    private class SelectedContactsAdapter extends RecyclerView.Adapter<SelectedContactsAdapter.SelectedViewHolder>{

        @Override
        public int getItemCount() {
            return selectedContacts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
            holder.nameView.setText(selectedContacts.get(position).getName());
            // The position captured at bind time is the index removed on tap. The full notify that
            // follows rebinds every row with its current position.
            holder.deleteIcon.setOnClickListener(view -> removeSelected(position, view));
        }

        private void removeSelected(final int position, View view){
            selectedContacts.remove(position);
            selectedAdapter.notifyDataSetChanged();
            // Hides the strip once the last receiver is gone; addSelectedContact shows it again.
            if (selectedContacts.size() == 0)
                mSelectList.setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_select_item,parent,false);
            return new SelectedViewHolder(view);
        }

        public class SelectedViewHolder extends RecyclerView.ViewHolder{

            TextView nameView;
            ImageView deleteIcon;

            public SelectedViewHolder(View view) {
                super(view);
                deleteIcon = view.findViewById(R.id.contact_select_delete_iv);
                nameView = view.findViewById(R.id.contact_select_name_tv);
            }
        }

    }

    /**
     * Replaces the number with AppUtils' country-code form first, so the duplicate check compares
     * numbers in the same form they will be sent in. An empty result is rejected with a toast and
     * nothing is added.
     */
    private void addSelectedContact(LocalContactsBean contact){
            contact.setNumber(AppUtils.addCountryCodeToPhone(contact.getNumber()));
            if (TextUtils.isEmpty(contact.getNumber())){
                ToastUtils.showLong(this, getString(R.string.phone_number_invalid));
                return;
            }
            //同一号码取最新的
            for (LocalContactsBean existCon : selectedContacts) {
                if (TextUtils.equals(existCon.getNumber(), contact.getNumber())) {
                    // The break right after the removal ends the for-each before its iterator runs
                    // again; continuing would throw ConcurrentModificationException.
                    selectedContacts.remove(existCon);
                    break;
                }
            }
            // The new entry always goes to the end, so a repeated number moves to the end of the
            // strip with the new name.
            selectedContacts.add(contact);
            selectedAdapter.notifyDataSetChanged();
            mSelectList.setVisibility(View.VISIBLE);
    }

    private String normalizePhoneNumber(String number){
        if (number ==null)
            return null;
        char[] back = new char[number.length()];
        int backIndex = 0;
        for (int i = 0; i < number.length(); i ++){
            char c = number.charAt(i);
            if (c == '-' || c == ' ')
                continue;
            back[backIndex] = c;
            backIndex ++;
        }
        return new String(back).trim();
    }

    private void hideInputPanel(){
        if (mInputCl.getVisibility() == View.VISIBLE) {
            mInputCl.setVisibility(View.GONE);
            hideKeyboard(mInputEt);
        }
    }

    private void hideSearchPanel(){
        if (mSearchContentCl.getVisibility() == View.VISIBLE){
            mSearchContentCl.setVisibility(View.GONE);
            hideKeyboard(mSearchEt);
        }
    }

    private void hideKeyboard(EditText editText){
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The column indexes follow the projection in onCreateLoader: 0 name, 1 number, 2 photo id, 3
     * contact id, 4 primary sort key.
     */
    private void buildContactList(Cursor cur){
        Logger.log("aab mCurFilter cursor.getCount() = " + cur.getCount());
        // Only a change in row count triggers a rebuild. A new cursor with the same count as the
        // last one leaves the rows as they are.
        if (cur.getCount() == cursorCount)
            return;
        cursorCount = cur.getCount();
        contactItems.clear();
        lastSortKey = null;
        while (cur.moveToNext()) {
            // Rows arrive ordered by sort_key, so equal initials sit next to each other. Example:
            // initials A, A, B give header A, row, row, header B, row, with header positions 0 and
            // 3.
            String sortKey = StringHelper.getPinyinInitial(cur.getString(4));
            if (!TextUtils.equals(lastSortKey, sortKey)) {
                contactItems.add(new ContactItem<>(new LocalContactsBean(), 1, sortKey));
                lastSortKey = sortKey;
                sortKeys.add(sortKey);
                headerPositions.add(contactItems.size() - 1);
            }
            // The contact id is passed only when the photo id is positive; otherwise -1 goes in
            // that slot.
            contactItems.add(new ContactItem<>(new LocalContactsBean(cur.getString(0), normalizePhoneNumber(cur.getString(1)), sortKey,
                    cur.getLong(2) > 0 ? cur.getLong(3) : -1), 2, sortKey));
        }
        setInfoToAdapter();
        Logger.log("aab sortKeys.size() = " + sortKeys.size());
    }

    private void showInputKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEt, 0);
    }

    /**
     * Has the click-listener shape so showSendErrorDialog can pass it as a method reference.
     */
    private void dismissDialog(View view){
        failDialog.dismiss();
    }

    /**
     * Bit mask of the card's non-empty fields: text 1, image 2, audio 4, video 8. A null card
     * gives 0. Example: text and audio set, image and video empty, gives 1 + 4 = 5.
     */
    public static int getCardFlags(GiftMessageCard card){
        if (card == null)
            return 0;
        int flags = 0;
        if (!TextUtils.isEmpty(card.getText()))
            flags += 1;
        if (!TextUtils.isEmpty(card.getImageUrl()))
            flags += 2;
        if (!TextUtils.isEmpty(card.getAudioUrl()))
            flags += 4;
        if (!TextUtils.isEmpty(card.getVedioUrl()))
            flags += 8;
        return flags;
    }

    /**
     * The sender name and info come from intent extras. The receivers and the card are serialised
     * to JSON strings with Gson and sent with the current owner's id and the flag mask.
     */
    private void sendGreetingCard(String videoUrl, String imageUrl, String audioUrl, String text){
        String sender = getIntent().getStringExtra("gift_sender_name");
        String senderInfo = getIntent().getStringExtra("gift_sender_info");
        Gson gson = new Gson();

        List<GiftMessageReceiverInfo> receivers = new ArrayList<>();
        for (LocalContactsBean contact : selectedContacts)
            receivers.add(new GiftMessageReceiverInfo(contact.getName(),contact.getNumber()));

        // The constructor arguments go in the order video, audio, text, image, sender info, which
        // differs from this method's parameter order.
        GiftMessageCard card = new GiftMessageCard(videoUrl, audioUrl, text, imageUrl, senderInfo);
        int flags = getCardFlags(card);
        ApiClient.greetingCardApi.sendGreetingCard(QualaZoApplication.currentOwner.getQualazoId(),
                sender,flags,gson.toJson(card),gson.toJson(receivers))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<SendGreetingCardResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is shown and both the sending label and the
                        // overlay are hidden.
                        showSendErrorDialog();
                        mSendingTv.setVisibility(View.GONE);
                        mSendSuccessBg.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(HttpBaseBean<SendGreetingCardResponse> response) {
                        // The response body is not inspected here; any response that reaches
                        // onNext starts the success animation.
                        mSendingTv.setVisibility(View.GONE);
                        mSendSuccessBg.setBackgroundColor(getResources().getColor(R.color.text_color_black_hint));
                        mCardStoreLv.setVisibility(View.VISIBLE);
                        // The listener is attached before playAnimation so its end callback runs.
                        // That callback opens the gift list with from_type "send_success", posts
                        // E_GIFT_SEND_SUCCEED, and finishes this activity.
                        mCardStoreLv.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Intent intent = new Intent(ContactsSelectActivity.this,GiftMessageListActivity.class);
                                intent.putExtra("from_type", "send_success");
                                startActivity(intent);
                                EventBus.onPostReceived("E_GIFT_SEND_SUCCEED",null);
                                finish();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mCardStoreLv.playAnimation();
                    }
                });
    }

    private void dispatchSend(){
        // The "type" extra defaults to 1. It is stored in sendType because
        // UploadResponseSubscriber reads it once the upload returns.
        sendType = getIntent().getIntExtra("type", 1);
        switch (sendType){
            case 1:
                // Type 1 starts no upload, so confirming does nothing further.
                break;
            case 2:
                // The last argument is the token type passed to getQiNiuToken: 1 here, 2 for the
                // audio path.
                startSending(this,AppConstants.giftDir, null,1);
                break;
            case 3:
                startSending(this,AppConstants.giftAudioPath, null,2);
                break;
            case 4:
                // Type 4 runs two uploads. The cover goes first with token type 1, then video_path
                // with token type 3 and the cover key as the extra. UploadResponseSubscriber then
                // puts the second key in the audio argument and the cover key in the text
                // argument.
                uploadFile(this,getIntent().getStringExtra("cover_path"));
                break;
        }
    }

    private void showSendErrorDialog(){
        // The dialog is built on the first failure only; later failures show the same instance
        // again.
        if (failDialog != null)
            failDialog.show();
        else {
            failDialog = new CommonMiddleDialog(this);
            failDialog.setMessage(getString(R.string.send_card_failed));
            failDialog.setConfirmListener(this::dismissDialog);
            failDialog.show();
        }
    }

    private void showKeyboardFor(EditText editText){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cur) {
        Logger.log("aab mCurFilter = " + currentFilter);
        // Any exception while building rows is printed. It then shows a dialog whose action opens
        // this app's details page in system settings and dismisses itself.
        try {
            buildContactList(cur);
        }catch (Exception throwable){
            throwable.printStackTrace();
            ContentDialog dialog = new ContentDialog(this);
            dialog.setMessage(R.string.no_contact);
            dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Logger.log("aab mCurFilter = " + currentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. Any result with code 0 and non-null data is read as a
        // "country_code" reply. The label is updated with "+", and the keyboard is shown 150 ms
        // later through mHandler.
        if (resultCode == 0) {
            if (data != null) {
                countryCode = data.getStringExtra("country_code");
                mCityTv.setText("+" + countryCode);
                mInputEt.requestFocus();
                mHandler.postDelayed(this::showInputKeyboard,150);
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void setInfoToAdapter(){
        // The first call only creates the adapter over contactItems, attaches it and returns,
        // skipping the empty-label update. Later calls toggle mEmptyTv and notify the existing
        // adapter.
        if (contactAdapter == null){
            Logger.log("aab mCurFilter allContactBeans.size() = " + contactItems.size());
            contactAdapter = new BaseHeaderAdapter<ContactItem<LocalContactsBean>>(contactItems) {
                @Override
                protected void initItemTypes() {
                    // These view type numbers must match the ones buildContactList gives to header
                    // and contact rows.
                    addItemType(1, R.layout.contact_list_header_item);
                    addItemType(2, R.layout.contact_list_data_item);
                }

                @Override
                protected void convert(BaseViewHolder helper, ContactItem<LocalContactsBean> item) {
                    switch (helper.getItemViewType()){
                        case 1:
                            helper.setText(R.id.contact_header_tv, item.getLabel());
                            break;
                        case 2:
                            helper.setText(R.id.contact_data_name, item.getData().getName());
                            helper.setText(R.id.contact_data_number, item.getData().getNumber());
                            break;
                        default:
                            break;
                    }
                }
            };
            mMainContactList.setAdapter(contactAdapter);
            return;
        }
        Logger.log("aab mCurFilter allContactBeans.size() = " + contactItems.size());
        if (contactItems.size() == 0)
            mEmptyTv.setVisibility(View.VISIBLE);
        else
            mEmptyTv.setVisibility(View.GONE);

        contactAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.contact_search_click_iv, R.id.contact_search_hint_bg, R.id.contact_search_cancel_tv, R.id.contacts_add_cl, R.id.contact_input_done_tv, R.id.contact_input_city_tv, R.id.contact_input_cl, R.id.contacts_send_success_bg,
            R.id.contact_select_help_cl})
    protected void onClick(View view) {
        switch (view.getId()){
            // Opening search first closes the input panel, so only one panel and one keyboard are
            // up at a time.
            case R.id.contact_search_click_iv:
                hideInputPanel();
                mSearchContentCl.setVisibility(View.VISIBLE);
                mSearchEt.requestFocus();
                mSearchEt.setFocusableInTouchMode(true);
                showKeyboardFor(mSearchEt);
                break;
            case R.id.contact_search_cancel_tv:
                // Cancelling clears the filter and restarts the loader so the full list comes
                // back.
                hideSearchPanel();
                mSearchEt.setText("");
                currentFilter = null;
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
            case R.id.contact_search_hint_bg:
                hideSearchPanel();
                break;
            case R.id.contacts_add_cl:
                // Adding a number resets the search and its filter before opening the manual entry
                // panel.
                hideSearchPanel();
                mSearchEt.setText("");
                currentFilter = null;
                getSupportLoaderManager().restartLoader(0, null, this);
                mInputCl.setVisibility(View.VISIBLE);
                mInputEt.requestFocus();
                showKeyboardFor(mInputEt);
                break;
            case R.id.contact_input_city_tv:
                startActivityForResult(new Intent(this,CountryCodeListActivity.class),0);
                overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
                break;
            case R.id.contact_input_done_tv:
                // Checks the trimmed text: empty gives a short toast, and any non-digit gives a
                // long toast. Example: "+8613800138000" is rejected for the '+'.
                String phone = mInputEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showShortRes(this, R.string.error_invalid_phone);
                    return;
                }
                if (!TextUtils.isDigitsOnly(phone)){
                    ToastUtils.showLongRes(this, R.string.error_incorrect_phone);
                    return;
                }
                // Example: countryCode "86" and input "13800138000" give "8613800138000", which is
                // used as both name and number.
                String number = normalizePhoneNumber(countryCode + mInputEt.getText().toString().trim());
                hideInputPanel();
                // -1 fills the slot that buildContactList fills with the contact id when a photo
                // exists.
                addSelectedContact(new LocalContactsBean(number,number,StringHelper.getPinyinInitial(number),-1));
                mInputEt.setText("");
                break;
            case R.id.contact_select_help_cl:
                WebViewActivity.startMovie(this, "1#qualazo", false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_select);
        ButterKnife.bind(this);

        mBackIv.setImageResource(R.drawable.back_icon_black);
        mBackIv.setOnClickListener(v-> finish());
        mTitleTv.setText(R.string.select_contact);
        mRightTv.setText(R.string.confirm);
        mRightTv.setOnClickListener(view -> {
            // With no receivers, the status label shows an error for 3000 ms instead of sending.
            if (selectedContacts == null || selectedContacts.size() == 0){
                mSendingTv.setVisibility(View.VISIBLE);
                mSendingTv.setText(R.string.send_card_no_receive_err);
                mHandler.postDelayed(()->mSendingTv.setVisibility(View.GONE),3000);
                return;
            }
            dispatchSend();
        });

        mSearchEt.setFocusable(true);
        mSearchEt.setFocusableInTouchMode(true);
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);

        contactItems = new ArrayList<>();
        sortKeys = new ArrayList<>();
        headerPositions = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        // A saved "country_code" preference wins. Without one, the default is "86" on a Chinese
        // locale and "1" otherwise.
        countryCode = MmkvPrefs.getString(QualaZoApplication.appContext,"country_code", LocaleUtils
                .isChinese(QualaZoApplication.appContext) ? "86" : "1");
        mCityTv.setText("+" + countryCode);

        mMainContactList.setLayoutManager(new LinearLayoutManager(this));
        mMainContactList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only contact rows (type 2) act on a tap; a header row reads its item and stops.
                switch (contactAdapter.getItemViewType(position)){
                    case 1:
                        final ContactItem<LocalContactsBean> item = contactAdapter.getData().get(position);
                        break;
                    case 2:
                        ContactItem<LocalContactsBean> dataItem = contactAdapter.getData().get(position);
                        addSelectedContact(dataItem.getData());
                        // Picking from search results closes the search panel and resets the
                        // filter, so the full list shows again.
                        if (mSearchContentCl.getVisibility() == View.VISIBLE) {
                            mSearchContentCl.setVisibility(View.GONE);
                            hideKeyboard(mSearchEt);
                            mSearchEt.setText("");
                            currentFilter = null;
                            getSupportLoaderManager().restartLoader(0, null, ContactsSelectActivity.this);
                        }
                        break;
                }
            }
        });
        mMainContactList.addItemDecoration(new DividerDecoration(1).build());
        selectedAdapter = new SelectedContactsAdapter();
        mSelectList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        mSelectList.setAdapter(selectedAdapter);
        // Exceptions from initLoader are only printed; in that case no rows are built.
        try {
            getSupportLoaderManager().initLoader(0, null, this);
        }catch (Exception throwable){
            throwable.printStackTrace();
        }

        // Text changes are debounced by 400 ms on the main thread. The loader restarts only while
        // the search panel is visible and the text differs from currentFilter. Empty text shows
        // the hint background, and any other text hides it.
        RxTextView.textChangeEvents(mSearchEt)
                .debounce(400, TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textChangeEvent) {
                        if (mSearchContentCl.getVisibility() == View.GONE)
                            return;
                        String input = textChangeEvent.text().toString();
                        if (TextUtils.equals(input, currentFilter))
                            return;
                        currentFilter = input;
                        if (TextUtils.isEmpty(currentFilter))
                            hintBg.setVisibility(View.VISIBLE);
                        else
                            hintBg.setVisibility(View.GONE);
                        Logger.log("aab mCurFilter = " + currentFilter);
                        getSupportLoaderManager().restartLoader(0, null, ContactsSelectActivity.this);
                    }
                });

        // The animation assets are set once here; sendGreetingCard plays them after a successful
        // send.
        mCardStoreLv.setImageAssetsFolder("lottie_card_store/");
        mCardStoreLv.setAnimation("card_store.json");
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

        Uri baseUri;
        // A non-empty filter uses the provider's filter URI with the encoded text; otherwise the
        // whole phone table is queried.
        if (!TextUtils.isEmpty(currentFilter)) {
            Logger.log("aab mCurFilter = " + currentFilter);
            baseUri = Uri.withAppendedPath(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                    Uri.encode(currentFilter)
            );
        }else {
            Logger.log("aab mCurFilter == null");
            baseUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        }

        // Rows need a display name and a phone number and are sorted by sort_key with localized
        // collation. The projection order fixes the column indexes that buildContactList reads.
        return new CursorLoader(
                this,
                baseUri,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                        ContactsContract.CommonDataKinds.Phone._ID},
                "((" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=1))",
                null,
                "sort_key COLLATE LOCALIZED ASC"
        );
    }


    public void startSending(Context context, String file, String key, int type) {
        // Shows the sending label and overlay before the token request. UploadTokenSubscriber then
        // uploads the file and carries key along as its extra value.
        mSendingTv.setVisibility(View.VISIBLE);
        mSendingTv.setText(R.string.home_totowo_holder_sending_qualazo);
        mSendSuccessBg.setVisibility(View.VISIBLE);
        ApiClient.greetingCardApi.getQiNiuToken(type, "greetingcard")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadTokenSubscriber(this, file,context,key));
    }

    public void uploadFile(Context context, String filePath) {
        // Requests a token of type 1, uploads the file at filePath with it, then passes the
        // returned key into startSending for "video_path" with token type 3.
        ApiClient.greetingCardApi.getQiNiuToken(1, "greetingcard")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showSendErrorDialog();
                    }

                    @Override
                    public void onNext(HttpBaseBean<GetQiNiuToken> response) {
                        // A non-zero error code ends the chain here without any message. A missing
                        // file only shows a toast, and the upload is still built from the same
                        // path.
                        if (response.getErrorCode() == 0) {
                            File videoFile=new File(filePath);
                            if (!videoFile.exists()) {
                                ToastUtils.showShortRes(context,R.string.error_net);
                            }
                            RequestBody videoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoFile);
                            MultipartBody.Part videoBody = MultipartBody.Part.createFormData("file", videoFile.getName(),videoRequestBody);
                            RequestBody filePathBody = RequestBody.create(null, response.getData().getFilePath());
                            RequestBody upTokenBody = RequestBody.create(null, response.getData().getUpToken());
                            ApiClient.qiniuUploadApi.uploadFile(
                                    videoBody, filePathBody, upTokenBody)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<QiNiuResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showSendErrorDialog();
                                        }

                                        @Override
                                        public void onNext(QiNiuResponse response) {
                                            String imKey = response.getKey();
                                            startSending(ContactsSelectActivity.this,getIntent().getStringExtra("video_path"),imKey,3);
                                        }
                                    });
                        }
                    }
                });
    }

    // Entry points for the upload subscribers
    static void showSendErrorFor(ContactsSelectActivity activity) {
        // This bridge and the two below let the upload subscribers reach private members of this
        // activity.
        activity.showSendErrorDialog();
    }

    static int getSendType(ContactsSelectActivity activity) {
        // Returns the value stored by the latest dispatchSend.
        return activity.sendType;
    }

    static void sendCardWithKeys(ContactsSelectActivity activity, String videoUrl, String imageUrl, String audioUrl, String text) {
        // Passes the four values straight through to sendGreetingCard.
        activity.sendGreetingCard(videoUrl, imageUrl, audioUrl, text);
    }

}
