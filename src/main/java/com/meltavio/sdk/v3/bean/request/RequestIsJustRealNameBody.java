/*
 * Form body identifying a user by userId rather than by token; the version key is spelled
 * sysVersion, which differs from sversion in other bodies.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestIsJustRealNameBody extends BaseRequest {
    private String appId;
    private String channelId;
    private String sysVersion;
    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
