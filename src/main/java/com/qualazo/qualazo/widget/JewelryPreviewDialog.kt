/*
 * Shows a full-screen preview of one locket's images or video and sends it to the connected
 * jewelry through a local, history or redelivery flow, chosen by the entity's source. A companion
 * factory builds the dialog around a LocketHistoryEntity. onCreate inflates the view, shows the
 * media and starts encoding that media to PAR bytes in the background, so the flows can await the
 * result instead of encoding again. Tapping upload runs one flow inside dialogScope, and each flow
 * moves the UploadState machine through updateState, which also sets the buttons, loading dialog,
 * progress animation, cancelability and keep-screen-on flag. Every flow that reaches sync ends in
 * syncToFirmware, which hands the PAR bytes to the transfer task and then marks the backend
 * record. dismiss releases the player, Glide targets and processor, then cancels dialogScope,
 * which stops any precomputation or flow still suspended.
 */
package com.qualazo.qualazo.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.jalvovo.framework.annotation.EventInject
import com.jalvovo.framework.event.EventBus
import com.jalvovo.framework.event.EventData
import com.jalvovo.framework.event.SubscriberListener
import com.jalvovo.framework.event.TaskType
import com.qualazo.qualazo.R
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.bean.LocketMediaUploadEventData
import com.qualazo.qualazo.data.db.LocketHistoryEntity
import com.qualazo.qualazo.data.db.LocketRepository
import com.qualazo.qualazo.utils.AppUtils
import com.qualazo.qualazo.utils.ByteUtils
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.ToastUtils
import com.qualazo.qualazo.utils.await
import app.binding.DialogJewelryPreviewBinding
import app.jewelry.JewelryManager
import app.jewelry.JewelryState
import app.jewelry.ParImageProcessor
import common.Logger
import com.qualazo.library.util.ext.click
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import rx.schedulers.Schedulers
import toast.CustomToast
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume

/**
 * The constructor is private, so instances come only from the companion factories. entity is a var
 * because the flows replace it with copies carrying the saved locketId, md5 or PAR path.
 */
