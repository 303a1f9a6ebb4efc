/*
 * Keeps the application context for resource lookups by name, and falls back to GameApplication's
 * context when init has not run. All other helpers go through getContext, so they follow the same
 * fallback.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;

/**
 * 保存应用 Context，按名字查资源
 */
public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, not the passed activity, so the static field does not
        // hold a screen alive.
        sContext = context.getApplicationContext();
    }

    /**
     * 未 init 时（如 vivo 渠道）用 GameApplication 的 Context
     */
    public static Context getContext() {
        return sContext != null ? sContext : GameApplication.getContext();
    }

    public static int getIdentifier(String name, String type) {
        Context context = getContext();
        // Looks up by name in the host package; an unknown name returns 0, which callers pass on
        // as a resource id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getInt(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * 宿主应用的 versionCode
     */
    public static int getVersionCode() {
        // Delegates to AppUtil with the same context fallback as every other lookup here.
        return AppUtil.getVersionCode(getContext());
    }
}
