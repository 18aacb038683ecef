/*
 * Lets the user choose which secrets in the shared NfcSecretManager list are selected, using a
 * grid in select mode. selectedIds holds the last saved selection, while grid taps flip the beans
 * directly and mark the screen dirty. Saving sends the selected ids, in list order, to
 * saveSecretOrder and refreshes the saved set on success. Leaving resets every bean from the saved
 * set, so unsaved taps are dropped, and asks for confirmation first when there are unsaved
 * changes.
 */
package com.qualazo.qualazo.activity.nfc;

import com.qualazo.qualazo.utils.AlertDialogHelper;

import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import loading.LoadingDialogUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.data.nfc.NfcSecretManager;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.SecretGridView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;


public class NfcSecretSelectActivity extends BaseActivity {
    private SecretGridView gridView;
    private boolean dirty;
    private NfcSecretManager secretManager;
    /**
     * Keeps ids in list order without duplicates, and decides each bean's selection on exit.
     */
    private LinkedHashSet<String> selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_select);
        secretManager = NfcSecretManager.getInstance2();
        List<SecretInfoBean> list = secretManager.getSecretInfoList();
        // A null or empty list closes the screen, since there is nothing to select.
        if (list == null || list.size() == 0) {
            ToastUtils.showShortRes(this, R.string.data_error);
            finish();
            return;
        }
        collectSelectedIds(list);
        initUI();
    }

    private void onBackClick(View v) {
        confirmExit();
    }

    private void onSaveClick(View v) {
        saveSelection();
    }

    
    private void collectSelectedIds(List<SecretInfoBean> list) {
        if (selectedIds == null) selectedIds = new LinkedHashSet<>();
        else selectedIds.clear();
        for (SecretInfoBean secret : list) {
            if (secret.isSelected()) selectedIds.add(secret.getId());
        }
    }

    
    private void initUI() {
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        gridView = findViewById(R.id.nfc_sort_info_gridview);
        findViewById(R.id.nfc_sort_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.nfc_sort_save).setOnClickListener(this::onSaveClick);
        gridView.setSelectMode(true);
        // If no selection, select all by default
        if (hasNoSelection()) {
            // Only the beans are changed here, not selectedIds, so leaving without saving resets
            // all of them to unselected.
            for (SecretInfoBean secret : secretManager.getSecretInfoList()) secret.setSelected(true);
        }
        gridView.setSecretInfoList(secretManager.getSecretInfoList());
        gridView.setSecretInfoClickListener(new SecretGridView.SecretInfoClickListener() {
            @Override
            public void onAdditionalTypeClick(int type) {}
            @Override
            public void onSecretInfoClick(SecretInfoBean item) {
                // Any tap marks the screen dirty, even one that flips an item back to its saved
                // state.
                dirty = true;
                item.setSelected(!item.isSelected());
                gridView.refreshSecretInfo(item);
            }
        });
    }

    private boolean hasNoSelection() {
        return selectedIds.isEmpty();
    }

    private void confirmExit() {
        if (dirty) {
            // Confirming drops the unsaved changes and leaves. Otherwise the user stays on the
            // screen.
            AlertDialogHelper.showDialogWithButtons(this, R.string.not_save_warn, R.string.confirm, () -> exitWithSelection());
        } else {
            applySelectionToList();
            finish();
        }
    }

    private void exitWithSelection() {
        applySelectionToList();
        finish();
    }

    
    private void saveSelection() {
        // This local list shadows the field, and it takes ids in the manager list's order. An
        // empty selection is rejected before any request is made.
        ArrayList<String> selectedIds = new ArrayList<>();
        for (SecretInfoBean secret : secretManager.getSecretInfoList()) {
            if (secret.isSelected()) selectedIds.add(secret.getId());
        }
        if (selectedIds.isEmpty()) {
            ToastUtils.showShortRes(this, R.string.at_least_one_data_error);
            return;
        }
        LoadingDialogUtils.showLoading(this);
        secretManager.saveSecretOrder(selectedIds, this::onSaveResult);
    }

    private void onSaveResult(int result) {
        LoadingDialogUtils.dismissLoading();
        if (result == 0) {
            // The saved set is rebuilt from the beans, so a later exit keeps what was just saved,
            // and dirty is cleared so no warning appears.
            collectSelectedIds(secretManager.getSecretInfoList());
            dirty = false;
            ToastUtils.showShortRes(this, R.string.saved_success);
        } else {
            ToastUtils.showShort(this, ApiClient.getErrorMessage(this, String.valueOf(result)));
        }
    }

    
    private void applySelectionToList() {
        if (selectedIds != null) {
            for (SecretInfoBean secret : secretManager.getSecretInfoList()) {
                secret.setSelected(selectedIds.contains(secret.getId()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same unsaved-changes check as the back button and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
