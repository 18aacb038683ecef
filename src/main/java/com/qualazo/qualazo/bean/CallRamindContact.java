/*
 * Holds one call-reminder contact and lets it pass between Android components as a Parcelable. The
 * contact has a phone number, a long head-icon value, a name and a flash color. writeToParcel and
 * the Parcel constructor must handle the four fields in the same order. Equality and hashing look
 * only at the phone number, so two contacts with the same number count as one in sets and maps.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRamindContact implements Parcelable {
    private String phoneNumber;
    private long headIcon;//头像

    private String name;
    private String falshColor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFalshColor() {
        return falshColor;
    }

    public void setFalshColor(String falshColor) {
        this.falshColor = falshColor;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public CallRamindContact(String phoneNumber, long headIcon,String name,String falshColor) {
        this.phoneNumber = phoneNumber;
        this.headIcon = headIcon;
        this.name = name;
        this.falshColor = falshColor;
    }

    public long getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(long headIcon) {
        this.headIcon = headIcon;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: phone number, head icon, name, flash color. The
        // Parcel constructor reads the fields in exactly this order, so adding or reordering a
        // field means changing both methods.
        dest.writeString(this.phoneNumber);
        dest.writeLong(this.headIcon);
        dest.writeString(this.name);
        dest.writeString(this.falshColor);
    }

    /**
     * Called from CREATOR to rebuild an instance from the values writeToParcel wrote.
     */
    protected CallRamindContact(Parcel in) {
        this.phoneNumber = in.readString();
        this.headIcon = in.readLong();
        this.name = in.readString();
        this.falshColor = in.readString();
    }

    /**
     * The Parcelable machinery uses this hook to rebuild single instances and typed arrays.
     */
    public static final Creator<CallRamindContact> CREATOR = new Creator<CallRamindContact>() {
        @Override
        public CallRamindContact createFromParcel(Parcel source) {
            return new CallRamindContact(source);
        }

        @Override
        public CallRamindContact[] newArray(int size) {
            return new CallRamindContact[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if(obj==this){
            return  true;
        }
        if(!(obj instanceof CallRamindContact)){
            return false;
        }
        CallRamindContact contact = (CallRamindContact)obj;
        // Name, head icon and flash color are ignored, which keeps equals consistent with hashCode
        // below.
        return contact.getPhoneNumber().equals(this.phoneNumber);
    }

    @Override
    public int hashCode() {
        // A null number hashes to 0; otherwise the String hash is used, so equal numbers give
        // equal hashes.
        return phoneNumber == null ? 0 : phoneNumber.hashCode();
    }
}
