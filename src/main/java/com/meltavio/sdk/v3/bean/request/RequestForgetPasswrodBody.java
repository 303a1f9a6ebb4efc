/*
 * Form body pairing a mobile number and a verification code with newPassword; each field name is
 * the exact parameter key, so renaming a field changes what the server receives.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestForgetPasswrodBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String sversion;
    private String mobile;
    private String newPassword;
    private String code;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
