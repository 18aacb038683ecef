package com.jalvovo.framework.component.ble;

import com.jalvovo.framework.utils.LogUtils;

/**
 * One worker thread handles one timeout at a time: notifyNewTimeout arms it, notifyWorkDown ends
 * it early, otherwise onTaskTimeout runs after the given milliseconds.
 */
public class BleTimeout implements Runnable {
    private Object  lockNotifyTask = new Object();
    private Object  lockWorkDown   = new Object();
    private boolean isWorkDown     = false;
    private boolean isRunning      = false;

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
            //阻塞获取
            synchronized (lockNotifyTask) {
                lockNotifyTask.wait();
            }
            if (!isRunning) {
                break;
            }
            synchronized (lockWorkDown) {
                isWorkDown = false;
                // A timeout of 0 waits with no limit, so it ends only through notifyWorkDown and
                // never fires the callback.
                lockWorkDown.wait(tmpTimeout);
                if (!isWorkDown) {
                    tmpCallback.onTaskTimeout();
                }
                // Cleared after each round so the finished callback is not kept.
                tmpCallback = null;
                tmpTimeout = 0;
            }
        }
    }

    public void notifyNewTimeout(TimeoutCallback callback, int timeout) {
        LogUtils.e("notifyNewTimeout.1");
        synchronized (lockNotifyTask) {
            tmpCallback = callback;
            tmpTimeout = timeout;
            LogUtils.e("notifyNewTimeout.2");
            lockNotifyTask.notify();
            LogUtils.e("notifyNewTimeout.3");
        }
        LogUtils.e("notifyNewTimeout.4");
    }

    public void notifyWorkDown() {
        synchronized (lockWorkDown) {
            isWorkDown = true;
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
        // The thread is created once in the constructor, and Thread.start may be called only once
        // per instance.
        mThread.start();
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        synchronized (lockNotifyTask) {
            // isRunning is cleared before the wake-up, so the loop exits instead of arming a
            // timeout.
            isRunning = false;
            lockNotifyTask.notify();
        }
    }
}
