/*
 * Lets the user set a personal path once, shown appended to a fixed base address. onCreate asks
 * NfcSecretManager for the current domain: when one exists it shows the full address and hides the
 * editor, otherwise it wires the save button. Saving validates the text, asks for confirmation,
 * checks the network and sends it through updateDomain; success locks the form the same way.
 */
package com.qualazo.qualazo.activity.nfc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.data.nfc.NfcSecretManager;
import com.qualazo.qualazo.utils.AlertDialogHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;

import java.util.regex.Pattern;

import loading.LoadingDialogUtils;

public class NfcDomainActivity extends BaseActivity {

    private EditText domainEdit;
    private View saveButton;
    private TextView urlView;
    /**
     * Four to twenty ASCII letters or digits: "ab12" matches, while "abc" or "ab-12" do not.
     */
    private Pattern domainPattern = Pattern.compile("^[A-Za-z0-9]{4,20}$");
    /**
     * Prefix shown alone while no domain is set and joined with the domain once one exists.
     */
    String baseUrl = "https://m.company.example/meet/";

    @SuppressLint("SetTextI18n")
    private void confirmDomain() {
        Editable edit = domainEdit.getText();
        // Blank input is checked first so it gets its own message rather than the format one.
        if (TextUtils.isEmpty(edit)) {
            ToastUtils.showLongRes(this, R.string.nfc_domain_error_blank);
        } else if (!domainPattern.matcher(edit).matches()) {
            ToastUtils.showLongRes(this, R.string.nfc_domain_error_format);
        } else {
            AlertDialogHelper.showDialog(this, R.string.confirm_text_for_domain_set, () -> submitDomain(edit));
        }
    }
    
    /**
     * Code 0 hides the editor and save button and shows the full address; 1091 and 1093 map to the
     * repeat and format messages; any other code is looked up through ApiClient.getErrorMessage.
     */
    private void onDomainSaved(Editable domain, int code) {
        LoadingDialogUtils.dismissLoading();
        if (code == 0) {
            domainEdit.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            urlView.setText(baseUrl + domain);
            ToastUtils.showLongRes(NfcDomainActivity.this, R.string.save_success);
        } else if (code == 1091) {
            ToastUtils.showLongRes(NfcDomainActivity.this, R.string.nfc_domain_error_repeat);
        } else if (code == 1093) {
            ToastUtils.showLongRes(NfcDomainActivity.this, R.string.nfc_domain_error_format);
        } else {
            ToastUtils.showLong(NfcDomainActivity.this, ApiClient.getErrorMessage(this, String.valueOf(code)));
        }
    }
    
    private void submitDomain(Editable domain) {
        // The network check comes before the loading dialog, so offline attempts show no dialog.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLongRes(this, R.string.error_net);
            return;
        }
        LoadingDialogUtils.showLoading(this);
        NfcSecretManager.getInstance2().updateDomain(domain.toString(), code -> onDomainSaved(domain, code));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_domain);
        AppUtils.makeStatusBarTransparent(this);
        domainEdit = findViewById(R.id.nfc_domain_et);
        urlView = findViewById(R.id.nfc_domain_url_tv);
        saveButton = findViewById(R.id.nfc_domain_save);
        findViewById(R.id.nfc_sort_back).setOnClickListener(v -> finish());
        String domain = NfcSecretManager.getInstance2().getDomain();

        if (TextUtils.isEmpty(domain)) {
            urlView.setText(baseUrl);
            saveButton.setOnClickListener(v -> confirmDomain());
        } else {
            domainEdit.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            urlView.setText(baseUrl + domain);
        }
    }
}
