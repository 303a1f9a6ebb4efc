/*
 * Form body for logging in by userId that also carries mobile and code; loginType and checkType
 * are ints that stay 0 when unset, while unset String fields stay null.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestUserIdLoginBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String deviceId;
    private String sversion;
    /**
     * A String sent as given, under the same key as in the phone-login and phone-auth bodies.
     */
    private String integrateWx;
    private int loginType;
    private String mobile;
    private String userId;
    /**
     * A separate int key from loginType; setting one does not affect the other.
     */
    private int checkType;
    private String code;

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

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
