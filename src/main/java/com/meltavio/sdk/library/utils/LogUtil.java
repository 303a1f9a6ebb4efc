/*
 * Thin logcat wrappers: i logs under the caller's tag and e under the fixed tag HandSdk, and both
 * turn a null message into "null".
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "HandSdk";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
