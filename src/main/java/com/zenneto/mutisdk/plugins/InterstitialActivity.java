/*
 * Loads an interstitial ad from InitActivity.interstitialId and shows it as soon as it is ready.
 * The callback is kept in a field that the listener reads at event time, so the two-argument
 * overload sets it and the one-argument overload reuses whichever callback was stored last.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.zenneto.mutisdk.callback.InterstitialCallback;

public class InterstitialActivity {

    private static InterstitialActivity mInstance = null;
    private InterstitialCallback interstitialCallback;
    private UnifiedVivoInterstitialAd vivoInterstitialAd;

    public InterstitialActivity() {
    }

    public static InterstitialActivity getInstance() {
        if (mInstance == null) {
            synchronized (InterstitialActivity.class) {
                if (mInstance == null) {
                    mInstance = new InterstitialActivity();
                }
            }
        }
        return mInstance;
    }

    public void showInterstialAd(Activity activity, InterstitialCallback callback) {
        // Stored before loading, so events from an earlier, unfinished ad also go to this newer
        // callback.
        this.interstitialCallback = callback;
        showInterstialAd(activity);
    }

    public void showInterstialAd(Activity activity) {
        // 先加载，加载完成后展示
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(InitActivity.interstitialId).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                vivoInterstitialAd.showAd();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                interstitialCallback.onAdFailed(vivoAdError.toString());
            }

            @Override
            public void onAdClick() {
                interstitialCallback.onAdClick();
            }

            @Override
            public void onAdShow() {
                interstitialCallback.onAdShow();
            }

            @Override
            public void onAdClose() {
                interstitialCallback.onAdClose();
            }
        });
        vivoInterstitialAd.loadAd();
    }
}
