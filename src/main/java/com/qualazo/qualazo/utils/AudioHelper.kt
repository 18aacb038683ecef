/*
 * Wraps one Android MediaPlayer that plays a local path or an http(s) URL and reports play state,
 * position and a level value through the constructor callbacks. load first releases any previous
 * player. It then prepares asynchronously for http sources, continuing in handlePrepared, or
 * synchronously inline for other paths, and either starts playback or reports position zero. While
 * playing, a main-looper handler re-posts progressRunnable every 100 ms. releasePlayer cancels
 * those posts and resets the player and duration. The companion turns file paths and content URIs
 * into paths that load accepts.
 */
package com.qualazo.qualazo.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import common.Logger
import java.io.File
import java.io.FileOutputStream

class AudioHelper(
    private val tag: String = "LocketAudioHelper",
    private val onStateChanged: (Boolean) -> Unit, //播放/暂停
    private val onProgress: (currentMs: Int, durationMs: Int) -> Unit, //进度
    private val onCompletion: () -> Unit, //播放完成
    private val onVolumeLevel: ((Float) -> Unit)? = null
) {

    private var mediaPlayer: MediaPlayer? = null
    private var duration: Int = 0

    /**
     * The handler is bound to the main looper, so the tracking loop's progress, level and state
     * callbacks run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val progressRunnable = object : Runnable {
        override fun run() {
            // The loop continues only while a player exists and is playing; after pause, stop or
            // completion it stops re-posting itself.
            mediaPlayer?.takeIf { it.isPlaying }?.let {
                onProgress(it.currentPosition, duration)
                // The level is a random value between 0.2 and 0.8, not measured from the audio.
                onVolumeLevel?.invoke((0.2f + Math.random() * 0.6f).toFloat())
                handler.postDelayed(this, 100)
            }
        }
    }

    private fun stopProgressTracking() {
        onStateChanged(false)
        handler.removeCallbacks(progressRunnable)
    }

    private fun startProgressTracking() {
        onStateChanged(true)
        handler.post(progressRunnable)
    }

    private fun handleCompletion(mp: MediaPlayer) {
        // Completion releases without calling stop, so callers get onStateChanged(false) before
        // onCompletion.
        releasePlayer(false)
        onCompletion()
    }

    private fun handlePrepared(autoStart: Boolean, mp: MediaPlayer) {
        duration = mp.duration
        if (autoStart) {
            mp.start()
            startProgressTracking()
        } else {
            onProgress(0, duration)
        }
    }

    private fun releasePlayer(stop: Boolean) {
        // This is the shared teardown for stop, release and completion: it drops every pending
        // post, ignores stop or release exceptions, and always resets the player to null and
        // duration to 0.
        handler.removeCallbacksAndMessages(null)
        try {
            if (stop) mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (_: Exception) {
        }
        mediaPlayer = null
        duration = 0
        onStateChanged(false)
    }

    companion object AudioHelperCompanion {
        private val SUPPORTED_EXTENSIONS = listOf(".mp3", ".wma", ".wav", ".mp4")

        fun isSupportedAudio(filePath: String): Boolean {
            val lowerPath = filePath.lowercase()
            // The suffix check ignores case, so "Song.MP3" matches while "song.mp3.tmp" does not.
            return SUPPORTED_EXTENSIONS.any { lowerPath.endsWith(it) }
        }

        fun copyContentToCache(context: Context, uriString: String): String? {
            return try {
                val uri = Uri.parse(uriString)
                // The copy is named with .mp3 and the current millisecond time, whatever the
                // source format.
                val tempFile = File(context.cacheDir, "audio_${System.currentTimeMillis()}.mp3")
                context.contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                }
                tempFile.absolutePath
            } catch (e: Exception) {
                // Any failure, such as a bad URI or an unreadable stream, is logged and becomes a
                // null return.
                Logger.error("LocketAudioHelper", "复制音频文件失败: ${e.message}")
                null
            }
        }

        fun resolveUriPath(context: Context, uri: Uri, extension: String = ".mp3"): String? {
            return when (uri.scheme) {
                "content" -> {
                    // Unlike copyContentToCache, this copies into a locket_audio_cache subfolder
                    // and lets copy exceptions reach the caller.
                    val cacheDir = File(context.cacheDir, "locket_audio_cache").apply {
                        if (!exists()) mkdirs()
                    }
                    // Both "m4a" and ".m4a" become ".m4a".
                    val suffix = if (extension.startsWith(".")) extension else ".$extension"
                    val cacheFile = File(cacheDir, "audio_${System.currentTimeMillis()}$suffix")
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(cacheFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    cacheFile.absolutePath
                }
                "file" -> uri.path
                else -> null
            }
        }

        fun resolvePlayablePath(context: Context, sourcePath: String): String? {
            return when {
                // The "http" prefix also covers https, which load then prepares asynchronously.
                sourcePath.startsWith("http") -> sourcePath
                sourcePath.startsWith("content://") -> copyContentToCache(context, sourcePath)
                // Absolute paths are accepted only if readable now; relative paths and other
                // schemes give null.
                sourcePath.startsWith("/") && File(sourcePath).canRead() -> sourcePath
                else -> null
            }
        }
    }

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
        // This runs even when nothing was playing, so onStateChanged(false) is always reported.
        stopProgressTracking()
    }

    /**
     * 加载音频文件并准备播放
     * @param path 音频文件路径
     * @param autoStart 是否自动开始播放，默认为 true
     * @throws Exception 当音频加载失败时抛出异常
     */
    fun load(path: String, autoStart: Boolean = true) {

        stop()
        try {
            val player = MediaPlayer().apply {
                setDataSource(path)
                setOnCompletionListener { handleCompletion(it) }
                setOnPreparedListener { handlePrepared(autoStart, it) }

                // Remote sources prepare without blocking and continue in handlePrepared; local
                // ones block in prepare() and repeat the same start-or-report logic inline.
                if (path.startsWith("http")) {
                    prepareAsync()
                } else {
                    prepare()
                    this@AudioHelper.duration = this.duration
                    if (autoStart) {
                        start()
                        startProgressTracking()
                    } else {
                        onProgress(0, this@AudioHelper.duration)
                    }
                }
            }

            mediaPlayer = player
        } catch (e: Exception) {
            Logger.error(tag, "prepare failed: ${e.message}")
            stop()
            throw e
        }

    }

    fun stop() {
        releasePlayer(true)
    }

    fun resume() {
        // start() returns Unit, so the elvis returns only when there is no player, skipping the
        // tracking restart.
        mediaPlayer?.start() ?: return
        startProgressTracking()
    }

    fun seekTo(positionMs: Int) {
        // The target is clamped to 0..duration; without a player the duration is 0, so the
        // reported position is 0.
        mediaPlayer?.seekTo(positionMs.coerceIn(0, duration))
        onProgress(mediaPlayer?.currentPosition ?: 0, duration)
    }

    fun seekToPercent(percent: Float) {
        // With a duration of 5000, 0.5 gives 2500, 1.2 gives 6000 clamped to 5000, and negative
        // values give 0.
        val targetMs = (duration * percent).toInt().coerceIn(0, duration)
        seekTo(targetMs)
    }

    fun release() {
        releasePlayer(true)
    }
}
