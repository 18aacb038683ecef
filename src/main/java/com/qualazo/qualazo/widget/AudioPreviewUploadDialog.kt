/*
 * Shows a full-screen dialog that previews a recorded audio file and can upload it. onCreate
 * checks that the file exists, builds an AudioHelper whose callbacks drive the play icon and the
 * waveform progress, wires the buttons, and then loads the waveform before it enables seeking.
 * Upload starts in a main-thread coroutine that reads the bytes and calls uploadBytesToQiNiu,
 * which gets a token and posts the bytes. After that, saveAudioToServer, syncAudioToDevice and
 * loadLocketData run in turn through Rx callbacks, each step starting the next on success. The two
 * action buttons stay disabled during this chain and are re-enabled when an earlier step fails,
 * while the last step closes the dialog on both success and failure.
 */
package com.qualazo.qualazo.widget

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import com.jalvovo.framework.event.EventBus
import com.google.gson.JsonObject
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.LocketAudioUploadEventData
import com.qualazo.qualazo.bean.LocketData
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.AudioHelper
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.ToastUtils
import common.Logger
import app.binding.AudioPreviewUploadDialogBinding
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Subscriber

/**
 * 音频预览上传弹窗
 * 用于预览和上传录制好的语音
 */
class AudioPreviewUploadDialog(
    context: Context,
    private val audioPath: String,
    private val onUploadComplete: () -> Unit,
    private val onBackClick: () -> Unit
) : BaseFullScreenDialog(context) {

    /**
     * Used as the log tag and also handed to AudioHelper, so the player's logs share this tag.
     */
    companion object {
        private const val TAG = "AudioPreviewUploadDialog"
    }

    /**
     * Assigned first in onCreate, before any listener or callback can touch it;
     * onDetachedFromWindow does not read it.
     */
    private lateinit var binding: AudioPreviewUploadDialogBinding

    // 音频播放控制器（统一管理播放/停止）
    private var audioController: AudioHelper? = null

    // 上传协程任务
    private var uploadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Inflated before the file check, so edge-to-edge setup has a root view and the content
        // view is set even when the dialog dismisses itself at once.
        binding = AudioPreviewUploadDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 启用全面屏沉浸
        enableEdgeToEdge(binding.root)
        
        // 1. 检查音频文件是否存在
        if (!checkAudioFileExists()) {
            // An early return skips the controller, the listeners and the waveform load, so
            // audioController stays null and the play and seek paths do nothing; dismiss was
            // already called inside the check.
            return
        }
        
        // 2. 初始化音频播放控制器
        initAudioController()
        
        // 3. 绑定点击事件
        bindClickListeners()
        
        // 4. 请求并绘制音频时长波形
        requestAudioDuration()
    }
    
    /**
     * Returns false after it logs, shows a toast and dismisses. On success it logs the size in
     * whole kilobytes through integer division, so 1536 bytes is logged as 1KB.
     */
    private fun checkAudioFileExists(): Boolean {
        val audioFile = File(audioPath)
        if (!audioFile.exists()) {
            Logger.error(TAG, "音频文件不存在: $audioPath")
            ToastUtils.showShort(context, "音频文件不存在")
            dismiss()
            return false
        }
        Logger.info(TAG, "音频文件: ${audioFile.name}, 大小: ${audioFile.length() / 1024}KB")
        return true
    }
    
    private fun initAudioController() {
        // The three callbacks are the only link from playback back to the UI: the play icon
        // follows the playing flag, and the waveform follows position and completion.
        audioController = AudioHelper(
            tag = TAG,
            onStateChanged = { playing ->
                // 更新播放按钮图标
                binding.btnPlay.setImageResource(
                    if (playing) android.R.drawable.ic_media_pause 
                    else R.drawable.ic_play_arrow
                )
            },
            onProgress = { position, duration ->
                if (duration > 0) {
                    // Maps playback to a 0..1 fraction, so 1500 ms of 6000 ms gives 0.25. The
                    // duration guard keeps a zero duration from producing a NaN or infinite
                    // fraction.
                    val progress = position.toFloat() / duration.toFloat()
                    binding.audioWaveformView.setProgress(progress)
                }
            },
            onCompletion = {
                binding.audioWaveformView.setProgress(0f)
            }
        )
    }
    
    private fun requestAudioDuration() {
        // Seeking is bound only inside this callback, so the waveform finishes loading before
        // drags can reach the player.
        binding.audioWaveformView.loadAudio(audioPath) { success, durationMs ->
            // 如果无法获取时长，尝试用 MediaPlayer 加载音频
            if (!success) {
                try {
                    val mp = MediaPlayer()
                    mp.setDataSource(audioPath)
                    mp.prepare()
                    mp.release()
                } catch (e: Exception) {
                    Logger.error(TAG, "获取音频时长失败: ${e.message}")
                }
            }
            
            // Runs after both the success and the failure path, so seeking is enabled even when no
            // duration was obtained.
            bindSeekBar()
        }
    }
    
    /**
     * 绑定进度条事件
     * 支持音频拖动定位播放
     */
    private fun bindSeekBar() {
        // Changes with fromUser false are ignored, so only user drags are forwarded; while
        // audioController is null the safe call skips them.
        binding.audioWaveformView.setOnProgressChanged { progress, fromUser ->
            if (fromUser) {
                // 用户拖动进度条，调用 AudioHelper 的精确定位方法
                audioController?.seekToPercent(progress)
            }
        }
    }
    
    private fun bindClickListeners() {
        // 返回按钮：关闭弹窗
        binding.btnBack.setOnClickListener {
            // Back runs onBackClick before dismissing, but Re-upload dismisses first. Both give
            // the caller the same callback.
            onBackClick()
            dismiss()
        }
        
        // 播放按钮：播放/暂停
        binding.btnPlay.setOnClickListener {
            togglePlayback()
        }
        
        // Upload to Locket 按钮：上传音频
        binding.btnUploadToLocket.setOnClickListener {
            Logger.info(TAG, "用户点击Upload to Locket")
            // startUpload ignores repeated taps while a job is still active.
            startUpload()
        }
        
        // Re-upload 按钮：关闭弹窗，重新录制
        binding.btnReUpload.setOnClickListener {
            Logger.info(TAG, "用户点击Re-upload")
            dismiss()
            onBackClick()
        }
    }
    
    private fun togglePlayback() {
        // The controller is null when the file check failed or after detach, and then a tap does
        // nothing.
        val controller = audioController ?: return
        if (controller.isPlaying()) {
            controller.pause()
        } else {
            try {
                // Every state that is not playing, paused included, goes through load(audioPath).
                // Exceptions are caught here and shown as a toast instead of escaping the click
                // handler.
                controller.load(audioPath)
            } catch (e: Exception) {
                Logger.error(TAG, "播放失败: ${e.message}")
                ToastUtils.showShort(context, "播放失败")
            }
        }
    }
    
    // ======== 上传流程 ========
    
    /**
     * 开始上传流程
     */
    private fun startUpload() {
        // Only an active job blocks a new upload; a completed or cancelled job lets the user start
        // again.
        if (uploadJob?.isActive == true) {
            Logger.warn(TAG, "上传任务已在进行中")
            return
        }
        
        // The scope is created here and is not tied to the dialog. The Job is kept only so
        // onDetachedFromWindow can cancel it, and that reaches just the code inside this
        // coroutine.
        uploadJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                Logger.info(TAG, "=== 开始音频上传流程 ===")
                
                // 禁用按钮
                disableActions("准备上传...")
                
                // 1. 读取音频文件字节
                val audioFile = File(audioPath)
                // The file is checked again because it may have been removed after the dialog
                // opened; the buttons are re-enabled before returning.
                if (!audioFile.exists()) {
                    enableActions()
                    ToastUtils.showShort(context, "音频文件不存在")
                    return@launch
                }
                // The whole file is read into memory on the IO dispatcher, keeping the main thread
                // free during the read.
                val audioBytes = withContext(Dispatchers.IO) { audioFile.readBytes() }
                
                // 2. 上传到七牛云
                disableActions("上传到云端...")
                val qiNiuToken = uploadBytesToQiNiu(audioBytes)
                
                // Null or empty here covers a token failure, a timeout, an upload error, an empty
                // key and any caught exception.
                if (qiNiuToken.isNullOrEmpty()) {
                    enableActions()
                    ToastUtils.showShort(context, "上传失败") 
                    return@launch
                }
                
                // 3. 保存音频URL到后台
                disableActions("保存到后台...")
                // This call returns right after it subscribes, so the coroutine ends here while
                // saving, syncing and reloading carry on in Rx callbacks that the Job cannot
                // cancel.
                saveAudioToServer(qiNiuToken)
                
            } catch (e: CancellationException) {
                enableActions()
                Logger.warn(TAG, "上传被取消")
            } catch (e: Exception) {
                enableActions()
                Logger.error(TAG, "上传失败: ${e.message}")
                ToastUtils.showShort(context, "上传失败: ${e.message}") 
            }
        }
    }
    
    /**
     * 上传音频字节到七牛云
     */
    private suspend fun uploadBytesToQiNiu(audioBytes: ByteArray): String? = withContext(Dispatchers.IO) {
        // Any exception inside the body is logged and turned into a null result instead of
        // propagating to startUpload.
        try {
            Logger.info(TAG, "开始上传音频到七牛云，大小: ${audioBytes.size} bytes")
            
            // 1. 获取七牛云token
            val tokenDeferred = CompletableDeferred<GetQiNiuToken?>()
            // The subscription is made on the main dispatcher, and results are observed on the
            // Android main thread.
            withContext(Dispatchers.Main) {
                ApiClient.greetingCardApi
                    .getQiNiuToken(2, "locket")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                        override fun onNext(response: HttpBaseBean<GetQiNiuToken>?) {
                            if (response?.data != null) {
                                Logger.info(TAG, "获取七牛云token成功")
                                tokenDeferred.complete(response.data)
                            } else {
                                Logger.error(TAG, "七牛云token响应数据为空")
                                tokenDeferred.complete(null)
                            }
                        }
                        
                        override fun onCompleted() {}
                        override fun onError(e: Throwable?) {
                            Logger.error(TAG, "获取七牛云token失败: ${e?.message}")
                            tokenDeferred.complete(null)
                        }
                    })
            }
            
            // Waits at most 30000 ms (30 seconds). A timeout and a null completion both take the
            // elvis branch, which returns null from uploadBytesToQiNiu without trying the upload.
            val token = withTimeoutOrNull(30000) {
                tokenDeferred.await()
            } ?: run {
                Logger.error(TAG, "获取七牛云token超时或失败")
                return@withContext null
            }
            
            // 2. 上传字节到七牛云
            val uploadDeferred = CompletableDeferred<String?>()
            // The bytes go out as one form part named file. The millisecond suffix in the file
            // name gives uploads started at different moments different names.
            val requestBody = audioBytes.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val fileName = "lct09_audio_${System.currentTimeMillis()}.mp3"
            val filePart = MultipartBody.Part.createFormData("file", fileName, requestBody)
            
            withContext(Dispatchers.Main) {
                // The token's filePath and upToken are sent as separate request-body parts beside
                // the file part.
                val pathRequestBody = token.filePath.toRequestBody()
                val upTokenRequestBody = token.upToken.toRequestBody()
                ApiClient.qiniuUploadApi
                    .uploadFile(filePart, pathRequestBody, upTokenRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<QiNiuResponse>() {
                        override fun onNext(response: QiNiuResponse?) {
                            // A null or empty key completes with null. Otherwise the key string
                            // becomes the result that startUpload passes to saveAudioToServer as
                            // the audio URL.
                            if (response?.key.isNullOrEmpty()) {
                                Logger.error(TAG, "七牛云返回URL为空")
                                uploadDeferred.complete(null)
                            } else {
                                Logger.info(TAG, "七牛云上传成功: ${response?.key}")
                                uploadDeferred.complete(response?.key.toString())
                            }
                        }
                        
                        override fun onCompleted() {}
                        override fun onError(e: Throwable?) {
                            Logger.error(TAG, "七牛云上传失败: ${e?.message}")
                            uploadDeferred.complete(null)
                        }
                    })
            }
            
            // A second 30-second wait, so the whole function can block about 60 seconds. A timeout
            // yields null, just like a failed upload.
            withTimeoutOrNull(30000) { uploadDeferred.await() }
            
        } catch (e: Exception) {
            Logger.error(TAG, "上传到七牛云异常: ${e.message}")
            null
        }
    }
    
    /**
     * 保存音频URL到服务器
     */
    private fun saveAudioToServer(audioUrl: String) {
        // Any exception thrown while building or subscribing re-enables the buttons and shows a
        // toast; the same happens in onError.
        try {
            Logger.info(TAG, "保存音频到后台: $audioUrl")
            
            // 获取当前设备的 locketId
            val locketId = MmkvPrefs.getString(context, "paired_ble_adress", "")
            
            // 保存音频
            ApiClient.locketApi
                .saveLocket(locketId, audioUrl, 1, "", 0, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<HttpBaseBean<JsonObject>>() {
                    // Any onNext counts as saved, whatever the response holds, and moves straight
                    // to the device sync.
                    override fun onNext(response: HttpBaseBean<JsonObject>?) {
                        Logger.info(TAG, "音频保存到后台成功")
                        syncAudioToDevice()
                    }
                    
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        enableActions()
                        Logger.error(TAG, "保存音频到后台失败: ${e?.message}")
                        ToastUtils.showShort(context, "保存失败")
                    }
                })
                
        } catch (e: Exception) {
            enableActions()
            Logger.error(TAG, "保存音频到后台异常: ${e.message}")
            ToastUtils.showShort(context, "保存失败")
        }
    }
    
    /**
     * 同步音频到固件设备
     */
    private fun syncAudioToDevice() {
        try {
            Logger.info(TAG, "同步音频到固件")
            // Sets the buttons disabled again; they stay so until this request ends.
            disableActions("同步到设备...")
            
            val locketId = ""
            
            // 调用同步音频接口
            ApiClient.locketApi
                .setIssue(locketId, "is_audio_issue")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<HttpBaseBean<JsonObject>>() {
                    override fun onNext(response: HttpBaseBean<JsonObject>?) {
                        // The buttons are re-enabled before loadLocketData, which then closes the
                        // dialog.
                        enableActions()
                        Logger.info(TAG, "音频同步到固件成功")
                        ToastUtils.showShort(context, "上传并同步成功")
                        loadLocketData()
                    }
                    
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        enableActions()
                        Logger.error(TAG, "同步音频到固件失败: ${e?.message}")
                        ToastUtils.showShort(context, "同步失败")
                    }
                })
                
        } catch (e: Exception) {
            enableActions()
            Logger.error(TAG, "同步音频到固件异常: ${e.message}")
            ToastUtils.showShort(context, "同步失败")
        }
    }
    
    /**
     * Every path here (no stored address, onNext, onError, a thrown exception) ends with
     * onUploadComplete followed by dismiss, so the dialog closes no matter how the reload goes.
     */
    private fun loadLocketData() {
        // 获取LocketData并通过事件通知更新UI
        try {
            val macAddress = MmkvPrefs.getString(context, "paired_ble_adress", "")
            if (macAddress.isEmpty()) {
                Logger.warn(TAG, "MAC地址为空，无法加载LocketData")
                onUploadComplete()
                dismiss()
                return
            }

            ApiClient.locketApi
                .getLocket(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<HttpBaseBean<LocketData>>() {
                    override fun onNext(response: HttpBaseBean<LocketData>?) {
                        try {
                            val locketData = response?.data
                            // copy changes only localAudioUri to the local recording path and
                            // keeps every field returned by the server.
                            if (locketData != null) {
                                // 创建合并后的LocketData
                                val mergedLocketData = locketData.copy(
                                    localAudioUri = audioPath
                                )
                                
                                // 通过事件发送更新LocketData成功的消息
                                postUploadCompleteEvent(mergedLocketData)
                                Logger.info(TAG, "音频上传完成事件已发送: audio_url=${mergedLocketData.audio_url}, localAudioUri=${mergedLocketData.localAudioUri}")
                            } else {
                                // With null data no event is sent, but the dialog still reports
                                // completion and closes below.
                                Logger.warn(TAG, "LocketData为空")
                            }
                        } catch (e: Exception) {
                            Logger.error(TAG, "处理LocketData失败: ${e.message}")
                        }
                        
                        // 关闭弹窗
                        onUploadComplete()
                        dismiss()
                    }

                    override fun onCompleted() {}

                    override fun onError(e: Throwable?) {
                        Logger.error(TAG, "加载LocketData失败: ${e?.message}")
                        // 即使加载失败也关闭弹窗
                        onUploadComplete()
                        dismiss()
                    }
                })
        } catch (e: Exception) {
            Logger.error(TAG, "加载LocketData异常: ${e.message}")
            onUploadComplete()
            dismiss()
        }
    }
    
    /**
     * 发送音频上传完成事件
     * 将LocketData通过事件发送出去
     */
    private fun postUploadCompleteEvent(mergedLocketData: LocketData) {
        try {
            // A failure to post is only logged, so the caller in loadLocketData still goes on to
            // close the dialog.
            EventBus.onPostReceived("E_LOCKET_AUDIO_UPLOAD_COMPLETE", LocketAudioUploadEventData(mergedLocketData))
            Logger.info(TAG, "发送音频上传完成事件: locket_id=${mergedLocketData.locket_id}, audio_url=${mergedLocketData.audio_url}, localAudioUri=${mergedLocketData.localAudioUri}")
        } catch (e: Exception) {
            Logger.error(TAG, "发送音频上传完成事件失败: ${e.message}")
        }
    }
    
    /**
     * Only the upload and re-upload buttons are disabled; back and play stay usable during an
     * upload.
     */
    private fun disableActions(message: String) {
        binding.btnUploadToLocket.isEnabled = false
        binding.btnReUpload.isEnabled = false
    }
    
    private fun enableActions() {
        binding.btnUploadToLocket.isEnabled = true
        binding.btnReUpload.isEnabled = true
    }
    
    /**
     * Clearing audioController makes later play and seek calls do nothing. Cancelling uploadJob
     * stops only the coroutine part; Rx requests already started keep running and can still call
     * onUploadComplete and dismiss.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 停止音频播放
        audioController?.stop()
        audioController = null
        // 取消上传任务
        uploadJob?.cancel()
    }
}
