/*
 * Pairs a Bluetooth device and reports the outcome through a BondCallback, and can also remove an
 * existing pairing. For a device not yet paired, startBond clears any earlier attempt, registers a
 * receiver for bond-state broadcasts filtered to the device's address, arms a 30-second timeout on
 * the main looper and then calls createBond. A bonded broadcast, a BONDING-to-NONE broadcast, the
 * timeout, or a failed or throwing createBond each clear the shared receiver and timer through
 * reset before invoking the callback. Because this state lives in a singleton, only one attempt is
 * tracked at a time, and starting another drops the earlier one without calling its callback.
 */
package com.qualazo.qualazo.ble.nordic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.tencent.mars.xlog.Log

/**
 * 处理BLE设备配对请求，并通过系统BOND_STATE_CHANGED监听配对结果。
 */
object BondingHelper {

    /**
     * Posts and cancels the timeout on the main thread, so onBondTimeout and its callback run
     * there.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // 配对结果广播接收器
    private var bondReceiver: BroadcastReceiver? = null
    // 当前进行配对的设备
    private var pendingDevice: BluetoothDevice? = null
    // 当前配对操作的回调
    private var pendingCallback: BondCallback? = null
    // 配对超时任务
    private var timeoutRunnable: Runnable? = null

    /**
     * 清除状态机中ble设备配对状态
     */
    private fun reset(context: Context) {
        // Cancelling the pending timeout first means an attempt that has already ended cannot
        // later report a timeout.
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null

        // 清除状态机中的监听
        bondReceiver?.let {
            // Unregisters with the context passed in by the caller; any exception, such as for a
            // receiver that is no longer registered, is ignored so the fields below are still
            // cleared.
            try {
                context.unregisterReceiver(it)
            } catch (e: Exception) {}
        }
        bondReceiver = null
        pendingDevice = null
        pendingCallback = null
    }

    /**
     * 配对超时回调
     *
     * @param device 配对设备
     * @param context 上下文
     * @param callback 配对回调
     */
    private fun onBondTimeout(device: BluetoothDevice, context: Context, callback: BondCallback) {
        Log.w("BondingHelper", "配对超时: ${device.address}")
        // State is cleared before the callback, so a callback that starts a new bond keeps the
        // state it sets up.
        reset(context)
        callback.onBondFailed(device, "配对超时")
    }

    /**
     * 配对广播接收监听
     *
     * @param context 上下文
     * @param device 配对设备
     * @param callback 配对回调
     */
    private fun registerBondReceiver(context: Context, device: BluetoothDevice, callback: BondCallback) {
        bondReceiver = object : BroadcastReceiver() {
            @SuppressLint("MissingPermission")
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent == null || intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return

                val changedDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                } else {
                    intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                }
                // Broadcasts for any other device are ignored; devices are matched by address, not
                // by object identity.
                if (changedDevice == null || changedDevice.address != device.address) return

                // A missing extra reads as BOND_NONE.
                val bondState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.BOND_NONE
                )
                val previousState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                    BluetoothDevice.BOND_NONE
                )

                Log.d("BondingHelper", "配对状态变化: ${changedDevice.address}, " +
                        "$previousState -> $bondState")

                when (bondState) {
                    BluetoothDevice.BOND_BONDED -> {
                        Log.d("BondingHelper", "配对成功: ${changedDevice.address}")
                        reset(context)
                        callback.onBonded(changedDevice)
                    }
                    BluetoothDevice.BOND_NONE -> {
                        // A drop to NONE counts as failure only when the previous state was
                        // BONDING; for example NONE to NONE is ignored, leaving the timeout to end
                        // the attempt.
                        if (previousState == BluetoothDevice.BOND_BONDING) {
                            Log.w("BondingHelper", "配对失败: ${changedDevice.address}")
                            reset(context)
                            callback.onBondFailed(changedDevice, "用户取消或配对失败")
                        }
                    }
                    BluetoothDevice.BOND_BONDING -> {
                        // 配对中，等待结果
                    }
                }
            }
        }

        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Tiramisu and later the receiver is registered as not exported to other apps;
            // system bond-state broadcasts still reach it.
            context.registerReceiver(bondReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(bondReceiver, filter)
        }
    }

    /**
     * 开始配对
     *
     * @param context 上下文
     * @param device 配对设备
     * @param callback 配对回调
     */
    @SuppressLint("MissingPermission")
    fun startBond(context: Context, device: BluetoothDevice, callback: BondCallback) {
        // 过滤后重复调用
        if (device.bondState == BluetoothDevice.BOND_BONDED) {
            Log.d("BondingHelper", "设备已配对: ${device.address}")
            // Already bonded: the callback fires synchronously, with no receiver, timer or reset,
            // so any earlier attempt's state is left in place.
            callback.onBonded(device)
            return
        }

        if (device.bondState == BluetoothDevice.BOND_BONDING) {
            Log.d("BondingHelper", "设备配对中: ${device.address}")
            // Already bonding: earlier state is cleared, then only the receiver is attached, and no
            // timer is armed for this case.
            reset(context)
            registerBondReceiver(context, device, callback)
            return
        }

        // 先重置旧状态，防止之前的注册未及时清理
        reset(context)

        pendingDevice = device
        pendingCallback = callback

        // The receiver is registered before createBond so that a state change raised right away is
        // not missed.
        registerBondReceiver(context, device, callback)

        timeoutRunnable = Runnable {
            onBondTimeout(device, context, callback)
        }
        // 30_000 ms gives a 30-second limit; the timer is armed before createBond and is cleared
        // by reset if that call returns false or throws.
        mainHandler.postDelayed(timeoutRunnable!!, 30_000)

        try {
            val result = device.createBond()
            Log.d("BondingHelper", "发起配对请求: ${device.address}, result=$result")
            // A false return ends the attempt at once, with the receiver and timer removed before
            // the failure callback.
            if (!result) {
                reset(context)
                callback.onBondFailed(device, "createBond返回false")
            }
        } catch (e: Exception) {
            Log.e("BondingHelper", "配对异常: ${e.message}")
            reset(context)
            callback.onBondFailed(device, e.message ?: "未知错误")
        }
    }

    /**
     * 移除配对。
     *
     * @param device 设备
     */
    @SuppressLint("MissingPermission")
    fun removeBond(device: BluetoothDevice): Boolean {
        return try {
            // removeBond is looked up by reflection on the device's runtime class; a missing
            // method, an invocation error or a non-Boolean result all give false.
            val method = device.javaClass.getMethod("removeBond")
            method.invoke(device) as? Boolean ?: false
        } catch (e: Exception) {
            Log.e("BondingHelper", "移除配对失败: ${e.message}")
            false
        }
    }

    /**
     * 移除配对(通过 MAC 地址查找已配对设备)
     *
     * @param address 地址
     */
    @SuppressLint("MissingPermission")
    fun removeBondByAddress(address: String): Boolean {
        // Returns false when there is no default adapter or when no bonded device has exactly this
        // address string.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        val device = adapter.bondedDevices?.firstOrNull { it.address == address } ?: return false
        return removeBond(device)
    }

    /**
     * 配对回调接口。
     */
    interface BondCallback {
        /**
         * Called synchronously from startBond when the device is already bonded, otherwise later
         * from the bond-state receiver.
         */
        fun onBonded(device: BluetoothDevice)
        fun onBondFailed(device: BluetoothDevice, reason: String)
    }
}
