/*
 * Form body reporting a failed login: msg carries the failure text along with the app, channel,
 * device and version fields, each sent under its field name.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestLoginfailBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String deviceId;
    private String sversion;
    private String msg;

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

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
