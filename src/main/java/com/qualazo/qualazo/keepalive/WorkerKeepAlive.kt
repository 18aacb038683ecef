/*
 * Keeps a background service alive through WorkManager while a usable jewelry pairing is stored.
 * scheduleWork enqueues one named periodic request that runs doWork about every 120 minutes after
 * a 1 minute delay, and cancelWork removes it. Each run reads the stored paired name and stops
 * with success when it is unusable. Otherwise it asks the system to start KeepAliveService and
 * turns a failed start into a retry.
 */
package com.qualazo.qualazo.keepalive

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.jewelry.JewelryUtils
import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.service.KeepAliveService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.Logger

/**
 * CoroutineWorker 保活机制
 */
class WorkerKeepAlive(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    
    companion object {
        private const val TAG = "WorkerKeepAlive"
        private const val WORK_NAME = "bluetooth_keep_alive_work"
        private const val WORK_TAG = "bluetooth_keep_alive"
        
        /**
         * 调度保活任务
         */
        @JvmStatic
        fun scheduleWork(context: Context) {
            Log.d(TAG, "开始调度CoroutineWorker保活任务")
            
            // Only low storage blocks a run. Network, battery, charging and idle state are left
            // unconstrained.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresBatteryNotLow(false)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiresStorageNotLow(true)
                .build()
            
            // Retries back off exponentially from 1 minute, roughly 1, 2, then 4 minutes. The tag
            // lets cancelWork also find the request by tag.
            val workRequest = PeriodicWorkRequest.Builder(WorkerKeepAlive::class.java, 120, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                .addTag(WORK_TAG)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()

            // REPLACE cancels any request already queued under WORK_NAME, so each call restarts
            // the 120 minute cycle and its initial delay.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
            
            Log.d(TAG, "✅ CoroutineWorker保活任务调度成功 - 120分钟周期")
        }
        
        /**
         * 取消保活任务
         */
        @JvmStatic
        fun cancelWork(context: Context) {
            // Both calls reach the request enqueued above, and the tag call also stops any other
            // work carrying WORK_TAG. Errors are only logged and never reach the caller.
            try {
                WorkManager.getInstance(context).apply {
                    cancelUniqueWork(WORK_NAME)
                    cancelAllWorkByTag(WORK_TAG)
                }
                Log.d(TAG, "✅ CoroutineWorker保活任务已取消")
            } catch (e: Exception) {
                Log.e(TAG, "取消WorkManager任务失败: ${e.message}")
            }
        }
    }
    
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "🔍 CoroutineWorker保活检查开始")
                
                // 检查是否有蓝牙首饰
                if (!hasBluetoothJewelry()) {
                    Logger.debug(TAG, "没有配对的蓝牙首饰，跳过保活检查")
                    // No usable pairing is a normal outcome here, so no retry is requested.
                    return@withContext Result.success()
                }

                if (!ensureServiceRunning()) {
                    Log.w(TAG, "KeepAliveService启动失败，将重试")
                    // This retry uses the backoff from scheduleWork and has no attempt limit,
                    // unlike the catch below.
                    return@withContext Result.retry()
                }
                
                Result.success()
                
            } catch (e: Exception) {
                Log.e(TAG, "CoroutineWorker保活检查失败: ${e.message}")
                e.printStackTrace()
                // 重试机制：如果失败，1分钟后重试
                if (runAttemptCount < 3) {
                    Logger.debug(TAG, "将在1分钟后重试，当前重试次数: $runAttemptCount")
                    Result.retry()
                } else {
                    Logger.warn(TAG, "重试次数过多，标记为失败")
                    Result.failure()
                }
            }
        }
    }
    
    /**
     * 检查是否有蓝牙首饰
     */
    private fun hasBluetoothJewelry(): Boolean {
        // A missing key reads as an empty string and gives false; a non-empty name must also pass
        // JewelryUtils.
        return com.qualazo.qualazo.utils.MmkvPrefs.getString(
            applicationContext, 
            "paired_jewelry_name", 
            ""
        ).let { pairedJewelryName ->
            !TextUtils.isEmpty(pairedJewelryName) && JewelryUtils.isRealJewelryName(pairedJewelryName)
        }
    }
    
    /**
     * 检查并确保KeepAliveService启动
     */
    private fun ensureServiceRunning(): Boolean {
        return try {
            val serviceIntent = Intent(applicationContext, KeepAliveService::class.java).apply {
                action = "jewconnect_service_keep_alive"
                putExtra("trigger", "WorkerKeepAlive")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(serviceIntent)
            } else {
                applicationContext.startService(serviceIntent)
            }

            // true only means neither start call threw, not that the service is running.
            true
        } catch (e: Exception) {
            false
        }
    }
}
