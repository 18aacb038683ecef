/*
 * Holds one locket record as a mutable data class whose nullable string fields default to empty
 * strings. The companion factory builds a record for media chosen on the device, before any
 * server-assigned ids or URLs exist.
 */
package com.qualazo.qualazo.bean

data class LocketData(
    var locket_id: String? = "",
    var qualazo_id: String? = "",
    var type: String? = "", //1图片 3视频
    var mac_address: String? = "",
    var dst_url: List<String>? = emptyList(),
    var audio_url: String? = "",
    var is_audio_issue: String? = "",
    var is_dst_issue: String? = "",
    var is_play_audio: String? = "",
    var create_time: String? = "",
    var localMediaUris: List<String>? = emptyList(),
    var localAudioUri: String? = "",
    var is_ai_create: Int = 0,
    var is_gift: Int = 0,
    var is_from_history: Int = 0,
    var source: String = "LOCAL",
    var local_par_path: String? = "",
    var media_md5: String? = ""
) {
    companion object {
        /**
         * Sets type to "3" when isVideo is true and "1" otherwise. It sets the two issue flags and
         * is_play_audio to "0" and source to "LOCAL". local_par_path and media_md5 keep their
         * empty defaults. Example: createLocal(listOf(uri), false) gives type "1" and mac_address
         * "".
         */
        fun createLocal(localMediaUris: List<String>, isVideo: Boolean, macAddress: String = ""): LocketData {
            return LocketData(
                locket_id = "",
                qualazo_id = "",
                type = if (isVideo) "3" else "1",
                mac_address = macAddress,
                dst_url = emptyList(),
                audio_url = "",
                is_audio_issue = "0",
                is_dst_issue = "0",
                is_play_audio = "0",
                create_time = "",
                localMediaUris = localMediaUris,
                localAudioUri = "",
                is_ai_create = 0,
                is_gift = 0,
                is_from_history = 0,
                source = "LOCAL"
            )
        }
    }
}
