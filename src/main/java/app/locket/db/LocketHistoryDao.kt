package app.locket.db

import com.qualazo.qualazo.data.db.LocketHistoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * Access to the locket_history table (implemented by LocketHistoryDaoImpl). A user and device have
 * at most one active row; the others stay as history.
 */
interface LocketHistoryDao {
    suspend fun insertHistory(history: LocketHistoryEntity): Long

    suspend fun deactivateHistory(userId: String, macAddress: String)

    suspend fun updateLocketId(mediaUrisMd5: String, locketId: String)

    suspend fun activateHistory(mediaUrisMd5: String, userId: String, macAddress: String)

    suspend fun updateLocalUris(mediaUrisMd5: String, localUris: String)

    suspend fun updateLocalParPath(mediaUrisMd5: String, localParPath: String)

    suspend fun deleteByMediaUrisMd5(mediaUrisMd5: String)

    suspend fun existsByMediaUrisMd5(mediaUrisMd5: String): Boolean

    suspend fun getByMediaUrisMd5(mediaUrisMd5: String): LocketHistoryEntity?

    suspend fun getActiveHistory(userId: String, macAddress: String): LocketHistoryEntity?

    fun observeHistories(userId: String, macAddress: String): Flow<List<LocketHistoryEntity>>
}
