/*
 * Holds one selectable entry (id, name, pid, type, selection flag and location) that can be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields, and CREATOR
 * rebuilds an object through the Parcel constructor. Both sides must use the same field order.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TogetherSelectBean implements android.os.Parcelable {
    private int id;
    private String name;
    private int pid;
    private int type;
    private boolean isSelect;
    private String location;

    public TogetherSelectBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, String, int, int,
     * byte, String. If either side is reordered, or a field is added to only one side, the values
     * shift into the wrong fields.
     */
    protected TogetherSelectBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pid = in.readInt();
        type = in.readInt();
        // A boolean travels as one byte, so any nonzero byte reads back as true. For example, a
        // written 1 becomes true and 0 becomes false.
        isSelect = in.readByte() != 0;
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to the order here must be made in the Parcel constructor too. Null name or
        // location strings are written as null and read back as null.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(pid);
        dest.writeInt(type);
        // Encodes isSelect as byte 1 for true and 0 for false, which matches the check in the
        // Parcel constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(location);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field by name to unparcel the class, so it must keep the
     * name CREATOR and its type.
     */
    public static final Parcelable.Creator<TogetherSelectBean> CREATOR = new Parcelable.Creator<TogetherSelectBean>() {
        @Override
        public TogetherSelectBean createFromParcel(Parcel in) {
            return new TogetherSelectBean(in);
        }

        @Override
        public TogetherSelectBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new TogetherSelectBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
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

    public void setLocation(String location) {
        this.location = location;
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

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "TogetherSelectBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pid=" + pid +
                ", type=" + type +
                ", isSelect=" + isSelect +
                ", location='" + location + '\'' +
                '}';
    }
}
