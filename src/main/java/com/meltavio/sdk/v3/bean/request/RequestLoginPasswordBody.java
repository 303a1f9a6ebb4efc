/*
 * Form body for password login that carries token and deviceId as well as userId and password;
 * every value is a String sent under its field name.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestLoginPasswordBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String sversion;
    private String deviceId;
    private String token;
    private String userId;
    /**
     * Stored and sent as given; no hashing or trimming happens in this class.
     */
    private String password;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
