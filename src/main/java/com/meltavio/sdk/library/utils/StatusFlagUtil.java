/*
 * Lazily created singleton holding an in-game flag; the flag is written only at its declaration,
 * so getFlagIngame returns 0.
 */
package com.meltavio.sdk.library.utils;

/**
 * 状态标记，目前只用于日志输出。
 */
public class StatusFlagUtil {
    /**
     * volatile lets threads that skip the lock see the constructed instance.
     */
    private static volatile StatusFlagUtil instance = null;

    private int flagIngame = 0;

    private StatusFlagUtil() {
    }

    public static StatusFlagUtil getInstance() {
        if (instance == null) {
            synchronized (StatusFlagUtil.class) {
                if (instance == null) {
                    instance = new StatusFlagUtil();
                }
            }
        }
        return instance;
    }

    public int getFlagIngame() {
        return flagIngame;
    }
}
