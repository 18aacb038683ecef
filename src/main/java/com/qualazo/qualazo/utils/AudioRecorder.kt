/*
 * Records audio into one fixed file through FileAudioRecorder and reports elapsed time and level
 * every 100 ms on the main thread. start() clears any old file, creates and starts a recorder,
 * then posts a self-repeating ticker. stop() halts the ticker and the recorder, and release()
 * stops if needed, then drops the recorder and callbacks. The recording flag gates the ticker and
 * stop(), while prepared marks a recorder that release() has not yet cleared. Failures are caught
 * and passed to onError, never thrown to the caller.
 */
package com.qualazo.qualazo.utils

import android.os.Handler
import android.os.Looper
import common.Logger
import media.FileAudioRecorder
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 音频录制工具类
 */
class AudioRecorder(audioFilePath: String) {

    private val filePath: String = audioFilePath

    private var recorder: FileAudioRecorder? = null

    /**
     * Set true only after recorder.start() returns and cleared by stop() or a failed start; the
     * ticker stops rescheduling once it reads false.
     */
    private val recording = AtomicBoolean(false)

    /**
     * True from recorder creation until release(); start() uses it with a non-null recorder to
     * release a leftover instance first.
     */
    private val prepared = AtomicBoolean(false)

    /**
     * Bound to the main looper, so progress callbacks run on the main thread whichever thread
     * calls start().
     */
    private val handler = Handler(Looper.getMainLooper())

    private val progressTicker = object : Runnable {
        override fun run() {
            // Checked on each tick, so a stop() between posts ends the loop without a further
            // callback.
            if (!recording.get() || recorder == null) return
            // With startTime 10000, a tick at 10100 reports 10100 - 10000 = 100 ms.
            val currentElapsed = System.currentTimeMillis() - startTime
            val db = recorder!!.getLevelDb()
            onProgress?.invoke(currentElapsed, db)
            // Reposting makes a loop; the delay counts from the end of each run, so the real
            // period is slightly above 100 ms.
            handler.postDelayed(this, 100L) // 每 100ms 回调一次
        }
    }

    private var onProgress: ((elapsedMs: Long, db: Int) -> Unit)? = null
    private var onError: ((message: String) -> Unit)? = null

    private var startTime: Long = 0

    /**
     * 开始录音
     * @param onProgress 录音进度回调（已录制时长ms，音量级别）
     * @param onError 错误回调
     */
    fun start(
        onProgress: ((elapsedMs: Long, db: Int) -> Unit)?,
        onError: ((message: String) -> Unit)?
    ) {
        try {
            // A second start while recording leaves the recorder, callbacks and file untouched.
            if (recording.get()) {
                Logger.warn("AudioRecordManager", "已经在录音中，忽略重复的开始请求")
                return
            }

            // 如果已经准备过，先释放资源
            if (prepared.get() && recorder != null) {
                Logger.warn("AudioRecordManager", "录音器已初始化但未释放，先释放旧实例")
                // release() also clears the stored callbacks, which are replaced just below.
                release()
            }

            Logger.debug("AudioRecordManager", "=== 开始录音 ===")

            // 删除旧文件
            val file = File(filePath)
            // Creates missing parent directories so the recorder can write the file; the result is
            // ignored.
            file.parentFile?.mkdirs()
            if (file.exists()) {
                file.delete()
                Logger.debug("AudioRecordManager", "已删除旧录音文件")
            }

            recorder = FileAudioRecorder(file)
            prepared.set(true)

            this.onProgress = onProgress
            this.onError = onError

            // 开始录制
            recorder!!.start()
            // Set only after recorder.start() returns; if it throws, the flag stays false and no ticker is
            // posted.
            recording.set(true)
            // startTime is taken after recorder.start() returns, so elapsed times exclude the
            // start-up delay.
            startTime = System.currentTimeMillis()

            // The first tick runs once the main thread handles it, reporting about 0 ms, then
            // repeats.
            handler.post(progressTicker)

            Logger.debug("AudioRecordManager", "✅ 录音已启动")

        } catch (e: IOException) {
            Logger.d("AudioRecordManager", "❌ 启动录音失败: ${e.message}")
            recording.set(false)
            // Callbacks are stored before recorder.start(), so a failure in it reaches the new onError, while
            // earlier failures reach whatever was stored before.
            this.onError?.invoke("启动录音失败: ${e.message}")
        } catch (e: Exception) {
            Logger.d("AudioRecordManager", "❌ 录音异常: ${e.message}")
            recording.set(false)
            this.onError?.invoke("录音异常: ${e.message}")
        }
    }

