/*
 * Form body for payment parameters; unlike HandPayInfo, where money is a double and payType and
 * noLogin are ints, all fields here are Strings, so callers convert those values to text before
 * setting them.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestGetPayParamsBody extends BaseRequest {
    private String appId;
    private String deviceId;
    private String token;
    private String channelId;
    private String sversion;
    private String sid;
    /**
     * As a String, money is sent exactly as the caller formatted it, so "6" and "6.0" are
     * different values in the request.
     */
    private String money;
    private String noLogin;
    private String proName;
    private String payType;
    private String object;
    /**
     * Stored as given; nothing in this class computes or checks it.
     */
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNoLogin(String noLogin) {
        this.noLogin = noLogin;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
