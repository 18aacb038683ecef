/*
 * Shows the seven auto-screen-off choices as a single-select list and writes the tapped one to the
 * LCT. The start value comes from extra_current_timeout. loadSettings then reads the device
 * config, which also supplies brightness and volume so that a write can resend them unchanged. A
 * tap calls saveTimeout, which reads first if no read has succeeded and then writes the full
 * config. On success it returns the accepted timeout as extra_screen_timeout with RESULT_OK and
 * closes; a failed write only logs and the page stays open.
 */
package com.qualazo.qualazo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LctScreenTimeoutBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.FileSettingConfig
import com.qualazo.qualazo.ble.LctFileTransferManager
import common.Logger

/**
 * LCT 自动熄屏时间选择页面
 *
 * 单选一个自动熄屏时间，保存到 LCT
 */
class LctScreenTimeoutActivity : BaseActivity() {

    companion object {
        private const val TAG = "LctScreenTimeoutActivity"
    }

    private lateinit var binding: LctScreenTimeoutBinding

    // 当前值
    private var screenTimeout = 0
    private var brightness = 50
    private var volume = 50
    private var volumeOn = true
    /**
     * Written in the read callback and checked in saveTimeout on a tap; Volatile makes the written
     * value visible across threads.
     */
    @Volatile
    private var settingsLoaded = false

    // 时间选项（保持与 LctBrightnessActivity 一致）
    private data class TimeoutOption(val seconds: Int, @StringRes val displayResId: Int)

    /**
     * The adapter is built on this list and the click listener indexes it by position, so the rows
     * and this list share one order.
     */
    private val timeoutOptions = listOf(
        TimeoutOption(30, R.string.auto_screen_off_30s),
        TimeoutOption(60, R.string.auto_screen_off_1min),
        TimeoutOption(120, R.string.auto_screen_off_2min),
        TimeoutOption(180, R.string.auto_screen_off_3min),
        TimeoutOption(240, R.string.auto_screen_off_4min),
        TimeoutOption(300, R.string.auto_screen_off_5min),
        TimeoutOption(0, R.string.auto_screen_off_never)
    )

    private val adapter = object : BaseQuickAdapter<TimeoutOption, BaseViewHolder>(
        R.layout.item_timeout_option, timeoutOptions
    ) {
        override fun convert(holder: BaseViewHolder, item: TimeoutOption) {
            holder.setText(R.id.tv_timeout, holder.itemView.context.getString(item.displayResId))
            // The check mark reads screenTimeout at bind time, so a change only shows after
            // notifyDataSetChanged. A value that matches none of the options checks no row.
            holder.setVisible(R.id.iv_check, screenTimeout == item.seconds)
        }
    }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LctScreenTimeoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives 0, which preselects the never option.
        screenTimeout = intent.getIntExtra("extra_current_timeout", 0)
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
        // The clicked position indexes timeoutOptions directly, the same list the adapter
        // displays.
        adapter.setOnItemClickListener { _, _, position ->
            val option = timeoutOptions[position]
            saveTimeout(option.seconds)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    // ==================== 数据加载 / 保存 ====================

    private fun loadSettings(then: (() -> Unit)? = null) {
        LctFileTransferManager.readSettings(object : LctFileTransferManager.ResultCallback<FileSettingConfig> {
            override fun onSuccess(result: FileSettingConfig) {
                brightness = result.brightness
                volume = result.volume
                volumeOn = result.isVolume
                screenTimeout = result.screenTimeout
                settingsLoaded = true
                runOnUiThread {
                    // Rebinds every row so the check mark moves to the device's timeout, which may
                    // differ from the Intent value.
                    adapter.notifyDataSetChanged()
                    then?.invoke()
                }
            }

            // A failed read drops the continuation, so a tap made before any successful read
            // writes nothing.
            override fun onError(code: LctFileTransferManager.ErrorCode, msg: String) {
                Logger.d(TAG, "读取设置失败: $msg")
            }
        })
    }

    private fun saveTimeout(newTimeout: Int) {
        // The retry sends the same tapped value, and because settingsLoaded is true by then it
        // goes straight to the write.
        if (!settingsLoaded) {
            // The write carries brightness and volume too, so they are read from the device
            // first and the tapped timeout is written after that.
            loadSettings { saveTimeout(newTimeout) }
            return
        }
        val config = FileSettingConfig(
            brightness = this.brightness,
            volume = this.volume,
            isVolume = this.volumeOn,
            screenTimeout = newTimeout
        )
        showProgressDialog()
        LctFileTransferManager.writeSettings(config, object : LctFileTransferManager.ResultCallback<FileSettingConfig> {
            @SuppressLint("UnsafeIntentLaunch", "NotifyDataSetChanged")
            override fun onSuccess(result: FileSettingConfig) {
                dismissProgressDialog()
                // The fields take the values the device returned, so the timeout sent back to the
                // caller is the accepted value, which need not be the tapped one.
                brightness = result.brightness
                volume = result.volume
                volumeOn = result.isVolume
                screenTimeout = result.screenTimeout
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    // 返回结果给 LctBrightnessActivity
                    intent.putExtra("extra_screen_timeout", screenTimeout)
                    // The launching Intent is reused as the result; LctBrightnessActivity reads
                    // extra_screen_timeout from it in onTimeoutResult.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            override fun onError(code: LctFileTransferManager.ErrorCode, msg: String) {
                dismissProgressDialog()
                Logger.d(TAG, "保存亮屏时间失败: $msg")
            }
        })
    }
}
