/*
 * A hold-to-record dialog. Pressing the record button starts an AudioRecorder that writes to the
 * gift audio path. Sliding the finger more than 200px up switches on a cancel hint, and releasing
 * the button either finishes or cancels the recording. Recorder progress callbacks update the
 * elapsed time, the seconds text, the progress ring and the wave level. A main-looper TimerHandler
 * polls every 100ms and finishes the recording once the elapsed time reaches the maximum.
 * recordDone makes a release after that automatic finish do nothing, and finishing, cancelling and
 * recorder errors all dismiss the dialog.
 */
package com.qualazo.qualazo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.AudioRecorder
import com.qualazo.qualazo.utils.AppConstants
import com.qualazo.qualazo.utils.ToastUtils
import app.binding.AudioRecordDialogBinding
import common.Logger
import com.qualazo.library.util.ext.click
import java.lang.ref.WeakReference

class AudioRecordDialog(
    context: Context,
    private val maxDurationSeconds: Int,
    private val onRecordComplete: (String) -> Unit,
    private val onRecordCancel: () -> Unit
) : BaseFullScreenDialog(context) {

    private lateinit var binding: AudioRecordDialogBinding

    /**
     * The recorder writes to AppConstants.giftAudioPath, the same path later handed to
     * onRecordComplete.
     */
    private val recorder = AudioRecorder(AppConstants.giftAudioPath)

    /**
     * This is the raw screen Y at ACTION_DOWN, the reference point for the upward-slide cancel
     * gesture.
     */
    private var startY = 0f
    private var isCancelling = false
    /**
     * The last duration reported by the recorder's progress callback, in milliseconds; it drives
     * the 1-second minimum check and the max-duration stop in TimerHandler.
     */
    private var elapsedMillis = 0L
    /**
     * This marks the current press as already finished, so finishRecording runs at most once
     * whether the timer or the finger release gets there first.
     */
    private var recordDone = false

    private val timerHandler = TimerHandler(this)
    private var recordEndTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //透明状态栏和导航栏
        binding = AudioRecordDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        setupViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // 关闭按钮
        binding.btnClose.click {
            onRecordCancel()
            dismiss()
        }

        // 录音按钮 - 处理按下和松开
        binding.btnRecord.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // rawY is in screen coordinates, so deltaY is not affected by the button's own
                    // position or scale.
                    startY = event.rawY
                    isCancelling = false
                    recordDone = false
                    onPressStart()
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - startY
                    // 向上滑动超过200px表示取消
                    if (deltaY < -200) {
                        // The hint is toggled only when the state changes, not on every move
                        // event.
                        if (!isCancelling) {
                            isCancelling = true
                            showCancelHint()
                        }
                    } else {
                        if (isCancelling) {
                            isCancelling = false
                            hideCancelHint()
                        }
                    }
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // If the timer has already finished the recording at max duration, the release
                    // is ignored.
                    if (!recordDone) {
                        if (isCancelling) {
                            cancelRecording()
                        } else {
                            finishRecording()
                        }
                    }
                    true
                }

                else -> false
            }
        }

        // 初始化进度
        updateProgress(maxDurationSeconds)
        binding.tvHint.text = context.getString(R.string.audio_re_guide_longclick)

        // 初始化波形
        binding.audioWaveView.stopAnimation()

        // 初始化进度环
        binding.circularProgress.setProgress(0f)
    }

    private fun onPressStart() {
        try {
            Logger.info("AudioRecordDialog", "=== 按下录音按钮 ===")
            binding.tvHint.text = context.getString(R.string.gift_audio_up_cancel)
            startRecording()
        } catch (e: Exception) {
            Logger.error("AudioRecordDialog", "处理录音开始失败: ${e.message}")
        }
    }

    private fun showCancelHint() {
        binding.viewCancelHint.visibility = View.VISIBLE
    }

    private fun hideCancelHint() {
        binding.viewCancelHint.visibility = View.GONE
    }

    private fun startRecording() {
        try {
            Logger.info("AudioRecordDialog", "=== 开始录音 ===")
            elapsedMillis = 0L
            recordEndTime = System.currentTimeMillis() + maxDurationSeconds * 1000

            recorder.start(
                onProgress = { duration, amp ->
                    elapsedMillis = duration
                    updateProgress((elapsedMillis / 1000).toInt())

                    // 更新波形显示
                    recorder.getFile()
                    // 归一化到0-1
                    val amplitude = (amp / 2000f).coerceIn(0f, 1f)
                    binding.audioWaveView.setVolumeLevel(amplitude)
                },
                onError = { errorMsg ->
                    Logger.error("AudioRecordDialog", "❌ 录音错误: $errorMsg")
                    ToastUtils.showShort(context, context.getString(R.string.record_audio_failed))
                    dismiss()
                }
            )
            // 启动波形动画
            binding.audioWaveView.startAnimation()
            // This starts the 100ms polling loop in TimerHandler that enforces maxDurationSeconds.
            timerHandler.sendEmptyMessageDelayed(0, 100)

            Logger.info("AudioRecordDialog", "✅ 录音已开始")
        } catch (e: Exception) {
            Logger.error("AudioRecordDialog", "❌ 录音异常: ${e.message}")
            ToastUtils.showShort(context, context.getString(R.string.record_audio_failed))
            dismiss()
        }
    }

    private fun stopRecording() {
        // Pending polls are removed first so that a queued tick cannot call finishRecording after
        // the recorder has stopped.
        timerHandler.removeCallbacksAndMessages(null)

        // 停止动画
        binding.audioWaveView.stopAnimation()

        try {
            recorder.stop()
            Logger.info("AudioRecordDialog", "录音已停止")
        } catch (e: Exception) {
            Logger.error("AudioRecordDialog", "停止录音失败: ${e.message}")
        }
    }

    private fun finishRecording() {
        // This is set before any other work so that a later ACTION_UP or timer tick treats this
        // press as handled.
        recordDone = true
        try {
            Logger.info("AudioRecordDialog", "松开录音按钮，时长: ${elapsedMillis}ms")
            binding.btnRecord.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(200)
                .start()

            // 最小时长1秒
            if (elapsedMillis < 1000) {
                Logger.warn("AudioRecordDialog", "录音时长不足1秒")
                stopRecording()
                recorder.deleteAudioFile()

                ToastUtils.showShort(context, context.getString(R.string.audio_re_time_low_toast))
                dismiss()
                return
            }

            stopRecording()

            val hasAudio = recorder.hasRecordedAudio()
            if (hasAudio) {
                Logger.info("AudioRecordDialog", "✅ 录音文件已保存: ${recorder.getFile().length()} bytes")

                // 返回录音文件路径
                onRecordComplete(AppConstants.giftAudioPath)
                dismiss()
            } else {
                Logger.error("AudioRecordDialog", "❌ 录音文件不存在或为空")
                ToastUtils.showShort(context, context.getString(R.string.record_audio_failed))
                dismiss()
            }

        } catch (e: Exception) {
            Logger.error("AudioRecordDialog", "完成录音失败: ${e.message}")
            ToastUtils.showShort(context, context.getString(R.string.record_audio_failed))
            dismiss()
        }
    }

    /**
     * Unlike finishRecording, this does not set recordDone; the dialog is dismissed right after
     * onRecordCancel.
     */
    private fun cancelRecording() {
        Logger.info("AudioRecordDialog", "用户上滑取消录音")
        binding.btnRecord.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(200)
            .start()

        stopRecording()
        recorder.deleteAudioFile()

        onRecordCancel()
        dismiss()
    }

    /**
     * seconds only drives the label, while the ring uses elapsedMillis; for example, 15000ms of a
     * 60s maximum gives 25.
     */
    private fun updateProgress(seconds: Int) {
        binding.tvTime.text = "${seconds}s"
        // 进度条根据录音时长百分比动态变化
        val progressPercent = elapsedMillis.toFloat() / (maxDurationSeconds * 1000) * 100f
        binding.circularProgress.setProgress(progressPercent)
    }

    /**
     * stopRecording runs again even after a finish or cancel; any failure in recorder.stop is
     * caught and logged inside it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRecording()
        recorder.release()
        timerHandler.removeCallbacksAndMessages(null)
        Logger.info("AudioRecordDialog", "Dialog已销毁，资源已释放")
    }

    /**
     * 通过弱引用持有弹框的Handler，避免内存泄漏
     */
    private class TimerHandler(dialog: AudioRecordDialog) : Handler(Looper.getMainLooper()) {
        /**
         * The weak reference lets a queued message run without keeping a dismissed dialog alive.
         */
        private val dialogRef = WeakReference(dialog)

        override fun handleMessage(msg: Message) {
            val dialog = dialogRef.get()
            // Polling ends without rescheduling once the dialog is gone or the recorder is no
            // longer recording.
            if (dialog != null && dialog.recorder.isRecording()) {
                // For example, a 60-second maximum finishes once elapsedMillis reaches 60000.
                if (dialog.elapsedMillis >= dialog.maxDurationSeconds * 1000) {
                    dialog.finishRecording()
                } else {
                    // 更新每100ms的数据
                    sendEmptyMessageDelayed(0, 100)
                }
            }
        }
    }
}
