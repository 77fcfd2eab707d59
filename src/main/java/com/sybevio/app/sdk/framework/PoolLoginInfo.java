/*
 * Holds one channel login as it travels through the Pool server's check. PoolProxy.createLoginInfo
 * sets only gameChannelId, and the channel fills in the rest. PoolLoginChecker sends
 * gameChannelId, openId, token, other, custom and timestamp, and on success writes userType,
 * timestamp and serverSign back. No setter checks its value. Unset fields stay null, and
 * reportPost sends them as empty strings.
 */
package com.sybevio.app.sdk.framework;

/**
 * A channel login as sent to the Pool server, with what the server's check adds.
 */
public class PoolLoginInfo {
    private String gameChannelId;
    private String openId;
    private String token;
    private String other;
    private String custom;
    /**
     * Sent to the server with the check, then replaced by the timestamp the server returns when
     * the check succeeds.
     */
    private String timestamp;
    /**
     * Null until a check succeeds. userType and serverSign come only from the server's answer and
     * are never sent with the check.
     */
    private String userType;
    private String serverSign;

    public String getGameChannelId() {
        return gameChannelId;
    }

    public void setGameChannelId(String gameChannelId) {
        this.gameChannelId = gameChannelId;
    }

    public String getOpenID() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getServerSign() {
        return serverSign;
    }

    public void setServerSign(String serverSign) {
        this.serverSign = serverSign;
    }
}
