/*
 * Reports a banner ad's display, failure with message, click and close.
 */
package com.zenneto.mutisdk.callback;

/**
 * Banner 广告回调（在主线程调用）
 */
public interface BannerCallback {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();

    void onAdClose();
}
