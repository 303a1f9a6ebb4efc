/*
 * Holds the two static endpoint addresses used for ad reporting and ad configuration, plus a
 * lazily created singleton that carries per-app ad settings. InitPushAd reads appId from the
 * singleton to build its configuration request and writes the server's isUpload flag back into
 * isuplog, so setAppId must be called before that request runs. Fields start at their defaults:
 * platform 1, isuplog 0, appId and rewaedId null.
 */
package com.zenneto.mutisdk.pushad;

/**
 * 全局静态参数
 */
public class AdConstant {
    /**
     * 上报地址
     */
    public static String advActionUrl = "http://log.example/sdk-log/data/advAction";
    /**
     * 广告投放地址-后台配置是否开启
     */
    public static String adPushUrl = "https://sdk.example/sdk-login/api/advertisingPlayConfig";

    private static AdConstant mInstance = null;
    private int platform = 1; // 应用平台: 1: Android、2: IOS、3：H5； 4:nativeOC
    private String appId;  //海马体appId
    private String rewaedId; //applovin 乐窝聚合
    /**
     * Stays 0 until InitPushAd receives a response with errCode 1 and copies data.isUpload into
     * it.
     */
    private int isuplog;  //是否上报广告点击加载 1=是，0=否

    public static AdConstant getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (AdConstant.class) {
                if (mInstance == null) {
                    mInstance = new AdConstant();
                }
            }
        }

        return mInstance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRewaedId() {
        return rewaedId;
    }

    public void setRewaedId(String rewaedId) {
        this.rewaedId = rewaedId;
    }

    public int getIsuplog() {
        return isuplog;
    }

    public void setIsuplog(int isuplog) {
        this.isuplog = isuplog;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
