/*
 * Full-screen dialog that lets the user pick one animation option from three grids (single, group,
 * pet) and turn the chosen image into a video for the paired jewelry device. Confirming first
 * checks the device's remaining AI quota. It then runs a pipeline: copy the image to a local file,
 * upload it with a fetched token, submit an image-to-video task, poll for the MP4, download it to
 * cache, upload it again through UploadVideoTask, and register the URL with the backend. The task
 * id and its time are saved in MmkvPrefs, so a dialog built with newInstance can resume at polling
 * through resumeTask, while getSavedTaskId drops records older than 48 hours. Each Rx request is
 * bridged into coroutines with a CompletableDeferred that is subscribed on Main while the
 * suspending caller waits, and every step returns null on failure so runAiTask can stop and
 * restore the options view.
 */
package com.qualazo.qualazo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogAngleSelectionBinding
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.qualazo.qualazo.adapter.AngleOptionAdapter
import com.qualazo.qualazo.bean.AIVideoRes
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean
import com.qualazo.qualazo.utils.await
import com.qualazo.qualazo.model.AngleOption
import com.qualazo.qualazo.utils.AppUtils
import com.qualazo.qualazo.utils.HttpResultSubscriber
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.ToastUtils
import common.Logger
import com.qualazo.library.util.ext.click
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.qualazo.qualazo.R

class ImagePreviewDialog(context: Context, private val imageUri: Uri?, private val resumeTaskId: String? = null) : BaseFullScreenDialog(context) {

    /**
     * The single option the confirm button submits; selectOption keeps it in step with the
     * isSelected flags across all three lists.
     */
    private var selectedOption: AngleOption? = null
    private lateinit var singleAdapter: AngleOptionAdapter
    private lateinit var groupAdapter: AngleOptionAdapter
    private lateinit var petAdapter: AngleOptionAdapter
    private lateinit var binding: DialogAngleSelectionBinding
    /**
     * Backing lists for the three adapters; click listeners index them by adapter position, so
     * they must stay in the same order the adapters were built with.
     */
    private val singleOptions = mutableListOf<AngleOption>()
    private val groupOptions = mutableListOf<AngleOption>()
    private val petOptions = mutableListOf<AngleOption>()
    /**
     * Main-dispatched scope with a SupervisorJob, so one failed launch does not cancel the others;
     * dismiss cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * pollAiResult resets this to false when it starts and returns null as soon as it reads true
     * between requests; showGenerationFailed is what sets it to true.
     */
    private var isGenerating = false

    /**
     * Needs a stored device address; with an empty one the user gets a toast and no request is
     * made. Missing response fields default to total 5 and used 0, so a null body counts as a full
     * quota of 5.
     */
    private fun checkUsageAndConfirm(option: AngleOption) {
        val bleAddress = MmkvPrefs.getString(context, "paired_ble_adress", "")
        if (bleAddress.isEmpty()) {
            ToastUtils.showShortRes(context, R.string.error_jewelry_connect)
            return
        }

        ApiClient.locketApi.getAiUsedCount(bleAddress)
            .compose(ApiClient.applySchedulers())
            .subscribe(object : HttpResultSubscriber<JsonObject?>(true) {
                override fun onSuccess(data: JsonObject?) {
                    val total = data?.get("ai_total_count")?.asInt ?: 5
                    val used = data?.get("ai_used_count")?.asInt ?: 0
                    // Remaining count passed on, e.g. total 5 and used 3 gives 2, which reaches
                    // the generic branch of showQuotaDialog.
                    showQuotaDialog(total - used, total, option)
                }
            })
    }

