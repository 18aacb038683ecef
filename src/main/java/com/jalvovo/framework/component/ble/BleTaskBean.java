/*
 * Models one GATT request or result as a mutable task object. Static obtain* factories fill in the
 * type, characteristic, descriptor UUID and data, and the protected methods issue the request on a
 * BluetoothGatt and return whether the platform accepted it. Request types and result types (the
 * Back types and CharacteristicChanged) share this class. Each construction stamps the creation
 * time and takes the next value of the static counter DATA_INDEX as its index. Writes longer than
 * 20 bytes go out in 20-byte slices. Callers repeat writeDataToBle until hasMoreDataToWrite
 * returns false, because both methods share dataOffset.
 */
package com.jalvovo.framework.component.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleTaskBean {
    public static final int TYPE_SEND = 0x0;
    public static final int TYPE_READ = 0x1;
    public static final int TYPE_NOTI = 0x2;
    public static final int TYPE_RECV = 0x3;

    /**
     * 该任务信息创造时间，{@link System#currentTimeMillis()}
     */
    public long createTime;
    /**
     * 该任务下所使用的数据
     */
    public byte[]   data;
    /**
     * 任务执行后的状态
     */
    public int status;

    /**
     * Set only by obtainReadRemoteRssi(int, int) from the reported value, and stays zero for every
     * other task.
     */
    public int rssi; /**Remote Rssi*/

    /**
     * 任务类型
     */
    public TaskType                     type;
    /**
     * Shared by all instances; init copies it into index and then increments it, so tasks are
     * numbered 0, 1, 2 in creation order.
     */
    public static       int             DATA_INDEX = 0;
    public              int             index;
    /**
     * 当前特征值、描述符所属特征值
     */
    public BluetoothGattCharacteristic  characteristic;
    /**
     * 描述符的UUID
     */
    private String       uuid;
    /**
     * 通知状态
     */
    private boolean      enable;

    /**
     * Start of the next 20-byte slice to send; init sets it to 0 and only a write that is accepted
     * moves it forward.
     */
    private int          dataOffset;

    public String getUuid() {
        return uuid;
    }

    /**
     * The value() numbers follow declaration order from 0x00 to 0x0A; the entries up to
     * ReadRemoteRssi are requests, and the rest wrap results built from GATT callbacks.
     */
    public enum TaskType {
        WriteCharacteristic(0x00),
        SetNotification(0x01),
        WriteDescriptor(0x02),
        ReadCharacteristic(0x03),
        ReadDescriptor(0x04),
        ReadRemoteRssi(0x05),

        ReadCharacteristicBack(0x06),
        ReadDescriptorBack(0x07),
        ReadRemoteRssiBack(0x08),
        CharacteristicChanged(0x09),
        WriteDescriptorBack(0x0A);

        private int type;
        TaskType(int type){
            this.type = type;
        }

        public int value() {
            return type;
        }
    }

    protected BleTaskBean(TaskType type, BluetoothGattCharacteristic characteristic, int status) {
        init(type, characteristic, status);
    }

    protected BleTaskBean(TaskType type, int status) {
        init(type, null, status);
    }

    private void init(TaskType type, BluetoothGattCharacteristic characteristic, int status) {
        this.createTime = System.currentTimeMillis();
        this.index = BleTaskBean.DATA_INDEX;
        BleTaskBean.DATA_INDEX += 1;

        this.type = type;
        this.characteristic  = characteristic;
        this.status = status;
        this.dataOffset = 0;
    }

    /**
     * 前一个包数据没下行完成，自动拆包，但需知道何时完成
     */
    protected boolean hasMoreDataToWrite() {
        // Payloads of 20 bytes or fewer are written whole in one call, so nothing remains after
        // it. Example: with 45 bytes the offset goes 0, 20, 40, 60; after the third write, 60 is
        // not below 45, so the method returns false.
        if (data.length <= 20) {
            return false;
        }
        return dataOffset < data.length;
    }

    /**
     * 写数据到蓝牙上，超过20字节时按20字节分包
     */
    protected boolean writeDataToBle(BluetoothGatt gatt) {
        if (data.length <= 20) {
            return writeDataToBle(gatt, data);
        }

        // Sends data from dataOffset up to min(dataOffset + 20, length), so 45 bytes become slices
        // 0–19, 20–39 and 40–44. The offset moves only after an accepted write, so a rejected call
        // sends the same slice again next time.
        boolean result = writeDataToBle(gatt, Arrays.copyOfRange(data, dataOffset, Math.min(dataOffset + 20, data.length)));
        if (result) {
            dataOffset += 20;
        }
        return result;
    }

    /**
     * The value must be set first, because writeCharacteristic sends whatever value the
     * characteristic currently holds.
     */
    private boolean writeDataToBle(BluetoothGatt gatt, byte[] data) {
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    protected boolean readDataFromBle(BluetoothGatt gatt) {
        return gatt.readCharacteristic(characteristic);
    }

    protected boolean readDescriptor(BluetoothGatt gatt) {
        // uuid is set by obtainWriteDescriptor, obtainNotification and obtainReadDescriptor; if
        // the characteristic lacks that descriptor, the method returns false and issues no
        // request.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(uuid));
        if (descriptor == null) {
            return false;
        }
        return gatt.readDescriptor(descriptor);
    }

    protected boolean readRemoteRssi(BluetoothGatt gatt) {
        return gatt.readRemoteRssi();
    }

    protected boolean setNotification(BluetoothGatt gatt) {
        // Local notification delivery is switched first, and only when that succeeds is the
        // standard enable or disable notification value written to the descriptor named by uuid.
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        this.data = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        return writeDescriptor(gatt);
    }

    protected boolean writeDescriptor(BluetoothGatt gatt) {
        if(characteristic == null) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(uuid));
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(data);
        return gatt.writeDescriptor(descriptor);
    }

    public static BleTaskBean obtainWriteCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Request tasks start with status 0; only the Back factories take a status from a
        // callback.
        BleTaskBean task = new BleTaskBean(TaskType.WriteCharacteristic, characteristic, 0);
        task.data = data;
        return task;
    }

    public static BleTaskBean obtainWriteDescriptor(BluetoothGattCharacteristic characteristic, String descriptorUUID, byte[] data) {
        BleTaskBean task = new BleTaskBean(TaskType.WriteDescriptor, characteristic, 0);
        task.uuid = descriptorUUID;
        task.data = data;
        return task;
    }

    /**
     * The descriptor argument is not stored; the task keeps only its status and has no
     * characteristic, uuid or data.
     */
    public static BleTaskBean obtainWriteDescriptorBack(BluetoothGattDescriptor descriptor, int status) {
        return new BleTaskBean(TaskType.WriteDescriptorBack, status);
    }

    public static BleTaskBean obtainNotification(BluetoothGattCharacteristic characteristic, String descriptorUUID, boolean enable) {
        // Built as a descriptor-write task with null data; setNotification later fills data with
        // the enable or disable value before writing.
        BleTaskBean task = obtainWriteDescriptor(characteristic, descriptorUUID, null);
        task.enable = enable;
        task.type = TaskType.SetNotification;
        return task;
    }

    public static BleTaskBean obtainReadCharacteristic(BluetoothGattCharacteristic characteristic) {
        return new BleTaskBean(TaskType.ReadCharacteristic, characteristic, 0);
    }

    public static BleTaskBean obtainReadCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        BleTaskBean task =  new BleTaskBean(TaskType.CharacteristicChanged, characteristic, 0);
        // data takes the characteristic's value as it stands when the change callback arrives.
        task.data = characteristic.getValue();
        return task;
    }

    public static BleTaskBean obtainReadCharacteristicBack(BluetoothGattCharacteristic characteristic, int status) {
        BleTaskBean task =  new BleTaskBean(TaskType.ReadCharacteristicBack, characteristic, status);
        task.data = characteristic.getValue();
        return task;
    }

    public static BleTaskBean obtainReadDescriptor(BluetoothGattCharacteristic characteristic, String descriptorUUID) {
        // Reuses the descriptor-write factory only to set characteristic and uuid; data stays null
        // for a read.
        BleTaskBean task = obtainWriteDescriptor(characteristic, descriptorUUID, null);
        task.type = TaskType.ReadDescriptor;
        return task;
    }

    public static BleTaskBean obtainReadDescriptorBack(BluetoothGattDescriptor descriptor, int status) {
        BleTaskBean task =  new BleTaskBean(TaskType.ReadDescriptorBack, status);
        task.data = descriptor.getValue();
        return task;
    }

    public static BleTaskBean obtainReadRemoteRssi() {
        return new BleTaskBean(TaskType.ReadRemoteRssi, 0);
    }

    /**
     * The (rssi, status) overload builds the result task; the no-argument overload builds the
     * request.
     */
    public static BleTaskBean obtainReadRemoteRssi(int rssi, int status) {
        BleTaskBean task = new BleTaskBean(TaskType.ReadRemoteRssiBack, status);
        task.rssi = rssi;
        return task;
    }
}
