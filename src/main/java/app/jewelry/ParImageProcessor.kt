/*
 * Turns a list of images, a single image or a short video into one bitmap at most 160 pixels wide,
 * passes it to ParTool.a on the IO dispatcher, and returns the resulting byte array, or null when
 * a step fails. encodeLongImage scales each image to width 160 through resizeToWidth and stacks
 * them top to bottom in stitchBitmaps. encodeSingleBitmap fits one image inside a 160x160 box with
 * scaleDownBitmap. encodeVideo derives a frame count from readVideoDurationMs, and extractFrames
 * stacks one 160x160 tile per frame. Bitmaps created here are recycled once drawn or passed on,
 * while bitmaps supplied by the caller are left for the caller to recycle.
 */
package app.jewelry

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bluetrum.abpartool.ParTool
import common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * PAR 编码器。
 *
 * - 多图：每张图按比例缩放至 160 宽后纵向拼成长图，再编码
 * - 单图：超过 160x160 时等比缩小后编码
 * - 视频：按 24fps 抽帧（24~120 帧），每帧绘制为 160x160 并纵向拼接后编码
 */
class ParImageProcessor(private val context: Context) {

    companion object {
        /**
         * Every bitmap created here uses this config; resizeToWidth also compares an input's
         * config against it to decide whether the input can be reused unchanged.
         */
        private val argbConfig = Bitmap.Config.ARGB_8888
    }

    /**
     * 视频抽帧拼图：从视频中均匀抽取指定数量帧，每帧绘制为160x160并拼成纵向长图
     */
    private fun extractFrames(videoPath: String, totalFrames: Int, effectiveDurationMs: Long, videoDurationMs: Long): Bitmap? {
        val startTime = System.currentTimeMillis()
        val targetW = 160
        val baseW = 160
        // 在有效时长（至少 1 秒）内均匀抽帧，间隔单位为微秒
        val denom = kotlin.math.max(1000L, kotlin.math.min(videoDurationMs, effectiveDurationMs))
        // The spacing is in microseconds: a 3200 ms window with 77 frames gives 3,200,000 / 77 ≈
        // 41558.4 µs, so frame i is taken at round(i × 41558.4).
        val intervalUs = denom * 1000.0 / totalFrames
        val totalH = totalFrames * baseW
        // Each frame takes one 160-pixel-tall tile, so 120 frames (the most encodeVideo asks for)
        // gives exactly 19200 and still passes this check.
        if (totalH > 19200) {
            Logger.error("ParImageProcessor", "长图高度超限: $totalH")
            return null
        }
        // The merged bitmap is allocated before decoding begins, so it has to be recycled on the
        // failure path at the end.
        val merged = Bitmap.createBitmap(targetW, totalH, argbConfig)
        val canvas = Canvas(merged)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val dst = Rect()
        var retriever: MediaMetadataRetriever? = null
        val ok: Boolean = try {
            retriever = MediaMetadataRetriever()
            // URI strings are opened through the Context so content and file URIs resolve; any
            // other string is treated as a plain file path.
            if (videoPath.startsWith("content://") || videoPath.startsWith("file://")) retriever.setDataSource(context, Uri.parse(videoPath)) else retriever.setDataSource(videoPath)
            var drawn = 0
            var last: Bitmap? = null
            for (i in 0 until totalFrames) {
                val timeUs = (intervalUs * i).roundToLong()
                // Tile i covers rows i×160 to (i+1)×160, and each frame is stretched into that
                // square whatever its aspect ratio.
                dst.set(0, i * baseW, targetW, (i + 1) * baseW)
                try {
                    val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
                    when {
                        // A missing frame repeats the previous good frame; if no frame has decoded
                        // yet, the tile is left undrawn and drawn is not incremented.
                        frame == null || frame.isRecycled -> {
                            if (last != null) { canvas.drawBitmap(last, null, dst, paint); drawn++ }
                        }
                        else -> {
                            canvas.drawBitmap(frame, null, dst, paint)
                            // The previous frame is recycled only after the new one is drawn, so
                            // exactly one decoded frame stays alive for reuse as a fallback.
                            last?.recycle(); last = frame; drawn++
                        }
                    }
                } catch (_: Exception) {
                    // 取帧或绘制失败时沿用上一帧
                    if (last != null) { canvas.drawBitmap(last, null, dst, paint); drawn++ }
                }
            }
            // Releases the last kept frame; the merged canvas already holds its pixels.
            last?.recycle()
            Logger.debug("ParImageProcessor", "抽帧拼接: ${drawn}/${totalFrames}帧, ${System.currentTimeMillis() - startTime}ms")
            // The result counts as a success if at least one tile was drawn, even if other tiles
            // stayed blank.
            drawn > 0
        } catch (e: Exception) {
            Logger.error("ParImageProcessor", "抽帧异常: ${e.message}")
            false
        } finally {
            try { retriever?.release() } catch (_: Exception) {}
        }
        // On failure the preallocated merged bitmap is recycled here, so callers only ever receive
        // a live bitmap or null.
        return if (ok) merged else { merged.recycle(); null }
    }

