package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zenneto.mutisdk.callback.BannerCallback;

/**
 * Lazily created banner singleton. The constructor is public, so getInstance does not prevent
 * other instances.
 */
public class BannerActivity {

    private String bannerId;
    private FrameLayout mFrameLayout;

    private static BannerActivity mInstace = null;

    public BannerActivity() {
    }

    public static BannerActivity getInstance() {
        if (mInstace == null) {
            synchronized (BannerActivity.class) {
                if (mInstace == null) {
                    mInstace = new BannerActivity();
                }
            }
        }
        return mInstace;
    }

    public void initBanner(Activity activity, BannerCallback bannerCallback) {

    }

}
