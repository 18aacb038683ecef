/*
 * Carries an AI video result: MP4 URL, integer progress and description type, each nullable but
 * defaulting non-null.
 */
package com.qualazo.qualazo.bean

data class AIVideoRes(
    var mp4_url: String? = "",
    var progress: Int? = 0,
    var desc_type: String? = ""
)