    private fun showQuotaDialog(count: Int, total: Int, option: AngleOption) {
        val dialog = CommonMiddleDialog(context)

        // Branch order matters: count <= 0 wins first, so total 0 with used 0 shows the used-up
        // text rather than the full-quota one; count == 1 is tested before count == total, so a
        // quota of 1 with nothing used shows the last-chance text.
        when {
            count <= 0 -> {
                dialog.setInfoRes(R.string.locket_generate_used_up)
                dialog.setSureButton(AppUtils.getStringRes(R.string.i_know)) { dialog.dismiss() }
            }

            count == 1 -> {
                dialog.setInfoRes(R.string.locket_generate_last)
                dialog.setCancelText(AppUtils.getStringRes(R.string.cancel)) { dialog.dismiss() }
                dialog.setSureButton(AppUtils.getStringRes(R.string.locket_generate)) {
                    dialog.dismiss()
                    startGenerate(option)
                }
            }

            // Reached when nothing has been used yet, e.g. total 5 and used 0.
            count == total -> {
                dialog.setInfoRes(R.string.locket_generate_five_times)
                dialog.setCancelText(AppUtils.getStringRes(R.string.cancel)) { dialog.dismiss() }
                dialog.setSureButton(AppUtils.getStringRes(R.string.locket_generate)) {
                    dialog.dismiss()
                    startGenerate(option)
                }
            }

            else -> {
                // The remaining count is inserted as a string into the localized template, e.g.
                // "3" for total 5 and used 2.
                dialog.setInfo(
                    String.format(
                        AppUtils.getStringRes(R.string.locket_generate_remaining),
                        count.toString()
                    )
                )
                dialog.setCancelText(AppUtils.getStringRes(R.string.cancel)) { dialog.dismiss() }
                dialog.setSureButton(AppUtils.getStringRes(R.string.locket_generate)) {
                    dialog.dismiss()
                    startGenerate(option)
                }
            }
        }

        dialog.show()
    }

    /**
     * Tells selectOption which adapter should mark the clicked option as selected.
     */
    private enum class SelectionGroup { SINGLE, GROUP, PET }

