/*
 * Reports a rewarded video's display, click, error, early stop and full completion.
 */
package com.zenneto.mutisdk.callback;

/**
 * 激励视频播放回调
 */
public interface VideoCallback {
    void onVideoSucceedShow();

    void onVideoClick();

    void onVideoError(String message);

    void onVideoUnfinished();

    /**
     * 视频看完，发放奖励
     */
    void onVideoComplete();
}
