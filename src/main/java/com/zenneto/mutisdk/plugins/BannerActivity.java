/*
 * Loads a banner ad for the given activity and pins it to the bottom of the screen. showBanner
 * builds a fresh ad object from InitActivity.bannerId on every call, and the listener attaches the
 * ready view to a container that is kept between calls. Failures, clicks, shows and closes go to
 * the caller's BannerCallback, while readiness is handled here by placing the view.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.zenneto.mutisdk.callback.BannerCallback;

public class BannerActivity {

    private String bannerId;
    private FrameLayout mFrameLayout;
    private UnifiedVivoBannerAd vivoBannerAd;

    private static BannerActivity mInstance = null;

    public BannerActivity() {
    }

    public static BannerActivity getInstance() {
        if (mInstance == null) {
            synchronized (BannerActivity.class) {
                if (mInstance == null) {
                    mInstance = new BannerActivity();
                }
            }
        }
        return mInstance;
    }

    public void showBanner(final Activity activity, final BannerCallback bannerCallback) {
        bannerId = InitActivity.bannerId;
        vivoBannerAd = new UnifiedVivoBannerAd(activity, new AdParams.Builder(bannerId).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                // banner 放在界面底部的 FrameLayout 中
                if (mFrameLayout == null || mFrameLayout.getContext() != activity) {
                    mFrameLayout = new FrameLayout(activity);
                    activity.addContentView(mFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                // Clearing first keeps only one banner in the container when showBanner is called
                // again for the same activity.
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(adView);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                bannerCallback.onAdFailed(vivoAdError.toString());
            }

            @Override
            public void onAdClick() {
                bannerCallback.onAdClick();
            }

            @Override
            public void onAdShow() {
                bannerCallback.onAdShow();
            }

            @Override
            public void onAdClose() {
                mFrameLayout.removeAllViews();
                bannerCallback.onAdClose();
            }
        });
        vivoBannerAd.loadAd();
    }

}
