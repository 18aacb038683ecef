package com.qualazo.qualazo.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.security.MessageDigest

/**
 * Locket 历史记录实体
 *
 * localUris/remoteUrls 采用逗号拼接存储
 */
@Entity(tableName = "locket_history")
data class LocketHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /** 用户 ID */
    val userId: String,

    /** 设备 MAC 地址 */
    val macAddress: String,

    /** Locket ID */
    val locketId: String,

    /** 媒体类型 */
    val type: String,

    /** 本地 URI 列表，逗号拼接 */
    val localUris: String = "",

    /** 远程 URL 列表，逗号拼接 */
    val remoteUrls: String = "",

    /** 媒体 URI 的 MD5 */
    val mediaUrisMd5: String = "",

    /** 本地路径 */
    val localParPath: String = "",

    /** 是否由 AI 生成 */
    val isAiCreate: Int = 0,

    /** 是否为当前激活状态 */
    val isActive: Int = 0,

    /** 是否为 GIF 动图 */
    val isGif: Int = 0,

    /** 来源标记 */
    val source: String = "LOCAL",

    /** 创建时间戳 */
    val createTime: Long = System.currentTimeMillis()
) {
    companion object {
        /** 计算 MD5 字符串，失败时返回 hashCode */
        fun md5(content: String): String {
            return try {
                val md = MessageDigest.getInstance("MD5")
                val digest = md.digest(content.toByteArray(Charsets.UTF_8))
                // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so the result
                // is 32 characters.
                digest.joinToString("") { "%02x".format(it) }
            } catch (e: Exception) {
                // Gives the decimal hashCode, which can be negative and is not 32 characters, so
                // stored values may differ in format.
                content.hashCode().toString()
            }
        }
    }

    /** 获取本地 URI 列表 */
    val localUriList: List<String> get() {
        // An empty field splits to [""], which the filter turns into an empty list; "a,,b" gives
        // [a, b].
        return localUris.split(",").filter { it.isNotEmpty() }
    }

    /** 获取远程 URL 列表 */
    fun getRemoteUrlList(): List<String> {
        return remoteUrls.split(",").filter { it.isNotEmpty() }
    }

    /** 获取最优展示 URI（优先本地，其次远程） */
    val preferredUri: String get() {
        // Gives "" when neither list has an entry.
        return localUriList.firstOrNull()
            ?: getRemoteUrlList().firstOrNull()
            ?: ""
    }
}
