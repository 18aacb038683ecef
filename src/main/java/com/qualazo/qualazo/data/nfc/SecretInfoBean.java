/*
 * Serializable entry pairing a SecretType with an id, name, value, a string map of extras, a
 * selection flag and a list of MediaBean. Equality and hashing depend only on id and type, so the
 * other fields can change without altering how an entry compares.
 */
package com.qualazo.qualazo.data.nfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SecretInfoBean implements Serializable {
    private SecretType type;

    private String id;

    private String name;

    private String value;

    /**
     * Free-form extras. getCustomBgColor reads only the "color" key.
     */
    private HashMap<String, String> extraData;

    //是否选中
    private boolean selected;

    private ArrayList<MediaBean> listData;

    /**
     * Package-private. It leaves type null, unlike the public constructor.
     */
    SecretInfoBean() {
    }

    public SecretInfoBean(SecretType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SecretInfoBean that = (SecretInfoBean) o;
        // && binds tighter than ||. Two entries whose ids are both null are therefore equal
        // whatever their types. With ids "a" and "a", they are equal only when their types are
        // equal by type string.
        return id == null && that.id == null || id != null && id.equals(that.id) && type.equals(that.type);
    }

    /**
     * Returns null both when there is no extras map and when the map has no "color" entry.
     */
    public String getCustomBgColor() {
        if (extraData == null) {
            return null;
        }
        return extraData.get("color");
    }

    public HashMap<String, String> getExtraData() {
        return extraData;
    }

    public String getId() {
        return id;
    }

    public ArrayList<MediaBean> getListData() {
        return listData;
    }

    public String getName() {
        return name;
    }

    public SecretType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        return Arrays.hashCode(new Object[]{id, type});
    }

    public boolean isSelected() {
        return selected;
    }

    public void setExtraData(HashMap<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListData(ArrayList<MediaBean> listData) {
        this.listData = listData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(SecretType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // selected and listData are not included in this text.
        return "SecretInfoBean{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", extraData=" + extraData +
                '}';
    }
}
