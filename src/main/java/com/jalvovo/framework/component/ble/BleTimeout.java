/*
 * Runs one background thread that watches a single task at a time for a timeout. notifyNewTimeout
 * opens a numbered round and hands its callback and timeout to the thread under lockNotifyTask.
 * The thread then waits on lockWorkDown for up to that many milliseconds and calls onTaskTimeout
 * unless notifyWorkDown has marked the round done. start and stop control the loop through
 * isRunning.
 */
package com.jalvovo.framework.component.ble;

import com.jalvovo.framework.utils.LogUtils;

public class BleTimeout implements Runnable {
    private Object  lockNotifyTask = new Object();
    private Object  lockWorkDown   = new Object();
    private boolean isRunning      = false;
    private boolean hasNewTask     = false;
    // Each notifyNewTimeout opens a round; notifyWorkDown marks the latest round done.
    private int     round          = 0;
    private int     doneRound      = 0;
    /**
     * Handed over together with tmpCallback and tmpTimeout; all three are read and written only
     * under lockNotifyTask.
     */
    private int     tmpRound;

    private Thread mThread;

    private TimeoutCallback tmpCallback;
    private int             tmpTimeout;


    public interface TimeoutCallback {
        void onTaskTimeout();
    }

    public BleTimeout() {
        mThread = new Thread(this);
    }

    private void startTick() throws InterruptedException {
        while (isRunning) {
            TimeoutCallback callback;
            int timeout;
            int taskRound;
            //阻塞获取
            synchronized (lockNotifyTask) {
                // The loop repeats the check after spurious wakeups; stop sets isRunning to false
                // and notifies, which ends this wait.
                while (!hasNewTask && isRunning) {
                    lockNotifyTask.wait();
                }
                // If notifyNewTimeout runs twice before the thread takes the first request, the
                // second overwrites the first, so only the newest round is watched.
                hasNewTask = false;
                callback = tmpCallback;
                timeout = tmpTimeout;
                taskRound = tmpRound;
                // Cleared once taken so the finished callback is not kept.
                tmpCallback = null;
                tmpTimeout = 0;
            }
            if (!isRunning) {
                break;
            }
            synchronized (lockWorkDown) {
                // Checked before waiting so that a round already done is skipped, and checked
                // again because wait may end by notify, by timeout or spuriously. A timeout of 0
                // makes wait block until notified. Example: round 3 is being watched and
                // notifyWorkDown sets doneRound to 3 during the wait; 3 < 3 is false, so no
                // timeout fires.
                if (doneRound < taskRound) {
                    lockWorkDown.wait(timeout);
                }
                if (doneRound < taskRound) {
                    // Runs on the timer thread while holding lockWorkDown, so notifyWorkDown and
                    // notifyNewTimeout block until it returns.
                    callback.onTaskTimeout();
                }
            }
        }
    }

    public void notifyNewTimeout(TimeoutCallback callback, int timeout) {
        LogUtils.e("notifyNewTimeout.1");
        int newRound;
        synchronized (lockWorkDown) {
            // Incremented under lockWorkDown so it stays consistent with the doneRound comparisons
            // in the timer thread.
            newRound = ++round;
        }
        synchronized (lockNotifyTask) {
            tmpRound = newRound;
            tmpCallback = callback;
            tmpTimeout = timeout;
            hasNewTask = true;
            LogUtils.e("notifyNewTimeout.2");
            lockNotifyTask.notify();
            LogUtils.e("notifyNewTimeout.3");
        }
        LogUtils.e("notifyNewTimeout.4");
    }

    public void notifyWorkDown() {
        synchronized (lockWorkDown) {
            // Marks every round up to the latest as done, so an older round still being waited on
            // also counts as finished.
            doneRound = round;
            lockWorkDown.notify();
        }
    }

    /**
     * Runs the thread.
     */
    @Override
    public void run() {
        try {
            startTick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        // Thread.start may be called only once per thread, so stop leaves a fresh one for the next
        // start.
        mThread.start();
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        synchronized (lockNotifyTask) {
            // Set under lockNotifyTask so the waiting thread sees it when woken; a thread already
            // in the lockWorkDown wait finishes that wait first.
            isRunning = false;
            lockNotifyTask.notify();
        }
        mThread = new Thread(this);
    }
}
