/*
 * Associates this app with one Bluetooth device by MAC address through the platform
 * CompanionDeviceManager, removes those associations, and starts or stops presence observation for
 * every associated device. init must run first: it fills the shared companionDeviceManager only on
 * API 31 and above, and every method that reaches the manager does nothing, returns false or
 * returns an empty list while it is null. An association starts in autoAssociateWithPairedDevice,
 * which keeps the caller's callback in currentCallback and launches the system chooser on the
 * activity, and ends in handleAssociationResult, which reports the outcome and releases that
 * callback. Each successful association writes the MAC to an MMKV entry, which the branches for
 * versions below API 33 read back as a fallback, and disassociateDevice blanks it.
 */
package com.qualazo.qualazo.keepalive.companion

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.companion.AssociationInfo
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.Utils
import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.utils.MmkvPrefs
import java.util.regex.Pattern

/**
 * CompanionDevice API助手类
 * 负责管理配套设备关联和设备存在状态监听
 */
object CompanionDeviceHelper {
    
    private const val TAG = "CompanionDeviceHelper"
    /**
     * Request code for the chooser launched from onDeviceFound; the activity receives the user's
     * choice under this code, and that result code is what handleAssociationResult takes.
     */
    private const val REQUEST_CODE_COMPANION_DEVICE = 1001
    /**
     * MMKV key for the last associated MAC; an empty string means none, and every reader in this
     * object tests isNotEmpty or compares against a non-empty query before using it.
     */
    private const val PREF_COMPANION_DEVICE_MAC = "companion_device_mac"
    
    /**
     * Stays null until init runs on API 31 or above; it is written nowhere else, so it never
     * returns to null once set.
     */
    private var companionDeviceManager: CompanionDeviceManager? = null
    /**
     * Caller of the association in progress, set by autoAssociateWithPairedDevice and read later
     * by handleAssociationResult; only one pending association is tracked, so a new request
     * replaces the previous callback.
     */
    private var currentCallback: CompanionDeviceCallback? = null
    
    /**
     * Results of autoAssociateWithPairedDevice: onDeviceAssociated gets the MAC exactly as the
     * caller passed it, onError a readable message; either may arrive synchronously, from the
     * system callback, or from handleAssociationResult.
     */
    interface CompanionDeviceCallback {
        fun onDeviceAssociated(deviceMac: String)
        fun onError(error: String)
    }
    
    /**
     * 初始化CompanionDeviceManager
     */
    fun init() {
        if (isCompanionDeviceSupported()) {
            // Fetched from the application context, so the manager is not tied to the lifetime of
            // any activity.
            companionDeviceManager = Utils.getApp().getSystemService(CompanionDeviceManager::class.java)
            Log.d(TAG, "CompanionDeviceHelper初始化完成")
        } else {
            Log.w(TAG, "当前系统版本不支持CompanionDevice API")
        }
    }
    
