/*
 * Binds angle options so that only the selected row plays its looping raw-resource video over a
 * cover image, while every other row shows just the cover and holds no player. updateSelection
 * changes the isSelected flags and notifies only rows whose flag changed; each rebind goes through
 * convert, which calls setupPlayer or showCover. setupPlayer releases any old player and builds a
 * new ExoPlayer, and PlayerStateListener fades the video in once it is ready and then hides the
 * cover. Players are freed in showCover and onViewRecycled, and onFailedToRecycleView returning
 * true makes rows that are still fading go through recycling as well.
 */
package com.qualazo.qualazo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualazo.qualazo.R
import com.qualazo.qualazo.model.AngleOption
import extensions.ViewUtils

@OptIn(UnstableApi::class)
class AngleOptionAdapter(
    data: MutableList<AngleOption>,
) : BaseQuickAdapter<AngleOption, BaseViewHolder>(
    R.layout.item_angle_option,
    data
) {

    companion object {
    }

    /**
     * Keeps one ExoPlayer per PlayerView: the pending fade is cancelled and the old player
     * released before a new one is built.
     */
    private fun setupPlayer(playerView: PlayerView, coverView: ImageView, option: AngleOption) {
        playerView.animate().cancel()

        // The view stays invisible at alpha 0 until STATE_READY, so the cover shows instead of a
        // blank frame while the clip loads.
        playerView.alpha = 0f
        playerView.visibility = View.INVISIBLE

        releasePlayer(playerView)
        val context = playerView.context
        // 1. 创建 Uri（option.videoResId 是 @RawRes 的 ID）
        val videoUri = RawResourceDataSource.buildRawResourceUri(option.videoResId)
        // 2. 创建 DataSourceFactory
        val dataSourceFactory =
            DefaultDataSource.Factory(context)
        // A progressive source over DefaultDataSource reads the android.resource URI built from
        // the raw id.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUri))
        val player = ExoPlayer.Builder(context).build()


        player.setMediaSource(mediaSource)
        // REPEAT_MODE_ONE loops the single clip for as long as the row stays selected.
        player.setRepeatMode(Player.REPEAT_MODE_ONE)
        player.playWhenReady = true
        // The listener holds these two views and runs the fade-in once the player reaches
        // STATE_READY.
        player.addListener(PlayerStateListener(playerView, coverView))
        // 准备播放
        player.prepare()


        playerView.player = player
    }

    /**
     * Stops and releases only when the attached player is an ExoPlayer, but always clears the
     * view's reference.
     */
    private fun releasePlayer(playerView: PlayerView) {
        (playerView.player as? ExoPlayer)?.let {
            it.stop()
            it.release()
        }
        playerView.player = null
    }


    /**
     * Cancelling first stops any running fade-in, so the alpha and visibility set below are not
     * overwritten by it.
     */
    private fun showCover(playerView: PlayerView, coverView: ImageView) {
        playerView.animate().cancel()

        coverView.visibility = View.VISIBLE
        coverView.alpha = 1f

        playerView.visibility = View.GONE
        playerView.alpha = 0f

        releasePlayer(playerView)
    }

    override fun convert(holder: BaseViewHolder, item: AngleOption) {
        val container = holder.getView<ConstraintLayout>(R.id.flContainer)
        val coverView = holder.getView<ImageView>(R.id.ivCover)
        val playerView = holder.getView<PlayerView>(R.id.playerView)
        val lottieView = holder.getView<LottieAnimationView>(R.id.mediaContainerFrame)


        // Corner radii are applied again on each bind, since rows are reused.
        ViewUtils.setCornerRadius(container, 12f)
        ViewUtils.setCornerRadius(coverView, 12f)
        ViewUtils.setCornerRadius(playerView, 12f)
        holder.setText(R.id.tvLabel, item.label)

        // Initialize cover
        coverView.visibility = View.VISIBLE
        // Reset on every bind, because a finished fade on a reused row will have left the cover
        // GONE.
        coverView.alpha = 1f

        // Load cover image
        Glide.with(coverView).load(item.coverRes)
            .placeholder(R.drawable.contact_head_default)
            .centerCrop().into(coverView)


        // Setup or clean player based on selection
        if (item.isSelected) {
            // Selected rows build a new player on each rebind, so notifying an unchanged selected
            // row restarts its clip.
            setupPlayer(playerView, coverView, item)
            lottieView.visibility = View.VISIBLE
            lottieView.playAnimation()
        } else {
            showCover(playerView, coverView)
            lottieView.cancelAnimation()
            lottieView.visibility = View.INVISIBLE
        }
    }

    /**
     * The player is released before the base adapter handles recycling, so no detached row keeps
     * decoding video.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        val playerView = holder.getView<PlayerView>(R.id.playerView)
        releasePlayer(playerView)
        super.onViewRecycled(holder)
    }

    /**
     * A row whose clip is still fading in has transient state, and RecyclerView would drop it
     * unrecycled with its player looping; it is recycled anyway, so onViewRecycled releases the
     * player and the next bind cancels the fade.
     */
    override fun onFailedToRecycleView(holder: BaseViewHolder): Boolean = true

    /**
     * Matches by id. Example: with option 2 selected, selecting option 3 sets 2 to false and 3 to
     * true, which means two notifyItemChanged calls; selecting option 2 again notifies nothing. An
     * id that matches no option clears every selection.
     */
    fun updateSelection(selectedOption: AngleOption) {
        data.forEachIndexed { index, option ->
            val previous = option.isSelected
            option.isSelected = option.id == selectedOption.id
            if (previous != option.isSelected) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Shows the video once the player is ready and removes the cover after the fade-in.
     */
    class PlayerStateListener(
        private val playerView: PlayerView,
        private val coverView: ImageView,
    ) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                // Player is ready: fade the video in, then hide the cover
                playerView.visibility = View.VISIBLE
                // The 300 ms fade takes alpha from 0 to 1; the cover is set GONE only when the
                // animation ends.
                playerView.animate().alpha(1f).setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            coverView.visibility = View.GONE
                        }
                    }).start()
            }
        }
    }

}
