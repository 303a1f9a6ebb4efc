/*
 * Form body for logging in with a mobile number and code; loginType is an int, so it stays 0 when
 * setLoginType is not called, while unset String fields stay null.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestPhoneLoginBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String deviceId;
    private String sversion;
    /**
     * A String, so whatever text the caller sets is sent unchanged.
     */
    private String integrateWx;
    private String mobile;
    private String code;
    private int loginType;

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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
