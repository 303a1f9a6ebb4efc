/*
 * Reports an interstitial ad's display, failure, click and close.
 */
package com.zenneto.mutisdk.callback;

/**
 * 插屏广告回调（在主线程调用）
 */
public interface InterstitialCallback {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();

    void onAdClose();
}
