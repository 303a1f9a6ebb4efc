/*
 * Thin wrappers over android.util.Log. The "" + msg turns a null message into the text "null".
 */
package com.meltavio.mutisdk.library.utils;

import android.util.Log;

/**
 * 渠道层日志
 */
public class MultiLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
