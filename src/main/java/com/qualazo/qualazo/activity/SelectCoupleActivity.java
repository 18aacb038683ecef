/*
 * Lets the user type or pick a partner's phone number and sends a pairing request for it.
 * countryCode starts from the device locale and can be replaced by the country picker or by the
 * "+NN" prefix of a picked contact. Validation, the own-number check and the request itself all
 * use countryCode joined to the typed digits, with no plus sign. Each edit goes through the text
 * watcher to updateSubmitState, which turns the submit button on or off, and a tap on submit runs
 * a chain of checks before requestCouple. Contact access waits on a stored "allow_contact_get"
 * flag and a consent dialog shown until it is set.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import app.binding.ActivitySelectCoupleBinding;

import com.blankj.utilcode.util.KeyboardUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;

import java.util.regex.Pattern;

public class SelectCoupleActivity extends BaseActivity {
    private ActivitySelectCoupleBinding binding;
    /**
     * Dialling code digits without a leading plus, e.g. "86". countryCodeTv shows the same code
     * with "+" in front, and every place that changes one also changes the other.
     */
    private String countryCode;
    /**
     * Both launchers are assigned in onCreate after the click listeners are set. This works
     * because the listeners read these fields only when tapped.
     */
    private ActivityResultLauncher<Intent> countryCodeLauncher;
    private ActivityResultLauncher<Intent> contactLauncher;
    private CouplePairing coupleRepository;

    /**
     * Static bridge that the phone text watcher calls so the submit checks run again after every
     * edit.
     */
    static void notifyPhoneChanged(SelectCoupleActivity activity, String phone) {
        activity.updateSubmitState(phone);
    }

    /**
     * Enables submit only when isPhoneValid accepts the text.
     */
    private void updateSubmitState(String phone) {
        boolean canSubmit = isPhoneValid(phone);
        this.binding.submitBtn.setEnabled(canSubmit);
        // Under code 86 a valid number is complete at 11 digits, so the soft keyboard is hidden as
        // soon as that length is reached.
        if ("86".equals(this.countryCode) && canSubmit) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.binding.phoneEt.getWindowToken(), 0);
        }
    }

    /**
     * Sends countryCode followed by the digits, e.g. "86" and "13800000000" give "8613800000000".
     * Only onResultWithContact acts. On success it opens CoupleRequestInfoActivity with the
     * returned contact and closes this screen, and on failure nothing happens here.
     */
    private void requestCouple(String phone) {
        ContactsBean couple = new ContactsBean();
        couple.setPhoneNumber(this.countryCode + phone);
        this.coupleRepository.sendCoupleRequest(couple, new CouplePairing.ContactPairCallback() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onResultWithContact(boolean success, ContactsBean couple) {
                if (success) {
                    SelectCoupleActivity.this.startActivity(new Intent(SelectCoupleActivity.this, CoupleRequestInfoActivity.class).putExtra("couple_requested_bean", couple));
                    SelectCoupleActivity.this.finish();
                }
            }
        });
    }

    /**
     * Drops every '-' and space. The char array is as long as the whole input, so its unfilled
     * tail stays as zero chars, and trim() removes those along with edge whitespace. Example: "
     * 70-123 45" becomes "7012345".
     */
    private String stripPhoneSeparators(String phone) {
        if (phone == null) {
            return null;
        }
        char[] chars = new char[phone.length()];
        int len = 0;
        for (int i = 0; i < phone.length(); i++) {
            char currentChar = phone.charAt(i);
            if (!(currentChar == '-' || currentChar == ' ')) {
                chars[len] = currentChar;
                len++;
            }
        }
        return new String(chars).trim();
    }

    private void onContactPicked(ActivityResult result) {
        String tempPhone;
        if (result != null && result.getData() != null && result.getData().getData() != null) {
            try {
                // Asks for the phone column ("data1") and the display name of the picked row; only
                // the first row is read.
                Cursor cursor = getContentResolver().query(result.getData().getData(), new String[]{"data1", "display_name"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    tempPhone = cursor.getString(cursor.getColumnIndex("data1"));
                    if (!TextUtils.isEmpty(tempPhone)) {
                        // A leading "+NN " part is taken as the country code
                        if (tempPhone.startsWith("+")) {
                            String[] phones = tempPhone.split(" ");
                            // Example: "+46 70 123 45 67" has first token "+46", which is 5 chars
                            // or fewer. countryCode becomes "46", the token is removed, and
                            // stripping leaves "701234567". Numbers with no plus or no space keep
                            // the current code.
                            if (phones.length > 1 && phones[0].length() <= 5) {
                                this.countryCode = phones[0].replace("+", "");
                                this.binding.countryCodeTv.setText("+" + this.countryCode);
                                tempPhone = tempPhone.replace(phones[0], "");
                            }
                        }
                        // Setting the text fires the text watcher, so the submit state is updated
                        // for the new number.
                        this.binding.phoneEt.setText(stripPhoneSeparators(tempPhone));
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // Any exception while querying or parsing is printed and swallowed, so the screen
                // stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the "country_code" extra returned by CountryCodeListActivity. The current text is
     * checked again because the rule in isPhoneValid depends on the code. A result without data
     * leaves the code unchanged.
     */
    private void onCountryCodePicked(ActivityResult result) {
        if (result != null && result.getData() != null) {
            this.countryCode = result.getData().getStringExtra("country_code");
            this.binding.countryCodeTv.setText("+" + this.countryCode);
            updateSubmitState(this.binding.phoneEt.getText().toString());
        }
    }

    /**
     * Runs when the user accepts the leading-zero warning shown by the submit handler.
     */
    private void onWarningConfirmed(String phone, CommonMiddleDialog dialog, View view) {
        requestCouple(phone);
        dialog.dismiss();
    }

    /**
     * Stores the consent flag so later taps on contactsTv skip the dialog.
     */
    private void onContactPermissionAllowed(CommonMiddleDialog dialog, View view) {
        MmkvPrefs.put(QualaZoApplication.appContext, "allow_contact_get", true);
        openContactChooser();
        dialog.dismiss();
    }

    /**
     * Code 86 needs exactly 11 digits starting with 1, e.g. "13800000000". Any other code accepts
     * any non-empty text.
     */
    private boolean isPhoneValid(String phone) {
        if (this.countryCode.equals("86")) {
            return Pattern.compile("^1\\d{10}$").matcher(phone).matches();
        }
        return phone != null && phone.length() > 0;
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopbarBackground(R.color.transparent);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.select_paired);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivitySelectCoupleBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // The locale's code is only the starting value; the user can change it through either
        // picker.
        this.countryCode = LocaleUtils.getCountryCode(this);
        this.binding.countryCodeTv.setText("+" + this.countryCode);
        this.binding.countryCodeTv.setOnClickListener(view -> {
            countryCodeLauncher.launch(new Intent(SelectCoupleActivity.this, CountryCodeListActivity.class));
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });
        // registerForActivityResult must be called before the activity is started, which is why
        // both launchers are registered here in onCreate.
        contactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onContactPicked);
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCountryCodePicked);

        this.binding.phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyPhoneChanged(SelectCoupleActivity.this, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        this.coupleRepository = new CouplePairing(this);
        this.binding.contactsTv.setText(String.format("%s >", getString(R.string.select_from_contacts)));
        this.binding.contactsTv.setOnClickListener(view -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "love_wantpair_click_addressbook");
            // While the consent flag is unset, a tap shows the consent dialog instead of the
            // picker.
            if (!MmkvPrefs.getBoolean(QualaZoApplication.appContext, "allow_contact_get", false)) {
                showContactPermissionDialog();
                return;
            }
            try {
                // If launching the phone-picker intent throws, for example because no app handles
                // it, a data-error toast is shown.
                contactLauncher.launch(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
            } catch (Exception e) {
                ToastUtils.showShortRes(SelectCoupleActivity.this, R.string.data_error);
            }
        });
        this.binding.submitBtn.setOnClickListener(view -> {
            // Checks run in order: empty, format, own number, then the leading-zero rule. Only the
            // first failure is reported.
            String phone = SelectCoupleActivity.this.binding.phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShortRes(SelectCoupleActivity.this, R.string.error_invalid_phone);
            } else if (!isPhoneValid(phone)) {
                ToastUtils.showShortRes(SelectCoupleActivity.this, R.string.error_incorrect_phone);
            } else if ((SelectCoupleActivity.this.countryCode + phone).equals(QualaZoApplication.currentOwner.getPhone())) {
                ToastUtils.showLongRes(SelectCoupleActivity.this, R.string.cant_request_yourself);
            } else if ("46".equals(SelectCoupleActivity.this.countryCode) || !phone.startsWith("0")) {
                requestCouple(phone);
            } else {
                CommonMiddleDialog confirmDialog = new CommonMiddleDialog(SelectCoupleActivity.this);
                confirmDialog.setInfo(SelectCoupleActivity.this.getString(R.string.phone_warn_info_start_with_0_for_couple));
                confirmDialog.setSureButton(SelectCoupleActivity.this.getString(R.string.confirm), view1 -> onWarningConfirmed(phone, confirmDialog, view1));
                confirmDialog.setCancelRes(R.string.cancel, view1 -> confirmDialog.dismiss());
                confirmDialog.show();
            }
        });
        // Opens the keyboard so the user can start typing right away.
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Each granted entry launches the
        // phone picker, and afterwards the helper receives all results so it can handle denials.
        for (int result : grantResults) {
            if (result == 0) {
                contactLauncher.launch(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
            }
        }
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    /**
     * TheHeartChooseActivity, with request code 100, is opened only when PermissionHelper reports
     * the contacts permission as available.
     */
    private void openContactChooser() {
        if (PermissionHelper.requestContactsPermission(this)) {
            startActivityForResult(new Intent(this, TheHeartChooseActivity.class), 100);
        }
    }

    /**
     * Consent dialog: deny only dismisses it, and allow goes to onContactPermissionAllowed.
     */
    private void showContactPermissionDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setTitle(R.string.allow_dialog_title);
        dialog.setInfoRes(R.string.allow_dialog_info);
        dialog.setCancelResDismiss(R.string.allow_dialog_deny);
        dialog.setSureButtonRes(R.string.allow_dialog_allow, view -> onContactPermissionAllowed(dialog, view));
        dialog.show();
    }
}
