/*
 * Turns the NFC secret password on or off and sets or changes it, with all state held in the
 * shared NfcSecretManager singleton. The screen is drawn first from the manager's cached state,
 * then redrawn once fetchConfig reports success. Any non-zero result code is shown as an error
 * toast. The save button has two roles: in modify mode it first reveals the edit field, and a
 * second tap submits the new password.
 */
package com.qualazo.qualazo.activity.nfc;

import loading.LoadingDialogUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.data.nfc.NfcSecretManager;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;


public class NfcSecretPasswdActivity extends BaseActivity {
    private CheckBox switchBox;
    private ViewGroup editLayout;
    private EditText pwdEdit;
    private TextView saveText;
    private TextView infoText;
    private TextView switchTitle;
    private NfcSecretManager secretManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_passwd);

        secretManager = NfcSecretManager.getInstance2();

        initUI();

        // A result of 0 means success. Any other value is an error code that
        // ApiClient.getErrorMessage turns into text.
        secretManager.fetchConfig(result -> {
            if (result == 0) {
                updatePasswordUi(secretManager.isOpen());
            } else {
                ToastUtils.showShort(NfcSecretPasswdActivity.this, ApiClient.getErrorMessage(NfcSecretPasswdActivity.this, String.valueOf(result)));
            }
        });
    }

    private void initUI() {
        switchBox = findViewById(R.id.nfc_pwd_switch);
        editLayout = findViewById(R.id.nfc_pwd_edit_layout);
        pwdEdit = findViewById(R.id.nfc_pwd_edit_pwd_et);
        saveText = findViewById(R.id.nfc_pwd_save_tv);
        infoText = findViewById(R.id.nfc_pwd_info_tv);
        switchTitle = findViewById(R.id.nfc_pwd_switch_title);

        findViewById(R.id.nfc_sort_back).setOnClickListener(this::onBackClick);
        switchBox.setOnCheckedChangeListener(this::onPasswordSwitchChanged);
        saveText.setOnClickListener(this::onSaveClick);

        // Draws from cached state before fetchConfig returns, so the screen is usable at once.
        updatePasswordUi(secretManager.isOpen());
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPasswordSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        updatePasswordUi(isChecked);
        // Toggling sends the new state right away with the currently stored password and a null
        // callback.
        secretManager.setOpenState(isChecked, secretManager.getPassword(), null);
    }

    private void onSaveClick(View v) {
        savePassword();
    }

    private void onPasswordSaved(int result) {
        LoadingDialogUtils.dismissLoading();
        if (result == 0) {
            // Redrawing as enabled now shows the stored password with the modify label, provided
            // the manager has recorded it.
            updatePasswordUi(true);
        } else {
            ToastUtils.showShort(this, ApiClient.getErrorMessage(this, String.valueOf(result)));
        }
    }

    /**
     * Enabled with no stored password shows the editor and a save label. Enabled with a password
     * shows it in the info text with a modify label. Disabled hides the editor, the button and the
     * info text.
     */
    private void updatePasswordUi(boolean enabled) {
        switchBox.setChecked(enabled);
        if (enabled) {
            saveText.setVisibility(View.VISIBLE);
            switchTitle.setText(R.string.open_password);
            if (TextUtils.isEmpty(secretManager.getPassword())) {
                editLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                saveText.setText(R.string.save);
            } else {
                editLayout.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(getString(R.string.you_secret_pwd_is, secretManager.getPassword()));
                saveText.setText(R.string.modify_password);
            }
        } else {
            switchTitle.setText(R.string.close_password);
            editLayout.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
        }
    }

    
    private void savePassword() {
        // A hidden editor means modify mode, so this tap only reveals the field.
        if (editLayout.getVisibility() == View.GONE) {
            editLayout.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            saveText.setText(R.string.save);
        } else {
            if (NetworkUtils.isConnected()) {
                // At least 6 characters are required, so "12345" is rejected with a toast before
                // any request is sent.
                if (pwdEdit.getText().length() < 6) {
                    ToastUtils.showShortRes(this, R.string.verification_nfc_password);
                    return;
                }
                LoadingDialogUtils.showLoading(this);
                secretManager.setOpenState(true, pwdEdit.getText().toString(), this::onPasswordSaved);
            } else {
                ToastUtils.showShortRes(this, R.string.error_net);
            }
        }
    }
}
