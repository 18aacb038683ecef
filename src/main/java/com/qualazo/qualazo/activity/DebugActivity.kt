/*
 * A debug screen that ties each button to a handler, and most handlers write timestamped lines to
 * the on-screen log and to Logger. onCreate inflates the binding, then initViews attaches the
 * click handlers and shows the rid, then the WebSocket and TCP setup lines are logged and the
 * screen receiver is registered. Each background test, BLE and TCP, keeps its own running flag,
 * start time and main-looper Handler: start sets all three, and stop logs the elapsed time and
 * clears them. onDestroy stops any test still running before it drops the binding.
 */
package com.qualazo.qualazo.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.binding.ActivityDebugBinding
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.AppUtils
import com.qualazo.qualazo.utils.MmkvPrefs
import common.Logger
import com.qualazo.library.util.ext.click
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RequiresApi(Build.VERSION_CODES.O)
class DebugActivity : BaseActivity() {

    /**
     * Cleared in onDestroy, and every use goes through a safe call, so logging and the rid view do
     * nothing once it is null.
     */
    private var binding: ActivityDebugBinding? = null
    /**
     * Created only by startBackgroundTest; stopBackgroundTest removes all its pending callbacks
     * and then nulls it.
     */
    private var bleHandler: Handler? = null
    private var tcpHandler: Handler? = null // TCP测试Handler
    /**
     * Guards start and stop, so a repeated start press logs a warning instead of resetting the
     * start time.
     */
    private var bleTestRunning = false
    private var tcpTestRunning = false // TCP测试标志
    /**
     * Wall-clock milliseconds from currentTimeMillis, read only by stopBackgroundTest to work out
     * the duration.
     */
    private var bleTestStartTime: Long = 0
    private var tcpTestStartTime: Long = 0 // TCP测试开始时间

    // 息屏状态监听相关
    private var screenReceiver: BroadcastReceiver? = null

    /**
     * A 24-hour time with no date, for example 14:05:09, used as the prefix of every log line.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    
    // WebSocket服务器配置
    private val webSocketUrl = com.qualazo.qualazo.utils.ApiClient.backendUrl("ws://203.0.113.10:8060/ws/xiaozhi/v1/")
    
    // TCP服务器配置 (routed through ApiClient's backend setting)
    private val tcpAddress = java.net.URI(com.qualazo.qualazo.utils.ApiClient.backendUrl("tcp://203.0.113.20:8089"))
    /**
     * Declared after tcpAddress because property initializers run in order; java.net.URI returns
     * -1 for the port when the string has none, and the log then shows it.
     */
    private val tcpHost = tcpAddress.host
    private val tcpPort = tcpAddress.port

