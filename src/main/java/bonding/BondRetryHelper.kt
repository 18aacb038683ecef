package bonding

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.qualazo.qualazo.utils.MmkvPrefs

/**
 * Retries pairing with the paired jewelry (stored MAC) when a bond attempt fails: createBond is
 * called again after a delay, at most MAX_RETRIES times; a bonded result resets the count.
 */
object BondRetryHelper {
    private const val MAX_RETRIES = 3
    private const val RETRY_DELAY_MS = 2000L

    private val handler = Handler(Looper.getMainLooper())
    private var attempts = 0

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun handleBondResult(context: Context) {
        val mac = MmkvPrefs.getString(context, "paired_ble_adress", "")
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) return
        val device = adapter.getRemoteDevice(mac)
        handler.removeCallbacksAndMessages(null)
        if (device.bondState == BluetoothDevice.BOND_BONDED || attempts >= MAX_RETRIES) {
            attempts = 0
            return
        }
        attempts++
        handler.postDelayed({
            if (device.bondState == BluetoothDevice.BOND_NONE) device.createBond()
        }, RETRY_DELAY_MS)
    }
}
