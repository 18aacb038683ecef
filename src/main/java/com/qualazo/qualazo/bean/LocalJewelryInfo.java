/*
 * Maps one locally stored jewelry record to the qualazo_local_jewelry_info table through the
 * Table, Id and Column annotations, binding each field to the column named in its annotation.
 * Instances are built either empty or from a MAC address, name, selection marker and creation
 * time.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.Table;

/**
 * 功能描述:本地记录Client的信息
 */
@Table(name = "qualazo_local_jewelry_info")
public class LocalJewelryInfo {
    /**
     * Primary key column _id; the four-argument constructor does not set it, so it stays 0 until
     * setId is called.
     */
    @Id       @Column(column = "_id")
    private int id;

    /**
     * Each column string must match the qualazo_local_jewelry_info table. Changing one changes
     * which stored column the field maps to.
     */
    @Column(column = "mac_address")
    private String mac_address;

    @Column(column = "name")
    private String name;

    @Column(column = "is_select")
    private int is_select;


    @Column(column = "create_time")
    private long create_time;

    /**
     * Nothing in this class assigns back_up_device, and toString leaves it out.
     */
    @Column(column = "back_up_device")
    private String back_up_device;
    public LocalJewelryInfo() {
    }

    /**
     * Takes the MAC address first; id and back_up_device keep their defaults.
     */
    public LocalJewelryInfo(String mac, String name, int is_select,  long create_time) {
        this.mac_address = mac;
        this.name = name;
        this.is_select = is_select;
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public int getIs_select() {
        return is_select;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getName() {
        return name;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LocalJewelryInfo{" +
                "id=" + id +
                ", mac_address='" + mac_address + '\'' +
                ", name='" + name + '\'' +
                ", is_select=" + is_select +
                ", create_time=" + create_time +
                '}';
    }
}
