/*
 * Serializable event payload describing one message-related event. It holds a qualazoState string
 * naming what happened, plus an optional MessageBean, a qualazoNum, send and receive counts, a
 * phone and a talkId. Producers fill it through a constructor and setters before posting, and
 * consumers read the same fields back through the getters. No field is validated, so null or
 * negative values pass through unchanged.
 */
package com.qualazo.qualazo.bean.eventbusObject;

import com.jalvovo.framework.event.EventData;
import com.qualazo.qualazo.bean.MessageBean;

import java.io.Serializable;

/**
 * eventbus message 消息处理
 */
public class QualazoMessage implements Serializable, EventData {

    /**
     * These constants are the values expected in qualazoState, passed through the two-argument
     * constructor or setQualazoState.
     */
    public static final String REQUEST_NICKNAME = "REQUESTNICKNAME";

    public static final String QUALAZO_REFRESH = "totwoorefresh";

    public static final String QUALAZO_SEND_SUCCESS = "totwoosendsuccess";

    public static final String HOME_QUALAZO_VIEW_REFRESH = "hometotwooviewrefresh";

    public int getCountSendNum() {
        return countSendNum;
    }

    public int getCountReceiveNum() {
        return countReceiveNum;
    }


    public String getQualazoState() {
        return qualazoState;
    }

    public MessageBean getMessageBean() {
        return mMessageBean;
    }

    public int getQualazoNum() {
        return qualazoNum;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setCountSendNum(int countSendNum) {
        this.countSendNum = countSendNum;
    }

    public void setCountReceiveNum(int countReceiveNum) {
        this.countReceiveNum = countReceiveNum;
    }

    public void setQualazoState(String qualazoState) {
        this.qualazoState = qualazoState;
    }

    public void setMessageBean(MessageBean mMessageBean) {
        this.mMessageBean = mMessageBean;
    }

    public void setQualazoNum(int qualazoNum) {
        this.qualazoNum = qualazoNum;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    private int countReceiveNum;

    private String qualazoState;

    private MessageBean mMessageBean;

    private int qualazoNum;

    private String otherPhone;

    private String talkId;

    private int countSendNum;

    /**
     * Leaves qualazoState and mMessageBean null and every int at 0, so callers must set whatever
     * the receiver reads.
     */
    public QualazoMessage() {

    }

    /**
     * Fills only the state and the bean; the counts, qualazoNum, otherPhone and talkId keep their
     * defaults until set.
     */
    public QualazoMessage(String state, MessageBean messageBean) {
        this.qualazoState = state;
        this.mMessageBean = messageBean;
    }
}
