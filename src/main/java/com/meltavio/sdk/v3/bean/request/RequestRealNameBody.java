/*
 * Form body submitting a real name and an ID card number for the account behind token; all fields
 * are Strings sent under their field names.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestRealNameBody extends BaseRequest {
    private String appId;
    private String channelId;
    /**
     * Spelled sysVersion here, the same key as in RequestIsJustRealNameBody but not the sversion
     * used in other bodies.
     */
    private String sysVersion;
    private String idCard;
    private String name;
    private String token;
    private String deviceId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
