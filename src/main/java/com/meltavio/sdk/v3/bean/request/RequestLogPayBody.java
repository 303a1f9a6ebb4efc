/*
 * Form body reporting a payment event for userId: payWay, payState and prePayState are Strings
 * sent under these exact keys, so the previous and current state travel together in one request.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestLogPayBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String userId;
    private String payWay;
    private String payState;
    private String prePayState;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPrePayState(String prePayState) {
        this.prePayState = prePayState;
    }
}
