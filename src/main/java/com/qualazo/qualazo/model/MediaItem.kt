/*
 * Parcelable record of a picked image or video with its Uri and timestamp.
 */
package com.qualazo.qualazo.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaItem(
    val uri: Uri,
    val type: MediaType,
    val isVideo: Boolean, // 是否是视频
    val timestamp: Long
) : Parcelable {
    companion object {}

    /**
     * isVideo is stored separately from this type and is not derived from it.
     */
    enum class MediaType { IMAGE, VIDEO }
}
