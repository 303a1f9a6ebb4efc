/*
 * Reports a rewarded video load success, or failure with a message.
 */
package com.zenneto.mutisdk.callback;

/**
 * 激励视频加载回调
 */
public interface LoadCallback {
    void onVideoLoadSucceed();

    void onVideoFailed(String msg);
}
