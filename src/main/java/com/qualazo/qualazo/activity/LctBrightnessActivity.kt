/*
 * Lets the user set the LCT's screen brightness with a slider and shows the current
 * auto-screen-off time, which is changed on a separate page. Start values come from the launching
 * Intent, then loadSettings reads the full config through LctFileTransferManager and overwrites
 * them. Releasing the slider calls saveSettings, which sends brightness, volume, volume flag and
 * timeout together, after a read if none has succeeded yet. The timeout row opens
 * LctScreenTimeoutActivity through settingsLauncher, and the value it returns only updates the
 * label here.
 */
package com.qualazo.qualazo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.LctBrightnessBinding
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.FileSettingConfig
import com.qualazo.qualazo.ble.LctFileTransferManager
import common.Logger

/**
 * LCT 亮度设置页面，包含亮度滑块、自动熄屏时间选择
 */
class LctBrightnessActivity : BaseActivity() {

    companion object {
        private const val TAG = "LctBrightnessActivity"
    }

    private lateinit var binding: LctBrightnessBinding

    // 当前设置值
    private var brightness = 50
    /**
     * Seconds, where 0 means never; the value is the key into TIMEOUT_LABELS.
     */
    private var screenTimeout = 0
    /**
     * Volume can't be changed on this page. It is kept only so every save resends it, because the
     * write carries the whole config. A save before a read succeeded reads them first.
     */
    private var volume = 50
    private var volumeOn = true
    /**
     * Only a successful read sets this, not a successful write. A failed read leaves it false, so
     * the next save tries the read again.
     */
    private var settingsLoaded = false

    // 时间选项映射
    private val TIMEOUT_LABELS: Map<Int, Int> = mapOf(
        30 to R.string.auto_screen_off_30s,
        60 to R.string.auto_screen_off_1min,
        120 to R.string.auto_screen_off_2min,
        180 to R.string.auto_screen_off_3min,
        240 to R.string.auto_screen_off_4min,
        300 to R.string.auto_screen_off_5min,
        0 to R.string.auto_screen_off_never
    )

    // 注册子页面结果监听
    private val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onTimeoutResult(result)
        }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LctBrightnessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 从 Intent 中获取初始值
        brightness = intent.getIntExtra("extra_brightness", 50)
        // These Intent values show only until the read in loadSettings replaces them; if that read
        // fails they stay on screen.
        screenTimeout = intent.getIntExtra("extra_screen_timeout", 0)
        initViews()
        loadSettings()
    }

    override fun initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black)
        setTopTitle(R.string.auto_screen_off)
        setSpinState(false)
    }

    // ==================== 视图初始化 ====================

    private fun initViews() {
        // 亮度滑块
        setupBrightnessSlider()

        // 自动熄屏时间
        updateTimeoutText()

        // 自动熄屏行点击
        binding.cardTimeout.setOnClickListener {
            // The current timeout goes to the picker as extra_current_timeout, and the picker's
            // answer comes back through onTimeoutResult.
            val intent = Intent(this, LctScreenTimeoutActivity::class.java)
            intent.putExtra("extra_current_timeout", screenTimeout)
            settingsLauncher.launch(intent)
        }
    }

    /** 设置亮度滑块 */
    private fun setupBrightnessSlider() {
        // 滑块范围 0~70，亮度范围 10~80
        // 映射: progress = brightness - 10
        binding.seekbarBrightness.progress = (brightness - 10).coerceIn(0, 70)

        // Only releasing the thumb triggers a save, so one drag sends one write instead of one per
        // progress step.
        binding.seekbarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, f: Boolean) {}
            override fun onStartTrackingTouch(s: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null SeekBar falls back to progress 40, which maps to brightness 50.
                val progress = seekBar?.progress ?: 40
                // progress = brightness - 10，反推: brightness = progress + 10
                val newBrightness = (progress + 10).coerceIn(10, 80)
                saveSettings(newBrightness, screenTimeout)
            }
        })
    }

    // ==================== 数据加载 / 保存 ====================

    private fun loadSettings(then: (() -> Unit)? = null) {
        // The callback may arrive off the main thread. The fields are set in the callback, but all
        // view work and the then continuation are posted with runOnUiThread.
        LctFileTransferManager.readSettings(object : LctFileTransferManager.ResultCallback<FileSettingConfig> {
            override fun onSuccess(result: FileSettingConfig) {
                brightness = result.brightness
                screenTimeout = result.screenTimeout
                volume = result.volume
                volumeOn = result.isVolume
                // This is set before the posted block runs, so a then continuation that calls
                // saveSettings sees true and goes on to the write instead of reading again.
                settingsLoaded = true
                runOnUiThread {
                    binding.seekbarBrightness.progress = (brightness - 10).coerceIn(0, 70)
                    updateTimeoutText()
                    then?.invoke()
                }
            }

            // On failure the then continuation is dropped, so a save that was waiting for this
            // read does not happen.
            override fun onError(code: LctFileTransferManager.ErrorCode, msg: String) {
                Logger.d(TAG, "读取设置失败: $msg")
            }
        })
    }

    private fun saveSettings(newBrightness: Int, newTimeout: Int) {
        // After the read, the retry keeps newBrightness but passes the timeout just read from the
        // device in place of newTimeout.
        if (!settingsLoaded) {
            // The write carries the volume and the timeout too, so they are read from the device
            // first and the dragged brightness is written after that.
            loadSettings { saveSettings(newBrightness, screenTimeout) }
            return
        }
        val config = FileSettingConfig(
            brightness = newBrightness,
            volume = volume,
            isVolume = volumeOn,
            screenTimeout = newTimeout
        )
        showProgressDialog()
        LctFileTransferManager.writeSettings(config, object : LctFileTransferManager.ResultCallback<FileSettingConfig> {
            override fun onSuccess(result: FileSettingConfig) {
                dismissProgressDialog()
                // The config the device returns becomes the new state, so the slider moves to
                // whatever brightness the device accepted.
                brightness = result.brightness
                screenTimeout = result.screenTimeout
                volume = result.volume
                volumeOn = result.isVolume
                runOnUiThread {
                    binding.seekbarBrightness.progress = (brightness - 10).coerceIn(0, 70)
                    updateTimeoutText()
                }
            }

            override fun onError(code: LctFileTransferManager.ErrorCode, msg: String) {
                dismissProgressDialog()
                Logger.d(TAG, "保存设置失败: $msg")
                // 恢复滑块位置
                binding.seekbarBrightness.progress = (brightness - 10).coerceIn(0, 70)
            }
        })
    }

    // ==================== 回调 ====================

    private fun onTimeoutResult(result: ActivityResult) {
        // Only an OK result that carries data changes the timeout, and a missing extra keeps the
        // current value. The picker has already written the value to the device, so nothing is
        // saved here.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                screenTimeout = data.getIntExtra("extra_screen_timeout", screenTimeout)
                updateTimeoutText()
            }
        }
    }

    // ==================== UI 更新 ====================

    private fun updateTimeoutText() {
        // Any timeout that is not a key in TIMEOUT_LABELS, such as 45, is shown with the never
        // label.
        binding.tvTimeoutValue.text = getString(
            TIMEOUT_LABELS[screenTimeout] ?: R.string.auto_screen_off_never
        )
    }
}
