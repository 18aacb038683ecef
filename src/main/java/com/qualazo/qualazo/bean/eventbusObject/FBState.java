/*
 * Mutable holder of one boolean, isForound, set by the constructor and replaceable through
 * setForound.
 */
package com.qualazo.qualazo.bean.eventbusObject;

public class FBState {

	private boolean isForound;

	public FBState(boolean isForound){
		this.isForound = isForound;
	}
	
	public boolean isForound() {
		return isForound;
	}

	public void setForound(boolean isForound) {
		this.isForound = isForound;
	}
	
}
