/*
 * Defines the callbacks a BLE component reports to. These cover scan results, connection changes,
 * service discovery, device responses carried as BleTaskBean, and task failures with one of the
 * three negative error codes declared here. isPairedTask lets the implementer decide whether one
 * task answers another.
 */
package com.jalvovo.framework.component.ble;

import android.bluetooth.BluetoothGatt;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public interface BleCallback {
    public final static int ERROR_WRITE_PACKAGE = -1;
    public final static int ERROR_WRITE_MORE_PACKAGE = -2;
    public final static int ERROR_WRITE_TIMEOUT = -3;

    /**
     * 扫描到单条广播数据
     */
    ScanResult onScanSingleResult(final int callbackType, ScanResult result);

    /**
     * 批量扫描结果
     */
    ScanResult onScanBatchResults(List<ScanResult> result);

    /**
     * BLE设备连接状态变化
     */
    void onConnectionChanged(BluetoothGatt gatt, int status);

    /**
     * 发现BLE Service
     */
    void onServicesDiscovered(BluetoothGatt gatt);

    /**
     * 收到设备返回的数据
     */
    void onReceiveResponse(BleTaskBean task);

    /**
     * 任务执行失败
     */
    void onOperationFailed(BleTaskBean task, int errorCode);

    /**
     * 判断两个任务是否相互对应
     */
    boolean isPairedTask(BleTaskBean task, BleTaskBean matchTask);
}
