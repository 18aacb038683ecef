/*
 * Lets the user pick phone contacts for a subclass to submit, either from the device address book
 * or by typing a number with a country code. onCreate wires the views and starts loader 0. Each
 * search change or panel close restarts that loader, and onLoadFinished passes the cursor to
 * handleCursor, which rebuilds the letter-grouped contactItems that the main list shows. Picks
 * from the list or the manual-entry panel go through addContact into selectedContacts, which the
 * horizontal SelectedContactsAdapter shows and removes from. The top-bar right button calls
 * submitSelection, which subclasses implement over selectedContacts.
 */
package com.qualazo.qualazo.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.LocalContactsBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.KeyboardHeightHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.StringHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.BaseHeaderAdapter;
import com.qualazo.qualazo.widget.CustomDialog;

import com.qualazo.qualazo.widget.StickRecyclerAdapter.ContactItem;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.DividerDecoration;
import common.LocaleUtils;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Common contact picker base class.
 *
 * Shared logic includes:
 * 1. loading local phone contacts (with permission check)
 * 2. search by name or number
 * 3. multi-select with horizontal selected list
 * 4. manual number entry via bottom panel
 * 5. submit by delegating to {@link #submitSelection()}
 */
public abstract class ContactsBaseActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * ButterKnife fills these views in onCreate, so no method that touches them may run before
     * ButterKnife.bind.
     */
    @BindView(R.id.contact_empty_text)
    TextView mEmptyTv;
    @BindView(R.id.contact_main_rv)
    RecyclerView mMainContactList;
    @BindView(R.id.contact_select_rv)
    RecyclerView mSelectList;

    /**
     * Shared with subclasses as the picked contacts; created empty in onCreate, grown only by
     * addContact and shrunk by SelectedContactsAdapter.removeItem.
     */
    List<LocalContactsBean> selectedContacts;
    /**
     * Numbers that may not be picked; stays null until setSafeContacts is called, and addContact
     * skips the check while it is null or empty.
     */
    private List<LocalContactsBean> safeContacts;
    /**
     * Flat rows for the main list: a type 1 header row before each new initial, then type 2
     * contact rows, in cursor order.
     */
    private List<ContactItem<LocalContactsBean>> contactItems;
    /**
     * Each header letter appended by handleCursor, paired by index with headerPositions.
     */
    private List<String> headerLetters;
    /**
     * Index in contactItems of each header row, matching the letter at the same index in
     * headerLetters.
     */
    private List<Integer> headerPositions;
    /**
     * Initial of the last header added while walking the cursor; reset to null at each rebuild so
     * the first row always gets a header.
     */
    private String lastHeaderLetter;
    /**
     * Dialing code shown in mCityTv as "+code" and put in front of manually typed numbers.
     */
    private String countryCode;
    /**
     * Current filter text; null or empty makes onCreateLoader query all phone rows instead of the
     * filter URI.
     */
    private String searchQuery;
    private int lastCursorCount;
    private BaseHeaderAdapter<ContactItem<LocalContactsBean>> contactAdapter;
    private SelectedContactsAdapter selectedAdapter;
    @BindView(R.id.top_bar_back_btn)
    ImageView mBackIv;
    @BindView(R.id.top_bar_title_view)
    TextView mTitleTv;
    @BindView(R.id.top_bar_right_tv)
    TextView mRightTv;
    @BindView(R.id.card_store_lv)
    LottieAnimationView mCardStoreLv;
    @BindView(R.id.contact_input_et)
    EditText mInputEt;
    @BindView(R.id.contact_input_cl)
    ConstraintLayout mInputCl;
    @BindView(R.id.contact_input_city_tv)
    TextView mCityTv;
    @BindView(R.id.contact_search_et)
    EditText mSearchEt;
    @BindView(R.id.contact_search_content_cl)
    ConstraintLayout mSearchContentCl;
    @BindView(R.id.contacts_add_cl)
    ConstraintLayout mAddCl;
    @BindView(R.id.contacts_send_success_bg)
    View mSendSuccessBg;
    @BindView(R.id.contact_search_hint_bg)
    View hintBg;
    @BindView(R.id.contact_select_sending_tv)
    TextView mSendingTv;
    @BindView(R.id.contacts_add_head_view)
    View mAddHeadView;

    /**
     * Maximum selectable contact count.
     *
     * -1 means no limit.
     */
    int maxSelectCount = -1;

    /**
     * Toast text shown when a list pick or manual entry would go past maxSelectCount.
     */
    String limitMessage;

    /**
     * Hide contact add panel and close keyboard.
     */
    private void hideAddPanel() {
        // Checking visibility first keeps a repeat call from hiding the keyboard a second time.
        if (mInputCl.getVisibility() == VISIBLE) {
            mInputCl.setVisibility(GONE);
            hideKeyboard(mInputEt);
        }
    }

    /**
     * Hide search panel and close keyboard.
     */
    private void hideSearchPanel() {
        // Only acts when the search panel is open, so it is safe to call from every path that
        // closes it.
        if (mSearchContentCl.getVisibility() == VISIBLE) {
            mSearchContentCl.setVisibility(GONE);
            hideKeyboard(mSearchEt);
        }
    }

    /**
     * Hide keyboard associated with given input view.
     */
    private void hideKeyboard(EditText et) {
        // Hides the keyboard by the input's window token, so this works whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Convert cursor data into grouped contact item list.
     */
    private void handleCursor(Cursor data) {
        // The list is rebuilt for every non-null cursor, whatever its row count.
        if (data != null) {
            // Clears the old rows before reading, so a search that matches nothing leaves an empty
            // list rather than stale rows.
            lastCursorCount = data.getCount();
            contactItems.clear();
            lastHeaderLetter = null;
            // Column indexes follow the projection in onCreateLoader: 0 name, 1 number, 2 photo
            // id, 3 contact id, 4 sort key.
            while (data.moveToNext()) {
                try {
                    String number = data.getString(1);
                    // The initial comes from the sort key, which is also the query's sort column,
                    // so rows with the same initial arrive together and get one header. If three
                    // rows give initials A, A, B, the list becomes header A at 0, two contacts,
                    // then header B at 3, and headerPositions gets 0 and 3.
                    String headerLetter = StringHelper.getPinyinInitial(data.getString(4));
                    if (!TextUtils.equals(lastHeaderLetter, headerLetter)) {
                        ContactItem<LocalContactsBean> headerItem = new ContactItem<>(new LocalContactsBean(),
                                1, headerLetter);
                        contactItems.add(headerItem);
                        lastHeaderLetter = headerLetter;
                        headerLetters.add(headerLetter);
                        headerPositions.add(contactItems.size() - 1);
                    }
                    // Number separators are stripped before the bean is built, so the duplicate
                    // checks in addContact compare plain strings.
                    number = AppUtils.stripPhoneSeparators(number);
                    // The last bean argument is the contact id when the row has a photo id above
                    // 0, and -1 otherwise.
                    ContactItem<LocalContactsBean> item = new ContactItem<>(
                            new LocalContactsBean(data.getString(0),
                                    number, headerLetter,
                                    data.getLong(2) > 0 ? data.getLong(3) : -1),
                            2, headerLetter);
                    contactItems.add(item);

                } catch (Exception e) {
                    // A row that throws is logged and skipped, so one bad row does not stop the
                    // rest of the list from loading.
                    e.printStackTrace();
                }

            }
            // Runs once per cursor, after every row has been added.
            setInfoToAdapter();
        }
    }

    /**
     * Show keyboard for add-number input.
     */
    private void showInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses flag 0, unlike showKeyboard's SHOW_IMPLICIT; it is reached after the country code
        // list closes.
        imm.showSoftInput(mInputEt, 0);
    }

    /**
     * Show keyboard for target view.
     */
    private void showKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Bind cursor data to adapter/list and empty state.
     */
    private void setInfoToAdapter() {

        // The first cursor creates and attaches the adapter. Later cursors only update the empty
        // text and notify, since handleCursor refills the same contactItems list in place.
        if (contactAdapter == null) {
            contactAdapter = new BaseHeaderAdapter<ContactItem<LocalContactsBean>>(contactItems) {
                @Override
                protected void registerItemTypes() {
                    // 1: letter header, 2: contact entry
                    addItemType(1, R.layout.contact_list_header_item);
                    addItemType(2, R.layout.contact_list_data_item);
                }

                @Override
                protected void convert(BaseViewHolder helper, ContactItem<LocalContactsBean> item) {
                    // The view type decides the binding: type 2 fills name and number, type 1
                    // fills the header letter.
                    switch (helper.getItemViewType()) {
                        case 2:
                            helper.setText(R.id.contact_data_name, item.getData().getName());
                            helper.setText(R.id.contact_data_number, item.getData().getNumber());
                            break;
                        case 1:
                            helper.setText(R.id.contact_header_tv, item.getHeader());
                            break;
                        default:
                            break;
                    }
                }
            };

            mMainContactList.setAdapter(contactAdapter);

        } else {
            if (contactItems.size() == 0) {
                mEmptyTv.setVisibility(VISIBLE);
            } else {
                mEmptyTv.setVisibility(GONE);
            }
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Add one selected contact into shared contact set with validation:
     * - invalid number
     * - repeated contact in selected list
     * - duplicate with safe contacts
     */
    protected void addContact(LocalContactsBean bean) {
        // The number is passed through AppUtils.addCountryCodeToPhone before any check; if that
        // gives an empty value, the contact is rejected as invalid.
        bean.setNumber(AppUtils.addCountryCodeToPhone(bean.getNumber()));

        if (TextUtils.isEmpty(bean.getNumber())) {
            ToastUtils.showLong(this, getString(R.string.phone_number_invalid));
            return;
        }
        // Duplicates are found by exact match on the normalized number, so the same contact picked
        // twice, or typed again by hand, is rejected.
        for (LocalContactsBean e : selectedContacts) {
            if (TextUtils.equals(e.getNumber(), bean.getNumber())) {
                ToastUtils.showToast(getBaseContext(), getString(R.string.cant_choose_repeated_contact), Toast.LENGTH_LONG);
                return;
            }
        }
        // These checks do not enforce maxSelectCount; the click paths check it before calling
        // here.
        if (safeContacts != null && safeContacts.size() > 0) {
            for (LocalContactsBean e : safeContacts) {
                if (TextUtils.equals(e.getNumber(), bean.getNumber())) {
                    ToastUtils.showShortRes(this, R.string.safe_contacts_same_error);
                    return;
                }
            }
        }
        selectedContacts.add(bean);
        selectedAdapter.notifyDataSetChanged();
        mSelectList.setVisibility(VISIBLE);
        // The head view is shown only while the add area itself is not visible.
        if (mAddCl != null && mAddCl.getVisibility() != VISIBLE) {
            mAddHeadView.setVisibility(VISIBLE);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Uri baseUri;
        // With a query, the filter URI matches on it after Uri.encode. Without one, every phone
        // row is queried.
        if (!TextUtils.isEmpty(searchQuery)) {
            baseUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(searchQuery));
        } else {
            baseUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        }
        final String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone._ID, };
        // Keeps only rows that have a display name and belong to a contact with a phone number.
        final String selection = "((" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
                + "=1))";

        // LOCALIZED collation orders sort keys by the device locale, which handleCursor needs to
        // group rows under one header per initial.
        final String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                + " COLLATE LOCALIZED ASC";
        return new CursorLoader(this, baseUri, projection, selection, null, sortOrder);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Any failure while building the list is logged, so a bad cursor leaves the old list in
        // place rather than closing the activity.
        try {
            handleCursor(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inject safe contacts for duplicate validation in concrete activity.
     */
    public void setSafeContacts(List<LocalContactsBean> safeContacts) {
        // Copies into a new list, so later changes to the caller's list do not affect the
        // duplicate checks in addContact.
        this.safeContacts = new ArrayList<>();
        this.safeContacts.addAll(safeContacts);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> finish());
        setTopTitle(getString(R.string.select_contact));
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
        setTopRightString(R.string.set_password_finish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the country code list started with request code 0; a result code of 0 with data
        // carries the chosen "country_code" extra.
        if (resultCode == 0 && data != null) {
            countryCode = data.getStringExtra("country_code");
            mCityTv.setText("+" + countryCode);
            mInputEt.requestFocus();
            // The keyboard is requested 150 ms later, after focus has moved back to the number
            // input.
            mHandler.postDelayed(this::showInputKeyboard, 150);

        }
        // The base class still sees every result after the code above has run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.contact_search_click_iv, R.id.contact_search_hint_bg, R.id.contact_search_cancel_tv, R.id.contacts_add_cl, R.id.contact_input_done_tv, R.id.contact_input_city_tv, R.id.contact_input_cl, R.id.contacts_send_success_bg,
            R.id.contact_select_help_cl
    })
    protected void onClick(View v) {
        switch (v.getId()) {
            // The search panel is hidden before its text is cleared, so the debounced watcher
            // ignores that change. That is why the query is reset and the loader restarted here
            // directly.
            case R.id.contacts_add_cl:
                hideSearchPanel();
                //Clear the original search content
                mSearchEt.setText("");
                searchQuery = null;
                getSupportLoaderManager().restartLoader(0, null, this);
                mInputCl.setVisibility(VISIBLE);
                mInputEt.requestFocus();
                showKeyboard(mInputEt);
                break;
            case R.id.contact_search_click_iv:
                // The add panel is closed first, so only one of the two input panels is open at a
                // time.
                hideAddPanel();
                mSearchContentCl.setVisibility(VISIBLE);
                mSearchEt.requestFocus();
                mSearchEt.setFocusableInTouchMode(true);
                showKeyboard(mSearchEt);
                break;
            case R.id.contact_input_city_tv:
                Intent intent = new Intent(this, CountryCodeListActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            case R.id.contact_input_done_tv:
                // maxSelectCount 0 or below means no limit; 3 with 3 already picked shows
                // limitMessage and adds nothing.
                if (maxSelectCount > 0 && selectedContacts.size() >= maxSelectCount) {
                    ToastUtils.showLong(this, limitMessage);
                    return;
                }
                String manualNumber = mInputEt.getText().toString().trim();
                if (TextUtils.isEmpty(manualNumber)) {
                    ToastUtils.showShortRes(this, R.string.error_invalid_phone);
                    return;
                }
                // Only digits pass, so input such as "+1 555" or "555-1234" is rejected here
                // before any country code is added.
                if (!TextUtils.isDigitsOnly(manualNumber)) {
                    ToastUtils.showLongRes(this, R.string.error_incorrect_phone);
                    return;
                }
                // Puts the country code in front of the trimmed input: code "1" and input
                // "5551234" give "15551234".
                manualNumber = countryCode + mInputEt.getText().toString().trim();
                manualNumber = AppUtils.stripPhoneSeparators(manualNumber);
                hideAddPanel();
                // The bean's name is the bare digits and its number has a leading '+', so with the
                // example above the name is "15551234" and the number "+15551234".
                addContact(new LocalContactsBean(manualNumber, '+' + manualNumber, StringHelper.getPinyinInitial(manualNumber), -1));
                // Cleared after addContact, so the field is empty for the next entry whether or
                // not the number was accepted.
                mInputEt.setText("");
                break;
            case R.id.contact_search_cancel_tv:
                // Closing the search also clears the query and reloads the full list; the hint
                // background branch below only closes the panel and keeps the filtered results.
                hideSearchPanel();
                //Clear the original search content
                mSearchEt.setText("");
                searchQuery = null;
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
            case R.id.contact_search_hint_bg:
                hideSearchPanel();
                break;
            case R.id.contact_select_help_cl:
                WebViewActivity.startMovie(this, "1#qualazo", false);
                break;
            default:
                break;
        }
    }

    /**
     * Submit current selection as implemented by concrete activity.
     */
    abstract void submitSelection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_select);
        ButterKnife.bind(this);
        // Debouncing keeps a quick double tap on the right text from calling submitSelection
        // twice.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(mRightTv, v -> {
            submitSelection();
        });
        mSearchEt.setFocusable(true);
        mSearchEt.setFocusableInTouchMode(true);
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        // These lists must exist before initLoader below, because a cached cursor can reach
        // handleCursor during that call.
        contactItems = new ArrayList<>();
        headerLetters = new ArrayList<>();
        headerPositions = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        // The saved "country_code" wins; with none saved, the default depends on
        // LocaleUtils.isChinese.
        countryCode = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code",
                LocaleUtils.isChinese(QualaZoApplication.appContext) ? "86" : "1");
        mCityTv.setText("+" + countryCode);
        mMainContactList.setLayoutManager(new LinearLayoutManager(this));
        mMainContactList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows (type 1) pick nothing; only contact rows (type 2) go on to the limit
                // check and addContact.
                int itemViewType = contactAdapter.getItemViewType(position);

                if (itemViewType == 1) {
                    ContactItem contactItem = contactAdapter.getData().get(position);
                } else if (itemViewType == 2) {
                    if (maxSelectCount > 0 && selectedContacts.size() >= maxSelectCount) {
                        ToastUtils.showLong(ContactsBaseActivity.this, limitMessage);
                        return;
                    }
                    ContactItem contactItem = contactAdapter.getData().get(position);
                    LocalContactsBean bean = (LocalContactsBean) contactItem.getData();
                    ContactsBaseActivity.this.addContact(bean);
                    // After a pick made from search results, the search closes and the full list
                    // is reloaded, the same way the cancel button does it.
                    if (mSearchContentCl.getVisibility() == VISIBLE) {
                        mSearchContentCl.setVisibility(GONE);
                        hideKeyboard(mSearchEt);
                        mSearchEt.setText("");
                        searchQuery = null;
                        getSupportLoaderManager().restartLoader(0, null, ContactsBaseActivity.this);
                    }

                }
            }
        });
        mMainContactList.addItemDecoration(
                new DividerDecoration.Builder(1).build());
        selectedAdapter = new SelectedContactsAdapter();
        mSelectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mSelectList.setAdapter(selectedAdapter);
        try {
            // Loader 0 is the only loader here; every later refresh calls restartLoader with the
            // same id so onCreateLoader reads the current searchQuery.
            LoaderManager.getInstance(ContactsBaseActivity.this).initLoader(0, null, ContactsBaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Debounced search input
        RxTextView.textChangeEvents(mSearchEt)
                .debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textChangeEvent) {
                        // Changes made while the panel is hidden, such as clearing the text on
                        // close, are ignored, because those paths reload on their own.
                        if (mSearchContentCl.getVisibility() == GONE) {
                            return;
                        }
                        String input = textChangeEvent.text().toString();
                        // Skipping repeated text avoids restarting the loader when the value has
                        // not changed.
                        if (TextUtils.equals(input, searchQuery)) {
                            return;
                        }
                        searchQuery = input;
                        // The hint background is shown only while the query is empty.
                        if (TextUtils.isEmpty(searchQuery)) {
                            hintBg.setVisibility(VISIBLE);
                        } else {
                            hintBg.setVisibility(GONE);
                        }
                        getSupportLoaderManager().restartLoader(0, null, ContactsBaseActivity.this);
                    }
                });

        KeyboardHeightHelper.attach(this, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // A keyboard opened for any other field, such as search, closes the manual add
                // panel.
                if (!mInputEt.hasFocus()) {
                    ContactsBaseActivity.this.hideAddPanel();
                }
            }

            @Override
            public void onKeyboardHidden(int height) {

            }
        });
        // Request code 333 must match the check in onRequestPermissionsResult; the loader started
        // above is restarted there once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    333);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the add panel first, then the search panel, and leaves the screen only when
        // neither is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInputCl != null && mInputCl.getVisibility() == VISIBLE) {
                hideAddPanel();
                return true;
            } else if (mSearchContentCl != null && mSearchContentCl.getVisibility() == VISIBLE) {
                hideSearchPanel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 333) {
            // An empty result array, as when the request is cancelled, is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LoaderManager.getInstance(ContactsBaseActivity.this).restartLoader(0, null, ContactsBaseActivity.this);
            } else {
                // On denial, the dialog's button opens this app's system settings page so the
                // permission can be granted there.
                CustomDialog dialog = new CustomDialog(this);
                dialog.setMessage(R.string.no_contact);
                dialog.setPositiveButton(R.string.immediately_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())));

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

    }

    /**
     * Shows selectedContacts as a horizontal strip; tapping an item removes it.
     */
    private class SelectedContactsAdapter extends RecyclerView.Adapter<SelectedContactsAdapter.SelectedViewHolder> {

        private void removeItem(int position, View v) {
            // Out-of-range positions are ignored, so a tap from a stale row cannot remove the
            // wrong item or throw.
            if (selectedContacts == null
                    || selectedContacts.isEmpty()
                    || position < 0
                    || position >= selectedContacts.size()) {
                return;
            }
            selectedContacts.remove(position);

            // A full refresh rebinds every row, so each click listener gets its new position after
            // the removal.
            selectedAdapter.notifyDataSetChanged();
            // When the last pick is removed, the strip and the add head view are hidden again;
            // addContact shows them.
            if (selectedContacts.size() == 0) {
                mSelectList.setVisibility(GONE);
                mAddHeadView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return selectedContacts == null ? 0 : selectedContacts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
            if (selectedContacts == null
                    || position < 0
                    || position >= selectedContacts.size()) {
                return;
            }
            holder.nameView.setText(selectedContacts.get(position).getName());
            // The listener captures the position at bind time, which stays correct because every
            // change to the list triggers a full rebind.
            holder.itemLayout.setOnClickListener(v -> {
                removeItem(position, v);
            });
        }

        @NonNull
        @Override
        public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.contacts_select_item, parent, false);
            return new SelectedViewHolder(view);
        }

        /**
         * Removal is handled by the click on itemLayout; deleteButton is looked up but gets no
         * listener here.
         */
        public class SelectedViewHolder extends RecyclerView.ViewHolder {
            ImageView deleteButton;
            TextView nameView;
            LinearLayout itemLayout;

            public SelectedViewHolder( View view) {
                super(view);
                deleteButton = view.findViewById(R.id.contact_select_delete_iv);
                nameView = view.findViewById(R.id.contact_select_name_tv);
                itemLayout = view.findViewById(R.id.contact_select_ll);
            }

        }

    }
}