    /**
     * 检查是否支持CompanionDevice API
     */
    fun isCompanionDeviceSupported(): Boolean {
        // API 31 is the floor for everything here; calls that need API 33 are gated again where
        // they are made.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }
    
    /**
     * 通过MAC地址自动关联配套设备
     * @param activity 当前活动
     * @param deviceMac 设备MAC地址
     * @param callback 关联结果回调
     */
    fun autoAssociateWithPairedDevice(
        activity: Activity,
        deviceMac: String,
        callback: CompanionDeviceCallback
    ) {
        // Every early exit reports through the given callback and returns before currentCallback
        // is touched, so an earlier pending callback survives a rejected request.
        if (!isCompanionDeviceSupported()) {
            callback.onError("当前系统版本不支持CompanionDevice API")
            return
        }
        
        // Validation runs on the uppercased input, so "aa:bb:cc:dd:ee:ff" passes while
        // "AABBCCDDEEFF" fails for lacking colons; the original spelling is what later gets saved
        // and reported.
        if (TextUtils.isEmpty(deviceMac) || !isValidMacAddress(deviceMac)) {
            callback.onError("设备MAC地址格式无效: $deviceMac")
            return
        }
        
        // Stored before the asynchronous request so that handleAssociationResult, called after the
        // activity result, can reach the same caller.
        currentCallback = callback
        
        try {
            // 检查设备是否已经关联
            if (isDeviceAssociated(deviceMac)) {
                // With an existing association the MAC is saved again and onDeviceAssociated fires
                // synchronously, without showing any chooser.
                common.Logger.info(TAG,"设备已关联，直接启动监听: $deviceMac")
                saveAssociationInfo(deviceMac)
                callback.onDeviceAssociated(deviceMac)
                return
            }
            
            // 创建设备过滤器
            val deviceFilter = BluetoothDeviceFilter.Builder()
                .setAddress(deviceMac)
                .build()
            
            // 构建AssociationRequest
            val associationRequest = AssociationRequest.Builder()
                .addDeviceFilter(deviceFilter)
                .setSingleDevice(true)
                .build()
            
            // The request filters on this exact address and asks for a single device, so
            // onDeviceFound hands over a chooser for that one device; the user's answer does not
            // come back here but through the activity result under REQUEST_CODE_COMPANION_DEVICE.
            val callbackObject = object : CompanionDeviceManager.Callback() {
                override fun onDeviceFound(chooserLauncher: IntentSender) {
                    common.Logger.info(TAG,"找到配套设备，启动选择器")
                    try {
                        // 使用Activity启动IntentSender
                        activity.startIntentSenderForResult(
                            chooserLauncher,
                            REQUEST_CODE_COMPANION_DEVICE,
                            null,
                            0,
                            0,
                            0
                        )
                    } catch (e: Exception) {
                        // A failure to launch the chooser is reported to the callback passed into
                        // this call, not to currentCallback.
                        common.Logger.error(TAG,"${e.message}")
                        callback.onError("${e.message}")
                    }
                }
                
                // Failure of the request reported by the system; a null error reaches onError as
                // the text "null" through string interpolation.
                override fun onFailure(error: CharSequence?) {
                    common.Logger.error(TAG,"$error")
                    callback.onError("$error")
                }
            }
            
            // init must have run: if the manager is null this safe call skips the request and
            // neither callback method is invoked.
            companionDeviceManager?.associate(associationRequest, callbackObject, null)
            
        } catch (e: Exception) {
            // Covers exceptions thrown while building the filter or request, or by associate
            // itself.
            common.Logger.error(TAG,"自动关联配套设备失败: ${e.message}")
            callback.onError("自动关联配套设备失败: ${e.message}")
        }
    }
    
    /**
     * 处理关联结果
     */
    fun handleAssociationResult(resultCode: Int, deviceMac: String) {
        // Every code other than RESULT_OK, including RESULT_CANCELED, is reported as the user
        // cancelling.
        if (resultCode == Activity.RESULT_OK) {
            common.Logger.info(TAG,"配套设备关联成功: $deviceMac")
            saveAssociationInfo(deviceMac)
            currentCallback?.onDeviceAssociated(deviceMac)
        } else {
            common.Logger.warn(TAG,"")
            currentCallback?.onError("用户取消了设备关联")
        }
        // Cleared after either outcome, so a repeated result reaches no callback.
        currentCallback = null
    }
    
    /**
     * 清理CompanionDevice回调
     */
    fun clearCurrentCallback() {
        common.Logger.info(TAG,"清理 CompanionDevice 回调")
        // Drops the pending callback without notifying it; a later handleAssociationResult with
        // RESULT_OK still saves the MAC but informs nobody.
        currentCallback = null
    }
    
    /**
     * 取消所有配套设备关联
     */
    fun disassociateDevice() {
        if (!isCompanionDeviceSupported()) {
            common.Logger.warn(TAG,"当前系统版本不支持CompanionDevice API")
            return
        }
        
        try {
            // Copied to a local so the null check lets the compiler treat it as non-null below.
            val manager = companionDeviceManager
            if (manager == null) {
                common.Logger.error(TAG,"CompanionDeviceManager未初始化")
                return
            }
            
            // 获取当前的关联列表 - 优先使用系统API
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // API 33+ 使用myAssociations
                val myAssociations = manager.myAssociations
                
                // Returning here skips clearAssociationInfo, so the saved MAC is kept when the
                // system lists no association for this app.
                if (myAssociations.isEmpty()) {
                    common.Logger.info(TAG,"没有配套设备关联，无需取消")
                    return
                }
                
                common.Logger.info(TAG,"${myAssociations.size}")
                
                // 遍历所有关联并取消
                myAssociations.forEach { associationInfo ->
                    try {
                        val deviceMac = associationInfo.deviceMacAddress?.toString() ?: ""
                        // On API 33 and above removal goes by the association id, so entries whose
                        // MAC is null are still removed.
                        val associationId = associationInfo.id
                        common.Logger.info(TAG, "$deviceMac$associationId")
                        
                        // 使用系统API取消关联
                        manager.disassociate(associationId)
                    } catch (e: Exception) {
                        // A failing entry is logged and the loop continues with the remaining
                        // associations.
                        common.Logger.error(TAG,"取消单个关联失败: ${e.message}")
                    }
                }
            } else {
                // 对于不支持myAssociations的版本，先尝试使用本地缓存
                val cachedMac = MmkvPrefs.get(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, "")
                // Below API 33 the cached MAC takes priority; only when it is blank or malformed
                // does the code fall back to listing associations.
                if (cachedMac.isNotEmpty() && isValidMacAddress(cachedMac)) {
                    common.Logger.info(TAG, "使用本地缓存的MAC地址取消关联: $cachedMac")
                    try {
                        // 使用MAC地址取消关联
                        manager.disassociate(cachedMac)
                        common.Logger.info(TAG,"成功取消关联: $cachedMac")
                    } catch (e: Exception) {
                        common.Logger.error(TAG,"${e.message}")
                    }
                } else {
                    // 如果本地没有缓存，尝试获取所有关联
                    try {
                        // getAssociations returns only AssociationInfo objects, and each MAC is
                        // then read by getDeviceMacAddress, which itself may fall back to the
                        // cached value.
                        val associations = getAssociations()
                        if (associations.isNotEmpty()) {
                            common.Logger.info(TAG,"${associations.size}")
                            
                            // 遍历所有关联并取消
                            associations.forEach { associationInfo ->
                                try {
                                    val deviceMac = getDeviceMacAddress(associationInfo)
                                    // Entries without a well-formed MAC are skipped silently
                                    // rather than passed to disassociate.
                                    if (deviceMac.isNotEmpty() && isValidMacAddress(deviceMac)) {
                                        // 使用MAC地址取消关联
                                        manager.disassociate(deviceMac)
                                        common.Logger.info(TAG, "成功取消关联: $deviceMac")
                                    }
                                } catch (e: Exception) {
                                    common.Logger.error(TAG,"取消单个关联失败: ${e.message}")
                                }
                            }
                        } else {
                            common.Logger.info(TAG,"没有找到配套设备关联，无需取消")
                        }
                    } catch (e: Exception) {
                        common.Logger.error(TAG,"${e.message}")
                    }
                }
            }
            
            // 清除本地保存的关联信息
            clearAssociationInfo()
            common.Logger.info(TAG,"")
            
        } catch (e: Exception) {
            common.Logger.error(TAG,"${e.message}")
            
            // 如果API调用失败，仍然清除本地关联信息
            try {
                // Reached when anything above throws, so the cached MAC is blanked even when the
                // system call failed; a failure of the clearing itself is only logged.
                clearAssociationInfo()
            } catch (clearException: Exception) {
                common.Logger.error(TAG,"清除本地关联信息也失败: ${clearException.message}")
            }
        }
    }
    
