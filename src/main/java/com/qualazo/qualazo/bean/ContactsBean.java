/*
 * Carries one person of the couple lists and moves it between Android components as a Parcelable.
 * writeToParcel writes the fields one by one, the protected constructor reads them back in the
 * same order, and CREATOR is how the framework rebuilds the object. All other members are plain
 * accessors over the fields.
 */
package com.qualazo.qualazo.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person in the couple lists: a phone contact or a backend user. coupleShip: 0 none, 1 paired,
 * 2 request sent, 3 request received, 4 apart; type 0 a backend user, 1 a phone contact;
 * couple_state is CoupleLogic's COUPLE_STATE_*. headIcon is the contact's photo, headUrl the avatar.
 */
public class ContactsBean implements Parcelable {
    private String name;
    private String phoneNumber;
    private String headUrl;
    private String talkId;
    private String specific_id;
    private String qualazo_id;
    /**
     * These three ints are codes; a bean from the no-arg constructor has 0 in all three, which
     * means no relation and a backend user.
     */
    private int coupleShip;
    private int type;
    private int couple_state;
    private String contactName;
    private String sorted_key;
    /**
     * The only field that is neither a String nor an int; it is written as a nested Parcelable.
     */
    private Bitmap headIcon;

    /**
     * Leaves every field null or 0, to be filled through the setters.
     */
    public ContactsBean() {
    }

    /**
     * Parcel stores no field names, so this must read exactly what writeToParcel writes, in the
     * same order. Adding, removing or swapping a field on one side only shifts every later value.
     */
    protected ContactsBean(Parcel in) {
        name = in.readString();
        phoneNumber = in.readString();
        headUrl = in.readString();
        talkId = in.readString();
        specific_id = in.readString();
        qualazo_id = in.readString();
        coupleShip = in.readInt();
        type = in.readInt();
        couple_state = in.readInt();
        contactName = in.readString();
        sorted_key = in.readString();
        // A null headIcon is written as a null marker and read back as null. A present photo
        // travels whole inside the parcel, so its pixel size counts toward the parcel's size.
        headIcon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(headUrl);
        dest.writeString(talkId);
        dest.writeString(specific_id);
        dest.writeString(qualazo_id);
        dest.writeInt(coupleShip);
        dest.writeInt(type);
        dest.writeInt(couple_state);
        dest.writeString(contactName);
        dest.writeString(sorted_key);
        dest.writeParcelable(headIcon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the rebuild logic through a public static final field with exactly this name,
     * so it must not be renamed.
     */
    public static final Creator<ContactsBean> CREATOR = new Creator<ContactsBean>() {
        @Override
        public ContactsBean createFromParcel(Parcel in) {
            return new ContactsBean(in);
        }

        @Override
        public ContactsBean[] newArray(int size) {
            // Only allocates the array; its entries are filled by createFromParcel.
            return new ContactsBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getSpecific_id() {
        return specific_id;
    }

    public void setSpecific_id(String specific_id) {
        this.specific_id = specific_id;
    }

    public String getQualazo_id() {
        return qualazo_id;
    }

    public void setQualazo_id(String qualazo_id) {
        this.qualazo_id = qualazo_id;
    }

    public int getCoupleShip() {
        return coupleShip;
    }

    public void setCoupleShip(int coupleShip) {
        this.coupleShip = coupleShip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCouple_state() {
        return couple_state;
    }

    public void setCouple_state(int couple_state) {
        this.couple_state = couple_state;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getSorted_key() {
        return sorted_key;
    }

    public void setSorted_key(String sorted_key) {
        this.sorted_key = sorted_key;
    }

    public Bitmap getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(Bitmap headIcon) {
        this.headIcon = headIcon;
    }

}
