/*
 * Shows cropped media in a full-screen dialog: up to five images in a list with an add tile, or
 * one looping video, plus preview, AI-generate and close buttons. All media lives in the immutable
 * data object, which updateMedia and removeMediaAt replace with a copy before calling
 * refreshMediaState. refreshMediaState picks the video or image path and redraws the player or the
 * list. The add tile opens a bottom sheet that forwards taps to caller-set camera, album or text
 * listeners. create stores the first uri so that onCreate can load it once the views exist, and
 * dismiss releases the player and clears the list.
 */
package com.qualazo.qualazo.widget

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualazo.qualazo.R
import com.qualazo.qualazo.adapter.CropResultImageAdapter
import com.qualazo.qualazo.bean.LocketData
import com.qualazo.qualazo.utils.ToastUtils
import app.binding.CropResultBinding
import common.Logger
import com.qualazo.library.util.ext.click
import extensions.setLayoutHeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 裁剪结果提示对话框
 * 全屏显示，包含预览、AI生成、关闭按钮等
 * 支持图片列表显示和视频播放
 */
class CropResultDialog(context: Context) : BaseFullScreenDialog(context) {

    /**
     * Set in onCreate and read by every view update, so updateMedia throws if it is called before
     * onCreate.
     */
    private lateinit var binding: CropResultBinding
    private lateinit var imageAdapter: CropResultImageAdapter
    /**
     * Built in initPlayer, then released and nulled in dismiss; the player?. calls make later
     * video requests do nothing.
     */
    private var player: ExoPlayer? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 监听器
    private var cameraListener: (() -> Unit)? = null
    private var albumListener: (() -> Unit)? = null
    private var textListener: (() -> Unit)? = null

    /**
     * Set only by create and read once in onCreate to load the starting media.
     */
    private var mediaUri: Uri? = null
    private var isVideo: Boolean = false
    /**
     * Starts empty, and updateMedia() replaces it. Type "1" means images and "3" means a single
     * video.
     */
    private var data: LocketData = LocketData.createLocal(emptyList(), false)

    companion object {

        /**
         * 创建对话框实例
         */
        fun create(
            context: Context,
            uri: Uri,
            isVideo: Boolean
        ): CropResultDialog {
            return CropResultDialog(context).apply {
                this.mediaUri = uri
                this.isVideo = isVideo
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        // The player must exist before the updateMedia call below, or a starting video would reach
        // playVideo with a null player and not play.
        initPlayer()
        setupRecyclerView()
        bindClickListeners()

        // 自动加载传入的媒体文件
        mediaUri?.let { updateMedia(it, isVideo) }
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // Delete positions map straight onto data indices because the add tile is always appended
        // after the real items.
        imageAdapter = CropResultImageAdapter(
            onDeleteClick = { pos ->
                removeMediaAt(pos)
            },
            onAddClick = {
                showMediaSourceDialog()
            }
        )
        binding.imagesRecyclerView.adapter = imageAdapter
    }

    /**
     * 显示媒体源选择对话框（底部弹窗）
     */
    private fun showMediaSourceDialog() {
        val bottomDialog = BottomActionDialog(context)
        bottomDialog.applyTheme()

        val contentView = View.inflate(context, R.layout.dialog_inside_pic_lct, null) as LinearLayout
        bottomDialog.setContent(contentView)

        // 设置选项点击
        contentView.findViewById<TextView>(R.id.pic_album_tv).apply {
            setText(R.string.select_form_album)
            click {
                albumListener?.invoke()
                bottomDialog.dismiss()
            }
        }
        contentView.findViewById<TextView>(R.id.pic_camera_tv).apply {
            setText(R.string.locket_take_photo_or_video)
            click {
                cameraListener?.invoke()
                bottomDialog.dismiss()
            }
        }

        // 添加文字图片选项
        contentView.findViewById<View>(R.id.lineText).visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.llText).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.pic_text_tv)?.apply {
            click {
                textListener?.invoke()
                bottomDialog.dismiss()
            }
        }

        // 显示取消按钮
        contentView.findViewById<View>(R.id.lineDel).visibility = View.VISIBLE
        contentView.findViewById<LinearLayout>(R.id.llDel).apply {
            visibility = View.VISIBLE
            // 更新"取消"按钮文字
            (getChildAt(0) as? TextView)?.setText(R.string.cancel)
            click {
                bottomDialog.dismiss()
            }
        }

        bottomDialog.show()
    }

