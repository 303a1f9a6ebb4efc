/*
 * Writes error-level log messages under one fixed tag.
 */
package com.meltavio.sdk.v3.utils;

import android.util.Log;

public class L {
    private static final String TAG = "==============";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
