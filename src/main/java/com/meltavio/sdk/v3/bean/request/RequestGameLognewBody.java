/*
 * Form body for a log entry: tag and content are free text sent with the app, channel and device
 * IDs, each under its own field name as the key.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestGameLognewBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String deviceId;
    private String tag;
    private String content;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