    /**
     * 检查设备是否已关联
     */
    fun isDeviceAssociated(deviceMac: String? = null): Boolean {
        // Below API 31 there is no manager, so nothing counts as associated.
        if (!isCompanionDeviceSupported()) {
            return false
        }
        
        return try {
            // The elvis return leaves the whole method with false when init has not run.
            val manager = companionDeviceManager ?: return false
            
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // API 33+ 使用myAssociations
                val myAssociations = manager.myAssociations
                // A null or empty deviceMac turns the question into whether any association exists
                // at all.
                if (deviceMac != null && deviceMac.isNotEmpty()) {
                    // 检查特定设备是否已关联
                    myAssociations.any { associationInfo ->
                        val associatedMac = getDeviceMacAddress(associationInfo)
                        // Case is ignored, so a stored "aa:bb:cc:dd:ee:ff" matches a query of
                        // "AA:BB:CC:DD:EE:FF"; an entry whose MAC cannot be read yields "" and
                        // never matches a non-empty query.
                        associatedMac.equals(deviceMac, ignoreCase = true)
                    }
                } else {
                    // 检查是否有任何关联
                    myAssociations.isNotEmpty()
                }
            } else {
                // 对于不支持myAssociations的版本，使用getAssociations
                try {
                    // Below API 33 this list holds MAC strings, compared with the same
                    // case-insensitive rule.
                    val associations = manager.associations
                    if (deviceMac != null && deviceMac.isNotEmpty()) {
                        // 检查特定设备是否已关联
                        associations.any { associatedMac ->
                            associatedMac.equals(deviceMac, ignoreCase = true)
                        }
                    } else {
                        // 检查是否有任何关联
                        associations.isNotEmpty()
                    }
                } catch (e: Exception) {
                    // 如果无法获取关联信息，回退到本地检查
                    common.Logger.warn(TAG, "使用旧API检查关联失败，回退到本地检查: ${e.message}")
                    // After clearAssociationInfo this reads "", so the fallback then answers false
                    // for both a specific and an any-device query.
                    val savedMac = MmkvPrefs.get(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, "")
                    if (deviceMac != null && deviceMac.isNotEmpty()) {
                        savedMac.equals(deviceMac, ignoreCase = true)
                    } else {
                        savedMac.isNotEmpty()
                    }
                }
            }
        } catch (e: Exception) {
            // Any other failure is treated as not associated rather than propagated.
            common.Logger.error(TAG,"${e.message}")
            false
        }
    }
    
    /**
     * 开始监听设备存在状态
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun startObservingDevicePresence() {
        // Reads the MAC list from getAssociationsSafely, which below API 33 may be only the cached
        // MAC, and starts observation for each well-formed address; one device's failure is logged
        // and does not stop the others.
        try {
            val manager = companionDeviceManager
            if (manager == null) {
                common.Logger.error(TAG,"CompanionDeviceManager未初始化")
                return
            }
            
            // 首先获取当前的关联列表
            val associations = getAssociationsSafely()
            if (associations.isEmpty()) {
                common.Logger.warn(TAG,"没有找到配套设备关联，无法开始监听")
                return
            }
            
            common.Logger.info(TAG,"${associations.size}")
            
            // 遍历所有关联设备，启动监听
            associations.forEach { associatedMac ->
                if (associatedMac.isNotEmpty() && isValidMacAddress(associatedMac)) {
                    try {
                        manager.startObservingDevicePresence(associatedMac)
                        Log.d(TAG, "成功启动设备监听: $associatedMac")
                    } catch (e: Exception) {
                        Log.e(TAG, "启动设备监听失败 $associatedMac: ${e.message}")
                    }
                }
            }
            
        } catch (e: Exception) {
            common.Logger.error(TAG,"开始监听设备存在状态失败: ${e.message}")
        }
    }
    
    /**
     * 停止监听设备存在状态
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun stopObservingDevicePresence() {
        // Works on the association list as rebuilt now by getAssociationsSafely, not on the set
        // that was started earlier, and skips malformed addresses the same way.
        try {
            val manager = companionDeviceManager
            if (manager == null) {
                common.Logger.error(TAG,"CompanionDeviceManager未初始化")
                return
            }
            
            // 获取当前的关联列表
            val associations = getAssociationsSafely()
            if (associations.isEmpty()) {
                common.Logger.info(TAG,"没有配套设备关联，无需停止监听")
                return
            }
            
            // 遍历所有关联设备，停止监听
            associations.forEach { associatedMac ->
                if (associatedMac.isNotEmpty() && isValidMacAddress(associatedMac)) {
                    try {
                        manager.stopObservingDevicePresence(associatedMac)
                        Log.d(TAG, "成功停止设备监听: $associatedMac")
                    } catch (e: Exception) {
                        Log.e(TAG, "$associatedMac: ${e.message}")
                    }
                }
            }
            
        } catch (e: Exception) {
            common.Logger.error(TAG,"${e.message}")
        }
    }
    
    /**
     * 保存关联信息
     */
    private fun saveAssociationInfo(deviceMac: String) {
        // Stores the MAC as given, without uppercasing it.
        MmkvPrefs.put(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, deviceMac)
    }
    
    /**
     * 清除关联信息
     */
    private fun clearAssociationInfo() {
        // Writes an empty string instead of removing the key; every reader here treats empty as
        // absent.
        MmkvPrefs.put(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, "")
    }
    
    /**
     * 验证MAC地址格式
     */
    private fun isValidMacAddress(macAddress: String): Boolean {
        // checkBluetoothAddress accepts only the 17-character form of uppercase hex pairs joined
        // by colons, hence the uppercase call before checking.
        if (macAddress.isEmpty()) return false
        
        // 使用经典蓝牙MAC地址验证
        return BluetoothAdapter.checkBluetoothAddress(macAddress.uppercase())
    }
    
    /**
     * 空实现，不做任何操作
     */
    fun requestNotificationAccess(context: Context) {
    }
    
    /**
     * 获取AssociationId，兼容不同版本的Android
     */
    private fun getAssociationId(associationInfo: AssociationInfo): Int {
        // On API 33 and above returns the system id; otherwise tries to read an id from toString
        // and falls back on the hashCode with its sign dropped, so -42 becomes 42; -1 is returned
        // only if even the fallback hashCode throws.
        return try {
            // 尝试使用getId方法（API 33+）
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                associationInfo.id
            } else {
                // 对于不支持id属性的版本，使用toString()解析ID
                val assocId = associationInfo.hashCode()
                common.Logger.info(TAG,"使用hashCode作为关联ID: $assocId")
                
                // 确保ID是正数
                val hashId = if (assocId < 0) -assocId else assocId
                
                // 尝试从toString()中提取ID（更精确的方式）
                val associationString = associationInfo.toString()
                
                // 使用正则表达式匹配ID
                val pattern = ""
                val matcher = Pattern.compile(pattern).matcher(associationString)
                
                if (matcher.find()) {
                    try {
                        val idString = matcher.group(1)
                        val parsedId = idString?.toInt() ?: hashId
                        common.Logger.info(TAG,"" + parsedId)
                        return parsedId
                    } catch (e: NumberFormatException) {
                        common.Logger.warn(TAG,"提取的ID格式错误，使用hashCode: $hashId")
                        return hashId
                    }
                }
                // 如果匹配失败，返回hashCode作为备选
                hashId
            }
        } catch (e: Exception) {
            common.Logger.error(TAG,"${e.message}")
            // 确保异常处理中也返回正数
            try {
                val hashId = associationInfo.hashCode()
                val safeId = if (hashId < 0) -hashId else hashId
                common.Logger.info(TAG, "异常回退：使用hashCode作为ID: $safeId")
                safeId
            } catch (fallbackException: Exception) {
                common.Logger.error(TAG,"连hashCode都无法获取: ${fallbackException.message}")
                // 最后的备选方案，返回-1
                -1
            }
        }
    }
    
    /**
     * 安全获取关联列表，处理不同版本的兼容性
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getAssociationsSafely(): List<String> {
        // Returns MAC strings only, never AssociationInfo, with blanks removed; an empty list
        // means no manager, nothing found, or an error, and callers cannot tell these apart.
        return try {
            val manager = companionDeviceManager ?: return emptyList()
            
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // API 33+ 直接使用myAssociations
                manager.myAssociations.mapNotNull { associationInfo ->
                    val mac = getDeviceMacAddress(associationInfo)
                    if (mac.isNotEmpty()) mac else null
                }
            } else {
                // 对于不支持myAssociations的版本，先尝试使用getAssociations API
                try {
                    // 尝试使用getAssociations方法
                    val associations = manager.associations
                    // filterIsInstance keeps only runtime String entries and drops any other
                    // element type.
                    associations.filterIsInstance<String>().filter { it.isNotEmpty() }
                } catch (e: Exception) {
                    // 如果getAssociations失败，回退到本地缓存
                    common.Logger.warn(TAG, "获取关联列表失败，使用本地缓存: ${e.message}")
                    val cachedMac = MmkvPrefs.get(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, "")
                    // The fallback list holds at most the one cached MAC, or nothing when the
                    // cache is blank.
                    listOf(cachedMac).filter { it.isNotEmpty() }
                }
            }
        } catch (e: Exception) {
            common.Logger.error(TAG,"${e.message}")
            emptyList()
        }
    }
    
    /**
     * 获取设备关联列表，兼容不同版本的Android
     */
    private fun getAssociations(): List<AssociationInfo> {
        // Returns AssociationInfo objects for disassociateDevice; every failure, including a
        // missing manager, collapses to an empty list.
        return try {
            val manager = companionDeviceManager ?: return emptyList()
            
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // API 33+ 使用myAssociations
                manager.myAssociations
            } else {
                // 旧版本的getAssociations返回的是MAC地址字符串，只保留其中的AssociationInfo对象
                try {
                    val associations = manager.associations
                    val associationInfoList = mutableListOf<AssociationInfo>()
                    
                    // 如果associations返回的是AssociationInfo对象，直接添加
                    associations.forEach { association ->
                        val item: Any = association
                        // The element is widened to Any so the type test runs on the runtime
                        // object rather than the declared element type.
                        if (item is AssociationInfo) {
                            associationInfoList.add(item)
                        } else {
                            // 如果不是AssociationInfo类型，记录日志但不崩溃
                            common.Logger.info(TAG, "跳过非AssociationInfo类型的关联: ${association.javaClass.simpleName}")
                        }
                    }
                    
                    associationInfoList
                } catch (e: Exception) {
                    common.Logger.warn(TAG, "${e.message}")
                    emptyList()
                }
            }
        } catch (e: Exception) {
            common.Logger.error(TAG,"${e.message}")
            emptyList()
        }
    }
    
    /**
     * 获取设备MAC地址，兼容不同版本的Android
     */
    private fun getDeviceMacAddress(associationInfo: AssociationInfo): String {
        // Tries in order the platform MAC on API 33 and above, a match on toString below it, then
        // the cached MAC, returning "" when none yields a well-formed address; below API 33 every
        // association can therefore report the same cached MAC, while on API 33 and above a null
        // deviceMacAddress gives "" without consulting the cache.
        return try {
            // 尝试使用deviceMacAddress属性（API 33+）
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                associationInfo.deviceMacAddress?.toString() ?: ""
            } else {
                // 对于不支持deviceMacAddress属性的版本，使用toString()解析MAC地址
                val associationString = associationInfo.toString()
                common.Logger.info(TAG, "AssociationInfo.toString(): $associationString")
                
                // 尝试使用正则表达式匹配MAC地址
                val pattern = ""
                val matcher = Pattern.compile(pattern).matcher(associationString)
                
                if (matcher.find()) {
                    val macAddress = matcher.group()
                    if (macAddress != null && macAddress.isNotEmpty() && isValidMacAddress(macAddress)) {
                        common.Logger.info(TAG,"从toString()中提取到MAC地址: $macAddress")
                        return macAddress
                    }
                }
                
                // 尝试从本地缓存获取MAC地址
                val cachedMac = MmkvPrefs.get(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, "")
                // The cached value is checked again before use, so a malformed stored string falls
                // through to "".
                if (cachedMac.isNotEmpty() && isValidMacAddress(cachedMac)) {
                    common.Logger.info(TAG, "使用本地缓存的MAC地址: $cachedMac")
                    return cachedMac
                }
                
                common.Logger.warn(TAG,"无法获取MAC地址，所有方法都失败")
                ""
            }
        } catch (e: Exception) {
            common.Logger.error(TAG,"获取设备MAC地址失败: ${e.message}")
            
            // 如果所有方法都失败，尝试从本地缓存获取
            try {
                // The exception path reuses the cache inside its own guard, so this method always
                // returns a string instead of throwing.
                val cachedMac = MmkvPrefs.get(Utils.getApp(), PREF_COMPANION_DEVICE_MAC, "")
                if (cachedMac.isNotEmpty() && isValidMacAddress(cachedMac)) {
                    common.Logger.info(TAG, "异常回退：使用本地缓存的MAC地址: $cachedMac")
                    return cachedMac
                }
            } catch (cacheException: Exception) {
                common.Logger.error(TAG,"连本地缓存都无法访问: ${cacheException.message}")
            }
            
            ""
        }
    }
}
