/*
 * Keeps the application Context in a static field set in onCreate, so getContext returns null
 * before the application is created.
 */
package com.meltavio.sdk.library.app;

import android.app.Application;
import android.content.Context;

/**
 * SDK 的 Application:只保存应用 Context。
 * 隐私协议同意之前不做任何采集设备信息或联网的事,这些在 ApplicationInitUtil.startInit 里进行。
 */
public class GameApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
