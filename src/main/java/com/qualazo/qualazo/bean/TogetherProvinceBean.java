/*
 * Holds one selectable entry with a name, three integer codes (pid, id, type) and its own
 * selection state. The class only stores values, and callers read or change them through plain
 * getters and setters.
 */
package com.qualazo.qualazo.bean;

public class TogetherProvinceBean {
    private int pid;
    private String name;
    private int id;
    private int type;

    /**
     * The selection state lives in two fields, and nothing here keeps them consistent. Setting
     * isSelect does not change selectCount, and the reverse is also true.
     */
    private int selectCount;
    private boolean isSelect;

    /**
     * Fills all six fields in one call. The no-argument constructor below leaves the ints at 0,
     * name at null and isSelect at false.
     */
    public TogetherProvinceBean(int pid, String name, int id, int type, int selectCount, boolean isSelect) {
        this.pid = pid;
        this.name = name;
        this.id = id;
        this.type = type;
        this.selectCount = selectCount;
        this.isSelect = isSelect;
    }

    public TogetherProvinceBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field, including both selection fields. A null name prints as name='null'.
        return "TogetherProvinceBean{" +
                "pid=" + pid +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", type=" + type +
                ", selectCount=" + selectCount +
                ", isSelect=" + isSelect +
                '}';
    }
}
