/*
 * Provides one process-wide Room database for the locket_history table, built lazily on first
 * request and reached through its history DAO.
 */
package com.qualazo.qualazo.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.locket.db.LocketHistoryDao

/**
 * Raising this version with no migration wipes the stored history, because the builder falls back
 * to destructive migration.
 */
@Database(entities = [LocketHistoryEntity::class], version = 9, exportSchema = false)
abstract class LocketDatabase : RoomDatabase() {
    abstract fun historyDao(): LocketHistoryDao

    companion object {
        @Volatile
        private var INSTANCE: LocketDatabase? = null

        fun getDatabase(context: Context): LocketDatabase {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside the lock stops two threads from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        LocketDatabase::class.java,
                        "locket_database"
                    )
                    // 允许在版本升级时清空旧数据
                    .fallbackToDestructiveMigration()
                    .build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
