/*
 * Listens for the system bond-state broadcast and reacts only when it concerns the device given at
 * construction. It finds that device by comparing addresses and calls
 * BondRetryHelper.handleBondResult with the stored context in two cases: when pairing completes,
 * and when a bonding attempt falls back to none. It keeps no state besides the device and the
 * context, and it does not register itself.
 */
package com.qualazo.qualazo.ble.nordic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.tencent.mars.xlog.Log

import bonding.BondRetryHelper

private const val TAG = "BondingHelper"

/**
 * 配对状态监听 Receiver
 * 监听系统配对状态广播，配对成功或失败后交给 BondRetryHelper 处理
 */
class BondReceiver(
    private val device: BluetoothDevice,
    private val context: Context
) : BroadcastReceiver() {
    
    @SuppressLint("MissingPermission")
    override fun onReceive(ctx: Context?, intent: Intent?) {
        // A null intent has no action or extras to match, so it is dropped.
        if (intent == null) return
        
        when (intent.action) {
            // Any other action falls through this when and has no effect.
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                // 获取配对状态变化的设备
                @Suppress("DEPRECATION")
                val changedDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the typed overload is used; older systems use the untyped call,
                    // and its deprecation warning is suppressed above.
                    intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE, 
                        BluetoothDevice::class.java
                    )
                } else {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                }
                
                // 只处理目标设备的配对状态变化
                if (changedDevice?.address == device.address) {
                    // Both states default to BOND_NONE when their extra is absent, so a missing
                    // previous state never counts as a failed attempt below.
                    val bondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE, 
                        BluetoothDevice.BOND_NONE
                    )
                    val previousBondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 
                        BluetoothDevice.BOND_NONE
                    )
                    
                    Log.d(TAG, "配对状态变化: ${changedDevice.address}, $previousBondState -> $bondState")
                    
                    // BOND_BONDING as the new state is not matched, so the start of pairing
                    // triggers nothing; only end states reach the helper.
                    when (bondState) {
                        BluetoothDevice.BOND_BONDED -> {
                            Log.d(TAG, "配对成功: ${changedDevice.address}")
                            // Success and failure call the helper in exactly the same way, with no
                            // argument that tells them apart.
                            BondRetryHelper.handleBondResult(context)
                        }
                        BluetoothDevice.BOND_NONE -> {
                            // Only a drop from BONDING counts as failure. For example, BONDED ->
                            // NONE is logged above but never passed on.
                            if (previousBondState == BluetoothDevice.BOND_BONDING) {
                                Log.w(TAG, "配对失败: ${changedDevice.address}")
                                BondRetryHelper.handleBondResult(context)
                            }
                        }
                    }
                }
            }
        }
    }
}
