/*
 * Form body reporting the installed APK version for a user and a device; apkVersion and sdkVersion
 * are separate String keys, both sent under these exact names.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestUpApkVsersionBody extends BaseRequest {
    private String appId;
    private String apkVersion;
    private String channelId;
    private String deviceId;
    private String userId;
    /**
     * Spelled sdkVersion here, unlike the sversion used in the login bodies.
     */
    private String sdkVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
