/*
 * Maps a message onto a row of the qualazo_message table: the table annotation names the table,
 * and each field's column annotation gives its column name, which can differ from the field name
 * (msgType is stored as msg_type). The accessors only read and write fields. Serializable lets the
 * whole object go through Java serialization, so every field type here is serializable.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.Table;

import java.io.Serializable;

/**
 * A love-signal / couple message, kept in the local DB and in the pref "qualazo_message_list", and
 * posted on the event bus. msgType: 1 a signal from the partner, 2 a message of this user, 5 a
 * prize of the surprise box, 6 a pairing request. sendTime is in milliseconds.
 */
@Table(name = "qualazo_message")
public class MessageBean implements Serializable {
    @Id
    @Column(column = "_id")
    private int id;
    @Column(column = "msg_type")
    private int msgType;
    @Column(column = "send_uid")
    private String sendUid;
    @Column(column = "receiver_uid")
    private String receiverUid;
    /**
     * A long, since a millisecond count passes the int limit of 2,147,483,647 after about 24.8
     * days; two messages sent 1.5 seconds apart differ here by 1500.
     */
    @Column(column = "send_time")
    private long sendTime;
    @Column(column = "pic_url")
    private String picUrl;
    @Column(column = "msg_title")
    private String msgTitle;
    @Column(column = "content")
    private String content;
    @Column(column = "notify_content")
    private String notify_content;
    @Column(column = "target_url")
    private String targetUrl;
    /**
     * A primitive boolean, so a new message reads false until setHasShow(true) is called.
     */
    @Column(column = "has_show")
    private boolean hasShow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotify_content() {
        return notify_content;
    }

    public void setNotify_content(String notify_content) {
        this.notify_content = notify_content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

}
