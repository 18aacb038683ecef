/*
 * Records one device as a flat bean: MAC address, device name, an int selection marker, a
 * backup-device string and a creation time. It mirrors LocalJewelryInfo but uses device_name in
 * place of name, has no id and no table annotations, and exposes back_up_device through a getter
 * and a setter.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:本地记录Client的信息
 */

public class LocalHttpJewelryInfo {
    /**
     * 设备Mac地址
     **/
    private String mac_address;

    /**
     * 设备名称
     **/
    private String device_name;

    /**
     * 是否是主Jewelry
     **/
    private int is_select;

    /**
     * 是否是备份设备
     **/
    private String back_up_device;

    /**
     * 创建时间
     **/
    private long create_time;

    public LocalHttpJewelryInfo() {
    }

    public String getBack_up_device() {
        return back_up_device;
    }

    public long getCreate_time() {
        // create_time is a long whose unit this class does not fix; it stays 0 until set.
        return create_time;
    }

    public String getDevice_name() {
        return device_name;
    }

    /**
     * is_select is an int, not a boolean; this class does not fix which value marks the primary
     * device.
     */
    public int getIs_select() {
        return is_select;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setBack_up_device(String back_up_device) {
        this.back_up_device = back_up_device;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    @Override
    public String toString() {
        return "LocalHttpJewelryInfo{" +
                "mac_address='" + mac_address + '\'' +
                ", device_name='" + device_name + '\'' +
                ", is_select=" + is_select +
                ", back_up_device='" + back_up_device + '\'' +
                ", create_time=" + create_time +
                '}';
    }
}
