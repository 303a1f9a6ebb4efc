// Stand-in for vivo ads (the vivo ad service, which no registry serves): no ad is fetched or played.
// loadAd answers onAdReady on the main looper (or onAdFailed when the ad SDK is not initialised or
// a test set setLoadError); showAd shows a plain dialog: tapping "AD" reports onAdClick, closing
// it reports onAdClose.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private static VivoAdError sLoadError;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("VivoAd", "interstitial loadAd " + adParams.getPositionId());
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

    public void showAd() {
        if (!ready) {
            Log.i("VivoAd", "interstitial showAd: no ad loaded");
            return;
        }
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        new AlertDialog.Builder(activity)
                .setView(ad)
                .setPositiveButton("×", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdClose();
                    }
                })
                .show();
        listener.onAdShow();
    }

    /** Test hook: the following loads fail with this error; msg null = loads succeed again. */
    public static void setLoadError(int code, String msg) {
        sLoadError = msg == null ? null : new VivoAdError(code, msg);
    }
}