class JewelryPreviewDialog private constructor(
    context: Context,
    private var entity: LocketHistoryEntity
) : BaseFullScreenDialog(context), SubscriberListener {

    // ==================== 内部状态 ====================

    /** 上传状态机 */
    enum class UploadState {
        /**
         * States move forward as UPLOADING, SAVING, SYNCING, then SUCCESS or ERROR. The history
         * flow enters at SAVING and the redelivery flow at SYNCING, and only IDLE, ERROR and
         * SUCCESS let the dialog be closed.
         */
        IDLE,       // 初始状态
        UPLOADING,  // 上传存储中
        SAVING,     // 保存后台中
        SYNCING,    // 固件同步中
        SUCCESS,    // 上传成功
        ERROR       // 上传失败
    }

    // ==================== 全局变量 ====================

    private lateinit var binding: DialogJewelryPreviewBinding
    /**
     * Created on first use, so a repository is obtained only when a flow or a PAR cache update
     * needs one.
     */
    private val repository: LocketRepository by lazy {
        LocketRepository.getInstance(context)
    }

    /**
     * Glide request targets released when the dialog closes; dismiss clears each one with Glide
     * and empties the list while holding the list's own monitor.
     */
    private val pendingGlideTargets = mutableListOf<FutureTarget<*>>()

    // 状态管理
    private var currentState: UploadState = UploadState.IDLE

    // PAR处理
    internal var parProcessor: ParImageProcessor? = null
    /**
     * Set in onCreate whenever there is local media, and left null otherwise. The three flows
     * await it, so the encoding that began while the user looked at the preview is reused.
     */
    private var preComputedParDeferred: Deferred<ByteArray?>? = null

    // 协程作用域
    private val dialogScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // UI组件
    private var loadingDialog: LoadingDialog? = null
    private var lowBatteryDialog: CommonMiddleDialog? = null

    // 回调
    private var cropResultDialog: CropResultDialog? = null

    companion object JewelryPreviewDialogCompanion {
        /**
         * Log tag shared by every Logger call in the dialog.
         */
        private const val TAG = "JewelryPreviewDialog"

        /**
         * 创建本地预览Dialog
         */
        fun createLocal(
            context: Context,
            localUris: List<String>,
            type: String,
            isAiCreate: Boolean = false,
            cropResultDialog: CropResultDialog? = null
        ): JewelryPreviewDialog {
            // The new entity has empty user, device and locket ids and an empty mediaUrisMd5;
            // processLocalUpload fills these only after the backend save. The URI list is stored
            // as one comma-joined string and isAiCreate as 1 or 0.
            val entity = LocketHistoryEntity(
                userId = "",
                macAddress = "",
                locketId = "",
                type = type,
                localUris = localUris.joinToString(","),
                remoteUrls = "",
                mediaUrisMd5 = "",
                isAiCreate = if (isAiCreate) 1 else 0,
                source = "LOCAL"
            )
            // The crop dialog is kept so that a successful flow can close it along with this one.
            return JewelryPreviewDialog(context, entity).apply {
                this.cropResultDialog = cropResultDialog
            }
        }

        /**
         * 创建历史预览Dialog
         */
        fun createHistory(context: Context, entity: LocketHistoryEntity): JewelryPreviewDialog {
            // startUploadProcess switches on the source tag set here and picks processHistory.
            return JewelryPreviewDialog(context, entity.copy(source = "HISTORY"))
        }

        /**
         * 创建重新下发预览Dialog
         */
        fun createRedelivery(context: Context, entity: LocketHistoryEntity): JewelryPreviewDialog {
            // Tagged REDELIVERY so the upload button goes straight to firmware sync with the
            // entity's existing locketId.
            return JewelryPreviewDialog(context, entity.copy(source = "REDELIVERY"))
        }
    }

    // ==================== 生命周期方法 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the binding must exist before setupViews and displayMedia touch views.
        // initializeServices must create the PAR processor before startParPreComputation runs,
        // because the encoders call parProcessor?. and yield null without it.
        super.onCreate(savedInstanceState)


        // 初始化binding
        binding = DialogJewelryPreviewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // 边到边显示
        enableEdgeToEdge(binding.root)

        // 初始化服务
        initializeServices()

        // 设置视图
        setupViews()

        // 展示媒体
        displayMedia()

        // 预计算PAR数据
        startParPreComputation()
    }

    /**
     * Playback follows the dialog's visibility: it resumes here and pauses in onStop, so a video
     * preview does not play while the dialog is hidden.
     */
    override fun onStart() {
        super.onStart()
        binding.jewelryFrameView.resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        binding.jewelryFrameView.pausePlayback()
    }

    /**
     * Called by the back button and at the end of each successful flow. The loading dialog is
     * closed first so it cannot outlive this one. Cancelling dialogScope afterwards stops
     * precomputation and any flow at its next suspension point. Any exception during cleanup is
     * only logged.
     */
    override fun dismiss() {
        try {
            // 清理资源
            dismissLoadingDialog()
            binding.jewelryFrameView.pausePlayback()
            binding.jewelryFrameView.releaseResources()
            synchronized(pendingGlideTargets) {
                pendingGlideTargets.forEach { target ->
                    try {
                        // A failure to clear one target is ignored, so the remaining targets are
                        // still cleared.
                        Glide.with(context).clear(target)
                    } catch (_: Exception) {
                    }
                }
                pendingGlideTargets.clear()
            }

            // 清理PAR数据

            parProcessor = null
            // 取消所有协程
            dialogScope.cancel()

            super.dismiss()
        } catch (e: Exception) {
            Logger.error(TAG, "关闭对话框异常: ${e.message}")
        }
    }

    // ==================== 服务初始化 ====================

    private fun initializeServices() {
        // 初始化PAR处理器
        parProcessor = ParImageProcessor(context)
    }

    // ==================== UI初始化 ====================

    private fun setupViews() {
        // Starts in IDLE so the button shows the upload label and the dialog stays closable until
        // the user starts a flow.
        updateState(UploadState.IDLE)

        // 上传按钮点击
        binding.btnUploadProgress.click {
            // Checks run in order. No connection shows a toast; otherwise a battery level below 20
            // opens the low-battery dialog. Either one ends the tap before any state change.
            if (!JewelryManager.getInstance().isConnected()) {
                ToastUtils.showToast(QualaZoApplication.appContext,
                    AppUtils.getStringRes(R.string.error_jewelry_connect), Toast.LENGTH_SHORT)
                return@click
            }else  if (JewelryState.getInstance().getBattery() < 20 ){
                showLowBatteryDialog()
                return@click
            }

            // Taps during UPLOADING, SAVING or SYNCING are ignored, so at most one flow runs at a
            // time. ERROR allows a retry with the same entity.
            if (currentState == UploadState.IDLE || currentState == UploadState.ERROR) {
                startUploadProcess()
            }
        }

        // 返回按钮点击
        binding.btnBack.click {
            handleBackClick()
        }
    }

    private fun handleBackClick() {
        if (!canDismissNow()) {
            return
        }
        dismiss()
    }

    /**
     * Uses the same three states that updateState uses to make the dialog cancelable. Both the
     * back button and onBackPressed go through this check, so neither can leave a running flow.
     */
    private fun canDismissNow(): Boolean {
        return currentState == UploadState.IDLE ||
            currentState == UploadState.ERROR ||
            currentState == UploadState.SUCCESS
    }

    /**
     * 展示媒体（图片或视频）
     */
    private fun displayMedia() {
        val mediaUris = getPreviewMediaUris()
        // Returns without clearing the frame view when there is nothing to show.
        if (mediaUris.isEmpty()) {
            Logger.warn(TAG, "无可展示媒体")
            return
        }

        binding.jewelryFrameView.clearContent()
        // A video shows only the last URI, while images pass the whole list.
        if (isVideo()) {
            // 视频模式
            mediaUris.lastOrNull()?.let { displayVideoMedia(it) }
        } else {
            // 图片模式
            displayImageMedia(mediaUris)
        }
    }

    /**
     * Every flow and the precomputation read media from the entity's local URIs, never from its
     * remote URLs.
     */
    private fun getPreviewMediaUris(): List<String> {
        return entity.localUriList
    }

    /**
     * 展示视频媒体
     */
    private fun displayVideoMedia(videoUri: String) {
        binding.jewelryFrameView.setMedia(listOf(videoUri), true)
        Logger.info(TAG, "显示视频: $videoUri")
    }

    /**
     * 展示图片
     */
    private fun displayImageMedia(imageUris: List<String>) {
        binding.jewelryFrameView.setMedia(imageUris, false)
        Logger.info(TAG, "显示图片: count=${imageUris.size}")
    }

    // ==================== 核心主流程 ====================

    /**
     * 开始上传流程（统一入口）
     */
    private fun startUploadProcess() {
        Logger.info(TAG, "=== 开始上传流程, source=${entity.source} ===")

        // The flow runs on dialogScope's main dispatcher, and its helpers switch to IO. Any
        // exception thrown by a flow ends in ERROR, which turns the button into a retry. Any
        // source other than HISTORY or REDELIVERY, including LOCAL, takes the local path.
        dialogScope.launch {
            try {
                when (entity.source) {
                    "HISTORY" -> processHistory()
                    "REDELIVERY" -> processRedelivery()
                    else -> processLocalUpload()
                }
            } catch (e: Exception) {
                Logger.error(TAG, "上传流程异常: ${e.message}")
                updateState(UploadState.ERROR)
            }
        }
    }

    /**
     * 本地新记忆上传流程
     */
    private suspend fun processLocalUpload() {
        // The local flow uploads and encodes, saves to the backend, writes local history and then
        // syncs to the device. Each failed step sets ERROR and stops the flow.
        val mediaUris = getPreviewMediaUris()
        if (mediaUris.isEmpty()) {
            updateState(UploadState.ERROR)
            return
        }

        updateState(UploadState.UPLOADING)

        // 并行：上传七牛云 + (若无预计算PAR则)本地PAR生成
        val uploadDeferred = dialogScope.async(Dispatchers.IO) { uploadToQiNiu() }
        val parDeferred = preComputedParDeferred ?: dialogScope.async(Dispatchers.IO) {
            convertMediaToParData(mediaUris)
        }

        // 等待上传完成
        val qiniuUrls = uploadDeferred.await()
        if (qiniuUrls.isNullOrEmpty()) {
            updateState(UploadState.ERROR)
            return
        }

        // PAR数据
        val parData = parDeferred.await()
        // Without PAR bytes there is nothing to send to the device, so the flow stops before it
        // creates a backend record.
        if (parData == null) {
            updateState(UploadState.ERROR)
            return
        }

        // 保存到后台
        updateState(UploadState.SAVING)
        // The backend record is created from the uploaded URLs. A null or empty locketId stops the
        // flow before anything is written to the local repository.
        val locketId = saveToBackend(qiniuUrls)
        if (locketId.isNullOrEmpty()) {
            updateState(UploadState.ERROR)
            return
        }

        // 复制本地媒体文件到统一缓存目录
        val cachedUris = cacheMediaToUnifiedDir(mediaUris, qiniuUrls)
        val finalUris = cachedUris.ifEmpty { emptyList() }

        // 写入本地历史
        val mediaUrisMd5 = LocketHistoryEntity.md5(qiniuUrls.joinToString(","))
        repository.insertLocket(
            locketId,
            entity.type,
            finalUris,
            qiniuUrls,
            isAiCreate(),
            false,
            "",
            "LOCAL",
            true
        )
        entity = repository.loadLocketByMd5(mediaUrisMd5) ?: entity.copy(
            locketId = locketId,
            mediaUrisMd5 = mediaUrisMd5
        )

        // 同步固件
        updateState(UploadState.SYNCING)
        // A sync failure still posts the completion event here, since by now the record exists
        // locally and on the backend. The history and redelivery flows do not post on failure.
        val syncSuccess = syncToFirmware(mediaUris, locketId, parData)
        if (!syncSuccess) {
            updateState(UploadState.ERROR)
            sendUploadCompleteEvent()
            return
        }

        updateState(UploadState.SUCCESS)
        sendUploadCompleteEvent()

        // 完成
        CustomToast.show(R.string.upload_success)
        // dismiss cancels dialogScope, which owns this coroutine. The next line still runs because
        // it has no suspension point where the cancellation could take effect.
        dismiss()
        cropResultDialog?.dismiss()
    }

    /**
     * 历史下发流程
     */
    private suspend fun processHistory() {
        // The history flow reuses the stored remoteUrls, skips the upload and asks the backend for
        // a new locketId.
        val remoteUrls = entity.remoteUrls
        val localUris = getPreviewMediaUris()

        if (TextUtils.isEmpty(remoteUrls) || localUris.isEmpty()) {
            updateState(UploadState.ERROR)
            return
        }

        updateState(UploadState.SAVING)

        // 重新下发记忆（后台保存）
        val locketId = saveToBackendForHistory(entity.remoteUrls)
        if (locketId.isNullOrEmpty()) {
            updateState(UploadState.ERROR)
            return
        }

        repository.updateLocketId(entity.mediaUrisMd5, locketId)
        repository.deleteLocket(entity.mediaUrisMd5)

        // 同步固件
        updateState(UploadState.SYNCING)

        // Awaits the precomputed bytes when precomputation started. A null result makes
        // syncToFirmware encode again behind a loading dialog.
        val parData = preComputedParDeferred?.await()
        val syncSuccess = syncToFirmware(localUris, locketId, parData)

        if (!syncSuccess) {
            updateState(UploadState.ERROR)
            return
        }
        updateState(UploadState.SUCCESS)
        sendUploadCompleteEvent()

        // 完成
        CustomToast.show(R.string.upload_success)
        dismiss()
        cropResultDialog?.dismiss()
    }

    /**
     * 重新下发流程
     */
    private suspend fun processRedelivery() {
        // Redelivery skips both the upload and the backend save, and syncs with the locketId the
        // entity already carries.
        val localUris = getPreviewMediaUris()

        if (localUris.isEmpty()) {
            updateState(UploadState.ERROR)
            return
        }

        updateState(UploadState.SYNCING)

        // 直接同步固件
        val parData = preComputedParDeferred?.await()
        val syncSuccess = syncToFirmware(localUris, entity.locketId, parData)

        if (!syncSuccess) {
            updateState(UploadState.ERROR)
            return
        }

        updateState(UploadState.SUCCESS)
        sendUploadCompleteEvent()

        // 完成
        CustomToast.show(R.string.upload_success)
        dismiss()
        cropResultDialog?.dismiss()
    }

    /**
     * 发送上传完成事件
     */
    private fun sendUploadCompleteEvent() {
        // Posted with a default-constructed payload, so subscribers learn that a send completed
        // but not which record it was.
        EventBus.onPostReceived("E_LOCKET_MEDIA_UPLOAD_COMPLETE", LocketMediaUploadEventData())
    }

    // ==================== 上传逻辑 ====================

    /**
     * 上传到七牛云
     */
    private suspend fun uploadToQiNiu(): List<String>? {
        // Picks one of three upload shapes: a video's first URI with media type 3, every URI of a
        // multi-image entry, or a single image's first URI with media type 1. Null means failure,
        // whether from empty media, unreadable bytes or an exception.
        return withContext(Dispatchers.IO) {
            try {
                val mediaUris = getPreviewMediaUris()
                if (mediaUris.isEmpty()) return@withContext null

                when {
                    isVideo() -> {
                        // 视频上传
                        val fileBytes = prepareMediaBytes(mediaUris.first())
                            ?: return@withContext null
                        val videoUrl = uploadBytesToQiNiu(fileBytes, 3)
                        videoUrl?.let { listOf(it) }
                    }

                    isLongImage() -> {
                        // 多图上传
                        uploadMultipleImages(mediaUris)
                    }

                    else -> {
                        // 单图上传
                        val fileBytes = prepareMediaBytes(mediaUris.first())
                            ?: return@withContext null
                        val imageUrl = uploadBytesToQiNiu(fileBytes, 1)
                        imageUrl?.let { listOf(it) }
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "上传到七牛云失败: ${e.message}")
                null
            }
        }
    }

    /**
     * 准备媒体数据
     */
    internal suspend fun prepareMediaBytes(uri: String): ByteArray? {
        return withContext(Dispatchers.IO) {
            when {
                isLocalPath(uri) -> readFileBytes(uri)
                isContentUri(uri) -> readFromContentUri(uri)
                isRemoteUrl(uri) -> {
                    val localPath = getVideoLocalPath(uri) ?: return@withContext null
                    readFileBytes(localPath)
                }
                else -> {
                    Logger.error(TAG, "未知URI类型: $uri")
                    null
                }
            }
        }
    }

    /**
     * 获取视频本地路径
     */
    private suspend fun getVideoLocalPath(uriString: String): String? {
        return withContext(Dispatchers.IO) {
            videoLocalPathTask(uriString)
        }
    }

    /**
     * 上传字节数据到七牛云
     */
    internal suspend fun uploadBytesToQiNiu(
        fileBytes: ByteArray,
        mediaType: Int
    ): String? {
        return withContext(Dispatchers.IO) {
            try {
                // The token request and the upload run in UploadMediaToQiNiuTask; null is the only
                // failure signal callers check.
                UploadMediaToQiNiuTask(mediaType, fileBytes)()
            } catch (e: Exception) {
                Logger.error(TAG, "上传到七牛云失败: ${e.message}")
                null
            }
        }
    }

    /**
     * A URI whose bytes cannot be read is skipped, but a failed upload of a readable one aborts
     * the whole batch with null. With three URIs and the second unreadable, the result holds two
     * URLs; with none readable, it is null.
     */
    private suspend fun uploadMultipleImages(imageUris: List<String>): List<String>? {
        return withContext(Dispatchers.IO) {
            try {
                val uploadedUrls = mutableListOf<String>()
                for (uri in imageUris) {
                    val fileBytes = prepareMediaBytes(uri) ?: continue
                    val imageUrl = uploadBytesToQiNiu(fileBytes, 1)
                    if (imageUrl.isNullOrEmpty()) {
                        return@withContext null
                    }
                    uploadedUrls.add(imageUrl)
                }
                if (uploadedUrls.isEmpty()) null else uploadedUrls
            } catch (e: Exception) {
                Logger.error(TAG, "批量上传到七牛云失败: ${e.message}")
                null
            }
        }
    }

    /**
     * 复制本地媒体到统一缓存目录
     *
     * @param localUris 本地URI列表
     * @param remoteUrls 远程URL列表
     * @return 复制后的URI列表
     */
    private suspend fun cacheMediaToUnifiedDir(
        localUris: List<String>,
        remoteUrls: List<String>
    ): List<String> {
        // Runs CacheLocalMediaTask on IO with both lists and this dialog. Its result becomes the
        // URI list stored in local history.
        return withContext(Dispatchers.IO) {
            CacheLocalMediaTask(localUris, remoteUrls, this@JewelryPreviewDialog)()
        }
    }

    /**
     * 保存到后台
     */
    private suspend fun saveToBackend(remoteUrls: List<String>): String? {
        return withContext(Dispatchers.IO) {
            // A null or empty result counts as a failed save in processLocalUpload.
            saveToBackendTask(remoteUrls)
        }
    }

    /**
     * 历史下发：保存到后台，返回记忆ID
     */
    private suspend fun saveToBackendForHistory(remoteUrls: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                // The paired device address comes from MmkvPrefs and falls back to an empty
                // string. mediaType is 3 for video and 1 otherwise, the same values uploadToQiNiu
                // uses.
                val bleAddress = MmkvPrefs.getString(context, "paired_ble_adress", "")
                val mediaType = if (isVideo()) 3 else 1
                val aiCreate = if (isAiCreate()) 1 else 0
                val bean = ApiClient.locketApi
                    .saveLocket(bleAddress, "", 0, remoteUrls, mediaType, aiCreate, 1)
                    .subscribeOn(Schedulers.io())
                    .await()
                // Success needs both a response and errorCode 0, and locket_id read from the
                // response data may still be null. On any other response, the backend's errorMsg
                // is toasted on the main thread and null is returned.
                if (bean != null && bean.errorCode == 0) {
                    val data = bean.data
                    return@withContext data?.get("locket_id")?.asString
                }
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(QualaZoApplication.appContext, bean?.errorMsg, Toast.LENGTH_SHORT)
                }
                null
            } catch (e: Exception) {
                Logger.error(TAG, "历史下发保存后台异常: ${e.message}")
                null
            }
        }
    }

    // ==================== PAR转换逻辑 ====================

    /**
     * 将预计算得到的 PAR 数据写入本地缓存，并绑定到当前 Locket 条目，避免重复转换
     */
    internal suspend fun cacheParDataIfNeeded(parData: ByteArray?) {
        // Null or empty bytes are ignored, leaving the entity's PAR path as it was.
        if (parData == null || parData.isEmpty()) return
        try {
            // The file name comes from the MD5 of the PAR bytes, each byte written as two
            // uppercase hex digits (0x0A becomes 0A). Identical bytes therefore map to the same
            // file, and an existing file is not rewritten.
            val md5 = ByteUtils.md5(parData).joinToString("") { "%02X".format(it) }
            val parFile = File(context.cacheDir, "lct_par_$md5.bin")
            if (!parFile.exists()) {
                FileOutputStream(parFile).use { it.write(parData) }
            }
            // The path is stored on the entity even before an md5 exists, but the repository is
            // updated only once mediaUrisMd5 is known. In the local flow, precomputation sets only
            // the entity, and the later call from syncToFirmware writes the path to the database.
            entity = entity.copy(localParPath = parFile.absolutePath)
            if (entity.mediaUrisMd5.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    repository.updateParPath(entity.mediaUrisMd5, parFile.absolutePath)
                }
            }
            Logger.info(TAG, "缓存PAR数据: ${parFile.absolutePath}")
        } catch (e: Exception) {
            // A caching failure is only logged; the PAR bytes the caller already holds are still
            // used.
            Logger.error(TAG, "缓存PAR数据失败: ${e.message}")
        }
    }

    /**
     * 媒体转PAR数据
     */
    internal suspend fun convertMediaToParData(mediaUris: List<String>): ByteArray? {
        // Reuses the cached PAR file when the entity points to an existing non-empty one, which
        // makes a repeat conversion after precomputation a file read. Otherwise a video encodes
        // its first URI, more than one image is encoded as a long image, and a single image is
        // encoded alone. An empty list makes first() throw, and the catch returns null.
        return withContext(Dispatchers.IO) {
            try {
                // 优先使用本地缓存PAR，避免重复转换
                if (entity.localParPath.isNotEmpty()) {
                    val file = File(entity.localParPath)
                    if (file.exists() && file.length() > 0) {
                        Logger.info(TAG, "复用本地PAR文件: ${entity.localParPath}")
                        return@withContext file.readBytes()
                    }
                }

                when {
                    isVideo() -> {
                        convertVideoToParData(mediaUris.first())
                    }
                    mediaUris.size > 1 -> {
                        convertMultiImageToParData(mediaUris)
                    }
                    else -> {
                        convertSingleImageToParData(mediaUris.first())
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "转换PAR数据失败: ${e.message}")
                null
            }
        }
    }

    /**
     * 单图转PAR（完整流程）
     */
    private suspend fun convertSingleImageToParData(uri: String): ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                // The bitmap is recycled right after encoding, so parProcessor must be finished
                // with it when encodeSingleBitmap returns. A null processor yields null bytes,
                // which the caching step ignores.
                val bitmap = loadBitmap(uri)
                if (bitmap == null) {
                    Logger.error(TAG, "加载图片失败: $uri")
                    return@withContext null
                }

                val parData = parProcessor?.encodeSingleBitmap(bitmap)

                bitmap.recycle()

                // 写入缓存文件，供后续重复下发/同步使用
                cacheParDataIfNeeded(parData)

                parData
            } catch (e: Exception) {
                Logger.error(TAG, "单图PAR转换失败: ${e.message}")
                null
            }
        }
    }

    /**
     * 视频转PAR（完整流程）
     */
    private suspend fun convertVideoToParData(uri: String): ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                // Encoding works from a local file path, so a URI that cannot be resolved to one
                // fails the conversion.
                val videoPath = getVideoLocalPath(uri)
                if (videoPath == null) {
                    Logger.error(TAG, "获取视频路径失败: $uri")
                    return@withContext null
                }

                val parData = parProcessor?.encodeVideo(videoPath)
                // 同步缓存PAR文件，避免重复编码
                cacheParDataIfNeeded(parData)
                parData
            } catch (e: Exception) {
                Logger.error(TAG, "视频PAR转换失败: ${e.message}")
                null
            }
        }
    }

    /**
     * 多图PAR转换
     */
    private suspend fun convertMultiImageToParData(imageUrls: List<String>): ByteArray? {
        return withContext(Dispatchers.IO) {
            // Images that fail to load are dropped, and the long image is built from the rest.
            // Unlike the single-image and video paths, this result is not written to the PAR cache
            // file. Exceptions propagate to convertMediaToParData, which turns them into null.
            parProcessor?.encodeLongImage(imageUrls.mapNotNull { loadBitmap(it) })
        }
    }

    /**
     * 加载Bitmap
     */
    internal suspend fun loadBitmap(uri: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            loadBitmapTask(uri)
        }
    }

    /**
     * 启动PAR预计算
     */
    private fun startParPreComputation() {
        // Nothing starts for an empty URI list, which leaves preComputedParDeferred null. The
        // flows then either stop on empty media or encode inside syncToFirmware.
        val mediaUris = getPreviewMediaUris()
        if (mediaUris.isEmpty()) return

        // Runs in dialogScope, so dismiss cancels it. The SupervisorJob keeps a failure here from
        // cancelling a running flow, and convertMediaToParData already maps exceptions to null.
        preComputedParDeferred = dialogScope.async(Dispatchers.IO) {
            convertMediaToParData(mediaUris)
        }
    }

    // ==================== 固件同步 ====================

    /**
     * 同步到固件
     * @param mediaUrls 媒体URL列表
     * @param locketId 后台返回的记忆ID
     * @param preComputedParData 预计算的PAR数据（可选）
     */
    private suspend fun syncToFirmware(
        mediaUrls: List<String>,
        locketId: String,
        preComputedParData: ByteArray? = null
    ): Boolean {
        // Works in two steps: obtain the PAR bytes, then send them. Only after a successful
        // transfer is the backend record for locketId marked. Any failure returns false, and the
        // exception path also resets the progress bar to 0.
        try {
            Logger.info(TAG, "=== 开始固件同步 ===")
            
            // 第一步：获取PAR数据（复用已有的）
            val parData: ByteArray? = if (preComputedParData != null) {
                // 直接使用预计算的PAR数据
                Logger.info(TAG, "使用已有PAR数据，大小: ${preComputedParData.size} bytes")
                // Caching the precomputed bytes again binds the PAR path to the repository row,
                // now that mediaUrisMd5 may be set.
                cacheParDataIfNeeded(preComputedParData)
                preComputedParData
            } else {
                // 如果没有预计算的数据，重新转换
                if (parProcessor == null) {
                    Logger.error(TAG, "PAR处理器未初始化")
                    return false
                }
                
                Logger.info(TAG, "媒体类型: ${if (isVideo()) "视频" else if (mediaUrls.size > 1) "多图" else "单图"}, URL数量: ${mediaUrls.size}")
                
                // The loading dialog covers only this fallback encode, and both exits below close
                // it.
                withContext(Dispatchers.Main) {
                    showLoadingDialog()
                }
                
                val converted = convertMediaToParData(mediaUrls)
                if (converted == null) {
                    withContext(Dispatchers.Main) {
                        dismissLoadingDialog()
                    }
                    return false
                }
                
                Logger.info(TAG, "✅ PAR数据转换成功，大小: ${converted.size} bytes")
                converted
            }
            
            // 第一步完成：隐藏loading弹窗
            withContext(Dispatchers.Main) {
                // Closed on both branches, even though the precomputed branch never opened it.
                // Progress starts at 0 for the transfer.
                dismissLoadingDialog()
                updateSyncProgress(0, "") // 重置进度
            }
            
            // 第二步：传输PAR数据到固件
            val transferSuccess = transferParDataToFirmware(parData)
            // Returning here ends the sync without marking the backend record.
            if (!transferSuccess) {
                return false
            }
            
            Logger.info(TAG, "✅ 固件同步完成")
            
            withContext(Dispatchers.Main) {
                updateSyncProgress(100, "")
            }
            
            // 标记后台同步状态
            markBackendSyncStatus(locketId)
            
            return true
        } catch (exception: Exception) {
            Logger.error(TAG, "固件同步失败: ${exception.message}")
            withContext(Dispatchers.Main) {
                updateSyncProgress(0, "同步失败: ${exception.message}")
            }
        }
        return false
    }

    /**
     * 传输PAR数据到固件
     */
    private suspend fun transferParDataToFirmware(parData: ByteArray?): Boolean {
        // Null bytes give false without starting the transfer task. The task runs on the main
        // dispatcher and receives this dialog as its second argument.
        return withContext(Dispatchers.Main) { parData != null && SendBleParamsTask(parData, this@JewelryPreviewDialog)() }
    }

    /**
     * 更新同步进度（UI）
     */
    internal fun updateSyncProgress(progress: Int, message: String) {
        // The animation takes a 0 to 1 fraction, so 45 becomes 0.45f. Out-of-range values are
        // clamped first: 150 shows as 1.0f and -5 as 0f.
        val clamped = progress.coerceIn(0, 100)
        binding.lavUploadProgress.progress = clamped / 100f
    }

    internal fun showBluetoothDisconnectedDialog() {
        // Builds a fresh notice on each call. Its only button closes that notice and leaves the
        // upload state unchanged.
        val dialog = CommonMiddleDialog(context)
        dialog.setInfoRes(R.string.locket_upload_failed_bluetooth)
        dialog.setSureButton(AppUtils.getStringRes(R.string.i_know)) {
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * 标记后台同步状态
     */
    private suspend fun markBackendSyncStatus(locketId: String) {

        withContext(Dispatchers.Main) {
            // markBackendStatus runs on the main dispatcher, and syncToFirmware returns true only
            // after it completes.
            markBackendStatus(locketId)
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 更新状态
     */
    private fun updateState(newState: UploadState) {
        currentState = newState

        // Every flow changes state only through this method, which maps each state to its UI.
        when (newState) {
            UploadState.IDLE -> {
                // IDLE and ERROR both restore the upload and back buttons; ERROR relabels the
                // upload button as a retry.
                dismissLoadingDialog()

                hideLottieProgress()
                applyPrimaryUploadButton(R.string.locket_put_memory)
                binding.btnBack.visibility = View.VISIBLE
            }

            UploadState.UPLOADING,
            UploadState.SAVING -> {
                // The empty message only matters when the loading dialog is first created, because
                // showLoadingDialog reuses an existing instance.
                showLoadingDialog("")
                binding.btnBack.visibility = View.GONE
            }

            UploadState.SYNCING -> {
                dismissLoadingDialog()
                // During SYNCING the button is hidden and the Lottie view shows progress instead.
                // Only a later IDLE or ERROR makes the button visible again.
                binding.btnUploadProgress.visibility = View.GONE
                prepareLottieForProgress()
            }

            // SUCCESS leaves the upload button hidden from SYNCING, and the flow dismisses the
            // dialog right after.
            UploadState.SUCCESS -> {

                hideLottieProgress()
            }

            UploadState.ERROR -> {

                hideLottieProgress()
                applyPrimaryUploadButton(R.string.reupload)
                binding.btnBack.visibility = View.VISIBLE
            }
        }

        // Uses the same rule as canDismissNow. While a flow runs, the dialog ignores outside
        // touches and back presses and keeps the screen on; the flag is cleared once the dialog
        // becomes closable again.
        val canDismiss = newState == UploadState.IDLE ||
                newState == UploadState.ERROR ||
                newState == UploadState.SUCCESS
        setCanceledOnTouchOutside(canDismiss)
        setCancelable(canDismiss)
        if (canDismiss) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * 显示Loading对话框
     */
    private fun showLoadingDialog(msg: String = "") {
        // An existing instance is reused. Because dismissLoadingDialog drops the reference, the
        // next show after a dismissal creates a new dialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context, msg)
        }
        loadingDialog?.show()
    }

    private fun showLowBatteryDialog(){
        val dialog = CommonMiddleDialog(context)
        dialog.setInfoRes(R.string.locket_battery_too_low)
        // Acknowledging the notice moves the state to ERROR, which shows the button with the retry
        // label.
        dialog.setSureButton(AppUtils.getStringRes(R.string.i_know)) {
            dismissLoadingDialog()
            dialog.dismiss()
            updateState(UploadState.ERROR)
        }
        dialog.show()
    }

    /**
     * 关闭Loading对话框
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun prepareLottieForProgress() {

        // Resets the view to a stopped animation at frame 0 with no repeat, so updateSyncProgress
        // sets the frame directly.
        binding.lavUploadProgress.apply {
            visibility = View.VISIBLE
            cancelAnimation()
            repeatCount = 0
            progress = 0f
        }
    }

    private fun hideLottieProgress() {

        binding.lavUploadProgress.apply {
            cancelAnimation()
            visibility = View.GONE
        }
    }

    private fun applyPrimaryUploadButton(textRes: Int) {
        // Makes the button visible and enabled with the given label.
        binding.btnUploadProgress.apply {
            visibility = View.VISIBLE
            setText(textRes)
            isEnabled = true
        }
    }

    /**
     * 是否为视频
     */
    internal fun isVideo(): Boolean {
        // Type "3" marks a video, the same value used as the video media type in uploads.
        return entity.type == "3"
    }

    /**
     * 是否为AI创作
     */
    internal fun isAiCreate(): Boolean {
        return entity.isAiCreate == 1
    }

    /**
     * 是否为长图
     */
    private fun isLongImage(): Boolean {
        // More than one URI that is not a video counts as a long image; convertMediaToParData uses
        // the same size check.
        return !isVideo() && getPreviewMediaUris().size > 1
    }

    // ==================== 数据类型转换支持 ====================

    private fun isLocalPath(uri: String): Boolean = uri.startsWith("/")

    /** content:// and file:// URIs are both read through the content resolver. */
    private fun isContentUri(uri: String): Boolean = uri.startsWith("content://") || uri.startsWith("file://")

    private fun isRemoteUrl(uri: String): Boolean = uri.startsWith("http://") || uri.startsWith("https://")

    private fun readFromContentUri(uri: String): ByteArray? = try {
        // A null stream from openInputStream becomes null here, and exceptions are logged and also
        // return null.
        context.contentResolver.openInputStream(android.net.Uri.parse(uri))?.use { it.readBytes() }
    } catch (e: Exception) {
        Logger.error(TAG, "读取URI失败: ${e.message}")
        null
    }

    /**
     * 读取文件字节数据
     */
    internal fun readFileBytes(filePath: String): ByteArray? {
        return try {
            val file = File(filePath)
            // A missing file returns null rather than throwing, so callers treat absent and
            // unreadable files alike.
            if (file.exists()) {
                file.readBytes()
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error(TAG, "读取文件失败: ${e.message}")
            null
        }
    }

    // ==================== 其他支持方法 ====================

    override fun onBackPressed() {
        // Same guard as the back button, in addition to the setCancelable call in updateState.
        if (!canDismissNow()) {
            return
        }
        super.onBackPressed()
    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_STATUS_CHANGE", runThread = TaskType.UI)
    fun notifyJewelryState(data: EventData?) {
        // Runs on the UI thread. Only a null payload while the device reports online closes a
        // showing low-battery dialog; any other payload is ignored.
        if (data == null ){
            if (JewelryState.getInstance().isOnline ){
                if( lowBatteryDialog != null && lowBatteryDialog?.isShowing == true){
                    lowBatteryDialog?.dismiss()
                }

            }
        }

    }

    override fun onEventException(
        message: String?,
        data: EventData?,
        e: Throwable?
    ) {

    }
}
