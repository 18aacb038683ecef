/*
 * Lets the user pick phone numbers from the device contacts or type them in with a country code,
 * showing each pick as a removable chip in a horizontal strip above the list. The contacts come
 * from a CursorLoader that a search keyword can filter. Intent extras choose one of three modes:
 * important contacts go back to the caller as CallRemindContact results, security contacts are
 * merged with the existing ones and saved to the server as JSON, and otherwise the passed greeting
 * card is sent to the picks. Sending requests one upload token per media field and then hands
 * control to TokenMapSubscriber, SendCardSubscriber and SendCardResultSubscriber, which reach this
 * activity's private state through the static helpers. The list height is recomputed from screen
 * size, chip strip and keyboard whenever any of them changes.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jalvovo.framework.event.EventBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.SecurityContactsBean;
import com.qualazo.qualazo.bean.SosContactsBean;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.KeyboardLayout;
import com.qualazo.qualazo.widget.LoadingToast;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

/**
 * The activity is its own loader callback; loader id 0 is the only loader, and every restart reads
 * the current searchKeyword in onCreateLoader.
 */
public class ContactsListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Horizontal offset of the chip strip, saved by refreshChooseLayout before it rebuilds the
     * chips so that a removal can scroll back to where the user was.
     */
    int scrollX = 0;
    @BindView(R.id.conent_layout)
    KeyboardLayout contentLayout;
    @BindView(R.id.the_heart_choose_listview)
    ListView mListView;
    @BindView(R.id.card_store_lv)
    LottieAnimationView mCardStoreLv;
    @BindView(R.id.memory_save_bg)
    View saveBg;
    @BindView(R.id.contacts_choose_layout)
    LinearLayout chooseLayout;
    @BindView(R.id.contacts_choose_scroll_view)
    HorizontalScrollView chooseScrollView;
    @BindView(R.id.the_heart_choose_no_filter_layer)
    View noFilterLayer;
    @BindView(R.id.the_heart_choose_filter_no_result_tv)
    TextView filterNoResultTv;
    @BindView(R.id.manually_add_contacts_cl)
    ConstraintLayout manuallyAddCl;
    @BindView(R.id.manually_add_contacts_line)
    View line;
    @BindView(R.id.manually_add_contacts_tv)
    TextView manuallyAddTv;
    @BindView(R.id.manually_add_contacts_question_cl)
    ConstraintLayout manuallyAddIv;
    @BindView(R.id.add_contact_layout)
    RelativeLayout addContactLayout;
    @BindView(R.id.add_contact_et)
    EditText addContactEt;
    @BindView(R.id.add_contact_country_code)
    TextView addContactCodeTv;
    @BindView(R.id.add_contact_ok)
    TextView addContactOkTv;
    /**
     * Picks in order of selection; new picks are appended, and picking a number already present
     * moves it to the end. SendCardSubscriber reads this same list through getSelectedContacts.
     */
    private ArrayList<ContactItem> selectedContacts;
    /**
     * Security contacts the caller already has, passed as a parcelable list extra; empty when none
     * were passed.
     */
    private ArrayList<SecurityContactsBean> securityContacts;
    /**
     * Country code without a plus sign, prefixed to manually typed numbers; replaced in onCreate
     * for non-Chinese locales and by the country code picker result.
     */
    private String countryCode = "86";
    private ContactsCursorAdapter contactsAdapter;
    private LoadingToast sendingDialog;
    private ContentDialog resultDialog;
    /**
     * Keyboard height in pixels as reported by KeyboardLayout, 0 while the keyboard is hidden;
     * updateListHeight subtracts it.
     */
    private int imeHeight;
    private ImageView searchIcon;
    private EditText searchEt;
    /**
     * Current filter text; null means no filter, and onCreateLoader switches to the filter URI
     * only when it is non-null. Empty search text is stored as null, never as an empty string.
     */
    private String searchKeyword;
    private boolean importantContact;
    private ArrayList<CallRemindContact> callRemindContacts;
    /**
     * From the intent, default 3: the pick limit in important-contact mode and the number of
     * Contact0, Contact1, ... extras read at start.
     */
    private int allowAddCount;
    private boolean securityContact;
    /**
     * How many security contacts already exist; counts toward the limit of 3 together with the new
     * picks. Stays 0 when the passed list is empty.
     */
    private int securityContactCount;
    /**
     * Card to send in the default mode, read from an intent extra; only sendGreetingCard and the
     * send subscribers use it, so the other modes never touch it.
     */
    private GreetingCard greetingCard;

    // 供发送贺卡的回调类访问
    static void uploadCardMedia(ContactsListActivity activity, GetQiNiuToken getQiNiuToken, String filePath,
            ArrayList<Observable<QiNiuResponse>> uploads) {
        // Only adds the upload observable to the shared list; TokenMapSubscriber.onCompleted zips
        // the collected list afterwards.
        activity.uploadFile(getQiNiuToken, filePath, uploads);
    }

    static GreetingCard callGetGreetingCard(ContactsListActivity activity) {
        return activity.greetingCard;
    }

    /**
     * Hands out the activity's own list, not a copy, so callers see the picks as they stand when
     * they run.
     */
    static ArrayList<ContactItem> getSelectedContacts(ContactsListActivity activity) {
        return activity.selectedContacts;
    }

    static void callShowSendResult(ContactsListActivity activity, boolean success) {
        activity.showSendResult(success);
    }

    static void callSetSendingProgress(ContactsListActivity activity, boolean show) {
        activity.setSendingProgress(show);
    }

    /**
     * Builds one multipart upload: the file itself as part "file" with its file name, plus two
     * plain parts carrying the token's target path and upload token. It then appends the resulting
     * observable to uploads.
     */
    private void uploadFile(GetQiNiuToken getQiNiuToken, String filePath, ArrayList<Observable<QiNiuResponse>> uploads) {
        // The card's media URL field is treated as a local file path here.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // add another part within the multipart request
        RequestBody fullName = RequestBody.create(null, getQiNiuToken.getFilePath());
        RequestBody description = RequestBody.create(null, getQiNiuToken.getUpToken());
        uploads.add(ApiClient.qiniuUploadApi.uploadFile(body, fullName, description));
    }

    /**
     * Turns the adapter row at index into a ContactItem and strips separators from its number. It
     * drops any earlier pick with the same number, appends the new one, then rebuilds the chips
     * and scrolls to the end. The empty-number toast does not stop the add.
     */
    private void addSelectedContact(int index) {
        ContactItem user = cursorToContact((Cursor) contactsAdapter.getItem(index));
        user.phoneNumber = AppUtils.stripPhoneSeparators(user.phoneNumber);
        if (TextUtils.isEmpty(AppUtils.stripPhoneSeparators(user.phoneNumber))) {
            ToastUtils.showShort(this, getString(R.string.phone_number_invalid));
        }
        for (ContactItem contact : selectedContacts) {
            // Break right after remove: continuing a for-each loop over a list that was just
            // changed would throw ConcurrentModificationException.
            if (contact.phoneNumber.equals(user.phoneNumber)) {//防止重复选择同一联系人
                selectedContacts.remove(contact);
                break;
            }
        }
        // Appended after the old entry is removed, so a re-picked contact moves to the end of the
        // strip instead of showing twice.
        selectedContacts.add(user);
        refreshChooseLayout(false);
    }

    /**
     * The chip removes this exact ContactItem. ContactItem does not override equals, so
     * remove(contact) matches by identity. It then rebuilds the chips while keeping the current scroll
     * position.
     */
    private View createChosenChip(final ContactItem contact) {
        TextView chip = new TextView(this);
        chip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = LocaleUtils.dp2px(ContactsListActivity.this, 16);
        // No left padding; the right padding also separates each chip from the next one in the
        // strip.
        chip.setPadding(0, padding, padding, padding);
        // Falls back to the number when the name is null or empty.
        chip.setText(TextUtils.isEmpty(contact.displayName) ? contact.phoneNumber : contact.displayName);
        chip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_gray_icon, 0);
        chip.setCompoundDrawablePadding(LocaleUtils.dp2px(ContactsListActivity.this, 4));
        chip.setTextColor(getResources().getColor(R.color.text_color_black_important));
        chip.setTextSize(16);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedContacts.remove(contact);
                refreshChooseLayout(true);
            }
        });
        return chip;
    }

    /**
     * One pick. contactId is -1 for cursor rows without a photo and stays 0 for picks built from
     * the intent or typed in; sortLetter is set only for cursor rows.
     */
    class ContactItem {
        public String displayName;
        public String phoneNumber;
        public long contactId;
        public String sortLetter;
    }

    /**
     * Opens the contact's photo stream from the contacts provider and decodes it; it runs
     * synchronously from bindView on the UI thread.
     */
    private Bitmap loadContactPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        Bitmap contactPhoto = null;
        InputStream stream = ContactsContract.Contacts
                .openContactPhotoInputStream(getContentResolver(), contactUri);
        contactPhoto = BitmapFactory.decodeStream(stream);
        return contactPhoto;
    }


    private String normalizePhone(String phone) {
        if (phone == null) return null;
        char[] raw = new char[phone.length()];
        int len = 0;
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c != '-' && c != ' ') {//去除字符串中的'-'和' '
                raw[len++] = c;
            }
        }
        return new String(raw).trim();
    }

    /**
     * Section letter for a name: its first char upper-cased if it is A to Z. Otherwise it is the
     * upper-cased initial of the first pinyin reading pinyin4j gives for that char. It is '#' when
     * that initial is not A to Z or the lookup or indexing throws. Example: "anna" gives "A". The
     * name must be non-null with at least one char, since substring(0, 1) sits outside the try.
     */
    public static String getSortLetter(String name) {
        String letter = name.substring(0, 1).toUpperCase(Locale.getDefault());
        // 正则表达式，判断首字母是否是英文字母
        if (letter.matches("^[A-Z]$")) {
            return letter;
        } else {
            try {
                String pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(letter.charAt(0))[0];
                String pinyinInitial = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
                // 正则表达式，判断首字母是否是英文字母
                if (pinyinInitial.matches("^[A-Z]$")) {
                    return pinyinInitial;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "#";
            }
        }
        return "#";
    }

    /**
     * Called from back handling and when the keyboard hides; the list height is recomputed right
     * after the bar is gone.
     */
    private void hideAddContactLayout() {
        addContactLayout.setVisibility(View.GONE);
        updateListHeight();
    }

    /**
     * 从intent读入已选择的contacts
     */
    private void loadSelectedFromIntent() {
        // Reads extras Contact0 to Contact(allowAddCount-1); a missing index is skipped, so gaps
        // are allowed. onCreate must set allowAddCount and create selectedContacts before calling
        // this.
        int count = allowAddCount;
        Intent intent = getIntent();
        for (int i = 0; i < count; i++) {
            SosContactsBean.EmergencyPhoneDataBean emergencyPhoneDataBean =
                    (SosContactsBean.EmergencyPhoneDataBean) intent.getSerializableExtra("Contact" + i);
            if (emergencyPhoneDataBean != null) {
                ContactItem item = new ContactItem();
                item.phoneNumber = emergencyPhoneDataBean.getEmergencyPhone();
                item.displayName = emergencyPhoneDataBean.getEmergencyName();
                selectedContacts.add(item);
            }
        }
        // securityContactCount changes only when the caller passed existing contacts; otherwise it
        // keeps its default 0.
        if (securityContact && securityContacts.size() > 0) {
            securityContactCount = securityContacts.size();
        }
        // No chip refresh when nothing was preselected.
        if (selectedContacts.size() != 0) {
            refreshChooseLayout(false);
        }
    }

    /**
     * Collects one upload-token request per non-empty media field of the card, plus the field name
     * each request is for, in the same order, then zips the requests. keys and gets must grow in
     * step, since the zip function here and CardDataBeanBuilder both pair position i with
     * keys.get(i).
     */
    private void sendGreetingCard() {
        if (selectedContacts == null || selectedContacts.size() == 0) {
            ToastUtils.showShortRes(ContactsListActivity.this, R.string.send_card_no_receive_err);
            // Re-enables the OK button, which initTopBar disabled just before calling this.
            getTopRightIcon().setClickable(true);
            return;
        }
        // The progress toast is hidden by SendCardResultSubscriber, or by whichever subscriber in
        // the chain gets an error.
        setSendingProgress(true);
        List<Observable<HttpBaseBean<GetQiNiuToken>>> gets = new ArrayList<>();
        final ArrayList<Observable<QiNiuResponse>> uploads = new ArrayList<>();
        // Captured now and carried through TokenMapSubscriber to SendCardSubscriber for the sender
        // id.
        final Owner owner = QualaZoApplication.currentOwner;
        final List<String> keys = new ArrayList<>();
        // Starts empty; CardDataBeanBuilder fills it with the returned key for each uploaded field
        // name.
        final Map<String, String> tokenMap = new HashMap<>();

        final GreetingCard.GreetingCardData data = greetingCard.getGreetingCardData();
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            keys.add("image");
            gets.add(ApiClient.greetingCardApi.getQiNiuToken(1, "greetingcard"));
        }

        if (!TextUtils.isEmpty(data.getAudioUrl())) {
            keys.add("audio");
            gets.add(ApiClient.greetingCardApi.getQiNiuToken(2, "greetingcard"));
        }

        if (!TextUtils.isEmpty(data.getAudioPreviewImageUrl())) {
            keys.add("audioImage");
            gets.add(ApiClient.greetingCardApi.getQiNiuToken(1, "greetingcard"));
        }

        // A video adds two entries, the video and its preview image, whether or not the card has a
        // preview image.
        if (!TextUtils.isEmpty(data.getVedioUrl())) {
            keys.add("vedio");
            gets.add(ApiClient.greetingCardApi.getQiNiuToken(3, "greetingcard"));
            keys.add("vedioImage");
            gets.add(ApiClient.greetingCardApi.getQiNiuToken(1, "greetingcard"));
        }

        if (!TextUtils.isEmpty(data.getText())) {
            keys.add("text");
            gets.add(ApiClient.greetingCardApi.getQiNiuToken(1, "greetingcard"));
        }

        // Observable.zip hands the responses to the function in the order of gets, so response i
        // belongs to keys.get(i).
        Observable.zip(gets, new rx.functions.FuncN<Map<String, GetQiNiuToken>>() {
            @Override
            public Map<String, GetQiNiuToken> call(Object... objects) {
                Map<String, GetQiNiuToken> tokens = new HashMap<>();
                for (int i = 0; i < objects.length; i++) {
                    HttpBaseBean<GetQiNiuToken> bean = (HttpBaseBean<GetQiNiuToken>) objects[i];
                    // Only the data part of each response is kept; the base bean's other fields
                    // are not checked here.
                    GetQiNiuToken token = bean.getData();
                    tokens.put(keys.get(i), token);
                }
                return tokens;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenMapSubscriber(this, uploads, tokenMap, keys, data, owner));


    }

    /**
     * Posts the JSON list of security contacts. The screen closes only when a response arrives; a
     * failure shows a network toast and keeps the picks.
     */
    private void saveSecurityContacts(String jsonString) {
        Logger.logJson("aab jsonString = " + jsonString);
        ApiClient.safetyApi.saveContact(jsonString)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(ContactsListActivity.this, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> resultBaseBean) {
                        ContactsListActivity.this.finish();
                    }
                });
    }

    /**
     * Shows the manual entry bar with the keyboard and sets its listeners again on each call,
     * replacing the earlier ones. The country code picker is started with request code 0 and
     * answered in onActivityResult.
     */
    private void showAddContactLayout() {
        addContactLayout.setVisibility(View.VISIBLE);
        addContactEt.requestFocus();
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.showSoftInput(addContactEt, 0);
        addContactCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactsListActivity.this, CountryCodeListActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        });
        addContactOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = addContactEt.getText().toString().trim();
                // Input is trimmed first. Blank input and input with any non-digit, such as a plus
                // sign or an inner space, are rejected with a toast.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShortRes(ContactsListActivity.this, R.string.please_input_phone);
                } else {
                    if (!TextUtils.isDigitsOnly(phoneNum)) {
                        ToastUtils.showShortRes(ContactsListActivity.this, R.string.error_incorrect_phone);
                    } else {
                        refreshChooseLayout(false);
                        ContactItem user = new ContactItem();
                        // The stored number is country code plus digits, without a plus sign, and
                        // the name is that number with a plus. Example: code "86" and input
                        // "13800000000" give "8613800000000" and "+8613800000000". Duplicates are
                        // found by this exact string, so the same number picked from the list
                        // without the code counts as different.
                        user.phoneNumber = countryCode + phoneNum;
                        user.displayName = "+" + user.phoneNumber;
                        for (ContactItem contact : selectedContacts) {
                            if (contact.phoneNumber.equals(user.phoneNumber)) {//防止重复选择同一联系人
                                selectedContacts.remove(contact);
                                break;
                            }
                        }
                        selectedContacts.add(user);
                        refreshChooseLayout(false);
                        // Clears the field for the next number and hides the keyboard.
                        addContactEt.setText("");
                        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(addContactEt.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * Creates the loading toast on first use and reuses it. Hiding acts only when it exists and is
     * showing, so extra hide calls do nothing.
     */
    private void setSendingProgress(boolean show) {
        if (show) {
            if (sendingDialog == null) {
                sendingDialog = new LoadingToast(this);
                sendingDialog.setMessage(R.string.sending);
            }
            sendingDialog.show();
        } else {
            if (sendingDialog != null && sendingDialog.isShowing()) {
                sendingDialog.cancelToast();
            }
        }
    }

    /**
     * On success it plays the store animation, which finishes the activity with result 1, and
     * posts a send-success event. On failure it shows a dialog, reused across sends, that only
     * dismisses itself.
     */
    private void showSendResult(boolean success) {
        if (resultDialog == null) {
            resultDialog = new ContentDialog(this);
            resultDialog.setCanceledOnTouchOutside(false);
        }
        if (success) {
            playSendAnimation(this);
            //发布发送贺卡成功消息
            EventBus.onPostReceived("E_SECRET_SEND_SUCCESSED", null);
        } else {
            resultDialog.setMessage(R.string.send_card_failed);
            resultDialog.setConfirmAction(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resultDialog.dismiss();
                }
            });
            resultDialog.show();
        }
    }

    private void playSendAnimation(final Activity activity) {
        saveBg.setVisibility(View.VISIBLE);
        mCardStoreLv.setVisibility(View.VISIBLE);
        // A new listener is added on every call; its end callback sets result 1 and finishes the
        // activity passed in.
        mCardStoreLv.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setResult(1);
                activity.finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mCardStoreLv.playAnimation();
    }

    /**
     * Rebuilds all chips from selectedContacts. With keepDefaultScroll true, as after a chip is
     * removed, it scrolls back to the saved offset; otherwise it scrolls to the right end so the
     * newest chip, always appended last, is visible. With no picks it hides the strip and returns
     * without clearing the old chips.
     */
    private void refreshChooseLayout(boolean keepDefaultScroll) {
        if (selectedContacts == null || selectedContacts.size() == 0) {
            chooseScrollView.setVisibility(View.GONE);
            updateListHeight();
            return;
        } else {
            chooseScrollView.setVisibility(View.VISIBLE);
            // Read before the children are removed and rebuilt.
            scrollX = chooseScrollView.getScrollX();
        }
        chooseLayout.removeAllViews();
        for (ContactItem item : selectedContacts) {
            View chip = createChosenChip(item);
            chooseLayout.addView(chip);
        }
        updateListHeight();
        if (keepDefaultScroll) {
            chooseScrollView.smoothScrollTo(scrollX, 0);
        } else {
            // Delayed 200 ms so the scroll happens after the rebuilt chips are laid out; 100000 is
            // just a large x, and the scroll stops at the right end.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chooseScrollView.smoothScrollTo(100000, 0);
                }
            }, 200);
        }
    }

    /**
     * Sizes the list to the space left: screen height minus status bar, action bar, manual-add
     * row, chip strip when visible and keyboard, less 20 px. Example: 1920 - 60 - 144 - 120 - 150
     * - 0 = 1446, so the list gets 1426. Measured heights are 0 before the first layout, hence the
     * delayed call in onCreate.
     */
    private void updateListHeight() {
        Logger.log("update Contact list height, imeHeiht: " + imeHeight);
        if (mListView == null) {
            return;
        }
        int height = LocaleUtils.getScreenHeight(ContactsListActivity.this) - LocaleUtils.getStatusBarHeight(this)
                - getResources().getDimensionPixelOffset(R.dimen.activity_actionbar_height) - manuallyAddCl.getMeasuredHeight();
        if (chooseScrollView.getVisibility() == View.VISIBLE) {
            height -= chooseLayout.getMeasuredHeight();
        }
        height = height - imeHeight;
        Logger.log("update Contact list height, height: " + height);
        // Only the layout params change here; the adapter notification below makes the list lay
        // out again with the new height.
        mListView.getLayoutParams().height = height - 20;
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * Row views cached in each row's tag by newView, so bindView does not look them up again.
     */
    class ViewHolder {
        public ImageView iconView;
        public TextView dividerView;
        public LinearLayout dividerLayout;
        private TextView nameView;
        private TextView buttonView;
        private TextView stateInfoView;
    }

    /**
     * Leaves search mode: clears the text and reloads the full list only if a filter was active.
     * It restores the search icon with its click handler and hides the dim layer and the keyboard.
     */
    protected void resetSearch() {
        searchEt.setText("");
        if (searchKeyword != null) {
            searchKeyword = null;
            getSupportLoaderManager().restartLoader(0, null, this);
        }
        searchEt.setVisibility(View.GONE);
        getTopTitleView();
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.search_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });
        noFilterLayer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
    }

    /**
     * Skipped while the search bar is open so its state is not overwritten. The title and the OK
     * action depend on the mode: security contacts are saved, important contacts are returned to
     * the caller, and otherwise the card is sent.
     */
    @Override
    protected void initTopBar() {
        if (searchEt != null && searchEt.getVisibility() == View.VISIBLE) {
            return;
        }
        setTopBackIcon(R.drawable.back_icon_black);
        if (importantContact) {
            setTopTitle(getString(R.string.call_remind_select_contact_title));
        } else if (securityContact) {
            setTopTitle(getString(R.string.safe_contacts_add_title));
        } else {
            setTopTitle(R.string.select_contact);
        }
        setTopRightIcon(R.drawable.top_right_icon_ok);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securityContact) {
                    // Security mode needs at least one new pick.
                    if (selectedContacts.size() == 0) {
                        ToastUtils.showShortRes(ContactsListActivity.this, R.string.safe_emergency_add_empty_toast);
                        return;
                    }
                    // New picks first, then every existing security contact, so the whole combined
                    // list is sent in one request.
                    ArrayList<ContactItem> toSave = new ArrayList<>(selectedContacts);
                    // Relies on securityContactCount, which is non-zero only when the caller
                    // passed contacts.
                    if (securityContactCount != 0) {
                        for (SecurityContactsBean securityContactsBean : securityContacts) {
                            ContactItem item = new ContactItem();
                            item.phoneNumber = securityContactsBean.getTel();
                            item.displayName = securityContactsBean.getName();
                            toSave.add(item);
                        }
                    }
                    List<SecurityContactsBean> contacts = new ArrayList<>();
                    for (ContactItem item : toSave) {
                        contacts.add(new SecurityContactsBean(item.displayName, item.phoneNumber));
                    }
                    Gson gson = new Gson();

                    String jsonString = gson.toJson(contacts);
                    saveSecurityContacts(jsonString);
                } else if (importantContact) {
                    //提交当前选中的重要联系人
                    callRemindContacts = new ArrayList<>();
                    // Observable.from with no scheduler emits on this thread: onNext once per
                    // pick, then onCompleted, all before subscribe returns.
                    Observable<ContactItem> observable = Observable.from(selectedContacts);
                    observable.subscribe(new Subscriber<ContactItem>() {
                        @Override
                        public void onCompleted() {
                            // No picks: toast and stay on the screen.
                            if (callRemindContacts.size() == 0) {
                                ToastUtils.showToast(getBaseContext(), getString(R.string.call_remind_add_contact_0), Toast.LENGTH_LONG);
                            } else {
                                //判断已有选中列表里面是否和刚刚选择的联系人有重复,如果重复则不让跳转回前一个界面
                                String oldContactString = MmkvPrefs.getString(getBaseContext(), CallRemindSetActivity.importantContactDataKey, "");
                                Gson gson = new Gson();
                                // Compares against the important contacts already stored as JSON
                                // under CallRemindSetActivity.importantContactDataKey. Any match
                                // by exact phone string ends onCompleted with a toast and the
                                // screen stays open. The null check covers the case where fromJson
                                // gives no list.
                                ArrayList<CallRemindContact> oldContacts = gson.fromJson(oldContactString, new TypeToken<List<CallRemindContact>>() {
                                }.getType());
                                if (oldContacts != null) {
                                    for (CallRemindContact contact : oldContacts) {
                                        for (CallRemindContact item : callRemindContacts) {
                                            if (item.getPhoneNumber().equals(contact.getPhoneNumber())) {
                                                ToastUtils.showToast(getBaseContext(), getString(R.string.cant_choose_repeated_contact), Toast.LENGTH_LONG);
                                                return;
                                            }
                                        }
                                    }
                                }
                                Intent intent = getIntent();
                                // Returned with result code 0 under the extra "contact", in the
                                // intent this activity was started with.
                                intent.putParcelableArrayListExtra("contact", callRemindContacts);
                                setResult(0, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ContactItem item) {
                            // Each pick becomes a CallRemindContact with fixed "RED" and 0;
                            // contactId is -1 for list contacts without a photo and 0 for typed
                            // numbers.
                            CallRemindContact contact = new CallRemindContact(item.phoneNumber, item.contactId,
                                    item.displayName, "RED", 0);
                            callRemindContacts.add(contact);
                        }
                    });

                } else {
                    // Disabled so a second tap cannot start another send; the error paths and the
                    // empty-pick case turn it back on.
                    getTopRightIcon().setClickable(false);
                    sendGreetingCard();
                }
            }
        });
        // The search icon is the second top-right icon; resetSearch and showSearchBar swap its
        // image and click handler.
        searchIcon = getTopRight2Icon();
        searchIcon.setImageResource(R.drawable.search_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });
    }

    /**
     * Column indexes follow the projection in onCreateLoader: 0 name, 1 number, 2 photo id, 3
     * contact id, 4 sort key. The contact id is kept only when the photo id is above 0 and is -1
     * otherwise, so contactId > 0 tells bindView a photo can be loaded. The section letter comes
     * from the sort key, not the name.
     */
    public ContactItem cursorToContact(Cursor cursor) {
        if (cursor == null) return null;
        ContactItem contact = new ContactItem();
        contact.displayName = cursor.getString(0);
        contact.phoneNumber = normalizePhone(cursor.getString(1));
        if (cursor.getLong(2) > 0) {
            contact.contactId = cursor.getLong(3);
        } else {
            contact.contactId = -1;
        }
        contact.sortLetter = getSortLetter(cursor.getString(4));
        return contact;
    }

    /**
     * Treats any result with code 0 and data as the country code pick, the only request this
     * activity starts. Code 0 is the value of Activity.RESULT_CANCELED, so the picker has to
     * return 0 together with a non-null intent. The keyboard is requested again after a 150 ms
     * delay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//选择国家码返回
        if (resultCode == 0 && data != null) {
            countryCode = data.getStringExtra("country_code");
            addContactCodeTv.setText("+" + countryCode);
            showAddContactLayout();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                    manager.showSoftInput(addContactEt, 0);
                }
            }, 150);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: the extras are read first, and selectedContacts exists before it is filled.
     * The adapter is created before loadSelectedFromIntent, whose chip refresh calls
     * updateListHeight and through it the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contact_list);
        ButterKnife.bind(this);
        importantContact = getIntent().getBooleanExtra("isImportantContact", false);
        allowAddCount = getIntent().getIntExtra("allowAddCount", 3);
        securityContact = getIntent().getBooleanExtra("isSecurityContact", false);
        greetingCard = (GreetingCard) getIntent().getSerializableExtra("exat_greeting_card");
        securityContacts = new ArrayList<>();
        if (getIntent().getParcelableArrayListExtra("SecurityContactList") != null) {
            securityContacts.addAll(getIntent().getParcelableArrayListExtra("SecurityContactList"));
        }
        line.setVisibility(View.VISIBLE);
        manuallyAddCl.setVisibility(View.VISIBLE);
        contactsAdapter = new ContactsCursorAdapter(this, null);
        mListView.setAdapter(contactsAdapter);
        selectedContacts = new ArrayList<>();
        loadSelectedFromIntent();
        // Chinese locales keep the default code; others take the code from LocaleUtils and show it
        // on the entry bar.
        if (!LocaleUtils.isChinese(this)) {
            countryCode = LocaleUtils.getCountryCode(this);
            addContactCodeTv.setText("+" + countryCode);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Important-contact limit: with allowAddCount 3 and three picks, a fourth tap only
                // shows a toast. The check runs before duplicate handling, so re-tapping a picked
                // contact at the limit is refused too.
                if (importantContact) {
                    if (selectedContacts.size() >= allowAddCount) {
                        ToastUtils.showToast(getBaseContext(), getString(R.string.important_contact_exceed), Toast.LENGTH_LONG);
                        return;
                    }
                }
                // The security limit of 3 counts existing contacts: with one existing contact and
                // two picks, 1 + 2 >= 3 refuses the next tap.
                if (securityContact) {
                    if (selectedContacts.size() + securityContactCount >= 3) {
                        ToastUtils.showToast(getBaseContext(), getString(R.string.safe_contacts_add_over_count), Toast.LENGTH_LONG);
                        return;
                    }
                }
                ContactsListActivity.this.addSelectedContact(index);
                // After a pick in search mode, searchKeyword is nulled before resetSearch, so
                // resetSearch skips its own restart and the full list loads once.
                if (searchEt != null && searchEt.getVisibility() == View.VISIBLE) {
                    ContactsListActivity.this.searchKeyword = null;
                    getSupportLoaderManager().restartLoader(0, null, ContactsListActivity.this);
                    ContactsListActivity.this.resetSearch();
                }
            }
        });
        // 滚动的时候滚动条 头像都应该尽快滚动
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Photos are decoded synchronously in bindView, so they are turned off during a
                // fling and back on for touch scrolls. When scrolling stops with photos off, they
                // are turned on and the visible rows are rebound to load them.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (!contactsAdapter.loadPhotos) {
                            contactsAdapter.loadPhotos = true;
                            if (contactsAdapter != null) {
                                contactsAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        contactsAdapter.loadPhotos = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        contactsAdapter.loadPhotos = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Important mode hides manual entry altogether; security mode and non-Chinese locales hide
        // only the help button.
        if (importantContact) {
            manuallyAddCl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            if (securityContact) {
                manuallyAddIv.setVisibility(View.GONE);
            }
            manuallyAddTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (securityContact) {
                        // Same limit of 3 as for list taps, checked before the entry bar opens.
                        if (selectedContacts.size() + securityContactCount >= 3) {
                            ToastUtils.showToast(getBaseContext(), getString(R.string.important_contact_exceed), Toast.LENGTH_LONG);
                            return;
                        }
                    }
                    showAddContactLayout();
                }
            });
            if (!LocaleUtils.isChinese(this)) {
                manuallyAddIv.setVisibility(View.GONE);
            }
            manuallyAddIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "Secret_selectReceiver_help");
                    WebViewActivity.startMovie(ContactsListActivity.this, "1#qualazo", false);
                }
            });
        }

        // Keyboard shown: keep its height and shrink the list. Hidden: reset the height and close
        // the entry bar, which recomputes the list height.
        contentLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {

            @Override
            public void onKeyboardChanged(boolean isKeyboardShown, int height) {
                if (isKeyboardShown) {
                    imeHeight = height;
                    updateListHeight();
                } else {
                    imeHeight = 0;
                    hideAddContactLayout();
                }
            }
        });
        // Deferred 150 ms so the measured heights used by updateListHeight are available.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateListHeight();
            }
        }, 150);
        // Loader errors are only printed; onLoadFinished handles a cursor that cannot be swapped
        // in, or a null cursor, with a settings dialog.
        try {
            getSupportLoaderManager().initLoader(0, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Animation played by playSendAnimation after a successful send.
        mCardStoreLv.setImageAssetsFolder("lottie_card_store/");
        mCardStoreLv.setAnimation("card_store.json");
    }


    /**
     * Uses the phone filter URI when a keyword is set, else all phone rows. Rows are phone
     * entries, so a contact with two numbers shows twice. Only rows with a non-null name and a
     * phone number are kept, sorted by sort key with localized collation, which isNewSection
     * relies on to group rows under one letter. The projection order is what cursorToContact's
     * column indexes expect.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Uri contactUri;
        if (searchKeyword != null) {
            contactUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(searchKeyword));
        } else {
            contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        }

        return new CursorLoader(this,
                contactUri,
                new String[]{
                        Contacts.DISPLAY_NAME,
                        Phone.NUMBER,
                        Phone.PHOTO_ID,
                        Phone.CONTACT_ID,
                        Contacts.SORT_KEY_PRIMARY,
                        Phone._ID
                },
                "((" + Contacts.DISPLAY_NAME + " NOTNULL) AND ("
                        + Contacts.HAS_PHONE_NUMBER + "=1))",
                null,
                Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
    }

    /**
     * Back first closes the search bar, then the manual entry bar, and only then falls to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchEt != null && searchEt.getVisibility() == View.VISIBLE) {
                resetSearch();
                return true;
            }
            if (addContactLayout != null && addContactLayout.getVisibility() == View.VISIBLE) {
                hideAddContactLayout();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enters search mode and subscribes to the field's text changes, debounced by 400 ms on the
     * main thread.
     */
    protected void showSearchBar() {
        searchEt = getTopSearchView();
        getTopTitleView().setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        noFilterLayer.setVisibility(View.VISIBLE);
        RxTextView.textChangeEvents(searchEt)
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent event) {
                        String filterInfo = event.text().toString();
                        String search = !TextUtils.isEmpty(filterInfo) ? filterInfo : null;
                        // Late events after the search bar was hidden are ignored.
                        if (searchEt != null && searchEt.getVisibility() == View.GONE) {
                            return;
                        } else if (!TextUtils.isEmpty(filterInfo)) {
                            // Non-empty text turns the icon into a clear button; clearing sends
                            // another change event, which reloads the full list.
                            noFilterLayer.setVisibility(View.GONE);
                            searchIcon.setImageResource(R.drawable.close_icon);
                            searchIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    searchEt.setText("");
                                    searchIcon.setVisibility(View.GONE);
                                }
                            });
                        } else {//过滤信息为空不显示退出按钮
                            noFilterLayer.setVisibility(View.VISIBLE);
                            searchIcon.setVisibility(View.GONE);
                        }

                        // Restarts the loader only when the keyword really changes, with empty
                        // text counting as null. Example: null to "a" and "a" to "ab" restart, "a"
                        // to "a" does not, and "a" to null restarts with the full list.
                        if ((searchKeyword != null || search != null) && (searchKeyword == null || !searchKeyword.equals(search))) {
                            searchKeyword = search;
                            getSupportLoaderManager().restartLoader(0, null, ContactsListActivity.this);
                        }
                    }
                });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard so it opens for the search field.
        imm.toggleSoftInputFromWindow(searchEt.getWindowToken(), 0, 0);
        // Tapping the dim layer, shown while the text is empty, leaves search mode.
        noFilterLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });
    }

    /**
     * Starts a new section when the previous row has a different sort letter, and for the first
     * row. The cursor must be on the row of contact; after a successful step back it steps forward
     * again so that row is current. Each call rebuilds the previous row's ContactItem, pinyin
     * lookup included.
     */
    public boolean isNewSection(Cursor cursor, ContactItem contact) {
        if (cursor.moveToPrevious()) {
            ContactItem previousItem = cursorToContact(cursor);
            cursor.moveToNext();
            if (!previousItem.sortLetter.equals(contact.sortLetter)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * A swapCursor error and a null cursor both show a dialog whose button opens this app's
     * settings page. An empty cursor shows a no-contacts text, or a no-results text with the
     * keyword while searching.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        try {
            contactsAdapter.swapCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            final ContentDialog dialog = new ContentDialog(this);
            dialog.setMessage(R.string.no_contact);
            dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // 停止加载动画
        findViewById(R.id.the_heart_choose_loadding_imge).setVisibility(View.GONE);
        if (cursor == null) {
            final ContentDialog dialog = new ContentDialog(this);
            dialog.setMessage(R.string.no_contact);
            dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (cursor.getCount() == 0) {
            filterNoResultTv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(searchKeyword)) {
                filterNoResultTv.setText(R.string.no_contact);
            } else {
                filterNoResultTv.setText(getString(R.string.search_no_result, searchKeyword));
            }
        } else {
            filterNoResultTv.setVisibility(View.GONE);
        }


    }

    /**
     * Drops the adapter's cursor before the loader releases it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        contactsAdapter.swapCursor(null);
    }

    /**
     * Binds phone rows to the contacts_list_item layout through ViewHolder. loadPhotos starts
     * false, so rows show the default head until a touch scroll or a scroll stop turns photos on.
     */
    class ContactsCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {

        public boolean loadPhotos;
        private Context context;

        public ContactsCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor);
            this.context = context;
        }

        /**
         * Only logs the constraint and runs the base query.
         */
        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            Logger.log("runQueryOnBackgroundThread() === " + constraint);
            return super.runQueryOnBackgroundThread(constraint);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            ContactItem contact = cursorToContact(cursor);
            if (contact == null) {
                return;
            }
            // A photo is decoded only for rows whose photo id was above 0 and while photos are on;
            // other rows get the default head through Glide.
            if (contact.contactId > 0 && loadPhotos) {
                Bitmap bitmap = loadContactPhoto(contact.contactId);
                holder.iconView.setImageBitmap(bitmap);
            } else {
                Glide.with(ContactsListActivity.this).load(R.drawable.default_head_yellow).into(holder.iconView);
            }

            if (contact.displayName != null) {
                holder.nameView.setText(contact.displayName);
            } else {
                holder.nameView.setText("");
            }
            // Shows the letter header on the first row of each section.
            if (isNewSection(cursor, contact)) {
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.dividerView.setText(contact.sortLetter);
            } else {
                holder.dividerLayout.setVisibility(View.GONE);
            }
            holder.stateInfoView.setText(contact.phoneNumber);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(this.context).inflate(R.layout.contacts_list_item, parent, false);
            holder.dividerLayout = view.findViewById(R.id.contacts_item_divider_layout);
            holder.dividerView = view.findViewById(R.id.contacts_item_divider);
            holder.iconView = view.findViewById(R.id.contacts_item_icon);
            holder.nameView = view.findViewById(R.id.contacts_item_name);
            holder.stateInfoView = view.findViewById(R.id.contacts_item_state_info);
            holder.buttonView = view.findViewById(R.id.contacts_item_btn);
            view.setTag(holder);
            return view;
        }
    }

}
