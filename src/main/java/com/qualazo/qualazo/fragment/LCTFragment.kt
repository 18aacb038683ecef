/*
 * Shows the media currently assigned to the paired device and lets the user replace it, delete it,
 * or pick or record audio. When the view is created, the paired id is read from MmkvPrefs and the
 * server record is requested. processServerData keys the record by an MD5 of its host-stripped
 * URLs. It then reuses the matching database row and cached files or downloads them, and hands the
 * result to displayCurrentMedia through currentEntity. New media follows one path: the selection
 * dialog, then the gallery picker, the recorder or the text-to-image screen, then a crop screen
 * whose result arrives in onActivityResult, and finally CropResultDialog. View access goes through
 * the nullable _binding, which exists only between onCreateView and onDestroyView; late callbacks
 * reach it through withBinding.
 */
package com.qualazo.qualazo.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.jalvovo.framework.annotation.EventInject
import com.jalvovo.framework.annotation.InjectUtils
import com.jalvovo.framework.event.EventData
import com.jalvovo.framework.event.SubscriberListener
import com.jalvovo.framework.event.TaskType
import com.qualazo.qualazo.R
import com.qualazo.qualazo.activity.LctTextToImageActivity
import com.qualazo.qualazo.activity.LocketHistoryActivity
import com.qualazo.qualazo.activity.SimpleVideoCropActivity
import com.qualazo.qualazo.activity.WebViewActivity
import com.qualazo.qualazo.bean.LocketData
import com.qualazo.qualazo.bean.LocketMediaUploadEventData
import com.qualazo.qualazo.ble.LctFileTransferManager
import com.qualazo.qualazo.data.db.LocketHistoryEntity
import com.qualazo.qualazo.data.db.LocketRepository
import com.qualazo.qualazo.record.RecorderConfig
import com.qualazo.qualazo.utils.AppUtils
import com.qualazo.qualazo.utils.AudioHelper
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.PermissionHelper
import com.qualazo.qualazo.utils.PictureCropperActivity
import com.qualazo.qualazo.utils.PictureSelectUtil
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.ToastUtils
import com.qualazo.qualazo.widget.ImagePreviewDialog
import com.qualazo.qualazo.widget.AudioPreviewUploadDialog
import com.qualazo.qualazo.widget.AudioRecordDialog
import com.qualazo.qualazo.widget.BottomActionDialog
import com.qualazo.qualazo.widget.CommonMiddleDialog
import com.qualazo.qualazo.widget.CropResultDialog
import com.qualazo.qualazo.widget.JewelryPreviewDialog
import app.binding.LctHomeBinding
import imaging.ImageProcessor
import app.jewelry.JewelryManager
import common.Logger
import com.qualazo.library.util.ext.click
import extensions.loadImageRes
import extensions.setUnderlineText
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class LCTFragment : BaseFragment(), SubscriberListener {

    companion object {
        private const val TAG = "LCTFragment"
        /**
         * Video crop uses this constant, while image crop and text-to-image use the literals 2002
         * and 2003 in onActivityResult, so all three values must stay distinct.
         */
        private const val REQUEST_CODE_VIDEO_CROP = 1001

        /** Media type values for locket */
        private const val LOCKET_TYPE_IMAGE = "1"

        /**
         * These type strings are compared with LocketHistoryEntity.type; only the video value
         * switches display to video playback, and the image value is the default when the server
         * sends no type.
         */
        private const val LOCKET_TYPE_AUDIO = "2"
        private const val LOCKET_TYPE_VIDEO = "3"

        /** 七牛云域名 */
        private const val QINIU_IMAGE_HOST = "https://image.jewelry.example/"

        /** 录像机配置 tag */
        private const val RECORDER_CONFIG_TAG = "lct_video_recorder"
    }

    /**
     * Non-null only from onCreateView until the end of onDestroyView; the binding getter throws
     * outside that window, so code that can run later must use withBinding.
     */
    private var _binding: LctHomeBinding? = null
    private val binding get() = _binding!!
    /**
     * Limits the unsynced-record dialog to once per fragment instance, however often server data
     * is reprocessed.
     */
    private var hasShownUnsyncedDialog = false
    /**
     * Lazy, so the first access must happen while the fragment is attached; requireContext throws
     * otherwise.
     */
    private val repository by lazy { LocketRepository.getInstance(requireContext()) }
    /**
     * Set by processServerData and the media upload event, cleared by showEmptyState.
     * displayCurrentMedia, the selection dialog's delete row and deleteMedia all read it.
     */
    var currentEntity: LocketHistoryEntity? = null

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires; a null uri (picker cancelled) is ignored.
     */
    private val audioPickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { handleAudioSelectionResult(it) }
        }

    // ========== 音频播放相关 ==========
    private var audioHelper: AudioHelper? = null

    /** 当前音频的本地路径 */
    private var audioPath: String? = null
    /** 通过 AudioHelper 准备好的音频路径 */
    private var preparedAudioPath: String? = null
    /** 当前音频时长 */
    private var audioDurationMs: Int = 0

    // ========== 裁剪结果对话框 ==========
    private var currentCropResultDialog: CropResultDialog? = null

    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    fun onEventShow(data: EventData?) {
        // Re-applies the status bar appearance each time the host activity reports it is shown.
        activity?.let { EdgeToEdgeUtils.setStatusBarContentDark(it, false) }
    }

    @EventInject(eventType = "E_LOCKET_AUDIO_UPLOAD_COMPLETE", runThread = TaskType.UI)
    fun onLocketAudioUploadComplete(data: EventData?) {
        handleLocketAudioUploadComplete(data)
    }

    @EventInject(eventType = "E_LOCKET_MEDIA_UPLOAD_COMPLETE", runThread = TaskType.UI)
    fun onLocketMediaUploadComplete(data: EventData?) {
        handleLocketMediaUploadComplete(data)
    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_STATUS_CHANGE", runThread = TaskType.UI)
    fun notifyJewelryState(data: EventData?) {
        refreshJewState()
    }

    /**
     * Exceptions thrown by the event handlers above are swallowed here without logging.
     */
    override fun onEventException(
            eventType: String?,
            data: EventData?,
            throwable: Throwable?
    ) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with injectUnregisterListenerAll in onDestroy, or the bus keeps a
        // reference to this fragment.
        InjectUtils.injectOnlyEvent(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = LctHomeBinding.inflate(inflater, container, false)
        // _binding is already assigned, so the withBinding call inside refreshJewState reaches the
        // new views.
        refreshJewState()
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        InjectUtils.injectUnregisterListenerAll(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 释放媒体视图资源
        binding.layoutJewelryDisplay.releaseResources()
        stopAudio()
        audioHelper?.release()
        audioHelper = null
        // 清理录像机回调，防止泄漏
        try {
            // Builds a config with the same tag recordMedia uses before unregistering; a failure
            // is logged and teardown continues.
            RecorderConfig(RECORDER_CONFIG_TAG).unregisterCallback()
        } catch (e: Exception) {
            Logger.error(TAG, "清理RecorderConfig失败: ${e.message}")
            e.printStackTrace()
        }

        // 清理ImageProcessor资源，避免内存泄漏
        try {
            // Failure is logged as a warning so that _binding is still cleared below.
            ImageProcessor.getInstance().release()
        } catch (e: Exception) {
            Logger.warn(TAG, "清理ImageProcessor资源异常: ${e.message}")
            e.printStackTrace()
        }

        // Cleared last because every step above still reads views through binding.
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs RESULT_OK; cancelled or failed screens fall through and nothing
        // changes.
        if (requestCode == REQUEST_CODE_VIDEO_CROP && resultCode == Activity.RESULT_OK) {
            // 视频裁剪结果：输出路径可能是 content/file URI，也可能是普通文件路径
            val outputPath = data?.getStringExtra("extra_output_path")
            if (outputPath != null) {
                val uri =
                        if (!outputPath.startsWith("content://") && !outputPath.startsWith("file://")) {
                            AppUtils.getFileUri(requireContext(), File(outputPath))
                        } else {
                            Uri.parse(outputPath)
                        }
                handleCroppedMediaResult(uri, true)
            }
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // 图片裁剪结果
            val croppedUri = data?.data
            if (croppedUri != null) {
                handleCroppedMediaResult(croppedUri, false)
            }
        } else if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            // 文字生成图片结果
            val resultUri = data?.getStringExtra("extra_result_uri")
            if (!resultUri.isNullOrEmpty()) {
                val uri = Uri.parse(resultUri)
                handleCroppedMediaResult(uri, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets and listeners are set up first, then the audio helper. The server load and the
        // pending-AI-task check run last because they can show dialogs or media over the finished
        // layout.
        setupEdgeToEdgeInsets()
        initViews()
        initAudioHelper()
        loadLocketDataFromServer()
        checkPendingAiTask()
    }

    override fun onResume() {
        super.onResume()
        // Clicks on the history button are blocked for 500 ms after each resume. The re-enable
        // goes through withBinding because the view may be destroyed before the delay ends.
        withBinding { binding ->
            // 短暂禁用历史按钮点击
            binding.ivHelp.isClickable = false
            binding.ivHelp.postDelayed({ withBinding { it.ivHelp.isClickable = true } }, 500)
            // Paired with pausePlayback in onPause so video display only runs while the fragment
            // is resumed.
            binding.layoutJewelryDisplay.resumePlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        withBinding { it.layoutJewelryDisplay.pausePlayback() }
        // Stopping, not pausing, clears preparedAudioPath, so the next play tap after returning
        // loads the file again.
        stopAudio()
    }

    private fun refreshJewState() {
        // Event handlers can call this while detached, so it returns early without an activity.
        if (activity == null) return
        withBinding { it.notifyTopBlackLayout.refreshConnectState() }
        activity?.let { EdgeToEdgeUtils.setStatusBarContentDark(it, false) }
    }

    private fun setupEdgeToEdgeInsets() {
        EdgeToEdgeUtils.setupTopInsets(binding.notifyTopBlackLayout)
        EdgeToEdgeUtils.setupBottomInsetsForLoveHomeAct(binding.scrollContainer)
    }

    private fun initViews() {
        setUploadDescriptionText()
        initListener()
    }

    /** 初始化 AudioHelper */
    private fun initAudioHelper() {
        // The callbacks read binding directly. The helper is released and dropped in onDestroyView
        // before _binding is nulled.
        audioHelper = AudioHelper(
                TAG,
                onStateChanged = { isPlaying ->
                    binding.btnPlayAudio.setImageResource(
                            if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
                    )
                    showAudioAnimation(isPlaying)
                },
                onProgress = { current, total ->
                    audioDurationMs = total
                    if (total > 0) {
                        // Example: current 1500 of total 3000 gives 0.5; coerceIn caps the value
                        // at 1 if the position overshoots the total.
                        binding.audioWaveformView.setProgress((current.toFloat() / total).coerceIn(0f, 1f))
                    }
                    updateAudioDuration(current)
                },
                onCompletion = {
                    preparedAudioPath = null
                    binding.audioWaveformView.setProgress(0f)
                    updateAudioDuration(0)
                },
                onVolumeLevel = { volumeLevel ->
                    if (binding.audioWaveView.visibility == View.VISIBLE) {
                        binding.audioWaveView.setVolumeLevel(volumeLevel)
                    }
                }
        )
    }

    private fun initListener() {
        // The cast button, the floating click area and the center image all open the same media
        // selection dialog.
        binding.tvCast.click { showMediaSelectionDialog() }

        binding.addAudioIv.click { showAudioSelectDialog() }

        binding.btnPlayAudio.click { toggleAudioPlayback() }

        binding.btnDeleteAudio.click { deleteAudioFromDevice() }

        // 音频播放开关监听
        binding.switchAudioPlaybackPlayer.setOnCheckedChangeListener { _, isChecked ->
            syncAudioPlaybackSettingToBackend(isChecked)
        }

        // 扩大说明文案点击区域
        ClickUtils.expandClickArea(binding.tvGuide, 30)

        binding.tvGuide.click {
            activity?.let { act ->
                WebViewActivity.startWithOptions(
                        act,
                        ApiClient.getHelpUrl(22),
                        false,
                        false,
                        getString(R.string.lct_learn_123),
                        ""
                )
            }
        }

        // 历史记录按钮
        binding.ivHelp.click {
            startActivity(Intent(requireContext(), LocketHistoryActivity::class.java))
        }

        // 悬浮按钮 - 选择图片（与中心图片点击行为相同）
        binding.layoutMediaClickArea.click { showMediaSelectionDialog() }

        // 中心内容图片点击
        binding.layoutJewelryDisplay.setOnContentClickListener { showMediaSelectionDialog() }
    }

    /** 从服务器加载项链数据（获取媒体列表） */
    private fun loadLocketDataFromServer() {
        // Without a saved paired id no request is made and the view keeps its initial content.
        val deviceId = MmkvPrefs.getString(requireContext(), "paired_ble_adress", "")
        if (deviceId.isEmpty()) return

        // 调用项链列表接口，获取媒体列表和状态
        val owner = viewLifecycleOwner
        launchRequest(ApiClient.locketApi.getLocket(deviceId)) { serverData ->
            owner.lifecycleScope.launch { processServerData(serverData) }
        }
    }

    /** 处理服务器返回的媒体数据 显示当前媒体 */
    suspend fun processServerData(serverData: LocketData?) {
        // The whole body runs on IO and switches to Main only for view work. Every
        // return@withContext leaves this block, which is also the end of the function.
        withContext(Dispatchers.IO) {
            if (serverData == null) {
                withContext(Dispatchers.Main) { showEmptyState() }
                return@withContext
            }

            val remoteUrls = serverData.dst_url

            if (remoteUrls.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { showEmptyState() }
                return@withContext
            }

            // 计算 fullUrls 和 relativeUrls
            val fullUrls = remoteUrls
            // Example: a URL made of QINIU_IMAGE_HOST followed by a/b.jpg becomes a/b.jpg; cache
            // keys use these relative forms.
            val relativeUrls = remoteUrls.map { stripQiniuHost(it) }

            // 生成 MD5 用于本地缓存验证
            val remoteMd5 = LocketHistoryEntity.md5(relativeUrls.joinToString(","))

            // 查询本地数据库是否有相同 MD5 的缓存
            val existingEntity = repository.loadLocketByMd5(remoteMd5)

            // 检查本地路径是否存在
            val originalLocalPaths = existingEntity?.localUriList ?: emptyList()
            // Blank entries are skipped rather than counted as missing.
            val missingFiles = originalLocalPaths.filter { it.isNotBlank() && !File(it).exists() }
            // 缓存有效条件：数据库有记录 且 所有本地文件都存在
            val shouldDownload = !(originalLocalPaths.isNotEmpty() && missingFiles.isEmpty())

            Logger.debug(
                    TAG,
                    "缓存检查: md5=$remoteMd5, 本地=${originalLocalPaths.size}个, 缺失=${missingFiles.size}个, 需下载=$shouldDownload"
            )

            // 获取本地文件路径（使用已有缓存或重新下载）
            val finalLocalPaths =
                    if (shouldDownload) {
                        // Any download failure yields an empty list; the function then shows the
                        // empty state and returns before touching the database.
                        val downloaded = downloadRemoteMedia(fullUrls, relativeUrls)
                        if (downloaded.isEmpty()) {
                            withContext(Dispatchers.Main) { showEmptyState() }
                            return@withContext
                        }
                        downloaded
                    } else {
                        originalLocalPaths
                    }

            val entityToUse =
                    if (existingEntity != null) {
                        // 有记录：需要时更新本地文件列表
                        if (shouldDownload) {
                            repository.updateLocalUris(remoteMd5, finalLocalPaths)
                        }
                        // deleteLocket marks this row the active one (it deletes nothing). Re-read
                        // so the displayed entity carries any local paths updated above.
                        repository.deleteLocket(remoteMd5)
                        // If the re-read finds nothing, the row loaded earlier is shown instead.
                        repository.loadLocketByMd5(remoteMd5) ?: existingEntity
                    } else {
                        // 无记录：插入新记录后重新查询
                        val locketId = serverData.locket_id ?: ""
                        val type = serverData.type ?: LOCKET_TYPE_IMAGE
                        val isAiCreate = serverData.is_ai_create == 1
                        val isGift = serverData.is_gift == 1

                        repository.insertLocket(
                                locketId,
                                type,
                                finalLocalPaths,
                                relativeUrls,
                                isAiCreate,
                                isGift,
                                "",
                                "REDELIVERY",
                                true
                        )
                        // The newly stored row is re-read by remoteMd5; a null result ends up as
                        // the empty state in displayCurrentMedia.
                        repository.loadLocketByMd5(remoteMd5)
                    }

            withContext(Dispatchers.Main) {
                currentEntity = entityToUse
                displayCurrentMedia()
                // 如果 is_dst_issue == 0, 显示未同步弹窗
                val isUnsynced = serverData.is_dst_issue == "0"
                if (isUnsynced && entityToUse != null) {
                    showRedeliveryDialog(entityToUse)
                }
            }
        }
    }

    /** 显示当前媒体 */
    fun displayCurrentMedia() {
        // Runs on the main thread and reads only currentEntity, so callers set that field first.
        val entity = currentEntity
        val localPaths = entity?.localUriList ?: emptyList()
        // 检查是否有可用的本地媒体
        if (localPaths.isEmpty()) {
            showEmptyState()
            return
        }

        // 过滤出实际存在的本地文件
        val validPaths = localPaths.filter { path ->
            val exists = path.isNotBlank() && File(path).let { it.exists() && it.length() > 0 }
            if (!exists && path.isNotBlank()) {
                Logger.warn(TAG, "本地文件不存在，需要重新下载: $path")
            }
            exists
        }

        // 如果本地文件都不存在，重新从服务器获取
        if (validPaths.isEmpty()) {
            Logger.warn(TAG, "所有本地文件都不存在，重新加载服务器数据")
            // Reloading goes back through processServerData, which sees the missing files and
            // downloads them again.
            loadLocketDataFromServer()
            return
        }

        // 判断是否是视频
        val isVideo = entity?.type == LOCKET_TYPE_VIDEO

        // 显示媒体
        binding.layoutJewelryDisplay.setMedia(validPaths, isVideo)
    }

    /** 无媒体时显示添加提示 */
    private fun showEmptyState() {
        // Clearing the entity also hides the delete row the next time the selection dialog opens.
        currentEntity = null
        binding.layoutJewelryDisplay.clearContent()
        loadImageRes(binding.layoutJewelryDisplay.getImageView(), R.drawable.ic_add_locket)
    }

    /** 设置说明文案 */
    private fun setUploadDescriptionText() {
        val text = resources.getString(R.string.locket_upload_guide)
        setUnderlineText(binding.tvGuide, text)
    }

    /** 下载缺失的媒体文件到本地缓存
     * @param fullUrls 完整的七牛云URL列表
     * @param relativeUrls 相对路径URL列表（用于计算缓存文件名）
     * @return 本地文件路径列表 */
    private suspend fun downloadRemoteMedia(
            fullUrls: List<String>,
            relativeUrls: List<String>
    ): List<String> = withContext(Dispatchers.IO) {
        // processServerData builds both lists from the same source, so they only differ when
        // another caller passes mismatched lists.
        if (fullUrls.size != relativeUrls.size) {
            Logger.error(TAG, "fullUrls与relativeUrls数量不匹配")
            return@withContext emptyList()
        }

        val localUris = mutableListOf<String>()
        fullUrls.forEachIndexed { index, url ->
            try {
                // 根据相对路径生成固定的文件名（用于缓存判断）
                val relativePath = relativeUrls[index]
                val md5 = LocketHistoryEntity.md5(relativePath)
                // The cache name depends only on the relative path, so the same relative path
                // always maps to the same file in cacheDir.
                val cacheFile = File(requireContext().cacheDir, "lct_media_$md5")

                // 如果文件已存在，直接使用
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    Logger.debug(TAG, "媒体已缓存: ${cacheFile.name}")
                    localUris.add(cacheFile.absolutePath)
                    return@forEachIndexed
                }

                // 下载文件
                Logger.debug(TAG, "开始下载: $url")
                val target =
                        Glide.with(requireContext())
                                .asFile()
                                .load(url)
                                .submit()
                // get() blocks until Glide finishes. This is allowed only because the block runs
                // on Dispatchers.IO; Glide rejects the blocking get on the main thread.
                val file = target.get()

                // 复制到目标文件
                Glide.with(requireContext()).clear(target)
                // overwrite = true replaces a zero-length leftover from an earlier attempt.
                file.copyTo(cacheFile, overwrite = true)
                Logger.debug(TAG, "下载完成: ${cacheFile.name}")
                localUris.add(cacheFile.absolutePath)
            } catch (e: Exception) {
                Logger.error(TAG, "下载媒体失败: $url, ${e.message}")
                // One failed URL discards the whole result. Files already copied stay in cacheDir,
                // and the next attempt reuses them through the existence check above.
                return@withContext emptyList()
            }
        }
        return@withContext localUris
    }

    /** 处理中心项链上传完成事件 */
    private fun handleLocketMediaUploadComplete(data: EventData?) {
        // Other event payloads are ignored, as are events that arrive after the view is destroyed.
        if (data !is LocketMediaUploadEventData) return
        if (_binding == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            // The displayed entity is replaced with the row returned by loadLocket, not with the
            // event's payload.
            currentEntity = repository.loadLocket()
            displayCurrentMedia()
        }
    }

    /** 处理音频上传完成事件 */
    private fun handleLocketAudioUploadComplete(data: EventData?) {

    }

    // ========== 选择图片/视频相关 ==========
    private fun selectFromGallery() {
        // Photos and videos are both allowed and cropped to 320×320; the callback passes the
        // result straight to the crop-result dialog.
        PictureSelectUtil.createFromFragment(this)
                .allowVideo()
                .withCrop()
                .setOutputSize(320, 320)
                .setCropCallback { imageOrVideoUri, isVideo -> handleCroppedMediaResult(imageOrVideoUri!!, isVideo) }
                .launch()
    }

    private fun recordMedia() {
        // The fixed tag lets onDestroyView unregister the callback through a config with the same
        // tag.
        val config = RecorderConfig(RECORDER_CONFIG_TAG)
        config.setWithAudio(false)
        config.setShowPreview(false)
        config.setKeepOriginal(true)
        config.setHeight(320)
        config.setWidth(320)
        // 52428800 bytes is 50 × 1024 × 1024; the maximum recording duration is 5000 ms, five
        // seconds.
        config.setMaxSize(52428800)
        config.setMaxDuration(5000L)
        // A null captured path, such as after a cancelled capture, is only logged.
        config.registerCallback { capturedPath, _ ->
            Logger.debug(TAG, "拍摄完成: $capturedPath")
            if (capturedPath != null) {
                handleCapturedMedia(capturedPath)
            }
        }
        config.launch(requireContext())
    }

    private fun showMediaSelectionDialog() {
        val dialog = BottomActionDialog(requireContext())
        dialog.applyTheme()

        // The same layout is reused by showAudioSelectDialog, which relabels the two shared rows
        // and does not touch the text or delete rows.
        val content =
                View.inflate(requireContext(), R.layout.dialog_inside_pic_lct, null)
                        as LinearLayout
        dialog.setContent(content)

        // 选择照片
        val pickPhoto = content.findViewById<TextView>(R.id.pic_album_tv)
        pickPhoto.text = getString(R.string.select_form_album)
        pickPhoto.click {
            selectFromGallery()
            dialog.dismiss()
        }

        // 录制媒体（照片/视频）
        val recordMediaView = content.findViewById<TextView>(R.id.pic_camera_tv)
        recordMediaView.text = getString(R.string.locket_take_photo_or_video)
        recordMediaView.click {
            recordMedia()
            dialog.dismiss()
        }

        // 文字生成图片
        content.findViewById<View>(R.id.lineText).visibility = View.VISIBLE
        content.findViewById<View>(R.id.llText).visibility = View.VISIBLE
        val createText = content.findViewById<TextView>(R.id.pic_text_tv)
        createText?.let {
            it.click {
                createTextMedia()
                dialog.dismiss()
            }
        }

        // 删除媒体
        if (currentEntity != null) {
            val hasMedia = currentEntity?.remoteUrls?.isNotEmpty() == true
            if (hasMedia) {
                content.findViewById<View>(R.id.lineDel).visibility = View.VISIBLE
                content.findViewById<View>(R.id.llDel).apply {
                    visibility = View.VISIBLE
                    this.click {
                        deleteMediaDialog()
                        dialog.dismiss()
                    }
                }
            }
        }

        dialog.show()
    }
    // 删除媒体的确认弹窗
    private fun deleteMediaDialog() {
        // CommonMiddleDialog needs the activity, so the dialog is skipped when the fragment is
        // detached.
        activity ?: return
        val dialog = CommonMiddleDialog(activity)
        dialog.setCancelText(R.string.cancel)
        dialog.setMessage(com.qualazo.qualazo.R.string.locket_delete_confirm)
        dialog.setConfirmButton(com.qualazo.qualazo.R.string.confirm) {
            deleteMedia()
            dialog.dismiss()
        }
        dialog.show()
    }
    // 有服务器记录时调用删除接口
    private fun deleteMedia() {
        // 如果有服务器数据，调用删除接口
        val entity = currentEntity
        // Server deletion needs a non-empty locketId; rows stored without a server id fall through
        // to the toast.
        if (entity != null && entity.locketId.isNotEmpty()) {
            syncDeleteMediaToBackend()
            return
        }

        // 没有可删除的媒体时提示
        ToastUtils.showShort(requireContext(), "没有可删除的媒体")
    }
    // 处理裁剪后的媒体
    private fun handleCroppedMediaResult(croppedUri: Uri, isVideo: Boolean) {
        // 显示裁剪结果对话框
        showCropResultDialog(croppedUri, isVideo)
    }
    // 显示裁剪结果对话框
    private fun showCropResultDialog(croppedUri: Uri, isVideo: Boolean) {
        // 如果已有 CropResultDialog 在显示，复用它：更新媒体 URI 和内容，不销毁重建
        if (currentCropResultDialog?.isShowing() == true) {
            currentCropResultDialog?.updateMedia(croppedUri, isVideo)
            return
        }

        // 创建 CropResultDialog
        val dialog = CropResultDialog.create(requireContext(), croppedUri, isVideo)
        // The reference is kept after dismissal; the isShowing check above decides whether it is
        // reused.
        currentCropResultDialog = dialog

        // 重新从相册选择
        dialog.setOnReselectListener {
            selectFromGallery()
        }

        // 重新拍摄
        dialog.setOnRecordListener {
            recordMedia()
        }
        // 生成文字图片
        dialog.setOnTextListener {
            createTextMedia()
        }

        dialog.show()
    }
    private fun createTextMedia() {
        // The generated image returns in onActivityResult under 2003 as the extra_result_uri
        // string.
        startActivityForResult(
                Intent(requireContext(), LctTextToImageActivity::class.java),
                2003
        )
    }

    /**
     * 处理拍摄结果：视频交给 SimpleVideoCropActivity 裁剪，图片交给 PictureCropperActivity 裁剪。
     */
    private fun handleCapturedMedia(mediaPath: String) {
        val mediaFile = File(mediaPath)
        // A missing or empty capture shows the record-time tip instead of opening a cropper.
        if (!mediaFile.exists() || mediaFile.length() == 0L) {
            ToastUtils.showShortRes(requireContext(), R.string.record_time_tip)
            return
        }
        // Only a .mp4 extension, in any case, is treated as video; every other capture goes to
        // image cropping.
        if (mediaPath.endsWith(".mp4", ignoreCase = true)) {
            // 视频裁剪：启动独立的 SimpleVideoCropActivity
            handleRecordedVideo(mediaPath)
            return
        }
        // 图片：使用 PictureCropperActivity
        val imageUri = AppUtils.getFileUri(requireContext(), mediaFile)
        // Requests a 1:1 crop scaled to 320×320 with an oval shape. The result returns under 2002
        // as the intent's data URI.
        val intent = Intent(requireContext(), PictureCropperActivity::class.java).apply {
            putExtra("extra_image_uri", imageUri)
            putExtra("extra_crop_ratio_x", 1)
            putExtra("extra_crop_ratio_y", 1)
            putExtra("extra_output_x", 320)
            putExtra("extra_output_y", 320)
            putExtra("extra_crop_shape_oval", true) // 裁剪成圆形
        }
        startActivityForResult(intent, 2002)
    }
    /**
     * 处理录制的视频：先验证有效性，再启动专属的视频裁剪 Activity。
     */
    private fun handleRecordedVideo(videoPath: String) {
        val videoFile = File(videoPath)
        if (!videoFile.exists() || videoFile.length() == 0L) {
            ToastUtils.showShortRes(requireContext(), R.string.record_time_tip)
            return
        }
        val videoUri = AppUtils.getFileUri(requireContext(), videoFile)
        val intent =
                Intent(requireActivity(), SimpleVideoCropActivity::class.java).apply {
                    // The URI is sent as a string; SimpleVideoCropActivity answers with
                    // extra_output_path, which onActivityResult converts back to a URI.
                    putExtra("extra_video_uri", videoUri.toString())
                }
        startActivityForResult(intent, REQUEST_CODE_VIDEO_CROP)
    }

    /** 删除设备上的音频（暂无实现） */
    private fun deleteAudioFromDevice() {

    }

    /** 更新音频播放开关状态 */
    private fun syncAudioPlaybackSettingToBackend(isEnabled: Boolean) {
        // Sets the switch to the value it was toggled to and sends nothing to the server.
        binding.switchAudioPlaybackPlayer.setChecked(isEnabled)
    }

    /** 同步删除音频（暂无实现） */
    private fun syncDeleteAudioToBackend() {

    }

    /** 调用接口删除媒体，成功后清空本地记录并删除固件上的文件 */
    private fun syncDeleteMediaToBackend() {
        val entity = currentEntity
        val locketId = entity?.locketId ?: ""
        // Without a locketId no request is sent; the progress dialog is only dismissed.
        if (locketId.isEmpty()) {
            dismissProgressDialog()
            return
        }
        // The second argument names the dst_url field; the success callback ignores the response
        // body.
        launchRequest(
                ApiClient.locketApi.deleteLocket(locketId, "dst_url")
        ) { _ ->
            dismissProgressDialog()
            // 异步删除数据库记录后显示空状态
            lifecycleScope.launch {
                repository.syncPairing()
                currentEntity = null
                withBinding { showEmptyState() }
            }
            // 通过蓝牙删除固件上的历史记录文件
            val bleManager = JewelryManager.getInstance()?.getBleManager()
            // Firmware deletion is attempted only when getBleManager() is non-null and its isConnected
            // returns true.
            if (bleManager != null && bleManager.isConnected) {
                val deleteCallback =
                        object :
                                LctFileTransferManager.ResultCallback<Unit> {
                            override fun onSuccess(result: Unit) {}
                            override fun onError(errorCode: LctFileTransferManager.ErrorCode, errorMsg: String
                            ) {
                                Logger.error(TAG, "固件删除失败: $errorMsg")
                            }
                        }
                // Only image-type files are deleted on the device, and a success result is
                // ignored.
                LctFileTransferManager.deleteFiles(LctFileTransferManager.DeleteType.IMAGE, deleteCallback)
            }
        }
    }

    /** 切换音频播放/暂停 */
    private fun toggleAudioPlayback() {
        // 检查音频文件是否存在
        if (audioPath == null) {
            ToastUtils.showShort(requireContext(), "没有可播放的音频")
            return
        }

        val helper = audioHelper ?: return

        // 1. 正在播放 -> 暂停
        if (helper.isPlaying()) {
            helper.pause()
            return
        }

        // 2. 已暂停 -> 继续播放
        if (preparedAudioPath != null) {
            helper.resume()
            return
        }

        // 3. 未准备播放 -> 开始准备
        val playablePath =
                AudioHelper.resolvePlayablePath(requireContext(), audioPath!!)
                        ?: run {
                            ToastUtils.showShort(requireContext(), "音频文件读取失败")
                            return
                        }

        helper.load(playablePath)
        preparedAudioPath = playablePath
    }

    /** 加载音频波形，加载成功后支持拖动进度 */
    private fun loadAudioWaveform(path: String) {
        val waveformPath = AudioHelper.resolvePlayablePath(requireContext(), path) ?: path
        binding.audioWaveformView.loadWaveform(waveformPath) { success, durationMs ->
            if (success) {
                audioDurationMs = durationMs.toInt()
                updateAudioDuration(0)
                binding.audioWaveformView.setOnProgressChanged { progress, fromUser ->
                    if (fromUser) {
                        audioHelper?.seekToPercent(progress)
                    }
                }
            }
        }
    }

    /** 更新音频剩余时长显示 */
    private fun updateAudioDuration(currentPositionMs: Int) {
        if (audioDurationMs <= 0) return
        // Example: duration 125000 and position 4000 give 121 whole seconds, shown as 02:01.
        // Integer division drops partial seconds, and max keeps the result at 0 once the position
        // passes the duration.
        val remainingSeconds = max(0, (audioDurationMs - currentPositionMs) / 1000)
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        binding.tvAudioDuration.setText(String.format("%02d:%02d", minutes, seconds))
    }

    private fun stopAudio() {
        // Resetting preparedAudioPath makes the next play tap load the file again instead of
        // resuming.
        audioHelper?.stop()
        preparedAudioPath = null
        withBinding { it.audioWaveformView.setProgress(0f) }
        showAudioAnimation(false)
    }

    /** 切换音频波形与音量动画的显示
     * @param isPlaying
     *   是否正在播放 */
    private fun showAudioAnimation(isPlaying: Boolean) {
        // Playing shows the volume animation in place of the waveform; stopped or paused does the
        // reverse. Only one of the two views is visible at a time.
        withBinding { binding ->
            if (isPlaying) {
                // 播放状态：隐藏波形，显示音量动画
                binding.audioWaveformView.setVisibility(View.GONE)
                binding.audioWaveView.setVisibility(View.VISIBLE)
                binding.audioWaveView.startAnimation()
            } else {
                // 准备状态或暂停状态：隐藏音量动画，显示波形
                binding.audioWaveView.stopAnimation()
                binding.audioWaveView.setVisibility(View.GONE)
                binding.audioWaveformView.setVisibility(View.VISIBLE)
            }
        }
    }

    /** 带判空的绑定回调执行 */
    private inline fun withBinding(block: (LctHomeBinding) -> Unit) {
        // Runs the block only while the view exists; otherwise it is skipped without error.
        _binding?.let(block)
    }

    /** 检查是否有待处理的AI任务，显示进度弹窗 */
    private fun checkPendingAiTask() {
        // A saved task id means an AI task was still running; the preview dialog is reopened for
        // it, and a null id returns immediately.
        val taskId = ImagePreviewDialog.getSavedTaskId(requireContext()) ?: return
        Logger.debug(TAG, "发现未完成AI任务: $taskId")
        ImagePreviewDialog.newInstance(requireContext(), taskId).show()
    }

    /** 处理录音结果 */
    private fun handleAudioRecordResult(outputPath: String) {
        // A missing recording shows a toast and leaves audioPath unchanged.
        if (!File(outputPath).exists()) {
            Logger.error(TAG, "录音文件不存在: $outputPath")
            ToastUtils.showShort(requireContext(), resources.getString(com.qualazo.qualazo.R.string.audio_file_not_found))
            return
        }
        // 保存录音文件路径
        audioPath = outputPath
        // 显示预览与上传弹窗
        showAudioPreviewAndUploadDialog(audioPath!!)
    }

    /** 显示录音弹窗 */
    private fun showAudioRecordDialog() {

        // Recording stops at 5 seconds; a cancel is only logged.
        val dialog =
                AudioRecordDialog(
                        context = requireContext(),
                        maxDurationSeconds = 5,
                        onRecordComplete = { outputPath -> handleAudioRecordResult(outputPath) },
                        onRecordCancel = { Logger.debug(TAG, "用户取消录音") }
                )

        dialog.show()
    }

    private fun recordAudio() {
        // 检测录音权限
        if (!PermissionHelper.requestRecordAudioPermission(requireActivity()) ||
                        !PermissionHelper.checkLegacyStoragePermission(requireActivity())
        ) {
            ToastUtils.showShort(requireContext(), getString(R.string.open_audio_error))
            return
        }
        // 显示录音弹窗
        showAudioRecordDialog()
    }

    /** 显示音频预览与上传弹窗 */
    private fun showAudioPreviewAndUploadDialog(audioPath: String) {
        // The back action reopens the source picker, so the user can choose again without starting
        // over.
        val dialog =
                AudioPreviewUploadDialog(
                        context = requireContext(),
                        audioPath = audioPath,
                        onUploadComplete = {},
                        onBackClick = {
                            // 关闭弹窗后，重新显示音频选择弹窗
                            showAudioSelectDialog()
                        }
                )
        dialog.show()
    }

    /** 选择音频来源（本地/录制） */
    private fun showAudioSelectDialog() {
        val dialog = BottomActionDialog(requireContext())
        dialog.applyTheme()
        dialog.setTitle(R.string.select_audio_source)

        val content =
                View.inflate(requireContext(), R.layout.dialog_inside_pic_lct, null)
                        as LinearLayout
        dialog.setContent(content)

        // 从本地选择音频
        val pickAudio = content.findViewById<TextView>(R.id.pic_album_tv)
        pickAudio.text = getString(R.string.choose_from_local)
        pickAudio.click {
            selectAudioFromLocal()
            dialog.dismiss()
        }

        // 录制音频
        val recordAudioView = content.findViewById<TextView>(R.id.pic_camera_tv)
        recordAudioView.text = getString(R.string.locket_video_limit_5s)
        recordAudioView.click {
            recordAudio()
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun selectAudioFromLocal() {
        try {
            // The picker is filtered to audio MIME types; a failure to launch is only logged.
            audioPickerLauncher.launch("audio/*")
        } catch (e: Exception) {
            Logger.error(TAG, "打开文件选择器失败: ${e.message}")
        }
    }

    /** 处理从文件选择器返回的音频文件 */
    private fun handleAudioSelectionResult(audioUri: Uri) {
        val selectedAudioPath =
                AudioHelper.resolveUriPath(requireContext(), audioUri)

        // A URI that cannot be resolved to a file path is rejected with the same message as a
        // missing file.
        if (selectedAudioPath == null) {
            ToastUtils.showShort(requireContext(), getString(R.string.audio_file_not_found))
            return
        }

        // 检查文件是否真的存在
        val audioFile = File(selectedAudioPath)
        if (!audioFile.exists()) {
            ToastUtils.showShort(requireContext(), getString(R.string.audio_file_not_found))
            return
        }

        // 检查文件类型是否符合要求
        if (!AudioHelper.isSupportedAudio(selectedAudioPath)) {
            ToastUtils.showShort(requireContext(), "仅支持 MP3、WMA、WAV、MP4 格式的音频文件")
            return
        }

        // 检查文件大小是否超限
        val fileSizeBytes = audioFile.length()
        // 10485760 bytes is 10 × 1024 × 1024; a file of exactly that size is accepted because the
        // test is strictly greater.
        if (fileSizeBytes > 10485760L) {
            ToastUtils.showShort(requireContext(), "音频文件过大，请选择小于10MB的文件")
            return
        }

        // 进入预览和上传
        audioPath = selectedAudioPath
        showAudioPreviewAndUploadDialog(audioPath!!)
    }

    /** 显示未同步弹窗：取消则上报，继续则打开预览 */
    fun showRedeliveryDialog(entity: LocketHistoryEntity) {
        // Returns without showing when already shown, or when the activity is missing, finishing
        // or destroyed.
        if (hasShownUnsyncedDialog || activity == null) return
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return

        // The flag is set before the user answers, so dismissing either way still prevents a
        // second prompt from this instance.
        hasShownUnsyncedDialog = true
        val dialog = CommonMiddleDialog(activity)
        // Cancelling reports the record through setIssue with the is_dst_issue field name, and the
        // response is ignored.
        dialog.setCancelButton(R.string.cancel) {
            dialog.dismiss()
            // 发起请求
            launchRequest(
                    ApiClient.locketApi.setIssue(entity.locketId, "is_dst_issue")
            ) { _ ->
            }
        }
        dialog.setMessage(R.string.locket_unfinished_detected)
        // Continuing opens the redelivery preview for the same entity that triggered the dialog.
        dialog.setConfirmButton(R.string.continue_action) {
            dialog.dismiss()
            // 弹出 JewelryPreviewDialog
            JewelryPreviewDialog.createRedelivery(requireContext(), entity)
                    .show()
        }
        dialog.show()
    }

    /** 从七牛云完整URL中去掉 QINIU_IMAGE_HOST 前缀，得到相对路径
     * @param fullUrl 完整URL
     * @return 相对路径 */
    fun stripQiniuHost(fullUrl: String): String {
        // replace removes every occurrence of the host, not only a leading one; a URL without it
        // is returned unchanged.
        return fullUrl.replace(QINIU_IMAGE_HOST, "")
    }
}
