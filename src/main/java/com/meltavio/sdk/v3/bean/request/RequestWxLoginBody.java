/*
 * Form body for WeChat login carrying the WeChat app ID and secret as separate fields, plus code
 * and refToken; the key appid is lower-case here, unlike appId in other bodies.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestWxLoginBody extends BaseRequest {
    private String appid;
    private String channelId;
    private String deviceId;
    private String sversion;
    /**
     * wxAppId and wxAppSecret are separate keys, while AccountInfo keeps the pair in one wx_app_id
     * string.
     */
    private String wxAppId;
    private String wxAppSecret;
    private String code;
    private String refToken;

    public void setAppid(String appid) {
        this.appid = appid;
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

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRefToken(String refToken) {
        this.refToken = refToken;
    }
}
