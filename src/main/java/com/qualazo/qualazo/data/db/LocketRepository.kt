/*
 * Stores and queries history entries keyed by an md5 of the joined remote URLs, scoped to the
 * current owner's id and a paired address read from MMKV preferences. Every suspend method
 * switches to Dispatchers.IO. The blocking variants wrap syncPairing or loadLocket in runBlocking
 * for callers outside coroutines. Several methods first check that both scoping values are
 * non-empty and return early otherwise. insertLocket and deleteLocket both call deactivateHistory
 * for the pair before their insert or activateHistory call.
 */
package com.qualazo.qualazo.data.db

import android.content.Context
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.utils.MmkvPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * The constructor is private, so instances come only from getInstance. The stored context is the
 * application context, while the dao is built from the context passed in.
 */
class LocketRepository private constructor(context: Context) {
    private val dao = LocketDatabase.getDatabase(context).historyDao()
    private val context: Context = context.applicationContext

    companion object {
        @Volatile
        private var instance: LocketRepository? = null

        fun getInstance(context: Context): LocketRepository {
            // The second null check inside synchronized stops two threads that both saw null from
            // building two repositories, and @Volatile makes the assigned instance visible to
            // other threads. Only the first caller's context is ever used.
            return instance ?: synchronized(this) {
                instance ?: LocketRepository(context).also { instance = it }
            }
        }
    }

    private fun readPairedBleAddress(): String {
        // Lookups depend on this exact key string. A missing or null value becomes an empty
        // string, which the callers treat as unpaired.
        return MmkvPrefs.getString(context, "paired_ble_adress", "") ?: ""
    }

    private fun readQualazoId(): String {
        return QualaZoApplication.currentOwner?.qualazoId ?: ""
    }

    suspend fun syncPairing(): Unit = withContext(Dispatchers.IO) {
        val qualazoId = readQualazoId()
        val macAddress = readPairedBleAddress()
        // Without both an owner id and an address there is no pair to scope the call, so nothing
        // is changed.
        if (qualazoId.isEmpty() || macAddress.isEmpty()) {
            return@withContext
        }
        dao.deactivateHistory(qualazoId, macAddress)
    }

    fun syncPairingBlocking() {
        // runBlocking holds the calling thread until the IO work finishes, so calling this from
        // the main thread stalls it.
        runBlocking(Dispatchers.IO) {
            syncPairing()
        }
    }

    suspend fun removeByMd5(md5: String): Unit = withContext(Dispatchers.IO) {
        if (md5.isEmpty()) {
            return@withContext
        }
        dao.deleteByMediaUrisMd5(md5)
    }

    fun getLocketKeyBlocking(): String? {
        return runBlocking(Dispatchers.IO) {
            loadLocket()?.locketId
        }
    }

    /**
     * Returns null when unpaired, otherwise whatever getActiveHistory finds for the pair.
     */
    suspend fun loadLocket(): LocketHistoryEntity? = withContext(Dispatchers.IO) {
        val qualazoId = readQualazoId()
        val macAddress = readPairedBleAddress()
        if (qualazoId.isEmpty() || macAddress.isEmpty()) {
            return@withContext null
        }
        dao.getActiveHistory(qualazoId, macAddress)
    }

    fun loadLocketKeyBlocking(): String? {
        return runBlocking(Dispatchers.IO) {
            loadLocket()?.locketId
        }
    }

    suspend fun loadLocketByMd5(md5: String): LocketHistoryEntity? = withContext(Dispatchers.IO) {
        if (md5.isEmpty()) {
            return@withContext null
        }
        dao.getByMediaUrisMd5(md5)
    }

    fun observeLockets(): Flow<List<LocketHistoryEntity>> {
        // The id and address are read once, when this is called. The returned Flow keeps those
        // values even if the owner changes later, and empty values are passed on without a check.
        val qualazoId = readQualazoId()
        val macAddress = readPairedBleAddress()
        return dao.observeHistories(qualazoId, macAddress)
    }

    // Returns false when no user/device is paired or an entry with the same md5 already exists.
    suspend fun insertLocket(
        locketId: String,
        type: String,
        localUris: List<String>,
        remoteUrls: List<String>,
        isAiCreate: Boolean,
        isGif: Boolean,
        parPath: String,
        source: String,
        isActive: Boolean
    ): Boolean = withContext(Dispatchers.IO) {
        val qualazoId = readQualazoId()
        val macAddress = readPairedBleAddress()
        if (qualazoId.isEmpty() || macAddress.isEmpty()) {
            return@withContext false
        }
        // For example, remoteUrls ["a", "b"] becomes "a,b". The order matters for the key, so
        // ["b", "a"] hashes differently.
        val remoteUrlsString = remoteUrls.joinToString(",")
        val localUrisString = localUris.joinToString(",")
        // The md5 key is derived from the second uri list
        val md5 = LocketHistoryEntity.md5(remoteUrlsString)
        // The existence check takes only the md5, not the owner id or the address.
        val exists = dao.existsByMediaUrisMd5(md5)
        if (exists) {
            // A duplicate with isActive set clears this user and device's entries and returns
            // false without inserting.
            if (isActive) {
                deleteLocket(md5)
            }
            return@withContext false
        }
        // The arguments are positional and must follow the constructor's order. The booleans are
        // stored as 1 or 0.
        val entity = LocketHistoryEntity(
            0L,
            qualazoId,
            macAddress,
            locketId,
            type,
            localUrisString,
            remoteUrlsString,
            md5,
            parPath,
            if (isAiCreate) 1 else 0,
            if (isActive) 1 else 0,
            if (isGif) 1 else 0,
            source
        )
        // With isActive set, earlier entries for this user and device are cleared first,
        // leaving only the new row.
        if (isActive) {
            dao.deactivateHistory(qualazoId, macAddress)
        }
        dao.insertHistory(entity)
        true
    }

    /**
     * Runs deactivateHistory for the pair, then activateHistory for this md5 within the pair. No
     * delete call is made here.
     */
    suspend fun deleteLocket(md5: String): Unit = withContext(Dispatchers.IO) {
        if (md5.isEmpty()) {
            return@withContext
        }
        val qualazoId = readQualazoId()
        val macAddress = readPairedBleAddress()
        if (qualazoId.isEmpty() || macAddress.isEmpty()) {
            return@withContext
        }
        dao.deactivateHistory(qualazoId, macAddress)
        dao.activateHistory(md5, qualazoId, macAddress)
    }

    suspend fun updateLocketId(md5: String, locketId: String): Unit = withContext(Dispatchers.IO) {
        if (md5.isEmpty()) {
            return@withContext
        }
        // Only the md5 is guarded, so an empty locketId is still written.
        dao.updateLocketId(md5, locketId)
    }

    suspend fun updateLocalUris(md5: String, localUris: List<String>): Unit = withContext(Dispatchers.IO) {
        // An empty list is skipped instead of being written as an empty joined string.
        if (md5.isEmpty() || localUris.isEmpty()) {
            return@withContext
        }
        dao.updateLocalUris(md5, localUris.joinToString(","))
    }

    suspend fun updateParPath(md5: String, parPath: String): Unit = withContext(Dispatchers.IO) {
        if (md5.isEmpty() || parPath.isEmpty()) {
            return@withContext
        }
        dao.updateLocalParPath(md5, parPath)
    }
}
