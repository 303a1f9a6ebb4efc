/*
 * Form body requesting a verification code for a mobile number; codeType is a String chosen by the
 * caller and token is included, each sent under its field name.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestVificationCodeBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String sversion;
    private String mobile;
    private String codeType;
    private String token;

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

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
