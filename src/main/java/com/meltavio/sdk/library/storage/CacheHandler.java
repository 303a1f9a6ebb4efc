/*
 * Holds configuration values in one process-wide instance that getInstance creates lazily, using
 * double-checked locking over a volatile field. Each value is a plain field with a setter, and a
 * few also have getters; nothing is persisted, so every value starts as an empty string or zero
 * after each process start and stays so until a setter runs. The fields are not synchronized, so a
 * value written on one thread has no visibility guarantee for another thread beyond what callers
 * arrange. TAAppid is also public, so direct writes bypass setTAAppid yet remain visible through
 * getTAAppid.
 */
package com.meltavio.sdk.library.storage;

/**
 * 配置缓存(由 SdkDataConfig.init 从配置文件填入)。
 */
public class CacheHandler {
    private static volatile CacheHandler instance = null;

    /** ThinkingAnalytics appid,"" 表示不启用 TA;与 getTAAppid() 相同 */
    public String TAAppid = "";
    /**
     * Kept only in memory, separate from the preferences value of the same name in AppUtil; it
     * stays empty until setNewDeviceId is called in this process.
     */
    private String newDeviceId = "";
    private String TAA_debug_mode = "";
    private String thinkingAnalytiupload = "";
    private String aiqiyiAppid = "";
    private String kuaishouAppid = "";
    private String kuaishouAppName = "";
    private String kuaishouAppChannel = "";
    private String baiduAppId = "";
    private String baiduAppKey = "";
    private String gismAppId = "";
    private String gismAppName = "";
    private String gismAppChannel = "";
    private String channelSdkClass = "";
    /**
     * Both ints default to 0 when the matching setter is never called.
     */
    private int megnQu;
    private int portrait;
    private String gdtAppSecretKey = "";
    private String gdtUserActionSetID = "";
    private String gdtChannelId = "";

    private CacheHandler() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CacheHandler getInstance() {
        if (instance == null) {
            synchronized (CacheHandler.class) {
                if (instance == null) {
                    instance = new CacheHandler();
                }
            }
        }
        return instance;
    }

    public String getTAAppid() {
        return TAAppid;
    }

    public void setTAAppid(String TAAppid) {
        this.TAAppid = TAAppid;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    public String getTAA_debug_mode() {
        return TAA_debug_mode;
    }

    public void setTAA_debug_mode(String TAA_debug_mode) {
        this.TAA_debug_mode = TAA_debug_mode;
    }

    public String getThinkingAnalytiupload() {
        return thinkingAnalytiupload;
    }

    public void setThinkingAnalytiupload(String thinkingAnalytiupload) {
        this.thinkingAnalytiupload = thinkingAnalytiupload;
    }

    public void setAiqiyiAppid(String aiqiyiAppid) {
        this.aiqiyiAppid = aiqiyiAppid;
    }

    public String getKuaishouAppid() {
        return kuaishouAppid;
    }

    public void setKuaishouAppid(String kuaishouAppid) {
        this.kuaishouAppid = kuaishouAppid;
    }

    public void setKuaishouAppName(String kuaishouAppName) {
        this.kuaishouAppName = kuaishouAppName;
    }

    public void setKuaishouAppChannel(String kuaishouAppChannel) {
        this.kuaishouAppChannel = kuaishouAppChannel;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public void setBaiduAppKey(String baiduAppKey) {
        this.baiduAppKey = baiduAppKey;
    }

    public void setGismAppId(String gismAppId) {
        this.gismAppId = gismAppId;
    }

    public void setGismAppName(String gismAppName) {
        this.gismAppName = gismAppName;
    }

    public void setGismAppChannel(String gismAppChannel) {
        this.gismAppChannel = gismAppChannel;
    }

    public void setChannelSdkClass(String channelSdkClass) {
        this.channelSdkClass = channelSdkClass;
    }

    public void setMegnQu(int megnQu) {
        this.megnQu = megnQu;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    public void setGdtAppSecretKey(String gdtAppSecretKey) {
        this.gdtAppSecretKey = gdtAppSecretKey;
    }

    public void setGdtUserActionSetID(String gdtUserActionSetID) {
        this.gdtUserActionSetID = gdtUserActionSetID;
    }

    public String getGdtChannelId() {
        return gdtChannelId;
    }

    public void setGdtChannelId(String gdtChannelId) {
        this.gdtChannelId = gdtChannelId;
    }
}