    /**
     * 显示图片列表
     */
    private fun showImageList(uriStrings: List<String>) {
        binding.imagesRecyclerView.visibility = View.VISIBLE
        binding.playerView.visibility = View.GONE
        player?.pause()
        // Fewer than five items get a trailing null entry, which the adapter shows as the add
        // tile; at five the tile is dropped, matching the cap in updateMedia.
        val hasPlus = uriStrings.size < 5
        val displayList = uriStrings.toMutableList<String?>().apply {
            if (hasPlus) add(null)
        }
        // Example: one image gives two cells and a horizontal row, while two images give three
        // cells and switch to a three-column grid.
        val spanCount = displayList.size
        // 移除已添加的 ItemDecoration，避免重复
        for (i in binding.imagesRecyclerView.itemDecorationCount - 1 downTo 0) {
            binding.imagesRecyclerView.removeItemDecorationAt(i)
        }

        if (spanCount < 3) {
            binding.imagesRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.imagesRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: android.graphics.Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    val itemCount = state.itemCount
                    // 16 dp converted to px, e.g. 48 px at density 3; only items before the last
                    // get this right gap.
                    val spacing = (16 * context.resources.displayMetrics.density).toInt()
                    if (position < itemCount - 1) {
                        outRect.right = spacing
                    }
                }
            })
        } else {
            binding.imagesRecyclerView.layoutManager = GridLayoutManager(context, 3)
            binding.imagesRecyclerView.addItemDecoration(
                GridSpacingItemDecoration.create(spacing = 16)
            )
        }
        imageAdapter.setNewData(displayList)
    }

    /**
     * 播放视频
     */
    private fun playVideo(uriString: String) {
        binding.imagesRecyclerView.visibility = View.GONE
        binding.playerView.visibility = View.VISIBLE
        // Sizes the player after layout; see adjustPlayerView.
        updatePlayerLayout()

        // Does nothing once dismiss has nulled the player.
        player?.apply {
            val mediaItem = MediaItem.fromUri(Uri.parse(uriString))
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }

    private fun refreshMediaState() {
        val currentType = data.type

        // Video mode hides the AI button and its animation and plays only the first uri.
        if (currentType == "3") {
            binding.btnAiGenerate.visibility = View.GONE
            binding.aiGenAnimation.visibility = View.GONE
            binding.hintText.text =
                context.resources.getString(R.string.only_one_video_supported_1d4e8)
            val videoUri = data.localMediaUris?.firstOrNull()
            // playVideo includes list visibility management
            videoUri?.let { playVideo(it) }
            return
        }

        val imageCount = data.localMediaUris?.size ?: 0
        val showAiGenerate = imageCount > 1
        binding.btnAiGenerate.visibility = if (showAiGenerate) View.GONE else View.VISIBLE
        binding.aiGenAnimation.visibility = if (showAiGenerate) View.GONE else View.VISIBLE
        binding.hintText.text =
            context.resources.getString(R.string.locket_max_5_photos_ai_hint_919ac)
        // A null list leaves the previous list on screen.
        data.localMediaUris?.let { showImageList(it) }
    }

    /**
     * 初始化播放器 (使用 Media3)
     */
    private fun initPlayer() {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE // 循环播放
        }
        binding.playerView.player = player
    }

    /**
     * 检查图片分辨率
     */
    private fun checkImageResolution() {
        // Only the first image is checked and passed on to the preview.
        val uriStr = data.localMediaUris?.firstOrNull()
        if (uriStr != null) {
            // inJustDecodeBounds reads only the width and height, without allocating the bitmap.
            val options = android.graphics.BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            try {
                val uri = Uri.parse(uriStr)
                if (uriStr.contains("content://")) {
                    context.contentResolver.openInputStream(uri)?.use { inputStream ->
                        android.graphics.BitmapFactory.decodeStream(inputStream, null, options)
                    }
                } else {
                    android.graphics.BitmapFactory.decodeFile(uri.path ?: uriStr, options)
                }
            } catch (e: Exception) {
                // ignore
            }

            // If decoding failed or threw, outWidth and outHeight keep values below 300, so the
            // toast branch below runs.
            Logger.log("图片尺寸：${options.outWidth}x${options.outHeight}")

            // Both sides must be at least 300 px, so 1200x299 is rejected; on success this dialog
            // closes before the preview opens.
            if (options.outWidth >= 300 && options.outHeight >= 300) {
                dismiss()
                val imageUri = Uri.parse(uriStr)
                ImagePreviewDialog(context, imageUri).show()
            } else {
                ToastUtils.showShort(context, "Image resolution too low, at least 300×300")
            }
        } else {
            ToastUtils.showShort(context, "未找到图片")
        }
    }

    /**
     * 预览：使用 JewelryPreviewDialog
     */
    private fun showPreview() {
        // With an empty list, nothing opens.
        val currentUris = data.localMediaUris ?: emptyList()
        if (currentUris.isEmpty()) return

        // A null type falls back to image mode. Passing this lets the preview dialog refer back to
        // this one.
        val emotionType = data.type ?: "1"
        JewelryPreviewDialog.createLocal(
            context = context,
            localUris = currentUris,
            type = emotionType,
            cropResultDialog = this
        ).show()
    }

    /**
     * 删除指定索引的媒体
     */
    private fun removeMediaAt(index: Int) {
        // No list means there is nothing to remove.
        val currentList = data.localMediaUris?.toMutableList() ?: return

        // index 对应 data 里的下标，直接映射
        if (index in currentList.indices) {
            currentList.removeAt(index)
            data = data.copy(localMediaUris = currentList)
            // Deleting the last item closes the dialog rather than showing an empty list.
            if (currentList.isEmpty()) {
                dismiss()
            } else {
                refreshMediaState()
            }
        } else {
            Logger.warn("CropResultDialog", "删除索引越界: index=$index, size=${currentList.size}")
        }
    }

    /**
     * 更新播放器布局
     */
    private fun updatePlayerLayout() {
        // Posted so the width is read after layout, when it is no longer 0.
        binding.playerView.post {
            adjustPlayerView()
        }
    }

    /**
     * 调整播放器视图大小
     */
    private fun adjustPlayerView() {
        val viewWidth = binding.playerView.width
        if (viewWidth > 0) {
            // Height is half the width, e.g. 1080 px wide gives 540 px; a width of 0 leaves the
            // height unchanged.
            val layoutHeight = viewWidth / 2
            binding.playerView.setLayoutHeight(layoutHeight)
        }
    }

    /**
     * 绑定点击监听器
     */
    private fun bindClickListeners() {
        binding.btnPreview.click {
            showPreview()
        }

        binding.btnAiGenerate.click {
            checkImageResolution()
        }

        binding.btnClose.click {
            dismiss()
        }
    }

    override fun dismiss() {
        // Returns early when the dialog is not shown, so repeated calls, such as from
        // removeMediaAt and then the close button, release the player only once.
        if (!isShowing) return
        try {
            // 释放播放器
            player?.pause()
            player?.release()
            player = null
            // Detaches the view from the released player.
            binding.playerView.player = null

            // 清理协程
            scope.cancel()

            // 清理适配器
            imageAdapter.setNewData(emptyList()) // Use setNewData with empty list

            super.dismiss()
        } catch (e: Exception) {
            Logger.error("CropResultDialog", "关闭对话框异常: ${e.message}")
        }
    }


    /**
     * 添加媒体文件（对外方法）
     *
     * @param uri Uri 类型
     * @param isVideo 是否为视频
     */
    fun updateMedia(uri: Uri, isVideo: Boolean) {
        val uriStr = uri.toString()

        // A missing list starts empty.
        val currentList = data.localMediaUris?.toMutableList() ?: mutableListOf()

        // A video replaces whatever list was there with just its own uri.
        if (isVideo) {
            // 添加视频，只保留一个
            data = data.copy(
                type = "3",
                localMediaUris = listOf(uriStr)
            )
            Logger.info("CropResultDialog", "已添加视频: $uriStr")
        } else {
            // 添加图片
            if (currentList.size >= 5) return

            // The size check above drops a sixth image silently, without a refresh.
            currentList.add(uriStr)
            data = data.copy(
                type = "1",
                localMediaUris = currentList
            )
            Logger.info("CropResultDialog", "已添加图片，当前数量: ${currentList.size}")
        }

        refreshMediaState()
    }

    /**
     * Listeners are read only when a bottom-sheet option is tapped, so they can be set any time
     * before that; an unset listener just closes the sheet.
     */
    fun setOnRecordListener(listener: () -> Unit) {
        this.cameraListener = listener
    }

    fun setOnReselectListener(listener: () -> Unit) {
        this.albumListener = listener
    }

    fun setOnTextListener(listener: () -> Unit) {
        this.textListener = listener
    }

}
