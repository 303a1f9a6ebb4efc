/*
 * Application subclass that runs the GameApplication start-up through super.onCreate() first and
 * then writes one info line to Logcat.
 */
package com.meltavio.mutisdk.library.api;

import android.util.Log;

import com.meltavio.sdk.library.app.GameApplication;

/**
 * Application类
 */
public class HandApplication extends GameApplication {

    private static final String TAG = "HandApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("HandMutilSDK", "======HandApplication onCreate=======");

    }
}
