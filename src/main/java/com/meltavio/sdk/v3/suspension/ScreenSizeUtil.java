/*
 * Stateless helpers that read Resources.getSystem() display metrics, so they need no Context and
 * can be called from anywhere.
 */
package com.meltavio.sdk.v3.suspension;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display metrics.
 */
public class ScreenSizeUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
