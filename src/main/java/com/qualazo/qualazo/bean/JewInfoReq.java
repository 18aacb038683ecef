/*
 * Carries a firmware version and a firmware type as two strings, set at construction and readable
 * both through public fields and through getters.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:饰品检测固件像上传版本信息
 */

public class JewInfoReq {
    public String firmware_version;
    public String firmware_type;

    /**
     * Arguments come version first, then type; swapping them stores each value in the other's
     * field.
     */
    public JewInfoReq(String firmware_version, String firmware_type) {
        this.firmware_version = firmware_version;
        this.firmware_type = firmware_type;
    }

    public String getFirmware_type() {
        return firmware_type;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_type(String firmware_type) {
        this.firmware_type = firmware_type;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }
}
