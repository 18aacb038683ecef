/*
 * Holds a GATT characteristic together with the bytes meant to be written to it.
 */
package com.qualazo.qualazo.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleMessage {

	private BluetoothGattCharacteristic characteristic;
	/**
	 * The array is stored and returned by reference, so later changes the caller makes to it show
	 * through getWriteValue.
	 */
	private byte[] writeValue;

	public BleMessage() {

	}

	public BleMessage(BluetoothGattCharacteristic characteristic, byte[] writeValue) {
		super();
		this.characteristic = characteristic;
		this.writeValue = writeValue;
	}

	public BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}

	public byte[] getWriteValue() {
		return writeValue;
	}

	public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
		this.characteristic = characteristic;
	}

	public void setWriteValue(byte[] writeValue) {
		this.writeValue = writeValue;
	}

}
