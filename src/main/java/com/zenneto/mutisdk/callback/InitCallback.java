/*
 * Reports ad initialisation success, or failure with a message.
 */
package com.zenneto.mutisdk.callback;

/**
 * 广告初始化回调
 */
public interface InitCallback {
    void onInitSucceed();

    void onInitFailed(String message);
}
