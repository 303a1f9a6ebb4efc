/*
 * Classifies the device as real hardware unless any Build field matches a known emulator marker.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.os.Build;

public class RealPhoneUtil {

    /**
     * 根据 Build 信息判断是否真机，出现模拟器特征则返回 false。
     */
    public static boolean isRealPhone(Activity activity) {
        // String.valueOf turns a null Build field into "null", so none of the string checks below
        // can throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single match is enough: a device whose HARDWARE contains "ranchu" is treated as an
        // emulator even when every other field looks normal. BRAND and DEVICE count only when both
        // start with "generic".
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.startsWith("sdk")
                || product.contains("emulator")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu");
        return !emulator;
    }
}
