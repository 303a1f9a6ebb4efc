package com.zenneto.mutisdk.plugins;

import android.app.Activity;

import com.zenneto.mutisdk.callback.InterstitialCallback;

/**
 * Lazily created interstitial singleton. The constructor is public, so other instances can still
 * be made.
 */
public class InterstitialActivity {

    private static InterstitialActivity mInstace = null;
    private InterstitialCallback interstitialCallback;

    public InterstitialActivity() {
    }

    public static InterstitialActivity getInstance() {
        if (mInstace == null) {
            synchronized (InterstitialActivity.class) {
                if (mInstace == null) {
                    mInstace = new InterstitialActivity();
                }
            }
        }
        return mInstace;
    }

    public void initInterstitial(Activity activity, InterstitialCallback callback) {
        // The callback is stored before showing, so it is already in place when showInterstialAd
        // runs.
        this.interstitialCallback = callback;
        showInterstialAd(activity);
    }

    public void showInterstialAd(Activity activity) {
    }
}
