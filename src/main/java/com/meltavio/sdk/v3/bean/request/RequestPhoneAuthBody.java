/*
 * Form body built around the token passed to the constructor, so an instance starts with that
 * token and the other fields are set afterwards.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestPhoneAuthBody extends BaseRequest {
    private String token;
    private String appId;
    private String channelId;
    private String deviceId;
    private String sversion;
    private String integrateWx;
    /**
     * Sent with its underscore as the key, new_deviceId, alongside the plain deviceId field.
     */
    private String new_deviceId;

    public RequestPhoneAuthBody(String token) {
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }

    public void setIntegrateWx(String integrateWx) {
        this.integrateWx = integrateWx;
    }

    public void setNew_deviceId(String new_deviceId) {
        this.new_deviceId = new_deviceId;
    }
}
