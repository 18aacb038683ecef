/*
 * Drives a single BluetoothGatt link: scanning for a device, connecting to it, and running GATT
 * commands one at a time on a worker thread. Public request methods put BleTaskBean commands into
 * a priority queue. The run loop takes each command, sends it to the BluetoothGatt, records it in
 * tmpTask and waits on lock until a GATT callback, a timeout or a disconnect notifies it. GATT
 * callbacks turn replies into Back tasks in the same queue, and the loop hands those to
 * BleCallback. isBusy keeps scans and connects from overlapping, and bleReady, set once services
 * are discovered, gates both queueing and the loop.
 */
package com.jalvovo.framework.component.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jalvovo.framework.utils.LogUtils;
import com.jalvovo.framework.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleController implements Runnable {
    
    /**
     * Results returned by connect and closeBluetoothGatt; zero is success and each failure cause
     * has its own negative code.
     */
    public final static int CONNECT_NO_ERROR = 0;
    public final static int CONNECT_FAIL_PARAM = -1;
    public final static int CONNECT_FAIL_BUSY = -2;
    public final static int CONNECT_FAIL_SDK = -3;
    public final static int CONNECT_FAIL_REMOTE = -4;
    
    /**
     * Eager singleton; every caller shares the same queue, GATT handle and worker thread.
     */
    private static final BleController instance = new BleController();
    private static int TIMEOUT_READ = 1000;
    private static int TIMEOUT_SEND = 1000;
    private static int TIMEOUT_NOTI = 1000;
    private static int TIMEOUT_RECV = 1000;
    private static int TIMEOUT_CONN = 4000;

    /**
     * These fields stay null until init runs, so init must be called before scanDevices, connect
     * or disconnect, which dereference isBusy and timeoutTask.
     */
    private Context mContext;
    private BleCallback mBleCallback;
    private BluetoothGatt mBluetoothGatt;

    private BleTimeout timeoutTask;
    private ScanTimeoutCallback scanTimeoutCallback;
    private ConnectTimeoutCallback connectTimeoutCallback;
    private BleGattCallback mBleOperationCallback;
    /**
     * True while a scan or a connect attempt is in progress; scanDevices, connect and disconnect
     * refuse to start while it is set.
     */
    private AtomicBoolean isBusy;
    private final ArrayList<ScanFilter> scanFilters = new ArrayList<>();

    /**
     * Batch scan settings: results are delivered through onBatchScanResults about every 1000 ms
     * instead of one by one.
     */
    private final ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000L)
                .setUseHardwareBatchingIfSupported(false)
                .build();

    /**
     * Single scan settings have no report delay, so each advertisement arrives through
     * onScanResult.
     */
    private final ScanSettings singleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setUseHardwareBatchingIfSupported(false)
                .build();

    private final BleScanCallback scanCallback = new BleScanCallback();

    /**
     * Tasks are ordered by TaskComparator, so the run loop takes the lowest type value first, not
     * the oldest task.
     */
    private final PriorityBlockingQueue<BleTaskBean> taskQueue = new PriorityBlockingQueue<>(128,
                new TaskComparator());

    /**
     * Becomes true in onServicesDiscovered and false in closeAndPost; both the run loop and
     * addToQueue check it.
     */
    private Boolean bleReady = false;
    /**
     * The command that has been sent and is still awaiting its reply. The run thread and the GATT
     * callbacks share it, which is why most writes to it happen under lock.
     */
    private BleTaskBean tmpTask;
    private final CommandTimeoutCallback commandTimeoutCallback = new CommandTimeoutCallback();
    /**
     * Monitor that the run thread waits on; GATT callbacks, timeouts and disconnects call notify
     * on it to wake that thread.
     */
    private final Object lock = new Object();
    /**
     * Replaced in onServicesDiscovered whenever the previous worker has ended, because a finished
     * Thread cannot be started again.
     */
    private Thread thread = new Thread(this);

    private BleController() {
    }

    public static BleController getInstance() {
        return instance;
    }

    /**
     * Each call adds another scan filter and starts another timeoutTask, and it always returns
     * true.
     */
    public boolean init(@NonNull Context context, @NonNull BleCallback bleCallback) {
        mContext = context;
        mBleCallback = bleCallback;
        connectTimeoutCallback = new ConnectTimeoutCallback();
        mBleOperationCallback = new BleGattCallback();
        timeoutTask = new BleTimeout();
        timeoutTask.start();
        isBusy = new AtomicBoolean(false);
        // The filter carries a null service UUID, so it does not restrict results to a particular
        // service UUID.
        scanFilters.add(new ScanFilter.Builder().setServiceUuid((ParcelUuid) null).build());
        scanTimeoutCallback = new ScanTimeoutCallback();
        return true;
    }

    /**
     * Returns false without scanning while busy. Otherwise it marks the controller busy, registers
     * the scan timeout and starts the scanner. The scan ends either when BleScanCallback picks a
     * device or when ScanTimeoutCallback calls scanStop after timeoutMillis.
     */
    public boolean scanDevices(boolean singleMode, int timeoutMillis) {

        if (isBusy.get()) {
            return false;
        }

        isBusy.compareAndSet(false, true);

        // The callback reads this flag to decide whether to handle single results or batch
        // results; the other kind is ignored.
        scanCallback.singleMode = singleMode;

        scanTimeoutCallback.setCallback(scanCallback);
        timeoutTask.notifyNewTimeout(scanTimeoutCallback, timeoutMillis);
        BluetoothLeScannerCompat.getScanner().startScan(scanFilters,
                    singleMode ? singleScanSettings : scanSettings, scanCallback);
        return true;
    }

    /**
     * Also clears the busy flag, so a scan ending by timeout frees the controller for the next
     * scan or connect.
     */
    private void scanStop(BleScanCallback scanCallback) {
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        isBusy.compareAndSet(true, false);
    }

    /**
     * Only starts the connection. The busy flag and the connect timeout cover just the connectGatt
     * call, and the link itself is reported later through onConnectionStateChange and
     * onServicesDiscovered.
     */
    public int connect(BluetoothDevice bluetoothDevice, int timeout) {

        if (bluetoothDevice == null) {
            return CONNECT_FAIL_PARAM;
        }
        if (isBusy.get()) {
            return CONNECT_FAIL_BUSY;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return CONNECT_FAIL_SDK;
        }

        isBusy.compareAndSet(false, true);
        timeoutTask.notifyNewTimeout(connectTimeoutCallback, timeout);
        // Any earlier GATT handle is disconnected and closed first, since mBluetoothGatt holds
        // only one handle.
        closeBluetoothGatt();
        // autoConnect is false, so the platform makes a direct connection attempt rather than
        // waiting for the device to appear.
        mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false, mBleOperationCallback);
        // On this path the busy flag and the connect timeout stay set, and ConnectTimeoutCallback
        // clears the flag when the timeout fires.
        if (mBluetoothGatt == null) {
            return CONNECT_FAIL_REMOTE;
        }
        // connectGatt returned a handle, so the busy flag is released and the connect timeout is
        // cancelled through notifyWorkDown.
        isBusy.compareAndSet(true, false);
        timeoutTask.notifyWorkDown();
        return CONNECT_NO_ERROR;
    }

    private int closeBluetoothGatt() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return CONNECT_FAIL_SDK;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        return CONNECT_NO_ERROR;
    }

    /**
     * Setting bleReady to false makes the run loop exit at its next isBleReady check, and it makes
     * addToQueue reject new commands.
     */
    private void closeAndPost() {

        synchronized (bleReady) {
            closeBluetoothGatt();
            LogUtils.e("colseAndPost");
            bleReady = false;
            mBluetoothGatt = null;
        }
    }

    public boolean isBleReady() {
        synchronized (bleReady) {
            return bleReady;
        }
    }

    /**
     * Refused while a scan or connect is in progress. Otherwise the link is closed right away,
     * without waiting for a disconnect callback.
     */
    public boolean disconnect() {

        if (isBusy.get() == true) {
            return false;
        }

        closeAndPost();
        return true;
    }

    /**
     * Worker loop that exists while bleReady is true. It takes one task at a time from the queue.
     * If a command is still awaiting its reply and the new task is neither a notification nor that
     * command's matching read reply, the task is put back and the thread waits. A command task is
     * sent under lock and the thread waits for a callback. A reply task is passed to BleCallback.
     * InterruptedException is only logged, and the loop then checks bleReady again.
     */
    @Override
    public void run() {
        // If bleReady == false, while loop will be over
        while (isBleReady()) {
            try {
                BleTaskBean currTask = taskQueue.take();
                LogUtils.e("taskQueue.take:" + currTask.type + ",taskId:" + currTask.index
                            + ", taskQueue.size:" + taskQueue.size());
                if (tmpTask != null) {
                    LogUtils.e("tmpTask:" + tmpTask.type + ", currTask:" + currTask.type);
                } else {
                    LogUtils.e("tmpTask is null");
                }
                /*
                 * If tmpTask == null: it executes the following code
                 * If tmpTask != null && currTask.type == CharacteristicChanged: executes the following code
                 * If tmpTask != null && currTask is not the read reply (characteristic, descriptor or RSSI) to tmpTask: it waits there.
                 */
                if (tmpTask != null && currTask.type != BleTaskBean.TaskType.CharacteristicChanged
                            && (tmpTask.type != BleTaskBean.TaskType.ReadCharacteristic
                            || currTask.type
                            != BleTaskBean.TaskType.ReadCharacteristicBack)
                            && (tmpTask.type != BleTaskBean.TaskType.ReadDescriptor
                            || currTask.type != BleTaskBean.TaskType.ReadDescriptorBack)
                            && (tmpTask.type != BleTaskBean.TaskType.ReadRemoteRssi
                            || currTask.type != BleTaskBean.TaskType.ReadRemoteRssiBack)) {
                    //wait the tmpTask done, cause it is an command mode
                    synchronized (lock) {
                        //add the task back to the taskQueue
                        taskQueue.put(currTask);
                        // The re-queued task is taken again only after a callback, timeout or
                        // disconnect calls notify; without this wait the loop would spin on the
                        // same task.
                        lock.wait();
                        LogUtils.e("task return back:" + currTask.type + ", id:" + currTask.index);
                    }
                    continue;
                }
                LogUtils.e("run 1.1");
                // Type values below ReadCharacteristicBack are commands to send; every other type
                // is a reply coming from a GATT callback.
                if (currTask.type.value() < BleTaskBean.TaskType.ReadCharacteristicBack.value()) { //command mode, write to ble
                    LogUtils.e("run 1.2");
                    synchronized (lock) {
                        LogUtils.e("run 1.3");
                        // start the send timeout for this task
                        timeoutTask.notifyNewTimeout(commandTimeoutCallback.bindTask(currTask), TIMEOUT_SEND);
                        boolean status = false;
                        LogUtils.e("run 1.4." + "task:" + currTask.type);
                        switch (currTask.type) {
                            case WriteCharacteristic:
                                status = currTask.writeDataToBle(mBluetoothGatt);
                                break;
                            case SetNotification:
                                status = currTask.setNotification(mBluetoothGatt);
                                break;
                            case WriteDescriptor:
                                status = currTask.writeDescriptor(mBluetoothGatt);
                                break;
                            case ReadCharacteristic:
                                status = currTask.readDataFromBle(mBluetoothGatt);
                                break;
                            case ReadDescriptor:
                                status = currTask.readDescriptor(mBluetoothGatt);
                                break;
                            case ReadRemoteRssi:
                                status = currTask.readRemoteRssi(mBluetoothGatt);
                                break;
                        }

                        LogUtils.e("wait callback.1");
                        // The task becomes tmpTask before waiting, so that later commands are held
                        // back until a callback or timeout clears it and notifies.
                        if (status) { // write to ble successfully, wait the return value
                            LogUtils.e("wait callback.2.1");
                            tmpTask = currTask;
                            lock.wait();
                            // A SetNotification task is cleared after waking so that it does not
                            // keep holding back the following commands.
                            if (tmpTask != null && tmpTask.type
                                        == BleTaskBean.TaskType.SetNotification) {
                                tmpTask = null;
                            }
                            LogUtils.e("wait callback.2.2");
                        } else {
                            // if write fails, report the failure to the callback
                            mBleCallback.onOperationFailed(currTask, -2);
                            LogUtils.e("wait callback.2.3");
                        }
                    }
                } else { //callback mode, receive back value from ble
                    LogUtils.e("callback.1:" + currTask.type);
                    switch (currTask.type) {
                        case CharacteristicChanged:
                            // A notification completes the pending command only when BleCallback
                            // says it pairs with tmpTask; in that case the pending timeout is
                            // cancelled as well.
                            if (tmpTask != null && mBleCallback.isPairedTask(currTask, tmpTask)) {
                                timeoutTask.notifyWorkDown();
                                tmpTask = null;
                            }
                            LogUtils.e("case.characteristicChanged");
                        // CharacteristicChanged falls through into these cases so that it is also
                        // delivered through onReceiveResponse.
                        case ReadCharacteristicBack:
                        case ReadDescriptorBack:
                        case ReadRemoteRssiBack:
                        case WriteDescriptorBack:
                            // The Back replies always end the pending command, but a notification
                            // leaves tmpTask in place unless the pairing check above already
                            // cleared it.
                            if (currTask.type != BleTaskBean.TaskType.CharacteristicChanged) {
                                tmpTask = null;
                            }
                            mBleCallback.onReceiveResponse(currTask);
                            break;
                    }
                    LogUtils.e("callback.2:" + currTask.type);
                }

                LogUtils.e("run 1.2");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtils.e("run task is over");
        }

    }

    /**
     * Accepted only for a WriteCharacteristic task that carries data, and only if addToQueue
     * accepts it.
     */
    public boolean writeToBle(BleTaskBean task) {
        return task.type == BleTaskBean.TaskType.WriteCharacteristic && task.data != null
                    && addToQueue(task);

    }

    public boolean readFromBle(BleTaskBean taskBean) {
        return taskBean.type == BleTaskBean.TaskType.ReadCharacteristic && addToQueue(taskBean);
    }

    public boolean setNotification(BleTaskBean taskBean) {
        LogUtils.e("setNotification.type:" + taskBean.type);
        LogUtils.e("setNotification.uuid:" + taskBean.getUuid());
        // The task is rejected when its UUID is empty, as decided by StringUtils.isEmpty.
        return taskBean.type == BleTaskBean.TaskType.SetNotification && !StringUtils
                    .isEmpty(taskBean.getUuid())
                    && addToQueue(taskBean);
    }

    public boolean writeDescriptor(BleTaskBean taskBean) {
        return taskBean.type == BleTaskBean.TaskType.WriteDescriptor && taskBean.data != null
                    && addToQueue(taskBean);

    }

    public boolean readDescriptor(BleTaskBean taskBean) {
        return taskBean.type == BleTaskBean.TaskType.ReadDescriptor && addToQueue(taskBean);

    }

    /**
     * Unlike addToQueue, this does not require a characteristic, since an RSSI read does not use
     * one.
     */
    public boolean readRemoteRssi(BleTaskBean taskBean) {
        if (taskBean.type != BleTaskBean.TaskType.ReadRemoteRssi) {
            return false;
        }
        if (!isBleReady()) {
            return false;
        }
        taskQueue.put(taskBean);
        LogUtils.e("task.readRemoteRssi");
        return true;
    }

    /**
     * Rejects tasks while the link is not ready or when the task has no characteristic.
     */
    private boolean addToQueue(@NonNull BleTaskBean taskBean) {
        LogUtils.e("addToQueue.1");
        if (!isBleReady()) {
            return false;
        }
        LogUtils.e("addToQueue.2");
        if (taskBean.characteristic == null) {
            return false;
        }

        LogUtils.e("addToQueue.3");
        taskQueue.put(taskBean);
        LogUtils.e("task.addToQueue");
        return true;
    }

    /**
     * Used by the GATT callbacks: a reply is queued, and the run thread woken, only when the
     * status is GATT_SUCCESS. Other statuses are dropped here.
     */
    private void addToQueue(@NonNull BleTaskBean taskBean, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {// only successful callbacks are queued
            taskQueue.put(taskBean);
            LogUtils.e("task.addToQueue2:" + taskBean.type);
            synchronized (lock) {
                LogUtils.e("lock.notify.2");
                lock.notify();
            }
        }
    }

    /**
     * Calls the BluetoothGatt method named "refresh" through reflection and returns its result. A
     * null gatt, or any exception from the lookup or the call, gives false.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                Method refreshMethod = gatt.getClass().getMethod("refresh");
                if (refreshMethod != null) {
                    return ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private class BleGattCallback extends BluetoothGattCallback {

        /**
         * On connect, service discovery starts, and onServicesDiscovered later sets the link
         * ready. On disconnect, the link is closed and the run thread is woken so that it sees
         * bleReady is false and leaves its loop.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mBleCallback.onConnectionChanged(gatt, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                closeAndPost();
                synchronized (lock) {
                    LogUtils.e("lock.notify.3");
                    lock.notify();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {

            // Write completions with a status other than GATT_SUCCESS are ignored, so the send
            // timeout for that task stays registered.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                timeoutTask.notifyWorkDown();
                // This is the task that the run loop last bound with bindTask, because the command
                // timeout callback is the one place the sent task is kept.
                BleTaskBean outputTask = commandTimeoutCallback.getTask();
                LogUtils.e("onCharacteristicWriteBack:" + outputTask.type);
                // This function dont continue the task
                // until writing the whole of data on the series.
                if (outputTask.hasMoreDataToWrite()) {
                    LogUtils.e("task has more data to write");
                    timeoutTask.notifyNewTimeout(commandTimeoutCallback.bindTask(outputTask), TIMEOUT_SEND);
                    if (!outputTask.writeDataToBle(gatt)) {
                        mBleCallback.onOperationFailed(outputTask, BleCallback.ERROR_WRITE_MORE_PACKAGE);
                    }
                } else {
                    LogUtils.e("task has no more data to write");
                    synchronized (lock) {

                        //start the receive timeout of TIMEOUT_RECV for the written task
                        timeoutTask.notifyNewTimeout(commandTimeoutCallback.markRequeue(),
                                    TIMEOUT_RECV);
                        tmpTask = null;
                        LogUtils.e("lock.notify.4");
                        lock.notify(); //notify the watting task to process
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                timeoutTask.notifyWorkDown();
            }
            BleTaskBean taskBean = BleTaskBean.obtainReadCharacteristicBack(characteristic, status);
            addToQueue(taskBean, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            BleTaskBean taskBean = BleTaskBean.obtainReadCharacteristicChanged(characteristic);
            LogUtils.e("onCharacteristicChanged:" + taskBean.type);
            addToQueue(taskBean, BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            // The queue is cleared before bleReady is set, so tasks left from an earlier link are
            // not run on this one.
            super.onServicesDiscovered(gatt, status);
            synchronized (bleReady) {
                taskQueue.clear();
                bleReady = true;
                if (!thread.isAlive()) {
                    thread = new Thread(BleController.this);
                    thread.start();
                }
                mBleCallback.onServicesDiscovered(gatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            // Ends the pending command and wakes the run thread whatever the status. The
            // WriteDescriptorBack reply is queued only on success.
            synchronized (lock) {
                LogUtils.e("onDescriptorWrite.notify.4");
                timeoutTask.notifyWorkDown();
                tmpTask = null;
                lock.notify();
                BleTaskBean writeDescriptorTask = BleTaskBean
                            .obtainWriteDescriptorBack(descriptor, status);
                addToQueue(writeDescriptorTask, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                timeoutTask.notifyWorkDown();
            }
            BleTaskBean readDescriptorTask = BleTaskBean
                        .obtainReadDescriptorBack(descriptor, status);
            addToQueue(readDescriptorTask, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                timeoutTask.notifyWorkDown();
            }
            BleTaskBean readRemoteRssiTask = BleTaskBean.obtainReadRemoteRssi(rssi, status);
            addToQueue(readRemoteRssiTask, status);

        }
    }

    /**
     * Lower type values come out of the queue first. Within one type, newer tasks come first: for
     * createTime 100 and 200, compare returns 1 for the older task, so the task created at 200 is
     * taken before the one at 100.
     */
    private class TaskComparator implements Comparator<BleTaskBean> {

        @Override
        public int compare(BleTaskBean lhs, BleTaskBean rhs) {
            return compareTasks(lhs, rhs);
        }

        public int compareTasks(BleTaskBean lhs, BleTaskBean rhs) {
            LogUtils.e("lhs:" + lhs.type.value() + ", rhs:" + rhs.type.value());
            if (lhs.type != rhs.type) {
                return lhs.type.value() > rhs.type.value() ? 1 : -1;
            }
            if (lhs.createTime != rhs.createTime) {
                return lhs.createTime < rhs.createTime ? 1 : -1;
            }
            return 0;
        }
    }

    /**
     * Stops the scan of the callback set in scanDevices when the scan timeout expires.
     */
    private class ScanTimeoutCallback implements BleTimeout.TimeoutCallback {

        private BleScanCallback scanCallback;

        @Override
        public void onTaskTimeout() {
            BleController.this.scanStop(scanCallback);
        }

        public void setCallback(BleScanCallback scanCallback) {
            this.scanCallback = scanCallback;
        }
    }

    /**
     * When a connect attempt times out, the GATT handle is closed and the busy flag is released.
     */
    private class ConnectTimeoutCallback implements BleTimeout.TimeoutCallback {

        @Override
        public void onTaskTimeout() {
            closeBluetoothGatt();
            isBusy.compareAndSet(true, false);
        }
    }

    /**
     * The same instance is reused for every command: bindTask sets send mode for a task, and
     * markRequeue switches that task to receive mode. In both modes onTaskTimeout ends by
     * notifying lock, so the waiting run thread wakes either to exit or to take the re-queued
     * task.
     */
    private class CommandTimeoutCallback implements BleTimeout.TimeoutCallback {

        // 1: send timeout closes the connection, 2: receive timeout puts the task back
        private int mode = 1;
        private BleTaskBean task;

        private CommandTimeoutCallback bindTask(@NonNull BleTaskBean task) {
            this.mode = 1;
            this.task = task;
            return this;
        }

        private CommandTimeoutCallback markRequeue() {
            this.mode = 2;
            return this;
        }

        private BleTaskBean getTask() {
            return this.task;
        }

        @Override
        public void onTaskTimeout() {
            if (mode == 1) {
                closeAndPost();
            } else {
                taskQueue.put(task);
                LogUtils.e("task.timeout");
            }

            synchronized (lock) {
                LogUtils.e("lock.notify.1:" + task.type);
                lock.notify();
            }
        }
    }

    /**
     * The busy flag is cleared before the BleCallback result is checked, because connect returns
     * CONNECT_FAIL_BUSY while the flag is set. A non-null result cancels the scan timeout, stops
     * the scan and connects to that device with TIMEOUT_CONN.
     */
    private class BleScanCallback extends ScanCallback {

        private boolean singleMode = true;

        @Override
        public final void onScanResult(int callbackType, ScanResult result) {
            if (!singleMode) {
                return;
            }
            isBusy.compareAndSet(true, false);
            ScanResult single = mBleCallback.onScanSingleResult(callbackType, result);
            if (single != null) {
                timeoutTask.notifyWorkDown();
                scanStop(this);
                connect(single.getDevice(), TIMEOUT_CONN);
            }
        }

        /**
         * Used only in batch mode; BleCallback chooses at most one device from each batch, and a
         * null result lets the scan go on.
         */
        @Override
        public final void onBatchScanResults(List<ScanResult> results) {
            if (singleMode) {
                return;
            }
            isBusy.compareAndSet(true, false);
            ScanResult batch = mBleCallback.onScanBatchResults(results);
            if (batch != null) {
                timeoutTask.notifyWorkDown();
                scanStop(this);
                connect(batch.getDevice(), TIMEOUT_CONN);
            }
        }
    }
}