    /**
     * 停止录音
     * @return 是否成功停止
     */
    fun stop(): Boolean {
        return try {
            // Returns false unless a start() completed, including after a failed start.
            if (!recording.get()) {
                Logger.warn("AudioRecordManager", "未在录音中，忽略停止请求")
                return false
            }

            Logger.debug("AudioRecordManager", "=== 停止录音 ===")

            // Cleared before the recorder stops, so an already queued tick returns without reading
            // the level.
            recording.set(false)
            handler.removeCallbacks(progressTicker)

            // The recorder is kept after stopping so its duration stays readable; a later start()
            // releases it through the prepared check.
            if (recorder != null) {
                recorder!!.stop()
                Logger.debug("AudioRecordManager", "✅ 录音已停止，时长: ${recorder!!.getDuration()}ms")
            }

            true
        } catch (e: Exception) {
            // Any exception, including from recorder.stop(), leaves recording false and is
            // reported through onError with a false result.
            Logger.d("AudioRecordManager", "❌ 停止录音失败: ${e.message}")
            recording.set(false)
            onError?.invoke("停止录音失败: ${e.message}")
            false
        }
    }

    /**
     * 释放录音资源
     * 必须在不需要时调用，避免资源泄漏
     */
    fun release() {
        try {
            Logger.debug("AudioRecordManager", "释放录音资源")

            // 如果正在录音，先停止
            if (recording.get()) {
                // Stops before dropping the recorder, so recorder.stop() still runs on it and onError is still
                // set.
                stop()
            }

            // 清理
            handler.removeCallbacks(progressTicker)
            // Beyond the stop() above, nothing else is called on the recorder; it is only
            // dereferenced.
            recorder = null
            prepared.set(false)
            onProgress = null
            onError = null

            Logger.debug("AudioRecordManager", "✅ 资源已释放")
        } catch (e: Exception) {
            Logger.d("AudioRecordManager", "❌ 释放资源失败: ${e.message}")
        }
    }

    /**
     * 检查是否正在录音
     */
    fun isRecording(): Boolean {
        return recording.get()
    }

    /**
     * 获取录音文件
     */
    fun getFile(): File {
        // Returns a new File for the fixed path whether or not a recording exists.
        return File(filePath)
    }

    /**
     * 删除录音文件
     * @return 是否删除成功
     */
    fun deleteAudioFile(): Boolean {
        return try {
            val file = File(filePath)
            if (file.exists()) {
                // Returns true whenever the file existed before delete() was called.
                file.delete()
                Logger.debug("AudioRecordManager", "已删除录音文件")
                true
            } else {
                false
            }
        } catch (e: Exception) {
            Logger.d("AudioRecordManager", "删除录音文件失败: ${e.message}")
            false
        }
    }

    /**
     * 检查是否存在非空的录音文件
     */
    fun hasRecordedAudio(): Boolean {
        return try {
            val file = File(filePath)
            // A zero-length file counts as no recorded audio.
            file.exists() && file.length() > 0
        } catch (e: Exception) {
            Logger.d("AudioRecordManager", "检查录音文件失败: ${e.message}")
            false
        }
    }

    companion object {
    }
}