    /**
     * 读取视频时长（毫秒），失败返回 5000
     */
    private fun readVideoDurationMs(videoPath: String): Long {
        var r: MediaMetadataRetriever? = null
        return try {
            r = MediaMetadataRetriever()
            if (videoPath.startsWith("content://") || videoPath.startsWith("file://")) r.setDataSource(context, Uri.parse(videoPath)) else r.setDataSource(videoPath)
            // A missing, non-numeric, zero or negative duration falls back to 5000 ms, the same
            // value used when opening the source throws.
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.takeIf { it > 0 } ?: 5000L
        } catch (e: Exception) {
            Logger.info("ParImageProcessor", "获取视频时长失败: ${e.message}"); 5000L
        } finally {
            try { r?.release() } catch (_: Exception) {}
        }
    }

    /**
     * 缩放图片（如果尺寸超过160x160）
     */
    private fun scaleDownBitmap(bitmap: Bitmap): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        
        // An image that already fits is returned as the same object, and encodeSingleBitmap relies
        // on that identity to skip recycling it.
        if (originalWidth <= 160 && originalHeight <= 160) {
            return bitmap
        }
        
        // The smaller ratio limits the longer side: 320x240 gives min(0.5, 0.667) = 0.5, so the
        // result is 160x120.
        val ratio = minOf(160f / originalWidth, 160f / originalHeight)
        val targetW = (originalWidth * ratio).toInt().coerceAtLeast(1)
        val targetH = (originalHeight * ratio).toInt().coerceAtLeast(1)
        Logger.debug("ParImageProcessor", "缩放图片: ${originalWidth}x${originalHeight} → ${targetW}x${targetH}")
        val scaled = Bitmap.createBitmap(targetW, targetH, argbConfig)
        val canvas = Canvas(scaled)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        
        canvas.drawBitmap(bitmap, Rect(0, 0, originalWidth, originalHeight), Rect(0, 0, targetW, targetH), paint)
        return scaled
    }

    /**
     * 将单张图片缩放到固定宽度（保持长宽比），完全填充，用于拼图
     */
    private fun resizeToWidth(bitmap: Bitmap, targetWidth: Int): Bitmap {
        // Returning the input itself here means the caller cannot assume the result is a new
        // bitmap; stitchBitmaps checks identity before recycling.
        if (bitmap.width == targetWidth && bitmap.config == argbConfig) {
            return bitmap
        }
        val ratio = targetWidth.toFloat() / bitmap.width
        // Height scales by the same factor as width, with a floor of 1: a 480x1000 image scaled to
        // width 160 gives ratio 0.333 and height 333.
        val targetHeight = (bitmap.height * ratio).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createBitmap(targetWidth, targetHeight, argbConfig)
        val canvas = Canvas(scaled)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        canvas.drawBitmap(
            bitmap,
            Rect(0, 0, bitmap.width, bitmap.height),
            Rect(0, 0, targetWidth, targetHeight),
            paint
        )
        return scaled
    }

    /**
     * 拼接多张图片成长图，按真实比例拼接不做裁剪，并缩放到160宽度
     * 
     * 变量说明：
     * - longImage: 最终拼接的超长图（160宽度）
     * - resized: 临时变量，用于存储每张图片缩放到160宽度后的结果
     * - resizeToWidth: 将图片缩放到指定宽度（保持长宽比），完全填充，不做裁剪
     */
    private fun stitchBitmaps(bitmaps: List<Bitmap>): Bitmap? {
        return try {
            // This early return happens inside the try, so null input lists and empty input lists
            // both end here with null before any allocation.
            if (bitmaps.isEmpty()) return null

            val targetW = 160
            val baseW = 160

            // 将每张图片缩放到160宽度，计算总高度
            val resizedBitmaps = mutableListOf<Bitmap>()
            var totalHeight = 0
            
            for (bmp in bitmaps) {
                // 跳过已回收的图片，避免使用已回收的 Bitmap
                if (bmp.isRecycled) continue
                
                // The result may be the input bitmap itself, which is why the cleanup loop below
                // skips any bitmap found in the input list.
                val resized = resizeToWidth(bmp, baseW)
                resizedBitmaps.add(resized)
                totalHeight += resized.height
                
                // The check runs after the height is added, so the image that crosses 19200 is
                // still kept and the loop stops before the next one.
                if (totalHeight > 19200) {
                    Logger.info("ParImageProcessor", "长图高度超过限制，截取前${resizedBitmaps.size}张图片")
                    break
                }
            }
            
            if (resizedBitmaps.isEmpty()) {
                Logger.error("ParImageProcessor", "没有有效的图片可拼接")
                return null
            }

            Logger.debug("ParImageProcessor", "开始拼接${resizedBitmaps.size}张图片，目标尺寸: ${targetW}x${totalHeight}")

            // 创建最终的长图
            val longImage = Bitmap.createBitmap(targetW, totalHeight, argbConfig)
            val canvas = Canvas(longImage)
            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
            }

            // 将每张缩放后的图片绘制到长图上
            var currentY = 0
            // Images are placed flush one after another, with each top edge at the running sum of
            // the heights above it.
            for (bmp in resizedBitmaps) {
                canvas.drawBitmap(bmp, 0f, currentY.toFloat(), paint)
                currentY += bmp.height
            }

            // 清理临时的缩放图片（但保留原始 bitmaps 列表中的图片，由调用方管理）
            for (bmp in resizedBitmaps) {
                // 只回收新创建的缩放图片，不回收原始输入图片
                if (bitmaps.none { it == bmp }) {
                    bmp.recycle()
                }
            }

            Logger.debug("ParImageProcessor", "✅ 图片拼接完成")
            longImage
        } catch (e: Exception) {
            Logger.error("ParImageProcessor", "拼接图片失败: ${e.message}")
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 将多张图片拼接成长图后转换为PAR二进制数据
     * 
     * @param bitmaps 要转换的图片列表（将按顺序拼接）
     * @return PAR二进制数据，转换失败返回null
     */
    suspend fun encodeLongImage(bitmaps: List<Bitmap>?): ByteArray? = withContext(Dispatchers.IO) {
        try {
            // Both a null list and an empty list are rejected before any work is done; recycled
            // items inside the list are skipped later in stitchBitmaps.
            if (bitmaps == null || bitmaps.isEmpty()) {
                Logger.error("ParImageProcessor", "图片列表为空")
                return@withContext null
            }
            
            Logger.debug("ParImageProcessor", "开始转换${bitmaps.size}张图片拼接长图到PAR格式")
            
            // 1. 拼接多张图片成长图
            val longImage = stitchBitmaps(bitmaps)
                ?: run {
                    Logger.error("ParImageProcessor", "图片拼接失败")
                    return@withContext null
                }
            
            Logger.debug("ParImageProcessor", "长图拼接完成，尺寸: ${longImage.width}x${longImage.height}, 内存≈${longImage.byteCount / 1024}KB")
            
            // 2. 使用ParTool转换为PAR数据
            val width = longImage.width
            val height = longImage.height
            // Width and height were read above so the log line can report them after the stitched
            // image is recycled on the next line.
            val parData = ParTool.a(longImage, false, false, false)
            longImage.recycle()
            
            if (parData != null) {
                Logger.info("ParImageProcessor", "✅ 多图长图PAR: 图片数=${bitmaps.size}, 长图=${width}x${height}, PAR大小=${parData.size} bytes (${parData.size / 1024}KB)")
                parData
            } else {
                Logger.error("ParImageProcessor", "❌ PAR转换失败")
                null
            }
        } catch (e: Exception) {
            Logger.error("ParImageProcessor", "转换多张图片失败: ${e.message}")
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 将单张Bitmap转换为PAR二进制数据（支持压缩大图）
     * 
     * 尺寸超过160x160的图片会先等比缩小到160x160以内
     * 
     * @param bitmap 要转换的图片
     * @return PAR二进制数据，转换失败返回null
     */
    suspend fun encodeSingleBitmap(bitmap: Bitmap?): ByteArray? = withContext(Dispatchers.IO) {
        try {
            // A recycled bitmap cannot be drawn, so it is rejected here along with null.
            if (bitmap == null || bitmap.isRecycled) {
                Logger.error("ParImageProcessor", "图片为空或已回收")
                return@withContext null
            }
            
            Logger.debug("ParImageProcessor", "开始转换单张图片到PAR格式")
            Logger.debug("ParImageProcessor", "原始图片尺寸: ${bitmap.width}x${bitmap.height}")
            
            // 尺寸超过限制时缩放，否则直接使用原始图片
            val scaledBitmap = scaleDownBitmap(bitmap)
            
            // 使用ParTool转换为PAR数据
            val parData = ParTool.a(scaledBitmap, false, false, false)
            
            // 回收临时创建的缩放图片（原始图片由调用方管理）
            if (scaledBitmap != bitmap) {
                // Only a bitmap created by scaleDownBitmap is recycled, which is detected by
                // reference inequality with the input.
                scaledBitmap.recycle()
            }
            
            if (parData != null) {
                Logger.debug("ParImageProcessor", "✅ 单张图片转换成功，PAR数据大小: ${parData.size} bytes")
                parData
            } else {
                Logger.error("ParImageProcessor", "❌ PAR转换失败")
                null
            }
        } catch (e: Exception) {
            Logger.error("ParImageProcessor", "转换单张图片失败: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * 将视频转换为PAR二进制数据
     * 根据视频时长（限制在1~5秒）按24fps计算帧数（24~120帧），每帧绘制为160x160并纵向拼接
     * 
     * @param videoPath 视频文件路径（支持 content:// 或 file:// 或本地路径）
     * @return PAR二进制数据，转换失败返回null
     */
    suspend fun encodeVideo(videoPath: String): ByteArray? = withContext(Dispatchers.IO) {
        try {
            val tVideoStart = System.currentTimeMillis()
            // 目标 24fps，限制最多 120 帧（长度最长 5s）
            val targetFps = 24
            val maxFrames = 120
            val durationMs = readVideoDurationMs(videoPath)
            // Duration is clamped to 1000–5000 ms, so a 500 ms clip is treated as 1 s and an 8 s
            // clip as 5 s.
            val effectiveDurationMs = kotlin.math.min(durationMs, 5000L).coerceAtLeast(1000L)
            // Frames are round(seconds × 24), kept within 24–120: 3200 ms gives round(76.8) = 77,
            // and a failed duration read (5000 ms) gives 120.
            val desiredFrames = kotlin.math.min(
                maxFrames,
                Math.max(targetFps, (effectiveDurationMs / 1000.0 * targetFps).roundToInt())
            )
            Logger.debug("ParImageProcessor", "视频PAR: ${effectiveDurationMs}ms, ${desiredFrames}帧")
            
            // 提取并拼接帧
            val longImage = extractFrames(videoPath, desiredFrames, effectiveDurationMs, durationMs)
            
            if (longImage == null) {
                Logger.error("ParImageProcessor", "抽帧拼接失败")
                return@withContext null
            }
            
            // 编码PAR
            val actualWidth = longImage.width
            val actualHeight = longImage.height
            // The frame count logged below is the requested count, not the number of tiles
            // extractFrames actually filled.
            val parData = ParTool.a(longImage, false, false, false)
            longImage.recycle()
            
            val totalMs = System.currentTimeMillis() - tVideoStart
            
            if (parData != null) {
                Logger.info("ParImageProcessor", "视频PAR完成: ${desiredFrames}帧, ${actualWidth}x${actualHeight}, ${totalMs}ms, ${parData.size / 1024}KB")
                parData
            } else {
                Logger.error("ParImageProcessor", "PAR转换失败"); null
            }
        } catch (e: Exception) {
            Logger.error("ParImageProcessor", "转换视频失败: ${e.message}")
            null
        }
    }
}
