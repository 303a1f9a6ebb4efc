/*
 * Process-wide holder for the logged-in user's ID, created lazily once and shared by every caller
 * that overwrites the ID after login.
 */
package com.meltavio.sdk.library.utils;

/**
 * 登录后的用户信息缓存。
 */
public class SdkCache {
    /**
     * volatile lets threads that skip the lock see the fully constructed instance.
     */
    private static volatile SdkCache instance = null;

    /** 登录结果 Bundle 中用户ID的 key */
    public final String USERID = "userid";

    private String userId = "";

    private SdkCache() {
    }

    public static SdkCache getInstance() {
        if (instance == null) {
            synchronized (SdkCache.class) {
                if (instance == null) {
                    instance = new SdkCache();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites the stored ID with no null check, so a null passed here replaces the initial
     * empty string.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
