/*
 * Event holding one int uv value, set in the constructor or through setUv.
 */
package com.qualazo.qualazo.bean.eventbusObject;

public class UV {
    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    private int uv;

    public UV(int uv) {
        this.uv = uv;
    }
}