    /**
     * Lazy, so getSystemService runs on first access after the activity has a context, not while
     * the object is being constructed.
     */
    private val companionDeviceManager: CompanionDeviceManager by lazy {
        getCompanionDeviceManager(this)
    }

    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 is handled here, and super is not called for it; all other codes
        // go to super.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Either data or the extra may be missing, so a bond is only started when a device
                // came back with RESULT_OK; the Bluetooth permission lint check is suppressed, so
                // the permission must be held at runtime.
                val deviceToPair: BluetoothDevice? = data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)
                deviceToPair?.createBond()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun initTopBar() {
        super.initTopBar()
        setTopBackIcon(R.drawable.back_icon_black)
        setTopTitle("调试")
        // The back icon closes this screen.
        setTopLeftOnclik {
            finish()
        }
        setSpinState(false)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews and before any logMessage call, or the log lines
        // would only reach Logger.
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initViews()
        initDebugState()
        logWebSocketInit()
        logTcpInit()
        registerScreenReceiver()
    }

    private fun initViews() {
        binding?.apply {
            // 设置日志视图为可滚动
            debugLogTv.movementMethod = ScrollingMovementMethod()

            // 显示 rid 并增加复制点击功能
            showRid()

            // 设置按钮点击事件
            shareBtn.click {
                AppUtils.shareLogFile(this@DebugActivity)
            }

            autoAssociateBtn.click {
                logPairedDevice()
            }

            requestNotificationAccessBtn.click {
                logNotificationAccessRequest()
            }

            startObservingBtn.click {
                startObserving()
            }

            stopObservingBtn.click {
                stopObserving()
            }

            disassociateBtn.click {
                disassociate()
            }

            checkStatusBtn.click {
                checkAssociationStatus()
            }

            checkDeviceIdBtn.click {
                checkDeviceId()
            }
            
            // WebSocket相关按钮
            connectWebSocketBtn.click {
                connectWebSocket()
            }
            
            disconnectWebSocketBtn.click {
                disconnectWebSocket()
            }
            
            sendMessageBtn.click {
                sendMessage()
            }
            
            checkConnectionStatusBtn.click {
                checkConnectionStatus()
            }
            
            startBackgroundTestBtn.click {
                startBackgroundTest()
            }
            
            stopBackgroundTestBtn.click {
                stopBackgroundTest()
            }
            
            // TCP相关按钮
            connectTcpBtn.click {
                connectTcp()
            }
            
            disconnectTcpBtn.click {
                logManualTcpDisconnect()
            }
            
            sendTcpMessageBtn.click {
                sendTcpMessage()
            }
            
            checkTcpStatusBtn.click {
                checkTcpStatus()
            }
            
            startTcpBackgroundTestBtn.click {
                startTcpBackgroundTest()
            }
            
            stopTcpBackgroundTestBtn.click {
                stopTcpBackgroundTest()
            }
        }
    }

    // 当前为空实现
    private fun initDebugState() {
    }
    
    /**
     * 记录WebSocket初始化信息
     */
    private fun logWebSocketInit() {
        logMessage("🔧 WebSocket 长连接测试模块已初始化")
        logMessage("📡 目标服务器: $webSocketUrl")
        logMessage("📱 当前设备ID: 02:00:00:00:00:01")
        logMessage("💡 提示: 可以测试息屏后台连接稳定性")
        logMessage("⏰ 初始化时间: ${timeFormat.format(Date())}")
    }
    
    /**
     * 先记录断开，再记录连接 WebSocket 的信息
     */
    private fun connectWebSocket() {
        // Every connect first logs a manual-disconnect line, so the log always shows the pair in
        // that order.
        disconnectWebSocket()
        logMessage("🔄 开始连接 WebSocket: $webSocketUrl")
        logMessage("📱 使用设备ID: 02:00:00:00:00:01")
    }
    
    /**
     * 记录手动断开 WebSocket 连接
     */
    private fun disconnectWebSocket() {
        logMessage("🔌 手动断开 WebSocket 连接")
    }
    
    /**
     * 发送测试消息（当前只取时间戳，不实际发送）
     */
    private fun sendMessage() {
        System.currentTimeMillis()
    }
    
    /**
     * 检查连接状态（当前为空实现）
     */
    private fun checkConnectionStatus() {
    }
    
    /**
     * 开始后台测试
     */
    private fun startBackgroundTest() {
        if (bleTestRunning) {
            logMessage("⚠️ 后台测试已在进行中")
            return
        }
        
        logMessage("🚀 开始后台保活测试")
        logMessage("💡 建议: 现在可以息屏或切换到后台，观察连接稳定性")
        
        // The flag, start time and Handler are set together, and stopBackgroundTest clears them
        // together.
        bleTestRunning = true
        bleTestStartTime = System.currentTimeMillis()
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        bleHandler = Handler(Looper.getMainLooper())
        
        onBleTestStarted()
    }
    
    /**
     * BLE测试开始时的回调
     */
    private fun onBleTestStarted() {
    }
    
    /**
     * 开始TCP后台测试
     */
    private fun startTcpBackgroundTest() {
        if (tcpTestRunning) {
            logMessage("⚠️ TCP 后台测试已在进行中")
            return
        }
        
        logMessage("🚀 开始 TCP 后台保活测试")
        logMessage("💡 建议: 现在可以息屏或切换到后台，观察 TCP 连接稳定性")
        
        tcpTestRunning = true
        tcpTestStartTime = System.currentTimeMillis()
        tcpHandler = Handler(Looper.getMainLooper())
        
        onTcpTestStarted()
    }
    
    /**
     * TCP测试开始时的回调
     */
    private fun onTcpTestStarted() {
    }
    
    /**
     * 停止后台测试
     */
    private fun stopBackgroundTest() {
        if (!bleTestRunning) {
            logMessage("⚠️ 后台测试未在进行中")
            return
        }
        
        // Integer division truncates; for example 125,400 ms gives 125 seconds, logged as 2分5秒.
        val testDuration = System.currentTimeMillis() - bleTestStartTime
        val durationSeconds = testDuration / 1000
        
        logMessage("🛑 停止后台保活测试")
        logMessage("📊 测试总时长: ${durationSeconds}秒 (${durationSeconds/60}分${durationSeconds%60}秒)")
        
        bleTestRunning = false
        // A null token removes every pending callback and message on this Handler.
        bleHandler?.removeCallbacksAndMessages(null)
        bleHandler = null
    }
    
    /**
     * 停止TCP后台测试
     */
    private fun stopTcpBackgroundTest() {
        if (!tcpTestRunning) {
            logMessage("⚠️ TCP 后台测试未在进行中")
            return
        }
        
        // Same calculation as the BLE test, using the TCP start time.
        val testDuration = System.currentTimeMillis() - tcpTestStartTime
        val durationSeconds = testDuration / 1000
        
        logMessage("🛑 停止 TCP 后台保活测试")
        logMessage("📊 TCP 测试总时长: ${durationSeconds}秒 (${durationSeconds/60}分${durationSeconds%60}秒)")
        
        tcpTestRunning = false
        tcpHandler?.removeCallbacksAndMessages(null)
        tcpHandler = null
    }

    // ==================== TCP连接功能 ====================

    /**
     * 记录TCP初始化信息
     */
    private fun logTcpInit() {
        logMessage("🔧 TCP 长连接测试模块已初始化")
        logMessage("📡 目标服务器: $tcpHost:$tcpPort")
        logMessage("💓 心跳间隔: 30秒")
        logMessage("💡 提示: 支持自动重连和息屏后台保活")
        logMessage("⏰ TCP 初始化时间: ${timeFormat.format(Date())}")
    }
    
    /**
     * 连接TCP（当前为空实现）
     */
    private fun connectTcp() {
    }
    
    /**
     * 记录手动断开TCP连接
     */
    private fun logManualTcpDisconnect() {
        logMessage("🔌 手动断开 TCP 连接")
    }
    
    /**
     * 检查TCP服务状态（当前为空实现）
     */
    private fun checkTcpStatus() {
    }
    
    /**
     * 发送TCP消息（当前只取时间戳，不实际发送）
     */
    private fun sendTcpMessage() {
        System.currentTimeMillis()
    }

    // 记录debug页显示过程中的日志
    private fun logMessage(message: String) {
        // The timestamp is taken on the calling thread before the switch to the UI thread, so it
        // shows when the call was made.
        val timestamp = timeFormat.format(Date())
        val logEntry = "[$timestamp] $message"
        
        // 输出到日志
        Logger.d("DebugActivity", logEntry)
        
        // 更新调试页面日志显示
        runOnUiThread {
            binding?.debugLogTv?.let { textView ->
                val currentText = textView.text.toString()
                // The first entry replaces the layout's placeholder text and is not appended to
                // it; the check only works if this string matches the placeholder exactly.
                val newText = if (currentText == "调试日志将显示在这里...") {
                    logEntry
                } else {
                    "$currentText\n$logEntry"
                }

                // Each call rebuilds the whole text from what is already shown plus the new line.
                textView.text = newText
                // 布局完成后滚动到底部
                textView.post {
                    scrollToBottom(textView)
                }
            }
        }
    }
    
    /**
     * 滚动到底部的辅助方法
     */
    private fun scrollToBottom(textView: TextView) {
        // getLineTop(lineCount) is the bottom of the last line, so it gives the full content
        // height; before the first layout it is null and gives 0. For example, 900 px of content
        // in a 600 px view scrolls to 300.
        val scrollAmount = textView.layout?.getLineTop(textView.lineCount) ?: 0
        if (scrollAmount > textView.height) {
            textView.scrollTo(0, scrollAmount - textView.height)
        }
    }

    private fun logPairedDevice() {
        // Missing keys come back as empty strings, which the next check treats as no paired
        // device.
        val deviceAddress = MmkvPrefs.getString(this@DebugActivity, "paired_ble_adress", "")
        val deviceName = MmkvPrefs.getString(this@DebugActivity, "paired_jewelry_name", "")

        // Only the address is checked, so an empty name still logs, with nothing before the
        // parentheses.
        if (deviceAddress.isEmpty()) {
            logMessage("❌ 未找到已配对的设备MAC地址")
            return
        }
        logMessage("📱 设备信息: $deviceName ($deviceAddress)")
    }

    // 取消关联（当前为空实现）
    private fun disassociate() {
    }

    private fun logNotificationAccessRequest() {
        logMessage("🔄 开始测试申请后台运行权限...")
    }

    private fun startObserving() {
        logMessage("🔄 开始测试设备存在监听...")
        // VERSION_CODES.S is API 31, Android 12; on older releases the method only logs the
        // requirement.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            logMessage("❌ 设备监听功能需要 Android 12+ (当前: Android ${Build.VERSION.SDK_INT})")
            return
        }
    }

    private fun stopObserving() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            logMessage("❌ 设备监听功能需要 Android 12+ (当前: Android ${Build.VERSION.SDK_INT})")
            return
        }
    }

    private fun getCompanionDeviceManager(activity: DebugActivity): CompanionDeviceManager {
        return activity.getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager
    }

    private fun checkAssociationStatus() {
        logMessage("🔄 检查设备关联状态...")
    }

    /**
     * 记录当前使用的设备ID
     */
    private fun checkDeviceId() {
        logMessage("📱 设备ID检查结果:")
        logMessage("  ✓ 当前使用的设备ID: 02:00:00:00:00:01")
    }
    

    /**
     * 显示并处理 rid 复制功能
     */
    private fun showRid() {
        // The rid is read once, and the click handler keeps this value, so a later change is not
        // picked up until the screen is created again.
        val rid = MmkvPrefs.getString(this@DebugActivity, "register_id", "")
        binding?.tvText?.apply {
            text = "rid：$rid"
            click {
                copyRidToClipboard(rid, this@DebugActivity)
            }
        }
        if (rid.isNotEmpty()) {
            logMessage("📱 当前 rid: $rid")
        } else {
            logMessage("⚠️ rid 未获取到，可能需要重新注册推送")
        }
    }

    /**
     * 复制 rid 到剪贴板
     */
    private fun copyRidToClipboard(rid: String, context: Context) {
        // With an empty rid the clipboard is left as it is, and the user gets a toast and a log
        // line instead.
        if (rid.isNotEmpty()) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("rid", rid)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(context, "rid 已复制到剪贴板", Toast.LENGTH_SHORT).show()
            logMessage("📋 rid 已复制: $rid")
        } else {
            Toast.makeText(context, "rid 为空，无法复制", Toast.LENGTH_SHORT).show()
            logMessage("❌ rid 为空，无法复制")
        }
    }

    // 以空过滤器注册 screenReceiver（该接收器未被创建）
    private fun registerScreenReceiver() {
        val intentFilter = IntentFilter()
        registerReceiver(screenReceiver, intentFilter)
        logMessage("🔧 息屏状态监听已启动")
    }


    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared only after these calls, so the stop messages still go to Logger
        // and to the view.
        if (bleTestRunning) {
            stopBackgroundTest()
        }
        if (tcpTestRunning) {
            stopTcpBackgroundTest()
        }
        // 注销息屏监听
        screenReceiver?.let {
            unregisterReceiver(it)
            screenReceiver = null
        }
        binding = null
    }
}