    companion object {
        /**
         * 清除AI任务缓存
         */
        fun clearTaskCache(context: Context) {
            // Removing both keys makes the next getSavedTaskId return null, so no resume is
            // offered.
            MmkvPrefs.remove(context, "sp_ai_task_id")
            MmkvPrefs.remove(context, "sp_ai_task_time")
        }

        /**
         * 获取缓存的AI任务ID（自动清理超过48小时的记录）
         */
        fun getSavedTaskId(context: Context): String? {
            // The time defaults to 0 when absent, so an id without a time always counts as expired
            // and is cleared.
            val taskId = MmkvPrefs.getString(context, "sp_ai_task_id", "")
            val taskTime = MmkvPrefs.getLong(context, "sp_ai_task_time", 0)
            if (taskId.isEmpty()) return null
            // 48 h = 172,800,000 ms; a task saved 49 hours ago is cleared here and null is
            // returned.
            val fortyEightHoursMillis = 48 * 60 * 60 * 1000L
            if (System.currentTimeMillis() - taskTime > fortyEightHoursMillis) {
                clearTaskCache(context)
                return null
            }
            return taskId
        }

        /**
         * 创建新实例用于恢复任务
         */
        fun newInstance(context: Context, taskId: String): ImagePreviewDialog {
            // The image Uri is null because a resumed dialog starts at polling; confirming a new
            // generation from this instance ends in the upload-failed toast in startGenerate.
            return ImagePreviewDialog(context, null, taskId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupAdapters, bindClicks and resumeTask, all of
        // which reach views through it.
        binding = DialogAngleSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        Logger.info("AngleSelectionDialog", "Open angle dialog for uri: $imageUri, resumeTaskId: $resumeTaskId")
        setupAdapters()
        bindClicks()

        // 如果有恢复任务ID，自动恢复
        if (resumeTaskId != null) {
            resumeTask()
        }
    }

    /**
     * The lists are cleared before refilling so a repeated call does not duplicate options; the
     * first single option is preselected so confirm works without any tap.
     */
    private fun setupAdapters() {
        singleOptions.clear()
        singleOptions.addAll(buildSingleOptions())
        groupOptions.clear()
        groupOptions.addAll(buildGroupOptions())
        petOptions.clear()
        petOptions.addAll(buildPetOptions())
        singleOptions.firstOrNull()?.let {
            it.isSelected = true
            selectedOption = it
        }

        singleAdapter = AngleOptionAdapter(singleOptions)
        groupAdapter = AngleOptionAdapter(groupOptions)
        petAdapter = AngleOptionAdapter(petOptions)

        setupRecyclerView(binding.rvSingleAngles, singleAdapter)
        setupRecyclerView(binding.rvGroupAngles, groupAdapter)
        setupRecyclerView(binding.rvPetAngles, petAdapter)

        // The position indexes the same list the adapter was constructed with.
        singleAdapter.setOnItemClickListener { _, _, position ->
            selectOption(singleOptions[position], SelectionGroup.SINGLE)
        }
        groupAdapter.setOnItemClickListener { _, _, position ->
            selectOption(groupOptions[position], SelectionGroup.GROUP)
        }
        petAdapter.setOnItemClickListener { _, _, position ->
            selectOption(petOptions[position], SelectionGroup.PET)
        }
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        adapter: AngleOptionAdapter
    ) {
        // 创建一个3列的网格布局
        val layoutManager = GridLayoutManager(context, 3)
        // Three-column grid; the item animator is removed so selection refreshes redraw without
        // change animations.
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // 10 dp between cells, split evenly by SpacingItemDecoration below.
        recyclerView.addItemDecoration(SpacingItemDecoration(3, SizeUtils.dp2px(10.0f)))
    }

    private fun bindClicks() {
        // While the generating view is visible the back button does nothing, matching the
        // non-cancelable state set in showGeneratingState.
        binding.backBtn.click {
            if (binding.aiGeneratingContainer.visibility != View.VISIBLE) {
                dismiss()
            }
        }
        // A tap goes through the quota check first; generation only starts from a button in the
        // quota dialog.
        binding.confirmBtn.click {
            val option = selectedOption ?: run {
                ToastUtils.showShortRes(context, R.string.angle_not_selected)
                return@click
            }
            checkUsageAndConfirm(option)
        }
    }

    /**
     * Adapters are detached and the scope cancelled inside try, so super.dismiss still runs if
     * this fails, e.g. when binding was never initialized and the lateinit access throws.
     */
    override fun dismiss() {
        try {
            binding.rvSingleAngles.adapter = null
            binding.rvGroupAngles.adapter = null
            binding.rvPetAngles.adapter = null
            scope.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.dismiss()
    }

    /**
     * All three lists are cleared first, so only one option across every group stays selected;
     * only the clicked group's adapter is then asked to mark it.
     */
    private fun selectOption(option: AngleOption, group: SelectionGroup) {
        clearSelection(singleOptions, singleAdapter)
        clearSelection(groupOptions, groupAdapter)
        clearSelection(petOptions, petAdapter)
        when (group) {
            SelectionGroup.SINGLE -> singleAdapter.updateSelection(option)
            SelectionGroup.GROUP -> groupAdapter.updateSelection(option)
            SelectionGroup.PET -> petAdapter.updateSelection(option)
        }
        selectedOption = option
    }

    /**
     * Notifies the adapter only when a flag actually changed, so untouched grids are not redrawn.
     */
    private fun clearSelection(list: List<AngleOption>, adapter: AngleOptionAdapter) {
        var changed = false
        list.forEach {
            if (it.isSelected) {
                it.isSelected = false
                changed = true
            }
        }
        if (changed) adapter.notifyDataSetChanged()
    }

    /**
     * Each option takes an id, a localized title, a type, a number (1–3 here, 4–6 for group,
     * 101–103 for pet), an unselected flag, a cover drawable and a raw resource.
     */
    private fun buildSingleOptions(): List<AngleOption> {
        return listOf(
            AngleOption("human_smile_front", context.resources.getString(R.string.angle_smile_up), AngleOption.Type.HUMAN, 1, false, R.drawable.cover_human_smile_front, R.raw.smile1),
            AngleOption("human_look_back", context.resources.getString(R.string.angle_look_back), AngleOption.Type.HUMAN, 2, false, R.drawable.cover_human_look_back, R.raw.lookback3),
            AngleOption("human_wink", context.resources.getString(R.string.angle_playful_wink), AngleOption.Type.HUMAN, 3, false, R.drawable.cover_human_wink_new, R.raw.wink2)
        )
    }

    private fun buildGroupOptions(): List<AngleOption> {
        return listOf(
            AngleOption("human_shared_smile", context.resources.getString(R.string.angle_smile_at_each_other), AngleOption.Type.HUMAN, 4, false, R.drawable.cover_human_shared_smile, R.raw.love4),
            AngleOption("human_family_smile", context.resources.getString(R.string.angle_smile_pass), AngleOption.Type.HUMAN, 5, false, R.drawable.cover_human_family_smile, R.raw.smile6),
            AngleOption("human_breath", context.resources.getString(R.string.angle_natural_breath), AngleOption.Type.HUMAN, 6, false, R.drawable.cover_human_breath_new, R.raw.breath5),

            )
    }

    private fun buildPetOptions(): List<AngleOption> {
        return listOf(
            AngleOption("pet_head_tilt", context.resources.getString(R.string.angle_head_tilt), AngleOption.Type.PET, 101, false, R.drawable.cover_pet_head_tilt, R.raw.headtilt7),
            AngleOption("pet_yawn", context.resources.getString(R.string.angle_yawn), AngleOption.Type.PET, 102, false, R.drawable.cover_pet_yawn, R.raw.awn8),
            AngleOption("pet_revival", context.resources.getString(R.string.angle_pet_revival), AngleOption.Type.PET, 103, false, R.drawable.cover_pet_revival, R.raw.revival9),

            )
    }

    private fun startGenerate(option: AngleOption) {
        // The UI switches to the generating view before any work, which also blocks back and
        // outside-touch cancel.
        showGeneratingState()
        scope.launch {
            try {
                val uri = imageUri
                // A null Uri, as in a dialog made by newInstance, fails at once with the
                // upload-failed toast.
                if (uri == null) {
                    showOptionsState()
                    ToastUtils.showShortRes(context, R.string.upload_filed)
                    return@launch
                }

                // 1. 上传图片并提交AI生成任务
                val taskId = withContext(Dispatchers.IO) {
                    submitAiTask(uri, option)
                }

                // The id is saved before polling starts, so if the dialog closes during polling a
                // later dialog can resume from this id within 48 hours.
                if (taskId == null) {
                    showOptionsState()
                    ToastUtils.showShortRes(context, R.string.upload_filed)
                    return@launch
                }

                // 保存任务ID
                saveTaskId(taskId)

                // 2. 轮询结果并处理后续流程
                runAiTask(taskId)
            } catch (e: Exception) {
                // Any exception thrown by the steps above lands here and restores the options
                // view.
                Logger.error("AngleSelectionDialog", "AI生成异常: ${e.message}")
                showOptionsState()
                ToastUtils.showShortRes(context, R.string.upload_filed)
            }
        }
    }

    /**
     * 轮询AI任务结果并执行后续流程
     */
    private suspend fun runAiTask(taskId: String) {
        // Shared by new and resumed tasks: poll, download, upload, save to the backend. Each
        // step's null or empty result stops the chain and restores the options view; a polling
        // failure shows no toast here, while the later steps do.
        val mp4Url = withContext(Dispatchers.IO) {
            pollAiResult(taskId)
        }

        if (mp4Url.isNullOrEmpty()) {
            showOptionsState()
            return
        }

        // 下载视频到本地
        val localPath = withContext(Dispatchers.IO) {
            downloadVideo(mp4Url)
        }

        if (localPath.isNullOrEmpty()) {
            showOptionsState()
            ToastUtils.showShortRes(context, R.string.upload_filed)
            return
        }

        // 上传本地视频
        val locketUrl = withContext(Dispatchers.IO) {
            uploadLocalFile(localPath)
        }

        if (locketUrl.isNullOrEmpty()) {
            showOptionsState()
            ToastUtils.showShortRes(context, R.string.upload_filed)
            return
        }

        // 保存到后台
        val saveResult = withContext(Dispatchers.IO) {
            saveToBackend(locketUrl)
        }

        if (saveResult.isNullOrEmpty()) {
            showOptionsState()
            ToastUtils.showShortRes(context, R.string.upload_filed)
            return
        }

        // The cached id is cleared only after the backend save succeeds, so a failure in download,
        // upload or save leaves it available for resume.
        clearTaskCache(context)

        // 成功，关闭对话框
        showOptionsState()
        // dismiss cancels scope, but the next line does not suspend, so the preview still opens,
        // built from the local file path.
        dismiss()
        JewelryPreviewDialog.createLocal(context, listOf(localPath), "3", true).show()
    }

    /**
     * 轮询AI结果，间隔10秒，最多30次
     * @return 视频URL，如果失败或超时返回null
     */
    @SuppressLint("SetTextI18n")
    private suspend fun pollAiResult(taskId: String): String? {
        // Makes at most 30 requests and waits 10 s after each empty result, so a task that never
        // finishes gives up after about 300 s of delays plus request time; any exception also ends
        // with null.
        try {
            // Reset at the start so a flag left over from an earlier run does not end this poll at
            // once.
            isGenerating = false
            for (i in 0 until 30) {
                // 检查是否被取消
                if (isGenerating) {
                    return null
                }
                val result = fetchAiVideo(taskId)

                // 再次检查是否被取消
                if (isGenerating) {
                    return null
                }

                val mp4Url = result?.mp4_url

                // Null or empty both mean not ready yet, and the loop waits and asks again.
                if (!mp4Url.isNullOrEmpty()) {
                    return mp4Url
                }

                delay(10000)
            }
        } catch (e: Exception) {
            Logger.error("AngleSelectionDialog", "轮询AI结果异常: ${e.message}")
        }

        return null
    }

    /**
     * 上传图片后提交AI生成任务
     */
    private suspend fun submitAiTask(uri: Uri, option: AngleOption): String? {
        // Upload the image, require a device address, then submit the task; any null along the
        // way, or a thrown exception, returns null.
        return try {
            val imageUrl = uploadImageToQiniu(uri) ?: return null
            val bleAddress = MmkvPrefs.getString(context, "paired_ble_adress", "")
            if (bleAddress.isEmpty()) return null

            // The subscription is made on Main, and the IO coroutine suspends on the deferred
            // until one of the callbacks completes it.
            val deferred = CompletableDeferred<String?>()
            withContext(Dispatchers.Main) {
                ApiClient.locketApi
                    .imageToVideo(imageUrl, option.descType, bleAddress)
                    .map { res -> HttpBaseBean<String?>(res.errorCode, res.errorMsg).apply { data = res.data?.get("taskId")?.asString } }
                    .subscribe(object : HttpResultSubscriber<String?>(false) {
                        override fun onSuccess(taskId: String?) {
                            super.onSuccess(taskId)
                            // The super calls keep the base subscriber's handling before the
                            // deferred is completed.
                            deferred.complete(taskId)
                        }
                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            deferred.complete(null)
                        }
                    })
            }
            deferred.await()
        } catch (e: Exception) {
            Logger.error("AngleSelectionDialog", "提交AI任务异常: ${e.message}")
            null
        }
    }

    /**
     * The timestamp is what getSavedTaskId compares against its 48-hour limit.
     */
    private fun saveTaskId(taskId: String) {
        MmkvPrefs.put(context, "sp_ai_task_id", taskId)
        MmkvPrefs.put(context, "sp_ai_task_time", System.currentTimeMillis())
    }

    /**
     * 保存到后台
     */
    private suspend fun saveToBackend(videoUrl: String): String? {
        // Returns the backend's string result; runAiTask treats null or empty as failure.
        return try {
            val bleAddress = MmkvPrefs.getString(context, "paired_ble_adress", "")
            if (bleAddress.isEmpty()) return null

            val deferred = CompletableDeferred<String?>()
            withContext(Dispatchers.Main) {
                ApiClient.locketApi
                    .saveAiVideo(bleAddress, videoUrl)
                    .subscribe(object : HttpResultSubscriber<String?>(false) {
                        override fun onSuccess(result: String?) {
                            deferred.complete(result)
                        }
                        override fun onError(e: Throwable?) {
                            deferred.complete(null)
                        }
                    })
            }
            deferred.await()
        } catch (e: Exception) {
            Logger.error("AngleSelectionDialog", "保存到后台失败: ${e.message}")
            null
        }
    }

    /**
     * 上传图片到七牛云
     */
    private suspend fun uploadImageToQiniu(uri: Uri): String? {
        // Resolves the Uri to a file, decodes it to a bitmap and converts it to bytes, fetches an
        // upload token, then posts the bytes as multipart. The returned key is turned into an
        // absolute image URL.
        return try {
            val imagePath = resolveUriToPath(uri, ".jpg") ?: return null
            val file = File(imagePath)
            // Also catches content Uris whose stream could not be opened: resolveUriToPath still
            // returns the path, but no file was written.
            if (!file.exists()) return null

            // 读取图片并转为字节
            val bitmap = ImageUtils.getBitmap(file) ?: return null
            val bytes = ConvertUtils.bitmap2Bytes(bitmap)

            // 获取七牛云token
            val tokenDeferred = CompletableDeferred<GetQiNiuToken?>()
            withContext(Dispatchers.Main) {
                ApiClient.greetingCardApi
                    .getQiNiuToken(1, "locket")
                    .subscribe(object : HttpResultSubscriber<GetQiNiuToken?>(true) {
                        override fun onSuccess(token: GetQiNiuToken?) {
                            tokenDeferred.complete(token)
                        }
                        override fun onError(e: Throwable?) {
                            tokenDeferred.complete(null)
                        }
                    })
            }
            // Both the file path and the upload token come from this response and are sent as
            // plain request bodies.
            val tokenResp = tokenDeferred.await() ?: return null

            // 构建文件上传请求
            val body = RequestBody.create("image/jpeg".toMediaTypeOrNull(), bytes)
            // Form field "file" with the name image.jpg and type image/jpeg.
            val part = MultipartBody.Part.createFormData("file", "image.jpg", body)

            // 上传到七牛云
            val uploadDeferred = CompletableDeferred<String?>()
            withContext(Dispatchers.Main) {
                ApiClient.qiniuUploadApi
                    .uploadFile(part, RequestBody.create(null, tokenResp.filePath), RequestBody.create(null, tokenResp.upToken))
                    .map { res -> HttpBaseBean<String?>(0, "").apply { data = ApiClient.toAbsoluteImageUrl(res.key) } }
                    .subscribe(object : HttpResultSubscriber<String?>(true) {
                        override fun onSuccess(url: String?) {
                            uploadDeferred.complete(url)
                        }
                        override fun onError(e: Throwable?) {
                            uploadDeferred.complete(null)
                        }
                    })
            }
            uploadDeferred.await()
        } catch (e: Exception) {
            Logger.error("AngleSelectionDialog", "上传图片到七牛云异常: ${e.message}")
            null
        }
    }

    /**
     * 查询AI任务结果
     */
    private suspend fun fetchAiVideo(taskId: String): AIVideoRes? =
        withContext(Dispatchers.IO) {
            // A null response or null data becomes null, which pollAiResult treats as not ready.
            return@withContext ApiClient.locketApi.getImageToVideo(taskId).await()?.data
        }

    /**
     * 下载视频到本地
     */
    private suspend fun downloadVideo(url: String): String? {
        // The file goes into cache/ai_video under a millisecond timestamp name. Glide downloads it
        // to its own cache, where target.get() blocks, hence IO; the file is copied out with
        // overwrite, then the Glide request is cleared.
        return withContext(Dispatchers.IO) {
            try {
                val dir = File(context.cacheDir, "ai_video")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(dir, "ai_${System.currentTimeMillis()}.mp4")

                val target = Glide.with(context).asFile().load(url).submit()
                val downloadedFile = target.get()
                downloadedFile.copyTo(file, true)
                Glide.with(context).clear(target)
                Logger.info("AngleSelectionDialog", "AI视频下载完成: ${file.absolutePath}")
                file.absolutePath
            } catch (e: Exception) {
                Logger.error("AngleSelectionDialog", "下载视频失败: ${e.message}")
                null
            }
        }
    }

    /**
     * 上传本地视频文件
     */
    private suspend fun uploadLocalFile(localPath: String): String? {
        // Runs UploadVideoTask synchronously on IO; its return value is the URL used by
        // saveToBackend.
        return withContext(Dispatchers.IO) {
            UploadVideoTask(localPath).run()
        }
    }

    /**
     * File Uris give their path. Content Uris are copied into cache/locket_media_cache, and any
     * other scheme returns the Uri string, which the caller then checks with File.exists.
     */
    private fun resolveUriToPath(uri: Uri, defaultExtension: String): String? {
        return try {
            when (uri.scheme) {
                "file" -> uri.path
                "content" -> {
                    val cacheDir = File(context.cacheDir, "locket_media_cache")
                    if (!cacheDir.exists()) cacheDir.mkdirs()
                    // Normalizes the extension: "jpg" becomes ".jpg", while ".jpg" is kept as is.
                    val ext = if (defaultExtension.contains(".")) defaultExtension else ".$defaultExtension"
                    val file = File(cacheDir, "media_${System.currentTimeMillis()}${ext}")
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(file).use { output ->
                            input.copyTo(output)
                        }
                    }
                    file.absolutePath
                }
                else -> uri.toString()
            }
        } catch (e: Exception) {
            Logger.error("AngleSelectionDialog", "Uri转路径失败: ${e.message}")
            null
        }
    }

    /**
     * Starts at polling with the saved id and skips upload and submit; it does nothing without
     * resumeTaskId. A thrown exception also clears the cached task so it is not resumed again.
     */
    fun resumeTask() {
        val taskId = resumeTaskId ?: return
        showGeneratingState()
        binding.scrollContainer.visibility = View.GONE

        scope.launch {
            try {
                runAiTask(taskId)
            } catch (e: Exception) {
                Logger.error("AngleSelectionDialog", "恢复AI任务异常: ${e.message}")
                showOptionsState()
                clearTaskCache(context)
                ToastUtils.showShortRes(context, R.string.upload_filed)
            }
        }
    }

    /**
     * Counterpart of showGeneratingState: it shows the grids and buttons again and makes the
     * dialog cancelable.
     */
    private fun showOptionsState() {
        binding.scrollContainer.visibility = View.VISIBLE
        binding.aiGeneratingContainer.visibility = View.GONE
        binding.backBtn.visibility = View.VISIBLE
        binding.confirmBtn.visibility = View.VISIBLE
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun showGeneratingState() {
        binding.scrollContainer.visibility = View.GONE
        binding.aiGeneratingContainer.visibility = View.VISIBLE
        binding.backBtn.visibility = View.GONE
        binding.confirmBtn.visibility = View.GONE
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Splits spacing so every cell loses the same total width. With 3 columns and spacing 30:
     * column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
     */
    private class SpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            // 计算总行数
            val totalRows = (state.itemCount + spanCount - 1) / spanCount
            val row = position / spanCount
            // 均匀的左右间距（水平边距）
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // 行间距（上下间距）
            outRect.top = if (row == 0) 0 else spacing / 2
            outRect.bottom = if (row == totalRows - 1) 0 else spacing / 2
        }
    }

    /**
     * 显示生成失败对话框
     */
    private fun showGenerationFailed() {
        // Setting the flag makes a running pollAiResult return null at its next check. The button
        // closes both this popup and the dialog, and the cache is cleared so the task is not
        // resumed.
        isGenerating = true
        showOptionsState()

        val dialog = CommonMiddleDialog(context)
        dialog.setTitle(R.string.locket_generate_failed)
        dialog.setInfoRes(R.string.locket_generate_photo_tip)
        dialog.setSureButtonRes(R.string.got_baddf) {
            dialog.dismiss()
            dismiss()
        }
        dialog.show()
        clearTaskCache(context)
    }
}
