// Stand-in for vivo ads (the vivo ad service, which no registry serves): no ad is fetched or played.
// loadAd answers on the main looper: onAdReady(a plain "AD" view with a "×" close text), or
// onAdFailed when the ad SDK is not initialised or a test set setLoadError. The view reports
// onAdShow once it is attached to a window, onAdClick on a tap, onAdClose on the "×".
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private static VivoAdError sLoadError;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("VivoAd", "banner loadAd " + adParams.getPositionId());
                if (!VivoAdManager.isInit()) {
                    listener.onAdFailed(new VivoAdError(402, "ad sdk not initialised"));
                } else if (sLoadError != null) {
                    listener.onAdFailed(sLoadError);
                } else {
                    listener.onAdReady(createView());
                }
            }
        });
    }

    private View createView() {
        LinearLayout layout = new LinearLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(close);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return layout;
    }

    /** Test hook: the following loads fail with this error; msg null = loads succeed again. */
    public static void setLoadError(int code, String msg) {
        sLoadError = msg == null ? null : new VivoAdError(code, msg);
    }
}
