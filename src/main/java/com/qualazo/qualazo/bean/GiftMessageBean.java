/*
 * Carries one gift card and moves it between screens as a Parcelable. Scalars go into the parcel
 * as strings, ints and longs. The card content and receiver list go in through Java serialization,
 * since both are Serializable. The protected constructor reads everything back in the order
 * writeToParcel writes it, and CREATOR lets the framework rebuild the object.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift card in the inbox or outbox (getReceivedGreetingCards / getSentGreetingCards), also built
 * from a push. Times are in seconds. greetingCardType is the media bit mask: text 1, image 2, audio 4,
 * video 8. Passed between screens as a Parcelable (extra "item").
 */
public class GiftMessageBean implements Parcelable {
    private String greetingCardId;
    private String senderId;
    private String senderName;
    /**
     * A bit mask: text plus image is 1|2 = 3. Test one medium with (type & 4) != 0 for audio.
     */
    private int greetingCardType;
    private long sendTime;
    /**
     * Both times are seconds, so multiply by 1000 for Java milliseconds; for example, 90 becomes
     * 90000.
     */
    private long receiveTime;
    private GiftMessageCard greetingCardData;
    private List<GiftMessageReceiverInfo> receivers;

    public GiftMessageBean() {
    }

    @SuppressWarnings("unchecked")
    protected GiftMessageBean(Parcel in) {
        greetingCardId = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        greetingCardType = in.readInt();
        sendTime = in.readLong();
        receiveTime = in.readLong();
        // readSerializable returns Object, hence the casts. @SuppressWarnings silences the
        // unchecked list cast, and the list's element types are not checked here.
        greetingCardData = (GiftMessageCard) in.readSerializable();
        receivers = (List<GiftMessageReceiverInfo>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(greetingCardId);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeInt(greetingCardType);
        dest.writeLong(sendTime);
        dest.writeLong(receiveTime);
        dest.writeSerializable(greetingCardData);
        // The list is copied into an ArrayList because writeSerializable takes a Serializable,
        // which List itself is not. A null list stays null and reads back as null.
        dest.writeSerializable(receivers == null ? null : new ArrayList<>(receivers));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftMessageBean> CREATOR = new Creator<GiftMessageBean>() {
        @Override
        public GiftMessageBean createFromParcel(Parcel in) {
            return new GiftMessageBean(in);
        }

        @Override
        public GiftMessageBean[] newArray(int size) {
            return new GiftMessageBean[size];
        }
    };

    public String getGreetingCardId() {
        return greetingCardId;
    }

    public void setGreetingCardId(String greetingCardId) {
        this.greetingCardId = greetingCardId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getGreetingCardType() {
        return greetingCardType;
    }

    public void setGreetingCardType(int greetingCardType) {
        this.greetingCardType = greetingCardType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public GiftMessageCard getGreetingCardData() {
        return greetingCardData;
    }

    public void setGreetingCardData(GiftMessageCard greetingCardData) {
        this.greetingCardData = greetingCardData;
    }

    public List<GiftMessageReceiverInfo> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<GiftMessageReceiverInfo> receivers) {
        this.receivers = receivers;
    }

}
