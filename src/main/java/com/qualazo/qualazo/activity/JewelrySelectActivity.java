/*
 * Screen where the user picks Bluetooth or NFC pairing for the jewelry, then starts the matching
 * connect screen. Both options share one network check at entry. The Bluetooth route also needs
 * the BLE permission and an enabled adapter before it moves on. A "from_type" extra equal to
 * "login" changes the behaviour: back is ignored and the value is passed on to the next screen.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.activity.nfc.NfcBoundActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;

import app.binding.JewelrySelectBinding;
import app.jewelry.BluetoothUtils;

/**
 * Lets the user choose how to pair the jewelry: Bluetooth or NFC.
 */
public class JewelrySelectActivity extends BaseActivity {

  private JewelrySelectBinding binding;
  net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
  androidx.viewpager2.widget.ViewPager2 mViewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = JewelrySelectBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());
    initView();
  }

  @Override
  public void onBackPressed() {
    // When opened with from_type "login", a back press does nothing, so the user must pick a
    // pairing mode or tap close.
    String fromType = getIntent().getStringExtra("from_type");
    if (!TextUtils.equals(fromType, "login")) {
      super.onBackPressed();
    }
  }

  private void initView() {
    AppUtils.setLightStatusBar(this, false);
    binding.jewelryBackText.setOnClickListener(this::onCloseClicked);
    binding.goBleLayout.setOnClickListener(view -> startPairingFlow(true));
    binding.goNfcLayout.setOnClickListener(view -> startPairingFlow(false));
  }

  private void onCloseClicked(View view) {
    finishInfoOrStart();
  }


  /**
   * Close always opens the home screen and ends this one, instead of returning to whatever screen
   * was below it.
   */
  private void finishInfoOrStart() {
    HomeActivityControl.getInstance().openHomeActivity(this);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Every permission result is handed to the helper. The pairing flow is not resumed here, so
    // after granting a permission the user taps the option again.
    PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
  }

  /**
   * The network check comes first for both modes. NFC then starts at once, while Bluetooth stops
   * at the first failed permission or adapter check.
   */
  private void startPairingFlow(boolean isBleMode) {
    if (!NetworkUtils2.isNetworkAvailable(this)) {
      ToastUtils.showLongRes(this, R.string.error_net);
      return;
    }
    if (!isBleMode) {
      startNfcBoundActivity();
      return;
    }
    if (!PermissionHelper.checkBlePermission(this)) {
      return;
    }
    if (!BluetoothUtils.isBluetoothEnabled(this)) {
      showBluetoothDialog();
      return;
    }
    Intent jrConnectIntent = new Intent(this, JewelryConnectActivity.class);
    String fromType = getIntent().getStringExtra("from_type");
    // Only the "login" value is forwarded, together with the brought-to-front flag. Any other
    // from_type reaches the next screen as no extra at all.
    if (TextUtils.equals(fromType, "login")) {
      jrConnectIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      fromType = "login";
      jrConnectIntent.putExtra("from_type", fromType);
    }
    startActivity(jrConnectIntent);
  }

  private void startNfcBoundActivity() {
    Intent nfcBoundIntent = new Intent(this, NfcBoundActivity.class);
    String fromType = getIntent().getStringExtra("from_type");
    if (TextUtils.equals(fromType, "login")) {
      nfcBoundIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      fromType = "login";
      nfcBoundIntent.putExtra("from_type", fromType);
    }
    startActivity(nfcBoundIntent);
  }

  public void showBluetoothDialog() {
    CustomDialog dialog = new CustomDialog(this);
    dialog.setMessage(R.string.request_open_bluetooth);
    dialog.setConfirmAction(R.string.allow, view -> onBluetoothAllowClicked(dialog, view));
    dialog.setCancelAction(R.string.cancel, v -> dialog.dismiss());
    dialog.show();
  }

  /**
   * The dialog is dismissed right after the enable request, and pairing is not restarted from
   * here.
   */
  private void onBluetoothAllowClicked(CustomDialog dialog, View view) {
    BluetoothUtils.requestEnableBluetooth(this);
    dialog.dismiss();
  }
}
