package com.qualazo.qualazo.bean;

/**
 * What the app knows in this process about the paired jewelry and couple, kept in
 * QualaZoApplication.session: the jewelry's token, id (hardware) and name (PSN) as it reports
 * them over BLE, the couple's days together (avatar), the pairing item status and the jewelry's
 * connect type.
 */
public class Session {
    private String token;
    private String userId;
    private String nickname;
    private String avatar;
    private int itemStatus;
    private int connectType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }
}
