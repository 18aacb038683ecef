/*
 * Carries one contact's call reminder, meaning number, photo id, name, flash color and music type,
 * and can travel between Android components as a Parcelable. writeToParcel writes the five fields
 * in a fixed order, and the Parcel constructor, called through CREATOR, reads them back in that
 * same order. Equality rests on the phone number alone.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 联系人的通话提醒,包括联系人的色彩
 */

public class CallRemindContact implements Parcelable {
    private String phoneNumber;//联系人电话
    private long headIcon;//系统头像的ID
    private String name;//联系人姓名
    private String flashColor;//闪光颜色
    /**
     * An int code with no comment here; it is copied as is through the constructor, the setter and
     * the parcel.
     */
    private int music_type;


    public CallRemindContact(String phoneNumber, long headIcon, String name, String flashColor, int music_type) {
        this.phoneNumber = phoneNumber;
        this.headIcon = headIcon;
        this.name = name;
        this.flashColor = flashColor;
        this.music_type = music_type;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal to itself without comparing fields.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CallRemindContact)) return false;
        CallRemindContact contact = (CallRemindContact) obj;

        // Only the phone number is compared, so two contacts with the same number but different
        // names or colors are treated as equal, for example in a list's contains or remove.
        return contact.getPhoneNumber().equals(this.phoneNumber);
    }

    public String getFlashColor() {
        // A null or empty color falls back to "RED", so callers never receive an empty value;
        // toString still prints the raw field.
        if (!TextUtils.isEmpty(flashColor))
            return flashColor;
        else return "RED";
    }

    public long getHeadIcon() {
        return headIcon;
    }

    public int getMusic_type() {
        return music_type;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setFlashColor(String flashColor) {
        this.flashColor = flashColor;
    }

    public void setHeadIcon(long headIcon) {
        this.headIcon = headIcon;
    }

    public void setMusic_type(int music_type) {
        this.music_type = music_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "CallRemindContact{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", headIcon=" + headIcon +
                ", name='" + name + '\'' +
                ", flashColor='" + flashColor + '\'' +
                ", music_type=" + music_type +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here, string, long, string, string, int, must match the reads in the
        // Parcel constructor; adding or reordering a field means changing both.
        parcel.writeString(this.phoneNumber);
        parcel.writeLong(this.headIcon);
        parcel.writeString(this.name);
        parcel.writeString(this.flashColor);
        parcel.writeInt(this.music_type);

    }
    protected CallRemindContact(Parcel in) {
        this.phoneNumber = in.readString();
        this.headIcon = in.readLong();
        this.name = in.readString();
        this.flashColor = in.readString();
        this.music_type = in.readInt();
    }

    /**
     * Android uses this static field to rebuild contacts from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<CallRemindContact> CREATOR = new Creator<CallRemindContact>() {
        @Override
        public CallRemindContact createFromParcel(Parcel source) {
            return new CallRemindContact(source);
        }

        @Override
        public CallRemindContact[] newArray(int size) {
            return new CallRemindContact[size];
        }
    };
}
