// Stand-in for vivo ads (the vivo ad service, which no registry serves): no ad is fetched or played.
// loadAd answers onAdReady on the main looper (or onAdFailed when the ad SDK is not initialised or
// a test set setLoadError); showAd plays nothing and reports show, start, reward, completion, close.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static VivoAdError sLoadError;

    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("VivoAd", "reward loadAd " + adParams.getPositionId());
                if (!VivoAdManager.isInit()) {
                    listener.onAdFailed(new VivoAdError(402, "ad sdk not initialised"));
                } else if (sLoadError != null) {
                    listener.onAdFailed(sLoadError);
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready) {
            Log.i("VivoAd", "reward showAd: no ad loaded");
            return;
        }
        ready = false;
        // All callbacks run inside this call, one after another, instead of over a playback;
        // onAdClick and the media pause, play, error and cached callbacks never fire.
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        listener.onRewardVerify();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        listener.onAdClose();
    }

    /** Test hook: the following loads fail with this error; msg null = loads succeed again. */
    public static void setLoadError(int code, String msg) {
        sLoadError = msg == null ? null : new VivoAdError(code, msg);
    }
}
