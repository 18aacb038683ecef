/*
 * A ConstraintLayout that shows either a muted, looping video through an ExoPlayer or one or more
 * circle-cropped images through an ImageSwitcher, inside a frame with an overlay animation.
 * setMedia first resets state: it stops rotation, clears urls, bumps imageLoadSeq and releases the
 * player. It then hands off to playVideo or showImages. The frame and content become visible only
 * when the player reaches READY or an image arrives. With several images, a first tick after 4000
 * ms starts a runnable that advances every 6000 ms on the main-thread handler. Pause, release and
 * detach stop that handler and free the player.
 */
package com.qualazo.qualazo.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.binding.ViewJewelryFrameBinding
import com.qualazo.qualazo.R
import common.Logger
import extensions.applyRevealEffect
import com.qualazo.library.util.ext.click

/**
 * 首饰相框容器View
 * 
 * 功能：
 * - 封装相框和内容播放逻辑
 * - 支持图片/视频展示
 * - 自动播放和轮播
 */
class JewelryFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become direct children of this
     * view.
     */
    private val binding = ViewJewelryFrameBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only rotation posts to this handler, and stopRotation empties it completely. The video
     * reveal in playVideo uses View.postDelayed instead, so it is not affected.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var player: ExoPlayer? = null

    // 轮播相关
    private var urls: List<String> = emptyList()
    /**
     * Index into urls of the image being shown; it wraps modulo urls.size.
     */
    private var currentIndex: Int = 0
    /**
     * Checked by the runnable on every tick, so clearing it also stops a chain that is already
     * queued.
     */
    private var rotating = false
    private var rotationRunnable: Runnable? = null
    /**
     * Bumped on each load and on setMedia. A Glide result is applied only if the number it
     * captured still matches, so when loads 3 and 4 overlap, the result of load 3 is dropped.
     */
    private var imageLoadSeq = 0

    // Lottie动画控制
    private var overlayShown = false

    // 动画缓存
    private val inAnimation by lazy { createFadeInAnimation(context) }
    /**
     * Both animations are loaded once and reused; loadImage switches the ImageSwitcher between
     * these and null.
     */
    private val outAnimation by lazy { createFadeOutAnimation(context) }

    init {
        clipToPadding = false
        // Lets children draw outside this view's bounds.
        clipChildren = false
        setupImageSwitcher()
        // Posted so the reveal runs after layout, when the player view has a size.
        binding.playerViewContent.post {
            revealPlayerView()
        }
    }

    /**
     * 设置媒体内容
     * @param urls 媒体URL列表
     * @param isVideo 是否为视频
     * @param playAnimation 是否播放动画
     */
    fun setMedia(urls: List<String>?, isVideo: Boolean, playAnimation: Boolean = true) {
        // A null or empty list leaves the current content untouched.
        if (urls.isNullOrEmpty()) {
            Logger.warn("JewelryFrameView", "媒体URL为空")
            return
        }

        // 停止之前的轮播
        stopRotation()
        // Cleared so that after a video or single image, resumePlayback finds fewer than two urls
        // and does not rotate.
        this.urls = emptyList()
        this.currentIndex = 0
        // Invalidates any image load still pending from the previous content.
        imageLoadSeq++

        // 释放之前的播放器
        releasePlayer()

        // 根据参数控制动画
        overlayShown = !playAnimation
        if (!playAnimation) {
            hideLottieOverlay()
        }

        // 播放新内容
        if (isVideo) {
            // Only the first URL is played as video.
            playVideo(urls.first())
        } else {
            showImages(urls)
        }
    }

    /**
     * 隐藏Lottie动画
     */
    fun hideLottieOverlay() {
        binding.lottieAiGenerating.visibility = android.view.View.GONE
        binding.lottieAiGenerating.cancelAnimation()
    }

    /**
     * Passing null clears both listeners; otherwise the image and the player both forward to the
     * same listener.
     */
    fun setOnContentClickListener(listener: (() -> Unit)?) {
        if (listener == null) {
            binding.imageSwitcher.setOnClickListener(null)
            binding.playerViewContent.setOnClickListener(null)
        } else {
            binding.imageSwitcher.click { invokeImageClick(listener) }
            binding.playerViewContent.click { invokePlayerClick(listener) }
        }
    }

    /**
     * 恢复播放，多张图片时重新启动轮播
     */
    fun resumePlayback() {
        player?.play()
        // 恢复时重新启动轮播
        if (urls.size > 1 && !rotating) {
            rotating = true
            startRotation()
        }
    }

    /**
     * 暂停当前播放并停止轮播
     */
    fun pausePlayback() {
        player?.pause()
        // currentIndex is kept, so a later resume continues from the following image.
        stopRotation()
    }

    /**
     * 释放资源
     */
    fun releaseResources() {
        // Unlike clearContent, this leaves the visibility of the child views as it is.
        stopRotation()
        releasePlayer()
        urls = emptyList()
        currentIndex = 0

        // 停止 Glide 对 imageSwitcher 当前 ImageView 的异步请求
        if (isActivityAlive()) {
            try {
                val currentView = binding.imageSwitcher.currentView as? ImageView
                if (currentView != null) {
                    Glide.with(context).clear(currentView)
                }
            } catch (e: Exception) {
                Logger.error("JewelryFrameView", "清理 Glide 请求失败: ${e.message}")
            }
        }
    }

    /**
     * 清空内容并恢复图片显示状态
     */
    fun clearContent() {
        stopRotation()
        urls = emptyList()
        currentIndex = 0
        releasePlayer()
        binding.playerViewContent.visibility = GONE
        binding.imageSwitcher.visibility = VISIBLE
        binding.jewelryFrame.visibility = VISIBLE
    }

    /**
     * Falls back to the current view, then the next view, and last to a new ImageView that is not
     * added to the switcher.
     */
    fun getImageView(): ImageView {
        val current = binding.imageSwitcher.currentView as? ImageView
        if (current != null) return current
        val next = binding.imageSwitcher.nextView as? ImageView
        if (next != null) return next
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing here reloads content on reattach; setMedia must be called again.
        releaseResources()
    }

    private fun stopRotation() {
        rotating = false
        // Removes every queued callback, including the initial 4000 ms tick and the repeating 6000
        // ms runnable.
        handler.removeCallbacksAndMessages(null)
        rotationRunnable = null
    }

    private fun invokeImageClick(action: () -> Unit) {
        action()
    }

    private fun invokePlayerClick(action: () -> Unit) {
        action()
    }

    private fun setupImageSwitcher() {
        // 1. 创建 ImageView 工厂
        binding.imageSwitcher.setFactory { createImageView() }

        // 2. 设置淡入淡出动画
        binding.imageSwitcher.apply {
            inAnimation = this@JewelryFrameView.inAnimation
            outAnimation = this@JewelryFrameView.outAnimation
        }
    }

    private fun createImageView(): ImageView {
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    /**
     * 播放视频
     */
    private fun playVideo(videoUrl: String) {
        // Kept hidden until READY so an empty surface is never shown.
        binding.playerViewContent.visibility = View.GONE

        try {
            val newPlayer = ExoPlayer.Builder(context).build()
            newPlayer.repeatMode = Player.REPEAT_MODE_ONE
            newPlayer.volume = 0f

            binding.playerViewContent.player = newPlayer

            // 监听视频准备状态
            newPlayer.addListener(object : Player.Listener {
                // READY can fire again, for example after rebuffering. The posted block then only
                // reapplies visibility, and showLottieOverlay plays the overlay at most once.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        // 视频准备就绪后，延迟100ms再显示画面和动画
                        postDelayed({
                            binding.jewelryFrame.visibility = View.VISIBLE
                            binding.playerViewContent.visibility = View.VISIBLE
                            binding.imageSwitcher.visibility = View.GONE
                            showLottieOverlay()
                        }, 100)
                    }
                }
            })

            // Stored only after setup succeeds; if the build throws, player stays null and
            // releasePlayer skips it.
            player = newPlayer

            val videoUri = toUri(videoUrl)
            val mediaItem = MediaItem.fromUri(videoUri)
            newPlayer.setMediaItem(mediaItem)
            newPlayer.prepare()
            newPlayer.playWhenReady = true

            Logger.info("JewelryFrameView", "播放视频: $videoUrl")
        } catch (e: Exception) {
            Logger.error("JewelryFrameView", "播放视频失败: ${e.message}")
        }
    }

    private fun revealPlayerView() {
        binding.playerViewContent.applyRevealEffect(800f)
    }

    private fun createFadeInAnimation(context: Context): Animation =
        AnimationUtils.loadAnimation(context, R.anim.fade_in_crossfade)

    private fun createFadeOutAnimation(context: Context): Animation =
        AnimationUtils.loadAnimation(context, R.anim.fade_out_crossfade)

    /**
     * 显示图片（单张或多张轮播）
     */
    private fun showImages(urls: List<String>) {
        binding.playerViewContent.visibility = View.GONE
        binding.imageSwitcher.visibility = View.VISIBLE

        // 初始化时加载第一张图片
        loadImage(urls.first(), withAnimation = false)

        // 如果有多张图片，启动轮播
        if (urls.size > 1) {
            // urls are stored only when there are several images, which is what enables rotation
            // and resume.
            this.urls = urls
            this.currentIndex = 0
            this.rotating = true
            // With 3 images, index 0 shows at 0 s, 1 at about 4 s (this tick), 2 at about 10 s and
            // 0 again at about 16 s.
            handler.postDelayed(this::onRotationTick, 4000)
        }
    }

    private fun loadImage(url: String, withAnimation: Boolean) {
        // Activity 已销毁或正在结束时不再加载
        if (!isActivityAlive()) return

        // 动态设置动画（用于轮播时的图片切换）
        binding.imageSwitcher.inAnimation = if (withAnimation) inAnimation else null
        binding.imageSwitcher.outAnimation = if (withAnimation) outAnimation else null

        // 取消当前 ImageView 的 Glide 请求
        try {
            val currentView = binding.imageSwitcher.currentView as? ImageView
            if (currentView != null && isActivityAlive()) {
                Glide.with(context).clear(currentView)
            }
        } catch (_: Exception) {
            // 忽略异常
        }

        val requestOptions = RequestOptions().transform(CircleCrop())
        // Incremented here and captured, so only the newest request can update the switcher.
        val loadSeq = ++imageLoadSeq

        try {
            Glide.with(context)
                .asDrawable()
                .load(toUri(url))
                .apply(requestOptions)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Drops stale results, results for a switcher that has left the hierarchy,
                        // and results that arrive after the Activity is gone.
                        if (loadSeq == imageLoadSeq && binding.imageSwitcher.parent != null && isActivityAlive()) {
                            binding.imageSwitcher.setImageDrawable(resource)
                            binding.jewelryFrame.visibility = View.VISIBLE
                            showLottieOverlay()
                        }
                    }

                    // Left empty so the switcher keeps the drawable it already set.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 资源被清理
                    }
                })
        } catch (e: Exception) {
            Logger.error("JewelryFrameView", "加载图片失败: ${e.message}")
        }
    }

    private fun isActivityAlive(): Boolean {
        // A context that is not an Activity, such as a wrapper, counts as alive.
        val activity = context as? Activity ?: return true
        return !activity.isDestroyed && !activity.isFinishing
    }

    /**
     * 轮播逻辑
     */
    private fun startRotation() {
        if (urls.size > 1 && rotating) {
            rotationRunnable = object : Runnable {
                override fun run() {
                    // Guards against a run that was already dispatched when stopRotation cleared
                    // the state.
                    if (!rotating || urls.isEmpty()) return
                    // With 3 urls, index 2 wraps to (2 + 1) % 3 = 0.
                    currentIndex = (currentIndex + 1) % urls.size
                    loadImage(urls[currentIndex], withAnimation = true)
                    handler.postDelayed(this, 6000)
                }
            }
            handler.post(rotationRunnable!!)
            Logger.info("JewelryFrameView", "轮播启动: ${urls.size}张图片")
        }
    }

    private fun onRotationTick() {
        startRotation()
    }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * 显示Lottie动画（根据参数显示）
     */
    private fun showLottieOverlay() {
        // overlayShown caps the overlay at one play per setMedia.
        if (!overlayShown) {
            binding.lottieAiGenerating.visibility = android.view.View.VISIBLE
            binding.lottieAiGenerating.playAnimation()
            overlayShown = true
        }
    }

    private fun toUri(url: String): Uri {
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> Uri.parse(url)
            url.startsWith("content://") || url.startsWith("file://") -> Uri.parse(url)
            url.startsWith("/") -> Uri.parse("file://$url")
            else -> Uri.parse(url)
        }
    }
}
