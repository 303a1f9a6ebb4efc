/*
 * Holds the channel implementation shared by the whole process, behind a lazily created singleton.
 * MultiSdkInterfaceUtil writes it and every channel call reads it.
 */
package com.meltavio.mutisdk.library.api;

/**
 * 保存当前渠道的实现(由 MultiSdkInterfaceUtil 设置)。
 */
public class MultiSdkInterfaceImpl {
    /**
     * It is volatile so that getInstance's double check never hands out a half-built object.
     */
    private static volatile MultiSdkInterfaceImpl instance = null;
    private MultiSdkInterface multiSdkInterface;

    private MultiSdkInterfaceImpl() {
    }

    public static MultiSdkInterfaceImpl getInstance() {
        if (instance == null) {
            synchronized (MultiSdkInterfaceImpl.class) {
                if (instance == null) {
                    instance = new MultiSdkInterfaceImpl();
                }
            }
        }
        return instance;
    }

    public void setMultiSdkInterface(MultiSdkInterface multiSdkInterface) {
        this.multiSdkInterface = multiSdkInterface;
    }

    /**
     * 还没有设置渠道时按"无渠道"处理。
     */
    public MultiSdkInterface getMultiSdkInterface() {
        if (multiSdkInterface == null) {
            // The fallback is stored, so it stays until a later setMultiSdkInterface replaces it.
            multiSdkInterface = new MultiSdkInterfaceNull();
        }
        return multiSdkInterface;
    }
}
