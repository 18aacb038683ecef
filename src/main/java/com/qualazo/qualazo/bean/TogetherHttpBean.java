/*
 * Carries four upload values, province_id, name, pid and type, which are all set together through
 * the only constructor.
 */
package com.qualazo.qualazo.bean;

/**
 * Describe：获取同频数据上传数据对象
 */
public class TogetherHttpBean {
    private int province_id;
    private String name;
    private int pid;
    private int type;

    /**
     * Three of the four parameters are ints, so swapping province_id, pid or type compiles
     * silently and stores the wrong value.
     */
    public TogetherHttpBean(int province_id, String name, int pid, int type) {
        this.province_id = province_id;
        this.name = name;
        this.pid = pid;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
